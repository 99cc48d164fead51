/*
 * Holds an image captcha: its ID and the picture encoded as a Base64 string. It has only plain
 * getters and setters and derives nothing.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 图片验证码
 */
public class TuPianYanZhengMa extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String ImgID;//验证码编号
    private String Base64StringImage;//图片（Base64）

    public String getImgID() {
        return ImgID;
    }

    public void setImgID(String imgID) {
        ImgID = imgID;
    }

    public String getBase64StringImage() {
        return Base64StringImage;
    }

    public void setBase64StringImage(String base64StringImage) {
        Base64StringImage = base64StringImage;
    }
}
