package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * The banners of a place in the app.
 */
public class BannerListP extends BaseProtocol {
    /**
     * Null, not an empty list, when the answer has no banners key.
     */
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
