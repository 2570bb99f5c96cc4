// Stand-in for the map SDK's CameraUpdateFactory (com.amap.api.maps); not the real SDK.
package com.amap.api.maps;

/**
 * Builds camera changes. Zoom levels are kept between AMap.MIN_ZOOM and AMap.MAX_ZOOM.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom)));
    }
}
