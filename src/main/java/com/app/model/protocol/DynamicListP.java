package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * A page of the feed's posts; the feed's tabs come in one too.
 */
public class DynamicListP extends BaseListProtocol {
    private List<Dynamic> feeds;
    /**
     * Null in pages that carry no tabs. The feeds themselves are null when the key is missing.
     */
    private List<TabMenu> tabs;

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }
}
