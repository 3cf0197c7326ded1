package com.app.activity;

/**
 * A page whose list scrolls within a scrolling screen.
 */
public class ScrollListenerFragment extends BaseFragment {
}
