/*
 * Holds the server addresses the app calls, as public static strings. Each is built once, when the
 * class is initialized, by appending an endpoint path to one of three base addresses. HOST carries
 * the api/ segment and is the prefix for most endpoints. IP is the bare API host and is used here
 * only for the three payment notification addresses. IP_FOR_WEB is the website host and is used
 * for uploads and the information pages. There are no methods: callers read a field and hand it to
 * their own HTTP code, so a path changed here reaches every caller that reads that field.
 */
package com.dortatix.jieruyixue.util;

/**
 * Only static members are declared, so fields are read through the class name. The implicit public
 * constructor creates an object with no state of its own.
 */
public class URLs {

    //服务器地址
    public final static String HOST = "http://api.medportal.example/api/";
    public final static String IP = "http://api.medportal.example/";
    /**
     * Port 80 is the HTTP default, so the explicit :80 names the same server as leaving it out.
     * The trailing slash lets paths such as "Public/UploadImg" be appended directly. HOST, IP,
     * IP_FOR_WEB and VERSIONCODEURL are final compile-time constants, so Java copies their values
     * into other classes that read them directly; those classes must be recompiled after these
     * values change.
     */
    public final static String IP_FOR_WEB = "http://www.medportal.example:80/";
    /**
     * A complete address with its own query string, not derived from any base. Any extra parameter
     * must be joined with an ampersand rather than a second question mark.
     */
    public final static String VERSIONCODEURL = "http://appdown.updates.example/Admin/AppPros/GetAppVersion?Appid=YOUR_APP_ID";

    /******************************** 官网接口 ***************************************/
    public static String UPLOADIMG =IP_FOR_WEB+"Public/UploadImg";
    public static String UPLOADVIDEO =IP_FOR_WEB+"Public/UploadVideo";

    /******************************** 官网接口 ***************************************/
    /*****************************官网接口***********************************************/
    //官网
    public static String BRIEFINFOINDEX = IP_FOR_WEB+"/Web/BaseInfo/BriefInfoIndex"; //关于我们接口
    /**
     * These information pages sit on the website base rather than HOST. Moving them to the API
     * host means switching the prefix, not just the path.
     */
    public static String STATEMENTINFOINDEX = IP_FOR_WEB+"/Web/BaseInfo/StatementInfoIndex"; // 版权声明接口
    /**
     * The service agreement and privacy policy are separate BaseInfo actions. A screen showing
     * both needs two requests.
     */
    public static String FUWUXIEYI = IP_FOR_WEB+"/Web/BaseInfo/ServiceAgreement"; // 服务协议接口
    public static String YINSIZHENGCE = IP_FOR_WEB+"/Web/BaseInfo/PrivacyPolicy"; // 隐私政策接口
    /*****************************官网接口***********************************************/
    /*****************************首页接口***********************************************/
    public static String GETADPIC = HOST+"Public/GetADPic"; //首页轮播图
    /**
     * Shares the HOST prefix with GETADPIC. Only the controller and action text after the prefix
     * tell the two apart.
     */
    public static String GETPOSTVIDEOPARA = HOST+"public/GetPostVideoPara"; //发帖子视频参数
    /*****************************首页接口***********************************************/

        /*****************************登陆注册接口***********************************************/
    public static String REG = HOST+"Customer/CreateCustomer"; //创建客户
    /**
     * Registration, password change and password recovery are three different Customer actions.
     * Swapping these fields would send a request to the wrong action without any compile-time
     * error.
     */
    public static String MODIFY_PSW= HOST+"Customer/ModifyCustomer"; //修改密码
    public static String UPDATA_PSW= HOST+"Customer/UpadtePassword"; //忘记密码（找回密码）
    /**
     * Changing the phone number is its own action, separate from the general profile change in
     * MODIFY_PSW.
     */
    public static String UPDATEPHONE= HOST+"Customer/UpdatePhone"; //修改手机
    /**
     * Login sits under the Users controller, while the registration and password actions above sit
     * under Customer.
     */
    public static String LOGIN = HOST+"Users/UserLogin";    //登录
    public static String GETCODE = HOST+"Public/GetVerificationCode";    //获取手机验证码
    /**
     * The image code and the phone code are fetched from two different Public actions.
     */
    public static String GETIMAGECODE = HOST+"Public/GetImageCode";     //获取图形验证码
        /*****************************登陆注册接口***********************************************/

