/*
 * Shows the logged-in user's balance and profile, reloads them from the server on every resume,
 * and starts a top-up by Alipay or WeChat Pay for the amount typed in. Each server request is
 * DES-encoded and sent with the user's token. Its reply comes back to onSuccessResult under a
 * flag: 1 for the profile, 2 for an Alipay order and 3 for a WeChat order. The Alipay outcome
 * returns through the IZhifuBaoPay callbacks. The WeChat outcome arrives as a "WX_CALL_BACK"
 * broadcast to a receiver that lives from onCreate to onDestroy.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.dortatix.jieruyixue.alipay.MyPayUtil;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.WeiXinPayResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.Data;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.dortatix.jieruyixue.wxapi.WxPayUtil;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Alipay callback interface so that MyPayUtil can report the device check and the
 * payment outcome back to this screen.
 */
public class MyYuEActivity extends BaseActivity implements MyPayUtil.IZhifuBaoPay{
	
	
	@ViewInject(R.id.tv_ubi)
	TextView tv_ubi;
	
	@ViewInject(R.id.iv)
	CircularImage iv;
	
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	
	@ViewInject(R.id.tv_hospital)
	TextView tv_hospital;
	
	@ViewInject(R.id.tv_zhicheng)
	TextView tv_zhicheng;
	
	@ViewInject(R.id.tv_yue)
	TextView tv_yue;
	
	@ViewInject(R.id.et_jine)
	EditText et_jine;
	
	@ViewInject(R.id.rb_weixin)
	RadioButton rb_weixin;
	
	@ViewInject(R.id.rb_zhifubao)
	RadioButton rb_zhifubao;
	
