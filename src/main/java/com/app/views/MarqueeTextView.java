/*
 * Single-line text view that scrolls its text as a marquee. A marquee runs only while the view
 * reports focus or selection, so isFocused is overridden to return a flag that defaults to true.
 */
package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls across while it counts as focused.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean focused = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
