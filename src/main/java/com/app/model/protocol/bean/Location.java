/*
 * Set once in the constructor and only read afterward, since there are no setters; both
 * coordinates are doubles.
 */
package com.app.model.protocol.bean;

/**
 * Where the phone is.
 */
public class Location {
    private double latitude;
    private double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
