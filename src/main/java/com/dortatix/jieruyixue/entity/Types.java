/*
 * Carries one category or dictionary entry as strings: ID, name, value, icon URI and group code.
 * It also keeps a selected flag that lives only on the client. Every accessor just reads or writes
 * its own field, so nothing is validated or derived.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.io.Serializable;

/**
 * 分类（类型、字典项）
 */
public class Types extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ID;
    private String Name;//分类名称
    private String Value;//分类值
    private String ImageUri;//分类图标
    private String GroupCode;//所属栏目
    /** Not sent by the server: the choice made on screen. */
    private boolean selected;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public String getImageUri() {
        return ImageUri;
    }

    /**
     * False for every new instance until setSelected(true) is called.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(String value) {
        Value = value;
    }
}