        /*****************************资讯接口***********************************************/
    public static String GETLUNBO = HOST+"News/RepeatPic";    //获取轮播图信息
    /**
     * GETADPIC in the home block also fetches carousel pictures, but from the Public controller
     * rather than News.
     */
    public static String GETITEMLIST = HOST+"News/ItemList";    //右划菜单条目接口
    public static String LATESTNEWLIST = HOST+"News/LatestNewList";    //最新接口
    public static String GETHOTLIST = HOST+"News/GetHotList";    //热搜和资讯
    /**
     * Reading the search history and clearing it are separate News actions.
     */
    public static String GETHISTORYLIST = HOST+"News/GetHistoryList";    //历史记录
    public static String DELHISTORYLIST = HOST+"News/DeleteSearch";    //清除历史记录
    public static String SPECIALINFOLIST = HOST+"News/SpecialInfoList";    //资讯列表 全部
    /**
     * Scoped to one special topic, unlike the general list in SPECIALINFOLIST.
     */
    public static String VIDEOLISTBYSPECIALID = HOST+"News/VideoListBySpecialID";    //资讯详情视频列表
    public static String SEARCHZIXUN = HOST+"News/SearchZiXun";    //搜索资讯
    public static String LABLEVALUELISTBYTYPEID = HOST+"News/LableValueListByTypeID";    //根据子标签ID获取资讯
    /**
     * Live video endpoints use the LiveVideo controller, while the rest of this block uses News.
     */
    public static String GETLIVEVIDEOLIST = HOST+"LiveVideo/GetLiveVideoList";    //获取直播列表
    /**
     * Shares the LiveVideo controller with GETLIVEVIDEOLIST and with ADDLIVEVIDEO in the patient
     * block.
     */
    public static String ADDPLAY = HOST+"LiveVideo/AddPlay";
    public static String ADDMEDICALCONGREEENROLL =HOST+"News/AddMedicalCongressEnroll";    //医学会议报名
    /**
     * This and the next field fetch detail-page recommendations. Their action names differ only by
     * the CaseCatalogue prefix, so check the full path before editing either one.
     */
    public static String GETOTHEREVALUATELISTBYFIRSTID = HOST+"News/GetOtherEvaluateListByFirstD"; //资讯详情下医生推荐
    public static String GETCASECATALOGUEOTHEREVALUATELISTBYFIRSTID = HOST+"News/GetCaseCatalogueOtherEvaluateListByFirstD"; //资讯详情下病例推荐
    /**
     * The purchase goes through a News action, not through the shop's payment endpoints further
     * down.
     */
    public static String PAYUMONEYBYKJ =HOST+"News/CoursewareConversion";    //课件详情，购买课件
    /**
     * The only endpoint in this block on the CompanyInfo controller.
     */
    public static String COMPANYINFOLIST = HOST+"CompanyInfo/CompanyInfoList";    //左划菜单  子菜单 列表
        /*****************************资讯接口***********************************************/

