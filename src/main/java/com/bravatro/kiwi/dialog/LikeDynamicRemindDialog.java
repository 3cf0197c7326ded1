package com.bravatro.kiwi.dialog;

import android.content.Context;

import com.app.dialog.TipDialog;

/**
 * The one-time tip on liking dynamics.
 */
public class LikeDynamicRemindDialog extends TipDialog {

    public LikeDynamicRemindDialog(Context context) {
        // The dialog has an empty title and shows only the message.
        super(context, "", "喜欢TA的动态就点个赞吧");
    }
}
