package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

/**
 * A tab of a list screen: the address of its list, and the page that shows it.
 */
public class TabMenu {
    private String url;
    private transient Fragment fragment;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
