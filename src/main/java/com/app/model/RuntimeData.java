package com.app.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.app.activity.CoreActivity;
import com.app.model.net.HTTPCaller;

/**
 * The runtime of the app: its configuration and the server's address besides what
 * BaseRuntimeData knows.
 */
public class RuntimeData extends BaseRuntimeData {
    private static RuntimeData instance;

    public boolean isInit;
    private AppConfig appConfig;

    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    public static synchronized void setInstance(RuntimeData runtimeData) {
        instance = runtimeData;
    }

    public void init(Context context, AppConfig config) {
        // The application context is kept, so no activity is held through it.
        this.context = context.getApplicationContext();
        this.appConfig = config;
        // Activities are followed only when that context is the Application.
        if (this.context instanceof Application) {
            watchActivities((Application) this.context);
        }
        isInit = true;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * A path resolved against the server's base address; a full URL is kept as it is.
     */
    public String getURL(String path) {
        // A path of null throws here. Other paths are appended straight to serverUrl with no slash
        // added, so one of the two must carry it.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Needs init to have run, since appConfig is null before.
        return appConfig.serverUrl + path;
    }

    /**
     * As getURL, with the request's common fields added to the query when withCommonFields is set.
     */
    public String getURL(String path, boolean withCommonFields) {
        return HTTPCaller.checkRequest(getURL(path), null, withCommonFields, HTTPCaller.Instance());
    }

    public CoreActivity getCurrentCoreActivity() {
        if (currentActivity instanceof CoreActivity) {
            return (CoreActivity) currentActivity;
        }
        return null;
    }

    /**
     * Signs the user out and closes the screen in front.
     */
    public void exit() {
        // Only the front activity is finished. Others stay open.
        setLoginStatus(false);
        user = null;
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    public boolean isLowMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.lowMemory;
    }
}
