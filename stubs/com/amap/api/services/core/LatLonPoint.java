// Stand-in for the search SDK's LatLonPoint (com.amap.api.services.core); not the real SDK.
package com.amap.api.services.core;

/**
 * A point in degrees, as the POI search takes and returns it.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
