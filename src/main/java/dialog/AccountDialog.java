package dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.User;

/**
 * Tells a user whose account is being cancelled that it can be restored; restoring leaves the
 * dialog open until the answer comes.
 */
public class AccountDialog extends MessageDialog {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    private Listener listener;

    public AccountDialog(Context context, User user) {
        super(context, "账号注销中", "账号正在注销，是否恢复账号？");
        setConfirmText("恢复账号");
        setCancelText("继续注销");
        // Confirming leaves the dialog up, so whoever handles onConfirm must close it once
        // restoring is answered.
        dismissOnConfirm = false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // Neither button checks the listener, so it must be set before either can be pressed.
        listener.onConfirm();
    }

    @Override
    protected void onCancel() {
        listener.onCancel();
    }
}
