/*
 * BaseEntity subclass for one label: an ID, a LableName, a DictID, a Memo, a list of Ppt items and
 * an isSelected flag, each behind its own accessors.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class FeiLeiBiaoQian extends BaseEntity {

    private String ID;
    private String LableName;
    private String DictID;
    private String Memo;
    /**
     * isSelected is the only boolean here and uses the isSelected/setSelected accessor form.
     */
    private boolean isSelected;
    private List<Ppt> PicList;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLableName() {
        return LableName;
    }

    public void setLableName(String lableName) {
        LableName = lableName;
    }

    public String getDictID() {
        return DictID;
    }

    public void setDictID(String dictID) {
        DictID = dictID;
    }



    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this entity.
     */
    public List<Ppt> getPicList() {
        return PicList;
    }

    public void setPicList(List<Ppt> picList) {
        PicList = picList;
    }
}
