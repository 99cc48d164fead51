package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 分类（FenLeiListResult 的元素）
 */
public class FenLei extends BaseEntity {
}
