/*
 * An Android store home screen: a scrolling header with a search box, banner carousel, category
 * row, limited-exchange strip and cart badge sits above a paged, pull-to-refresh product grid.
 * Each load appends ZICBDYC-prefixed name=value pairs to MyApplication.getDatas(), DES-encodes the
 * string into the "Datas" body field next to the user's Token, and posts it with a
 * MyRequestCallBack carrying an integer flag. onSuccessResult and onFaileResult switch on that
 * flag: 1 banner, 2 product page, 3 categories, 4 exchange items, 5 add-to-cart, 6 cart count. The
 * refresh listeners set pageNo, isUpdate and hasMoreData before calling getPartnereList, and the
 * flag-2 handlers read them when the page arrives.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.GridViewWithHeaderAndFooter;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.ImagePagerAdapter;
import com.dortatix.jieruyixue.adapter.YXSCProductGridAdapter;
import com.dortatix.jieruyixue.adapter.YXSCXianShiDuiHuanAdapter;
import com.dortatix.jieruyixue.adapter.YiXueShangChengTypeAdapter;
import com.dortatix.jieruyixue.entity.Ppt;
import com.dortatix.jieruyixue.entity.PptListResult;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductListResult;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.TypesListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.GlideImageLoader;
import com.dortatix.jieruyixue.util.HorizontalListView;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.TimeUtils;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiXueShangChengActivity extends BaseActivity {
    /**
     * Wraps the same mList instance that the result handlers clear and fill in place, so
     * notifyDataSetChanged is enough to show new pages.
     */
    YXSCProductGridAdapter adapter;
    /**
     * fenleiListView shows categories only when there are six or more; duihuanListView shows the
     * exchange items, and its clicks index into xianshiduihuanList.
     */
    HorizontalListView fenleiListView, duihuanListView;
    /**
     * Category grid used instead of fenleiListView when fewer than six categories come back.
     */
    MyGridView gv1;
    @ViewInject(R.id.text_error)
    TextView tvError;
    EditText et_search;
    TextView tv_shopcar_num;
    ImageView iv_shopcar, iv_right, iv_left, iv_back;
    /**
     * Replaced by each successful banner response; the banner click listener reads this field at
     * click time.
     */
    List<Ppt> pptList;
    Banner kanner;
    /**
     * mList accumulates product pages and is cleared only on a refresh; xianshiduihuanList is
     * replaced whole by each flag-4 response.
     */
    List<Product> mList, xianshiduihuanList;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshGridView mPullRefreshListView;
    YXSCXianShiDuiHuanAdapter xianShiDuiHuanAdapter;
    GridViewWithHeaderAndFooter listView;
    LinearLayout ll_xianshiduihuan;
    private List<Types> typesList;
    private User user;
    /**
     * Last count parsed from the cart-count response; zero hides the badge.
     */
    int shopcarNum = 0;
    /**
     * Cleared once a page returns null or fewer than pageSize items; passed to setHasMoreData so
     * scroll loading stops.
     */
    boolean hasMoreData = true;
    /**
     * True for a pull-down refresh, where the next page replaces mList; false for scroll paging,
     * where it appends.
     */
    boolean isUpdate = true;
    /**
     * Zero-based page index sent as ZICBDYCCurPage by both paged requests.
     */
    int pageNo = 0;
    ImagePagerAdapter imgaeHeardAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPullRefreshListView and tvError are used below without a findViewById, so they rely on
        // @ViewInject binding against this layout.
        setContentView(R.layout.common_grid);
        getSupportActionBar().hide();
        // The store header is inflated with no parent and added as the grid header, so it scrolls
        // together with the products.
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_yixueshangcheng,null);
        et_search = (EditText) headerview.findViewById(R.id.et_search);
        tv_shopcar_num = (TextView) headerview.findViewById(R.id.tv_shopcar_num);
        kanner = (Banner) headerview.findViewById(R.id.kanner);
        gv1 = (MyGridView) headerview.findViewById(R.id.gv1);
        duihuanListView = (HorizontalListView) headerview.findViewById(R.id.duihuanListView);
        fenleiListView = (HorizontalListView) headerview.findViewById(R.id.fenleiListView);
        ll_xianshiduihuan = (LinearLayout) headerview.findViewById(R.id.ll_xianshiduihuan);

        iv_shopcar = (ImageView) headerview.findViewById(R.id.iv_shopcar);
        iv_right = (ImageView) headerview.findViewById(R.id.iv_right);
        iv_left = (ImageView) headerview.findViewById(R.id.iv_left);
        iv_back = (ImageView) headerview.findViewById(R.id.iv_back);
        iv_shopcar.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        kanner.setImageLoader(new GlideImageLoader());

        // Lists are created before the adapter and the click listeners, because those hold or
        // index into these references.
        xianshiduihuanList = new ArrayList<>();
        mList = new ArrayList<>();
        adapter = new YXSCProductGridAdapter(this, mList);

        // Read once; every request below calls user.getAccessToken(), so this screen expects a
        // logged-in user.
        user = MyApplication.getInstance().getLogin();
        pptList = new ArrayList<>();
        // Pull-down refresh is on and the pull-up gesture is off; the next page is loaded by
        // scrolling to the end instead.
        mPullRefreshListView.setPullRefreshEnabled(true);
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(true);


        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.addHeaderView(headerview);

        mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // A refresh restarts at page 0 with isUpdate set, so the flag-2
                            // handler clears mList before adding the new page.
                            pageNo = 0;
                            isUpdate = true;
                            hasMoreData = true;
                            getPartnereList();
                        } else {
                            // Offline, the whole grid, header included, is hidden and the error
                            // text is shown instead.
                            mPullRefreshListView.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                        if (Util.isNetworkConnected(getActivity())) {
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            // pageNo advances before the request; onFaileResult steps it back if
                            // this page fails.
                            pageNo++;
                            isUpdate = false;
                            hasMoreData = true;
                            getPartnereList();
                        } else {
                            mPullRefreshListView.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                        }
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sends the tapped product from mList as the "product" extra to the detail screen.
                Intent intent = new Intent(YiXueShangChengActivity.this, YXSCProductDetailActivity.class);
                intent.putExtra("product", mList.get(position));
                startActivity(intent);


            }
        });
        duihuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same detail screen, fed from the exchange list, which the flag-4 handler may
                // have replaced since the listener was set.
                Intent intent = new Intent(YiXueShangChengActivity.this, YXSCProductDetailActivity.class);
                intent.putExtra("product", xianshiduihuanList.get(position));
                startActivity(intent);
            }
        });

        // Header data (exchange items, banners, categories) loads once here; a pull-down refresh
        // reloads only the product grid.
        initVIew();

        if (Util.isNetworkConnected(getActivity())) {
            // The first product page is started by triggering the pull-down refresh, so it takes
            // the same reset path as a manual refresh.
            mPullRefreshListView.doPullRefreshing(true, 3);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
        }
    }


    @Override
    @OnClick({R.id.iv_back, R.id.iv_left, R.id.iv_right, R.id.iv_shopcar})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shopcar:
                myStartActivityOnly(ShopCarActivity.class);
                break;
            case R.id.iv_left:
            // Both arrows are accepted but currently run no action.
            case R.id.iv_right:

                break;
        }
    }

    private void initVIew() {
        // Banner height keeps a 600:290 ratio to the screen width
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int PingWidth = metric.widthPixels;
        // Multiplying before dividing keeps integer precision: width 1080 gives 290 * 1080 / 600 =
        // 522 px, width 720 gives 348.
        int hight = 290 * PingWidth / 600;
        ViewGroup.LayoutParams lp1 = kanner.getLayoutParams();
        lp1.height = hight;
        kanner.setLayoutParams(lp1);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStartActivityOnly(ProductSearchActivity.class);
            }
        });


        // These three requests are fired back to back; their responses may arrive in any order,
        // and each is handled on its own by its flag.
        getXianShiDuiHuanData();
        getLunBoList();
        getTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume so cart changes made in other screens show up on the badge
        // when the user returns (flag 6).
        getShopCarNum();
    }

    void getTypes() {
        // Sends only the base Datas string with no extra fields; the category response returns
        // under flag 3.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // Request fields are DES-encrypted into the "Datas" parameter
        Log.i("\u8bf7\u6c42\u53c2\u6570", "===" + MyApplication.getDatas());
        String dates = DESUtil.encode("YOUR_KEY", MyApplication.getDatas());
        Log.i("\u8bf7\u6c42\u53c2\u6570\u52a0\u5bc6", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCOMMODITYATEGORYLIST, rp, new MyRequestCallBack(this, 3, false));
    }


    void getXianShiDuiHuanData() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        // Called from initVIew before any refresh, so pageNo is still 0 here and the first
        // exchange page is requested.
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Fields are concatenated onto the base string as ZICBDYC-prefixed name=value pairs with
        // nothing else between them.
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        String data = new String(sb);
        Log.i("\u8bf7\u6c42\u53c2\u6570", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("\u8bf7\u6c42\u53c2\u6570\u52a0\u5bc6", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // Handled under flag 4, which shows or hides the exchange strip.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMODITYEXCHANGELIST, rp, new MyRequestCallBack(this, 4, false));
    }

    void getPartnereList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCurPage=").append(pageNo);
        sb.append("ZICBDYCPageSize=").append(pageSize);
        // Category, query and both sort fields are sent with empty values.
        sb.append("ZICBDYCCategoryType=").append("");
        sb.append("ZICBDYCQuery=").append("");
        sb.append("ZICBDYCsortField=").append("");
        sb.append("ZICBDYCsortOrder=").append("");
        String data = new String(sb);
        Log.i("\u8bf7\u6c42\u53c2\u6570", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("\u8bf7\u6c42\u53c2\u6570\u52a0\u5bc6", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // The result reaches case 2 of onSuccessResult or case 2 of onFaileResult, which both
        // finish the refresh animation.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.COMMODITYINFOLIST, rp, new MyRequestCallBack(this, 2, false));
    }


    private void getLunBoList() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        // The banner request carries a fixed ZICBDYCType of "1".
        str.append("ZICBDYCType=").append("1");
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.GETLUNBO, rp, new MyRequestCallBack(this, 1, true));
    }

    /**
     * Adds one unit of the given product to the cart by its CommodityID; the result comes back
     * under flag 5.
     */
    public void addProduct(Product product) {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCommodityID=").append(product.getCommodityID());
        sb.append("ZICBDYCNumber=").append(1);
        String data = new String(sb);
        Log.i("\u8bf7\u6c42\u53c2\u6570", "===" + data);
        String dates = DESUtil.encode("YOUR_KEY", data);
        Log.i("\u8bf7\u6c42\u53c2\u6570\u52a0\u5bc6", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.ADDSHOPPINGCART, rp, new MyRequestCallBack(this, 5, false));
    }

    /**
     * Sends only the base Datas string; the count is read from the flag-6 response.
     */
    void getShopCarNum() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        Log.i("\u8bf7\u6c42\u53c2\u6570", "===" + MyApplication.getDatas());
        String dates = DESUtil.encode("YOUR_KEY", MyApplication.getDatas());
        Log.i("\u8bf7\u6c42\u53c2\u6570\u52a0\u5bc6", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                URLs.GETSHOPPINGCARTNUM, rp, new MyRequestCallBack(this, 6, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        // The base class handles the result first; the flag then picks the handler that matches
        // the request that was sent.
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                PptListResult pptListResult = PptListResult.parseToT(result, PptListResult.class);
                // On failure or null data, the banner keeps whatever images it already had.
                if (pptListResult.isSuccess() && pptListResult.getJsonData() != null) {
                    pptList = pptListResult.getJsonData();
                    kanner.setImages(pptList);
                    kanner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Click positions are shifted down by one before indexing pptList
                            // (position 1 reads pptList.get(0)), and items with an empty href do
                            // nothing.
                            if (!TextUtils.isEmpty(pptList.get(position - 1).getHref())) {
                                ChangeToUtil.toWebView(getActivity(), pptList.get(position - 1).getTitle(), pptList.get(position - 1).getHref());

                            }
                        }
                    });
                    kanner.start();
                }
                break;
            case 2:
                ProductListResult listResult = ProductListResult.parseToT(result, ProductListResult.class);
                if (listResult.isSuccess()) {
                    // For example, with pageSize 10, a page of 7 items or a null list clears
                    // hasMoreData, and scroll loading stops after this page.
                    if (listResult.getJsonData() == null || listResult.getJsonData().size() < pageSize) {
                        hasMoreData = false;
                    }
                    // A refresh replaces the list; a scroll page is appended after the existing
                    // items.
                    if (isUpdate) {
                        mList.clear();
                    }
                    if (listResult != null && listResult.getJsonData() != null) {
                        mList.addAll(listResult.getJsonData());
                    }
                    // With no products the error text appears, while the grid stays visible so the
                    // header can still be seen.
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("\u6682\u65e0\u76f8\u5173\u6570\u636e");
                    } else {
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a refresh jumps back to the top; appended pages keep the scroll
                    // position.
                    if (isUpdate) {
                        listView.setSelection(0);
                    }
                } else {
                    // A failed response keeps the items already shown and shows the server message
                    // as a toast.
                    if (mList.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("\u6682\u65e0\u76f8\u5173\u6570\u636e");
                    }
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                // Both completion calls run whichever gesture started the load, so the indicator
                // always stops.
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
            case 3:
                TypesListResult typesListResult = TypesListResult.parseToT(result, TypesListResult.class);
                if (typesListResult.isSuccess() && typesListResult.getJsonData() != null) {
                    typesList = typesListResult.getJsonData();
                    // Fewer than six categories fit in a grid row; otherwise use the horizontal list
                    if (typesList.size() < 6) {
                        // The column count equals the category count, so for example 4 categories
                        // fill one row of 4 columns.
                        gv1.setNumColumns(typesList.size());
                        gv1.setVisibility(View.VISIBLE);
                        fenleiListView.setVisibility(View.GONE);
                        gv1.setAdapter(new YiXueShangChengTypeAdapter(getActivity(), typesList, false));
                        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Both branches send the full category list and the tapped
                                // position to the list screen; the cast is needed for putExtra, so
                                // the runtime list must implement Serializable.
                                Intent intent = new Intent(YiXueShangChengActivity.this, YiXueShangChengListActivity.class);
                                intent.putExtra("checkPosition", position);
                                intent.putExtra("typesList", (Serializable) typesList);
                                startActivity(intent);
                            }
                        });
                    } else {
                        gv1.setVisibility(View.GONE);
                        fenleiListView.setVisibility(View.VISIBLE);
                        fenleiListView.setAdapter(new YiXueShangChengTypeAdapter(getActivity(), typesList, false));
                        fenleiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(YiXueShangChengActivity.this, YiXueShangChengListActivity.class);
                                intent.putExtra("checkPosition", position);
                                intent.putExtra("typesList", (Serializable) typesList);
                                startActivity(intent);
                            }
                        });
                    }

                }
                break;
            case 4:
                ProductListResult xianshilistResult = ProductListResult.parseToT(result, ProductListResult.class);
                if (xianshilistResult.isSuccess() && xianshilistResult.getJsonData() != null) {

                    // The field is replaced here, and the listener on duihuanListView reads the
                    // field, so clicks index the new list.
                    xianshiduihuanList = xianshilistResult.getJsonData();
                    // An empty list hides the whole exchange section; null data or a failed
                    // response leaves it as it was.
                    if (xianshiduihuanList.size() == 0) {
                        ll_xianshiduihuan.setVisibility(View.GONE);
                    } else {
                        ll_xianshiduihuan.setVisibility(View.VISIBLE);
                        xianShiDuiHuanAdapter = new YXSCXianShiDuiHuanAdapter(this, xianshiduihuanList);
                        duihuanListView.setAdapter(xianShiDuiHuanAdapter);
                    }

                }
                break;
            case 5:
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // After a successful add, the badge is refreshed by a new flag-6 request
                    // instead of being incremented locally.
                    getShopCarNum();
                    ToastUtil.showLongToast(getActivity(), "\u6dfb\u52a0\u8d2d\u7269\u8f66\u6210\u529f");
                } else {
                    ToastUtil.showLongToast(getActivity(), "\u6dfb\u52a0\u8d2d\u7269\u8f66\u5931\u8d25");
                }
                break;
            case 6:

                BaseResult baseResult1 = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult1.isSuccess()) {
                    try {
                        // The count is read from the raw JSON at JsonData.ShoppingCartNumber; if
                        // the key is missing or not an int, the JSONException is caught and the
                        // badge is left unchanged.
                        JSONObject object = new JSONObject(result);
                        shopcarNum = object.getJSONObject("JsonData").getInt("ShoppingCartNumber");
                        if (shopcarNum == 0) {
                            tv_shopcar_num.setVisibility(View.GONE);
                        } else {
                            tv_shopcar_num.setVisibility(View.VISIBLE);
                            tv_shopcar_num.setText(shopcarNum + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult1.getMsg());
                }

                break;
        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        // Only the product page has failure handling here; other flags get nothing beyond the base
        // class.
        switch (flag) {
            case 2:
                // Undoes the increment from onPullUpToRefresh so the next scroll retries the same
                // page: a failed page 3 sets pageNo back to 2, and the next load asks for 3 again.
                if (!isUpdate && pageNo > 0) pageNo--;
                if (mList.size() == 0) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("\u6682\u65e0\u76f8\u5173\u6570\u636e");
                }
                mPullRefreshListView.onPullDownRefreshComplete();
                mPullRefreshListView.onPullUpRefreshComplete();
                // hasMoreData was set true before the request, so a failed page leaves scroll
                // loading enabled for a retry.
                mPullRefreshListView.setHasMoreData(hasMoreData);
                mPullRefreshListView.setLastUpdatedLabel(TimeUtils
                        .timeFormat(TimeUtils.getCurrentDateDetail()));
                break;
        }
    }
}
