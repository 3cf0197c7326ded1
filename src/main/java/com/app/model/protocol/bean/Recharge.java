package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * How the user is asked to recharge: by the paid-content web page, the diamond dialog or a plain web page.
 */
public class Recharge extends BaseProtocol {
    /**
     * type has no getter; at most one of the three checks is true, and none is for null or other
     * values.
     */
    private String type;
    private String content;
    private String recharge_url;

    public String getContent() {
        return content;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public boolean isRechargeNormalWeb() {
        return "normal_web".equals(type);
    }

    public boolean isRechargeAndroidDiamond() {
        return "android_diamond".equals(type);
    }

    public boolean isRechargeWeb() {
        return "web".equals(type);
    }
}
