/*
 * Holds one news comment as a Serializable value: its id, text, time, author and the ZiXunID it
 * belongs to, each with a plain getter and setter.
 */
package com.dortatix.jieruyixue.bean;

import java.io.Serializable;

/**
 * 资讯评论（旧版）
 */
public class PingJIa implements Serializable {
    /**
     * The version id is fixed, so Java serialization checks this value instead of one computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private int ID;
    private String PingJiaNeiRong;//评论内容
    private String PingJiaShiJian;//评论时间
    private int ZiXunID;
    private String PingJiaXingMing;//评论人

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPingJiaNeiRong() {
        return PingJiaNeiRong;
    }

    public void setPingJiaNeiRong(String pingJiaNeiRong) {
        PingJiaNeiRong = pingJiaNeiRong;
    }

    public String getPingJiaShiJian() {
        return PingJiaShiJian;
    }

    public void setPingJiaShiJian(String pingJiaShiJian) {
        PingJiaShiJian = pingJiaShiJian;
    }

    public int getZiXunID() {
        return ZiXunID;
    }

    public void setZiXunID(int ziXunID) {
        ZiXunID = ziXunID;
    }

    public String getPingJiaXingMing() {
        return PingJiaXingMing;
    }

    public void setPingJiaXingMing(String pingJiaXingMing) {
        PingJiaXingMing = pingJiaXingMing;
    }
}
