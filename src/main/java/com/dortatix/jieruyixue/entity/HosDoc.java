/*
 * Mutable bean extending BaseEntity that gathers one HosDoc's profile: names, pic, prices for
 * several kinds of service, counters, yes/no flags held as ints, and a ResumeList of ImageUpload
 * items. Each getter and setter stores or returns its value unchanged, so no field is derived from
 * another and nothing here checks ranges. Unset Strings and the list are null, and unset numbers
 * are 0 or 0.0.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class HosDoc extends BaseEntity {
    private String CustomerID;
    private String CustomerName;
    private String HospitalName;
    private String Pic;
    /**
     * The four price fields are doubles, so a decimal amount such as 0.1 is held as the nearest
     * binary value; format prices before showing them, and avoid exact equality tests.
     */
    private double DocAndPicPrice;
    private double PhonePrice;
    private double VideoPrice;
    private String ServiceID;
    private double AppointmentPrice;
    private String InterventionMsgName;
    private String Phone;
    private String DepartmentName;
    private String PostName;
    private int FollowCount;//关注
    private int ServiceCount;//咨询
    private int EvaluateCount;//评价
    private int HeartCount;//点赞
    private String ImpressionMsgName;
    private String CLevel;
    private String SpecialtyMsg;

    private String AchievementsMsg;
    /**
     * IsFollow, IsRole and IsEvaluation are ints rather than booleans, so callers test them
     * against a number; a bean that was never filled in reads 0 for each.
     */
    private int IsFollow;//是否已关注
    /**
     * Null until setResumeList runs; getResumeList hands back that same list object, so adding to
     * it changes this bean.
     */
    private List<ImageUpload> ResumeList;//简历
    /**
     * Star is a plain int with no range check here, so any value passed to the setter is kept.
     */
    private int Star;//星
    private int IsRole;//是否是本人
    private int IsEvaluation;//是否评价
	/**
	 * The field is spelled NickName but its accessors are setNikeName and getNikeName, so callers
	 * and any accessor-based binder see the property nikeName, while binding by field name sees
	 * NickName.
	 */
	private String NickName;

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public double getDocAndPicPrice() {
        return DocAndPicPrice;
    }

    public void setDocAndPicPrice(double docAndPicPrice) {
        DocAndPicPrice = docAndPicPrice;
    }

    public double getPhonePrice() {
        return PhonePrice;
    }

    public void setPhonePrice(double phonePrice) {
        PhonePrice = phonePrice;
    }

    public double getVideoPrice() {
        return VideoPrice;
    }

    public void setVideoPrice(double videoPrice) {
        VideoPrice = videoPrice;
    }

    public double getAppointmentPrice() {
        return AppointmentPrice;
    }

    public void setAppointmentPrice(double appointmentPrice) {
        AppointmentPrice = appointmentPrice;
    }

    public String getInterventionMsgName() {
        return InterventionMsgName;
    }

    public void setInterventionMsgName(String interventionMsgName) {
        InterventionMsgName = interventionMsgName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int followCount) {
        FollowCount = followCount;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }

    public int getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public int getHeartCount() {
        return HeartCount;
    }

    public void setHeartCount(int heartCount) {
        HeartCount = heartCount;
    }

    public String getImpressionMsgName() {
        return ImpressionMsgName;
    }

    public void setImpressionMsgName(String impressionMsgName) {
        ImpressionMsgName = impressionMsgName;
    }

    public String getCLevel() {
        return CLevel;
    }

    /**
     * Uses this.CLevel because the parameter shadows the field; JavaBeans naming keeps getCLevel
     * as the property CLevel, since the name begins with two capitals.
     */
    public void setCLevel(String CLevel) {
        this.CLevel = CLevel;
    }

    public String getSpecialtyMsg() {
        return SpecialtyMsg;
    }

    public void setSpecialtyMsg(String specialtyMsg) {
        SpecialtyMsg = specialtyMsg;
    }

    public String getAchievementsMsg() {
        return AchievementsMsg;
    }

    public void setAchievementsMsg(String achievementsMsg) {
        AchievementsMsg = achievementsMsg;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public List<ImageUpload> getResumeList() {
        return ResumeList;
    }

    public void setResumeList(List<ImageUpload> resumeList) {
        ResumeList = resumeList;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    public int getIsRole() {
        return IsRole;
    }

    public void setIsRole(int isRole) {
        IsRole = isRole;
    }

    public int getIsEvaluation() {
        return IsEvaluation;
    }

    public void setIsEvaluation(int isEvaluation) {
        IsEvaluation = isEvaluation;
    }

	public void setNikeName(String nikeName) {
		this.NickName = nikeName;
	}

	public String getNikeName() {
		return NickName;
	}

	public String getServiceID() {
		return ServiceID;
	}

	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}
}
