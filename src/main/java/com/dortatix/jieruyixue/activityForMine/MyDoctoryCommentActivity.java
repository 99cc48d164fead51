/*
 * Lets the user write a review with a star rating for a service and submits it. onCreate reads the
 * IDs from the intent and caches the logged-in user. Tapping confirm checks that there is text,
 * then builds and DES-encodes the parameter string and posts it. The flag 1 reply toasts and
 * closes the screen on success.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

public class MyDoctoryCommentActivity extends BaseActivity {


    private String docId;
    private String serviceId;
    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctory_comment);
        setActionBar("服务评价");

        docId = getIntent().getStringExtra("docId");
        serviceId = getIntent().getStringExtra("serviceId");
        user = MyApplication.getInstance().getLogin();
    }


    @Override
    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        // The base class handles its own clicks first; only the confirm button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }



    /**
     * Empty content stops the request with a toast; otherwise the service ID, text and rating are
     * sent.
     */
    private void confirm() {
        if (TextUtils.isEmpty(getEditTextValue(et_content))) {
            showToast("请输入评价内容");
        } else {
            // The keyboard is hidden before posting so it does not cover the result toast.
            Util.hideKeyboard(et_content);
            RequestParams rp = MyApplication.getInstance().getParams_2();
            StringBuilder sb = new StringBuilder(MyApplication.getDatas());
            sb.append("ZICBDYCCustomerServiceID=").append(serviceId);
            sb.append("ZICBDYCEvaluationContent=").append(getEditTextValue(et_content));
            // The cast truncates half stars: a rating of 3.5 is sent as 3.
            sb.append("ZICBDYCEvaluationStar=").append((int)ratingBar.getRating());

            String data = new String(sb);
            Log.i("请求参数", "===" + data);
            String dates = DESUtil.encode("idcby001", data);
            Log.i("请求参数加密", "===" + dates);
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());
            MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATECUSTOMEREVALUATE, rp, new MyRequestCallBack(MyDoctoryCommentActivity.this, 1, true));
        }

    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                // On success the screen closes; on failure it stays open with the server message,
                // so the user can edit the review and try again.
                if (baseResult.isSuccess()) {
                    ToastUtil.showLongToast(getActivity(), "评价成功");
                    finish();
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
        }
    }


}
