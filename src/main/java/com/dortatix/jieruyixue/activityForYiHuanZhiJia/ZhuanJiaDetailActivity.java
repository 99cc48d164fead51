/*
 * Shows a doctor's profile page. It starts from the HosDoc passed in the launching Intent, fills
 * the header views from it, and loads the doctor's comments, gift list and posts into three
 * ListViews. Every server call appends fields to MyApplication.getDatas(), encodes the result with
 * DESUtil, adds the user's token and posts it with a MyRequestCallBack carrying an integer flag;
 * onSuccessResult switches on that flag to route each reply. The consult button starts a chain: an
 * online check, then either a free service record or a choice of Alipay, WeChat or balance
 * payment, each ending in ChatActivity. WeChat results return through a broadcast receiver kept
 * for the activity's lifetime, and Alipay results through the MyPayUtil.IZhifuBaoPay callbacks.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.Manifest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.HosdocCommentListAdapter;
import com.dortatix.jieruyixue.adapter.HosdocXinYiListAdapter;
import com.dortatix.jieruyixue.adapter.XueShuLunTanListAdapter;
import com.dortatix.jieruyixue.alipay.MyPayUtil;
import com.dortatix.jieruyixue.easeui.ChatActivity;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.HosDocComment;
import com.dortatix.jieruyixue.entity.HosDocCommentListResult;
import com.dortatix.jieruyixue.entity.HosDocResult;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.WeiXinPayResult;
import com.dortatix.jieruyixue.entity.XinYi;
import com.dortatix.jieruyixue.entity.XinYiListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.Data;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.dortatix.jieruyixue.wxapi.WxPayUtil;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家详情
 *
 */
public class ZhuanJiaDetailActivity extends BaseActivity implements MyPayUtil.IZhifuBaoPay {

	/**
	 * Logged-in user, read once in onCreate. Every request sends its access token as the Token
	 * parameter, so it must be set before any request method runs.
	 */
	User user;
	@ViewInject(R.id.img_touxiang)
	CircularImage img_touxiang;
	@ViewInject(R.id.tv_DoctroName)
	TextView tv_DoctroName;
	@ViewInject(R.id.tv_zhicheng)
	TextView tv_zhicheng;
	@ViewInject(R.id.tv_keshi)
	TextView tv_keshi;
	@ViewInject(R.id.tv_HostptalName)
	TextView tv_HostptalName;
	@ViewInject(R.id.tv_hos_dengji)
	TextView tv_hos_dengji;
	@ViewInject(R.id.tv_guanzhu)
	TextView tv_guanzhu;

	@ViewInject(R.id.tv_doctor_FansCount)
	TextView tv_doctor_FansCount;
	@ViewInject(R.id.tv_doctor_serviceCount)
	TextView tv_doctor_serviceCount;
	@ViewInject(R.id.tv_doctor_xinyiCount)
	TextView tv_doctor_xinyiCount;

	@ViewInject(R.id.tv_tuwen_price)
	TextView tv_tuwen_price;
	@ViewInject(R.id.tv_dianhua_price)
	TextView tv_dianhua_price;
	@ViewInject(R.id.rl_image_text_consult)
	private RelativeLayout mRlImageTextConsult;

	@ViewInject(R.id.lv_doctor_pinlun)
	ListView lv_doctor_pinlun;
	@ViewInject(R.id.lv_doctor_xinyuanq)
	ListView lv_doctor_xinyuanq;
	@ViewInject(R.id.lv_doctor_huati)
	ListView lv_doctor_huati;
	/**
	 * Doctor shown on the page. It first holds the copy from the Intent extra "hosDoc", then the
	 * server copy from the flag 1 reply. Its customer ID keys every request, and its price decides
	 * between the free and paid consult paths.
	 */
	HosDoc hosDoc;
	/**
	 * Each list below is the same object its adapter holds. Replies clear and refill it in place,
	 * then notify, so reassigning a list would detach it from its adapter.
	 */
	List<HosDocComment> commentList;
	HosdocCommentListAdapter commentListAdapter;

	List<XinYi> xinyiList;
	HosdocXinYiListAdapter xinYiListAdapter;

