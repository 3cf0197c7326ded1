/*
 * Flow layout whose tags come from a FlowTagAdapter. setAdapter drops the current children and
 * builds one view per item, and each view reports its position to the tag listener when tapped.
 */
package com.braletia.chatinput.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The panel of the phrases the user can send in one tap, as tags in rows.
 */
public class UsefulExpressionsLayout extends FlowLayout {
    private TagClickListener tagClickListener;

    public interface TagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public UsefulExpressionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public <T> void setAdapter(FlowTagAdapter<T> adapter) {
        // Old tags are removed first, so setting an adapter again replaces the tags rather than
        // appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.createTagView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setAdapter still receives
                    // taps. Its boolean result is not used.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, position, UsefulExpressionsLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
