package com.bravatro.assemble;

import android.app.Application;

/**
 * The app's Application: sets up what the app's code expects before any screen starts.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
