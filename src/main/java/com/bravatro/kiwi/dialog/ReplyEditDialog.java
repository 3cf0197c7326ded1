/*
 * Edits a quick reply's remark. setRemarkConfig, setContent and setQuickReply only store values;
 * show applies the length filter, hint and text after the base show. Confirm trims the text,
 * rejects one shorter than minLength with the tip, and otherwise hands it and the reply to the
 * listener and closes. Cancel closes without telling the listener.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.kiwi.R;

/**
 * Edits a quick reply's remark within its length limits; a remark out of them shows the tip.
 */
public class ReplyEditDialog extends BaseDialog {
    private final ReplyEditListener listener;
    private String remarkTip = "";
    /**
     * Defaults used when setRemarkConfig is not called: at most 20 characters, at least 1.
     */
    private int maxLength = 20;
    private int minLength = 1;
    private String content = "";
    private QuickReply quickReply;

    public interface ReplyEditListener {
        void onReplyEdited(String content, ChatMsgDM msg, QuickReply reply);
    }

    public ReplyEditDialog(Context context, ReplyEditListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setRemarkConfig(String remarkTip, int maxLength, int minLength) {
        this.remarkTip = remarkTip == null ? "" : remarkTip;
        // A max of 0 or less keeps the previous limit; the min is taken as given, so 0 lets an
        // empty remark through.
        this.maxLength = maxLength > 0 ? maxLength : this.maxLength;
        this.minLength = minLength;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setQuickReply(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reply_edit;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each show reapplies the current limits and content.
        EditText remark = findViewById(R.id.et_remark);
        // The filter caps typing at maxLength; the minimum is only checked on confirm.
        remark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        remark.setHint(remarkTip);
        remark.setText(content);
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so "  ab " counts as 2 and is rejected when the
                // minimum is 3.
                String text = ((EditText) findViewById(R.id.et_remark)).getText().toString().trim();
                if (text.length() < minLength) {
                    showToast(remarkTip);
                    return;
                }
                // No chat message is involved here, so null goes in its place.
                listener.onReplyEdited(text, null, quickReply);
                dismiss();
            }
        });
    }
}
