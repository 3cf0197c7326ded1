package com.app.model.protocol.bean;

/**
 * A message of the app own bus between screens: what it is, its tag and its object.
 */
public class CustomBus {
    /**
     * Receivers read what to know how to cast msg, which is untyped.
     */
    private int what;
    private String tag;
    private Object msg;

    public int getWhat() {
        return what;
    }

    public Object getMsg() {
        return msg;
    }

    /**
     * All three are set only here; tag has no getter.
     */
    public CustomBus(int what, String tag, Object msg) {
        this.what = what;
        this.tag = tag;
        this.msg = msg;
    }
}
