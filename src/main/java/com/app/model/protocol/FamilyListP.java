package com.app.model.protocol;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * A page of families; the list of all of them comes with its tabs.
 */
public class FamilyListP extends BaseListProtocol {
    private List<Family> families;
    /**
     * Null in pages that carry no tabs. The families are null when the key is missing.
     */
    private List<TabMenu> tabs;

    public List<Family> getFamilies() {
        return families;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }
}
