/*
 * Holds one picture entry: five strings and an int wait time, each behind a getter and setter that
 * do no checks or conversion. It also implements Serializable directly and fixes serialVersionUID
 * at 1L, which keeps the stream class identity stable across compatible field changes.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.io.Serializable;

public class Ppt extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ID;//广告编号
    private String Uri;
    private String Title;//图片名称
    private String ThumImg;//图片路径
    private String Href;//广告地址链接
    /**
     * ADTime is a plain int with no unit handling here. An instance whose setADTime was never
     * called reports 0.
     */
    private int ADTime;//等待时间

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getThumImg() {
        return ThumImg;
    }

    public void setThumImg(String thumImg) {
        ThumImg = thumImg;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    public int getADTime() {
        return ADTime;
    }

    public void setADTime(int ADTime) {
        this.ADTime = ADTime;
    }

}
