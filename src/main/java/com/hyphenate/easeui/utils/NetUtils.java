/*
 * HOST ends with a slash and the paths start without one, so concatenating them gives a full URL.
 */
package com.hyphenate.easeui.utils;

public class NetUtils {


    public static String HOST = "http://www.app-server.example:7023/";

    /**
     * 根据环信id获取患者基本信息
     */
    public static String GET_USER_INFO_BY_HXID = "api/IM/GetCustomerInfoByID";
    //添加患者备注
    public static String ADDCUSTOMEMEMO = "api/IM/AddCustomeMemo";


}
