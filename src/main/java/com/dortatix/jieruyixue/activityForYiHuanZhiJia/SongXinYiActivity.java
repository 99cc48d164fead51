/*
 * Lets the user send a doctor a gift of U coins together with a message. The radio group sets the
 * amount, 10 by default, and the label describing it. The confirm button checks that a message was
 * typed, then posts the doctor id, amount and message, encoded with DESUtil, along with the user's
 * token. A successful flag-1 answer shows a toast and closes the screen; otherwise the server's
 * message is shown.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class SongXinYiActivity extends BaseActivity {

    private User user;

    @ViewInject(R.id.tv_jinbi)
    TextView tv_jinbi;

    @ViewInject(R.id.et_content)
    EditText et_content;

    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    private String docId;
    
    /**
     * Amount sent; starts at 10 to match rb_10, which onCreate checks.
     */
    int uBi = 10;
    
    /**
     * Labels in the order of the amounts 2, 5, 10, 30, 50 and 100; the listener picks the index
     * that matches the checked button.
     */
    private String[] tishi =new String[]{
    	"2个U币 小小心意",
    	"5个U币 心意多多",
    	"10个U币 暖暖心意",
    	"30个U币 诚心诚意",
    	"50个U币 心意满满",
    	"100个U币 医患同心",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songxinyi);
        getSupportActionBar().hide();
        // Id of the recipient, sent as the customer ID field.
        docId = getIntent().getStringExtra("docId");
        // The check happens before the listener is attached, so it does not fire: uBi keeps its
        // initial 10 and tv_jinbi keeps its layout text.
        radioGroup.check(R.id.rb_10);
        user = MyApplication.getInstance().getLogin();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_2:
                        uBi = 2;
                        tv_jinbi.setText(tishi[0]);
                        break;
                    case R.id.rb_5:
                        uBi = 5;
                        tv_jinbi.setText(tishi[1]);
                        break;
                    case R.id.rb_10:
                        uBi = 10;
                        tv_jinbi.setText(tishi[2]);
                        break;
                    case R.id.rb_30:
                        uBi = 30;
                        tv_jinbi.setText(tishi[3]);
                        break;
                    case R.id.rb_50:
                        uBi = 50;
                        tv_jinbi.setText(tishi[4]);
                        break;
                    case R.id.rb_100:
                        uBi = 100;
                        tv_jinbi.setText(tishi[5]);
                        break;
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.back})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                AddXinYi();
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * 送心意
     */
    private void AddXinYi() {
        // An empty message only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(getEditTextValue(et_content))) {
            showToast("请输入祝福语");
        } else {
            RequestParams rp = MyApplication.getInstance().getParams_2();
            StringBuilder sb = new StringBuilder(MyApplication.getDatas());
            // Fields follow the common prefix as ZICBDYC-prefixed name=value pairs; choosing rb_30
            // sends ...UMoney=30 followed by the message.
            sb.append("ZICBDYCCustomerID=").append(docId);
            sb.append("ZICBDYCUMoney=").append(uBi);
            sb.append("ZICBDYCHearInfo=").append(getEditTextValue(et_content));
            String data = new String(sb);
            Log.i("请求参数", "===" + data);
            String dates = DESUtil.encode("YOUR_DES_KEY", data);
            Log.i("请求参数加密", "===" + dates);
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());
            MyApplication.getInstance()
                    .getHttpUtilsInstance()
                    .send(HttpRequest.HttpMethod.POST, URLs.ADDCUSTOMERUMONEY, rp,
                            new MyRequestCallBack(this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                // The screen closes only on success, so after a failure the user can retry with
                // the same message.
                if (baseResult.isSuccess()) {
                    showToast("心意已送出!");
                    finish();
                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
        }
    }
}
