/*
 * Large data holder on BaseEntity for one record combining text, counters, image references,
 * timing strings and video details, each field exposed by its own getter and setter. No setter
 * validates, converts or updates another field, so related values such as the image fields and
 * ImageNum, or the start and end time strings, stay consistent only if callers set them together.
 * Unset Strings are null and unset ints are 0, which cannot be told apart from an explicit zero.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class ZiXun extends BaseEntity {

	/**
	 * ID is an int here, while XiaoFeiJiLu, XinYi and ZhiBo hold ID as a String, so code moving
	 * IDs between them must convert.
	 */
	private int ID;
	/**
	 * These int fields default to 0 and their setters accept any int, negatives included; nothing
	 * here limits them to a range.
	 */
	private int NewTop;
	private int IsHot;
	/**
	 * CoursewareUMoney is an int, unlike UMoney in XinYi which is a String, so only whole numbers
	 * are held.
	 */
	private int CoursewareUMoney;
	private String BiaoTi;
	private String ZhaoYao;
	private String LeiBie;
	private String LeiBieMingCheng;
	/**
	 * Time values here and in Time, KaiShiShiJian and JieShuShiJian are Strings, so no parsing,
	 * time zone handling or ordering check takes place in this class.
	 */
	private String FaBiaoShiJian;
	private int LiuLanJiLu;
	private int ShouCangJiLu;
	private int PingJiaJiLu;
	private int ZambiaJiLu;
	private String Url;
	/**
	 * TuPian and TuPian1 through TuPian3 are four separate slots; ImageNum below is stored on its
	 * own and is not computed from how many of them are non-null, so setting two images leaves
	 * ImageNum at 0 unless it is set too.
	 */
	private String TuPian;
	private String TuPian1;
	private String TuPian2;
	private String TuPian3;
	private int ImageNum;
	private String Time;
	private String GroupCode;
	private String VideoSpecialID;
	private String VideoSpecialTitle;
	private int IsPay;
	
	/**
	 * fileUrl is the only lower-case field; its setter assigns through this because the parameter
	 * shares the name, while the other setters rely on differing case.
	 */
	private String fileUrl;
	
	
	/**
	 * IsDianZan, DianZhanShuLiang and IsShouCang are independent ints; changing one does not
	 * adjust another.
	 */
	private int IsDianZan;
	private int DianZhanShuLiang;
	private int IsShouCang;
	
	private String KaiShiShiJian;
	
	/**
	 * JieShuShiJian is not compared with KaiShiShiJian, so an end value earlier than the start is
	 * stored as given.
	 */
	private String JieShuShiJian;
	private String City;
	private String VideoHos;
	private String VideoDep;
	private String VideoPost;
	private String VideoDoctor;
	private String VideoDocPic;
	private String VideoDocDesc;
	/**
	 * VideoUri is held as raw text with no URI checks.
	 */
	private String VideoUri;
	private String ZhaoKaiChengShi;
	private String LaiYuan;//来源
	/**
	 * IsVideo is an int, not a boolean, so values other than 0 and 1 are kept as set.
	 */
	private int IsVideo;

	public int getIsVideo() {
		return IsVideo;
	}
	public void setIsVideo(int isVideo) {
		IsVideo = isVideo;
	}
	public String getLaiYuan() {
		return LaiYuan;
	}
	public void setLaiYuan(String laiYuan) {
		LaiYuan = laiYuan;
	}
	public String getVideoUri() {
		return VideoUri;
	}
	public void setVideoUri(String videoUri) {
		VideoUri = videoUri;
	}
	public String getZhaoKaiChengShi() {
		return ZhaoKaiChengShi;
	}
	public void setZhaoKaiChengShi(String zhaoKaiChengShi) {
		ZhaoKaiChengShi = zhaoKaiChengShi;
	}
	public String getVideoDoctor() {
		return VideoDoctor;
	}
	public void setVideoDoctor(String videoDoctor) {
		VideoDoctor = videoDoctor;
	}
	public String getVideoDocPic() {
		return VideoDocPic;
	}
	public void setVideoDocPic(String videoDocPic) {
		VideoDocPic = videoDocPic;
	}
	public String getVideoDocDesc() {
		return VideoDocDesc;
	}
	public void setVideoDocDesc(String videoDocDesc) {
		VideoDocDesc = videoDocDesc;
	}
	public String getVideoHos() {
		return VideoHos;
	}
	public void setVideoHos(String videoHos) {
		VideoHos = videoHos;
	}
	public String getVideoDep() {
		return VideoDep;
	}
	public void setVideoDep(String videoDep) {
		VideoDep = videoDep;
	}
	public String getVideoPost() {
		return VideoPost;
	}
	public void setVideoPost(String videoPost) {
		VideoPost = videoPost;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getKaiShiShiJian() {
		return KaiShiShiJian;
	}
	public void setKaiShiShiJian(String kaiShiShiJian) {
		KaiShiShiJian = kaiShiShiJian;
	}
	public String getJieShuShiJian() {
		return JieShuShiJian;
	}
	public void setJieShuShiJian(String jieShuShiJian) {
		JieShuShiJian = jieShuShiJian;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public int getDianZhanShuLiang() {
		return DianZhanShuLiang;
	}
	public void setDianZhanShuLiang(int dianZhanShuLiang) {
		DianZhanShuLiang = dianZhanShuLiang;
	}
	public int getIsDianZan() {
		return IsDianZan;
	}
	public void setIsDianZan(int isDianZan) {
		IsDianZan = isDianZan;
	}
	public int getIsShouCang() {
		return IsShouCang;
	}
	public void setIsShouCang(int isShouCang) {
		IsShouCang = isShouCang;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getBiaoTi() {
		return BiaoTi;
	}
	public void setBiaoTi(String biaoTi) {
		BiaoTi = biaoTi;
	}
	public String getZhaoYao() {
		return ZhaoYao;
	}
	public void setZhaoYao(String zhaoYao) {
		ZhaoYao = zhaoYao;
	}
	public String getLeiBie() {
		return LeiBie;
	}
	public void setLeiBie(String leiBie) {
		LeiBie = leiBie;
	}
	public String getLeiBieMingCheng() {
		return LeiBieMingCheng;
	}
	public void setLeiBieMingCheng(String leiBieMingCheng) {
		LeiBieMingCheng = leiBieMingCheng;
	}
	public String getFaBiaoShiJian() {
		return FaBiaoShiJian;
	}
	public void setFaBiaoShiJian(String faBiaoShiJian) {
		FaBiaoShiJian = faBiaoShiJian;
	}
	public int getLiuLanJiLu() {
		return LiuLanJiLu;
	}
	public void setLiuLanJiLu(int liuLanJiLu) {
		LiuLanJiLu = liuLanJiLu;
	}
	public int getShouCangJiLu() {
		return ShouCangJiLu;
	}
	public void setShouCangJiLu(int shouCangJiLu) {
		ShouCangJiLu = shouCangJiLu;
	}
	public int getPingJiaJiLu() {
		return PingJiaJiLu;
	}
	public void setPingJiaJiLu(int pingJiaJiLu) {
		PingJiaJiLu = pingJiaJiLu;
	}
	public int getZambiaJiLu() {
		return ZambiaJiLu;
	}
	public void setZambiaJiLu(int zambiaJiLu) {
		ZambiaJiLu = zambiaJiLu;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public int getImageNum() {
		return ImageNum;
	}
	public void setImageNum(int imageNum) {
		ImageNum = imageNum;
	}
	public String getTuPian1() {
		return TuPian1;
	}
	public void setTuPian1(String tuPian1) {
		TuPian1 = tuPian1;
	}
	public String getTuPian2() {
		return TuPian2;
	}
	public void setTuPian2(String tuPian2) {
		TuPian2 = tuPian2;
	}
	public String getTuPian3() {
		return TuPian3;
	}
	public void setTuPian3(String tuPian3) {
		TuPian3 = tuPian3;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public String getGroupCode() {
		return GroupCode;
	}
	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
	}
	public String getVideoSpecialID() {
		return VideoSpecialID;
	}
	public void setVideoSpecialID(String videoSpecialID) {
		VideoSpecialID = videoSpecialID;
	}
	public String getVideoSpecialTitle() {
		return VideoSpecialTitle;
	}
	public void setVideoSpecialTitle(String videoSpecialTitle) {
		VideoSpecialTitle = videoSpecialTitle;
	}
	public String getTuPian() {
		return TuPian;
	}
	public void setTuPian(String tuPian) {
		TuPian = tuPian;
	}
	public int getNewTop() {
		return NewTop;
	}
	public void setNewTop(int newTop) {
		NewTop = newTop;
	}
	public int getCoursewareUMoney() {
		return CoursewareUMoney;
	}
	public void setCoursewareUMoney(int coursewareUMoney) {
		CoursewareUMoney = coursewareUMoney;
	}
	public int getIsPay() {
		return IsPay;
	}
	public void setIsPay(int isPay) {
		IsPay = isPay;
	}
	
}
