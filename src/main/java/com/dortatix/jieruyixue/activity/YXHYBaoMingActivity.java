/*
 * Conference registration form: it fills in the phone number of the logged-in user, checks the
 * phone and name on submit, and posts the encoded form. The fields are appended to the shared
 * Datas string as key=value text, DES-encoded, and sent with the user's token. The reply, tagged
 * with flag 1, is parsed in onSuccessResult, which closes the screen on success and otherwise
 * shows the server's message.
 */
package com.dortatix.jieruyixue.activity;

import android.graphics.drawable.Drawable;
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
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

/**
 * 会议报名
 */
public class YXHYBaoMingActivity extends BaseActivity {

    /**
     * Read from the "id" intent extra. If it is absent, StringBuilder appends the text "null".
     */
    private String id; //会议id
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_tel)
    EditText et_tel;
    @ViewInject(R.id.et_hospital)
    EditText et_hospital;
    @ViewInject(R.id.et_keshi)
    EditText et_keshi;
    @ViewInject(R.id.et_zhiwu)
    EditText et_zhiwu;
    @ViewInject(R.id.et_zhicheng)
    EditText et_zhicheng;

    private User user;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_yxhy_baoming);

        setActionBar("会议报名");
        initRight("提交");

        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum size.
        Drawable headicon = getResources().getDrawable(R.drawable.icon_bianji);
        headicon.setBounds(0, 0, headicon.getMinimumWidth(),
                headicon.getMinimumHeight());
        tv_right.setCompoundDrawables(headicon, null, null, null);

        user = MyApplication.getInstance().getLogin();
        id = getIntent().getStringExtra("id");
        // A logged-in user is needed here and again in submit for the token.
        et_tel.setText(user.getPhone());
    }

    @Override
    @OnClick(R.id.right)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                submit();
                break;
            default:
                break;
        }

    }

    /**
     * 报名提交
     */
    private void submit() {
        // The phone must be "1" followed by exactly ten digits. For example, "12345678901" passes,
        // while a 10-digit number or one starting with 2 fails. Phone is checked before name, so
        // only the first failing check shows a toast.
        if (!getEditTextValue(et_tel).matches("^1[0-9]{10}$")) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(getEditTextValue(et_name))) {
            showToast("请输入姓名");
            return;
        }
        String Datas = MyApplication.getDatas(); // 公共参数
        // Each key follows the previous value with no separator, and values go in exactly as
        // typed; an empty optional field still adds its key with an empty value.
        StringBuilder sb = new StringBuilder(Datas);
        sb.append("ZICBDYCMedicalCongressID=");
        sb.append(id); // 会议id
        sb.append("ZICBDYCPhone=");
        sb.append(getEditTextValue(et_tel)); // 电话号码

        sb.append("ZICBDYCName=");
        sb.append(getEditTextValue(et_name)); // 姓名

        sb.append("ZICBDYCHospital=");
        sb.append(getEditTextValue(et_hospital)); // 医院

        sb.append("ZICBDYCDepartment=");
        sb.append(getEditTextValue(et_keshi)); // 科室

        sb.append("ZICBDYCPost=");
        sb.append(getEditTextValue(et_zhiwu)); // 职务

        sb.append("ZICBDYCPostTitle=");
        sb.append(getEditTextValue(et_zhicheng)); // 职称
        Log.d("未加密参数", sb.toString());

        // Only the encoded string is sent, as the "Datas" body parameter.
        String data = DESUtil.encode("idcby001", sb.toString()); // 加密
        RequestParams rp = MyApplication.getInstance().getParams_2(); // 获取公用参数
        rp.addBodyParameter("Datas", data); // 添加加密后的参数

        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin()
                .getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.ADDMEDICALCONGREEENROLL, rp,
                        new MyRequestCallBack(this, 1, true));
    }

    /**
     * 报名提交后的结果
     *
     * @param result
     * @param flag
     */
    @Override
    public void onSuccessResult(String result, int flag) {
        switch (flag) {
            case 1: // 提交
                BaseResult baseResult = BaseResult.parseToT(result,
                        BaseResult.class);
                // On success a toast is shown and the screen closes; otherwise the server message
                // is shown and the form stays open for another try.
                if (baseResult.isSuccess()) {
                    showToast("报名成功");
                    finish();
                } else {
                    ToastUtil.showToast(getActivity(), baseResult.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
