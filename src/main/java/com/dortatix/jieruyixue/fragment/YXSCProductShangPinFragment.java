/*
 * Shows the main product tab of the detail screen: banner images, prices, title, comment count,
 * favourite state, a quantity field, a first page of comments and the default delivery address.
 * onCreateView first fills the views from the product held by the host YXSCProductDetailActivity.
 * It then fires four posts that share one encode-and-send pattern and differ only by endpoint and
 * flag. onSuccessResult dispatches on that flag: 1 refreshes the product and hands it back to the
 * activity, 2 fills the comment list, 3 toggles the favourite state and 4 shows the default
 * address. The chosen address and the quantity are given to the activity through setAddress and
 * getEt_num.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.AddressListActivity;
import com.dortatix.jieruyixue.activity.YXSCProductDetailActivity;
import com.dortatix.jieruyixue.adapter.ImagePagerAdapter;
import com.dortatix.jieruyixue.adapter.ProductCommentListAdapter;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.AddressListResult;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.ProductComment;
import com.dortatix.jieruyixue.entity.ProductCommentListResult;
import com.dortatix.jieruyixue.entity.ProductResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desction:商品详情--商品
 */
public class YXSCProductShangPinFragment extends BaseFragment {
    //轮播
    @ViewInject(R.id.tab_home_viewpager)
    AutoScrollViewPager mBannerPager;
    //价格
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    //原价
    @ViewInject(R.id.tv_ori_price)
    TextView tv_ori_price;
    //收藏
    @ViewInject(R.id.tv_shoucang)
    TextView tv_shoucang;
    //标题
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    //评价
    @ViewInject(R.id.tv_pingjia)
    TextView tv_pingjia;
    //收货地址
    @ViewInject(R.id.tv_addr)
    TextView tv_addr;
    //U币价格
    @ViewInject(R.id.tv_ubi)
    TextView tv_ubi;

    //轮播页码
    @ViewInject(R.id.tv_banner_num)
    TextView tv_banner_num;

    /**
     * Container for the quantity buttons; setProduct sets it to GONE in both price branches.
     */
    @ViewInject(R.id.ll_jia_jian)
    LinearLayout ll_jia_jian;

    ProductCommentListAdapter commentListAdapter;
    ImagePagerAdapter imgaeHeardAdapter;

    /**
     * Banner container that initVIew resizes to a square; imageview_layout below is injected from
     * the same view id.
     */
    @ViewInject(R.id.imageview_layout)
    RelativeLayout imageHeardLayout;

    /**
     * Quantity entry; onClick and getEt_num rewrite it as 1 when it is empty before parsing it.
     */
    @ViewInject(R.id.et_num)
    EditText et_num;
    @ViewInject(R.id.imageview_layout)
    RelativeLayout imageview_layout;

    @ViewInject(R.id.listView)
    ListView listView;

    List<ProductComment> commentList;
    /**
     * Starts as the activity's product and is replaced by the copy from the flag 1 reply when that
     * reply succeeds.
     */
    Product product;
    YXSCProductDetailActivity activity;

    /**
     * Delivery address taken either from the default-address reply or from AddressListActivity;
     * each time it is set, it is also handed to the host activity.
     */
    private Address address;
    private User user;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(this, R.layout.fragment_yxsc_product_shangpin);
        user = MyApplication.getInstance().getLogin();
        activity = (YXSCProductDetailActivity) getActivity();
        product = activity.getProduct();
        // The views are filled at once from the activity's copy of the product, then filled again
        // when the flag 1 reply arrives.
        setProduct();
        initVIew();

