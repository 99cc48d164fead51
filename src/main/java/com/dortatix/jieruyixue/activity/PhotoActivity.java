/*
 * Launches the camera or the gallery as soon as it starts. A gallery pick can first pass through
 * the system crop activity. The resulting bitmap is then compressed to JPEG and posted as Base64
 * to URLs.UPLOADIMG. A cancelled step, an unreadable picture or a failed upload finishes the
 * activity with no result set. A successful upload returns the parsed JsonData to the caller. The
 * request code of each launched activity decides what onActivityResult does next.
 */
package com.dortatix.jieruyixue.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.entity.ImageUploadResult;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 取一张图片并上传：type "1" 摄像头拍摄，"0" 从相册获取；isZoom 时相册图片先剪切。
 * 上传成功后返回 imageUpload（ImageUpload）
 */
public class PhotoActivity extends BaseActivity {
	/**
	 * Request codes. CAMERA and CROP results carry the bitmap in the "data" extra, while an ALBUM
	 * result carries a content Uri.
	 */
	private static final int CAMERA = 0, ALBUM = 1, CROP = 2;
	private boolean isZoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar("上传图片");
		isZoom = getIntent().getBooleanExtra("isZoom", false);
		// isZoom is read before this return, so it is set again after re-creation. The picker was
		// already launched the first time, so it is not started twice; its result still arrives
		// through onActivityResult.
		if (savedInstanceState != null) {
			return;
		}
		if ("1".equals(getIntent().getStringExtra("type"))) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop ends up here, and so does a camera result that arrives without
		// a data Intent.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		if (requestCode == ALBUM && isZoom) {
			// Asks for a 1:1 square of 300x300 pixels returned inline in the "data" extra, so the
			// later CROP result is read the same way as a camera result.
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", 300);
			crop.putExtra("outputY", 300);
			crop.putExtra("return-data", true);
			try {
				startActivityForResult(crop, CROP);
				// Returns here; the crop's outcome comes back as a new onActivityResult call with
				// CROP.
				return;
			} catch (ActivityNotFoundException e) {
				// 没有剪切程序时上传原图
			}
		}
		// ALBUM decodes from the Uri, including a pick whose crop could not be started. CAMERA and
		// CROP take the small bitmap from the "data" extra.
		Bitmap bitmap = requestCode == ALBUM ? decode(data.getData()) : (Bitmap) data.getParcelableExtra("data");
		if (bitmap == null) {
			showToast("图片读取失败");
			finish();
			return;
		}
		upload(bitmap);
	}

	/** 相册图片按屏幕大小缩小后读入 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the width and height and decodes no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample while the next halving would still be at least 480 wide or 800
			// high. For a 3000x4000 image: 1500 wide gives sample 2, 750 wide gives sample 4, then
			// 375x500 stops the loop. The picture is decoded at 750x1000.
			while (options.outWidth / (sample * 2) >= 480 || options.outHeight / (sample * 2) >= 800) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure, such as a Uri that cannot be opened, yields null, which
			// onActivityResult reports as a read failure.
			return null;
		}
	}

	private void upload(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 50 trades image quality for a smaller Base64 body.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] buffer = baos.toByteArray();
		RequestParams rp = MyApplication.getInstance().getParams_2();
		rp.addBodyParameter("Datas", DESUtil.encode("DES_KEY_", MyApplication.getDatas()));
		rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());
		rp.addBodyParameter("ImgBase64", Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT));
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPLOADIMG, rp,
				new MyRequestCallBack(this, 1, true));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		ImageUploadResult imageUploadResult = ImageUploadResult.parseToT(result, ImageUploadResult.class);
		Intent intent = new Intent();
		intent.putExtra("imageUpload", imageUploadResult.getJsonData());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onFaileResult(String err, int flag) {
		finish();
	}
}
