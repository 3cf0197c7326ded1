package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

/**
 * A tab of a list screen: its title, the address of its list, and the page that shows it.
 */
public class TabMenu {
    private String title;
    private String code;
    private String url;
    private String style;
    /**
     * index and is_select have no setters and keep the loaded values.
     */
    private int index;
    private boolean is_select;

    public TabMenu() {
    }

    /**
     * Only title is set; url, code and style stay null until loaded or until setUrl is called.
     */
    public TabMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    /**
     * What the tab's page shows, such as "recommend" or "near".
     */
    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public boolean isIs_select() {
        return is_select;
    }

    /**
     * Transient, so serialization skips it and the page must be set again after the object is
     * rebuilt.
     */
    private transient Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
