/*
 * Builds a new case record from a text description plus up to nine photos or videos and posts it
 * to the server. Media arrive from the camera, album and video-recorder screens through
 * onActivityResult. Each item is appended to two parallel lists that the grid adapter also holds.
 * The send button checks the input, turns the media list into JSON, encrypts the whole request
 * string with DESUtil and posts it. A successful response (flag 1) ends the screen with RESULT_OK
 * so the caller can reload.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.activity.VideoRecordActivity;
import com.dortatix.jieruyixue.adapter.FaTiePhotoAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;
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

public class AddBingLiActivity extends BaseActivity {

	/**
	 * Request codes. Each is passed to startActivityForResult and switched on again in
	 * onActivityResult, so the launch code and the case label must stay equal.
	 */
	public static final int PHOTO = 0, VEDIO = 1, XIANGCE = 2;

	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.photo_list)
	MyGridView gridView;

	User user;
	FaTiePhotoAdapter adapter;
	/**
	 * Display URIs kept index-aligned with imageUploadList, because every add path appends to both
	 * in the same order; the grid preview indexes into this list.
	 */
	List<String> photoList;
	List<ImageUpload> imageUploadList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huitie);

		setActionBar("添加病例");
		initRightLeft("发送", R.drawable.bianji_white);

		user = MyApplication.getInstance().getLogin();

		photoList = new ArrayList<String>();
		imageUploadList = new ArrayList<ImageUpload>();
		adapter = new FaTiePhotoAdapter(AddBingLiActivity.this, photoList,
				imageUploadList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click at position photoList.size() is ignored, so only cells backed by a photo
				// open the preview; with 3 photos, positions 0 to 2 open it and position 3 does
				// nothing.
				if (null != photoList && photoList.size() > 0
						&& photoList.size() != position) {
					ImageShow.getInstance().initPopWindowGridView(
							AddBingLiActivity.this, position, photoList,
							gridView);
				}
			}
		});

	}

	@Override
	@OnClick({ R.id.right, R.id.iv_tupian, R.id.iv_shiping })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			confirm();
			break;
		case R.id.iv_tupian:
			// Photos and videos share one limit of nine, counted by photoList.size().
			if (photoList.size() == 9) {
				showToast("最多只能添加9张图片和视频");
			} else {
				showTakePhotoDialog();
			}
			break;
		case R.id.iv_shiping:
			if (photoList.size() == 9) {
				showToast("最多只能添加9张图片和视频");
			} else {
				Intent intent = new Intent(getActivity(),
						VideoRecordActivity.class);
				intent.putExtra("isUpload", true);
				startActivityForResult(intent, VEDIO);
			}
			break;
		}

	}

	private void confirm() {
		if (TextUtils.isEmpty(getEditTextValue(et_content))) {
			showToast("请输入详细内容");
			return;
		}

		// At least one media item is required besides the text.
		if (imageUploadList == null || imageUploadList.size() == 0) {
			showToast("请至少添加一张图片或视频");
			return;
		}

		Util.hideKeyboard(et_content);

		// The request body is one string: the shared prefix from MyApplication.getDatas(), then
		// the title as typed, then the JSON media list. It is DES-encoded as a whole and sent as
		// Datas next to the login token.
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb = new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCCaseTitle=").append(getEditTextValue(et_content));
		sb.append("ZICBDYCPicList=");

		if (imageUploadList != null && imageUploadList.size() != 0) {
			List<UploadPic> uploadPicList = new ArrayList<UploadPic>();

			for (ImageUpload imageUpload : imageUploadList) {
				UploadPic uploadPic = new UploadPic();
				uploadPic.setImagePic(imageUpload.getImgUri());
				// An item with no video URI is sent as type "0". Otherwise it is type "1" and also
				// carries the video URI, while setImagePic still receives the image URI in both
				// cases.
				if (TextUtils.isEmpty(imageUpload.getVideoUri())) {
					uploadPic.setType("0");
				} else {
					uploadPic.setType("1");
					uploadPic.setUri(imageUpload.getVideoUri());
				}
				uploadPicList.add(uploadPic);
			}

			sb.append(new Gson().toJson(uploadPicList));

		}

		String data = new String(sb);
		Log.i("请求参数", "===" + data.length());
		String dates = DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "===" + dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		// Flag 1 routes the response to the case 1 branch of onSuccessResult.
		MyApplication
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.CREATECUSTOMERCASE, rp,
						new MyRequestCallBack(this, 1, true));

	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			BaseResult baseResult = BaseResult.parseToT(result,
					BaseResult.class);
			if (baseResult.isSuccess()) {
				showToast("添加成功");
				// BingLiKuActivity reloads its list when it receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
			}
			break;
		}
	}

	private void showTakePhotoDialog() {
		new ActionSheetDialog(this)
				.builder()
				.addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent photoIntent = new Intent(
										AddBingLiActivity.this,
										PhotoActivity.class);
								photoIntent.putExtra("type", "1");
								photoIntent.putExtra("isZoom", false);
								startActivityForResult(photoIntent, PHOTO);
							}
						})
				.addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent photoIntent = new Intent(
										AddBingLiActivity.this,
										TestPicActivity.class);
								// Only the remaining slots are offered; with 4 items already
								// added, the album may return at most 5.
								photoIntent.putExtra("num",
										9 - photoList.size());
								startActivityForResult(photoIntent, XIANGCE);
							}
						}).show();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks add nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO:// 摄像头拍摄
			if (null != data) {
				ImageUpload imageUpload = (ImageUpload) data
						.getSerializableExtra("imageUpload");
				photoList.add(imageUpload.getWebSiteUri());
				imageUploadList.add(imageUpload);
				adapter.notifyDataSetChanged();
			}
			break;

		// A recorded video is handled exactly like a camera photo: one ImageUpload appended to
		// both lists.
		case VEDIO:
			if (null != data) {
				ImageUpload imageUpload = (ImageUpload) data
						.getSerializableExtra("imageUpload");
				photoList.add(imageUpload.getWebSiteUri());
				imageUploadList.add(imageUpload);
				adapter.notifyDataSetChanged();
			}
			break;
		case XIANGCE:// 从相册获取
			if (null != data) {
				List<ImageUpload> list = (List<ImageUpload>) data
						.getSerializableExtra("list");
				// The album returns a list. URIs are added in list order, then the whole list is
				// added, which keeps both lists aligned.
				for (ImageUpload imageUpload : list) {
					photoList.add(imageUpload.getWebSiteUri());
				}
				imageUploadList.addAll(list);
				adapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}
	}

}