        // Created before the requests are sent, so the flag 2 handler has a list to clear.
        commentList = new ArrayList<ProductComment>();
        getLunBoList();
        getPingJia();
        getDefaultAddr();
    }


    private void setProduct() {
        tv_title.setText(product.getName());
        // A promotion price of 0 is treated as a coin-only item: the cash prices are hidden and
        // the U price is shown with the coin suffix.
        if (product.getPromotionPrice() == 0) {
            tv_price.setVisibility(View.GONE);
            tv_ori_price.setVisibility(View.GONE);
            ll_jia_jian.setVisibility(View.GONE);
            tv_ubi.setVisibility(View.VISIBLE);
            tv_ubi.setText(product.getUPrice() + "币");
        } else {
            tv_price.setVisibility(View.VISIBLE);
            tv_ori_price.setVisibility(View.VISIBLE);
            ll_jia_jian.setVisibility(View.GONE);
            tv_ubi.setVisibility(View.GONE);
            tv_price.setText("￥" + product.getPromotionPrice());
            tv_ori_price.setText("￥" + product.getMoneyPrice());
        }
        // The strike-through is applied in both branches, but it is visible only when the original
        // price is shown.
        tv_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_pingjia.setText("评价（" + product.getEvaluateCount() + "）");

        // An isCollection value of 0 shows the plain icon in grey; any other value shows the
        // highlighted icon in red.
        if (product.getIsCollection() == 0) {//未收藏
            setDrawableTop(tv_shoucang, R.drawable.icon_shoucang);
            tv_shoucang.setTextColor(getActivity().getResources().getColor(R.color.color_a19c9c));
        } else {
            setDrawableTop(tv_shoucang, R.drawable.icon_shoucang_h);
            tv_shoucang.setTextColor(getActivity().getResources().getColor(R.color.mainRed));
        }
        // With no pictures the banner area is hidden and no adapter is set, so the page counter is
        // never updated.
        if (product.getPicList() == null || product.getPicList().size() == 0) {
            imageview_layout.setVisibility(View.GONE);

        } else {
            imageview_layout.setVisibility(View.VISIBLE);
            // Auto-scroll moves to the next picture every 5000 ms, which is every 5 seconds.
            mBannerPager.startAutoScroll();
            mBannerPager.setInterval(5000);
            imgaeHeardAdapter = new ImagePagerAdapter(getActivity(), product.getPicList());
            mBannerPager.setAdapter(imgaeHeardAdapter);
        }

    }

    @Override
    @OnClick({R.id.iv_jia, R.id.rl_addr, R.id.tv_shoucang, R.id.iv_jian, R.id.tv_pingjia})
    public void onClick(View v) {
        super.onClick(v);
        et_num.clearFocus();
        if (TextUtils.isEmpty(getEditTextValue(et_num))) {
            et_num.setText("1");
        }
        int num = Integer.parseInt(getEditTextValue(et_num));
        switch (v.getId()) {
            case R.id.rl_addr:
                Intent intent = new Intent(getActivity(), AddressListActivity.class);
                intent.putExtra("isChooseAddr", true);
                // Opens the address list in choosing mode; request code 1003 is matched again in
                // onActivityResult.
                getActivity().startActivityFromFragment(YXSCProductShangPinFragment.this, intent, 1003);
                break;
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.iv_jia:
                num = num + 1;
                et_num.setText(num + "");
                break;
            case R.id.iv_jian:
                // Minus stops at 1: from 1 the field stays at 1, and from 3 it becomes 2.
                if (num <= 1) {
                    num = 1;
                } else {
                    num = num - 1;
                }
                et_num.setText(num + "");
                break;
            case R.id.tv_pingjia:
                // Switches the host activity's pager to page index 2.
                activity.changeViewPagerItem(2);
                break;
        }
    }

    /**
     * Makes the banner square by setting its height to the screen width in pixels; for example, a
     * screen 1080 px wide gives a banner 1080 px tall. It also keeps the page counter in step with
     * the pager.
     */
    private void initVIew() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int PingWidth = metric.widthPixels;
        int hight = PingWidth;
        ViewGroup.LayoutParams lp = imageHeardLayout.getLayoutParams();
        lp.height = hight;
        imageHeardLayout.setLayoutParams(lp);

        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of 5 pictures is shown as 1/5.
                int po = position + 1;
                tv_banner_num.setText(po + "/" + product.getPicList().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //商品轮播
    private void getLunBoList() {
        // Asks for the full product by commodity ID and exchange ID, logging the plain parameter
        // string before it is encoded; the reply comes back with flag 1.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCCommodityID=" + product.getCommodityID());
        str.append("ZICBDYCExchangeID=" + product.getExchangeID());
        Log.d("未加密参数", str.toString());
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.COMMODITYINFOBYID,
                        rp,
                        new MyRequestCallBack(YXSCProductShangPinFragment.this, 1, true));

    }

    //评价
    private void getPingJia() {
        // Fetches only page 0, using pageSize, as a preview of the comments; the reply comes back
        // with flag 2.
        RequestParams rp = MyApplication.getInstance().getParams_2();
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCID=" + product.getCommodityID());
        str.append("ZICBDYCCurPage=" + 0);
        str.append("ZICBDYCPageSize=" + pageSize);
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.COMMODITYEVALUATE,
                        rp,
                        new MyRequestCallBack(YXSCProductShangPinFragment.this, 2, false));
    }

    //收藏
    private void shoucang() {
        // Sends only the commodity ID, with no add-or-remove choice; the flag 3 handler picks the
        // outcome from the current isCollection value.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCCommodityID=" + product.getCommodityID());
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        // The token is read from MyApplication here, not from the user field that the other
        // requests use.
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.COLLECTIONCOMMDITY,
                        rp, new MyRequestCallBack(YXSCProductShangPinFragment.this, 3, true));
    }

    //收货地址
    private void getDefaultAddr() {
        // Requests the address list with the IsDefault operation type; the flag 4 handler takes
        // the first returned entry as the default.
        String demo = MyApplication.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCOpeType=" + "IsDefault");
        String dates = DESUtil.encode("YOUR_DES_KEY", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance()
                .getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.RECEIPTADDRESSLST,
                        rp,
                        new MyRequestCallBack(YXSCProductShangPinFragment.this, 4, false));

    }

    @Override

    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 1:
                ProductResult productResult = ProductResult.parseToT(str, ProductResult.class);
                // The product is replaced only when the reply succeeds and carries data; otherwise
                // the activity's copy stays on screen.
                if (productResult.isSuccess() && productResult.getJsonData() != null) {
                    product = productResult.getJsonData();
                    activity.setProduct(product);
                    setProduct();
                }
                break;
            case 2:
                ProductCommentListResult listResult = ProductCommentListResult.parseToT(str, ProductCommentListResult.class);
                if (listResult == null || listResult.getJsonData() == null) {
                    break;
                }
                commentList.clear();
                // The field is reassigned to the reply's list, and a new adapter is built on every
                // reply.
                commentList = listResult.getJsonData();
                commentListAdapter = new ProductCommentListAdapter(getActivity(), commentList);
                listView.setAdapter(commentListAdapter);
                // Makes the comment list non-focusable.
                listView.setFocusable(false);
                break;
            case 3:
                BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {
                    // The toggle is decided from the local flag as it stood before the request: 0
                    // becomes 1 with the highlighted icon, and 1 becomes 0 with the grey icon.
                    if (product.getIsCollection() == 0) {//本来未收藏   执行收藏
                        ToastUtil.showToast(getActivity(), "收藏成功");
                        product.setIsCollection(1);
                        setDrawableTop(tv_shoucang, R.drawable.icon_shoucang_h);
                        tv_shoucang.setTextColor(getActivity().getResources().getColor(R.color.mainRed));
                    } else {
                        ToastUtil.showToast(getActivity(), "取消收藏");
                        product.setIsCollection(0);
                        setDrawableTop(tv_shoucang, R.drawable.icon_shoucang);
                        tv_shoucang.setTextColor(getActivity().getResources().getColor(R.color.color_a19c9c));
                    }
                } else {
                    ToastUtil.showToast(getActivity(), baseResult.getMsg());
                }
                break;
            case 4:
                AddressListResult addressListResult = AddressListResult.parseToT(str, AddressListResult.class);
                if (addressListResult != null && addressListResult.isSuccess()) {
                    List<Address> addressList = addressListResult.getJsonData();
                    // An empty list leaves the address text unchanged; otherwise the first entry
                    // is shown as province, city, county, subdistrict and detail joined with no
                    // separators.
                    if (addressList.size() != 0) {
                        address = addressList.get(0);
                        activity.setAddress(address);
                        tv_addr.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getSubdistrict() + address.getDetailAddress());
                    }
                } else if (addressListResult != null) {
                    ToastUtil.showLongToast(getActivity(), addressListResult.getMsg());
                }

                break;
        }
    }

    /**
     * 设置TOP图片
     *
     * @param tv
     * @param draw
     */
    private void setDrawableTop(TextView tv, int draw) {
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Public accessor for the quantity, using the same rule as onClick: an empty field returns 1
     * and is also rewritten as 1.
     */
    public int getEt_num() {
        if (TextUtils.isEmpty(getEditTextValue(et_num))) {
            et_num.setText("1");
        }
        int num = Integer.parseInt(getEditTextValue(et_num));
        return num;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1003 with RESULT_OK and data replaces the address; cancelling
        // the chooser keeps the earlier address.
        if (data != null && AddressListActivity.RESULT_OK == resultCode && 1003 == requestCode) {
            address = (Address) data.getSerializableExtra("address");
            activity.setAddress(address);
            tv_addr.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getSubdistrict() + address.getDetailAddress());
        }
    }
}
