/*
 * Routes the two buttons of the account dialog back to the navigator. Cancelling asks whether to
 * delete the account now, and confirming requests a restore for the task's user.
 */
package app.ui.navigation;

import android.app.Activity;

import dialog.AccountDialog;

public class AccountConfirmListener implements AccountDialog.Listener {
    public final AccountConfirmTask task;
    public final Activity activity;

    public AccountConfirmListener(AccountConfirmTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        task.navigator.showCancelAccountConfirm(activity, task.user);
    }

    @Override
    public void onConfirm() {
        task.navigator.restoreAccount(task.user.getUser_id());
    }
}
