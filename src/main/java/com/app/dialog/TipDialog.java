package com.app.dialog;

import android.content.Context;
import android.view.View;

/**
 * A message with only a confirm button.
 */
public class TipDialog extends MessageDialog {

    /**
     * The title may be null or empty, which hides it.
     */
    public TipDialog(Context context, String title, String content) {
        super(context, title, content);
        setCancelVisibility(View.GONE);
    }
}
