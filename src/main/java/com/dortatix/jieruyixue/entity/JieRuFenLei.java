package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 字典项（介入分类、职称、科室）
 */
public class JieRuFenLei extends BaseEntity {

    /**
     * ID has no getter. Callers use Name and Value.
     */
    private String ID;
    private String Name;
    private String Value;
    /** Not sent by the server: the choice made on screen. */
    private boolean selected;

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
