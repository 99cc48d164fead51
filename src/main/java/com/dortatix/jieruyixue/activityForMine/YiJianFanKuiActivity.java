/*
 * Sends user feedback: the trimmed text from et_msg is added to the base data string under the
 * ZICBDYCSubmitContent key, DES-encoded and posted with the user's token. The reply is handled
 * with flag 1. On success it shows a thank-you message, returns RESULT_OK and closes; otherwise it
 * shows the server's message and keeps the text.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

/**
 * 意见反馈
 * 主要包括:提交
 */
public class YiJianFanKuiActivity extends BaseActivity {
    @ViewInject(R.id.et_msg)
    EditText et_msg;
    
    /**
     * Logged-in user read in onCreate; send needs its access token.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        setActionBar("意见反馈");
        initRight("提交");
        // Bounds must be set before setCompoundDrawables, or the icon draws with zero size.
        Drawable drawable = getResources().getDrawable(R.drawable.bianji_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        tv_right.setCompoundDrawables(drawable, null, null, null);
        //修改提示语
        et_msg.setHint("我们懂得聆听，知错就该，您的意见是：");
        user = MyApplication.getInstance().getLogin();
    }

    @Override
    @OnClick(R.id.right)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                send();
                break;

            default:
                break;
        }
    }

    private void send()
    {
        //获取输入的消息
        String msg = et_msg.getText().toString().trim();
        if(TextUtils.isEmpty(msg))
        {
            showToast("请输入您的意见！");
        }else{
            RequestParams rp = MyApplication.getInstance().getParams_2();
            //在datas的后面拼接了一个参数
            String demo = MyApplication.getDatas();
            StringBuilder str  = new StringBuilder(demo);
            // The feedback text is appended with no separator after the base data string, with its
            // key marking where it starts.
            str.append("ZICBDYCSubmitContent=").append(msg);
            String datas = DESUtil.encode("YOUR_DES_KEY", str.toString());

            rp.addBodyParameter("Datas", datas);
            rp.addBodyParameter("Token", user.getAccessToken());
            MyApplication.getInstance();
            // Flag 1 sends the reply to the single branch in onSuccessResult.
            MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATEOPINIONPROPOSAL, rp, new MyRequestCallBack(this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String str, int flag)
    {
        switch (flag) {
            case 1:
                BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {
                    showToast("提交成功,感谢您的反馈!");
                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the calling screen that feedback was
                    // sent; it carries no data.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the server's own message is shown and the screen stays open with
                    // the text kept.
                    ToastUtil.showToast(getActivity(), baseResult.getMsg());
                }
                break;
        }

    }
}
