/*
 * Binds shopping-cart products to swipeable rows whose front shows a checkbox, title, price,
 * quantity and picture, and whose right-side back layout holds a delete button. Apart from copying
 * the checkbox state into the product, every control calls back into the ShopCarActivity passed as
 * context, which handles totals, quantity changes and deletion.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.ShopCarActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.roamer.slidelistviewlibrary.SlideBaseAdapter;

import java.util.List;

/**
 * 购物车：勾选、加减数量（每次向购物车加 +1 或 -1 件），右滑删除
 */
public class ShopCarListAdapter extends SlideBaseAdapter {
	private List<Product> mList;
	private ShopCarActivity activity;

	public ShopCarListAdapter(Context context, List<Product> list) {
		super(context);
		mList = list;
		// The context must be a ShopCarActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (ShopCarActivity) context;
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
		if (convertView == null) {
			// New rows come from the base class's createConvertView rather than being inflated
			// here.
			convertView = createConvertView(position);
		}
		final Product product = mList.get(position);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		cb.setChecked(product.isSelected());
		// Listeners are set again on each bind so that, on a recycled row, they act on this
		// position's product rather than the one the row last showed.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when onClick runs, so its new state is copied
				// into the product before the activity recomputes the total.
				product.setSelected(cb.isChecked());
				activity.getTotalPrice();
			}
		});
		((TextView) convertView.findViewById(R.id.tv_title)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + product.getPromotionPrice());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(product.getNumber() + "");
		MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.iv),
				product.getPic(), MyApplication.getInstance().getDefaultConfig());
		convertView.findViewById(R.id.iv_jia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.changeProductNum(product, 1);
			}
		});
		convertView.findViewById(R.id.iv_jian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus does nothing at a quantity of 1, so this button never takes the count
				// below 1; removing an item goes through the delete button.
				if (product.getNumber() > 1) {
					activity.changeProductNum(product, -1);
				}
			}
		});
		convertView.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID is sent with a trailing comma, so an ID of 15 is passed as "15,".
				activity.delProduct(product.getID() + ",");
			}
		});
		return convertView;
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.list_item_shopcar;
	}

	@Override
	public int getLeftBackViewId(int position) {
		// No layout resource is given for the left back side, unlike the delete layout returned
		// for the right.
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.list_item_shopcar_del;
	}
}
