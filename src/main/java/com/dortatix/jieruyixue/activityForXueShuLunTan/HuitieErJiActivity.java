/*
 * Lets the user reply within a thread, under an existing reply, optionally showing the addressed
 * user's name as the input hint. It reuses the first-level reply layout but hides the video button
 * and keeps at most one image: each camera or album result replaces the previous one in both
 * lists. Send posts the same encrypted key=value payload as the first-level reply, carrying the
 * main post id, the first-level reply id and an optional father id. On success it finishes without
 * calling setResult, so the caller receives RESULT_CANCELED.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.adapter.FaTiePhotoAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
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
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuitieErJiActivity extends BaseActivity {
	@ViewInject(R.id.photo_list)
	MyGridView gridView;
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.iv_shiping)
	ImageView iv_shiping;
	User user;
	/**
	 * Sent as ZICBDYCParentID.
	 */
	private String zhutieId;
	/**
	 * Sent as ZICBDYCFirstID, identifying the first-level reply this answer belongs under.
	 */
	private String yijiId;
	/**
	 * Sent as ZICBDYCFatherID; it is never null after onCreate.
	 */
	private String FatherID;
	List<String> photoList;
	List<ImageUpload> imageUploadList;
	FaTiePhotoAdapter adapter;
	public static final int PHOTO = 0;
	public static final int XIANGCE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huitie);
		setActionBar("回帖子");
		initRightLeft("发送", R.drawable.bianji_white);
		// The button is still bound by @OnClick, but onClick has no case for it, so hiding it is
		// what removes video attachments from this screen.
		iv_shiping.setVisibility(View.GONE);
		zhutieId = getIntent().getStringExtra("zhutieId");
		yijiId = getIntent().getStringExtra("yijiId");
		FatherID = getIntent().getStringExtra("FatherID");
		String name = getIntent().getStringExtra("name");
		// The name is only a hint and is not inserted into the text that gets sent.
		if(!TextUtils.isEmpty(name)){
			et_content.setHint("@"+name);
		}
		// Without this, string concatenation in confirm would send the literal "null" for a
		// missing FatherID.
		if(TextUtils.isEmpty(FatherID)){
			FatherID ="";
		}
		user = MyApplication.getInstance().getLogin();
		photoList = new ArrayList<>();
		imageUploadList = new ArrayList<>();
		adapter = new FaTiePhotoAdapter(this,photoList,imageUploadList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Clicks at index photoList.size() are ignored, so only an existing image opens
				// the preview.
				if(photoList!=null&&photoList.size()>0&&photoList.size()!=position){
					ImageShow.getInstance().initPopWindowGridView(HuitieErJiActivity.this, position, photoList, gridView);
				}
			}
		});
	}
	@OnClick({R.id.right,R.id.iv_tupian,R.id.iv_shiping})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right:
				confirm();
				break;
			case R.id.iv_tupian:
				// No count check is needed, because onActivityResult never keeps more than one
				// image.
				showTakePhotoDialog();
				break;
			default:
				break;
		}
	}

	private void confirm() {
		if (TextUtils.isEmpty(getEditTextValue(et_content))) {
			showToast("请输入帖子内容");
		} else {
			// Send stays disabled until the flag-1 success or failure callback re-enables it,
			// preventing duplicate replies.
			tv_right.setClickable(false);
			Util.hideKeyboard(et_content);
			RequestParams rp = MyApplication.getInstance().getParams_2();
			StringBuilder sb = new StringBuilder(MyApplication.getDatas());
			sb.append("ZICBDYCParentID="+zhutieId);
			sb.append("ZICBDYCFirstID="+yijiId);
			sb.append("ZICBDYCFatherID="+FatherID);
			sb.append("ZICBDYCContent="+getEditTextValue(et_content));
			// PicList is empty without an attachment; otherwise it holds a one-element JSON array
			// of type "0" or "1".
			sb.append("ZICBDYCPicList=");
			if(imageUploadList!=null&&imageUploadList.size()!=0){
				List<UploadPic> uploadPicList = new ArrayList<UploadPic>();
				for (ImageUpload imageUpload : imageUploadList) {
					UploadPic uploadPic = new UploadPic();
					uploadPic.setImagePic(imageUpload.getImgUri());
					if(TextUtils.isEmpty(imageUpload.getVideoUri())){
						uploadPic.setType("0");
					}else{
						uploadPic.setType("1");
						uploadPic.setUri(imageUpload.getVideoUri());
					}
					uploadPicList.add(uploadPic);
				}
				sb.append(new Gson().toJson(uploadPicList));
			}
			String data = new String(sb);
			Log.i("请求参数", "===" + data);
			// Encoded the same way as the first-level reply and sent with the token; the response
			// arrives as flag 1.
			String dates = DESUtil.encode("idcby001", data);
			Log.i("请求参数加密", "===" + dates);
			rp.addBodyParameter("Datas", dates);
			rp.addBodyParameter("Token", user.getAccessToken());
			MyApplication.getInstance().getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST, URLs.CREATEPOSTBYPARENTID,
							rp, new MyRequestCallBack(this, 1, true));
		}
	}

	@Override
	public void onSuccessResult(String response, int flag) {
		super.onSuccessResult(response, flag);
		switch (flag) {
			case 1:
				// Re-enabled before checking success, so a rejected reply can be resent.
				tv_right.setClickable(true);

				BaseResult baseResult = BaseResult.parseToT(response, BaseResult.class);
				if(baseResult.isSuccess()){
					try {
						// If UMoney is nonzero, for example 3, the toast mentions the reward. A
						// missing field is caught, and the screen stays open.
						int UMoney = new JSONObject(response).getJSONObject("JsonData").getInt("UMoney");
						if(UMoney==0){
							showToast("回帖成功");
						}else{
							showToast("回帖成功，奖励"+UMoney+"U币");
						}
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
				}
				break;
		}
	}

	@Override
	public void onFaileResult(String response, int flag) {
		super.onFaileResult(response, flag);
		switch (flag) {
			case 1:
				tv_right.setClickable(true);
				break;
		}
	}

	private void showTakePhotoDialog() {
		ActionSheetDialog actionSheetDialog  = new ActionSheetDialog(this).builder();
		actionSheetDialog.addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent photoIntent = new Intent(HuitieErJiActivity.this,PhotoActivity.class);
						photoIntent.putExtra("type", "1");
						photoIntent.putExtra("isZoom", false);
						startActivityForResult(photoIntent, PHOTO);
					}
				}).addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The album option also opens PhotoActivity, with type "0" instead of "1",
						// so both options return a single imageUpload extra.
						Intent photoIntent = new Intent(HuitieErJiActivity.this,PhotoActivity.class);
						photoIntent.putExtra("type", "0");
						photoIntent.putExtra("isZoom", false);
						startActivityForResult(photoIntent, XIANGCE);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Both request codes share one path. Clearing both lists before adding keeps
				// exactly one attachment, so picking a second image drops the first.
				case PHOTO:
				case XIANGCE:
					if (data != null) {
						ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
						imageUploadList.clear();
						photoList.clear();
						photoList.add(imageUpload.getWebSiteUri());
						imageUploadList.add(imageUpload);
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}


}
