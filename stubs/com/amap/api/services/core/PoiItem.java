// Stand-in for the search SDK's PoiItem (com.amap.api.services.core); not the real SDK. Items
// come from the stand-in table PoiTable.
package com.amap.api.services.core;

/**
 * One point of interest: id, name (title), street address (snippet), position, and the
 * province / city / district (ad) it lies in.
 */
public class PoiItem {

    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    public PoiItem(String poiId, String title, String snippet, LatLonPoint latLonPoint,
                   String provinceName, String cityName, String adName) {
        this.poiId = poiId;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
