// Stand-in for the location SDK's AMapLocationListener (com.amap.api.location); not the real SDK.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
