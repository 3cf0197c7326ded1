package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout of the shape library.
 */
public class AnsenLinearLayout extends LinearLayout {

    /**
     * Only the inflation constructor is declared, so this layout can be built from XML but not
     * from a context alone.
     */
    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
