package com.app.model.protocol.bean;

/**
 * One thing a member may do.
 */
public class GroupAbilitie {
    /**
     * type has no setter and may be null, so compare it with equals.
     */
    private String type;

    public String getType() {
        return type;
    }
}