	/**
	 * The logged-in user, whose access token goes with every request; it is replaced by the
	 * refreshed copy when a profile reply arrives.
	 */
	User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yue);
		setActionBar("我的余额");
		initRight("明细");
		
		// Must be set before setUserData and before onResume calls getUserData, because both
		// dereference it.
		user = MyApplication.getInstance().getLogin();
		setUserData();
		
		// Alipay starts selected, so submit takes the Alipay branch unless the WeChat option is
		// chosen.
		rb_zhifubao.setChecked(true);
		
		IntentFilter imageIntentFilter = new IntentFilter("WX_CALL_BACK");
		// The permission limits delivery to senders holding WX_CALL_BACK; onDestroy must
		// unregister this same receiver.
		registerReceiver(guanggaoReceiver, imageIntentFilter, Manifest.permission.WX_CALL_BACK, null);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the balance pick up top-ups, for example after returning
		// from WeChat or from the detail list.
		getUserData();
	}
	
	@Override
	@OnClick({R.id.right,R.id.rb_zhifubao,R.id.rb_weixin,R.id.rl_zhifubao,R.id.rl_weixin,R.id.tv_confirm})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			myStartActivityOnly(MyYuEMingXiListActivity.class);
			break;
		case R.id.tv_confirm:
			submit();
			break;
		// A row click checks its radio button and then falls through, with no break, to the
		// button's own case, which unchecks the other option; the code keeps the two buttons
		// exclusive by hand.
		case R.id.rl_zhifubao:
			rb_zhifubao.setChecked(true);
		case R.id.rb_zhifubao:
			if (rb_zhifubao.isChecked()) {
				rb_weixin.setChecked(false);
			}
			break;
		case R.id.rl_weixin:
			rb_weixin.setChecked(true);
		case R.id.rb_weixin:
			if (rb_weixin.isChecked()) {
				rb_zhifubao.setChecked(false);
			}
			break;

		default:
			break;
		}
	}
	

	private void submit() {
		// Only emptiness is checked here; the amount text is sent exactly as typed.
		if (TextUtils.isEmpty(getEditTextValue(et_jine))) {
			showToast("请输入金额");
		} else {
			if (rb_zhifubao.isChecked()) {//支付宝支付
				submitPayByZFB();
			} else {
				// WeChat Pay needs the WeChat app installed and new enough, so otherwise a hint
				// dialog is shown instead of a request.
				boolean isPaySupported = MyApplication.getInstance().isWXAppInstalledAndSupported();
				if (isPaySupported) {
					submitPayByWX();
				} else {
					showTiShiDialog("未安装微信或微信版本过低！");
				}
			} 
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(guanggaoReceiver);
	}
	
	public void getUserData() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		String data = new String(sb);
		Log.i("请求参数", "===" + data);
		// The shared request data is DES-encoded and sent as "Datas" together with the token; flag
		// 1 routes the reply to the profile case of onSuccessResult.
		String dates = DESUtil.encode("CHANGEME", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp,
						new MyRequestCallBack(this, 1,false));
	}
	
	private void submitPayByZFB() {
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		// The amount is appended straight after the shared data as key=value; an amount of "50"
		// gives getDatas() followed by "ZICBDYCAmount=50".
		sb.append("ZICBDYCAmount=").append(getEditTextValue(et_jine));
		String dates = DESUtil.encode("CHANGEME", sb.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CZALIPAY, rp,
						new MyRequestCallBack(this, 2,true));
	}
	
	private void submitPayByWX() {
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCAmount=").append(getEditTextValue(et_jine));
		String dates = DESUtil.encode("CHANGEME", sb.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CZWXPAY, rp,
						new MyRequestCallBack(this, 3,true));
	}
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			// The server's profile becomes the new user, but the session and local fields below
			// are copied from the current one first, so the saved user keeps the token that later
			// requests need.
			UserResult userResult = UserResult.parseToT(result,UserResult.class);
			if (userResult.isSuccess()) {
				
			User user2 = userResult.getJsonData();
			user2.setAccessToken(user.getAccessToken());
			user2.setDevIdentity(user.getDevIdentity());
			user2.setExpires_In(user.getExpires_In());
			user2.setHXName(user.getHXName());
			user2.setHXPwd(user.getHXPwd());
			user2.setXiongKa(user.getXiongKa());
			user2.setIsDoctor(user.getIsDoctor());
			user2.setInterventionMsg(user.getInterventionMsg());
			this.user = user2;
			// Saved after the swap so that the application-wide login holds the refreshed balance.
			MyApplication.getInstance().saveUser(user);
			setUserData();
	   }
			break;
		case 2:
			BaseResult baseResult = BaseResult.parseToT(result,BaseResult.class);
			if (baseResult != null && baseResult.isSuccess()) {
				try {
					// The order number is read from JsonData.OrderNO; if parsing fails, only a
					// stack trace is printed and no payment starts.
					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("JsonData");
					String orderNo = json2.getString("OrderNO");
					Applyapi(orderNo, getEditTextValue(et_jine));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			break;
		case 3:
			WeiXinPayResult weiXinPayResult = WeiXinPayResult.parseToT(result, WeiXinPayResult.class);
			// A failure message is shown only when the reply parsed; a reply that does not parse
			// shows nothing.
			if (weiXinPayResult == null || !weiXinPayResult.isSuccess()) {
				if (weiXinPayResult != null) {
					ToastUtil.showLongToast(MyYuEActivity.this, weiXinPayResult.getMsg());
				}
			} else {
				// The shared Data flags are set before the order is handed to WeChat; the outcome
				// arrives later through the broadcast receiver, not here.
				Data.setType(Data.getType_shop());
				Data.setRefresh(true);
				WxPayUtil.WXPay(weiXinPayResult.getJsonData());
			}
			break;
		default:
			break;
		}
	}
	
	private void setUserData() {
		// Concatenating with an empty string turns the value into text for the view.
		tv_ubi.setText(user.getUMoney() + "");
		tv_name.setText(user.getCustomerName());
		tv_hospital.setText(user.getHospitalName());
		// The job title view is hidden when the title is empty.
		if (TextUtils.isEmpty(user.getPostName())) {
			tv_zhicheng.setVisibility(View.GONE);
		} else {
			tv_zhicheng.setVisibility(View.VISIBLE);
			tv_zhicheng.setText(user.getPostName());
		}
		tv_yue.setText(user.getAccountMoney()+"");
		MyApplication.getBitmapUtilsInstance().display(iv, user.getUserPic(),MyApplication.getInstance().getDefaultConfig());
	}
	
	 /**
	  * Subject and body are both the fixed top-up label, the price is the raw entered text, and
	  * the top-up notify URL is passed on.
	  */
	 private void Applyapi(String orderNO,String totalPrice){
		 	String test = "充值";//宝贝详情
		    String body = test;
		 	MyPayUtil payUtil = new MyPayUtil(this);
		 	payUtil.pay(this,test,body,orderNO,totalPrice,URLs.NOTIFYCHONGZHI);
	   }
	
	@Override
	public void checkDeviceResult(boolean checkResult) {
		// MyPayUtil calls this; only a failed check produces a toast.
		if (!checkResult) {
			showToast("未安装支付宝或支付宝版本过低！");
		}
	}

	@Override
	public void payResult(boolean payResult) {
		// Only a successful payment closes the screen, so after a failure the user can try again.
		if (payResult) {
			finish();
		}
	}

	 BroadcastReceiver guanggaoReceiver = new BroadcastReceiver() {  
		    @Override
		    public void onReceive(Context context, Intent data) {
		    if(data !=null){
		      // A missing "type" extra reads as -1; 0 closes the screen after a success toast, -2
		      // reports a cancel and stays, and any other value, missing included, is reported as
		      // a failure.
		      int receiveType = data.getIntExtra("type", -1);
		      if (receiveType == 0) {
		    	  Toast.makeText(MyYuEActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
		    	  finish();
		      } else if (receiveType == -2) {
		    	  Toast.makeText(MyYuEActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
		      } else {
				  Toast.makeText(MyYuEActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			  }
		    }
		    }  
		};  

	/**
	 * Both buttons only dismiss the dialog, so it is purely a notice.
	 */
	private void showTiShiDialog(String msg) {
		new AlertDialog.Builder(this);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(msg);
		alert.setTitle("温馨提醒");

		alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
}
