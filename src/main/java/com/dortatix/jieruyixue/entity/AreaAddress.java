/*
 * Plain holder for one area entry: area ID and name, a city name and city ID, an RType and a
 * DictId. All are kept as strings behind getter and setter pairs, and the class has no base class.
 */
package com.dortatix.jieruyixue.entity;

public class AreaAddress {

    private String AreaId;
    private String AreaName;
    private String CitysName;
    private String RType;
    private String CityId;
    private String DictId;

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getCitysName() {
        return CitysName;
    }

    public void setCitysName(String citysName) {
        CitysName = citysName;
    }

    public String getRType() {
        return RType;
    }

    public void setRType(String RType) {
        // The parameter matches the field name exactly, so this. is required here, unlike in the
        // other setters.
        this.RType = RType;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getDictId() {
        return DictId;
    }

    public void setDictId(String dictId) {
        DictId = dictId;
    }
}
