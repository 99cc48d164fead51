/*
 * BaseEntity subclass for one comment record. It holds resource ID, title and content, a time
 * string, the customer's ID, name and picture, an EvaluateDevice string, an IsRole int, like and
 * evaluate counts, an IsLike int and a NewEvaluateCustomerName. Each field has one getter and
 * setter that read or write it directly, with no checks or derived values.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class Comment extends BaseEntity {

    private String ID;
    private String ResourcesID;
    private String ResourcesTitle;
    private String ResourcesContent;
    /**
     * Time is kept as a string, so any formatting or parsing is left to the caller.
     */
    private String Time;
    private String CustomerID;
    private String CustomerName;
    private String CustomerPic;
    private String EvaluateDevice;
    /**
     * IsRole and IsLike are ints rather than booleans, so callers compare numbers.
     */
    private int IsRole;
    private int LikeCount;
    /**
     * Holds a single name as a string, not a list of names.
     */
    private String NewEvaluateCustomerName;
    private int EvaluateCount;
    private int IsLike;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // this. is required because the parameter has exactly the field's name. The other setters
        // differ by case and assign directly.
        this.ID = ID;
    }

    public String getResourcesID() {
        return ResourcesID;
    }

    public void setResourcesID(String resourcesID) {
        ResourcesID = resourcesID;
    }

    public String getResourcesTitle() {
        return ResourcesTitle;
    }

    public void setResourcesTitle(String resourcesTitle) {
        ResourcesTitle = resourcesTitle;
    }

    public String getResourcesContent() {
        return ResourcesContent;
    }

    public void setResourcesContent(String resourcesContent) {
        ResourcesContent = resourcesContent;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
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

    public String getEvaluateDevice() {
        return EvaluateDevice;
    }

    public void setEvaluateDevice(String evaluateDevice) {
        EvaluateDevice = evaluateDevice;
    }

    public int getIsRole() {
        return IsRole;
    }

    public void setIsRole(int isRole) {
        IsRole = isRole;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        // Stores whatever int it is given, and nothing here adjusts IsLike or EvaluateCount along
        // with it.
        LikeCount = likeCount;
    }

    public String getNewEvaluateCustomerName() {
        return NewEvaluateCustomerName;
    }

    public void setNewEvaluateCustomerName(String newEvaluateCustomerName) {
        NewEvaluateCustomerName = newEvaluateCustomerName;
    }

    public int getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }
}