        /*****************************企业接口***********************************************/
    public static String GETTYPELIST = HOST+"News/TypeList";    //左划菜单  第一个为民营企业img
    /**
     * Every path in this block goes to the News controller, like the block above it.
     */
    public static String ADDLIKED= HOST+"News/AddLiked";   //点赞
    public static String GETNEWDETAIL = HOST+"News/GetNewDetail";    //资讯详情
    public static String GETNEWDETAILBYID = HOST+"News/GetNewDetailByID";    //资讯详情ID
    public static String ADDBROWSE = HOST+"News/AddBrowse";  //浏览量
    public static String ADDSHARE = HOST+"News/AddShare";  //视频分享量
    /**
     * One collection action is shared across content types. Changing this path affects every
     * screen that reads the field.
     */
    public static String ADDCOLLECTION = HOST+"News/AddCollection";  //视频收藏公用接口
    public static String COMMENTLIST = HOST+"News/EvaluateList";  //评论列表
    public static String GETNEWBYLABLE = HOST+"News/GetNewByLable"; //详情相关文章
    public static String RELEVANTVIEDOLIST = HOST+"News/RelevantViedoList"; //详情相关视频
    /**
     * Reading comments (COMMENTLIST) and creating one (this field) are separate News actions.
     */
    public static String CREATECOMMENT= HOST+"News/AddEvaluate";  //创建评论
        /*****************************企业接口***********************************************/

        /*****************************医馆接口***********************************************/
    public static String GETCUSTOMERREG = HOST+"Customer/GetCustomerReg"; //创建客户参数
    /**
     * Registration parameters, dictionaries and job posts are all read from the Customer
     * controller.
     */
    public static String GETDICLIST= HOST+"Customer/GetDictList"; //获取基本参数
    public static String GETDESKWORKLIST = HOST+"Customer/GetDeskWorkList";//从业岗位
    /**
     * SYSPROVINCE, SYSCITY, SYSAREA and SYSAREABYPROVINCE all sit under the System controller,
     * each with its own action.
     */
    public static String SYSAREABYPROVINCE = HOST+"System/SysAreaByProvince";//地址  市
    public static String SYSCITY = HOST+"System/SysCity";//读取市数据
    public static String SYSAREA = HOST+"System/SysArea";//读取区县数据
    /**
     * Despite the hospital label, the path goes to the Hospital controller's SearchList action.
     */
    public static String SEARCHHOSPITAL = HOST+"Hospital/SearchList";//查询 搜索医生列表
    public static String SYSPROVINCE = HOST+"System/SysProvince"; //读取省数据
    public static String HOSPITALCLEVEL = HOST+"Hospital/HospitalCLevel"; //读取医馆等级
        /*****************************医馆接口***********************************************/
        /*****************************好书接口***********************************************/
    public static String CASEITEMLIST= HOST+"CaseCatalogue/ItemList"; //获取详情接口
    /**
     * Case catalogue reads use the CaseCatalogue controller.
     */
    public static String CASECATALOGUELIST= HOST+"CaseCatalogue/CaseCatalogueList"; //获取病例
    public static String GETCASECATALOGUEDETAILS= HOST+"CaseCatalogue/GetCaseCatalogueDetails";//获取病例详情
        /*****************************好书接口***********************************************/
        /*****************************商城接口***********************************************/
    public static String GETSHOPPINGCART = HOST+"MallsInfo/GetShoppingCart";//购物车列表
    /**
     * The cart actions GETSHOPPINGCART, ADDSHOPPINGCART, DELETESHOPPINGCART and GETSHOPPINGCARTNUM
     * are all under MallsInfo.
     */
    public static String DELETESHOPPINGCART = HOST+"MallsInfo/DeleteShoppingCart";//清除购物车
    public static String ADDSHOPPINGCART = HOST+"MallsInfo/AddShoppingCart";//添加购物车
    public static String RECEIPTADDRESSLST = HOST+"MallsInfo/ReceiptAddressLst";//收货地址
    /**
     * Invoice, order creation, order detail and order amount are on the Order controller, not
     * MallsInfo.
     */
    public static String INVOICEDETAIL = HOST+"Order/InvoiceDetail"; //开票详情
    public static String CREATEORDER = HOST+"Order/CreateOrder"; //创建订单
    public static String GETORDERDETAILLST = HOST+"Order/OrderDetail";//订单详情
    /**
     * Exchange actions are on CommodityInfo, together with the product list and detail.
     */
    public static String COMMODIFYEXCHANGE = HOST+"CommodityInfo/CommodityExchange"; //兑换商品
    public static String COMMODITYINFOLIST = HOST+"CommodityInfo/CommodityInfoList";//商品列表
    public static String COMMODITYEXCHANGELIST = HOST+"CommodityInfo/CommodityExchangeList"; //兑换券列表
    public static String GETCOMMODITYATEGORYLIST = HOST+"MallsInfo/GetCommodityCategoryList";//商品列表类别列表
    public static String GETSHOPPINGCARTNUM = HOST+"MallsInfo/GetShoppingCartNum";//获取购物车数量
    public static String COMMODITYINFOBYID = HOST+"CommodityInfo/CommodityInfoByID";//商品详情
    public static String COMMODITYEVALUATE = HOST+"CommodityInfo/CommodityEvaluate";//商品评论列表
    public static String COLLECTIONCOMMDITY = HOST+"CommodityInfo/CollectionCommodity";//商品收藏
    public static String ORDERAMOUNT = HOST+"Order/OrderAmount"; //订单总金额
    /**
     * Adding, editing, deleting and setting the default address are four separate MallsInfo
     * actions.
     */
    public static String ADDRECEIPTADDRESS = HOST+"MallsInfo/AddReceiptAddress"; //添加地址
    public static String EDITRECEIPTADDRESS = HOST+"MallsInfo/EditReceiptAddress"; //编辑地址
    public static String DELETERECEIPTADDRESS = HOST+"MallsInfo/DeleteReceiptAddress"; //删除地址
    public static String SETRECEIPTADDRESS = HOST+"MallsInfo/SetDefaultAddress"; //设置默认地址
    /**
     * Shop orders have their own balance, WeChat and Alipay actions. Video services (SERVICE*PAY)
     * and recharges (CZ*PAY) use different ones, so each purchase kind must use its own set.
     */
    public static String BALANCEORDERPAY = HOST+"MallsInfo/BalanceOrderPay"; //余额支付
    public static String WXORDERPAY = HOST+"MallsInfo/WxOrderPay"; //微信支付
    public static String ALIORDERPAY = HOST+"MallsInfo/AliOrderPay"; //支付宝支付
        /*****************************商城接口***********************************************/

