/*
 * Shows one first-level reply as a fixed list header and pages its second-level comments from the
 * server into a pull-to-refresh list below it. onResume starts a refresh. The pull-down listener
 * resets paging, and the scroll-load listener advances it. Both call getPartnereList, which sends
 * an encrypted POST tagged with flag 2, and onSuccessResult and onFaileResult handle that flag to
 * merge the page into mList and close the refresh. pageNo, isUpdate and hasMoreData are set by the
 * listeners before each request and read by the result handlers. Tapping the header or a comment
 * opens the reply screen, and dianZan toggles the header's like state.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.CommentTieZiErJiForYiJiListAdapter;
import com.dortatix.jieruyixue.adapter.SquareImageGridAdapter;
import com.dortatix.jieruyixue.entity.CommentErJi;
import com.dortatix.jieruyixue.entity.CommentErJiListResult;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiImage;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回帖详情界面 title:[***]条回复
 * */
public class HuiTieDetailActivity extends BaseActivity {
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.text_error)
	TextView tvError;
	/**
	 * Inner ListView of the pull-to-refresh widget; the header view takes position 0, so comment
	 * rows start at position 1.
	 */
	ListView listView;
	/**
	 * Backing list shared with the adapter; it is changed in place and then announced with
	 * notifyDataSetChanged.
	 */
	List<CommentErJi> mList;
	CommentTieZiErJiForYiJiListAdapter adapter;//适配器
	private User user;
	String zhuTieId;//主帖id,此字段在二级评论中传递
	boolean hasMoreData = true; // 是否有更多数据
	boolean isUpdate = true; // 是否刷新
	/**
	 * Starts at 0, is reset to 0 by pull-down, is incremented before each scroll load and is
	 * decremented again when that load fails.
	 */
	int pageNo = 0; // 请求的页数

	TieZi tieZi;//一级评论的内容
	//一级评论的控件
	TextView tv_name,tv_time,tv_device,tv_title;
	CircularImage iv;
	ImageView iv_shiping,iv_bofang,iv_renzheng;
	GridView gv_tupian;
	LinearLayout ll_shiping;
	TextView tv_pinglun,tv_fenxiang ;
	CheckBox rb_zan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		// The tieZi extra is required, because initYiJiComment reads its fields straight away.
		tieZi = (TieZi) getIntent().getSerializableExtra("tieZi");
		zhuTieId = getIntent().getStringExtra("zhuTieId");
		String totalReply = getIntent().getStringExtra("totalReply");
		setActionBar(totalReply + "条回复");
		// The login is cached for the Token of list requests; dianZan reads the login again on
		// each call.
		user = MyApplication.getInstance().getLogin();
		mList = new ArrayList<CommentErJi>();
		adapter = new CommentTieZiErJiForYiJiListAdapter(getActivity(), mList);

		View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_huitie_detail,null);
		initYiJiComment(headerview);

		// Pull-down refreshes the list, and more pages come from scrolling to the end rather than
		// from a pull-up gesture.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		// The header holds the first-level reply, so every adapter position is shifted by one.
		listView.addHeaderView(headerview);
		listView.setDividerHeight(1);
		listView.setFooterDividersEnabled(false);

		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// When offline, the list is hidden in favour of the error text and no request is
				// sent.
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Resetting to page 0 with isUpdate true makes the next result replace mList
					// instead of appending to it.
					pageNo = 0;
					isUpdate = true;
					hasMoreData = true;
					getPartnereList();
				} else {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无网络连接，请检查您的网络");
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// The page is advanced before the request; onFaileResult steps it back if the
					// load fails.
					pageNo++;
					isUpdate = false;
					// Reset to true here; a short or empty page in onSuccessResult turns it off
					// again.
					hasMoreData = true;
					getPartnereList();
				} else {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无网络连接，请检查您的网络");
				}
			}
		});
		//二级评论列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				new AlertDialog.Builder(HuiTieDetailActivity.this)
						.setTitle("")
						.setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(HuiTieDetailActivity.this, HuitieErJiActivity.class);
								intent.putExtra("zhutieId",zhuTieId );
								intent.putExtra("yijiId",tieZi.getReplyID() );
								// position-1 maps the list position to the mList index past the
								// header row. FatherID and name mark this as a reply to one
								// second-level comment.
								intent.putExtra("FatherID",mList.get(position-1).getID() );
								intent.putExtra("name",mList.get(position-1).getCustomerName() );
								// On return, onResume reloads the first page, so a newly posted
								// reply shows up.
								startActivityForResult(intent, 1004);
							}
						}).show();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Util.isNetworkConnected(getActivity())) {
			// Asks the widget to run its pull-down refresh, the path that resets pageNo and loads
			// the first page.
			mPullRefreshListView.doPullRefreshing(true, 3);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
		}
	}

	/**
	 * 二级评论列表
	 * */
	void getPartnereList(){
		// The request text is the shared prefix from MyApplication.getDatas() followed by
		// key/value pairs with no separator between the pairs. With pageNo 1, the tail reads
		// "...CurPage=1ZICBDYCPageSize=" followed by pageSize, which comes from the base class.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		//拼接公共数据
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		//拼接自己的数据
		sb.append("ZICBDYCFirstID=");
		sb.append(tieZi.getReplyID());
		sb.append("ZICBDYCCurPage=");
		sb.append(pageNo);
		sb.append("ZICBDYCPageSize=");
		sb.append(pageSize);
		String data = new String(sb);
		Log.i("请求参数","==="+data);

		// The whole text is DES-encrypted and sent as Datas, with the access token sent beside it
		// as its own field.
		String dates = DESUtil.encode("YOUR_DES_KEY", data);
		Log.i("请求参数加密","==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		// The callback is built with flag 2, the case that onSuccessResult and onFaileResult
		// switch on.
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.GETOTHERPOSTLISTBYFIRSTD, rp,
						new MyRequestCallBack(this, 2, false));

	}

	/**
	 * 加载一级评论数据
	 * */
	private void initYiJiComment(View headerview) {
		//初始化控件
		tv_name = (TextView) headerview.findViewById(R.id.tv_name);
		tv_time = (TextView) headerview.findViewById(R.id.tv_time);
		tv_device = (TextView) headerview.findViewById(R.id.tv_device);
		tv_title = (TextView) headerview.findViewById(R.id.tv_title);

		iv = (CircularImage) headerview.findViewById(R.id.iv);
		iv_shiping = (ImageView) headerview.findViewById(R.id.iv_shiping);
		iv_renzheng = (ImageView) headerview.findViewById(R.id.iv_renzheng);
		iv_bofang = (ImageView) headerview.findViewById(R.id.iv_bofang);
		gv_tupian = (GridView) headerview.findViewById(R.id.gv_tupian);
		ll_shiping = (LinearLayout) headerview.findViewById(R.id.ll_shiping);
		tv_pinglun = (TextView) headerview.findViewById(R.id.tv_pinglun);
		tv_fenxiang = (TextView) headerview.findViewById(R.id.tv_fenxiang);
		rb_zan = (CheckBox) headerview.findViewById(R.id.rb_zan);
		//参数赋值
		tv_name.setText(tieZi.getCUserName());
		tv_time.setText(tieZi.getCTime());
		tv_title.setText(tieZi.getContent());
		tv_device.setText(tieZi.getEvaluateDevice());
		//图片视频信息
		final List<String> imageList = new ArrayList<String>();
		// Builds one preview URL per attachment: the thumbnail when RType is 0 and the video
		// poster otherwise. This keeps indexes aligned with tieZi.getList() and with grid
		// positions.
		for (TieZiImage image : tieZi.getList()) {
			if (0 == image.getRType()) {
				imageList.add(image.getThumImg());
			} else {
				imageList.add(image.getVideoPic());
			}
		}
		// 头像
		MyApplication.getInstance().getBitmapUtilsInstance().display(iv, tieZi.getCreUserPic(), MyApplication.getInstance().getDefaultUserConfig());

		// No attachments hides both views. Exactly one uses the large single view, with the play
		// icon shown only when it is not an RType 0 image. Two or more use the grid.
		if (tieZi.getList().size()==0) {

			ll_shiping.setVisibility(View.GONE);
			gv_tupian.setVisibility(View.GONE);
		} else if (tieZi.getList().size() == 1) {
			ll_shiping.setVisibility(View.VISIBLE);
			gv_tupian.setVisibility(View.GONE);
			TieZiImage tieZiImage = tieZi.getList().get(0);
			if (0 == tieZiImage.getRType()) {
				MyApplication
						.getInstance()
						.getBitmapUtilsInstance()
						.display(iv_shiping, tieZiImage.getThumImg(),
								MyApplication.getInstance().getDefaultConfig());
				iv_bofang.setVisibility(View.GONE);
			} else {
				MyApplication
						.getInstance()
						.getBitmapUtilsInstance()
						.display(iv_shiping, tieZiImage.getVideoPic(),
								MyApplication.getInstance().getDefaultConfig());
				iv_bofang.setVisibility(View.VISIBLE);
			}
		} else {
			ll_shiping.setVisibility(View.GONE);
			gv_tupian.setVisibility(View.VISIBLE);
			gv_tupian.setAdapter(new SquareImageGridAdapter(
					HuiTieDetailActivity.this, tieZi.getList()));
		}

		ll_shiping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The single view plays the video when RType is 1 and otherwise opens the image
				// viewer at index 0.
				if (tieZi.getList().get(0).getRType() == 1) {
					String uri = tieZi.getList().get(0).getUri();
					ChangeToUtil.toBoFangShiPing(HuiTieDetailActivity.this,
							uri);
				} else {
					ImageShow.getInstance().initPopWindowGridView(
							HuiTieDetailActivity.this, 0, imageList,
							gv_tupian);
				}
			}
		});

		gv_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Grid positions index tieZi.getList() directly, because the grid adapter is built
				// from that same list.
				if (tieZi.getList().get(position).getRType() == 1) {
					String uri = tieZi.getList().get(position).getUri();
					Log.d("播放地址", uri);
					ChangeToUtil.toBoFangShiPing(HuiTieDetailActivity.this,
							uri);
				} else {
					ImageShow.getInstance().initPopWindowGridView(
							HuiTieDetailActivity.this, position, imageList,
							gv_tupian);
				}
			}
		});
		//赞
		if(tieZi.getLikedCount()>0){
			rb_zan.setText(""+tieZi.getLikedCount());
		}else{
			rb_zan.setText("");
		}
		// The box is checked only when IsLike equals 1.
		rb_zan.setChecked(tieZi.getIsLike()==1);
		rb_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the CheckBox flips its own checked state first; on success, dianZan
				// replaces the text and state with the server's values.
				dianZan();
			}
		});
		// A header tap replies to the first-level comment itself, so unlike a row tap it sends no
		// FatherID or name.
		headerview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(HuiTieDetailActivity.this)
						.setTitle("")
						.setItems(new String[]{"回复"}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(HuiTieDetailActivity.this, HuitieErJiActivity.class);
								intent.putExtra("zhutieId",zhuTieId );
								intent.putExtra("yijiId",tieZi.getReplyID() );
								startActivityForResult(intent, 1004);
							}
						}).show();
			}
		});
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
			case 2://二级评论
				CommentErJiListResult result2 = CommentErJiListResult.parseToT(result, CommentErJiListResult.class);
				if (result2.isSuccess()) {
					// A missing page, or one shorter than pageSize, is treated as the last page.
					// For example, with pageSize 10 and 7 items, hasMoreData becomes false and
					// scroll loading stops once setHasMoreData is called below.
					if (result2.getJsonData()==null || result2.getJsonData().size() < pageSize) {
						hasMoreData = false;
					}
					//赋值给当前的控件
					if (isUpdate) {
						mList.clear();
					}
					if(result2!=null && result2.getJsonData()!=null){
						mList.addAll(result2.getJsonData());
					}

					// An empty result shows the "no data" text, while the header row stays in the
					// list.
					if (mList.size() == 0) {
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					} else {
						mPullRefreshListView.setVisibility(View.VISIBLE);
						tvError.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					// After a refresh the list jumps back to the top; appended pages keep the
					// scroll position.
					if (isUpdate) {
						listView.setSelection(0);
					}
				} else {
					// When the server reports failure, the items already loaded are kept and its
					// message is shown as a toast.
					if (mList.size() == 0) {
						tvError.setVisibility(View.VISIBLE);
						tvError.setText("暂无相关数据");
					}
					ToastUtil.showLongToast(getActivity(), result2.getMsg());
				}
				// Both completion calls run every time, so whichever indicator started the load is
				// stopped.
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
				break;

		}
	}

	@Override
	public void onFaileResult(String str, int flag) {
		super.onFaileResult(str, flag);
		switch (flag) {
			case 2://二级评论
				// Steps back the page a failed scroll load advanced, so the next scroll asks for
				// the same page again. For example, pageNo 3 fails, drops to 2, and the next load
				// asks for 3 again. hasMoreData stays as the listener set it.
				if (!isUpdate && pageNo > 0) pageNo--;
				if (mList.size() == 0) {
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
				break;

		}
	}

	/**
	 * 点赞
	 */
	public void dianZan() {
		// The like request uses the same prefix-and-encrypt scheme, sending the reply id as
		// PostID.
		String datas = MyApplication.getDatas();
		StringBuilder sb = new StringBuilder(datas);
		sb.append("ZICBDYCPostID=");
		sb.append(tieZi.getReplyID());
		String dates = DESUtil.encode("YOUR_DES_KEY", sb.toString());
		RequestParams entity = MyApplication.getInstance().getParams_2();
		entity.addBodyParameter("Datas", dates);
		entity.addBodyParameter("Token",
				MyApplication.getInstance().getLogin().getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERPOSTLIKE,
						entity, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String responseText = responseInfo.result;
								// On success, IsLike and LikeCount are read from the JsonData
								// object of the raw response and written to both tieZi and the
								// checkbox, using the same display rules as the header setup.
								BaseResult baseResult = BaseResult.parseToT(responseText, BaseResult.class);
								int isLike,likesCount;
								if(baseResult.isSuccess()){
									try {
										JSONObject datas = new JSONObject(responseText).getJSONObject("JsonData");
										isLike = datas.getInt("IsLike");
										likesCount = datas.getInt("LikeCount");
										tieZi.setLikedCount(likesCount);
										tieZi.setIsLike(isLike);
										if(likesCount>0){
											rb_zan.setText(""+likesCount);
										}else{
											rb_zan.setText("");
										}
										rb_zan.setChecked(isLike == 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ToastUtil.showLongToast(HuiTieDetailActivity.this,baseResult.getMsg());
								}
							}

							// A network failure changes nothing, so the checkbox keeps whatever
							// state the tap gave it.
							@Override
							public void onFailure(HttpException arg0, String arg1) {

							}
						});
	}
}
