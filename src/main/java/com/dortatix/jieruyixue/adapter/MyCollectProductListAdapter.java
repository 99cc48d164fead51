/*
 * Shows Product entries in a swipeable list with picture, name, promotion price, evaluation count
 * and sales count. A delete button in the right back view posts the product's CommodityID to
 * URLs.COLLECTIONCOMMDITY. While that request runs, the owning MyCollectActivity shows its
 * progress dialog, and both callbacks dismiss it. Only a successful BaseResult makes the activity
 * refresh its list; a failed one is reported by toast. The adapter keeps the caller's list and the
 * activity cast from the Context, so it works only inside that activity.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyCollectActivity;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.roamer.slidelistviewlibrary.SlideBaseAdapter;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

public class MyCollectProductListAdapter extends SlideBaseAdapter{
	private Context mContext;
	private List<Product> mList;
	MyCollectActivity activity;
	
	public MyCollectProductListAdapter(Context context,List<Product> list) {
		super(context);
		mContext = context;
		mList = list;
		// Because of this cast, constructing the adapter with any other Context throws
		// ClassCastException at once rather than at the first delete tap.
		activity = (MyCollectActivity) context;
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
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = createConvertView(position);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_ubi = (TextView) convertView.findViewById(R.id.tv_ubi);
			vh.tv_pingjia= (TextView) convertView.findViewById(R.id.tv_pingjia);//评价数
			vh.tv_liulan = (TextView) convertView.findViewById(R.id.tv_liulan);//销量
			vh.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final Product product = mList.get(position);
		vh.tv_title.setText(product.getName());
		// The price gets the yuan sign in front; for example, a promotion price of 19.9 shows
		// "￥19.9".
		vh.tv_price.setText("￥" + product.getPromotionPrice());
		// tv_ubi is hidden on every bind with INVISIBLE, so it keeps its space in the row instead
		// of collapsing as it would with GONE.
		vh.tv_ubi.setVisibility(View.INVISIBLE);
		// The counts get text suffixes; for example, 5 evaluations show "5条评价" and 120 sales show
		// "120销售".
		vh.tv_pingjia.setText(product.getEvaluateCount()+"条评价");
		vh.tv_liulan.setText(product.getSaleCount()+"销售");
		MyApplication.getInstance();
		MyApplication.getBitmapUtilsInstance().display(vh.iv, product.getPic(), MyApplication.getInstance().getDefaultConfig());
		// A new listener on each bind captures the current product, so a recycled row acts on the
		// item it now shows.
		vh.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shoucang(product);
			}
		});
		return convertView;
	}


	@Override
	public int getFrontViewId(int position) {
		return R.layout.list_item_yxsc_product;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.list_item_collect_cancel;
	}
	
	
	private void shoucang(final Product product) {
		activity.showProgressDialog("请稍候...", false);
		String demo = MyApplication.getDatas();
		// Only the commodity id follows the getDatas() prefix. CommodityID 7 gives the prefix plus
		// "ZICBDYCCommodityID=7", which is then DES-encoded into the Datas field.
		StringBuilder str = new StringBuilder(demo);
	       str.append("ZICBDYCCommodityID=");
	       str.append(product.getCommodityID());
		String dates =  DESUtil.encode("DES_KEY_", str.toString());
		
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token",MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance();
		HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLs.COLLECTIONCOMMDITY, rp, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				activity.cancelProgressDialog();
			}
			// The dialog is closed first on both paths. A failed network call shows no message,
			// while a server-side failure shows BaseResult's message.
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				activity.cancelProgressDialog();
				BaseResult baseResult = BaseResult.parseToT(responseInfo.result,BaseResult.class);
				if(baseResult.isSuccess()){
					activity.refreshList();
				}else {
					ToastUtil.showToast(mContext, baseResult.getMsg());
				}
				
			}
		});
	}


	class ViewHolder {
		ImageView iv;
		TextView tv_title,tv_price,tv_ubi,tv_pingjia,tv_liulan;
		Button btn_del;
	}
}
