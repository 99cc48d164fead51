/*
 * Collects an application form and posts it to the server. The right header action runs confirm,
 * which checks name, phone, description and time in that order and stops at the first failure with
 * a toast. When all four pass, it builds the same kind of encoded parameter string used elsewhere
 * and sends it with the user's token. On a successful result the screen closes. The time field is
 * filled only through a date picker popup, which dims the window while it is open.
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.view.DatePickerPopWindow;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhiBoShenQingActivity extends BaseActivity {
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo_shenqing);
        setActionBar("申请");
        initRightLeft("提交", R.drawable.bianji_white);
        // The logged-in user supplies the token sent with the request.
        user = MyApplication.getInstance().getLogin();

    }

    @ViewInject(R.id.et_miaoshu)
    private EditText et_miaoshu;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_tel)
    private EditText et_tel;
    @ViewInject(R.id.et_birthday)
    EditText et_birthday;

    @Override
    @OnClick({R.id.right, R.id.et_birthday})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.right:
                confirm();
                break;
            case R.id.et_birthday:
                showDataPicker();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        //ZICBDYCContacts—联系人姓名(必填)
        //ZICBDYCContactsPhone—联系人电话(必填)
        //ZICBDYCApplyExplain—申请说明(必填)
        if (TextUtils.isEmpty(getEditTextValue(et_name))) {
            showToast("请输入您的真实姓名");
            return;
        }
        // The phone must be exactly 11 digits starting with 1: "12345678901" passes, but
        // "1234567890" (ten digits) or any text with spaces fails.
        if (TextUtils.isEmpty(getEditTextValue(et_tel)) || !getEditTextValue(et_tel).matches("^1[0-9]{10}$")) {
            showToast("请输入正确的联系方式");
            return;
        }
        if (TextUtils.isEmpty(getEditTextValue(et_miaoshu))) {
            showToast("请输入您的申请描述");
            return;
        }
        // et_birthday holds the value sent as ZICBDYCEstimateBeginTime.
        if (TextUtils.isEmpty(getEditTextValue(et_birthday))) {
            showToast("请选择预计直播时间");
            return;
        }
        // Hides the keyboard before the request starts.
        Util.hideKeyboard(et_miaoshu);
        RequestParams rp = MyApplication.getInstance().getParams_2();
        StringBuilder sb = new StringBuilder(MyApplication.getDatas());
        // Keys are appended straight after each other with the ZICBDYC prefix and no separators,
        // matching the three required fields listed above plus the start time.
        sb.append("ZICBDYCContacts=");
        sb.append(getEditTextValue(et_name));
        sb.append("ZICBDYCContactsPhone=");
        sb.append(getEditTextValue(et_tel));
        sb.append("ZICBDYCApplyExplain=");
        sb.append(getEditTextValue(et_miaoshu));
        sb.append("ZICBDYCEstimateBeginTime=");
        sb.append(getEditTextValue(et_birthday));
        String data = new String(sb);
        Log.i("请求参数", "===" + data);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        // Callback flag 1 routes the reply to case 1 in onSuccessResult.
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.ADDLIVEVIDEO, rp, new MyRequestCallBack(this, 1, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                // The activity closes only on success; on failure the form stays filled so the
                // user can retry after reading the server message.
                if (baseResult.isSuccess()) {
                    showToast("申请成功");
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
     * Kept as a field so the click listener below can read the picked value and dismiss this
     * instance.
     */
    DatePickerPopWindow popWindow;

    /**
     * 显示日期选择器
     */
    private void showDataPicker() {

        Date date = new Date();
        // The picker starts from the current time, formatted as a 14-digit yyyyMMddHHmmss string.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        popWindow = new DatePickerPopWindow(this, df.format(date));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is shown; the dismiss listener
        // restores it for confirm, cancel or any other dismissal.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(findViewById(R.id.root), Gravity.CENTER, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_confirm:
                        // The picker's current value is copied as-is into the field, and that text
                        // is what confirm sends.
                        et_birthday.setText(popWindow.getCurrentData());
                        popWindow.dismiss();
                        break;
                    case R.id.btn_cancel:
                        popWindow.dismiss();
                        break;
                }
            }
        });
    }
}
