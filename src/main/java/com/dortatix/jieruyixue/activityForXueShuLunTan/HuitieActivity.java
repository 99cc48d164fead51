/*
 * Lets the user reply to a forum post with text plus up to nine attached images or videos. On
 * creation it asks the server for video limits (callback flag 3), which later cap the size of
 * videos picked from local storage. Media comes back through onActivityResult or through the
 * video-upload callback (flag 2). Each item is appended to both photoList, which holds the display
 * URIs for the grid adapter, and imageUploadList, which holds the upload records, so the two lists
 * stay index-aligned. Send builds a key=value payload, encrypts it and posts it with the user's
 * token (flag 1); on success it returns position and TieZiId to the caller and finishes.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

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
import com.dortatix.jieruyixue.entity.ImageUploadResult;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.util.VideoPara;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuitieActivity extends BaseActivity {
	@ViewInject(R.id.photo_list)
	MyGridView gridView;
	@ViewInject(R.id.et_content)
	EditText et_content;
	/**
	 * Logged-in user, read once in onCreate; its access token is attached to both the reply
	 * request and the video upload.
	 */
	User user;
	/**
	 * Received from the caller (default 0) and handed back unchanged in the result intent, so the
	 * caller can tell which row to refresh.
	 */
	private int position;
	/**
	 * Id of the post being replied to; it is sent as ZICBDYCParentID and echoed back in the
	 * result.
	 */
	private String TieZiId;
	/**
	 * Both lists grow only together, in the same order, and are shared with the adapter, so index
	 * i in one matches index i in the other.
	 */
	List<String> photoList;
	List<ImageUpload> imageUploadList;
	FaTiePhotoAdapter adapter;
	/**
	 * Request codes for startActivityForResult. These are separate from the MyRequestCallBack
	 * flags, where 1 is the reply, 2 the video upload and 3 the video limits.
	 */
	public static final int PHOTO = 0;
	public static final int VEDIO = 1;
	public static final int XIANGCE = 2;
	private static final int VIDEO_CAPTURE1 = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huitie);
		setActionBar("回帖子");
		initRightLeft("发送", R.drawable.bianji_white);
		// The request is asynchronous; until its flag-3 response arrives, VideoPara keeps whatever
		// limits it already held.
		getPostVideoPara();
		position = getIntent().getIntExtra("position", 0);
		TieZiId = getIntent().getStringExtra("TieZiId");
		user = MyApplication.getInstance().getLogin();
		photoList = new ArrayList<>();
		imageUploadList = new ArrayList<>();
		adapter = new FaTiePhotoAdapter(this,photoList,imageUploadList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A click at index photoList.size() is ignored, so only cells backed by an
				// existing item open the preview; with 3 items, position 3 does nothing.
				if(photoList!=null&&photoList.size()>0&&photoList.size()!=position){
					ImageShow.getInstance().initPopWindowGridView(HuitieActivity.this, position, photoList, gridView);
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
				// Images and videos share one limit of 9 items. The equality check relies on the
				// album picker being limited to the remaining slots.
				if(photoList.size()==9){
					showToast("最多只能添加9张图片和视频");
				}else{
					showTakePhotoDialog();
				}
				break;
			case R.id.iv_shiping:
				if(photoList.size()==9){
					showToast("最多只能添加9张图片和视频");
				}else{
					showTakeVideoDialog();
				}

				break;
			default:
				break;
		}
	}


	/**
	 * Sends nothing while the content is empty. Otherwise it disables Send until the flag-1
	 * success or failure callback re-enables it, which blocks duplicate submissions.
	 */
	private void confirm() {
		if (TextUtils.isEmpty(getEditTextValue(et_content))) {
			showToast("请输入帖子内容");
		} else {
			tv_right.setClickable(false);
			Util.hideKeyboard(et_content);
			RequestParams rp = MyApplication.getInstance().getParams_2();
			// Fields are appended straight after the app's common data string. FirstID and
			// FatherID are empty, which marks this as a reply directly to the post.
			StringBuilder sb = new StringBuilder(MyApplication.getDatas());
			sb.append("ZICBDYCParentID="+TieZiId);
			sb.append("ZICBDYCFirstID="+"");
			sb.append("ZICBDYCFatherID="+"");
			sb.append("ZICBDYCContent="+getEditTextValue(et_content));
			// PicList stays empty when nothing is attached. Otherwise it holds a JSON array of
			// UploadPic entries, where type "0" is an image and type "1" is a video that also
			// carries its video URI.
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
			// The whole payload is DES-encoded and sent as Datas together with Token; the response
			// comes back with flag 1.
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
				// Send is re-enabled before parsing, so the user can retry even when the server
				// reports a failure.
				tv_right.setClickable(true);
				BaseResult baseResult = BaseResult.parseToT(response, BaseResult.class);
				if(baseResult.isSuccess()){
					try {
						// UMoney is read from JsonData: 0 gives the plain success toast, and 5
						// gives the toast mentioning 5. If JsonData or UMoney is absent, the
						// JSONException is caught, and the activity stays open without setting a
						// result.
						int UMoney = new JSONObject(response).getJSONObject("JsonData").getInt("UMoney");
						if(UMoney==0){
							showToast("回帖成功");
						}else{
							showToast("回帖成功，奖励"+UMoney+"U币");
						}
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("TieZiId", TieZiId);
						setResult(RESULT_OK, intent );
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
				}
				break;
			// A successful video upload returns an ImageUpload, which is appended to both lists
			// exactly like a recorder or camera result.
			case 2:
				//上传视频
				ImageUploadResult imageUploadResult = ImageUploadResult.parseToT(response, ImageUploadResult.class);
				if(imageUploadResult.isSuccess()){
					ImageUpload imageUpload = imageUploadResult.getJsonData();
					photoList.add(imageUpload.getWebSiteUri());
					imageUploadList.add(imageUpload);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.showLongToast(getActivity(), imageUploadResult.getMsg());
				}
				break;
			case 3:
				// PostVideoTime and PostVideoSize are converted through String.valueOf and
				// Integer.parseInt into VideoPara's static limits. The size is compared in
				// megabytes in onActivityResult.
				Map map = BaseResult.parseToMap(response);
				boolean Success = (boolean) map.get("Success");
				if(Success){
					Map mMap = (Map) map.get("JsonData");
					VideoPara.setVIDEOTIME(Integer.parseInt(String.valueOf(mMap.get("PostVideoTime"))));
					VideoPara.setVIDEOSIZE(Integer.parseInt(String.valueOf(mMap.get("PostVideoSize"))));
				}
				break;
		}
	}

	@Override
	public void onFaileResult(String response, int flag) {
		super.onFaileResult(response, flag);
		// Only a reply failure needs local handling, to re-enable Send.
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


						Intent photoIntent = new Intent(HuitieActivity.this,PhotoActivity.class);
						photoIntent.putExtra("type", "1");
						photoIntent.putExtra("isZoom", false);
						startActivityForResult(photoIntent, PHOTO);
					}
				}).addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent photoIntent = new Intent(HuitieActivity.this,TestPicActivity.class);
						// The album picker gets the remaining slots; with 6 items already attached
						// it receives 3.
						photoIntent.putExtra("num",9-photoList.size());
						startActivityForResult(photoIntent, XIANGCE);
					}
				}).show();
	}
	private void showTakeVideoDialog() {
		ActionSheetDialog actionSheetDialog  = new ActionSheetDialog(this).builder();
		actionSheetDialog.addSheetItem("摄像头录制", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(getActivity(),VideoRecordActivity.class);
						// With isUpload set, the recorder returns an ImageUpload extra, handled
						// under VEDIO the same way as a camera photo.
						intent.putExtra("isUpload",true);
						startActivityForResult(intent, VEDIO);
					}
				}).addSheetItem("从本地获取", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The system picker returns only a URI; this activity resolves it to a
						// file and uploads it itself.
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("video/*"); 
						startActivityForResult(intent, VIDEO_CAPTURE1);
					}
				}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PHOTO:
					if (data != null) {
						ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
						photoList.add(imageUpload.getWebSiteUri());
						imageUploadList.add(imageUpload);
						adapter.notifyDataSetChanged();
					}
					break;
				case VEDIO:
					if(data!=null){
						ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
						photoList.add(imageUpload.getWebSiteUri());
						imageUploadList.add(imageUpload);
						adapter.notifyDataSetChanged();
					}
					break;
				case XIANGCE:
					if (data != null) {
						// The album returns a list; each web URI is added to photoList, then the
						// whole list is added to imageUploadList, so both keep the same order.
						List<ImageUpload> list = (List<ImageUpload>)data.getSerializableExtra("list");
						for (ImageUpload imageUpload : list) {
							photoList.add(imageUpload.getWebSiteUri());
						}
						imageUploadList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					break;
				case VIDEO_CAPTURE1:
					if(data!=null){
						//处理返回的data,获取选择的视频的Uri
						Uri resultUri = data.getData();
						File file = getFileByUri(resultUri);
						if(file == null){
							showToast("无法读取所选视频，请重新选择");
						}else if(file.length()/(1024L)/(1024L) >= VideoPara.getVIDEOSIZE()){
							Toast.makeText(getApplicationContext(), "所选视频大小超过"+VideoPara.getVIDEOSIZE()+"M,请重新选择", Toast.LENGTH_SHORT).show();
						}else{
							uploadVideo(file);
						}
						// This break sits inside the null check; with null data, control falls
						// into default, which also breaks.
						break;
					}
				default:
					break;
			}

		}
	}
	void getPostVideoPara(){
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.GET, URLs.GETPOSTVIDEOPARA,
				new RequestParams(), new MyRequestCallBack(this, 3, true));
	}
	/**
	 * Sends only the encrypted common data, the token and the file as multipart field "video"; the
	 * result arrives as flag 2. If building the request throws, the trace is printed and nothing
	 * is sent.
	 */
	private void uploadVideo(File file) {
		try {
			RequestParams rp= MyApplication.getInstance().getParams_2();
			String datas = MyApplication.getDatas();
			String data=DESUtil.encode("idcby001", datas);
			rp.addBodyParameter("Datas",data);
			rp.addBodyParameter("Token",user.getAccessToken());
			rp.addBodyParameter("video", file);
			MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPLOADVIDEO, rp, new MyRequestCallBack(this, 2, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File getFileByUri(Uri uri) {
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
						.append("?").append(")");
				// Looks up an image row whose DATA equals the decoded path. When several rows
				// match, the last one's id and DATA win; when none match, path keeps the decoded
				// URI path.
				Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID,
								MediaStore.Images.ImageColumns.DATA }, buff.toString(), new String[] { path }, null);
				int index = 0;
				int dataIdx = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					index = cur.getInt(index);
					dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}
				cur.close();
				// The content URI built from the row id is only printed and does not affect the
				// returned file.
				if (index != 0) {
					Uri u = Uri.parse("content://media/external/images/media/" + index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
				return new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			// Only the first row's DATA is read; an empty cursor leaves path null, and the method
			// returns null.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();

			if (path != null) {
				return new File(path);
			}
		} else {
			Log.i(TAG, "Uri Scheme:" + uri.getScheme());
		}
		return null;
	}
}
