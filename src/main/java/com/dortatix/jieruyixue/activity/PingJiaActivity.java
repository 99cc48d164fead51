/*
 * Lets the logged-in user write a comment on a ZiXun item, or a reply to an earlier comment, and
 * post it to the server. onCreate reads the target item, resource type and reply IDs from the
 * launching Intent. The right-hand action button calls send(), which builds a key=value string,
 * DES-encodes it and posts it with the user's token. The response comes back through
 * onSuccessResult with flag 1, which closes the screen on success.
 */
package com.dortatix.jieruyixue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

/**
 * 评价
 * <p/>
 * <p/>
 * <p/>
 * ZICBDYCResourcesID--评价的资讯ID
 * ZICBDYCResourcesType--评价的资讯类型
 * ZICBDYCResourcesContent--评价内容
 * ZICBDYCEvaluateDevice--评论设备
 * ZICBDYCFirstID--一级回复ID
 * ZICBDYCFatherID--回复评价ID
 */

public class PingJiaActivity extends BaseActivity {

    /**
     * Filled in by xUtils view injection, so it can only be used after setContentView has run.
     */
    @ViewInject(R.id.et_msg)
    EditText et_msg;
    private ZiXun ziXun;
    private User user;

    /**
     * Defaults to 1 and is overwritten from the "ResourcesType" extra, which also falls back to 1.
     */
    private int ResourcesType = 1;
    /**
     * 一级回复ID,没有回复传空字符
     */
    private String yijiId = "";
    /**
     * 回复评价ID
     */
    private String fartherId = "";
    /**
     * 回复评价的姓名
     */
    private String FatherName = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pingjia);
        setActionBar("评论");
        initRight("发送");
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // first or the edit icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.bianji_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_right.setCompoundDrawables(drawable, null, null, null);

        ResourcesType = getIntent().getIntExtra("ResourcesType", 1);
        ziXun = (ZiXun) getIntent().getSerializableExtra("ziXun");
        // Missing extras come back as null, so these fields can be null until the checks below.
        yijiId = (String) getIntent().getSerializableExtra("yijiId");
        fartherId = (String) getIntent().getSerializableExtra("FatherID");
        FatherName = (String) getIntent().getSerializableExtra("FatherName");

        // Null IDs become "" so the request string gets an empty value; appending a null String to
        // a StringBuilder would write "null".
        if (TextUtils.isEmpty(yijiId)) yijiId = "";
        if (TextUtils.isEmpty(fartherId)) fartherId = "";

        // The "@name" hint appears only when replying to a named comment.
        if (!TextUtils.isEmpty(FatherName)) {
            et_msg.setHint("@" + FatherName);
        }

        user = MyApplication.getInstance().getLogin();
    }

    @Override
    @OnClick({R.id.right, R.id.back})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                send();
                break;
            case R.id.back:
                // Leaving by the back button still reports RESULT_OK, even though nothing was
                // sent.
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    private void send() {
        String msg = et_msg.getText().toString().trim();
        // Text that trims to empty shows a toast, and no request is made.
        if (TextUtils.isEmpty(msg)) {
            showToast("请输入评价内容！");
        } else {
            RequestParams rp = MyApplication.getInstance().getParams_2();
            String demo = MyApplication.getDatas();
            // Fields are appended with no separator, so an item with ID 5 and type 1 gives
            // "...ZICBDYCResourcesID=5ZICBDYCResourcesType=1ZICBDYCResourcesContent=...".
            StringBuilder str = new StringBuilder(demo);
            str.append("ZICBDYCResourcesID=").append(ziXun.getID());
            str.append("ZICBDYCResourcesType=").append(ResourcesType);
            str.append("ZICBDYCResourcesContent=").append(msg);
            str.append("ZICBDYCEvaluateDevice=").append(Build.MODEL);
            str.append("ZICBDYCFirstID=").append(yijiId);
            str.append("ZICBDYCFatherID=").append(fartherId);

            Log.d("未加密参数:", str.toString());

            // The whole string is encoded with a fixed DES key and sent as the single "Datas" body
            // parameter.
            String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());
            MyApplication.getInstance();
            // Flag 1 passed to the callback selects case 1 in onSuccessResult.
            MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATECOMMENT, rp,
                    new MyRequestCallBack(this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        switch (flag) {
            case 1:

                BaseResult listResult = BaseResult.parseToT(str, BaseResult.class);
                // On failure the server's message is shown and the screen stays open, so the user
                // can send again.
                if (listResult.isSuccess()) {
                    showToast("评论成功！");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(getActivity(), listResult.getMsg());
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves the same as the toolbar back button.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
