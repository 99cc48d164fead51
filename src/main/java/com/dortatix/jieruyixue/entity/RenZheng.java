/*
 * Read-only certification profile. Hospital, department and post each come as an ID and a name,
 * alongside the person's name, achievements, specialty, province, city, work card and intervention
 * values, all as strings.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 认证信息（RenZhengResult 的 JsonData）：医院、科室、职称为 ID 与名称，InterventionMsg 为逗号隔开的介入分类值
 */
public class RenZheng extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Each ID field has a matching name field, so a screen can show the name and keep the ID.
     */
    private String HospitalID;
    private String HospitalName;
    private String DepartmentID;
    private String DepartmentName;
    private String PostID;
    private String PostName;
    private String CustomerName;
    private String AchievementsMsg;
    private String SpecialtyMsg;
    private String ProvinceName;
    private String CityName;
    private String WorkCard;
    /**
     * Comma-separated, so callers split it: "2,5" gives the values 2 and 5.
     */
    private String InterventionMsg;

    public String getHospitalID() {
        return HospitalID;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getPostID() {
        return PostID;
    }

    public String getPostName() {
        return PostName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getAchievementsMsg() {
        return AchievementsMsg;
    }

    public String getSpecialtyMsg() {
        return SpecialtyMsg;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getWorkCard() {
        return WorkCard;
    }

    public String getInterventionMsg() {
        return InterventionMsg;
    }
}
