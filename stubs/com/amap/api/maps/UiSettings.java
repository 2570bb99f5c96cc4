// Stand-in for the map SDK's UiSettings (com.amap.api.maps); not the real SDK.
package com.amap.api.maps;

/**
 * Which map controls are on. The stand-in map draws no controls, so these are only kept.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
