// Stand-in for the map SDK's CameraPosition (com.amap.api.maps.model); not the real SDK.
package com.amap.api.maps.model;

/**
 * Where the map looks: the centre point and the zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) return false;
        CameraPosition other = (CameraPosition) o;
        return target.equals(other.target) && Float.compare(zoom, other.zoom) == 0;
    }

    @Override
    public int hashCode() {
        return target.hashCode() * 31 + Float.floatToIntBits(zoom);
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