	private List<TieZi> huaTiList;
	private XueShuLunTanListAdapter huaTiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanjia_detail);

		// The extra must be present: setActionBar and setData dereference it immediately.
		hosDoc = (HosDoc) getIntent().getSerializableExtra("hosDoc");
		setActionBar(hosDoc.getCustomerName());

		user = MyApplication.getInstance().getLogin();

		// Only senders holding the WX_CALL_BACK permission can deliver to this receiver. The
		// registration is paired with the unregister in onDestroy.
		IntentFilter imageIntentFilter = new IntentFilter("WX_CALL_BACK");
		registerReceiver(guanggaoReceiver, imageIntentFilter, Manifest.permission.WX_CALL_BACK, null);

		// Fills the header from the Intent's data right away, before any network reply arrives.
		setData();

		commentList = new ArrayList<HosDocComment>();
		commentListAdapter = new HosdocCommentListAdapter(this, commentList);
		lv_doctor_pinlun.setAdapter(commentListAdapter);

		xinyiList = new ArrayList<XinYi>();
		xinYiListAdapter = new HosdocXinYiListAdapter(this, xinyiList);
		lv_doctor_xinyuanq.setAdapter(xinYiListAdapter);

		huaTiList = new ArrayList<TieZi>();
		huaTiAdapter = new XueShuLunTanListAdapter(ZhuanJiaDetailActivity.this, huaTiList, false, true);
		lv_doctor_huati.setAdapter(huaTiAdapter);
		lv_doctor_huati.setDividerHeight(0);

		// Posts and comments load once per creation. Detail and gift list load in onResume
		// instead, so they refresh every time the page returns to the foreground.
		getHuaTiList();
		getCommentList();
	}

	@Override
	protected void onDestroy() {
		// Undoes the onCreate registration; skipping it would leak the receiver with the destroyed
		// activity.
		unregisterReceiver(guanggaoReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDocDetail();
		getXinYiList();
	}

	/**
	 * Copies hosDoc into the header views. It runs from onCreate and again after each detail
	 * reply, so it must set every view explicitly rather than rely on earlier state.
	 */
	private void setData() {
		// set icon
		MyApplication.getBitmapUtilsInstance().display(img_touxiang, hosDoc.getPic(), MyApplication.getInstance().getDefaultUserConfig());
		tv_DoctroName.setText(hosDoc.getCustomerName());
		tv_zhicheng.setText(hosDoc.getPostName());
		tv_keshi.setText(hosDoc.getDepartmentName());
		tv_HostptalName.setText(hosDoc.getHospitalName());
		// TextUtils.isEmpty treats null as empty, so a missing hospital level hides the view
		// instead of showing blank text.
		if (!TextUtils.isEmpty(hosDoc.getCLevel())) {
			tv_hos_dengji.setText(hosDoc.getCLevel());
			tv_hos_dengji.setVisibility(View.VISIBLE);
		} else {
			tv_hos_dengji.setVisibility(View.GONE);
		}

		// Price text wraps the raw value, e.g. a price of 20 gives "￥20元/次".
		tv_tuwen_price.setText("￥" + hosDoc.getDocAndPicPrice() + "元/次");
		tv_dianhua_price.setText("￥" + hosDoc.getPhonePrice() + "元/次");

		tv_doctor_FansCount.setText("" + hosDoc.getFollowCount());
		tv_doctor_serviceCount.setText("" + hosDoc.getServiceCount());
		tv_doctor_xinyiCount.setText("" + hosDoc.getHeartCount());

		// Only the value 1 counts as followed; any other value shows the follow prompt.
		if (hosDoc.getIsFollow() == 1) {
			tv_guanzhu.setText("已关注");
		} else {
			tv_guanzhu.setText("+关注");
		}

	}

	@Override
	@OnClick({ R.id.rl_doctorInfo, R.id.ll_pingjia, R.id.tv_xinyi, R.id.rl_image_text_consult, R.id.rl_xinyiqiang, R.id.rl_yishenghuati, R.id.tv_guanzhu })
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_guanzhu:
			// Tapping the label when already followed does nothing; unfollowing is not offered
			// here.
			if (hosDoc.getIsFollow() != 1) {
				AddGuanZhu();
			}
			break;
		case R.id.rl_doctorInfo: {
			Intent intent = new Intent(this, ZhuanJiaJianJieActivity.class);
			intent.putExtra("hosDoc", hosDoc);
			startActivity(intent);
			break;
		}
		case R.id.ll_pingjia: {
			Intent intent = new Intent(this, HosdocCommentListActivity.class);
			intent.putExtra("docId", hosDoc.getCustomerID());
			startActivity(intent);
			break;
		}
		case R.id.tv_xinyi: {
			Intent intent = new Intent(this, SongXinYiActivity.class);
			intent.putExtra("docId", hosDoc.getCustomerID());
			startActivity(intent);
			break;
		}
		// Consulting never pays directly; it first asks the server whether the doctor is online
		// (flag 7).
		case R.id.rl_image_text_consult: {
			isOnLine();
			break;
		}
		case R.id.rl_xinyiqiang: {
			Intent intent = new Intent(this, HosdocXinYiListActivity.class);
			intent.putExtra("docId", hosDoc.getCustomerID());
			startActivity(intent);
			break;
		}
		case R.id.rl_yishenghuati: {
			Intent intent = new Intent(this, HosDocHuaTiListActivity.class);
			intent.putExtra("docId", hosDoc.getCustomerID());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 获取专家详细信息
	 */
	private void getDocDetail() {
		// Sends the doctor's customer ID to URLs.CUSTOMERBASEINFO; the reply returns to
		// onSuccessResult with flag 1. The steps are shared by the other request methods: build
		// the plain string, log it, encode with the fixed DES key, attach it as Datas along with
		// the token, and post.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASEINFO, rp, new MyRequestCallBack(this, 1, true));
	}

	/**
	 * 关注专家
	 */
	private void AddGuanZhu() {
		// Same ID-only body as the detail request, posted to URLs.ADDCUSTOMERFOLLOW with flag 2.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDCUSTOMERFOLLOW, rp, new MyRequestCallBack(this, 2, true));
	}

	/**
	 * 专家患者评价列表
	 */
	private void getCommentList() {
		// Requests page 0 only, sized by pageSize, with reply flag 4; the full list is reached
		// through HosdocCommentListActivity.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCCurPage=");
		sb.append(0);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMEREVALUATELST, rp, new MyRequestCallBack(this, 4, false));
	}

	/**
	 * 专家心意列表
	 */
	private void getXinYiList() {
		// First page of the gift list, reply flag 5.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCCurPage=");
		sb.append(0);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERUMONEYLST, rp, new MyRequestCallBack(this, 5, false));
	}

	/**
	 * 获取帖子列表
	 */
	private void getHuaTiList() {
		// First page of the doctor's posts, reply flag 6.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCCurPage=");
		sb.append(0);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERPOST, rp, new MyRequestCallBack(this, 6, false));
	}

	/**
	 * 统计用户选择图文咨询或电话咨询方式
	 */
	private void addService() {
		// Records a free consult for this doctor. ServiceType 1 is the same value the three
		// payment requests send. The flag 11 reply opens the chat without inspecting the response.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCDoctorID=");// 医生ID
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCServiceType=");// 咨询方式
		sb.append(1);

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATECUSTOMERSERVICE, rp, new MyRequestCallBack(this, 11, false));
	}

	@Override
	public void onSuccessResult(String response, int flag) {
		// baseResult is parsed once up front; cases 2, 4, 5 and 6 reuse it for their error
		// messages.
		super.onSuccessResult(response, flag);
		BaseResult baseResult = BaseResult.parseToT(response, BaseResult.class);
		switch (flag) {
		case 1: {
			HosDocResult hosDocResult = HosDocResult.parseToT(response, HosDocResult.class);
			if (hosDocResult.isSuccess()) {
				// Later requests and the free-or-paid price check use these server values from
				// here on.
				hosDoc = hosDocResult.getJsonData();
				setData();
			} else {
				ToastUtil.showLongToast(this.getActivity(), hosDocResult.getMsg());
			}
			break;
		}
		case 2: {
			if (baseResult.isSuccess()) {
				showToast("关注成功");
				// Updates the follow state and count locally instead of reloading, e.g. a
				// FollowCount of 12 becomes 13.
				hosDoc.setIsFollow(1);
				hosDoc.setFollowCount(hosDoc.getFollowCount() + 1);
				tv_doctor_FansCount.setText("" + hosDoc.getFollowCount());
				tv_guanzhu.setText("已关注");
			} else {
				ToastUtil.showLongToast(this.getActivity(), baseResult.getMsg());
			}
			break;
		}
		case 4: {
			HosDocCommentListResult commentListResult = HosDocCommentListResult.parseToT(response, HosDocCommentListResult.class);
			if (commentListResult.isSuccess()) {
				// Clearing first keeps a repeated reply from duplicating rows. When the data is
				// null, the list stays empty but is still redrawn.
				commentList.clear();
				if (commentListResult.getJsonData() != null) {
					commentList.addAll(commentListResult.getJsonData());
				}
				commentListAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showLongToast(this.getActivity(), baseResult.getMsg());
			}
			break;
		}
		case 5: {
			XinYiListResult xinyiListResult = XinYiListResult.parseToT(response, XinYiListResult.class);
			if (xinyiListResult.isSuccess()) {
				xinyiList.clear();
				if (xinyiListResult.getJsonData() != null) {
					xinyiList.addAll(xinyiListResult.getJsonData());
				}
				xinYiListAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showLongToast(this.getActivity(), baseResult.getMsg());
			}
			break;
		}
		case 6: {
			TieZiListResult tieZiListResult = TieZiListResult.parseToT(response, TieZiListResult.class);
			if (tieZiListResult.isSuccess()) {
				huaTiList.clear();
				if (tieZiListResult.getJsonData() != null) {
					huaTiList.addAll(tieZiListResult.getJsonData());
				}
				huaTiAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showLongToast(this.getActivity(), baseResult.getMsg());
			}
			break;
		}
		case 7: {
			// Parsed as raw JSON. When Success is false, nothing is shown to the user.
			Log.i("mrrlb", "医生是否在线>>>" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				final boolean success = jsonObject.optBoolean("Success");
				if (success) {
					JSONObject jsonData = jsonObject.optJSONObject("JsonData");
					final boolean online = jsonData.optBoolean("Online");
					if (online) {
						showPayDialogOrEnterChat();
					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("该医生暂不在线，请稍后咨询！");
						builder.setTitle("温馨提示");

						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						builder.create().show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 8: {
			// Balance payment reply. Success goes straight to chat, failure shows the server
			// message, and a null parse is ignored.
			BaseResult baseResult1 = BaseResult.parseToT(response, BaseResult.class);
			if (baseResult1 != null && baseResult1.isSuccess()) {
				showToast("支付成功");
				enterChatActivity();
			} else if (baseResult1 != null) {
				ToastUtil.showLongToast(this, baseResult1.getMsg());
			}
			break;
		}
		case 9: {
			// WeChat order reply. The global Data state is set before the order data goes to
			// WxPayUtil; the final outcome arrives later through guanggaoReceiver.
			WeiXinPayResult weiXinPayResult = WeiXinPayResult.parseToT(response, WeiXinPayResult.class);
			if (weiXinPayResult != null && weiXinPayResult.isSuccess()) {
				Data.setType(Data.getType_shop());
				Data.setRefresh(true);
				WxPayUtil.WXPay(weiXinPayResult.getJsonData());
			} else if (weiXinPayResult != null) {
				ToastUtil.showLongToast(this, weiXinPayResult.getMsg());
			}
			break;
		}
		case 10: {
			// Alipay order reply. getJSONObject and getString throw if JsonData or ServiceNO is
			// missing; the exception is only printed, so no payment starts.
			BaseResult baseResult2 = BaseResult.parseToT(response, BaseResult.class);
			if (baseResult2 != null && baseResult2.isSuccess()) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject jo = jsonObject.getJSONObject("JsonData");
					String orderNo = jo.getString("ServiceNO");
					Applyapi(orderNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 11: {// 免费咨询：服务已创建
			enterChatActivity();
			break;
		}

		default:
			break;
		}
	}

	private void showPayDialogOrEnterChat() {
		// Trace: a price of 0 leads to addService, then the flag 11 reply, then chat; any other
		// price opens the payment sheet.
		if (hosDoc.getDocAndPicPrice() == 0) {
			addService();
		} else {
			showPayDialog();
		}
	}

	/**
	 * The chat is keyed by the doctor's customer ID under the extra name "userId", with the
	 * nickname under "nikeName".
	 */
	private void enterChatActivity() {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", hosDoc.getCustomerID());
		intent.putExtra("nikeName", hosDoc.getNikeName());
		startActivity(intent);
	}

	/**
	 * Three payment choices. The WeChat choice first checks that the app is installed and
	 * supported, and shows showTiShiDialog otherwise.
	 */
	private void showPayDialog() {
		new ActionSheetDialog(this).builder().addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				submitPayByZFB();
			}
		}).addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				if (MyApplication.getInstance().isWXAppInstalledAndSupported()) {
					payByWX();
				} else {
					showTiShiDialog("未安装微信或微信版本过低！");
				}
			}
		}).addSheetItem("余额支付", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				payByYue();
			}
		}).show();

	}

	/**
	 * 支付宝充值
	 */
	private void Applyapi(String ServiceNO) {
		// Passes this activity as the result callback. The service number is the order number, the
		// consult price as a string is the amount, and URLs.NOTIFYSERVICE is the notify address.
		// Outcomes return to checkDeviceResult and payResult.
		MyPayUtil myPayUtil = new MyPayUtil(this);
		String operName = "充值";
		myPayUtil.pay(this, operName, operName, ServiceNO, hosDoc.getDocAndPicPrice() + "", URLs.NOTIFYSERVICE);

	}

	/**
	 * 余额支付
	 */
	public void payByYue() {
		// Same body as the WeChat and Alipay orders (DocID plus ServiceType 1); only the URL and
		// the reply flag (8) differ. This key is DocID, whereas the profile requests send
		// CustomerID.
		String dates1 = MyApplication.getDatas();
		StringBuilder sb = new StringBuilder(dates1);
		sb.append("ZICBDYCDocID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCServiceType=");
		sb.append("1");
		String dates = DESUtil.encode("idcby001", sb.toString());
		RequestParams requestParams = MyApplication.getInstance().getParams_2();
		requestParams.addBodyParameter("Datas", dates);
		requestParams.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEBALANCEPAY, requestParams, new MyRequestCallBack(ZhuanJiaDetailActivity.this, 8, true));
	}

	/**
	 * 微信支付
	 */
	public void payByWX() {
		// Creates a WeChat order; the flag 9 reply carries the data handed to WxPayUtil.
		String dates1 = MyApplication.getDatas();
		StringBuilder sb = new StringBuilder(dates1);
		sb.append("ZICBDYCDocID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCServiceType=");
		sb.append("1");
		String dates = DESUtil.encode("idcby001", sb.toString());
		RequestParams requestParams = MyApplication.getInstance().getParams_2();
		requestParams.addBodyParameter("Datas", dates);
		requestParams.addBodyParameter("Token", user.getAccessToken());

		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEWXPAY, requestParams, new MyRequestCallBack(ZhuanJiaDetailActivity.this, 9, true));
	}

	/**
	 * 支付宝支付
	 */
	private void submitPayByZFB() {
		// Creates an Alipay service order; the flag 10 reply carries the ServiceNO that Applyapi
		// pays.
		String dates1 = MyApplication.getDatas();
		StringBuilder sb = new StringBuilder(dates1);
		sb.append("ZICBDYCDocID=");
		sb.append(hosDoc.getCustomerID());
		sb.append("ZICBDYCServiceType=");
		sb.append("1");
		String dates = DESUtil.encode("idcby001", sb.toString());
		RequestParams requestParams = MyApplication.getInstance().getParams_2();

		requestParams.addBodyParameter("Datas", dates);
		requestParams.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SERVICEALIPAY, requestParams, new MyRequestCallBack(this, 10, true));
	}

	/**
	 * 医生是否在线
	 */
	private void isOnLine() {
		// Online check for the doctor, reply flag 7, which decides whether the consult flow
		// continues.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCustomerID=");
		sb.append(hosDoc.getCustomerID());

		String data = new String(sb);
		Log.i("请求参数", "===" + data);

		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DOCOTOR_IS_ONLINE, rp, new MyRequestCallBack(this, 7, false));
	}

	/**
	 * Handles the "WX_CALL_BACK" broadcast that reports the WeChat payment outcome through the int
	 * extra "type".
	 */
	BroadcastReceiver guanggaoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				// A missing extra defaults to -1, which falls into the failure branch.
				int receiveType = intent.getIntExtra("type", -1);

				if (receiveType == 0) {// 支付成功
					Toast.makeText(ZhuanJiaDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

					// The Handler is created on the main thread that runs onReceive. It delays the
					// chat launch by 100 ms after the success toast.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							enterChatActivity();
						}
					}, 100L);
				} else if (receiveType == -2) {// 取消支付
					Toast.makeText(ZhuanJiaDetailActivity.this, "取消支付", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(ZhuanJiaDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	/**
	 * Both buttons only dismiss, so the dialog is purely informative.
	 */
	private void showTiShiDialog(String data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(data);
		builder.setTitle("温馨提醒");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		/** 创建对话框 **/
		builder.create().show();
	}

	@Override
	public void checkDeviceResult(boolean payResult) {
		if (!payResult)
			showToast("未安装支付宝或支付宝版本过低！");
	}

	@Override
	public void payResult(boolean payResult) {
		if (payResult)
			enterChatActivity();
	}
}
