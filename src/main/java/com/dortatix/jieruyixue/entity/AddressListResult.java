/*
 * BaseResult subclass whose JsonData field carries the Address list, which the accessors get and
 * set as is.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class AddressListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<Address> JsonData;

    public List<Address> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Address> jsonData) {
        JsonData = jsonData;
    }
}
