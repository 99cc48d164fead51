/*
 * One place or hospital entry; Type is a String, so the municipality check compares text such as
 * "0", not a number.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 省、市、区县和医院（地区选择与医院选择共用）。Type：省份 0 为直辖市。
 */
public class Hospital extends BaseEntity {

    private String ID;
    private String Name;
    private String Type;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }
}
