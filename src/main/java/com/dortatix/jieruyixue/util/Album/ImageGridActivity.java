/*
 * Lets the user pick images from a grid, uploads each pick and returns the server's results to the
 * caller. The image list and the upper limit `num` come in through the starting Intent, and `num`
 * is shared with the adapter and the button label. Tapping the button snapshots the adapter's
 * selected values into `list` and fires one POST per entry. Every success, rejection or failure
 * posts message 1 to `mHandler`. Once that count covers the whole snapshot, `imageUploadList` goes
 * back through `setResult(RESULT_OK)` and the activity finishes.
 */
package com.dortatix.jieruyixue.util.Album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.ImageUploadResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.util.ImageUtil;
import com.wfs.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	Button bt;
	private int num;
	/**
	 * Counts finished uploads in the current batch; only `mHandler` advances it, on the main
	 * thread.
	 */
	int shangchuanIndex = 0;
	List<ImageUpload> imageUploadList;
	/**
	 * Snapshot of the adapter's selected values taken at tap time; its size decides when the batch
	 * is complete.
	 */
	ArrayList<String> list;
	/**
	 * The handler is also given to the adapter, so `what` 0 shows the limit toast while `what` 1
	 * counts one finished upload.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ImageGridActivity.this,
						"最多选择" + num + "张图片", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Log.d("shangchuanIndex", shangchuanIndex + "");
				// With 3 entries the first two messages move the index 0→1→2, and the third finds
				// 2 == 3 - 1 and returns the results.
				if (shangchuanIndex == list.size() - 1) {
					Intent intent = new Intent();
					intent.putExtra("list", (Serializable) imageUploadList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					shangchuanIndex++;
				}
				break;
			}
		};
	};
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		setActionBar("选择图片");
		num = getIntent().getIntExtra("num", 0);// 取得最多上传的图片数量
		user = MyApplication.getInstance().getLogin();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		imageUploadList = new ArrayList<ImageUpload>();
		list = new ArrayList<String>();
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initView();
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting here keeps a new batch from mixing with counts or results left over
				// from an earlier one.
				shangchuanIndex = 0;
				imageUploadList.clear();
				list.clear();
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}
				// Nothing selected means no request and no result, so the activity stays open.
				if (list.isEmpty()) {
					return;
				}
				// The button is greyed and made unclickable so another tap can't start a second
				// batch while responses are still being counted.
				bt.setBackgroundResource(R.drawable.bg_round_grey);
				bt.setClickable(false);
				// All requests are sent at once, so `imageUploadList` fills in the order the
				// responses arrive.
				for (int i = 0; i < list.size(); i++) {
					uploadPhoto(ImageUtil.getSmallBitmap(list.get(i)));
				}
			}
		});
	}

	private void uploadPhoto(Bitmap photodata) {

		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compresses at JPEG quality 50 into memory before encoding.
			photodata.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			baos.close();

			byte[] buffer = baos.toByteArray();

			System.out.println("图片的大小：" + buffer.length);
			// 将图片的字节流数据编码成base64字符输出
			String photo = Base64.encodeToString(buffer, 0, buffer.length,
					Base64.DEFAULT);
			RequestParams rp = MyApplication.getInstance().getParams_2();
			// `Datas` carries the application's data encrypted through `DESUtil`, next to the
			// user's access token.
			String data = DESUtil.encode("DES_KEY_",
					MyApplication.getDatas());
			rp.addBodyParameter("Datas", data);
			rp.addBodyParameter("Token", user.getAccessToken());
			rp.addBodyParameter("ImgBase64", photo);
			
			// Flag 1 routes the response to case 1 of `onSuccessResult`, or to `onFaileResult`.
			MyApplication.getInstance()
					.getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST, URLs.UPLOADIMG, rp,
							new MyRequestCallBack(ImageGridActivity.this, 1,
									true));

		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		
		switch (flag) {
		case 1:
		ImageUploadResult imageUploadResult = ImageUploadResult
				.parseToT(result, ImageUploadResult.class);
		// Both branches send message 1, so a rejected image still counts as done and only accepted
		// ones are added to the result list.
		if(imageUploadResult.isSuccess()){
			ImageUpload imageUpload = imageUploadResult.getJsonData();
			imageUploadList.add(imageUpload);

			mHandler.sendEmptyMessage(1);
		}else{
			ToastUtil.showLongToast(getActivity(), imageUploadResult.getMsg());
			mHandler.sendEmptyMessage(1);
		}
			break;
	}

	}

	/** 上传失败的图片也算处理完，全部处理完后返回上传成功的 */
	@Override
	public void onFaileResult(String err, int flag) {
		super.onFaileResult(err, flag);
		mHandler.sendEmptyMessage(1);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets `num` as its selection limit and the handler to report on.
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
				mHandler, num);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				// Shows the selected count against the limit, e.g. "完成(2/9)".
				bt.setText("完成(" + count + "/" + num + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clicking a cell only redraws the grid; selection state is kept by the adapter.
				adapter.notifyDataSetChanged();
			}

		});

	}

}
