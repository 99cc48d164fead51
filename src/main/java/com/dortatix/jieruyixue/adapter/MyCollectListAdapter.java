/*
 * Lists ZiXun items in a swipeable list whose right back view holds a delete button. Tapping that
 * button posts the item to URLs.ADDCOLLECTION and, on success, asks the owning MyCollectActivity
 * to reload. getView binds the title, source, save count, time and picture. shoucang builds the
 * encoded request and shows the activity's progress dialog, then both callbacks close it. The
 * getXxxViewId overrides name the front and right back layouts used by SlideBaseAdapter.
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
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.roamer.slidelistviewlibrary.SlideBaseAdapter;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

public class MyCollectListAdapter extends SlideBaseAdapter{
	private Context mContext;
	private List<ZiXun> mList;
	MyCollectActivity activity;
	
	public MyCollectListAdapter(Context context,List<ZiXun> list) {
		super(context);
		mContext = context;
		mList = list;
		// The context must be a MyCollectActivity, or this cast throws ClassCastException. The
		// activity is needed later for the progress dialog and refreshList.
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
			// New rows come from SlideBaseAdapter's createConvertView instead of a plain inflate.
			// The holder lookups then run once per row and are reused through the tag.
			convertView = createConvertView(position);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
			vh.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ZiXun ziXun = mList.get(position);
		vh.tv_title.setText(ziXun.getBiaoTi());
		vh.tv_jianjie.setText(ziXun.getLaiYuan()); // 设置来源
		// The save count is followed by its suffix; for example, 12 shows "12收藏".
		vh.tv_shoucang.setText(ziXun.getShouCangJiLu() + "收藏");
		vh.tv_time.setText(ziXun.getFaBiaoShiJian());
		
		MyApplication.getInstance();
		MyApplication.getBitmapUtilsInstance().display(vh.iv, ziXun.getTuPian(), MyApplication.getInstance().getDefaultConfig());
		vh.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shoucang(ziXun);
			}
		});
		return convertView;
	}
	
	@Override
	public int getFrontViewId(int position) {
		return R.layout.list_item_mycollect;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.list_item_collect_cancel;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tv_title,tv_jianjie,tv_shoucang,tv_time;
		Button btn_del;
	}

	private void shoucang(final ZiXun ziXun) {
		activity.showProgressDialog("请稍候...", false);
		
		// The request text starts with MyApplication.getDatas(), and the fields are appended with
		// no separators beyond their own markers. An item with ID 42 yields the prefix followed by
		// "ZICBDYCResourcesID=42ZICBDYCResourcesType=1".
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
	       str.append("ZICBDYCResourcesID=");
	       str.append(ziXun.getID());
	       str.append("ZICBDYCResourcesType=");
	       str.append("1");
		// The whole string is DES-encoded through DESUtil and sent as the Datas body field, with
		// the login access token added as Token.
		String dates =  DESUtil.encode("DES_KEY_", str.toString());
		
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token",MyApplication.getInstance().getLogin().getAccessToken());//传入登陆后生成的Token
		MyApplication.getInstance();
		HttpUtils httpUtils = MyApplication.getHttpUtilsInstance();
		httpUtils.send(HttpRequest.HttpMethod.POST, URLs.ADDCOLLECTION, rp, new RequestCallBack<String>() {
			// On a network failure the dialog is closed and nothing else happens: no toast is
			// shown and the list keeps the item.
			@Override
			public void onFailure(HttpException e, String s) {
				activity.cancelProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				activity.cancelProgressDialog();
				BaseResult baseResult = BaseResult.parseToT(responseInfo.result,BaseResult.class);
				// Only a successful BaseResult reloads the list through the activity. Otherwise
				// the server's message is toasted and the row stays.
				if(baseResult.isSuccess()){
					activity.refreshList();
				}else {
					ToastUtil.showToast(mContext, baseResult.getMsg());
				}
				
			}
		});
	}
}
