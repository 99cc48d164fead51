/*
 * Describes one app release as four strings: version number, forced-update flag, update notes and
 * download URI. Each has a plain getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 版本信息
 */
public class Version extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String OrderIndex;//版本号
    private String IsMust;//是否强制更新 1-强制
    private String Memo;//更新说明
    private String Uri;//下载地址

    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }

    /**
     * Returns the raw string; per the field note, "1" marks a forced update, so compare it as
     * text.
     */
    public String getIsMust() {
        return IsMust;
    }

    public void setIsMust(String isMust) {
        IsMust = isMust;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }
}
