/*
 * Binds forum posts (TieZi) to list rows and wires each row's like, collect, share, reply and
 * delete actions. Each row shows a single large preview, an image grid or nothing, depending on
 * how many attachments the post has. The like, collect, share-record and delete actions all follow
 * one pattern: build a string from MyApplication.getDatas() plus post fields, DES-encode it into a
 * Datas body field, and POST it with the login token. Their callbacks then update mList in place
 * and repaint either the tapped TextView or the whole list. The constructor flags decide the row
 * layout and what a successful collect does.
 */
package com.dortatix.jieruyixue.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuitieActivity;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiImage;
import com.dortatix.jieruyixue.fragment.XueShuLunTanListFragment;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XueShuLunTanListAdapter extends BaseAdapter {
	private Context mContext;
	private List<TieZi> mList;
	/**
	 * When true, any successful collect request removes the post from mList and re-binds the list
	 * instead of repainting the collect icon.
	 */
	private boolean isMycollect;
	private boolean isMyHuaTi;
	/**
	 * Only the constructor with three booleans sets this; the other two constructors leave it
	 * false, so the delete button stays hidden.
	 */
	private boolean isMyTieZi;
	/**
	 * Only the fragment constructor sets this; when it is null, a reply tap goes through
	 * ChangeToUtil.toHuiTie instead of a result-returning activity start.
	 */
	private XueShuLunTanListFragment fragment;

	public XueShuLunTanListAdapter(Context context, List<TieZi> list,
			boolean isMycollect, boolean isMyHuaTi) {
		this.mContext = context;
		this.mList = list;
		this.isMycollect = isMycollect;
		this.isMyHuaTi = isMyHuaTi;
	}

	public XueShuLunTanListAdapter(Context context,
			XueShuLunTanListFragment fragment, List<TieZi> list,
			boolean isMycollect, boolean isMyHuaTi) {
		this.mContext = context;
		this.fragment = fragment;
		this.mList = list;
		this.isMycollect = isMycollect;
		this.isMyHuaTi = isMyHuaTi;
	}

	public XueShuLunTanListAdapter(Context context, List<TieZi> list,
			boolean isMycollect, boolean isMyHuaTi, boolean isMyTieZi) {
		this.mContext = context;
		this.mList = list;
		this.isMycollect = isMycollect;
		this.isMyHuaTi = isMyHuaTi;
		this.isMyTieZi = isMyTieZi;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TieZi getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a post's id changes when an earlier post is removed from
		// mList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
		// kept in the view's tag. Because of that, every per-post setting below must be reapplied
		// on each call, which is why each visibility check sets both branches.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_xueshuluntan, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.iv = (CircularImage) convertView.findViewById(R.id.iv);
			vh.iv_shiping = (ImageView) convertView.findViewById(R.id.iv_shiping);
			vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			vh.iv_bofang = (ImageView) convertView.findViewById(R.id.iv_bofang);
			vh.iv_re = (TextView) convertView.findViewById(R.id.iv_re);
			vh.gv_tupian = (GridView) convertView.findViewById(R.id.gv_tupian);
			vh.ll_shiping = (LinearLayout) convertView.findViewById(R.id.ll_shiping);
			vh.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			vh.tv_pinglun = (TextView) convertView
					.findViewById(R.id.tv_pinglun);
			vh.tv_fenxiang = (TextView) convertView
					.findViewById(R.id.tv_fenxiang);
			vh.tv_shoucang = (TextView) convertView
					.findViewById(R.id.tv_shoucang);
			vh.btn_del = (TextView) convertView.findViewById(R.id.btn_del);
			vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final TieZi tieZi = mList.get(position);
		// IsHot and IsRole are compared with 1; any other value hides the matching badge, so a
		// recycled row never keeps a stale badge.
		if (tieZi.getIsHot() == 1) {
			vh.iv_re.setVisibility(View.VISIBLE);
		} else {
			vh.iv_re.setVisibility(View.GONE);
		}
		vh.tv_name.setText(tieZi.getCUserName());
		vh.tv_time.setText(tieZi.getCTime());
		vh.tv_title.setText(tieZi.getTitle());
		vh.tv_device.setText(tieZi.getEvaluateDevice());
		if (tieZi.getIsRole() == 1) {
			vh.iv_renzheng.setVisibility(View.VISIBLE);
		} else {
			vh.iv_renzheng.setVisibility(View.GONE);
		}
		// Appending an empty string turns the int into text; passing the int to setText directly
		// would be treated as a string resource id.
		vh.tv_pinglun.setText(tieZi.getReplyCount() + "");
		setZan(tieZi, vh.tv_zan);
		setcollect(tieZi, vh.tv_shoucang);
		// Builds the preview URLs for the full-screen viewer: the thumbnail for RType 0 and the
		// video picture for any other type. The indexes line up one-to-one with tieZi.getList(),
		// so a clicked index selects the same attachment in both lists.
		final List<String> imageList = new ArrayList<String>();
		for (TieZiImage tieZiImage : tieZi.getList()) {
			if (tieZiImage.getRType() == 0) {
				imageList.add(tieZiImage.getThumImg());
			} else {
				imageList.add(tieZiImage.getVideoPic());
			}
		}
		// Avatars use the user-specific display config, while attachment previews below use the
		// default config.
		MyApplication.getBitmapUtilsInstance().display(vh.iv,
				tieZi.getCreUserPic(), MyApplication.getInstance().getDefaultUserConfig());
		// Zero attachments hide both containers. Exactly one shows the large preview, with the
		// play overlay only for non-image types. Two or more hand the whole list to a new
		// SquareImageGridAdapter; for example, three images give a three-cell grid and no large
		// preview.
		if (tieZi.getList().size() == 0) {
			vh.ll_shiping.setVisibility(View.GONE);
			vh.gv_tupian.setVisibility(View.GONE);
		} else if (tieZi.getList().size() == 1) {
			vh.ll_shiping.setVisibility(View.VISIBLE);
			vh.gv_tupian.setVisibility(View.GONE);
			TieZiImage tieZiImage = tieZi.getList().get(0);
			if (tieZiImage.getRType() == 0) {// 纯1图片
				MyApplication.getInstance();
				MyApplication.getBitmapUtilsInstance().display(vh.iv_shiping,
						tieZiImage.getThumImg(),
						MyApplication.getInstance()
								.getDefaultConfig());
				vh.iv_bofang.setVisibility(View.GONE);
			} else {// 纯1视频
				MyApplication.getInstance();
				MyApplication.getBitmapUtilsInstance().display(vh.iv_shiping,
						tieZiImage.getVideoPic(),
						MyApplication.getInstance()
								.getDefaultConfig());
				vh.iv_bofang.setVisibility(View.VISIBLE);
			}
		} else {
			vh.ll_shiping.setVisibility(View.GONE);
			vh.gv_tupian.setVisibility(View.VISIBLE);
			vh.gv_tupian.setAdapter(new SquareImageGridAdapter(mContext, tieZi
					.getList()));
		}
		// 判断我的话题
		if (isMyHuaTi) {
			vh.ll_bottom.setVisibility(View.GONE);
		} else {
			vh.ll_bottom.setVisibility(View.VISIBLE);
		}
		// 判断我的贴子
		if (isMyTieZi) {
			vh.btn_del.setVisibility(View.VISIBLE);
		} else {
			vh.btn_del.setVisibility(View.GONE);
		}
		// 监听函数
		vh.ll_shiping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The large preview is visible only when there is exactly one attachment, so index
				// 0 is that attachment. RType 1 plays its Uri; any other type opens the image
				// viewer at page 0.
				if (tieZi.getList().get(0).getRType() == 1) {
					String s = tieZi.getList().get(0).getUri();
					ChangeToUtil.toBoFangShiPing(mContext, s);
				} else {
					ImageShow.getInstance().initPopWindowGridView(mContext, 0,
							imageList, vh.gv_tupian);
				}
			}
		});
		vh.gv_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				// Grid cells map one-to-one onto tieZi.getList(), so the clicked index picks the
				// attachment to play and also the starting page in imageList.
				if (tieZi.getList().get(index).getRType() == 1) {
					String s = tieZi.getList().get(index).getUri();
					Log.d("播放地址", s);
					ChangeToUtil.toBoFangShiPing(mContext, s);
				} else {
					ImageShow.getInstance().initPopWindowGridView(mContext,
							index, imageList, vh.gv_tupian);
				}
			}
		});

		vh.tv_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success dianZan repaints this same TextView itself, so the row is not
				// re-bound through getView.
				dianZan(position, vh.tv_zan);
			}
		});
		vh.tv_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collect either repaints this TextView or, when isMycollect is set, removes the
				// post and re-binds the whole list.
				Collect(position, vh.tv_shoucang);
			}
		});
		vh.tv_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(tieZi, position);
			}
		});
		vh.tv_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a fragment, ChangeToUtil handles navigation using only the post id.
				if (fragment == null) {
					ChangeToUtil.toHuiTie(mContext, tieZi.getPostID());
				} else {
					Intent intent = new Intent(mContext,
							HuitieActivity.class);
					intent.putExtra("TieZiId", tieZi.getPostID());
					// Started through MainActivity.startActivityFromFragment so the result for
					// request code 1013 goes to fragment; this requires mContext to be a
					// MainActivity, otherwise the cast throws.
					intent.putExtra("position", position);
					((MainActivity) mContext).startActivityFromFragment(
							fragment, intent,
							1013);
				}
			}
		});
		vh.btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete request is sent only from the positive button; the negative button
				// has no listener and just closes the dialog.
				new AlertDialog.Builder(mContext)
				.setTitle("确定删除吗")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delPost(position);
					}
				}).setNegativeButton("否", null).show();
			}
		});
		return convertView;
	}

	/**
	 * An IsLike of 0 gives the grey icon and text; any other value gives the blue variant. Unlike
	 * setcollect, this also writes the like count.
	 */
	private void setZan(TieZi tieZi, TextView textview) {
		if (tieZi.getIsLike() == 0) {
			setDrawableLeft(textview, R.drawable.icon_zan);
			textview.setTextColor(mContext.getResources().getColor(
					R.color.co_c2c2c2));
		} else {
			setDrawableLeft(textview, R.drawable.icon_zan_blue);
			textview.setTextColor(mContext.getResources().getColor(
					R.color.actionBarBlue));
		}
		textview.setText(tieZi.getLikedCount() + "");
	}

	/**
	 * Uses the same 0 / non-zero rule for IsCollection; the text is left as it is because no
	 * collect count is shown.
	 */
	private void setcollect(TieZi tieZi, TextView textview) {
		if (tieZi.getIsCollection() == 0) {
			setDrawableLeft(textview, R.drawable.icon_shoucang);
			textview.setTextColor(mContext.getResources().getColor(
					R.color.co_c2c2c2));
		} else {
			setDrawableLeft(textview, R.drawable.icon_shoucang_blue);
			textview.setTextColor(mContext.getResources().getColor(
					R.color.actionBarBlue));
		}
	}

	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_name, tv_device, tv_time, tv_title,iv_re;
		CircularImage iv;
		ImageView iv_renzheng,iv_shiping,iv_bofang;
		GridView gv_tupian;
		LinearLayout ll_shiping;
		LinearLayout ll_bottom;
		TextView tv_zan, tv_pinglun, tv_fenxiang, tv_shoucang;
		TextView btn_del;
	}

	/**
	 * setCompoundDrawables draws nothing until bounds are set, so the bounds are sized to the
	 * drawable's minimum width and height before it is placed on the left.
	 */
	private void setDrawableLeft(TextView tv, int draw) {
		Drawable drawable = mContext.getResources().getDrawable(draw);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 分享学术论坛
	 * 
	 * @param tieZi
	 * @param position
	 */
	public void showShare(TieZi tieZi, final int position) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(tieZi.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(tieZi.getUri());
		// text是分享文本
		oks.setText(tieZi.getContent());
		oks.setImageUrl(tieZi.getImage());
		// The post's Uri serves both as the title link set above and as the share link here.
		oks.setUrl(tieZi.getUri());
		// Only onComplete leads to a server call, addShare with the row position; errors and
		// cancels only show a toast.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ToastUtil.showToast(mContext, "分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				addShare(platform, position);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtil.showToast(mContext, "取消分享");
			}
		});
		// 启动分享GUI
		oks.show(mContext);

	}

	/**
	 * 点赞
	 * 
	 * @param position
	 * @param textView
	 */
	public void dianZan(final int position, final TextView textView) {
		TieZi tieZi = mList.get(position);
		// The request string is the getDatas() prefix followed by ZICBDYCPostID=<post id>; the
		// whole string is DES-encoded and sent as Datas.
		final String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCPostID=").append(tieZi.getPostID());
		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
		// getParams_2 supplies the base parameters; getLogin() must return a login here, because
		// its access token is read without a check.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
				.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.CUSTOMERPOSTLIKE, rp, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						BaseResult baseResult = BaseResult.parseToT(str,
								BaseResult.class);
						// JsonData carries the new IsLike flag and LikeCount; both overwrite the
						// cached post before setZan repaints the button. A JSON error is only
						// printed, which leaves the old state on screen.
						if (baseResult.isSuccess()) {
							int isLike;
							try {
								JSONObject jsonObject;
								jsonObject = new JSONObject(str)
								.getJSONObject("JsonData");
								isLike = jsonObject.getInt("IsLike");
								mList.get(position).setIsLike(isLike);
								int LikeCount = jsonObject.getInt("LikeCount");
								mList.get(position).setLikedCount(LikeCount);
								setZan(mList.get(position), textView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A server-reported failure shows the returned message; transport
							// failures reach onFailure, which does nothing.
							ToastUtil.showLongToast(mContext,
									baseResult.getMsg());
						}
					}
				});
	}

	/**
	 * 收藏
	 * 
	 * @param position
	 * @param textView
	 */
	public void Collect(final int position, final TextView textView) {
		// The post is held as an object so the collect-page branch can remove it with
		// remove(Object) rather than by index.
		final TieZi tieZi = mList.get(position);
		final String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCPostID=").append(tieZi.getPostID());
		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
				.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.CUSTOMERPOSTCOLLECTION, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						BaseResult baseResult = BaseResult.parseToT(str,
								BaseResult.class);
						if (baseResult.isSuccess()) {
							// 收藏页面取消收藏
							if (isMycollect) {
								// On a collect page any successful response removes the post and
								// re-binds the list, without reading IsCollection.
								mList.remove(tieZi);
								XueShuLunTanListAdapter.this
								.notifyDataSetChanged();
							} else {// 非收藏页面
								int IsCollection;
								try {
									IsCollection = new JSONObject(str)
									.getJSONObject("JsonData").getInt(
											"IsCollection");
									// Elsewhere only the IsCollection flag from JsonData is
									// stored, and setcollect repaints the button.
									mList.get(position).setIsCollection(
											IsCollection);
									setcollect(mList.get(position), textView);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtil.showLongToast(mContext,
									baseResult.getMsg());
						}
					}
				});
	}

	/**
	 * 记录分享信息
	 * 
	 * @param plat
	 * @param position
	 */
	public void addShare(Platform plat, int position) {
		TieZi tieZi = mList.get(position);
		final String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// The share record appends ResourcesID (the post id), ResourcesType (the fixed value 2)
		// and ShareGoal (the platform name) to the getDatas() prefix, each with the
		// ZICBDYC-prefixed key as written.
		str.append("ZICBDYCResourcesID=").append(tieZi.getPostID());
		str.append("ZICBDYCResourcesType=").append("2");
		str.append("ZICBDYCShareGoal=").append(plat.getName());
		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
				.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.ADDSHARE, rp, new RequestCallBack<String>() {

					// Both callbacks are empty, so recording a share never changes the UI or
					// reports a failure.
					@Override
					public void onFailure(HttpException exception, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}
				});
	}

	/**
	 * 删除我的帖子
	 * 
	 * @param position
	 */
	public void delPost(final int position) {
		// The post is captured now and removed later through remove(Object), so the removal does
		// not depend on its index when the response arrives.
		final TieZi tieZi = mList.get(position);
		String demo = MyApplication.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCPostID=").append(tieZi.getPostID());
		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
				.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
				URLs.DELPOST, rp, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResult baseResult = BaseResult.parseToT(responseInfo.result, BaseResult.class);
						// Only a successful response removes the post and re-binds the list;
						// otherwise the server message is shown and the list is left as it is.
						if (baseResult.isSuccess()) {
							mList.remove(tieZi);
							XueShuLunTanListAdapter.this.notifyDataSetChanged();
						} else {
							ToastUtil.showLongToast(mContext, baseResult.getMsg());
						}
					}
				});
	}
}
