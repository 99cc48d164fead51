/*
 * Shows one product on three swipeable pages (product, details, reviews), and keeps a radio-button
 * row and the ViewPager pointing at the same page. The product's exchange ID decides the bottom
 * actions: "0" shows add-to-cart and buy, while any other value shows only redeem. Cart and buy
 * both open one bottom quantity dialog that is reused across taps. Cart posts an encoded request
 * whose reply reaches onSuccessResult under flag 1. Buy passes a one-item list to
 * SubmitOrderActivity. The address field is read and written through public accessors and passed
 * to the redeem and order screens. Results of activities started from a fragment are forwarded to
 * the fragment that started one most recently.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.YXSCProductDetailPagerAdapter;
import com.dortatix.jieruyixue.dialog.ProductGuiGeDialog;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.Product;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.fragment.YXSCProductPingJiaListFragment;
import com.dortatix.jieruyixue.fragment.YXSCProductShangPinFragment;
import com.dortatix.jieruyixue.fragment.YXSCProductXiangQingFragment;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YXSCProductDetailActivity extends BaseActivity {

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    YXSCProductDetailPagerAdapter pagerAdapter;

    /**
     * 商品详情
     */
    Product product;

    /**
     * Held in its own field and also placed first in the fragments array.
     */
    YXSCProductShangPinFragment shangPinFragment = new YXSCProductShangPinFragment();


    /**
     * The array order must match rbs and the radio-button switch: index 0 is the product page, 1
     * the details page, 2 the reviews page.
     */
    private Fragment[] fragments = new Fragment[]{shangPinFragment, new YXSCProductXiangQingFragment()
            , new YXSCProductPingJiaListFragment()};

    /**
     * Maps a page index to its radio-button id, so onPageSelected can check the matching button.
     */
    int[] rbs;

    /**
     * Stays null until setAddress is called, and is passed as it is (possibly null) to the redeem
     * and order screens.
     */
    private Address address;

    @ViewInject(R.id.tv_gouwuche)
    TextView tv_gouwuche;

    @ViewInject(R.id.tv_goumai)
    TextView tv_goumai;

    @ViewInject(R.id.tv_duihuan)
    TextView tv_duihuan;


    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxsc_product_detail);
        getSupportActionBar().hide();

        // getSerializableExtra returns null when the extra is absent, and the exchange-ID check
        // below then throws, so callers must always supply "product".
        product = (Product) getIntent().getSerializableExtra("product");
        user = MyApplication.getInstance().getLogin();

        // For example, an exchange ID of "12" hides cart and buy and shows only redeem. Only the
        // exact string "0" shows the ordinary purchase buttons.
        if (!product.getExchangeID().equals("0")) {
            tv_gouwuche.setVisibility(View.GONE);
            tv_goumai.setVisibility(View.GONE);
            tv_duihuan.setVisibility(View.VISIBLE);
        } else {
            tv_gouwuche.setVisibility(View.VISIBLE);
            tv_goumai.setVisibility(View.VISIBLE);
            tv_duihuan.setVisibility(View.GONE);
        }

        rbs = new int[]{R.id.rb_shangpin, R.id.rb_xiangqing, R.id.rb_pinglun};
        // The first button is checked before the listener is attached, so this initial check does
        // not call setCurrentItem.
        radioGroup.check(R.id.rb_shangpin);
        pagerAdapter = new YXSCProductDetailPagerAdapter(getSupportFragmentManager(), this, fragments);

        viewpager.setAdapter(pagerAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_shangpin) {
                    viewpager.setCurrentItem(0);
                } else if (i == R.id.rb_xiangqing) {
                    viewpager.setCurrentItem(1);
                } else if (i == R.id.rb_pinglun) {
                    viewpager.setCurrentItem(2);
                }

            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the radio row. Position indexes rbs directly, so the adapter
                // must expose no more than three pages.
                radioGroup.check(rbs[position]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    @Override
    @OnClick({R.id.tv_back, R.id.iv_share,R.id.tv_gouwuche, R.id.tv_goumai, R.id.tv_duihuan})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.tv_gouwuche:
                showPopwindow(true);
                break;
            case R.id.tv_goumai:
                showPopwindow(false);
                break;
            case R.id.tv_duihuan:
                Intent intent1 = new Intent(this, YXSCDuiHuanActivity.class);
                intent1.putExtra("product", product);
                intent1.putExtra("address", address);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Builds the payload by appending key=value pairs, with no separator, to the
     * MyApplication.getDatas() prefix. It DES-encodes the result and posts it with the user's
     * token. For example, commodity 57 with num "3" appends
     * "ZICBDYCCommodityID=57ZICBDYCNumber=3". Flag 1 routes the reply to onSuccessResult. The user
     * read in onCreate must be non-null here.
     */
    public void addProduct(String num) {

        RequestParams rp = MyApplication.getInstance().getParams_2();

        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        sb.append("ZICBDYCCommodityID="+product.getCommodityID());
        sb.append("ZICBDYCNumber="+num);

        String data = new String(sb);
        Log.i("请求参数","==="+data);
        String dates = DESUtil.encode("YOUR_KEY",data);
        Log.i("请求参数加密","==="+dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(
                HttpRequest.HttpMethod.POST,
                URLs.ADDSHOPPINGCART,
                rp,
                new MyRequestCallBack(this, 1, false));
    }

    /***
     * 请求的回调
     *
     * @param str
     * @param flag
     */
    @Override
    public void onSuccessResult(String str, int flag) {
        // Only flag 1 (add to cart) is handled. Every other flag is ignored.
        BaseResult result;
        switch (flag) {
            // 添加到购物车
            case 1:
                result = BaseResult.parseToT(str, BaseResult.class);
                if (result.isSuccess()) {
                    ToastUtil.showLongToast(getActivity(), "添加购物车成功");
                } else {
                    ToastUtil.showLongToast(getActivity(), "添加购物车失败");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 分享
     */
    public void showShare() {

        // The product name serves as both title and text. The describe-HTML URL serves as both the
        // title link and the share link.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(product.getName());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(product.getDescribeHtml());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(product.getName());
        oks.setImageUrl(product.getPic());
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(product.getDescribeHtml());

        // A successful share is silent. Only errors and cancels show a toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(getApplicationContext(), "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(getApplicationContext(), "取消分享");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }


    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * No bounds check is made, so callers must pass 0, 1 or 2.
     */
    public void changeViewPagerItem(int i) {
        viewpager.setCurrentItem(i);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    //fragment 回调到activity再回调到具体的fragment
    //接收OnActivityResult结果的Fragment
    private Fragment mFragmentForResult;

    //Activity中的OnActivityResult()
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library tags requests started from a fragment as ((fragment index + 1) <<
        // 16) | requestCode. For example, 0x20005 gives requestIndex 2, and the fragment receives
        // code 5. The result goes to the fragment recorded most recently, not to the one the index
        // selects. Results with zero upper bits are not handled in this method.
        final int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            int fragIndex = requestIndex - 1;
            if (mFragmentForResult != null) {
                mFragmentForResult.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
    }

    //Activity中的startActivityFromFragment(Fragment fragment, Intent intent, int requestCode)方法
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        //fragment 回调到activity再回调到具体的fragment
        mFragmentForResult = fragment;
        // The fragment must be recorded before delegating, so it is in place by the time the
        // result returns.
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    ProductGuiGeDialog productGuiGeDialog;

    /**
     * The dialog is built and styled only on the first call: bottom gravity, cancel on outside
     * touch, and an animation. Later calls just show it again. The click listener is replaced on
     * every call, so the isShopCar value of the latest tap decides what confirm does.
     */
    private void showPopwindow(final boolean isShopCar) {
        if (productGuiGeDialog == null) {

            productGuiGeDialog = new ProductGuiGeDialog(this, R.style.popup_dialog_style, product);

            Window win = productGuiGeDialog.getWindow();
            // 显示在屏幕底部
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            win.setWindowManager(mWindowManager, null, null);

            productGuiGeDialog.setCanceledOnTouchOutside(true);

            win.setWindowAnimations(R.style.ContactAnimationPreview);
            productGuiGeDialog.show();

        } else {
            productGuiGeDialog.show();

        }

        productGuiGeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty quantity keeps the dialog open and shows a toast instead.
                if (TextUtils.isEmpty(productGuiGeDialog.getEt_num())) {
                    ToastUtil.showToast(YXSCProductDetailActivity.this, "请输入购买数量");
                } else {
                    if(isShopCar){
                        addProduct(productGuiGeDialog.getEt_num());
                    }else{

                        List<Product> goumaiList = new ArrayList<Product>();
                        // The parsed quantity is stored on the shared product object, so it stays
                        // on this.product after the order screen opens.
                        product.setNumber(Integer.parseInt(productGuiGeDialog.getEt_num()));
                        goumaiList.add(product);
                        Intent intent = new Intent(YXSCProductDetailActivity.this,SubmitOrderActivity.class);

                        // The cast selects the Serializable overload of putExtra, because the
                        // variable is declared as a List.
                        intent.putExtra("list",(Serializable)goumaiList);
                        intent.putExtra("address",address);
                        startActivity(intent);

                    }
                    // The dialog closes only after a non-empty quantity is entered. For the cart,
                    // it closes before the server replies.
                    productGuiGeDialog.dismiss();
                }
            }
        });
    }

}
