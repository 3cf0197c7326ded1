package com.app.model.protocol.bean;

/**
 * A banner: its picture, and where it leads.
 */
public class Banner {
    /**
     * Either is null when the answer omits it.
     */
    private String redirect_url;
    private String image_url;

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
