/*
 * Data holder on BaseEntity for one record with text, two numeric fields and chat-room
 * identifiers; every field has a plain getter and setter with no validation or derived values.
 * Strings stay null and numbers stay zero until their setters run.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class ZhiBo extends BaseEntity {

	private String ID;
	private String Address;
	private String CustomerName;
	private String CustomerPic;
	private String HomeNO;
	private String LableName;
	/**
	 * LookCount is an int while PlayCount and OnlineNumber below are Strings, so counts from these
	 * fields cannot be compared or added without parsing.
	 */
	private int LookCount;
	/**
	 * Stored as double, so decimal amounts are subject to binary rounding; for example 0.1 plus
	 * 0.2 gives 0.30000000000000004, which matters if this is summed or compared for equality.
	 */
	private double Pice;
	private String Image;
	private String Title;
	/**
	 * VideoUri and MemoUri are held as raw text; no URI parsing or checks happen here.
	 */
	private String VideoUri;
	private String MemoUri;
	private String PlayCount;
	private String OnlineNumber;
	/**
	 * ChatRoomsID and ChatRoomsName are set independently; nothing here keeps them matching.
	 */
	private String ChatRoomsID;
	private String ChatRoomsName;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getCustomerPic() {
		return CustomerPic;
	}
	public void setCustomerPic(String customerPic) {
		CustomerPic = customerPic;
	}
	public String getHomeNO() {
		return HomeNO;
	}
	public void setHomeNO(String homeNO) {
		HomeNO = homeNO;
	}
	public String getLableName() {
		return LableName;
	}
	public void setLableName(String lableName) {
		LableName = lableName;
	}
	public int getLookCount() {
		return LookCount;
	}
	public void setLookCount(int lookCount) {
		LookCount = lookCount;
	}
	
	public double getPice() {
		return Pice;
	}
	public void setPice(double pice) {
		Pice = pice;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getVideoUri() {
		return VideoUri;
	}
	public void setVideoUri(String videoUri) {
		VideoUri = videoUri;
	}
	public String getMemoUri() {
		return MemoUri;
	}
	public void setMemoUri(String memoUri) {
		MemoUri = memoUri;
	}
	public String getPlayCount() {
		return PlayCount;
	}
	public void setPlayCount(String playCount) {
		PlayCount = playCount;
	}
	public String getOnlineNumber() {
		return OnlineNumber;
	}
	public void setOnlineNumber(String onlineNumber) {
		OnlineNumber = onlineNumber;
	}
	public String getChatRoomsID() {
		return ChatRoomsID;
	}
	public void setChatRoomsID(String chatRoomsID) {
		ChatRoomsID = chatRoomsID;
	}
	public String getChatRoomsName() {
		return ChatRoomsName;
	}
	public void setChatRoomsName(String chatRoomsName) {
		ChatRoomsName = chatRoomsName;
	}
	
	
}
