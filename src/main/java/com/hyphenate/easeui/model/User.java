/*
 * Holds one user's account data: API token and expiry, chat login, profile, doctor flag, balances
 * and the fields used for consultation registration. Every field is a private field with a plain
 * getter and setter, and neither checks or converts its value.
 */
package com.hyphenate.easeui.model;

import com.wfs.entity.BaseEntity;

public class User extends BaseEntity {
    /**
     * Pinned to 1, so the serial form of this class does not depend on a hash computed from its
     * members.
     */
    private static final long serialVersionUID = 1L;

	private String ID;//用户id
	private String AccessToken;//用于API调用的唯一标识
	private String Expires_In;//AccessToken的过期时间
	private String HXName;
	private String HXPwd;
	/**
	 * Stored as a plain int with no range check, so values other than 0 and 1 pass through the
	 * setter unchanged.
	 */
	private int IsDoctor;//是否是医生{0：不是，1：是}
	private String UserPic;//头像地址
	private String CustomerName;//用户姓名
	private String HospitalName;//所在医院
	private String DepartmentName;//科室
	private String PostName;//医生职位
	private String InterventionMsgName;//专业介入
	private String NickName;//昵称
	private int Sex;//0:女；1：男
	private String BirthDay;//生日
	private String Address;//地址
	/**
	 * A float, so the balance carries float rounding, for example 0.1f is stored as an
	 * approximation.
	 */
	private float AccountMoney;//账户余额
	private int UMoney;// （知己币)
	private int CouponMoney;// （优惠券 张数）
	private int IsSign; // 是否签约用户 {0：否，1：是}
	private String DevIdentity; // 设备唯一标识
    private String Phone;
	private int IsReg;//是否注册会诊
	private String InterventionMsg;//专业介入
	private String XiongKa;//注册会诊使用
	private String  IdentityPicBack;//注册会诊使用
	private String  Signature;//注册会诊使用
	private String  IdentityPicJust;//注册会诊使用
	
	public String getID() {
		return ID;
	}

	/**
	 * Uses this.ID because the parameter has exactly the same name as the field; the other setters
	 * differ from their fields by letter case, so they assign without this.
	 */
	public void setID(String ID) {
		this.ID = ID;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	/**
	 * The field name starts with an upper-case letter and the parameter with a lower-case one, so
	 * this assignment does reach the field.
	 */
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getExpires_In() {
		return Expires_In;
	}

	public void setExpires_In(String expires_In) {
		Expires_In = expires_In;
	}

	public String getHXName() {
		return HXName;
	}
	
	public void setHXName(String hXName) {
		HXName = hXName;
	}

	public String getHXPwd() {
		return HXPwd;
	}

	public void setHXPwd(String hXPwd) {
		HXPwd = hXPwd;
	}

	public int getIsDoctor() {
		return IsDoctor;
	}

	public void setIsDoctor(int isDoctor) {
		IsDoctor = isDoctor;
	}

	public String getUserPic() {
		return UserPic;
	}

	public void setUserPic(String userPic) {
		UserPic = userPic;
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

	public String getInterventionMsgName() {
		return InterventionMsgName;
	}

	public void setInterventionMsgName(String interventionMsgName) {
		InterventionMsgName = interventionMsgName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/**
	 * Returns the raw code with no mapping; any int stored by setSex comes back as it is.
	 */
	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public float getAccountMoney() {
		return AccountMoney;
	}

	/**
	 * Overwrites the balance outright; nothing is added or subtracted here.
	 */
	public void setAccountMoney(float accountMoney) {
		AccountMoney = accountMoney;
	}

	public int getUMoney() {
		return UMoney;
	}

	public void setUMoney(int uMoney) {
		UMoney = uMoney;
	}

	public int getCouponMoney() {
		return CouponMoney;
	}

	public void setCouponMoney(int couponMoney) {
		CouponMoney = couponMoney;
	}

	public int getIsSign() {
		return IsSign;
	}

	public void setIsSign(int isSign) {
		IsSign = isSign;
	}

	/**
	 * Returns null until setDevIdentity is called.
	 */
	public String getDevIdentity() {
		return DevIdentity;
	}

	public void setDevIdentity(String devIdentity) {
		DevIdentity = devIdentity;
	}

	public int getIsReg() {
		return IsReg;
	}

	public void setIsReg(int isReg) {
		IsReg = isReg;
	}

	public String getInterventionMsg() {
		return InterventionMsg;
	}

	public void setInterventionMsg(String interventionMsg) {
		InterventionMsg = interventionMsg;
	}
	
	public String getXiongKa() {
		return XiongKa;
	}

	public void setXiongKa(String xiongKa) {
		XiongKa = xiongKa;
	}

	public String getIdentityPicBack() {
		return IdentityPicBack;
	}

	public void setIdentityPicBack(String identityPicBack) {
		IdentityPicBack = identityPicBack;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getIdentityPicJust() {
		return IdentityPicJust;
	}

	public void setIdentityPicJust(String identityPicJust) {
		IdentityPicJust = identityPicJust;
	}

	/**
	 * The Phone field has no description comment, but its accessors work the same way as the
	 * others.
	 */
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
}
