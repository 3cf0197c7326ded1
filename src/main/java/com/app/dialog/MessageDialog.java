/*
 * Shows a title and a message with confirm and cancel buttons from the dialog_message layout. The
 * constructors and setters only store values; bindViews copies them into the views and
 * setListeners wires the two buttons, so a text or visibility change reaches the screen only when
 * bindViews reads it. A press runs onConfirm or onCancel, which subclasses may override, before
 * the dialog is dismissed.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;

import listener.ClickListener;
import listener.ConfirmListener;

/**
 * A message with a title, a cancel and a confirm button; confirming tells the listener, either
 * button closes it.
 */
public class MessageDialog extends BaseDialog {
    private final String title;
    private final String content;
    private String confirmText;
    private String cancelText;
    private boolean cancelVisible = true;
    private ConfirmListener confirmListener;
    /** Whether confirming also closes the dialog. */
    protected boolean dismissOnConfirm = true;

    public MessageDialog(Context context, String content) {
        // An empty title makes bindViews hide the title view.
        this(context, "", content);
    }

    public MessageDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public void bindViews() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // A null or empty title hides the view, leaving no blank row above the content.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // A null text keeps the button's text from the layout; the same holds for cancel below.
        if (confirmText != null) {
            ((TextView) findViewById(R.id.tv_confirm)).setText(confirmText);
        }
        if (cancelText != null) {
            ((TextView) findViewById(R.id.tv_cancel)).setText(cancelText);
        }
        findViewById(R.id.tv_cancel).setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListeners() {
        setViewOnClick(findViewById(R.id.tv_confirm), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                onConfirm();
                // The listener runs before dismiss, so it is called while the dialog is still
                // open; with dismissOnConfirm false the dialog stays up.
                if (dismissOnConfirm) {
                    dismiss();
                }
            }
        });
        setViewOnClick(findViewById(R.id.tv_cancel), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // Cancel always closes, whatever dismissOnConfirm says.
                onCancel();
                dismiss();
            }
        });
    }

    /**
     * Called when the confirm button is pressed, before the dialog closes.
     */
    protected void onConfirm() {
        if (confirmListener != null) {
            confirmListener.confirm(this);
        }
    }

    /**
     * Called when the cancel button is pressed, before the dialog closes.
     */
    protected void onCancel() {
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setCancelVisibility(int visibility) {
        // Any value but VISIBLE hides the button as GONE, so INVISIBLE does not keep its space.
        cancelVisible = visibility == View.VISIBLE;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
