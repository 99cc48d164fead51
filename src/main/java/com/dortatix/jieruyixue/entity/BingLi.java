/*
 * BaseEntity subclass for one item holding a case ID, a title, an image, an IsMy int and a list of
 * TieZiImage entries.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class BingLi extends BaseEntity {

    private String CaseID;
    private String CaseTitle;
    private String Image;
    private int IsMy;
    /**
     * The field is named List, the same as the type java.util.List. setList's parameter uses the
     * imported List, which is the same type.
     */
    private java.util.List<TieZiImage> List;

    public String getCaseID() {
        return CaseID;
    }

    public void setCaseID(String caseID) {
        CaseID = caseID;
    }

    public String getCaseTitle() {
        return CaseTitle;
    }

    public void setCaseTitle(String caseTitle) {
        CaseTitle = caseTitle;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getIsMy() {
        return IsMy;
    }

    public void setIsMy(int isMy) {
        IsMy = isMy;
    }

    public java.util.List<TieZiImage> getList() {
        return List;
    }

    public void setList(List<TieZiImage> list) {
        List = list;
    }
}
