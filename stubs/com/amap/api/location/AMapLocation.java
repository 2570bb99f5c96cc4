// Stand-in for the location SDK's AMapLocation (com.amap.api.location); not the real SDK. It is an
// android.location.Location, so it can be handed to LocationSource.OnLocationChangedListener.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from AMapLocationClient: position (from Location), the city it lies in, and an error code
 * (0 means the fix is good) with its text.
 */
public class AMapLocation extends Location {

    private final String city;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(String provider, String city, int errorCode, String errorInfo) {
        super(provider);
        this.city = city;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
