/*
 * Mutable holder for one user's profile and session data: an ID, a token with its expiry text, two
 * HX strings, profile and identity picture paths, location and contact text, balances and several
 * int flags. Every field is read and written through a plain accessor with no validation, parsing
 * or derived value. Each getter therefore returns exactly what was last set, which is null for
 * unset strings and 0 for unset numbers.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 用户数据
 *
 */
public class User extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String ID;// 编号
    /**
     * AccessToken and Expires_In are independent strings. Nothing here checks or computes expiry,
     * so a stale token is returned exactly like a fresh one.
     */
    private String AccessToken;// 令牌
    /**
     * The underscore makes the accessors getExpires_In and setExpires_In, so bean introspection
     * sees a property named expires_In.
     */
    private String Expires_In;// 有效时长
    private String HXName;// 环信名字
    private String HXPwd;// 环信密码
    /**
     * IsDoctor, IsSign and IsReg are ints, so any value is stored. A User never filled in reads 0
     * for each, the "not" value in their inline comments.
     */
    private int IsDoctor;// 是否医生 0-非医生 1-医生
    private String UserPic;// 用户头像
    private String CustomerName;//真实姓名
    private String HospitalName;//医院名称
    private String DepartmentName;//组织单位名称
    private String PostName;//职称名称
    private String InterventionMsgName;//专长名称
    private String NickName;//用户昵称
    /**
     * Sex accepts any int. An unset User reads 0, which matches neither value in the inline
     * comment.
     */
    private int Sex;//性别 1-男 2-女
    private String BirthDay;//生日
    private String Address;//地址
    /**
     * AccountMoney is a float with about seven significant digits. Setting 123456.78 stores the
     * nearest float, which widens to the double 123456.78125.
     */
    private float AccountMoney;//账户余额
    /**
     * UMoney and CouponMoney are ints while AccountMoney is a float. The three fields are
     * unrelated, and nothing sums or converts them.
     */
    private int UMoney;//U币数量
    private int CouponMoney;//优惠券
    /**
     * Phone is a String, so leading zeros and a plus sign survive unchanged. setPhone runs no
     * format check.
     */
    private String Phone;//手机号码
    private String ProvinceName;
    private String CityName;
    private int IsSign;//是否签到 0-未签 1-签到
    private String DevIdentity;//设备标识号
    private int IsReg;//手机号码是否注册 0-未注册 1-注册
    /**
     * InterventionMsg and InterventionMsgName are separate strings, and setting one does not
     * update the other. Splitting the comma-separated list is left to callers.
     */
    private String InterventionMsg;//专长 逗号隔开
    private String XiongKa;//胸卡
    /**
     * IdentityPicBack, IdentityPicJust and XiongKa are independent strings. The class requires
     * none of them, so any may be null.
     */
    private String IdentityPicBack;//背面
    private String Signature;//个人签名
    private String IdentityPicJust;//“正面”


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAccessToken() {
        return AccessToken;
    }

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

    public void setHXName(String HXName) {
        this.HXName = HXName;
    }

    public String getHXPwd() {
        return HXPwd;
    }

    public void setHXPwd(String HXPwd) {
        this.HXPwd = HXPwd;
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

    public void setAccountMoney(float accountMoney) {
        AccountMoney = accountMoney;
    }

    public int getUMoney() {
        return UMoney;
    }

    public void setUMoney(int UMoney) {
        this.UMoney = UMoney;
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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
