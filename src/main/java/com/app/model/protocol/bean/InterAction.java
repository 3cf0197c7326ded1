package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * An interaction the server pushes: a notice, or a level upgrade of wealth or charm.
 */
public class InterAction extends BaseProtocol {
    /**
     * type has no getter, and only isFortuneUpgradePopup reads it; that check is false for null or
     * any other value.
     */
    private String type;
    private String sid;
    private String title;
    private String content;
    private String describe;
    /**
     * Nothing here guarantees upgrade_info is set, so check it for null.
     */
    private LevelUpgradeInfo upgrade_info;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public boolean isFortuneUpgradePopup() {
        return "fortune".equals(type);
    }
}
