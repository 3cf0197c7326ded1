/*
 * Confirming calls the match service's sign-in. Whatever the response's reason text says is shown
 * as a toast.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SignIn;

import app.api.ServiceLocator;

/**
 * Offers the daily sign-in; confirming signs in and tells the result.
 */
public class SignInDialog extends MessageDialog {

    public SignInDialog(Context context) {
        super(context, "每日签到", "今天还没有签到");
        setConfirmText("签到");
    }

    @Override
    protected void onConfirm() {
        ServiceLocator.getMatchService().loadSignIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn signIn) {
                // A null result shows nothing.
                if (signIn != null) {
                    showToast(signIn.getError_reason());
                }
            }
        });
    }
}
