// Stand-in for the map SDK's AMap controller (com.amap.api.maps); not the real SDK. It renders
// nothing: it keeps the camera, tells the camera listener when the camera moves, and runs the
// "my location" layer through the app's LocationSource.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * The map behind a MapView. The camera starts at (0, 0), zoom 10. With the location layer on and
 * the type LOCATION_TYPE_LOCATE, the first fix the LocationSource reports moves the camera there.
 * Every camera move calls onCameraChange and then onCameraChangeFinish with the new position; a
 * drag on the MapView calls onCameraChange while moving and onCameraChangeFinish when released.
 */
public final class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private boolean centredOnFix;
    private int myLocationType = LOCATION_TYPE_LOCATE;

    private final LocationSource.OnLocationChangedListener fixListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!locationActive || location == null) return;
            if (myLocationType == LOCATION_TYPE_LOCATE && !centredOnFix) {
                centredOnFix = true;
                LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                setCamera(new CameraPosition(here, camera.zoom), true);
            }
        }
    };

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera), true);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        stopLocationLayer();
        locationSource = source;
        if (myLocationEnabled) startLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationLayer();
        } else {
            stopLocationLayer();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    // ---- used by MapView ----

    void onResume() {
        if (myLocationEnabled) startLocationLayer();
    }

    void onPause() {
        stopLocationLayer();
    }

    void onDestroy() {
        stopLocationLayer();
        locationSource = null;
        cameraListener = null;
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    /** Moves the centre by a drag of dx, dy pixels (finger right/down moves the centre west/north). */
    void dragBy(float dx, float dy) {
        // Ground size of a pixel on a 256-pixel-tile web map at this zoom and latitude.
        double metersPerPixel = 156543.034 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
        double lat = camera.target.latitude + dy * metersPerPixel / 111320.0;
        double lng = camera.target.longitude - dx * metersPerPixel / (111320.0 * Math.cos(Math.toRadians(camera.target.latitude)));
        lat = Math.max(-85, Math.min(85, lat));
        lng = ((lng + 540) % 360) - 180;
        setCamera(new CameraPosition(new LatLng(lat, lng), camera.zoom), false);
    }

    void endDrag() {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
    }

    private void setCamera(CameraPosition position, boolean finished) {
        if (position.equals(camera)) return;
        camera = position;
        if (cameraListener != null) {
            cameraListener.onCameraChange(position);
            if (finished) cameraListener.onCameraChangeFinish(position);
        }
    }

    private void startLocationLayer() {
        if (locationActive || locationSource == null) return;
        locationActive = true;
        locationSource.activate(fixListener);
    }

    private void stopLocationLayer() {
        if (!locationActive) return;
        locationActive = false;
        if (locationSource != null) locationSource.deactivate();
    }
}
