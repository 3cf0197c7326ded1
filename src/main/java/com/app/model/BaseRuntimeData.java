package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.User;

/**
 * What the running app knows of itself: its context, the activity in front, whether it is in the
 * background, and the signed-in user.
 */
public class BaseRuntimeData {
    public Context context;
    public AppCompatActivity currentActivity;
    public User user;
    public boolean isLogin;
    /**
     * Counts started minus stopped activities, which is 0 before the first start.
     */
    private int startedActivities;

    public static BaseRuntimeData getInstance() {
        // Returns the RuntimeData singleton, made on first use.
        return RuntimeData.getInstance();
    }

    /**
     * Follows the activities of the app, so that the one in front and the background state are
     * known.
     */
    protected void watchActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only AppCompatActivity instances become the one in front, and other activities
                // leave it unchanged.
                if (activity instanceof AppCompatActivity) {
                    currentActivity = (AppCompatActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held, so a later resumed one
                // is kept.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True while no activity of the app is visible.
     */
    public boolean getBack() {
        // Also true before any activity has started.
        return startedActivities <= 0;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        // Returns "" while no user is set.
        return user == null ? "" : String.valueOf(user.getId());
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public void setLoginStatus(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
