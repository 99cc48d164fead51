/*
 * Holds one record of four strings, an ID, a happen time, a source type name and an amount, each
 * with a plain getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * U币记录
 *
 */
public class UBi extends BaseEntity {
    private String ID;
    private String HappenTime;//发生时间
    private String RTypeName;//U币来源名称
    /**
     * UMoney is a String here but an int in User. Moving an amount between the two needs parsing
     * and fails on non-numeric text.
     */
    private String UMoney;//U币数量


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRTypeName() {
        return RTypeName;
    }

    public void setRTypeName(String RTypeName) {
        this.RTypeName = RTypeName;
    }

    public String getUMoney() {
        return UMoney;
    }

    public void setUMoney(String UMoney) {
        this.UMoney = UMoney;
    }

    public String getHappenTime() {
        return HappenTime;
    }

    public void setHappenTime(String happenTime) {
        HappenTime = happenTime;
    }
}
