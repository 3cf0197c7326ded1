package com.app.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page whose list scrolls within a scrolling screen; its list tells onScrollListener of its
 * scrolling, which does nothing unless a page cares.
 */
public class ScrollListenerFragment extends BaseFragment {
    /**
     * Its methods do nothing; a page that cares puts its own listener here.
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    };
}
