// Stand-in for the location SDK's AMapLocationClientOption (com.amap.api.location); not the real
// SDK. The stand-in client reads its position from a setting, so the mode is only kept.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }
}
