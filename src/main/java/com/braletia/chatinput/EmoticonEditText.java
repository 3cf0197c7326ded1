package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.model.protocol.bean.Emoticon;

/**
 * The chat input's text field: emoticons go in at the cursor and come out before it, one at a
 * time; a listener hears when the text has been laid out.
 */
public class EmoticonEditText extends AppCompatEditText {
    private LayoutCompleteListener layoutCompleteListener;

    public interface LayoutCompleteListener {
        void onLayoutComplete(Layout layout);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutComplete(LayoutCompleteListener listener) {
        this.layoutCompleteListener = listener;
    }

    public void insertEmoticon(Emoticon emoticon) {
        Editable text = getText();
        // With no selection the start is -1, so it is clamped to 0 and the code goes in at the
        // start.
        int start = Math.max(getSelectionStart(), 0);
        // A selected range is replaced by the code. The end is never before the start.
        text.replace(start, Math.max(getSelectionEnd(), start), emoticon.getCode());
    }

    /**
     * Deletes the character before the cursor, a whole emoji when it is one.
     */
    public void deleteEmoticon() {
        Editable text = getText();
        int end = getSelectionStart();
        // Nothing happens with no text or nothing before the cursor.
        if (text == null || end <= 0) {
            return;
        }
        // This steps back one code point, so both halves of a surrogate pair go together. An emoji
        // of several code points needs one call per code point.
        text.delete(text.toString().offsetByCodePoints(end, -1), end);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener is called after super, so getLayout reflects this pass.
        super.onLayout(changed, left, top, right, bottom);
        if (layoutCompleteListener != null) {
            layoutCompleteListener.onLayoutComplete(getLayout());
        }
    }
}
