/*
 * Runs a search screen: before a search it shows a grid of hot keywords and a list of past
 * searches, both scoped by an optional GroupCode passed in the intent, and after a search it shows
 * paged results in a pull-to-refresh list. Every server call builds a parameter string on top of
 * MyApplication.getDatas(), DES-encodes it and posts it with the user's token. Replies come back
 * through onSuccessResult and onFaileResult, where the integer flag given to MyRequestCallBack
 * picks the branch: 1 for results, 2 for hot words, 3 for history, 4 for user data and 5 for
 * clearing history. The refresh listeners and the result handlers share pageNo, isUpdate and
 * hasMoreData, and isUpdate decides whether a page replaces the list or is appended to it.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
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
import com.dortatix.jieruyixue.activityForMine.WoDeRenZhengActivity;
import com.dortatix.jieruyixue.adapter.LiShiJiLuListAdapter;
import com.dortatix.jieruyixue.adapter.ReMenGridAdapter;
import com.dortatix.jieruyixue.adapter.ZiXunListAdapter;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.ReSouListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.UserResult;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.entity.ZiXunListResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity
{
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.rl_lishi)
    RelativeLayout rl_lishi;
    @ViewInject(R.id.lv_lishi)
    ListView lv_lishi;
    LiShiJiLuListAdapter liShiJiLuListAdapter;
    @ViewInject(R.id.rl_remen)
    RelativeLayout rl_remen;
    @ViewInject(R.id.gv_remen)
    GridView gv_remen;
    ReMenGridAdapter reMenGridAdapter;
    User user;

    /**
     * Set to false once a result page comes back with fewer than pageSize rows, or with none; the
     * list receives it through setHasMoreData after every result, good or failed.
     */
    boolean hasMoreData = true;
    /**
     * True for a fresh load at page 0, where the reply replaces mList; false for a following page,
     * where it is appended. It also decides whether a failed page rolls pageNo back.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page of search results to request next.
     */
    int pageNo = 0;
    /**
     * Page of hot keywords to ask for next. It is raised as soon as a request is sent and reset to
     * 0 when a reply holds fewer than 6 entries.
     */
    int pageNoRenMen = 0;

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullRefreshListView;
    ZiXunListAdapter adapter;
    ListView listView;

    /**
     * Backs the result adapter. Click positions and the position returned in onActivityResult
     * index straight into this list.
     */
    List<ZiXun> mList;

    @ViewInject(R.id.text_error)
    TextView tvError;

    private List<ReSou> remenList;
    private List<ReSou> lishiList;

    @ViewInject(R.id.tv_lishi_empty)
    TextView tv_lishi_empty;

    /**
     * The text currently being searched. getPartnereList reads it for every page, so it must be
     * set before refreshList is called.
     */
    private String keyword = "";
    /**
     * A null extra becomes an empty string. Empty means request Type 1, otherwise Type 2, in both
     * the hot-word and the search requests.
     */
    private String GroupCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        getSupportActionBar().hide();


        user = MyApplication.getInstance().getLogin();

        GroupCode = getIntent().getStringExtra("GroupCode");

        if (GroupCode == null)
        {
            GroupCode = "";
        }


        // Each list is created once and handed to its adapter. The result handlers clear and
        // refill that same instance so that notifyDataSetChanged shows the new rows.
        remenList = new ArrayList<>();
        reMenGridAdapter = new ReMenGridAdapter(this, remenList);
        gv_remen.setAdapter(reMenGridAdapter);

        lishiList = new ArrayList<>();
        liShiJiLuListAdapter = new LiShiJiLuListAdapter(this, lishiList);
        lv_lishi.setAdapter(liShiJiLuListAdapter);

        gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a hot keyword puts it in the search box and runs the same search as
                // typing it.
                keyword = remenList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });

        lv_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // History entries behave like hot keywords: fill the box, then search.
                keyword = lishiList.get(position).getKeyWord();
                et_search.setText(keyword);
                refreshList();
            }
        });



        // Both requests go out at start-up. Their replies land in flag 2 and flag 3 of
        // onSuccessResult.
        getRenMen();
        getLiShiJiLu();

        mList = new ArrayList<ZiXun>();
        adapter = new ZiXunListAdapter(getActivity(), mList);
        // Pull-down refresh stays on and pull-up is turned off with scroll loading on, so further
        // pages come from scrolling to the end of the list rather than from pulling up.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);

        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The click position is used directly as an index into mList, which holds because
                // no header view is added to listView.
                ZiXun ziXun = mList.get(position);
                // Video lectures go through getUserData, which checks registration before opening
                // them. Other items open a detail screen with request code 1003, so
                // onActivityResult can write the returned rating count back into the item.
                if (ziXun.getGroupCode().equals("VideoLecturesMajor"))
                {
                    getUserData(position);
                }
                else
                {
                    Intent intent = new Intent(getActivity(), ZiXunDetailActivity.class);
                    // Courseware items open in the web-view activity instead of the plain detail
                    // screen.
                    if(ziXun.getGroupCode().equals("MedicalCourseware"))//医学课件
                    {
                        intent = new Intent(getActivity(), YXKJWebViewActivity.class);
                    }
                    intent.putExtra("position", position);
                    intent.putExtra("ziXun", ziXun);
                    startActivityForResult(intent, 1003);
                }
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (Util.isNetworkConnected(getActivity()))
                {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // A pull-down always restarts at page 0 and replaces the list.
                    pageNo = 0;
                    isUpdate = true;
                    hasMoreData = true;
                    getPartnereList();
                }
                else
                {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (Util.isNetworkConnected(getActivity()))
                {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);

                    // pageNo is raised before the request goes out. If that page fails, both
                    // result handlers lower it again so the next scroll asks for the same page.
                    pageNo++;
                    isUpdate = false;
                    hasMoreData = true;
                    getPartnereList();
                }
                else
                {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无网络连接，请检查您的网络");
                }
            }

        });

        // 搜索
        et_search.setOnEditorActionListener(
                new TextView.OnEditorActionListener()
                {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        // Only the keyboard's search action is handled. An empty keyword shows a
                        // toast and starts no request.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH)
                        {
                            Util.hideKeyboard(et_search);
                            keyword = getEditTextValue(et_search);
                            if (TextUtils.isEmpty(keyword))
                            {
                                showToast("请输入搜索关键字");
                                return false;
                            }
                            refreshList();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取热搜
     */
    private void getRenMen()
    {
        // Fetches one page of hot keywords for the current GroupCode; the reply is handled under
        // flag 2.
        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Each field is appended as a name=value pair behind the literal ZICBDYC marker, with
        // nothing else between pairs.
        sb.append("ZICBDYCGroupCode=");
        sb.append(GroupCode);
        sb.append("ZICBDYCType=");
        sb.append(TextUtils.isEmpty(GroupCode) ? 1 : 2);
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNoRenMen);

        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = null;
        // The whole parameter string is DES-encoded and sent as the Datas body field, with the
        // access token in its own field.
        dates = DESUtil.encode("KEY_HERE", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.GETHOTLIST, rp, new MyRequestCallBack(this, 2, pageNoRenMen == 0 ? false : true));
        // The counter moves on when the request is sent, not when the reply arrives. Three quick
        // taps on 换一换 therefore ask for pages 0, 1 and 2.
        pageNoRenMen++;
    }

    /**
     * 清空搜索历史记录
     */
    private void delLiShiJiLu()
    {
        // Asks the server to drop the search history for this GroupCode. The local list is only
        // emptied in flag 5 once the server reports success.
        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=");
        sb.append(GroupCode);

        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = null;
        dates = DESUtil.encode("KEY_HERE", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.DELHISTORYLIST, rp, new MyRequestCallBack(this, 5, true));
    }

    /**
     * 获取历史记录
     */
    private void getLiShiJiLu()
    {
        // Loads the saved searches for this GroupCode; the reply is handled under flag 3, which
        // replaces lishiList.
        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCGroupCode=").append(GroupCode);

        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = null;
        dates = DESUtil.encode("KEY_HERE", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.GETHISTORYLIST, rp, new MyRequestCallBack(this, 3, false));
    }

    private void refreshList()
    {
        // Both the hot and history panels are hidden for good. Nothing in this class sets them
        // visible again.
        rl_remen.setVisibility(View.GONE);
        rl_lishi.setVisibility(View.GONE);
        if (Util.isNetworkConnected(getActivity()))
        {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);

            pageNo = 0;
            isUpdate = true;
            hasMoreData = true;
            // Nothing is fetched here directly. doPullRefreshing triggers onPullDownToRefresh,
            // which checks the network again, resets paging and calls getPartnereList.
            mPullRefreshListView.doPullRefreshing(true, 3);
        }
        else
        {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("暂无网络连接，请检查您的网络");
        }
    }

    /**
     * Requests page pageNo of pageSize results for keyword within GroupCode; the reply is handled
     * under flag 1.
     */
    void getPartnereList()
    {
        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCType=");
        sb.append(TextUtils.isEmpty(GroupCode) ? 1 : 2);
        sb.append("ZICBDYCSearchKeyWord=");
        sb.append(keyword);
        sb.append("ZICBDYCGroupCode=");
        sb.append(GroupCode);
        sb.append("ZICBDYCCurPage=");
        sb.append(pageNo);
        sb.append("ZICBDYCPageSize=");
        sb.append(pageSize);
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = null;
        dates = DESUtil.encode("KEY_HERE", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.SEARCHZIXUN, rp, new MyRequestCallBack(this, 1, false));
    }

    /**
     * Saved because the user-data reply arrives later. Flag 4 then uses it to pick the clicked
     * item out of mList.
     */
    private int currentPosition;
    public void getUserData(int position)
    {
        currentPosition = position;
        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Only the base parameters are sent here, with no fields of its own. The reply under flag
        // 4 carries the current user's registration state.
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = null;
        dates = DESUtil.encode("KEY_HERE", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERBASICDATA, rp, new MyRequestCallBack(this, 4, true));
    }

    @Override
    public void onSuccessResult(String result, int flag)
    {
        super.onSuccessResult(result, flag);
        switch (flag)
        {
            case 1:
                ZiXunListResult listResult = ZiXunListResult.parseToT(result, ZiXunListResult.class);
                if (listResult.isSuccess())
                {
                    // With pageSize 10, a reply of 7 rows sets hasMoreData to false, and so does a
                    // null list. Exactly 10 rows leaves it true.
                    if (listResult.getJsonData() == null || (listResult.getJsonData()).size() < pageSize)
                    {
                        hasMoreData = false;
                    }
                    // A fresh load drops the old rows before the new ones are added.
                    if (isUpdate)
                    {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null)
                        mList.addAll(listResult.getJsonData());

                    // An empty list after the merge hides the list and shows the no-data text
                    // instead.
                    if (mList.size() == 0)
                    {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    else
                    {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    if (isUpdate)
                    {
                        // The list jumps back to the top only on a fresh load, so appending a page
                        // keeps the scroll position.
                        listView.setSelection(0);
                    }
                }
                else
                {
                    // If the server rejects a following page, pageNo is stepped back. For example
                    // 3 becomes 2, and the next scroll asks for page 3 again.
                    if (!isUpdate && pageNo > 0)
                    {
                        pageNo--;
                    }
                    if (mList.size() == 0)
                    {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("暂无相关数据");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls are made whichever gesture started the load, so the list's
                // loading state always ends.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;


            case 2:
                ReSouListResult remenResult = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (remenResult.isSuccess())
                {
                    if (remenResult != null && remenResult.getJsonData() != null)
                    {
                        remenList.clear();
                        remenList.addAll(remenResult.getJsonData());
                        reMenGridAdapter.notifyDataSetChanged();

                        // Hot words come in pages of 6. A short page means the end has been
                        // reached: after asking for page 2 and getting 4 entries, pageNoRenMen has
                        // already moved to 3 and is reset to 0, so 换一换 starts over.
                        if(remenResult.getJsonData().size() < 6)//如果全部返回了，那么下次从第一页重新加载
                        {
                            pageNoRenMen = 0;
                        }
                    }
                }
                else
                {
                    ToastUtil.showLongToast(getActivity(), remenResult.getMsg());
                }
                break;


            case 3:

                ReSouListResult lishiResult = ReSouListResult.parseToT(result, ReSouListResult.class);
                if (lishiResult.isSuccess())
                {
                    if (lishiResult != null && lishiResult.getJsonData() != null)
                    {
                        // The server's history replaces the local list in full.
                        lishiList.clear();
                        lishiList.addAll(lishiResult.getJsonData());
                        liShiJiLuListAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    ToastUtil.showLongToast(getActivity(), lishiResult.getMsg());
                }
                break;


            case 4:

                UserResult userResult = UserResult.parseToT(result, UserResult.class);
                if (userResult.isSuccess())
                {
                    User currentUser = userResult.getJsonData();
                    // An IsReg value of 1 opens the video detail for the saved position. Any other
                    // value shows a dialog whose cancel handler does nothing and whose confirm
                    // button opens the certification screen.
                    if (currentUser.getIsReg() == 1)
                    {
                        Intent intent = new Intent(getActivity(), ShiPingDetailActivity.class);
                        // isList false and the position go along with the item, and request code
                        // 1003 routes the reply to onActivityResult.
                        intent.putExtra("ziXun", mList.get(currentPosition));
                        intent.putExtra("isList", false);
                        intent.putExtra("position", currentPosition);
                        startActivityForResult(intent, 1003);
                    }
                    else
                    {
                        new AlertDialog(getActivity()).builder()
                                .setNegativeButton("取消", new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                    }
                                }).setPositiveButton("马上去认证", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                myStartActivityOnly(WoDeRenZhengActivity.class);
                            }
                        })
                                .setMsg("视屏教学目前只针对医生开放,是否立即认证？").show();
                    }
                }
                break;


            case 5:

                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult.isSuccess())
                {
                    // The history list is emptied locally only after the server confirms the
                    // deletion.
                    lishiList.clear();
                    liShiJiLuListAdapter.notifyDataSetChanged();
                }
                else
                {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFaileResult(String result, int flag)
    {
        super.onFaileResult(result, flag);
        switch (flag)
        {
            case 1:
                // A failed page rolls pageNo back just as a rejected reply does. A failed fresh
                // load empties the list, so no stale results stay on screen.
                if (!isUpdate && pageNo > 0)
                {
                    pageNo--;
                }
                if (isUpdate)
                {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (mList.size() == 0)
                {
                    mPullRefreshListView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂无相关数据");
                }

                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                // hasMoreData is not changed on failure and keeps the true value set by the
                // listener. That lets the user retry by scrolling.
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_huanyihuan, R.id.tv_qingchu})
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // The cancel button closes the screen through AppManager.
            case R.id.tv_cancel:AppManager.getAppManager().finishActivity();
                break;
            case R.id.tv_huanyihuan://换一换
                // Each tap fetches the next page of hot keywords, wrapping back to page 0 after a
                // short page.
                getRenMen();
                break;
            case R.id.tv_qingchu:
                delLiShiJiLu();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            if (getActivity().RESULT_OK == resultCode)
            {
                switch (requestCode)
                {
                    case 1003:
                        // Handled only when the result is OK and data is present. A missing
                        // position extra defaults to 0, so the first item's rating count would be
                        // overwritten.
                        int position = data.getIntExtra("position", 0);
                        int pingjiajilu = data.getIntExtra("pingjiajilu", 0);
                        mList.get(position).setPingJiaJiLu(pingjiajilu);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
