/*
 * Mutable bean extending BaseEntity for one order: identifiers, amounts, time and state, invoice
 * choices, consignee and address fields, and a LstOrderDetail list of OrderDetail lines. Getters
 * and setters pass values through unchanged, so no total is computed from the detail lines and no
 * field is tied to another. Unset Strings and the list are null, and unset numbers are 0 or 0.0.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class Order extends BaseEntity {

    private String OrderID;
    private String OrderNO;
    /**
     * PayMoneyAmount is a double while PayUAmount is a String, so combining them needs a parse,
     * e.g. Double.parseDouble("12.5"), which throws NumberFormatException on text that is not a
     * number.
     */
    private double PayMoneyAmount;
    private String PayUAmount;
    private String OrderTime;
    /**
     * OrderState and InvoiceType are plain ints with no named constants here, so their meaning
     * comes from the code that sets them; an unset order reads 0.
     */
    private int OrderState;
    private String PayTypeName;

    /**
     * IsInvoice is an int flag; the invoice header and detail are stored whatever its value,
     * because no setter looks at another field.
     */
    private int IsInvoice;
    private int InvoiceType;
    private String InvoiceHeader;
    private String InvoiceDetail;

    private String ConsigneeName;
    /**
     * The getter and setter keep the lower-case p of Consigneephone, so the bean property is
     * consigneephone.
     */
    private String Consigneephone;
    private String DetailAddress;
    private String ExpressUrl;
    private String Province;
    private String City;
    private String County;

    /**
     * Null until setLstOrderDetail runs; the getter returns that same list, so changes made
     * through it alter this order's lines.
     */
    private List<OrderDetail> LstOrderDetail;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public void setOrderState(int orderState) {
        OrderState = orderState;
    }

    public void setPayMoneyAmount(double payMoneyAmount) {
        PayMoneyAmount = payMoneyAmount;
    }

    public void setPayUAmount(String payUAmount) {
        PayUAmount = payUAmount;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public void setLstOrderDetail(List<OrderDetail> lstOrderDetail) {
        LstOrderDetail = lstOrderDetail;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public int getOrderState() {
        return OrderState;
    }

    public double getPayMoneyAmount() {
        return PayMoneyAmount;
    }

    public String getPayUAmount() {
        return PayUAmount;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public List<OrderDetail> getLstOrderDetail() {
        return LstOrderDetail;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public int getIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(int isInvoice) {
        IsInvoice = isInvoice;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    public String getInvoiceHeader() {
        return InvoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        InvoiceHeader = invoiceHeader;
    }

    public String getInvoiceDetail() {
        return InvoiceDetail;
    }

    public void setInvoiceDetail(String invoiceDetail) {
        InvoiceDetail = invoiceDetail;
    }

    public String getConsigneeName() {
        return ConsigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }

    public String getConsigneephone() {
        return Consigneephone;
    }

    public void setConsigneephone(String consigneephone) {
        Consigneephone = consigneephone;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public String getExpressUrl() {
        return ExpressUrl;
    }

    public void setExpressUrl(String expressUrl) {
        ExpressUrl = expressUrl;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }
}