        /*****************************患者接口*************************************************/
    public static String AREACITY = HOST+"/Hospital/AreaCity"; //变更地区 获取当前定位城市和所有城市
    /**
     * Searching users here is separate from the doctor search in SEARCHHOSPITAL.
     */
    public static String CUSTOMERSEARCHLIST = HOST+"/Customer/SearchList";//搜索用户
    public static String HOSPITALDISEASE = HOST+"/Hospital/HospitalDisease"; //查询科室
    public static String HOSPITALDEPTYPE = HOST+"/Hospital/HospitalDepType"; //医生擅长疾病
    public static String CUSTOMERBASEINFO = HOST+"/Customer/CustomerBaseInfo";//用户基本信息
    /**
     * Following and unfollowing (CANCELCUSTOMERFOLLOW) are separate Customer actions.
     */
    public static String ADDCUSTOMERFOLLOW = HOST+"/Customer/AddCustomerFollow";//新增关注
    public static String CUSTOMEREVALUATELST = HOST+"/Customer/CustomerEvaluateLst";//关于TA医馆
    public static String CUSTOMERUMONEYLST = HOST+"/Customer/CustomerUMoneyLst";//用户购买视频列表
    public static String CUSTOMERPOST = HOST+"/Post/CustomerPost";//我的提问还是TA的提问
    public static String CANCELCUSTOMERFOLLOW = HOST+"Customer/CancelCustomerFollow";
    /**
     * Buying a private video is a Customer action. The payment itself uses the SERVICE* fields
     * below.
     */
    public static String ADDCUSTOMERUMONEY = HOST+"/Customer/AddCustomerUMoney";//购买私密视频
    public static String HOSPITALLIST = HOST+"/Customer/HospitalList"; //查询用户医馆列表
    public static String HOSPITALDOCTORYLIST = HOST+"/Customer/HospitalDoctorList"; //用户医生列表
    public static String CREATECUSTOMEREVALUATE = HOST+"/Customer/CreateCustomerEvaluate"; //创建用户医馆评论
    public static String ADDLIVEVIDEO = HOST+"LiveVideo/AddLiveVideo"; //新增直播视频接口
    /**
     * The payment set for video services, separate from shop orders and from recharges.
     */
    public static String SERVICEBALANCEPAY = HOST+"MallsInfo/ServiceBalancePay"; //视频余额支付接口
    public static String SERVICEWXPAY = HOST+"MallsInfo/ServiceWxPay";//视频微信支付
    public static String SERVICEALIPAY = HOST+"MallsInfo/ServiceAliPay";//视频支付宝
        /*****************************患者接口*************************************************/

