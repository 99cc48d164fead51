/*
 * Mutable holder for one product record: identifiers, names, picture paths, three price fields,
 * counters, a picture list and two flags, each reached through a plain getter and setter. No
 * method validates or derives anything, so every value is exactly what was last set. A missing
 * string or list reads null, and a missing number reads 0. The isSelected flag sits beside the
 * record data as a bean-style boolean property.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

/**
 * 商品
 *
 */
public class Product extends BaseEntity {

    private String ID;//ID
    private String CommodityID;//商品编号
    private String Name;//商品名称
    private String Pic;//商品图片
    private String Pic1;//商品图片专门用作于问诊
    private String ExchangeID;//兑换(赠送)编号
    /**
     * PromotionPrice and MoneyPrice are binary doubles. Summing them can show results such as
     * 0.30000000000000004 for 0.1 plus 0.2.
     */
    private double PromotionPrice;//优惠价
    private double MoneyPrice;//金额价格
    /**
     * UPrice is an int kept apart from the two double prices. Nothing here links or converts
     * between them.
     */
    private int UPrice;//U币
    private int EvaluateCount;//评价数量
    private int SaleCount;//销售量
    private String Describe;//商品描述
    /**
     * setPicList stores the given list reference itself, so later edits to that list show through
     * getPicList. It is null until set.
     */
    private List<Ppt> PicList;//图片集合
    private String DescribeHtml;//HTML描述
    /**
     * IsCollection is an int flag rather than a boolean. Any int is accepted, and an unset
     * instance reads 0.
     */
    private int IsCollection;//是否收藏 1收藏 0没收藏
    private int Number;

    /**
     * With accessors isSelected() and setSelected(), JavaBeans tooling sees a boolean property
     * named selected. It defaults to false.
     */
    private boolean isSelected;//是否被选中

    public String getExchangeID() {
        return ExchangeID;
    }

    public void setExchangeID(String exchangeID) {
        ExchangeID = exchangeID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public double getPromotionPrice() {
        return PromotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        PromotionPrice = promotionPrice;
    }

    public double getMoneyPrice() {
        return MoneyPrice;
    }

    public void setMoneyPrice(double moneyPrice) {
        MoneyPrice = moneyPrice;
    }

    public int getUPrice() {
        return UPrice;
    }

    public void setUPrice(int UPrice) {
        this.UPrice = UPrice;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCommodityID() {
        return CommodityID;
    }

    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

    public List<Ppt> getPicList() {
        return PicList;
    }

    public void setPicList(List<Ppt> picList) {
        PicList = picList;
    }

    public String getDescribeHtml() {
        return DescribeHtml;
    }

    public void setDescribeHtml(String describeHtml) {
        DescribeHtml = describeHtml;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public String getPic1() {
        return Pic1;
    }

    public void setPic1(String pic1) {
        Pic1 = pic1;
    }
}
