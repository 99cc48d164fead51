/*
 * Shows one order handed in through the intent extra "order", draws it at once, and fetches it
 * again by order number on every resume, redrawing from the server's copy. The order state decides
 * which action buttons show. Cancel, delete and confirm-receipt each go through a confirmation
 * dialog before a POST. All four requests share one shape: a prefix from MyApplication.getDatas()
 * plus one order key, DES-encoded into Datas, with the user's access token as Token. Each request
 * carries an integer flag in its MyRequestCallBack, and onSuccessResult switches on that flag: 1
 * refresh, 2 receipt, 3 cancel, 4 delete.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.OrderDetailProductListAdapter;
import com.dortatix.jieruyixue.entity.Order;
import com.dortatix.jieruyixue.entity.OrderResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity{
	/** 产品列表*/
	@ViewInject(R.id.productListView)
	HorizontalListView productListView;
	/**产品列表 的adapter*/
	OrderDetailProductListAdapter adapter;
	/** 该订单参数*/
	private Order order;
	/**用户 实体*/
	private User user;
	/**产品的数量*/
	@ViewInject(R.id.tv_product_num)
	TextView tv_product_num;
	/** 订单编号*/
	@ViewInject(R.id.tv_orderno)
	TextView tv_orderno;
	/** 总价*/
	@ViewInject(R.id.tv_totalPrice)
	TextView tv_totalPrice;
	/** 支付方式*/
	@ViewInject(R.id.tv_payType)
	TextView tv_payType;
	/** 下单时间*/
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	/** 发票内容*/
	@ViewInject(R.id.tv_fapiao_neirong)
	TextView tv_fapiao_neirong;
	/** 发票抬头*/
	@ViewInject(R.id.tv_fapiao_taitou)
	TextView tv_fapiao_taitou;
	/** 发票类型*/
	@ViewInject(R.id.tv_fapiao_type)
	TextView tv_fapiao_type;
	/** 发票信息，是否开发票*/
	@ViewInject(R.id.tv_fapiao_info)
	TextView tv_fapiao_info;
	/** 实付款*/
	@ViewInject(R.id.tv_shifukuan)
	TextView tv_shifukuan;
	/** 收货地址*/
	@ViewInject(R.id.tv_addr)
	TextView tv_addr;
	/** 收货人*/
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	/** 收货人电话*/
	@ViewInject(R.id.tv_tel)
	TextView tv_tel;
	/** 订单的状态对应的几个按钮*/
	@ViewInject(R.id.btn_cancel)
	TextView btn_cancel;
	@ViewInject(R.id.btn_del)
	TextView btn_del;
	@ViewInject(R.id.btn_fukuan)
	TextView btn_fukuan;
	@ViewInject(R.id.btn_chakanwuliu)
	TextView btn_chakanwuliu;
	@ViewInject(R.id.btn_querenshouhuo)
	TextView btn_querenshouhuo;
	/** ll_bottom 如果订单状态为已付款（待发货），隐藏该模块*/
	@ViewInject(R.id.ll_bottom)
	LinearLayout ll_bottom;
	/** 发票的一行*/
	@ViewInject(R.id.ll_fapiao)
	private LinearLayout ll_fapiao;
	/** 发票信息 是否开发票*/
	@ViewInject(R.id.rl_fapiao)
	RelativeLayout rl_fapiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		setActionBar("订单详情");
		
		// Every request reads the access token from this user, so a login must exist before this
		// screen opens.
		user=MyApplication.getInstance().getLogin();
		// The order must be in the intent, because setOrder dereferences it straight away, before
		// any network reply.
		order=(Order)getIntent().getSerializableExtra("order");
		
		// Drawing from the intent copy fills the screen at once; onResume then replaces it with
		// server data.
		setOrder();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs after onCreate and again whenever the screen returns to the front, for example
		// after the payment screen, so the shown state follows the server.
		getOrderDetail();
	}


	/**
	 * Redraws every view from the current order field and builds a new adapter each time. It is
	 * called from onCreate and after each successful refresh.
	 */
	private void setOrder(){
		tv_product_num.setText("共"+order.getLstOrderDetail().size()+"件");
		//产品listview
		adapter=new OrderDetailProductListAdapter(this, order.getLstOrderDetail());
		productListView.setAdapter(adapter);
		//订单编号
		tv_orderno.setText("订单号："+order.getOrderNO());
		// An exact zero money amount marks a U-coin order. With money 0.0 and U amount 50, both
		// totals read "50U币" and both invoice rows are hidden. Otherwise the yuan amount is shown,
		// for example 12.5 as "￥12.5".
		if(order.getPayMoneyAmount()==0.00){
			//U币支付
			
			tv_totalPrice.setText(order.getPayUAmount()+"U币");
			tv_shifukuan.setText(order.getPayUAmount()+"U币");
			ll_fapiao.setVisibility(View.GONE);
			rl_fapiao.setVisibility(View.GONE);

		}else{
			tv_totalPrice.setText("￥"+order.getPayMoneyAmount());
			tv_shifukuan.setText("￥"+order.getPayMoneyAmount());
			
			// isInvoice 1 shows the full invoice rows, with invoice type 0 shown as company and
			// any other value as personal. Any other isInvoice value keeps only the summary line,
			// in grey.
			if(order.getIsInvoice()==1){
				rl_fapiao.setVisibility(View.VISIBLE);
				ll_fapiao.setVisibility(View.VISIBLE);
				tv_fapiao_info.setText("电子发票");
				tv_fapiao_info.setTextColor(getResources().getColor(R.color.mian_black));
				tv_fapiao_type.setText((order.getInvoiceType()==0)?"公司":"个人");
				tv_fapiao_taitou.setText(order.getInvoiceHeader());
				tv_fapiao_neirong.setText(order.getInvoiceDetail());
			}else{
				ll_fapiao.setVisibility(View.GONE);
				rl_fapiao.setVisibility(View.VISIBLE);
				tv_fapiao_info.setText("未开发票");
				tv_fapiao_info.setTextColor(getResources().getColor(R.color.grey));

			}
			
		}
		tv_payType.setText(order.getPayTypeName());
		tv_time.setText(order.getOrderTime());
		
		// The address parts are joined with no separator between province, city, county and
		// street.
		tv_addr.setText(order.getProvince()+order.getCity()+order.getCounty()+order.getDetailAddress());
		tv_name.setText(order.getConsigneeName());
		tv_tel.setText(order.getConsigneephone());
		
		//根据订单状态，设置显示的按钮
		if(order.getOrderState()==1){
			//未支付，可以取消订单和去支付
			
			btn_cancel.setVisibility(View.VISIBLE);
			// States 1, 3 and 4 each set all five buttons explicitly. State 2 hides the whole
			// bottom bar instead, and a state outside 1 to 4 changes no visibility.
			btn_del.setVisibility(View.GONE);
			btn_fukuan.setVisibility(View.VISIBLE);
			btn_chakanwuliu.setVisibility(View.GONE);
			btn_querenshouhuo.setVisibility(View.GONE);
			
			
		}else if(order.getOrderState()==2){
			//已付款，等待发货，什么按钮都不显示
			ll_bottom.setVisibility(View.GONE);
		}else if(order.getOrderState()==3){
			//已经发货，可以查看物流和确认收货
			
			btn_cancel.setVisibility(View.GONE);
			btn_del.setVisibility(View.GONE);
			btn_fukuan.setVisibility(View.GONE);
			btn_chakanwuliu.setVisibility(View.VISIBLE);
			btn_querenshouhuo.setVisibility(View.VISIBLE);
			
		}else if(order.getOrderState()==4){
			//交易成功，可以删除该订单
			
			btn_cancel.setVisibility(View.GONE);
			btn_del.setVisibility(View.VISIBLE);
			btn_fukuan.setVisibility(View.GONE);
			btn_chakanwuliu.setVisibility(View.GONE);
			btn_querenshouhuo.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Payment and logistics act at once; the three state-changing actions first ask for
	 * confirmation. The dialog flags (1 cancel, 2 receipt, 3 delete) are separate from the request
	 * flags handled in onSuccessResult.
	 */
	@Override
	@OnClick({ R.id.btn_querenshouhuo, R.id.btn_chakanwuliu,R.id.btn_fukuan,R.id.btn_cancel,R.id.btn_del })
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_fukuan:
			//前往支付
			ChangeToUtil.toOrderPay(this ,order.getOrderNO() , order.getPayMoneyAmount());
			break;
		case R.id.btn_cancel:
			//取消该订单
			showTiShiDialog("确定取消订单吗？",1);
			break;
		case R.id.btn_del:
			//删除该订单
			showTiShiDialog("确定删除订单吗？",3);
			
			break;
		case R.id.btn_chakanwuliu:
			//查看物流
			ChangeToUtil.toWebView(this, "查看物流", order.getExpressUrl());
			break;
		case R.id.btn_querenshouhuo:
			//确认收货
			showTiShiDialog("确定确认收货吗？", 2);
			break;
		}
	}
	/**
	 * Only the positive button acts. The flag picks the request, and an unknown flag does nothing.
	 */
	private void showTiShiDialog(String title,final int flag){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog=new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if(flag==1){
					cancelOrder();
				}else if (flag==2) {
					querenshouhuo();
				}else if (flag==3) {
					delOrder();
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button only closes the dialog, and no request is sent.
				dialog.dismiss();
			}
		});
		dialog.create().show();;
	}
	
	//确定收货
	public void querenshouhuo(){
		// Confirms receipt by order ID, unlike the other three requests, which key on the order
		// number; the reply comes back as flag 2.
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCOrderID="+order.getOrderID());
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
    	// The same fixed key string encodes the payload in all four requests.
    	String dates=DESUtil.encode("your_key",data);
    	Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.AFFIRMCONSIGNN, rp,new MyRequestCallBack(this, 2, true));
	};
	//取消订单
	public void cancelOrder(){
		// Cancels by order number; the reply comes back as flag 3.
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCOrderNO="+order.getOrderNO());
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
    	String dates=DESUtil.encode("your_key",data);
    	Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CANCELORDER, rp,new MyRequestCallBack(this, 3, true));
	};
	//删除订单
	public void delOrder(){
		// Deletes by order number; the reply comes back as flag 4.
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCOrderNO="+order.getOrderNO());
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
    	String dates=DESUtil.encode("your_key",data);
    	Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELETEORDER, rp,new MyRequestCallBack(this, 4, true));
	};
	
	/** 根据 订单号 获取该订单的详情*/
	private void getOrderDetail(){
		// Same payload shape as the other requests but without logging. The reply comes back as
		// flag 1 and, on success, replaces the order field.
		String demo=MyApplication.getDatas();
		StringBuilder str=new StringBuilder(demo);
		str.append("ZICBDYCOrderNO="+order.getOrderNO());
		String dates=DESUtil.encode("your_key",str.toString());
		RequestParams rp=MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETORDERDETAILLST, rp,new MyRequestCallBack(this, 1, true));
	}
	
		@Override
		public void onSuccessResult(String str,int flag) {
			super.onSuccessResult(str,flag);
			
			switch (flag) {
			case 1:
				OrderResult result=OrderResult.parseToT(str, OrderResult.class);
				// In the refresh case a null parse result is ignored silently, keeping the current
				// display.
				if(result!=null&&result.isSuccess()){
					order=result.getJsonData();
					setOrder();
				}else if(result!=null){
					ToastUtil.showLongToast(this, result.getMsg());
				}
				break;
			case 2:
				BaseResult result2=BaseResult.parseToT(str, BaseResult.class);
				if(result2.isSuccess()){
					ToastUtil.showToast(getActivity(), "确认收货成功");
					// After a successful receipt the order is fetched again, so the buttons follow
					// the server's new state instead of being changed locally.
					getOrderDetail();
				}else{
					ToastUtil.showLongToast(getActivity(), result2.getMsg());
				}
				break;
				
			case 3:
				BaseResult result3=BaseResult.parseToT(str, BaseResult.class);
				if(result3.isSuccess()){
					ToastUtil.showToast(getActivity(), "订单取消成功");
					// Cancel and delete close the screen on success rather than redrawing it.
					finish();
				}else{
					ToastUtil.showLongToast(getActivity(), result3.getMsg());
				}
				break;
				
			case 4:
				BaseResult result4=BaseResult.parseToT(str, BaseResult.class);
				if(result4.isSuccess()){
					ToastUtil.showToast(getActivity(), "订单删除成功");
					finish();
				}else{
					ToastUtil.showLongToast(getActivity(), result4.getMsg());
				}
				break;
				
			}
	  	}
	
}
