// Stand-in for the location SDK's AMapLocationClient (com.amap.api.location); not the real SDK and
// no location device. The position comes from the system properties amap.stub.latitude and
// amap.stub.longitude (degrees; default 30.2741, 120.1551, the centre of 杭州市, where the
// stand-in POI table lies). The city is that of the nearest POI in
// com.amap.api.services.core.PoiTable (empty if none lies within 50 km).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

/**
 * startLocation posts one fix to the listener on the main thread (error code 0). A setting that
 * is not a number or lies outside the valid range gives a fix with error code 1 instead.
 * stopLocation cancels a fix not yet delivered; onDestroy also drops the listener.
 */
public class AMapLocationClient {

    static final String KEY_LATITUDE = "amap.stub.latitude";
    static final String KEY_LONGITUDE = "amap.stub.longitude";
    private static final double DEFAULT_LATITUDE = 30.2741;
    private static final double DEFAULT_LONGITUDE = 120.1551;

    private final Handler mainHandler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(readFix());
        }
    };

    public AMapLocationClient(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        double lat, lng;
        try {
            lat = Double.parseDouble(System.getProperty(KEY_LATITUDE, String.valueOf(DEFAULT_LATITUDE)).trim());
            lng = Double.parseDouble(System.getProperty(KEY_LONGITUDE, String.valueOf(DEFAULT_LONGITUDE)).trim());
        } catch (NumberFormatException e) {
            return new AMapLocation("stub", "", 1, "setting " + KEY_LATITUDE + "/" + KEY_LONGITUDE + " is not a number");
        }
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return new AMapLocation("stub", "", 1, "setting " + KEY_LATITUDE + "/" + KEY_LONGITUDE + " is out of range");
        }
        PoiItem near = PoiTable.nearest(lat, lng, 50000);
        AMapLocation fix = new AMapLocation("stub", near != null ? near.getCityName() : "", 0, "success");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
