/*
 * Two private flags next to the inherited error fields; neither has a setter, so nothing in this
 * class changes them.
 */
package com.app.model.protocol;

/**
 * The server's configuration of the app.
 */
public class ClientConfigP extends BaseProtocol {
    private boolean auth_blocked;
    private boolean is_support_live;

    public boolean isAuth_blocked() {
        return auth_blocked;
    }

    public boolean isIs_support_live() {
        return is_support_live;
    }
}
