/*
 * Searches forum posts by keyword, with a grid of hot search terms and a list of past searches
 * shown until the first search runs. A search starts from the keyboard's search action or from
 * tapping a hot or history term. Every request appends ZICBDYC-prefixed fields to
 * MyApplication.getDatas(), DES-encodes the string and posts it with the user's token. Replies
 * come back through onSuccessResult or onFaileResult with an integer flag: 1 for post search, 2
 * for hot terms, 3 for history, 5 for clearing history. The refresh listener and these handlers
 * share the paging fields pageNo, isUpdate and hasMoreData.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.LiShiJiLuListAdapter;
import com.dortatix.jieruyixue.adapter.ReMenGridAdapter;
import com.dortatix.jieruyixue.adapter.XueShuLunTanListAdapter;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.ReSouListResult;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchForLunTanActivity extends BaseActivity{

	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Backs the result list adapter; it is emptied for a fresh search and appended to when more
	 * pages load.
	 */
	private List<TieZi> mList;
	private XueShuLunTanListAdapter adapter;
	ListView listView;

	/**
	 * hasMoreData turns false once a page returns fewer than pageSize posts; isUpdate is true for
	 * a fresh search and false for loading more; pageNo is the zero-based page sent as CurPage.
	 */
	boolean hasMoreData = true;
	boolean isUpdate = true;
	int pageNo = 0;
	/**
	 * Next hot-term page to request; it goes up after each request and returns to 0 when a page
	 * holds fewer than 6 terms, so the refresh button cycles through the pages.
	 */
	int pageNoRenMen = 0;
	User user;
	@ViewInject(R.id.text_error)
	TextView tvError;
	@ViewInject(R.id.et_search)
	EditText et_search;
	/**
	 * Current search text, sent as Query; it stays empty until the user searches or taps a term.
	 */
	private String keyword = "";
	/**
	 * Sent as DictType with every post search.
	 */
	private String Type = "";
	/**
	 * Sent with the hot-term and history requests and never reassigned in this class.
	 */
	private String GroupCode = "Post";
	@ViewInject(R.id.gv_remen)
	GridView gv_remen;
	@ViewInject(R.id.lv_lishi)
	ListView lv_lishi;
	@ViewInject(R.id.rl_remen)
	RelativeLayout rl_remen;
	@ViewInject(R.id.rl_lishi)
	RelativeLayout rl_lishi;
	
	private List<ReSou> remenList;
	ReMenGridAdapter reMenGridAdapter;
	private List<ReSou> lishiList;
	LiShiJiLuListAdapter liShiJiLuListAdapter;
	@ViewInject(R.id.tv_lishi_empty)
	TextView tv_lishi_empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        
        getSupportActionBar().hide();
        // Every request reads the access token from this user, so a login is needed before the
        // activity opens.
        user=MyApplication.getInstance().getLogin(); 
        // A missing extra becomes "" because StringBuilder.append of a null String would send the
        // text "null".
        Type=getIntent().getStringExtra("Type");
        if(Type==null)
        	Type="";
        remenList=new ArrayList<ReSou>();
        reMenGridAdapter=new ReMenGridAdapter(this, remenList);
        gv_remen.setAdapter(reMenGridAdapter);
        lishiList=new ArrayList<ReSou>();
        liShiJiLuListAdapter=new LiShiJiLuListAdapter(this, lishiList);
        lv_lishi.setAdapter(liShiJiLuListAdapter);
        gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped term into the search box so the box shows what is being
				// searched, then starts a fresh search.
				keyword=remenList.get(position).getKeyWord();
				et_search.setText(keyword);
				refreshList();
			}
		});
        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				keyword=lishiList.get(position).getKeyWord();
				et_search.setText(keyword);
				refreshList();
			}
		});
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){  
              
            @Override  
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // Only the search action is handled; an empty keyword shows a toast and returns
                // false, and only a real search consumes the event.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                	Util.hideKeyboard(et_search);
                	keyword=getEditTextValue(et_search);
                	if(TextUtils.isEmpty(keyword)){
                		showToast("请输入搜索关键字");
                	}else{
                		refreshList();
                		return true;
                	}
                }
                return false;  
            }  
              
        });
        // Both panels load as soon as the activity is created; their data arrives later under
        // flags 3 and 2.
        getRenMen();
        getLiShiJiLu();
        
        mList = new ArrayList<TieZi>();
        adapter = new XueShuLunTanListAdapter(this, mList,false,false);
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
				// The tapped position is used directly as an index into mList.
				ChangeToUtil.tTieZiDetail(getActivity(), mList.get(position));
			}
			
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// Pull-down restarts from page 0 with isUpdate set, so the success handler
					// replaces the list instead of appending.
					pageNo = 0;
					isUpdate = true;
					hasMoreData = true;
					getPartnereList();	
				} else {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无网络连接，请检查您的网络");
					return;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (Util.isNetworkConnected(getActivity())) {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
					// The page number goes up before the request; if the request fails,
					// onFaileResult moves it back, so failing on page 2 leaves pageNo at 1.
					pageNo++;
					isUpdate = false;
					hasMoreData = true;
					getPartnereList();
				} else {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无网络连接，请检查您的网络");
					return;
				}
			}
		});
	}

	/**
	 * 获取热搜
	 */
	private void getRenMen(){
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCGroupCode=");
		sb.append(GroupCode);
		sb.append("ZICBDYCType=" );
		// Since GroupCode is always "Post" here, this always appends 2.
		sb.append(TextUtils.isEmpty(GroupCode)?1:2);
		sb.append("ZICBDYCCurPage=" );
		sb.append(pageNoRenMen);
	
		String data = new String(sb);

		Log.i("请求参数","==="+data);

		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
		Log.i("请求参数加密","==="+dates);

		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		
		// Sent with flag 2; the last argument is false only for the first page.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHOTLIST, rp, new MyRequestCallBack(this, 2,(pageNoRenMen==0?false:true)));
		// Counted after the request is sent, so the next refresh tap asks for the following page
		// unless the reply resets the counter to 0.
		pageNoRenMen++;
	}
	
	/**
	 * 删除历史记录
	 */
	private void delLiShiJiLu(){
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCGroupCode=");
		sb.append(GroupCode);
		String data = new String(sb);

		Log.i("请求参数","==="+data);

		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
		Log.i("请求参数加密","==="+dates);

		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		
		// Sent with flag 5; on success the local history list is emptied without a new fetch.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELHISTORYLIST, rp, new MyRequestCallBack(this, 5,true));
	}
	/**
	 * 获取历史记录
	 */
	private void getLiShiJiLu(){
		RequestParams rp=MyApplication.getInstance().getParams_2();
		// Builds the same payload as delLiShiJiLu, but through string concatenation.
		String data = MyApplication.getDatas() + "ZICBDYCGroupCode=" + GroupCode;

		Log.i("请求参数","==="+data);

		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
		Log.i("请求参数加密","==="+dates);

		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETHISTORYLIST, rp, new MyRequestCallBack(this, 3,false));
	}



	@Override
	protected void onResume() {
		super.onResume();
		// isfirst stays true until a search runs, so coming back to this screen repeats the
		// current search only after one has been made.
		if(!isfirst)
			refreshList();
	}
	@Override
	@OnClick({ R.id.tv_huanyihuan,R.id.tv_qingchu,R.id.tv_cancel})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_huanyihuan:
			getRenMen();
			break;
		case R.id.tv_qingchu:
			delLiShiJiLu();
			break;
		case R.id.tv_cancel:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
	private boolean isfirst=true;
	private void refreshList(){
		// Once a search starts, the hot and history panels stay hidden, because no code in this
		// class shows them again.
		rl_remen.setVisibility(View.GONE);
		rl_lishi.setVisibility(View.GONE);
		isfirst=false;
		if (Util.isNetworkConnected(getActivity())) {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);
			pageNo = 0;
			isUpdate = true;
			hasMoreData = true;
			// refreshList does not call getPartnereList itself; it relies on this programmatic
			// pull refresh reaching onPullDownToRefresh, which resets the same paging fields.
			mPullRefreshListView.doPullRefreshing(true, 3);	
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
			tvError.setText("暂无网络连接，请检查您的网络");
			return;
		}
	}

	void getPartnereList() {
		RequestParams rp=MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCDictType=");
		sb.append(Type);
		sb.append("ZICBDYCCurPage=" );
		sb.append(pageNo);
		sb.append("ZICBDYCPageSize=" );
		sb.append(pageSize);
		
		sb.append("ZICBDYCQuery=" );
		sb.append(keyword);
		String data = new String(sb);

		Log.i("请求参数","==="+data);

		String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
		Log.i("请求参数加密","==="+dates);

		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		
		// Sent with flag 1, so the result is handled in the first case of both result handlers.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SEARCHPOST, rp, new MyRequestCallBack(this, 1,false));
	}

	@Override
	public void onSuccessResult(String json, int flag) {
		super.onSuccessResult(json, flag);
		switch (flag) {
		case 1:
			TieZiListResult listResult = TieZiListResult.parseToT(json,TieZiListResult.class);
			if (listResult.isSuccess()) {
				// A short page ends paging: with pageSize 10 and 7 posts returned, hasMoreData
				// becomes false and the footer stops loading more.
				if (listResult.getJsonData() == null|| listResult.getJsonData().size() < pageSize)
					hasMoreData = false;
				// The list is cleared only for a fresh search, so loading more keeps earlier pages
				// and adds the new ones.
				if (isUpdate)
				mList.clear();
				if (listResult != null && listResult.getJsonData() != null) {
					mList.addAll(listResult.getJsonData());
				}
				// The check runs after merging, so an empty first page shows the no-data text and
				// hides the list.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// Fresh results scroll back to the top, while appended pages keep the current
				// scroll position.
				if (isUpdate)
				listView.setSelection(0);
			} else {
				// When the server reports failure, results already shown stay on screen; the
				// no-data text appears only if the list is empty.
				if (mList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂无相关数据");
				}
				ToastUtil.showLongToast(getActivity(), listResult.getMsg());
			}
			// Both completion calls run whatever the direction, which ends the pull-down or the
			// pull-up that started the request.
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;
		case 2:
			ReSouListResult listResult2 = ReSouListResult.parseToT(json,ReSouListResult.class);
			if (listResult2.isSuccess()) {
				if (listResult2 != null && listResult2.getJsonData() != null) {
					remenList.clear();
					remenList.addAll(listResult2.getJsonData());
					reMenGridAdapter.notifyDataSetChanged();
					// A page of fewer than 6 terms is taken as the last one, so the next refresh
					// starts again from page 0.
					if (listResult2.getJsonData().size() < 6) {
						pageNoRenMen = 0;
					}
				}
			} else {
				ToastUtil.showLongToast(getActivity(), listResult2.getMsg());
			}
			break;
		case 3:
			ReSouListResult listResult3 = ReSouListResult.parseToT(json,ReSouListResult.class);
			if (listResult3.isSuccess()) {
				if (listResult3 != null && listResult3.getJsonData() != null) {
					// History is replaced as a whole, not merged, each time it loads.
					lishiList.clear();
					lishiList.addAll(listResult3.getJsonData());
					liShiJiLuListAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showLongToast(getActivity(), listResult3.getMsg());
			}
			break;
		case 5:
			BaseResult baseResult = BaseResult.parseToT(json,BaseResult.class);
			if (baseResult.isSuccess()) {
				// The server confirmed the delete, so the local copy is emptied to match without
				// asking for the list again.
				lishiList.clear();
				liShiJiLuListAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFaileResult(String str, int flag) {
		super.onFaileResult(str, flag);
		switch (flag) {
		case 1:
			// Undoes the page increment from a failed pull-up so the next pull-up asks for the
			// same page again; the check keeps pageNo from going below 0.
			if (!isUpdate && pageNo > 0) pageNo--;
			// A failed fresh search drops the earlier keyword's results, so they are not shown as
			// if they matched the new keyword.
			if (isUpdate) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			if (mList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				tvError.setText("暂无相关数据");
			}
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;
		// Failures for the hot-term, history and delete requests are ignored here, so those panels
		// keep whatever they already show.
		default:
			break;
		}
	}
}
