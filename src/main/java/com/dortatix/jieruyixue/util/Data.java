/*
 * Process-wide static holder for values shared between screens: three fixed Type_ strings, a
 * primitive refresh flag, two boxed refresh flags and the mutable strings OrderNO, Phone, DocID,
 * Type, ServiceType and postId. Every setter overwrites the one shared value seen by all callers,
 * and nothing is persisted. Each mutable string starts out as a name-like default, e.g. getPhone()
 * returns "Phone" until setPhone is called.
 */
package com.dortatix.jieruyixue.util;

public class Data {
    /**
     * The three Type_ strings have getters only and keep these values.
     */
    private static String Type_recharge = "Type_recharge";
    private static String Type_consult = "Type_consult";
    private static String Type_shop = "Type_shop";

    public static String getType_recharge() {
        return Type_recharge;
    }

    public static String getType_consult() {
        return Type_consult;
    }

    public static String getType_shop() {
        return Type_shop;
    }

    public static boolean getRefresh() {
        return Refresh;
    }

    public static void setRefresh(boolean refresh) {
        Refresh = refresh;
    }

    private static boolean Refresh = false;
    /**
     * Boxed Boolean, so the setter accepts null and a caller unboxing the getter result would then
     * throw NullPointerException.
     */
    private static Boolean is_home_refresh = false;
    private static Boolean is_list_refresh = false;
    private static String OrderNO = "OrderNO";

    public static String getOrderNO() {
        return OrderNO;
    }

    public static void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    private static String Phone = "Phone";

    public static String getPhone() {
        return Phone;
    }

    public static void setPhone(String phone) {
        Phone = phone;
    }

    private static String DocID = "DocID";

    public static String getDocID() {
        return DocID;
    }

    public static void setDocID(String docID) {
        DocID = docID;
    }


    public static String getType() {
        return Type;
    }

    public static void setType(String type) {
        Type = type;
    }

    private static String Type = "Type";

    public static Boolean getIs_home_refresh() {
        return is_home_refresh;
    }

    public static void setIs_home_refresh(Boolean is_home_refresh) {
        Data.is_home_refresh = is_home_refresh;
    }

    public static Boolean getIs_list_refresh() {
        return is_list_refresh;
    }

    public static void setIs_list_refresh(Boolean is_list_refresh) {
        Data.is_list_refresh = is_list_refresh;
    }

    private static String ServiceType = "ServiceType";

    public static String getServiceType() {
        return ServiceType;
    }

    public static void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    private static String postId = "PostID";

    public static String getPostId() {
        return postId;
    }

    public static void setPostId(String postId) {
        Data.postId = postId;
    }
}
