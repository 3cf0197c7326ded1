package com.app.model.protocol.bean;

/**
 * A topic posts may be put under.
 */
public class TopicSquare {
    /**
     * An id that is never set reads 0, and a name that is never set reads null.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
