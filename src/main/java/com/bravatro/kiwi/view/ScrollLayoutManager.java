package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose scrolling can be turned off, as while the keyboard or a panel is up.
 */
public class ScrollLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public ScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it: while disabled the list takes no vertical drag or fling, and a
        // horizontal list never scrolls vertically either way.
        return scrollEnabled && super.canScrollVertically();
    }
}
