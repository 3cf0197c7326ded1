package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement for Tencent MTA's environment info: the phone, its system and the
 * app's version, and the thread an error happened on.
 */
public class CommonInfo {
    private final String appVersion;

    public CommonInfo(Context context, byte type) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        appVersion = version;
    }

    public void fillInfo(JSONObject json, Thread thread) throws JSONException {
        json.put("md", Build.MODEL);
        json.put("os", "android");
        json.put("ov", Build.VERSION.RELEASE);
        json.put("av", appVersion);
        if (thread != null) {
            json.put("thn", thread.getName());
        }
    }
}
