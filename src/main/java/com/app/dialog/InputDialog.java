/*
 * Shows a text field with confirm and cancel buttons; either button hands the field's current text
 * to the callback, then closes the dialog.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.app.base.R;

import listener.ClickListener;

/**
 * Asks the user for a text; the callback gets it on confirm or cancel.
 */
public class InputDialog extends BaseDialog {

    public interface Callback {
        void onConfirm(String text);

        /**
         * Cancel also gets the typed text, which may be empty.
         */
        void onCancel(String text);
    }

    private final Callback callback;

    public InputDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    /**
     * BaseDialog runs this after setting the layout, so the lookups find the views.
     */
    @Override
    public void setListeners() {
        final EditText input = findViewById(R.id.et_content);
        setViewOnClick(findViewById(R.id.tv_confirm), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // The callback runs before dismiss, while the dialog is still showing.
                callback.onConfirm(input.getText().toString());
                dismiss();
            }
        });
        setViewOnClick(findViewById(R.id.tv_cancel), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                callback.onCancel(input.getText().toString());
                dismiss();
            }
        });
    }
}
