/*
 * One page of a category listing that loads up to ten items of a given type and group and shows
 * them either in a grid or in a pull-to-refresh list. newInstance packs page number, type value,
 * group code and layout state into arguments; onCreate reads them and starts the request at once,
 * before any view exists. onCreateView and the response callback can finish in either order, so
 * both attach the adapter to whichever view the state selects. Grid taps open a player with the
 * group code; list taps open a web detail page.
 */
package com.dortatix.jieruyixue.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.adapter.TypeItemListAdapter;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.ChangeToUtil;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String ARG_PAGE = "ARG_PAGE";

    private GridView gridView;
    private PullToRefreshListView pullList;
    private List<NewsType> itemType;
    private int mPage;
    private String Values;
    private String GroupCode;
    private Context context;

    private TypeItemListAdapter adapter;
    private boolean isPrepared;
    private DisplayImageOptions options;
    /**
     * Layout selector from the arguments: 0 shows the grid and 1 the list. Any other value changes
     * neither view's visibility and never attaches the adapter.
     */
    private int states;
    FinalHttp fh = new FinalHttp();
    NewsTypeActivity activity = (NewsTypeActivity) getActivity();

    /**
     * Keeps the settings in the argument bundle so they are restored along with the fragment;
     * onCreate reads them back under the same keys.
     */
    public static PageFragment newInstance(int page, String value, String GroupCodes, int state) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString("Value", value);
        args.putString("GroupCode", GroupCodes);
        args.putInt("state", state);
        PageFragment pageFragment = new PageFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
        // mPage is stored, but the request always asks for page 0.
        mPage = getArguments().getInt(ARG_PAGE);
        Values = getArguments().getString("Value");
        GroupCode = getArguments().getString("GroupCode");
        states = getArguments().getInt("state");
        getTypeItemList(Values);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pulltorefresh, container, false);
        pullList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        gridView = (GridView) view.findViewById(R.id.item_gridView);
        // Only the view matching states is made visible. adapter is non-null here only if the
        // response has already arrived; otherwise the callback attaches it later.
        switch (states) {
            case 0:
                gridView.setVisibility(View.VISIBLE);
                pullList.setVisibility(View.GONE);
                if (adapter != null) gridView.setAdapter(adapter);
                break;
            case 1:
                pullList.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                if (adapter != null) pullList.setAdapter(adapter);
                break;
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("POSITION", "" + position);
                // Grid positions index itemType directly, and the group code is passed on to the
                // player screen.
                ChangeToUtil.toPlayActivity(getActivity(), itemType.get(position), GroupCode);
            }
        });
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0, so item positions are
                // one higher than their index in itemType; the first item arrives as position 1.
                ChangeToUtil.toWebViewDetail(getActivity(), itemType.get(position - 1));
            }
        });
        return view;
    }

    /**
     * Same image options as the home screen, except that an empty address falls back to the
     * launcher icon.
     */
    private void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                // 设置图片加载时显示的图片
                .showImageOnLoading(R.drawable.tupianjiazai)
                // 设置Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)
                // 设置下载的图片失败后在ImageView上显示的图片
                .showImageOnFail(R.drawable.ic_launcher)
                // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false).delayBeforeLoading(1000).cacheInMemory(true)
                .build();

    }

    /**
     * Builds the request text as the base from AppContext.getDatas() followed by four name=value
     * fields run together with no separator. With Value V and group G, the plain text ends in
     * ZICBDYCTypeCode=VZICBDYCGroupCode=GZICBDYCCurPage=0ZICBDYCPageSize=10 before being encoded.
     */
    public void getTypeItemList(String Value) {
        itemType = new ArrayList<>();
        AjaxParams ap = new AjaxParams();

        StringBuilder sb = new StringBuilder(AppContext.getDatas());
        sb.append("ZICBDYCTypeCode=");
        sb.append(Value);
        sb.append("ZICBDYCGroupCode=");
        // GroupCode comes from the field set in onCreate, not from a parameter; if it is null,
        // StringBuilder writes the text null.
        sb.append(GroupCode);
        sb.append("ZICBDYCCurPage=");
        sb.append("0");
        sb.append("ZICBDYCPageSize=");
        sb.append("10");
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("请求参数加密", "===" + dates);
        ap.put("Datas", dates);
        ap.put("Token", User.AccessToken);

        fh.post("http://203.0.113.10:7023/api/News/ItemList", ap, new MyAjaxCallBack() {

            @Override
            public void onReceiveData(String data) {
                Log.i("Info=======", data);
                try {
                    // A null or empty response shows a toast and leaves the views without an
                    // adapter, while an empty array produces an empty adapter.
                    if (data == null || data.length() <= 0) {
                        showToast("暂无分类");
                    } else {
                        JSONArray jsonarr = new JSONArray(data);
                        for (int i = 0; i < jsonarr.length(); i++) {
                            Log.i("JSONDATA", "--===" + jsonarr.get(i));
                            JSONObject json = (JSONObject) jsonarr.get(i);
                            NewsType typeitem = new NewsType();
                            // Same fields as the home screen's news list, plus VideoUri,
                            // IsDianZan, IsShouCang, DianZhanShuLiang and FileUri. Any missing key
                            // aborts parsing with JSONException, and no adapter is built.
                            typeitem.setID(json.getInt("ID"));
                            typeitem.setPingJiaJiLu(json.getInt("PingJiaJiLu"));
                            typeitem.setShouCangJiLu(json.getInt("ShouCangJiLu"));
                            typeitem.setBiaoTi(json.getString("BiaoTi"));
                            typeitem.setFaBiaoShiJian(json.getString("FaBiaoShiJian"));
                            typeitem.setZhaoYao(json.getString("ZhaiYao"));
                            typeitem.setUrl(json.getString("Url"));
                            typeitem.setTuPian(json.getString("TuPian"));
                            typeitem.setVideoUrl(json.getString("VideoUri"));

                            typeitem.setIsDianZan(json.getInt("IsDianZan"));
                            typeitem.setIsShouCang(json.getInt("IsShouCang"));
                            typeitem.setDianZhanShuLiang(json.getInt("DianZhanShuLiang"));
                            typeitem.setFileUrl(json.getString("FileUri"));
                            itemType.add(typeitem);
                            Log.i("--++=====Infomessage", "" + typeitem.getBiaoTi());
                        }
                        // The adapter wraps the same itemType list that the click handlers index,
                        // keeping positions in step.
                        adapter = new TypeItemListAdapter(getActivity(), itemType, states, options);
                        switch (states) {
                            case 0:
                                gridView.setAdapter(adapter);
                                break;
                            case 1:
                                pullList.setAdapter(adapter);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request errors and re-login prompts are ignored here, so a failed load leaves the
            // page empty without a message.
            @Override
            public void onReceiveError(String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
