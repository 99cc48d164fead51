/*
 * Lets the logged-in user replace their phone number in three steps, each sent through the shared
 * HTTP client with a numeric flag that onSuccessResult switches on. On creation it fetches an
 * image captcha (flag 4). With a valid phone and the typed captcha it requests an SMS code (flag
 * 3), and the code returned in that reply is kept in the code field. On submit the typed SMS code
 * is checked against that stored code and an encoded update is posted (flag 1); success logs the
 * user out and opens the login screen.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.LoginActivity;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.entity.TuPianYanZhengMa;
import com.dortatix.jieruyixue.entity.TuPianYanZhengMaResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ImageUtil;
import com.wfs.util.SharedPreferencesUtils;
import com.wfs.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity{

    private EditText et_phoneyz;
    private EditText et_phone;
    private Button yanZheng,btn_reget;
    private TimeCount time;
    private User user;
    /**
     * An empty string means no SMS code has arrived yet, and getYanzheng blocks submission in that
     * state.
     */
    private String code = "";
    String yanzhengma;
    String phone;


    @ViewInject(R.id.iv_tupianyanzhengma)
    ImageView iv_tupianyanzhengma;
    private EditText et_tupianyz;
    /**
     * Stays null until the flag-4 reply is parsed; getCodeResult needs its ImgID, so it will not
     * request an SMS code before then.
     */
    TuPianYanZhengMa tuPianYanZhengMa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        init();
        setActionBar("修改手机号");
        user = MyApplication.getInstance().getLogin();
        et_phone.setText(user.getPhone());
        // Sets a 120000 ms countdown with 1000 ms ticks, so the request button stays locked for
        // about two minutes, labelled in whole seconds.
        time = new TimeCount(120000, 1000);
        yanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the button at once so repeated taps do not send duplicate requests; each
                // branch that sends nothing unlocks it again.
                yanZheng.setClickable(false);
                phone = et_phone.getText().toString().trim();
                // Accepts exactly 11 digits starting with 1. For example, "13800000000" passes,
                // but a 10-digit number or one with a "+86" prefix fails.
                if (!phone.matches("^1[0-9]{10}$")) {
                    showToast("请输入正确手机号");
                    yanZheng.setClickable(true);
                } else {
//                    验证图片验证码
                    if (TextUtils.isEmpty(getEditTextValue(et_tupianyz))){
                        showToast("请输入图片验证码");
                        yanZheng.setClickable(true);
                    }else {
                        getCodeResult(phone,getEditTextValue(et_tupianyz));
                    }
                }
            }
        });
        btn_reget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getYanzheng re-reads the phone field, so if the number was edited after the SMS
                // request, the edited number is what gets submitted.
                if (getYanzheng()) {
                    getzuceResult(phone);
                }
            }
        });

        getTuPianYanZhengMa();
    }

    private void getTuPianYanZhengMa() {
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.GET, URLs.GETIMAGECODE, new RequestParams(), new MyRequestCallBack(this, 4, false));

    }

    public void init() {
        et_phoneyz = (EditText) findViewById(R.id.et_phoneyz);
        et_phone = (EditText) findViewById(R.id.et_username);
        yanZheng = (Button) findViewById(R.id.tv_yanzheng);
        btn_reget = (Button) findViewById(R.id.btn_regest);

        et_tupianyz = ((EditText) findViewById(R.id.et_tupianyz));

    }

    /**
     * Returns true only when both fields are non-empty, an SMS code has been received and the
     * trimmed input equals it exactly. It also refreshes the phone and yanzhengma fields as a side
     * effect.
     */
    public boolean getYanzheng() {
        phone = et_phone.getText().toString().trim();
        yanzhengma = et_phoneyz.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(yanzhengma)) {
            showToast("请输入正确信息！");
            return false;
        } else {
            if (code.equals("")) {
                showToast("请先获取验证码");
                return false;
            } else if (!code.equals(yanzhengma)) {
                showToast("手机验证码不正确");

                return false;
            } else {
                return true;
            }
        }
    }

    //提交新手机号和短信验证码
    public void getzuceResult(String phone) {
        // Appends the phone number and the stored code to the base string, each after its literal
        // marker and with no separator, then DES-encodes the whole string. After getYanzheng
        // passes, the stored code equals the one the user typed.
        String data = MyApplication.getDatas();
        StringBuilder sb = new StringBuilder(data);
        sb.append("ZICBDYCPhone=");
        sb.append(phone);
        sb.append("ZICBDYCSmsCode=");
        sb.append(code);
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", sb.toString());

        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        // Uses the token of the user loaded in onCreate.
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPDATEPHONE, rp, new MyRequestCallBack(this, 1, true));
    }
    public void getCodeResult(String phone,String imgCode) {
        // If the captcha has not loaded yet, the button is unlocked and the captcha is fetched
        // again instead of sending a request without an ImgID.
        if (tuPianYanZhengMa == null) {
            showToast("图片验证码加载中，请稍后重试");
            yanZheng.setClickable(true);
            getTuPianYanZhengMa();
            return;
        }
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addQueryStringParameter("phone", phone);
        rp.addQueryStringParameter("code",imgCode);
        rp.addQueryStringParameter("ImgID",tuPianYanZhengMa.getImgID());
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.GET, URLs.GETCODE, rp, new MyRequestCallBack(this, 3, true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                // A reply that cannot be parsed shows nothing. A failed result shows the server's
                // message.
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                if (baseResult != null && baseResult.isSuccess()) {
                    showToast("修改成功,请重新登录！");
                    // Clears the login flag, overwrites the saved user with an empty User, closes
                    // every activity and opens the login screen before ending the chat session.
                    SharedPreferencesUtils.setParam(getActivity(), "isLogin", false);
                    User user = new User();
                    MyApplication.getInstance().saveObject(user, "user");
                    AppManager.getAppManager().finishAllActivity();
                    myStartActivityOnly(LoginActivity.class);

                    /*注销环信*/
                    DemoHelper.getInstance().logout(false,null);

                } else if (baseResult != null) {
                    ToastUtil.showLongToast(this, baseResult.getMsg());
                }
                break;

            case 3:
                // Unlocking here is soon overridden, because the timer starts next and each tick
                // locks the button again.
                yanZheng.setClickable(true);
                try {
                    // The countdown starts before parsing. If the JSON lacks JsonData or SmsCode,
                    // the exception is only printed and code keeps its earlier value.
                    time.start();
                    JSONObject json = new JSONObject(result);
                    JSONObject json01 = new JSONObject(json.getString("JsonData"));
                    code = json01.getString("SmsCode");
                    showToast("短信已发送，请耐心等待！");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 4:

                TuPianYanZhengMaResult tuPianYanZhengMaResult = TuPianYanZhengMaResult.parseToT(result, TuPianYanZhengMaResult.class);
                // A missing or unparseable captcha leaves any earlier captcha in place.
                if (tuPianYanZhengMaResult == null || tuPianYanZhengMaResult.getJsonData() == null) {
                    break;
                }

                tuPianYanZhengMa = tuPianYanZhengMaResult.getJsonData();

                // The captcha image arrives as a Base64 string and is decoded into a bitmap for
                // display.
                iv_tupianyanzhengma.setImageBitmap(ImageUtil.stringtoBitmap(tuPianYanZhengMa.getBase64StringImage()));

                break;
            default:
                break;
        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        // Every failed request unlocks the request button, whichever flag it carried.
        yanZheng.setClickable(true);
    }

    // 自定义CountDownTimer类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            yanZheng.setText("获取验证码");
            yanZheng.setClickable(true);
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Locks on every tick, not only once, because the flag-3 handler unlocks the button
            // just before starting the timer.
            yanZheng.setClickable(false);
            yanZheng.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }
}
