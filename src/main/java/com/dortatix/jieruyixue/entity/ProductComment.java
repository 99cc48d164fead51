/*
 * One product review as listed: reviewer name and picture, text, time as a string, star level and
 * attached pictures; read through getters only.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

/**
 * 商品评价（EVALUATECOMMDITY 提交的星级、内容和图片，加上评价人）
 */
public class ProductComment extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String ID;
    private String CustomerName;//评价人
    private String CustomerPic;//评价人头像
    private String Content;//评价内容
    private String EvaluationTime;//评价时间
    private int StartLevel;//星级
    /**
     * Attached pictures as UploadPic items; nothing here initialises the list, so it is null
     * unless it was filled in.
     */
    private List<UploadPic> PicList;//评价图片

    public String getCustomerName() {
        return CustomerName;
    }

    public String getCustomerPic() {
        return CustomerPic;
    }

    public String getContent() {
        return Content;
    }

    public String getEvaluationTime() {
        return EvaluationTime;
    }

    public int getStartLevel() {
        return StartLevel;
    }

    public List<UploadPic> getPicList() {
        return PicList;
    }
}
