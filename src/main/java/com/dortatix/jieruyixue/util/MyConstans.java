/*
 * Holds app-wide constants: two storage paths under external storage, request codes, parallel
 * arrays of drawable and string resource ids that drive menu grids, category code strings, order
 * status labels and a phone-number pattern. Fields of an interface are implicitly public static
 * final, so any class can read them directly; the array references are fixed, but their elements
 * can still be changed.
 */
package com.dortatix.jieruyixue.util;

import android.os.Environment;

import com.dortatix.jieruyixue.R;

/**
 * 常量类
 * 
 * 
 */
public interface MyConstans {

	String JIAMI_KEY = "ENCRYPTION_KEY_PLACEHOLDER";	//加密秘钥
	public static final int HUITIEERJICODE = 1012;
	int TOPINGLUN = 1013;
	String CASECATALOGUE = "CaseCatalogue";
	/**
	 * Built once, when the interface is first initialized, from the external storage root, so the
	 * path does not follow later changes to that root.
	 */
	public static final String CACHE_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ "/com.zhichao.jieruyixue/cache";

	public static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ "/com.zhichao.jieruyixue/download";

	public static final int PERMISSIONCODE = 100;
	/**
	 * icons and titles are read by index together: each has twelve entries, and entry i of one
	 * must belong to entry i of the other, so add, remove or reorder both in step.
	 */
	int[] icons = { R.drawable.icon_kejian, R.drawable.icon_shipingjz,
			R.drawable.icon_yixuewenx, R.drawable.icon_xueguanjp,
			R.drawable.icon_yixuehuiyi, R.drawable.icon_jibingzl,
			R.drawable.icon_guihuan, R.drawable.icon_qixiehaocai,
			R.drawable.icon_xinwenzix, R.drawable.icon_yixueshangc,
			R.drawable.icon_shipingzhibo ,R.drawable.icon_binglifenlei
			};

public static final String LIVEVIDEOTYPE = "LiveVideoType";

	int[] titles = { R.string.yxkejian, R.string.shipingjz, R.string.yixuewenx,
			R.string.xueguanjp, R.string.yixuehuiyi, R.string.jibingzl,
			R.string.guihuan, R.string.qixiehaocai, R.string.xinwenzix,
			R.string.yixueshangc, R.string.shipingzhibo ,R.string.binglifenlei
			};

	/**
	 * Same pairing rule as icons and titles, with four entries in each array.
	 */
	int[] yihuanzhijia_icons = {
			R.drawable.icon_yhzj_yyzj,
			R.drawable.icon_yhzj_kpxj,
			R.drawable.icon_yhzj_hzzx,
			R.drawable.icon_yhzj_mymy};
	int[] yihuanzhijia_titles= {
			R.string.yiyuanzhuanjia,
			R.string.kepuxuanjiao,
			R.string.huanzhezixun,
			R.string.mingyuanmingyi
			};
	int[] yixueshangcheng_icons = {R.drawable.icon_shuji,
			R.drawable.icon_shiping,
			R.drawable.icon_qixie,
			R.drawable.icon_ruanjian,
			R.drawable.icon_duihuan,
			R.drawable.icon_fenlei
			};
	int[] yixueshangcheng_titles=new int[]{
			R.string.shuji,
			R.string.shiping,
			R.string.qixie,
			R.string.ruanjian,
			R.string.duihuan,
			R.string.fenlei
			};
	int[] wode_icons=new int[]{
			R.drawable.woderenzheng,
			R.drawable.wodeguanzhu,
			R.drawable.wodeshoucang,
			R.drawable.wodeluntan,
			R.drawable.wodezhibo,
			R.drawable.wodedizhi,
			R.drawable.bingliku,
			R.drawable.wodetuiguang,
			R.drawable.xiaoxiqiandao,
			R.drawable.xiaoxizhongxin,
			R.drawable.wodehuiyi,
			R.drawable.wodejianli
	};
	int[] wode_titles=new int[]{
			R.string.woderenzheng,
			R.string.wodeguanzhu,
			R.string.wodeshoucang,
			R.string.wodelintan,
			R.string.wodezhibo,
			R.string.wodedizhi,
			R.string.bingliku,
			R.string.wodetuiguang,
			R.string.xiaoxiqiandao,
			R.string.xiaoxizhongxin,
			R.string.wodehuiyi,
			R.string.wodejianli
	};

	/**
	 * Nine codes; the same strings also appear as single named constants below (for example
	 * CompanyType is also QIXIEHAOCAI), so editing one copy does not change the other.
	 */
	String[] GridCodes = { "MedicalCourseware", "VideoLecturesMajor",
			"MedicalLiterature", "VascularAnatomy", "MedicalCongress",
			"DiseaseDiagnosis","StandardGuide","CompanyType","NewType"};

	String[] orderStatus = { "等待买家付款", "买家已付款", "卖家已发货", "交易成功" };
	/**
	 * Request codes 1001 to 1013 are all distinct, so a result handler can tell the requests
	 * apart; keep any new code unique.
	 */
	int TYPECODE = 1001;
	int TYPECODE1 = 1002;
	int WEBCODE = 1003;
	int PINGJIACODE = 1004;
	int CHOOSEHOSPITALCODE = 1005;
	int CHOOSEHOSPITALSEARCHCODE = 1006;
	int CHOOSEHOSPITALINPUTCODE = 1007;
	int CHOOSEZHICHENGCODE = 1008;
	int TOZHAUNTI = 1009;
	int CHOOSEKESHICODE = 1010;
	int TODETAIL = 1011;
	int EIGHT = 8;
	int SEVENTH = 7;
	int FIFTH = 5;
	int FIRST = 1;
	int SECOND = 2;
	int THIRD = 3;
	int FORTH = 4;
	int Evelnth = 11;
	int Tenth = 10;
	int Ninth = 9;
	int Sixth = 6;
	int Max_JianLi = 6;
	int Max = 9;



	String eqixiu = "eqxiu.com";
	String CANCEL_BROADCAST = "com.meishop.cancel.broadcast";
	String requestPre = "ZICBDYC";
	String QIXIEHAOCAI = "CompanyType";
	String DIANXINGBINGLI = "DiseaseDiagnosis";
	String XINWENZIXUN = "NewType";

	String GUIFANZHINAN="StandardGuide";
	String JICHUZHISHI="VascularAnatomy";
	String KEPUXUANJIAO="PopularScience";
	String FALVFAGUI="LawsRegulations";
	String ZHUANYESHIPIN="VideoLecturesMajor";
	String YIXUEKEJIAN="MedicalCourseware";
	String YIXUEWENXIAN="MedicalLiterature";
	String YIXUEHUIYI="MedicalCongress";


	String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
	String WX_CALL_BACK="WX_CALL_BACK";
	/**
	 * Matches a 1 followed by exactly ten digits, eleven digits in all; a ten-digit string or one
	 * starting with 0 fails.
	 */
	String PHONE_ZE = "^1[0-9]{10}$";

}
