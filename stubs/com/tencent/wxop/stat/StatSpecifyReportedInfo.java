package com.tencent.wxop.stat;

/**
 * Small working replacement for Tencent MTA's StatSpecifyReportedInfo (the library is not served
 * here): what an event is reported under, its app key.
 */
public class StatSpecifyReportedInfo {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
