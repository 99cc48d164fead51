/*
 * Mutable holder for one delivery address: record ID, consignee name and phone, province, city,
 * county and subdistrict, a detail line, a default flag and a sort order. Each field is read and
 * written through a plain getter and setter pair, and the class extends BaseEntity.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class Address extends BaseEntity {

    private String ID;

    private String DetailAddress;
    /**
     * IsDefault and OrderIndex are ints, not booleans, so callers compare numeric values.
     */
    private int IsDefault;
    private String ConsigneeName;
    private String Consigneephone;
    private int OrderIndex;
    private String Province;
    private String City;
    private String County;
    private String Subdistrict;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // this. is needed here only because the parameter has exactly the field's name. The other
        // setters take a lowercase-first parameter, which Java treats as a different name, so they
        // assign directly.
        this.ID = ID;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public String getConsigneeName() {
        return ConsigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }

    public String getConsigneephone() {
        return Consigneephone;
    }

    public void setConsigneephone(String consigneephone) {
        Consigneephone = consigneephone;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getSubdistrict() {
        return Subdistrict;
    }

    public void setSubdistrict(String subdistrict) {
        Subdistrict = subdistrict;
    }
}
