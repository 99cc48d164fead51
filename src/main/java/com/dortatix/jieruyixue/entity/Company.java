/*
 * One device or consumables company with its ID, name, description, picture and Uri; read through
 * getters only, with no setters in this class.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 器械耗材企业
 */
public class Company extends BaseEntity {

    private String CompanyID;
    private String CompanyName;
    private String Describe;
    private String Pic;
    private String Uri;

    public String getCompanyID() {
        return CompanyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getDescribe() {
        return Describe;
    }

    public String getPic() {
        return Pic;
    }

    public String getUri() {
        return Uri;
    }
}
