/*
 * BaseEntity subclass for one comment record. It holds an ID, the customer's name and picture,
 * content, an EvaluateDevice string, like and evaluate counts, an IsLike int, a
 * FatherCustomerName, a CTime string and a list of TieZiImage entries. Every field sits behind a
 * getter and setter that pass values through unchanged.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class CommentErJi extends BaseEntity {

    private String ID;
    private String CustomerName;
    private String CustomerPic;
    private String ResourcesContent;
    private String EvaluateDevice;
    private int LikeCount;
    private String FatherCustomerName;
    /**
     * CTime is a string, and setCTime needs this. because its parameter is spelled like the field.
     */
    private String CTime;
    /**
     * EvaluateCount and LikeCount are plain ints with no range check.
     */
    private int EvaluateCount;
    private int IsLike;
    /**
     * The field is named List while its type is java.util.List. The getter returns the stored list
     * object itself, not a copy.
     */
    private List<TieZiImage> List;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getResourcesContent() {
        return ResourcesContent;
    }

    public void setResourcesContent(String resourcesContent) {
        ResourcesContent = resourcesContent;
    }

    public String getEvaluateDevice() {
        return EvaluateDevice;
    }

    public void setEvaluateDevice(String evaluateDevice) {
        EvaluateDevice = evaluateDevice;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public String getFatherCustomerName() {
        return FatherCustomerName;
    }

    public void setFatherCustomerName(String fatherCustomerName) {
        FatherCustomerName = fatherCustomerName;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public int getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public List<TieZiImage> getList() {
        return List;
    }

    public void setList(List<TieZiImage> list) {
        List = list;
    }
}
