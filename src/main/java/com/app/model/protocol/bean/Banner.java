package com.app.model.protocol.bean;

/**
 * A banner, and where it leads.
 */
public class Banner {
    private String redirect_url;

    public String getRedirect_url() {
        return redirect_url;
    }
}