        /*****************************医生接口*************************************************/
    public static String CREATECUSTOMERSERVICE = HOST+"/Customer/CreateCustomerService";//创建用户服务接口
    /**
     * Listing answers and creating an answer are both on the Post controller, although this block
     * is about doctors.
     */
    public static String CUSTOMERQALST = HOST+"/Post/CustomerQALst"; //医生回答列表
    public static String CREATECUSTOMERQA = HOST+"/Post/CreateCustomerQA"; //创建医生回复
        /*****************************医生接口*************************************************/


        /*****************************聊天接口***********************************************/
    public static String GETCUSTOMERINFOBYID = HOST+"IM/GetCustomerInfoByID";//获取患者或者医生信息接口
    /**
     * The chat endpoints are on the IM controller.
     */
    public static String ISEXISTSBYPHONE = HOST+"IM/IsExistsByPhone";//判断手机号存不存在
    public static String JPUSHBYCUSTOMERID = HOST+"IM/JPushByCustomerID";//推送至指定客户,可批量 TargetID 多个用户好，采用,隔开
    /**
     * Separate from GETCODE in the login block. This one sends the code through the IM controller.
     */
    public static String SENDMSGBYPHONE = HOST+"IM/SendMsgByPhone";//验证码
    public static String JPUSHBYGROUPID = HOST+"IM/JPushByGroupID";//聊天室消息通知 
    /**
     * GROUP_PHOTO_INFO further down also reaches the IM GetGroupInfo action. The two are
     * independent fields, so editing one leaves the other unchanged.
     */
    public static String GETGROUPINFO = HOST+"IM/GetGroupInfo";//获取群资料
        /*****************************聊天接口***********************************************/
        /*****************************我的接口***********************************************/
    public static String CUSTOMERBASICDATA = HOST+"Customer/CustomerBasicData";//余额、积分、优惠
    /**
     * The recharge base amounts come from a Customer action, not from the shop.
     */
    public static String UMONEYPRICE = HOST+"Customer/UMoneyPrice";//课件充值基数
    public static String CUSTOMERURECORD = HOST+"Customer/CustomerURecord";//充值记录
    public static String MYVIDEO = HOST+"Customer/MyVideo";//我提问的视频
    public static String CUSTOMERACCOUNTMONEY = HOST+"Customer/CustomerAccountMoney";//充值接口
    /**
     * One action serves several order states. The caller is the one that chooses which state it
     * asks for.
     */
    public static String GETORDERLST = HOST+"Customer/GetOrderLst";//我的订单中几种状态公用接口
    /**
     * Different from GETORDERDETAILLST in the shop block: this one is on the Customer controller.
     */
    public static String DAIPINGJIAORDER = HOST+"Customer/GetOrderDetailLst";//待评价接口
    public static String GETCUSTOMERFOLLOWLST = HOST+"Customer/GetCustomerFollowLst";//我的关注
    public static String GETCUSTOMERSERVICE = HOST+"Customer/GetCustomerService";//我被谁服务
    public static String MYGENERALIZELIST = HOST+"Customer/MyGeneralizeList";//我的推广
    /**
     * Sign-in is a single create action on the Customer controller.
     */
    public static String CREATECUSTOMERSIGN = HOST+"Customer/CreateCustomerSign";//每日签到接口
    /**
     * Both this field and the next are labeled for completing basic info, but they call different
     * actions, CustomerReg and ModifyCustomerBaseInfo.
     */
    public static String CUSTOMERREG = HOST+"/Customer/CustomerReg";//完善基本信息
    public static String MODIFYCUSTOMERBASEINFO = HOST+"/Customer/ModifyCustomerBaseInfo";//完善基本信息
    /**
     * Post collections are listed here. Video collections use MYCOLLECTIONLST further down.
     */
    public static String MYCOLLECTIONPOSTLIST = HOST+"/Customer/MyCollectionPostLst";//帖子收藏
    public static String MYPOSTLST = HOST+"/Customer/MyPostLst";//我的提问
    public static String REPLYPOSTLST = HOST+"/Customer/ReplyMyPostLst";//我的回复
    public static String CUSTOMERCASELST = HOST+"/Customer/CustomerCaseLst";//我的病例列表
    public static String CREATECUSTOMERCASE = HOST+"/Customer/CreateCustomerCase"; //创建我的病例
    /**
     * Listing, creating and deleting cases are three separate Customer actions.
     */
    public static String DELCUSTOMERCASE = HOST+"/Customer/DelCustomerCase";//删除我的病例
    public static String MYGENERALIZE = HOST+"/Customer/MyGeneralize";//推广详情
    public static String MYMEETING = HOST+"/Customer/MyMeeting";//我参加的会议
    public static String AFFIRMCONSIGNN = HOST+"/Customer/AffirmConsignee";//签收
    /**
     * Cancelling goes through Customer, while deleting an order (next field) goes through the
     * Order controller.
     */
    public static String CANCELORDER = HOST+"/Customer/CancelOrder";//取消订单
    public static String DELETEORDER = HOST+"/Order/DeleteOrder";//删除订单
    /**
     * Reviews of products are on CommodityInfo. Reading the reviews uses COMMODITYEVALUATE in the
     * shop block.
     */
    public static String EVALUATECOMMDITY = HOST+"/CommodityInfo/EvaluateCommodity";//评论商品
    public static String MYCOLLECTIONLST = HOST+"/Customer/MyCollectionLst";//视频收藏
    public static String CREATEOPINIONPROPOSAL = HOST+"/Customer/CreateOpinionProposal"; //提交意见反馈
    public static String NOTICEINFOLST = HOST+"/Customer/NoticeInfoLst";//消息列表
    /**
     * The payment set for account recharges, on MallsInfo.
     */
    public static String CZALIPAY = HOST+"/MallsInfo/CZAliPay"; //充值支付宝
    public static String CZWXPAY = HOST+"/MallsInfo/CZWxPay";//充值微信
    /**
     * Reading and saving the resume are separate actions.
     */
    public static String MYRESUME = HOST+"/Customer/MyResume";//我的简历
    public static String SAVERESUME = HOST+"/Customer/SaveResume";//保存我的简历
        /*****************************我的接口***********************************************/

