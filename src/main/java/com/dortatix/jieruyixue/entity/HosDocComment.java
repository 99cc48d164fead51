/*
 * Mutable bean extending BaseEntity for one evaluation entry: who wrote it, the text, when and
 * from which device it was written, a star value and an IsRole flag. Each getter returns its field
 * unchanged and each setter overwrites it, with no checks. String fields start null and the two
 * ints start at 0.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class HosDocComment extends BaseEntity {
    private String EvaluationID;
    private String CustomerID;
    private String CustomerName;
    private String CustomerPic;
    private String Content;
    /**
     * EvaluationTime is stored as a String, so no date parsing or time-zone handling happens here;
     * sorting entries by it compares text, not instants.
     */
    private String EvaluationTime;
    private String EvaluateDevice;
    /**
     * Star and IsRole are unchecked ints; a bean whose setters were never called reads 0 for both.
     */
    private int Star;
    private int IsRole;

    public String getEvaluationID() {
        return EvaluationID;
    }

    public void setEvaluationID(String evaluationID) {
        EvaluationID = evaluationID;
    }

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

    public String getCustomerPic() {
        return CustomerPic;
    }

    public void setCustomerPic(String customerPic) {
        CustomerPic = customerPic;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getEvaluationTime() {
        return EvaluationTime;
    }

    public void setEvaluationTime(String evaluationTime) {
        EvaluationTime = evaluationTime;
    }

    public String getEvaluateDevice() {
        return EvaluateDevice;
    }

    public void setEvaluateDevice(String evaluateDevice) {
        EvaluateDevice = evaluateDevice;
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
}
