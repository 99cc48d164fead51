/*
 * Lets a logged-in user review one order item: it shows the item's picture and collects text, a
 * star rating and attached pictures or videos, then posts them. onCreate reads the OrderDetail
 * passed in the intent and binds the photo grid to two lists. onActivityResult appends picker
 * results to both lists and refreshes the grid. confirm flattens every field into one string,
 * encrypts it with DESUtil and posts it with the login token. onSuccessResult handles the reply
 * tagged with flag 1 and closes the screen when the server reports success.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.ChaeckMorePhotoAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.OrderDetail;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 提交订单评论
 */
public class MyOrderCommentActivity extends BaseActivity {

    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * Comes from the "orderDetail" intent extra; onCreate reads its picture at once, so the caller
     * has to supply it.
     */
    private OrderDetail orderDetail;

    @ViewInject(R.id.photo_list)
    MyGridView gridView;
    /**
     * Holds photoList and imageUploadList themselves, so adding to those lists and calling
     * notifyDataSetChanged is how the grid shows new attachments.
     */
    ChaeckMorePhotoAdapter adapter;
    User user;
    /**
     * Request codes matched in onActivityResult: PHOTO returns one "imageUpload" extra, XIANGCE
     * returns a "list" extra with several.
     */
    public static final int PHOTO = 0;
    public static final int XIANGCE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        setActionBar("发布评论");
        // The stored login supplies the access token that confirm sends, so this screen expects a
        // logged-in user.
        user = MyApplication.getInstance().getLogin();
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        MyApplication.getBitmapUtilsInstance().display(iv, orderDetail.getCommodityPic1(), MyApplication.getInstance().getDefaultConfig());
        // Both lists are created before the adapter because the adapter keeps these same list
        // objects.
        photoList = new ArrayList<>();
        imageUploadList = new ArrayList<>();
        adapter = new ChaeckMorePhotoAdapter(this, photoList, imageUploadList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (photoList == null || photoList.size() <= 0) {
                    return;
                }
                // A cell one past the last photo has no picture to preview, so it is ignored; with
                // 3 photos, tapping position 3 returns here.
                if (photoList.size() == position) {
                    return;
                }
                // Opens a popup preview of photoList starting at the tapped index.
                ImageShow.getInstance().initPopWindowGridView(MyOrderCommentActivity.this, position, photoList,
                        gridView);
            }
        });
    }

    @Override
    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirm();
                break;

            default:
                break;
        }
    }

    private void confirm() {
        // Blank text stops here with a toast and no request is sent; the rating and attachments
        // are optional.
        if (TextUtils.isEmpty(getEditTextValue(et_content))) {
            showToast("请输入评价内容");
        } else {
            Util.hideKeyboard(et_content);
            RequestParams rp = MyApplication.getInstance().getParams_2();
            // Each field is appended as a ZICBDYC-prefixed key and "=" right after the previous
            // value, with no other separator, after the common data from MyApplication.getDatas().
            StringBuilder sb = new StringBuilder(MyApplication.getDatas());
            sb.append("ZICBDYCID=" + orderDetail.getDetailID());// 订单详情ID
            sb.append("ZICBDYCCommodityID=" + orderDetail.getCommodityID());
            sb.append("ZICBDYCContent=" + getEditTextValue(et_content));
            // The float rating is truncated, so 3.5 stars is sent as 3.
            sb.append("ZICBDYCStartLevel=" + (int) ratingBar.getRating());
            // The key is always sent; its value stays empty when nothing is attached.
            sb.append("ZICBDYCPicList=");
            if (imageUploadList!=null&&imageUploadList.size()!=0) {
                List<UploadPic> uploadPicList = new ArrayList<>();
                for (ImageUpload imageUpload : imageUploadList) {
                    UploadPic uploadPic = new UploadPic();
                    uploadPic.setImagePic(imageUpload.getImgUri());
                    // Entries without a video URI are type "0" with only the image URI; entries
                    // with one are type "1" and carry both URIs.
                    if (TextUtils.isEmpty(imageUpload.getVideoUri())) {
                        uploadPic.setType("0");
                    } else {
                        uploadPic.setType("1");
                        uploadPic.setUri(imageUpload.getVideoUri());
                    }

                    uploadPicList.add(uploadPic);
                }
                // One picture plus one video becomes a JSON array of two UploadPic objects
                // appended after the key.
                sb.append(new Gson().toJson(uploadPicList));
            }

            String data = new String(sb);
            Log.i("请求参数", "===" + data);
            // The whole string is encrypted with DESUtil under a fixed key and sent as the "Datas"
            // body field.
            String dates = DESUtil.encode("idcby001", data);
            Log.i("请求参数加密", "===" + dates);

            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());

            // Flag 1 routes the reply to case 1 in onSuccessResult.
            MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.EVALUATECOMMDITY, rp,
                    new MyRequestCallBack(MyOrderCommentActivity.this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 1:
                BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                // On failure the server message is shown and the screen stays open, so the user
                // can edit and submit again.
                if (baseResult.isSuccess()) {
                    ToastUtil.showLongToast(getActivity(), "评价成功");
                    finish();
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kept in step: photoList holds each attachment's website URI for the grid and preview,
     * imageUploadList the full record used by confirm, and both are appended together so index i
     * matches.
     */
    List<String> photoList;
    List<ImageUpload> imageUploadList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without changing either list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    if (data != null) {
                        ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
                        // 保存明细
                        photoList.add(imageUpload.getWebSiteUri());
                        imageUploadList.add(imageUpload);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case XIANGCE:// 从相册多选
                    if (data != null) {
                        // Unchecked cast of the serializable extra to a list of ImageUpload.
                        List<ImageUpload> list = (List<ImageUpload>) data.getSerializableExtra("list");
                        for (ImageUpload imageUpload : list) {
                            photoList.add(imageUpload.getWebSiteUri());
                        }
                        imageUploadList.addAll(list);
                        adapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see and share later additions.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

}