        /*****************************圈子接口***********************************************/
    public static String GETPOSTDICTTYPELIST = HOST+"Post/GetPostDictTypeList"; //子菜单
    /**
     * Creating a post and replying (next field) are two different Post actions.
     */
    public static String CREATEPOSTBYDICTYPEID = HOST+"Post/CreatePost"; //新建帖子
    public static String CREATEPOSTBYPARENTID = HOST+"Post/ReplyPost";//回帖/回帖
    public static String GETPOSTBYDICTTYPE = HOST+"Post/GetPostByDictType";//列表
    public static String POSTDETAIL = HOST+"Post/PostDetails";//帖子详情
    /**
     * One action handles both liking and unliking.
     */
    public static String CUSTOMERPOSTLIKE = HOST+"Post/CustomerPostLike";//点赞 和取消点赞
    public static String CUSTOMERPOSTCOLLECTION = HOST+"Post/CustomerPostCollection";//收藏帖子
    public static String GETREPLYPOSTBYID = HOST+"Post/GetReplyPostByID";//回帖详情
    /**
     * Searching posts is separate from the News search in SEARCHZIXUN.
     */
    public static String SEARCHPOST = HOST+"Post/SearchPost";//搜索 帖子
    public static String DELPOST = HOST+"Post/DeletePost";//删除回复
    /**
     * Recommendations under a post's detail page.
     */
    public static String GETOTHERPOSTLISTBYFIRSTD = HOST+"Post/GetOtherPostListByFirstD";//圈子详情下推荐 
        /*****************************圈子接口***********************************************/
        //通知后台的接口（从哪返回来的）   支付宝异步通知
    public static String NOTIFYZHIFU =  IP+"AlipayNotify/Index"; //订单买课件
    public static String NOTIFYCHONGZHI =  IP+"AlipayNotify/CZIndex";//充值
    /**
     * The third notification address, also on IP. Together with the two above, each has its own
     * AlipayNotify action.
     */
    public static String NOTIFYSERVICE =  IP+"AlipayNotify/ServiceIndex";//支付视频
    /*******************************聊天***********************************************/
    //获取群分类
    public static String GET_ALL_GROUP = HOST+"IM/PrivateGroupLst";

