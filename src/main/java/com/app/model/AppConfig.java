package com.app.model;

import android.app.Activity;
import android.app.Service;

import app.api.AppService;

/**
 * The app's configuration, set once by the Application.
 */
public class AppConfig {
    /** The router: screens, popups and pushes; an AppService and a FunctionRouter. */
    public AppService appFunctionRouter;
    /** The activity the app starts from, also after a restart. */
    public Class<? extends Activity> startActivity;
    /** The keep-alive service, or null for none. */
    public Class<? extends Service> service;
    public boolean isForegroundService;
    /** Comma-separated sdks the app supports, sent as support_sdks. */
    public String sdks = "";
    /** The server's base address that request paths are resolved against. */
    public String serverUrl;
}
