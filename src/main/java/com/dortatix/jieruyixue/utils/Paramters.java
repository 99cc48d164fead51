/*
 * Shared constants for the app: server category keys, parallel title and icon resources for twelve
 * grid entries, the server base path, payment and sharing identifiers, paging and phone-number
 * settings, preference and dictionary keys, and request and message codes. Every field declared in
 * an interface is implicitly public static final, so the explicit modifiers on some lines change
 * nothing and all values are compile-time constants.
 */
package com.dortatix.jieruyixue.utils;

import com.dortatix.jieruyixue.R;

public interface Paramters {
    // 百度地图key
    public static final String BAIDU_MAP_KEY = "baiduMapKey";
    String YIXUEKEJIAN = "MedicalCourseware";   // 医学课件
    String SHIPINGJIANGZ = "VideoLectures";  	// 视频讲座
    String YIXUEWENXIAN = "MedicalLiterature";          // 医学文献
    String XUEGUANJIEPAO = "VascularAnatomy";   // 血管解剖
    String YIXUEHUIYI = "MedicalCongress";  // 医学会议
    String JIBINGZENGLIAO = "DiseaseDiagnosis";    // 疾病诊疗
    String GUIFANZHINAN = "StandardGuide";                 //规范指南
    String QIXIEHAOCAI = "EquipmentSupplies";  // 器械耗材
    String XINWENZIXUN = "NewType";  // 新闻资讯
    String ZHUANTISHIPIN="VideoLecturesSpecial";//专题视频
    String KEPUXUANJIAO = "PopularScience";  // 科普宣教
    String FALVFAGUI = "LawsRegulations";  // 法律法规

    /**
     * Holds 1 to 12, matching the twelve entries in titles and icons.
     */
    int[] mainicons = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    // 标题
    public static final int[] titles ={R.string.yxkejian,R.string.shipingjz,
            R.string.yixuewenx,R.string.xueguanjp,
            R.string.yixuehuiyi,R.string.jibingzl,
            R.string.guihuan,R.string.qixiehaocai,
            R.string.xinwenzix,R.string.yixueshangc,
            R.string.aixingongc,R.string.yxjituan};

    // ICON
    public static final int[] icons = {R.drawable.icon_kejian,R.drawable.icon_shipingjz,
            R.drawable.icon_yixuewenx,R.drawable.icon_xueguanjp,
            R.drawable.icon_yixuehuiyi,R.drawable.icon_jibingzl,
            R.drawable.icon_guihuan,R.drawable.icon_qixiehaocai,
            R.drawable.icon_xinwenzix,R.drawable.icon_yixueshangc,
            R.drawable.icon_aixingongc,R.drawable.icon_jituan};

    /**
     * Java IP地址
     */
    public static final String IP_FOR_JAVA = "http://203.0.113.1:7023/";
    /**
     * Java服务器端地址
     */
    public static final String SERVER_FOR_JAVA = IP_FOR_JAVA + "/App/";

    String API_KEY = "YOUR_API_KEY";
    String JIAMI_KEY = "YOUR_ENCRYPT_KEY";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";

    String TEL = "400-000-0000";



    public static final int PAGE_SIZE = 10;
    /**
     * Matches a whole input of exactly eleven digits whose first digit is 1, because ^ and $
     * anchor both ends. Ten or twelve digits, or any other leading digit, fail.
     */
    public static final String PHONE_ZE = "^1[0-9]{10}$";
    //是否第一次使用app
    String APP_FIRST = "first_pref";
    //科室，医院信息
    String KESHI = "InterventionalType";
    String YIYUAN = "HospitalDepType";
    String ZHICHENG = "ClassificationType";


    //支付方式
    public static final String[] PAY_ITEMS = {"余额支付", "支付宝支付", "微信支付","取消"};

    String ZHUANYESHIPIN="VideoLecturesMajor";//专业视频


    int SIZE = 7;
    /**
     * Index 0 is male and 1 is female, so a selected position maps straight to these labels.
     */
    public static final String[] SEXS = new String[] {"男", "女"};


    /**
     * Request codes run from 101 to 112 with 112 placed out of order further down. A new code must
     * avoid this whole range to stay distinct.
     */
    int CHOOSE_TIME = 101;  //选择时间


    int CHOOSE_ADDR = 102;        // 选择我的收货地址
    int CHOOSE_ADDR_MAP = 103;   //选择地图上的地址
    int ADD_ADDR = 104;           // 添加收货地址
    int EDIT_ADDR = 105;          //编辑收货地址


    int CHOOSE_BJS = 106;              // 选择笔记数列表

    int VIEW_BJS = 107;      //查看笔记本;

    int CHOOSE_CITY = 108;       // 选择城市

    int CHOOSE_DJQ = 109;       // 选择代金券

    int CHOOSE_DJQ_FOR_FUWU = 112;    // 选择代金券(服务订单)

    int ORDER_DETAIL=110;

    int ORDER_COMMENT = 111;
    int HANDLER_SETLOCATION = 0x02;

    /**
     * Equals the platform's connectivity-change broadcast action string, so it can be used to
     * filter for network state changes.
     */
    String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final int INITLISTVIEW = 0x6;


}
