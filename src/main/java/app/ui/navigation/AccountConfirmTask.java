/*
 * Shows the account dialog for a user on whatever activity is current when the task runs, and does
 * nothing if none exists. The dialog is stored on the navigator so that restoreAccount can dismiss
 * it after the server answers.
 */
package app.ui.navigation;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import dialog.AccountDialog;

public class AccountConfirmTask implements Runnable {
    public final AppNavigator navigator;
    public final User user;

    public AccountConfirmTask(AppNavigator navigator, User user) {
        this.navigator = navigator;
        this.user = user;
    }

    @Override
    public void run() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (null == activity) return;
        navigator.accountDialog = new AccountDialog(activity, user);
        navigator.accountDialog.setListener(new AccountConfirmListener(this, activity));
        navigator.accountDialog.show();
    }
}
