// Stand-in for the Baidu location SDK's location fix: the values of one fix.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String addrStr;

    /**
     * All values are fixed at construction here; the Baidu SDK's BDLocation is filled through
     * setters.
     */
    public BDLocation(int locType, double latitude, double longitude, float radius, String province, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
