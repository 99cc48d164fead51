/*
 * Holds a single KeyWord string with a getter and setter. It stays null until setKeyWord is
 * called.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 热搜
 *
 */
public class ReSou extends BaseEntity {
    private String KeyWord;//关键字

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

}
