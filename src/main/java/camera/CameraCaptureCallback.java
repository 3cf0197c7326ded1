package camera;

import android.graphics.Bitmap;

/**
 * Told of the camera's pictures: each one it hands over, the file a taken one was saved to, and
 * errors.
 */
public interface CameraCaptureCallback {
    void onCaptured(Bitmap bitmap);

    /**
     * Given the path of the file a taken picture was written to.
     */
    void onSaved(String path);

    void onError(Exception e);
}
