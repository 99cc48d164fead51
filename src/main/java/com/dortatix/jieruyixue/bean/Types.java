/*
 * Adds Group and OrderIndex strings to entity.Types.
 */
package com.dortatix.jieruyixue.bean;

/**
 * 分类（旧版名称），即 entity.Types，另有分组信息
 */
public class Types extends com.dortatix.jieruyixue.entity.Types {
    private static final long serialVersionUID = 1L;
    private String Group;
    private String OrderIndex;

    /**
     * Accepts a numeric id and stores its decimal text through the parent's String setter, so 12
     * becomes "12".
     */
    public void setID(int ID) {
        setID(String.valueOf(ID));
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }
}
