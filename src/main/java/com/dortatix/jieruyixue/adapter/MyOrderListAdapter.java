/*
 * Renders one row per order, with the order's products in a nested list and a bottom bar of action
 * buttons chosen by order state. Rows are recycled through a ViewHolder, so every bind resets
 * visibility and listeners for the current order. Tapping a product opens the order detail screen.
 * Cancel, confirm-receipt and delete go through a confirmation dialog and then call back into the
 * owning list fragment, while pay and logistics navigate directly.
 */
package com.dortatix.jieruyixue.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.OrderDetailActivity;
import com.dortatix.jieruyixue.entity.Order;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.fragment.MyOrderListFragment;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.MyConstans;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Order> mList;
	private User user;
	
	/**
	 * Owning fragment that carries out the cancel, confirm-receipt and delete actions once they
	 * are confirmed in showTiShiDialog.
	 */
	MyOrderListFragment myOrderListFragment;

	public MyOrderListAdapter(Context context, List<Order> list,MyOrderListFragment myOrderListFragment) {
		mContext = context;
		mList = list;
		this.myOrderListFragment=myOrderListFragment;
		user = MyApplication.getInstance().getLogin();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Order getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are cached in the tag. Otherwise the cached holder is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_myorder, null);
			vh.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);

			vh.listView = (ListView) convertView.findViewById(R.id.listView);
			vh.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);

			vh.btn_del = (TextView) convertView.findViewById(R.id.btn_del);
			vh.btn_fukuan = (TextView) convertView.findViewById(R.id.btn_fukuan);
			vh.btn_chakanwuliu = (TextView) convertView.findViewById(R.id.btn_chakanwuliu);
			vh.btn_querenshouhuo = (TextView) convertView.findViewById(R.id.btn_querenshouhuo);
			vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Order order = mList.get(position);

		vh.tv_orderno.setText("订单：" + order.getOrderNO());
		// Order states start at 1, so state 1 reads index 0 of the status text table.
		vh.tv_status.setText(MyConstans.orderStatus[order.getOrderState() - 1]);
		vh.tv_num.setText("共" + order.getLstOrderDetail().size() + "件商品  合计：");
		// When the money amount is exactly zero, the U-coin amount is shown instead. For example,
		// money 0.0 with U amount 50 gives "50U币", while money 12.5 gives "￥12.5".
		if (order.getPayMoneyAmount()==0.00) {
			vh.tv_totalPrice.setText(order.getPayUAmount()+"U币");
		}
		else {
			vh.tv_totalPrice.setText("￥" + order.getPayMoneyAmount());
		}
		
		// A new product adapter is set on every bind because the nested list belongs to a recycled
		// row and must show this order's items. Tapping any product opens the detail screen for
		// the whole order.
		MyOrderProductListAdapter adapter = new MyOrderProductListAdapter(mContext, order.getLstOrderDetail());
		vh.listView.setAdapter(adapter);
		vh.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("order", order);
				mContext.startActivity(intent);
			}
		});

		// 复用的行可能来自已隐藏底部栏的订单
		vh.ll_bottom.setVisibility(View.VISIBLE);
		// State 1 offers cancel and pay, state 2 hides the whole bar, state 3 offers logistics and
		// confirm receipt, and state 4 offers delete only.
		if (order.getOrderState() == 1) {
			vh.btn_cancel.setVisibility(View.VISIBLE);
			vh.btn_del.setVisibility(View.GONE);
			vh.btn_fukuan.setVisibility(View.VISIBLE);
			vh.btn_chakanwuliu.setVisibility(View.GONE);
			vh.btn_querenshouhuo.setVisibility(View.GONE);
		} else if (order.getOrderState() == 2) {
			vh.ll_bottom.setVisibility(View.GONE);
		} else if (order.getOrderState() == 3) {
			vh.btn_cancel.setVisibility(View.GONE);
			vh.btn_del.setVisibility(View.GONE);
			vh.btn_fukuan.setVisibility(View.GONE);
			vh.btn_chakanwuliu.setVisibility(View.VISIBLE);
			vh.btn_querenshouhuo.setVisibility(View.VISIBLE);
		} else if (order.getOrderState() == 4) {
			vh.btn_cancel.setVisibility(View.GONE);
			vh.btn_del.setVisibility(View.VISIBLE);
			vh.btn_fukuan.setVisibility(View.GONE);
			vh.btn_chakanwuliu.setVisibility(View.GONE);
			vh.btn_querenshouhuo.setVisibility(View.GONE);
		}

		// Listeners are reattached on every bind so that a recycled row acts on the order it now
		// shows, not the one it was first built for.
		vh.btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTiShiDialog("确定取消吗？", order, 1);
			}
		});
		vh.btn_fukuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment goes straight to the pay screen with the order number and money amount,
				// with no confirmation dialog.
				ChangeToUtil.toOrderPay(mContext, order.getOrderNO(),order.getPayMoneyAmount());
			}
		});
		vh.btn_chakanwuliu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeToUtil.toWebView(mContext, "查看物流", order.getExpressUrl());
			}
		});
		vh.btn_querenshouhuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTiShiDialog("确定确认收货吗？", order, 2);
			}
		});

		vh.btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTiShiDialog("确定删除吗？", order, 3);
			}
		});
		return convertView;
	}

	/**
	 * Shows a yes/no dialog titled with str. On confirm, flag selects the fragment call: 1 cancels
	 * by order number, 2 confirms receipt by order ID, and 3 deletes by order number. Any other
	 * flag does nothing.
	 */
	private void showTiShiDialog(String str, final Order order,final int flag) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(str);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (flag==1) {
					myOrderListFragment.cancelOrder(order.getOrderNO());
				}
				else if (flag==2) {
					myOrderListFragment.querenshouhuo(order.getOrderID());
				}
				else if (flag==3) {
					myOrderListFragment.delOrder(order.getOrderNO());
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	class ViewHolder {
		TextView tv_orderno, tv_status, tv_num, tv_totalPrice, btn_cancel, btn_del, btn_fukuan, btn_chakanwuliu, btn_querenshouhuo;
		ListView listView;
		LinearLayout ll_bottom;
	}
}
