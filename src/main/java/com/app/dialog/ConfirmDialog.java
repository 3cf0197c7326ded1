package com.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.base.R;

/**
 * A question the user confirms or cancels; the listener is told which, and when it closes, with
 * the key the dialog was made with.
 */
public class ConfirmDialog extends MessageDialog {

    public interface ConfirmDialogListener {
        void onCancel(String key);

        void onConfirm(String key, String route);

        /**
         * Told when the dialog closes; nothing by default.
         */
        default void onDismiss(String key) {
        }
    }

    private final String key;
    private final ConfirmDialogListener listener;
    /**
     * Null keeps the layout's colour.
     */
    private Integer confirmTextColor;

    public ConfirmDialog(Context context, String content, final String key, final ConfirmDialogListener listener) {
        super(context, content);
        this.key = key;
        this.listener = listener;
        // The listener hears every close, whatever caused it; a dialog holds one dismiss listener,
        // so setting another replaces this one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(key);
            }
        });
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The colour is applied when views are bound on creation, so it must be set before the
        // dialog is first shown.
        if (confirmTextColor != null) {
            ((TextView) findViewById(R.id.tv_confirm)).setTextColor(confirmTextColor);
        }
    }

    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
    }

    @Override
    protected void onConfirm() {
        // No route is given from here; it is always null.
        listener.onConfirm(key, null);
    }

    @Override
    protected void onCancel() {
        listener.onCancel(key);
    }
}
