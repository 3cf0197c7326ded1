package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The base of the chat input bars: binding clicks to their views, and keeping what is typed away
 * from accessibility services.
 */
public class CoreChatInput extends LinearLayout {

    public CoreChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super, so it overrides any orientation given in the layout.
        setOrientation(VERTICAL);
    }

    public void setViewClick(View view, OnClickListener listener) {
        // A missing view is skipped, so an id that is absent from the layout does no harm.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setViewClickById(int id, OnClickListener listener) {
        setViewClick(findViewById(id), listener);
    }

    /**
     * The view is left out of what accessibility services read.
     */
    public void setAccessibilityDelegate(View view) {
        if (view != null) {
            view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
