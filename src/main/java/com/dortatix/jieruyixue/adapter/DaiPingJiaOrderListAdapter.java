/*
 * Binds each OrderDetail to a row. The row shows the product name, the quantity as "x" plus the
 * number (for example x2), the first product picture, and a 评价 button that opens the comment
 * screen for that detail through ChangeToUtil.toCommentOrder.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.OrderDetail;
import com.dortatix.jieruyixue.fragment.DaiPingJiaOrderListFragment;
import com.dortatix.jieruyixue.util.ChangeToUtil;

import java.util.List;

/**
 * 待评价的商品，每行一个“评价”按钮进入发布评论
 */
public class DaiPingJiaOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderDetail> mList;
	private DaiPingJiaOrderListFragment fragment;

	public DaiPingJiaOrderListAdapter(Context context, List<OrderDetail> list, DaiPingJiaOrderListFragment fragment) {
		mContext = context;
		mList = list;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so the views are looked up again on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_daipingjia, null);
		}
		final OrderDetail orderDetail = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(orderDetail.getCommodityName());
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + orderDetail.getNumber());
		MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
				orderDetail.getCommodityPic1(), MyApplication.getInstance().getDefaultConfig());
		// The listener is replaced on each bind, so the button always opens the detail now at this
		// row's position. It starts from mContext, the Context passed to the constructor.
		convertView.findViewById(R.id.btn_pingjia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeToUtil.toCommentOrder(mContext, orderDetail);
			}
		});
		return convertView;
	}
}
