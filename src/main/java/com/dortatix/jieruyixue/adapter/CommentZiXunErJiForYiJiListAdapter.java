/*
 * Binds second-level replies to an article comment into list rows and sends like toggles for them
 * to the server. getView fills each row from the CommentErJi at its position, reusing inflated
 * rows through ViewHolder, and routes taps on the like CheckBox to dianZan. dianZan posts an
 * encrypted request and, on a successful reply, copies the returned IsLike and LikeCount into the
 * shared mList entry and onto the tapped CheckBox. An attached thumbnail is shown here, but no tap
 * handler is set on it.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.CommentErJi;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**资讯 评论二级评论 adapter    */
public class CommentZiXunErJiForYiJiListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and indexed by position in getView and dianZan, so a like reply updates
	 * whatever item holds that position when the reply arrives.
	 */
	private List<CommentErJi> mList;

	public CommentZiXunErJiForYiJiListAdapter(Context mContext, List<CommentErJi> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CommentErJi getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_erji_comment_for_yiji, null);
			viewHolder.iv = (CircularImage) convertView.findViewById(R.id.iv);
			viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.rb_zan = (CheckBox) convertView.findViewById(R.id.rb_zan);
			viewHolder.ll_image = (LinearLayout) convertView.findViewById(R.id.ll_image);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentErJi comment = mList.get(position);
		viewHolder.tv_author.setText(comment.getCustomerName());
		viewHolder.tv_time.setText(comment.getCTime());
		MyApplication.getInstance().getBitmapUtilsInstance().display(viewHolder.iv, comment.getCustomerPic(),
				MyApplication.getInstance().getDefaultUserConfig());
		// A null or empty attachment list hides the image area. Visibility is set in both branches
		// because a recycled row would otherwise keep the previous item's state.
		if (comment.getList()==null||comment.getList().size()==0) {
			viewHolder.ll_image.setVisibility(View.GONE);
		}else {
			viewHolder.ll_image.setVisibility(View.VISIBLE);
			// Only the first attachment's thumbnail is shown.
			MyApplication.getInstance().getBitmapUtilsInstance().display(viewHolder.iv1, comment.getList()
					.get(0).getThumImg(), MyApplication.getInstance().getDefaultConfig());
		}
		
		// Counts of zero or below show an empty label instead of "0".
		if (comment.getLikeCount()> 0) {
			viewHolder.rb_zan.setText("" + comment.getLikeCount());
		} else {
			viewHolder.rb_zan.setText("");
		}
		// Only IsLike == 1 checks the box.
		viewHolder.rb_zan.setChecked(comment.getIsLike() == 1 ? true : false);
		viewHolder.rb_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself by this point. dianZan then applies the
				// server's state, and if the request fails, the toggled state remains until the
				// row is rebound.
				dianZan(position, (CheckBox) v);
			}
		});

		if (TextUtils.isEmpty(comment.getFatherCustomerName())) {
			viewHolder.tv_content.setText(comment.getResourcesContent());
		} else {
			// A reply to someone is shown as "回复" + name + ":" + content.
			SpannableString sp = new SpannableString("回复" + comment.getFatherCustomerName() + ":"
					+ comment.getResourcesContent());
			// The span runs from index 2, right after the two-character prefix, to name length +
			// 2, colouring just the name; a 4-character name is coloured over indices 2 to 5.
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#517EAF")),2, comment.getFatherCustomerName().length()+2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_content.setText(sp);
		}
		return convertView;
	}

	/**
	 * Child views of one row, cached in the row's tag.
	 */
	class ViewHolder {
		CircularImage iv;
		TextView tv_author;
		TextView tv_time;
		TextView tv_content;
		CheckBox rb_zan;
		LinearLayout ll_image;
		ImageView iv1;
	}

	/**点赞*/
	public void dianZan(final int position, final CheckBox rb_zan) {
		CommentErJi comment = mList.get(position);
		// The body starts from MyApplication.getDatas() and adds the comment ID and a fixed
		// resource type of 5, each preceded by the marker string as written. It is then
		// DES-encoded and sent as Datas, with the access token, to URLs.ADDLIKED.
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCResourcesID=");
		sb.append(comment.getID());
		sb.append("ZICBDYCResourcesType=");
		sb.append(5);
		String dates = DESUtil.encode("idcby001", sb.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp,
		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				// BaseResult supplies the success flag and message; the JsonData fields are read
				// from a separate JSONObject parse of the same text.
				BaseResult result = BaseResult.parseToT(json, BaseResult.class);
				if (result.isSuccess()) {
					try {
						JSONObject data = new JSONObject(json);
						data = data.getJSONObject("JsonData");
						int isGood = data.getInt("IsLike");
						int countGood = data.getInt("LikeCount");
						// Writing back into mList keeps later rebinds in line with the server.
						mList.get(position).setLikeCount(countGood);
						mList.get(position).setIsLike(isGood);
						if (countGood > 0) {
							rb_zan.setText("" + countGood);
						} else {
							rb_zan.setText("");
						}
						rb_zan.setChecked(isGood==1?true:false);
					} catch (JSONException e) {
						// A JSON error leaves both the model and the CheckBox unchanged, apart
						// from the logged trace.
						e.printStackTrace();
					}
				} else {
					// A failed result shows the server's message in a long toast.
					ToastUtil.showLongToast(mContext, result.getMsg());
				}
			}
		});
	}
}