    //获取政府医院
    public static String GET_ALL_GOVERMENT_GROUP = HOST+"IM/GetIMGroupList";

    //获取政府医院具体医院
    public static String GET_ALL_GOVERMENT_GROUP_DETAIL = HOST+"IM/GetIMListByGroup";

    //获取学术交流
    public static String GET_ALL_TECHNOLOGY_GROUP = HOST+"IM/GetStudyGroupList";

    //获取学术交流详细
    public static String GET_ALL_TECHNOLOGY_GROUP_DETAIL = HOST+"IM/GetStudyListByGroup";

    //获取社会组织
    public static String GET_ALL_SOCITY_GROUP = HOST+"/IM/PrivateGroupLst";

    //查询群聊搜索 GetGroup
    public static String SEARCH_TOTAL_GROUP = HOST+"/IM/GetGroup";

    //获取群头像，群名称信息
    public static String GROUP_PHOTO_INFO = HOST+"/IM/GetGroupInfo";

    //根据群组查询详情
    public static String GETIMGROUPINFOBYID = HOST+"/IM/GetIMGroupInfoByID";

    /*************************************聊天****************************************************/

    /**
     * 医院列表接口
     *
     * 这里面包含：
     * 0、AREACITY:变更地区 获取当前定位城市和所有城市
     * 1、SYSPROVINCE：读取省数据
     * 2、SYSCITY：读取市数据
     * 3、SYSAREA:读取区县数据
     * 4、HOSPITALCLEVEL:读取医馆等级
     * 5、HOSPITALDISEASE:获取科室
     * */

    /**
     * 查询
     * 1、SEARCHHOSPITAL：查询 搜索医生列表
     * 2、CUSTOMERSEARCHLIST：搜索用户
     *
     * */

    /**
     * 大V接口集
     *
     * 这里面包含：
     * 0、DOCOTOR_IS_ONLINE：判断大V是否在线
     *
     * */

    public static String DOCOTOR_IS_ONLINE = HOST + "/Customer/GetIMUserStatu";
}
