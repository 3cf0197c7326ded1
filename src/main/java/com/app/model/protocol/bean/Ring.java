package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A ring sent to the user.
 */
public class Ring extends BaseProtocol {
    /**
     * This is the only field; it may be null, so check it before loading the image.
     */
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
