package com.tencent.wxop.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Small working replacement for Tencent MTA's StatConfig: the app key,
 * read from the app's manifest meta-data TA_APPKEY.
 */
public class StatConfig {

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("TA_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
