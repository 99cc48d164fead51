/*
 * Edits the signed-in user's profile, starting from the cached User that setData copies into the
 * form. Address, birthday and three images are chosen through ChooseAddrForMyInfoActivity (request
 * 1005), a date picker, and PhotoActivity (requests 0, 1 and 2). onActivityResult stores the picks
 * in ProvinceName, CityName and the three ImageUpload fields. confirm validates the form, then
 * posts a DES-encoded string in which every unchanged value falls back to the cached user. A
 * successful reply updates the cached user through saveToUser and closes the screen.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.DateUtils;
import com.wfs.util.ToastUtil;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZiLiaoActivity extends BaseActivity {
    @ViewInject(R.id.iv)
    CircularImage iv;
    @ViewInject(R.id.et_birthday)
    EditText et_birthday;

    @ViewInject(R.id.et_nickname)
    EditText et_nickname;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_addr)
    EditText et_addr;
    @ViewInject(R.id.et_qianming)
    EditText et_qianming;
    @ViewInject(R.id.rb_nan)
    RadioButton rb_nan;
    @ViewInject(R.id.rb_nv)
    RadioButton rb_nv;
    @ViewInject(R.id.iv_zhengmian)
    ImageView iv_zhengmian;
    @ViewInject(R.id.iv_fanmian)
    ImageView iv_fanmian;

    User user;
    /**
     * These request codes are passed to startActivityForResult and matched in onActivityResult.
     * They must stay distinct from each other and from 1005, which is used for the address picker.
     */
    public static final int IMAGE_PHOTO = 0;
    public static final int ZHENGMIAN_PHOTO = 1;
    public static final int FANMIAN_PHOTO = 2;

    /**
     * Each of these three stays null until a pick returns OK; null means the user's existing
     * picture is sent and kept.
     */
    private ImageUpload imagePhoto;
    private ImageUpload imagePhotoZhengMian;
    private ImageUpload imagePhotoFanMian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ziliao);
        setActionBar("我的资料");
        initRightLeft("保存", R.drawable.bianji_white);
        user = MyApplication.getInstance().getLogin();
        setData();
    }

    @OnClick({R.id.right, R.id.et_addr, R.id.iv, R.id.et_birthday,
            R.id.iv_zhengmian, R.id.iv_fanmian})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right:
                confirm();
                break;

            case R.id.et_addr:
                myStartActivityOnlyForResult(ChooseAddrForMyInfoActivity.class, 1005);
                break;

            case R.id.iv:
                // Only the avatar asks PhotoActivity to crop (isZoom true); the other two images
                // are taken uncropped.
                showTakePhotoDialog(IMAGE_PHOTO, true);//true代表剪切

                break;

            case R.id.et_birthday:
                // The field's current text is passed in so the picker opens on that date when it
                // parses.
                showBirthDialog(getEditTextValue(et_birthday));
                break;

            case R.id.iv_zhengmian:
                showTakePhotoDialog(ZHENGMIAN_PHOTO, false);
                break;

            case R.id.iv_fanmian:
                showTakePhotoDialog(FANMIAN_PHOTO, false);
                break;
        }
    }

    /**
     * The checks run in a fixed order and only the first missing item's toast is shown. An avatar
     * upload is demanded only when the cached picture path ends with NoPic.png and none was picked
     * in this session.
     */
    private void confirm() {
        if (TextUtils.isEmpty(getEditTextValue(et_nickname))) {
            showToast("请输入您的昵称");
        } else if (TextUtils.isEmpty(getEditTextValue(et_name))) {
            showToast("请输入您的真实姓名");
        } else if (TextUtils.isEmpty(getEditTextValue(et_addr))) {
            showToast("请选择您所在地区");
        } else if (TextUtils.isEmpty(getEditTextValue(et_birthday))) {
            showToast("请选择您的出生年月");
        } else if (TextUtils.isEmpty(getEditTextValue(et_qianming))) {
            showToast("请输入您的个性签名");
        } else if (user.getUserPic().endsWith("NoPic.png") && imagePhoto == null) {
            showToast("请上传您的头像");
        } else {
            // 上传个人资料
            String demo = MyApplication.getDatas();
            StringBuilder str = new StringBuilder(demo);
            str.append("ZICBDYCCustomerName=").append(
                    getEditTextValue(et_name));
            // Sex is sent as 2 when rb_nv is checked and 1 otherwise; setData reads the same
            // mapping back.
            str.append("ZICBDYCSex=").append(rb_nv.isChecked() ? 2 : 1);
            str.append("ZICBDYCBirthDay=")
                    .append(getEditTextValue(et_birthday));
            str.append("ZICBDYCSignature=").append(
                    getEditTextValue(et_qianming));
            str.append("ZICBDYCNickName=").append(
                    getEditTextValue(et_nickname));

            str.append("ZICBDYCProvinceName=");
            // If no address was picked in this session, the cached province and city are sent
            // unchanged.
            if (TextUtils.isEmpty(ProvinceName)) {
                str.append(user.getProvinceName());
            } else {
                str.append(ProvinceName);
            }
            str.append("ZICBDYCCityName=");
            if (TextUtils.isEmpty(CityName)) {
                str.append(user.getCityName());
            } else {
                str.append(CityName);
            }

            // For each image, a new upload's getImgUri wins; otherwise the cached path is sent
            // again, so the server never receives an empty slot because an image was left
            // untouched.
            str.append("ZICBDYCUserPic=");
            if (imagePhoto != null) {
                str.append(imagePhoto.getImgUri());
            } else {
                str.append(user.getUserPic());
            }

            str.append("ZICBDYCIdentityPicJust=");
            if (imagePhotoZhengMian != null) {
                str.append(imagePhotoZhengMian.getImgUri());
            } else {
                str.append(user.getIdentityPicJust());
            }

            str.append("ZICBDYCIdentityPicBack=");
            if (imagePhotoFanMian != null) {
                str.append(imagePhotoFanMian.getImgUri());
            } else {
                str.append(user.getIdentityPicBack());
            }

            Log.i("请求参数", "===" + str.toString());
            String dates = DESUtil.encode("YOUR_KEY",
                    str.toString());

            RequestParams rp = MyApplication.getInstance().getParams_2();
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());
            MyApplication.getInstance();
            MyApplication.getHttpUtilsInstance()
                    .send(HttpRequest.HttpMethod.POST,
                            URLs.MODIFYCUSTOMERBASEINFO, rp,
                            new MyRequestCallBack(this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String str, int flag) {
        super.onSuccessResult(str, flag);
        switch (flag) {
            case 1:
                BaseResult mBaseResult = BaseResult
                        .parseToT(str, BaseResult.class);
                if (mBaseResult.isSuccess()) {
                    try {
                        // JsonData.UMoney is read with getInt, which throws if it is missing or
                        // not a number. The catch then only prints the trace, so saveToUser and
                        // finish are skipped and the screen stays open.
                        JSONObject jbSuccess = (new JSONObject(str))
                                .getJSONObject("JsonData");
                        int UMoney = jbSuccess.getInt("UMoney");
                        // The cache is updated before finish so the next screen that reads the
                        // login user sees the values just sent.
                        saveToUser();
                        // A reward of 0 shows the plain success text; a reward of 5 appends that
                        // amount of U币 to the message.
                        if (UMoney == 0) {
                            showToast("资料修改成功");
                        } else {
                            showToast("资料修改成功，奖励" + UMoney + "U币");
                        }
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(),mBaseResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        super.onFaileResult(str, flag);
        switch (flag) {

            case 1:
                // Makes tv_right clickable again after a failed save request, so the user can
                // retry.
                tv_right.setClickable(true);
                break;

            default:
                break;
        }

    }

    /** 保存成功后更新本地缓存的用户，下次进入显示新资料 */
    private void saveToUser() {
        user.setNickName(getEditTextValue(et_nickname));
        user.setCustomerName(getEditTextValue(et_name));
        user.setSex(rb_nv.isChecked() ? 2 : 1);
        user.setBirthDay(getEditTextValue(et_birthday));
        user.setSignature(getEditTextValue(et_qianming));
        // Province and city are replaced together, and only when the address picker was used in
        // this session.
        if (!TextUtils.isEmpty(ProvinceName)) {
            user.setProvinceName(ProvinceName);
            user.setCityName(CityName);
        }
        if (imagePhoto != null) user.setUserPic(imagePhoto.getImgUri());
        if (imagePhotoZhengMian != null) user.setIdentityPicJust(imagePhotoZhengMian.getImgUri());
        if (imagePhotoFanMian != null) user.setIdentityPicBack(imagePhotoFanMian.getImgUri());
        MyApplication.getInstance().saveUser(user);
    }

    private void setData() {
        et_nickname.setText(user.getNickName());
        et_name.setText(user.getCustomerName());
        // The address field shows province and city joined with no separator, matching what the
        // picker result writes.
        et_addr.setText(user.getProvinceName() + user.getCityName());
        et_birthday.setText(user.getBirthDay());
        et_qianming.setText(user.getSignature());
        // A sex of 2 selects rb_nv; 1 or any other value selects rb_nan.
        if (user.getSex() == 2) {
            rb_nv.setChecked(true);
        } else {
            rb_nan.setChecked(true);
        }
        MyApplication.getInstance().getBitmapUtilsInstance()
                .display(iv, user.getUserPic(),MyApplication.getInstance().getDefaultConfig());
        // The two extra images are loaded only when their paths are non-empty, so otherwise the
        // layout's own image stays; the avatar is always loaded.
        if (!TextUtils.isEmpty(user.getIdentityPicJust())) {
            MyApplication.getInstance().getBitmapUtilsInstance()
                    .display(iv_zhengmian, user.getIdentityPicJust(),MyApplication.getInstance().getDefaultConfig());
        }

        if (!TextUtils.isEmpty(user.getIdentityPicBack())) {
            MyApplication.getInstance().getBitmapUtilsInstance()
                    .display(iv_fanmian, user.getIdentityPicBack(),MyApplication.getInstance().getDefaultConfig());
        }

    }

    /**
     * monthOfYear is zero-based. Month 8 becomes "09" and 9 becomes "10", while the day is written
     * unpadded, so day 5 stays "5".
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            String mm;
            if (monthOfYear < 9) {
                mm = "0" + (monthOfYear + 1);
            } else {
                mm = String.valueOf(monthOfYear + 1);
            }
            et_birthday.setText(myyear + "-" + mm + "-" + dayOfMonth);
        }
    };
    private String[] Sexs = {"女", "男"};

    private void showBirthDialog(String date) {
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        // If the field is empty or does not match yyyy-MM-dd, mydate is null and the picker opens
        // on the current date.
        Date mydate = DateUtils.parseDate(date, "yyyy-MM-dd");
        if (mydate != null) mycalendar.setTime(mydate);
        int year = mycalendar.get(Calendar.YEAR);
        int month = mycalendar.get(Calendar.MONTH);
        int day = mycalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(MyZiLiaoActivity.this, 3,// 设置样式
                Datelistener, // 设置监听点
                year, // 年
                month, // 月
                day);// 日
        dpd.setTitle("选择日期");// 设置标题
        dpd.show();// 显示对话框
    }

    /**
     * Both sheet items open PhotoActivity, with "type" 1 for the camera and 0 for the gallery. The
     * code comes back as requestCode, so the returned image fills the slot that was tapped.
     */
    private void showTakePhotoDialog(final int code, final boolean isZoom) {
        new ActionSheetDialog(this).builder()
                .addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent photoIntent = new Intent(
                                        MyZiLiaoActivity.this,
                                        PhotoActivity.class);
                                photoIntent.putExtra("type", "1");
                                photoIntent.putExtra("isZoom", isZoom);// 是否需要剪切
                                startActivityForResult(photoIntent, code);

                            }
                        })
                .addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent photoIntent = new Intent(
                                        MyZiLiaoActivity.this,
                                        PhotoActivity.class);
                                photoIntent.putExtra("type", "0");
                                photoIntent.putExtra("isZoom", isZoom);// 是否需要剪切
                                startActivityForResult(photoIntent, code);

                            }
                        }).show();

    }

    private String ProvinceName;
    private String CityName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the earlier
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_PHOTO:
                    if (data != null) {
                        // ImageUpload carries two URIs: getImgUri is what confirm sends, and
                        // getWebSiteUri is what is displayed here.
                        imagePhoto = (ImageUpload) data
                                .getSerializableExtra("imageUpload");
                        MyApplication.getBitmapUtilsInstance()
                                .display(iv, imagePhoto.getWebSiteUri(),MyApplication.getInstance().getDefaultConfig());
                    }

                    break;

                case ZHENGMIAN_PHOTO:
                    if (data != null) {
                        imagePhotoZhengMian = (ImageUpload) data
                                .getSerializableExtra("imageUpload");
                        MyApplication
                                .getBitmapUtilsInstance()
                                .display(iv_zhengmian,
                                        imagePhotoZhengMian.getWebSiteUri(),MyApplication.getInstance().getDefaultConfig());
                    }

                    break;

                case FANMIAN_PHOTO:
                    if (data != null) {
                        imagePhotoFanMian = (ImageUpload) data
                                .getSerializableExtra("imageUpload");
                        MyApplication.getBitmapUtilsInstance()
                                .display(iv_fanmian,
                                        imagePhotoFanMian.getWebSiteUri(),MyApplication.getInstance().getDefaultConfig());
                    }
                    break;

                case 1005:
                    // These values feed confirm and saveToUser, which prefer them over the cached
                    // user's address.
                    ProvinceName = data.getStringExtra("province");
                    CityName = data.getStringExtra("city");
                    et_addr.setText(ProvinceName + CityName);
                    break;

                default:
                    break;
            }
        }
    }
}
