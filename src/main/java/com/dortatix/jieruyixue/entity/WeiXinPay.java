/*
 * Declares no fields beyond serialVersionUID; anything it carries is inherited from BaseEntity.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 微信支付单（WeiXinPayResult 的 JsonData），交给 WxPayUtil.WXPay。
 */
public class WeiXinPay extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
