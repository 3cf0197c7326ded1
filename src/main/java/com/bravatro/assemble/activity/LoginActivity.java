package com.bravatro.assemble.activity;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import app.api.ServiceLocator;

/**
 * The login screen.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The account the user restored is signed in, and the main screen opened.
     */
    public void onAccountRestored(User user) {
        // The user is stored and marked as logged in before the main screen opens, so that screen
        // finds the session in place. Calling finish takes the login screen off the back stack.
        RuntimeData.getInstance().user = user;
        RuntimeData.getInstance().setLoginStatus(true);
        ServiceLocator.getFunctionRouter().openMain("");
        finish();
    }
}
