/*
 * Bean extending BaseEntity for one notice: id, type name, title, abstract, full content, creation
 * time and an int state. Getters and setters pass values straight through with no checks. Unset
 * Strings are null and State is 0.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class Notice extends BaseEntity {
    private String ID;
    private String RTypeName;
    private String NoticeTitle;
    private String NoticeAbstract;
    private String NoticeContent;
    /**
     * CreTime is a String, so its date format is whatever the caller set; its accessors sit at the
     * end of the class, after those for State.
     */
    private String CreTime;
    private int State;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRTypeName() {
        return RTypeName;
    }

    /**
     * Uses this.RTypeName because the parameter has the field's name; getRTypeName maps to the
     * JavaBeans property RTypeName, not rTypeName.
     */
    public void setRTypeName(String RTypeName) {
        this.RTypeName = RTypeName;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getNoticeAbstract() {
        return NoticeAbstract;
    }

    public void setNoticeAbstract(String noticeAbstract) {
        NoticeAbstract = noticeAbstract;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCreTime() {
        return CreTime;
    }

    public void setCreTime(String creTime) {
        CreTime = creTime;
    }
}
