/*
 * Shows and edits the signed-in user's professional certification: name, province, city, hospital,
 * department, title, achievements, specialty, selected intervention categories and a work-card
 * photo. onCreate sends two POSTs: one for the saved record and one for the intervention
 * dictionary. The number given to each MyRequestCallBack selects the branch in onSuccessResult: 1
 * for the record, 2 for the dictionary and 3 for the submit reply. The two lookups can finish in
 * either order, so whichever finishes second marks the saved categories as selected in the grid.
 * Picker screens return hospital, department and title through onActivityResult, and the photo
 * screen returns the uploaded card image; submit then builds one encoded payload from these
 * values.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.ChooseHostpitalActivity;
import com.dortatix.jieruyixue.activity.ChooseZhiChengActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.adapter.JieRuFenLeiGridAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.JieRuFenLei;
import com.dortatix.jieruyixue.entity.JieRuFenLeiListResult;
import com.dortatix.jieruyixue.entity.RenZheng;
import com.dortatix.jieruyixue.entity.RenZhengResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的认证
 * 主要包括:认证信息展示和提交
 */
public class WoDeRenZhengActivity extends BaseActivity {
	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_hospital)
	EditText et_hospital;
	@ViewInject(R.id.et_keshi)
	EditText et_keshi;
	@ViewInject(R.id.et_zhicheng)
	EditText et_zhicheng;
	@ViewInject(R.id.et_chengguo)
	EditText et_chengguo;
	@ViewInject(R.id.et_shanchang)
	EditText et_shanchang;
	@ViewInject(R.id.et_province)
	EditText et_province;
	@ViewInject(R.id.et_city)
	EditText et_city;
	@ViewInject(R.id.iv_kongka)
	ImageView iv_kongka;

	@ViewInject(R.id.gv_jieru)
	GridView gv_jieru;

	/**
	 * Logged-in user read in onCreate; its access token goes with every request, so it must be set
	 * before any request is sent.
	 */
	private User user;
	/**
	 * Intervention categories from the dictionary request; null until flag 2 succeeds, and each
	 * item's selected flag drives both the grid and the submitted list.
	 */
	private List<JieRuFenLei> jieRuFenLeiList;
	JieRuFenLeiGridAdapter adapter;
	/**
	 * Request code for PhotoActivity, matched in onActivityResult alongside the picker codes 1005,
	 * 1008 and 1010.
	 */
	private static final int PHOTO = 0;
	/**
	 * Department ID from the picker; when empty, submit falls back to the saved record's
	 * department.
	 */
	private String KeShiValue;
	/**
	 * Title ID from the picker; when empty, submit falls back to the saved record's title.
	 */
	private String ZhiChengValue;

	/**
	 * Hospital chosen in this session; HosType "1" marks a hospital typed in by the user, which
	 * submit sends as a new hospital name.
	 */
	private String HosID;
	private String HosType;
	private String HosName;

	/**
	 * Saved certification from the server (flag 1); submit uses it as the fallback for every
	 * picker value and for the work card.
	 */
	RenZheng renZheng;
	/**
	 * Image returned by the photo screen in this session; when set, it takes priority over the
	 * saved work card for viewing and submitting.
	 */
	ImageUpload imageUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woderenzheng);
		setActionBar("我的认证");
		initRight("保存");
		// 改变tv_right的图片
		Drawable drawable = getResources().getDrawable(R.drawable.bianji_white);
		// setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
		// would have zero size and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_right.setCompoundDrawables(drawable, null, null, null);
		user = MyApplication.getInstance().getLogin();
		// Both requests start here without waiting on each other; the grid selection logic in
		// onSuccessResult copes with either reply arriving first.
		getRenzhengData();
		getJieRuData();
	}

	@Override
	@OnClick({ R.id.right, R.id.iv_kongka,R.id.tv_view_photo,R.id.et_hospital,R.id.et_keshi,R.id.et_zhicheng })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			submit();
			break;
		case R.id.iv_kongka:
			//上传图片
            new ActionSheetDialog(this).builder().setTitle("请选择图片", 16)
                    .addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent photoIntent = new Intent(WoDeRenZhengActivity.this, PhotoActivity.class);
                            photoIntent.putExtra("type", "1");
                            startActivityForResult(photoIntent, PHOTO);

                        }
                    }).addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent photoIntent = new Intent(WoDeRenZhengActivity.this, PhotoActivity.class);
                    photoIntent.putExtra("type", "0");
                    startActivityForResult(photoIntent, PHOTO);
                }
            }).show();

			break;
		case R.id.tv_view_photo:    //查看大图
            List<String> photoList = new ArrayList<>();
            // Shows the newly uploaded photo if there is one, otherwise the saved card; if neither
            // exists the list stays empty and no viewer opens.
            if (imageUpload != null && !TextUtils.isEmpty(imageUpload.getWebSiteUri())) {
                photoList.add(imageUpload.getWebSiteUri());
            } else {
                if (renZheng != null && !TextUtils.isEmpty(renZheng.getWorkCard())) {
                    photoList.add(renZheng.getWorkCard());
                }
            }
            if (photoList.size() != 0) ImageShow.getInstance().initPopWindowGridView(this, 0, photoList, null);
            break;
		case R.id.et_hospital: //选择医院
			// Request codes 1005, 1010 and 1008 must match the cases in onActivityResult that read
			// the picker's extras.
			myStartActivityOnlyForResult(ChooseHostpitalActivity.class, 1005);
			break;
		case R.id.et_keshi: //选择科室
			myStartActivityOnlyForResult(ChooseKeShiActivity.class, 1010);
			break;
		case R.id.et_zhicheng: //选择职称
			myStartActivityOnlyForResult(ChooseZhiChengActivity.class, 1008);
			break;
		}
	}

	private void submit(){
		// Checks stop at the first empty field and show only that field's message, in this order:
		// name, province, city, hospital, department, title.
		if(TextUtils.isEmpty(et_name.getText().toString())){
			showToast("请输入您的姓名");
		}else if(TextUtils.isEmpty(et_province.getText().toString())){
			showToast("请输入你所在的省份");
		}else if(TextUtils.isEmpty(et_city.getText().toString())){
			showToast("请输入你所在的城市");
		}else if(TextUtils.isEmpty(et_hospital.getText().toString())){
			showToast("请选择医院");
		}else if(TextUtils.isEmpty(et_keshi.getText().toString())){
			showToast("请选择科室");
		}else if(TextUtils.isEmpty(et_zhicheng.getText().toString())){
			showToast("请选择职称");
		}else{
			//循环判断选择的介入
			StringBuffer jieru = new StringBuffer();
			// If the dictionary has not loaded, this loops over an empty list, so the user gets
			// the "choose intervention" message.
			for (JieRuFenLei jieRuFenLei : jieRuFenLeiList != null ? jieRuFenLeiList : new ArrayList<JieRuFenLei>()) {
				if(jieRuFenLei.isSelected()){
					// Each selected value is followed by a comma, so selecting values 3 and 7
					// gives "3,7," with a trailing comma.
					jieru.append(jieRuFenLei.getValue() + ",");
				}
			}
			if(TextUtils.isEmpty(jieru.toString())){
				showToast("请选择介入");
			}else if((renZheng==null||TextUtils.isEmpty(renZheng.getWorkCard()))&&imageUpload==null){ //说明没有上传过 并且没有选择照片
                showToast("请上传胸卡");
            }else{
				RequestParams rp = MyApplication.getInstance().getParams_2();

				// 在datas的后面拼接参数
                StringBuilder demo = new StringBuilder(MyApplication.getDatas());
				demo.append("ZICBDYCCustomerName=").append(getEditTextValue(et_name));
				// A value picked this session wins; otherwise the saved record's ID is resent,
				// which relies on renZheng having loaded.
				if(!TextUtils.isEmpty(KeShiValue)){
                    demo.append("ZICBDYCDepartmentID=").append(KeShiValue);
                }else{
                    demo.append("ZICBDYCDepartmentID=").append(renZheng.getDepartmentID());
                }
                if(!TextUtils.isEmpty(ZhiChengValue)){
                    demo.append("ZICBDYCPostID=").append(ZhiChengValue);
                }else{
                    demo.append("ZICBDYCPostID=").append(renZheng.getPostID());
                }
                demo.append("ZICBDYCInterventionMsg=").append(jieru);
                demo.append("ZICBDYCAchievementsMsg=").append(getEditTextValue(et_chengguo));
                demo.append("ZICBDYCSpecialtyMsg=").append(getEditTextValue(et_shanchang));
                demo.append("ZICBDYCProvinceName=").append(getEditTextValue(et_province));
                demo.append("ZICBDYCCityName=").append(getEditTextValue(et_city));

                if(!TextUtils.isEmpty(HosID)){
                    demo.append("ZICBDYCHospitalID=").append(HosID);
                }else{
                    demo.append("ZICBDYCHospitalID=").append(renZheng.getHospitalID());
                }

                if(!TextUtils.isEmpty(HosType)){
                    // For a hospital entered by hand, its typed name is also sent, and HosID is
                    // sent a second time under the area key.
                    if(HosType.equals("1")){//暂没有这个医院
                        demo.append("ZICBDYCNewHosptialName=").append(getEditTextValue(et_hospital));
                        demo.append("ZICBDYCAreaID=").append(HosID);
                    }
                }

                demo.append("ZICBDYCWorkCard=");
                if(imageUpload!=null){  //上传了图片
                    // The upload's image URI is submitted, while display and the viewer use its
                    // website URI.
                    demo.append(imageUpload.getImgUri());
                }else{
                    demo.append(renZheng.getWorkCard());
                }
				Log.i("请求参数", "===" + demo.toString());
				// The whole parameter string is DES-encoded and sent as the single Datas field
				// next to the plain Token.
				String dates = DESUtil.encode("YOUR_DES_KEY", demo.toString());
				rp.addBodyParameter("Datas", dates);
				rp.addBodyParameter("Token", user.getAccessToken());
				MyApplication.getInstance();
				// Flag 3 routes the reply to the submit-result branch, which closes the screen on
				// success.
				MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERREG, rp, new MyRequestCallBack(this, 3, true));
			}
		}

	}

	private void getJieRuData(){
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder demo = new StringBuilder(MyApplication.getDatas());
		demo.append("ZICBDYCGroupCode=");
		demo.append("InterventionalType");
		String data = new String(demo);
		Log.i("请求参数", "===" + data);
		String dates = DESUtil.encode("YOUR_DES_KEY", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDICLIST, rp, new MyRequestCallBack(this, 2, true));
	}

	private void getRenzhengData() {
		RequestParams rp = MyApplication.getInstance().getParams_2();
		// Sends only the base data string with no extra fields, so the server returns the record
		// for this token's user.
		StringBuilder demo = new StringBuilder(MyApplication.getDatas());
		String gg = new String(demo);
		Log.i("请求参数", "===" + gg);
		String dates = DESUtil.encode("YOUR_DES_KEY", gg);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance();
		MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETCUSTOMERREG, rp, new MyRequestCallBack(this, 1, true));

	}

	@Override
	public void onSuccessResult(String str, int flag) {
		// The flag is the number passed to MyRequestCallBack: 1 for the saved record, 2 for the
		// dictionary and 3 for the submit reply.
		switch (flag) {
		case 1: //获取认证信息
			RenZhengResult renZhengResult = RenZhengResult.parseToT(str,RenZhengResult.class);
			if (renZhengResult.isSuccess()) {
				renZheng = renZhengResult.getJsonData();
				//显示认证信息
				et_hospital.setText(renZheng.getHospitalName());
				et_keshi.setText(renZheng.getDepartmentName());
				et_name.setText(renZheng.getCustomerName());
				et_zhicheng.setText(renZheng.getPostName());
				et_chengguo.setText(renZheng.getAchievementsMsg());
				et_shanchang.setText(renZheng.getSpecialtyMsg());
				et_province.setText(renZheng.getProvinceName());
				et_city.setText(renZheng.getCityName());
				//胸卡图片
				MyApplication.getInstance();
				// Loads the saved work-card image into the same view that a newly picked photo
				// later replaces.
				MyApplication.getBitmapUtilsInstance().display(iv_kongka, renZheng.getWorkCard(), MyApplication.getInstance().getDefaultConfig());

				//判断选中
				if(adapter!=null){
					if(!TextUtils.isEmpty(renZheng.getInterventionMsg())){
						// For example, InterventionMsg "3,7" splits into "3" and "7", and the
						// first category whose value matches each one is marked selected.
						String[] ids = renZheng.getInterventionMsg().split(",");
						for (int i = 0; i < ids.length; i++) {
							for (JieRuFenLei jieRuFenLei : jieRuFenLeiList) {
								if(jieRuFenLei.getValue().equals(ids[i])){
									jieRuFenLei.setSelected(true);
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 2:
			JieRuFenLeiListResult jieRuFenLeiListResult = JieRuFenLeiListResult.parseToT(str, JieRuFenLeiListResult.class);
			if(jieRuFenLeiListResult.isSuccess()){
				jieRuFenLeiList = jieRuFenLeiListResult.getJsonData();
				// 创建adapter
				adapter = new JieRuFenLeiGridAdapter(this, jieRuFenLeiList);
                gv_jieru.setAdapter(adapter);
				// If the record arrived first, its saved categories are applied here; otherwise
				// the flag 1 branch applies them when it arrives.
				if(renZheng!=null){
					//判断选中
					if(!TextUtils.isEmpty(renZheng.getInterventionMsg())){
						String[] ids = renZheng.getInterventionMsg().split(",");
						for (int i = 0; i < ids.length; i++) {
							for (JieRuFenLei jieRuFenLei : jieRuFenLeiList) {
								if(jieRuFenLei.getValue().equals(ids[i])){
									jieRuFenLei.setSelected(true);
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 3://提交结果
			//判断是否成功
			BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
			if(baseResult.isSuccess()){
				showToast("提交成功");
				// Closes the screen only on success; on failure the entered data stays for another
				// try.
				finish();
			}else{
				showToast("提交失败");
			}
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or photo screen leaves every field and value unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    if (data != null) {
                        // Keeps the upload so the viewer and submit prefer it over the saved card,
                        // and shows it right away.
                        imageUpload = (ImageUpload)data.getSerializableExtra("imageUpload");
                        MyApplication.getBitmapUtilsInstance().display(iv_kongka, imageUpload.getWebSiteUri(), MyApplication.getInstance().getDefaultConfig());
                    }
                    break;
                case 1005:         //获取选择的医院
                    // The ID, type and name all come from the same hospital pick, so HosType
                    // always belongs to the current HosID.
                    HosID = data.getStringExtra("ID");
                    HosType = data.getStringExtra("TYPE");//1自己填写的
                    HosName = data.getStringExtra("HosName");
                    et_hospital.setText(HosName);
                    break;
                case 1008:         //获取选择的职称
                    ZhiChengValue = data.getStringExtra("Value");
                    et_zhicheng.setText(data.getStringExtra("Name"));
                    break;
                case 1010:         //获取选择的科室
                    // The code is kept for submit and the display name fills the field, so the
                    // required-field check sees it as non-empty.
                    KeShiValue = data.getStringExtra("Value");
                    et_keshi.setText(data.getStringExtra("Name"));
                    break;
            }
        }
    }
}
