package com.app.model.protocol.bean;

/**
 * A medal change pushed to the user.
 */
public class MedalWS {
    /**
     * Reuses LevelUpgradeInfo, and nothing here guarantees it is set.
     */
    private LevelUpgradeInfo upgrade_info;

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }
}
