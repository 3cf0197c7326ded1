package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with its drawables beside the text.
 */
public class DrawTextView extends AppCompatTextView {

    /**
     * Only the two-argument constructor exists, so this view is built from layouts, not plainly in
     * code.
     */
    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
