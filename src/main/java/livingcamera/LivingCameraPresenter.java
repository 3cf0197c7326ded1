package livingcamera;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import app.ui.BasePresenter;
import app.view.IView;

/**
 * The selfie screen of the real-person check: the user it checks.
 */
public class LivingCameraPresenter extends BasePresenter {
    private final LivingCameraView view;

    public LivingCameraPresenter(LivingCameraView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public User getUser() {
        // Read from the runtime data on each call; the presenter keeps no copy.
        return RuntimeData.getInstance().getUser();
    }
}
