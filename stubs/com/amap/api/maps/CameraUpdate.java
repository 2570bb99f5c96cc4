// Stand-in for the map SDK's CameraUpdate (com.amap.api.maps); not the real SDK.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A change to the camera, made by CameraUpdateFactory and applied by AMap.moveCamera.
 * A null target or a NaN zoom leaves that part of the camera as it is.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new CameraPosition(newTarget, newZoom);
    }
}
