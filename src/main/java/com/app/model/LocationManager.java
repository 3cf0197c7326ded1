package com.app.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;

/**
 * Finds where the phone is from the last fix of its location providers.
 */
public class LocationManager {
    private final android.location.LocationManager manager;

    public LocationManager(Context context) {
        manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Hands the newest known location to the callback, or null when there is none or the app may
     * not ask.
     */
    @SuppressLint("MissingPermission")
    public void start(RequestDataCallback<Location> callback) {
        // The newest fix by time wins across all enabled providers, e.g. fixes from two providers
        // taken at times 100 and 250 give the one at 250.
        android.location.Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the callback still runs, with null.
            best = null;
        }
        // The callback is always called once, on the calling thread, and must be non-null.
        callback.dataCallback(best == null ? null : new Location(best.getLatitude(), best.getLongitude()));
    }
}
