// Stand-in for the Baidu map SDK's map controller. No map is drawn here; it only keeps the location
// marker and the last camera change it was given.
package com.baidu.mapapi.map;

public class BaiduMap {
    private MyLocationData myLocationData;
    private MapStatusUpdate mapStatus;

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }
}
