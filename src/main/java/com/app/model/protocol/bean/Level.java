package com.app.model.protocol.bean;

/**
 * A level of wealth, charm or a family.
 */
public class Level {
    /**
     * A public field with no accessors that reads 0 when unset.
     */
    public int level;
}
