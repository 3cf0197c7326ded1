package com.tencent.wxop.stat;

/**
 * Small working replacement for Tencent MTA's StatSpecifyReportedInfo (its obfuscated name kept,
 * the library is not served here): what an event is reported under, its app key.
 */
public class WM24_2 {
    private String appKey;

    public void ki5(String appKey) {
        this.appKey = appKey;
    }
}
