package livingcamera;

import app.view.IView;

/**
 * The selfie screen of the real-person check.
 */
public interface LivingCameraView extends IView {
}
