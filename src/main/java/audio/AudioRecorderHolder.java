package audio;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.app.calldialog.CallDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.Util;

import app.api.ServiceLocator;

/**
 * The calls of the app: whether one is on, the call dialog waiting to be shown, and where the
 * call screen shows gifts. A call screen sets what it holds.
 */
public class AudioRecorderHolder {
    private static AudioRecorderHolder instance;

    /** A call is on. */
    public boolean callActive;
    /** The call screen's container for gift animations, or null. */
    public ViewGroup giftContainer;
    private AgoraDialog pendingDialog;
    private CallDialog callDialog;

    /**
     * Made on first use. It is synchronized so two threads can't each make one.
     */
    public static synchronized AudioRecorderHolder getInstance() {
        if (instance == null) {
            instance = new AudioRecorderHolder();
        }
        return instance;
    }

    public boolean isBusy() {
        return callActive;
    }

    /**
     * Whether what the scene starts must wait: it must while a call is on.
     */
    public boolean isBlocked(int scene) {
        return isBusy();
    }

    public boolean isCallActive() {
        return callActive;
    }

    public ViewGroup getGiftContainer() {
        return giftContainer;
    }

    public AgoraDialog getPendingDialog() {
        return pendingDialog;
    }

    /**
     * Starts the user's call action (the call type) with the user: the server answers with the
     * call dialog, which is then shown.
     */
    public void dispatchUserAction(User user, String action, String scene) {
        ServiceLocator.getCallService().requestAgoraInfo(String.valueOf(user.getId()), action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                // An answer without error shows the dialog, and an error answer shows its reason
                // as a toast. A missing answer does nothing.
                if (dialog != null && dialog.isErrorNone()) {
                    showAgoraDialog(dialog, false);
                } else if (dialog != null) {
                    ServiceLocator.getFunctionRouter().showToast(dialog.getError_reason());
                }
            }
        });
    }

    /**
     * Shows the call in the call dialog over the screen in front, keeping it to show again later;
     * askRevenge: it offers to call back.
     */
    public void showAgoraDialog(AgoraDialog dialog, boolean askRevenge) {
        // Kept before the screen is checked, so the call stays pending when no screen can show it
        // and can be shown again later.
        pendingDialog = dialog;
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (Util.isActivityUseable(activity)) {
            // A dialog belongs to one activity, so a new one is made when the screen in front has
            // changed. Otherwise the same dialog is rebound.
            if (callDialog == null || callDialog.getOwnerActivity() != activity) {
                callDialog = new CallDialog(activity);
                callDialog.setOwnerActivity(activity);
            }
            callDialog.bind(dialog);
        }
    }

    public void showPendingDialog(AgoraDialog dialog) {
        // Never offers to call back.
        showAgoraDialog(dialog, false);
    }
}
