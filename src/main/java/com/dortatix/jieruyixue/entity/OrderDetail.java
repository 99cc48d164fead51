/*
 * Bean extending BaseEntity for one order line: ids, commodity name and picture, quantity and
 * three prices. All nine fields are Strings that their accessors pass through unchanged, so
 * callers parse them before any arithmetic.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class OrderDetail extends BaseEntity {


    private String DetailID;
    /**
     * Each line carries its own OrderNO, and nothing here keeps it equal to the OrderNO of an
     * Order that holds this line.
     */
    private String OrderNO;
    private String CommodityName;
    private String CommodityPic1;
    /**
     * Number is text, so a quantity such as "2" must go through Integer.parseInt before it is
     * multiplied by a parsed price; a blank value makes that call throw NumberFormatException.
     */
    private String Number;
    private String PromotionPrice;
    private String UPrice;
    private String MoneyPrice;
    private String CommodityID;


    public String getDetailID() {
        return DetailID;
    }

    public void setDetailID(String detailID) {
        DetailID = detailID;
    }
    
    public String getOrderNO() {
		return OrderNO;
	}
	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}
	public String getCommodityName() {
        return CommodityName;
    }

    public void setCommodityName(String commodityName) {
        CommodityName = commodityName;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPromotionPrice() {
        return PromotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        PromotionPrice = promotionPrice;
    }

    public String getUPrice() {
        return UPrice;
    }

    /**
     * Uses this.UPrice because the parameter shadows the field; the property seen through
     * getUPrice is UPrice.
     */
    public void setUPrice(String UPrice) {
        this.UPrice = UPrice;
    }

    public String getCommodityPic1() {
        return CommodityPic1;
    }

    public void setCommodityPic1(String commodityPic1) {
        CommodityPic1 = commodityPic1;
    }

    public String getMoneyPrice() {
        return MoneyPrice;
    }

    public void setMoneyPrice(String moneyPrice) {
        MoneyPrice = moneyPrice;
    }

    public String getCommodityID() {
        return CommodityID;
    }

    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

}
