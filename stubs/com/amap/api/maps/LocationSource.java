// Stand-in for the map SDK's LocationSource (com.amap.api.maps); not the real SDK.
package com.amap.api.maps;

import android.location.Location;

/**
 * Supplies the "my location" layer. AMap calls activate when the layer is switched on and
 * deactivate when it is switched off; the source reports fixes through the listener.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
