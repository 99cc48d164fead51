/*
 * Shows the device's albums in a grid. AlbumHelper loads the buckets once in onCreate, and each
 * cell shows the album's first image, name and count. Picking an album starts ImageGridActivity
 * with that bucket's images and the num limit from the caller's intent. When that activity returns
 * RESULT_OK, its result intent is passed back unchanged and this activity finishes.
 */
package com.dortatix.jieruyixue.util.Album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表：选一个相册后在 ImageGridActivity 里选图上传（最多 num 张），返回 list（List&lt;ImageUpload&gt;）
 */
public class TestPicActivity extends BaseActivity {
	private static final int PICK = 1;
	private List<ImageBucket> dataList;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		setActionBar("相册");
		// Defaults to 0 when the caller sends no num; the value is only forwarded to
		// ImageGridActivity.
		num = getIntent().getIntExtra("num", 0);
		AlbumHelper helper = AlbumHelper.getHelper();
		// Must run before getImagesBucketList, which queries through this context. The application
		// context is used because it outlives this activity on the shared helper.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return dataList.size();
			}

			@Override
			public Object getItem(int position) {
				return dataList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
				}
				ImageBucket bucket = dataList.get(position);
				// get(0) always finds an image, because AlbumHelper creates a bucket only while
				// adding an image to it.
				MyApplication.getBitmapUtilsInstance().display((ImageView) convertView.findViewById(R.id.image),
						bucket.imageList.get(0).thumbnailPath, MyApplication.getInstance().getDefaultConfig());
				((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
				// Cast to Serializable; AlbumHelper builds this list as an ArrayList.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				intent.putExtra("num", num);
				startActivityForResult(intent, PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as RESULT_CANCELED from the back key, keeps the album list open
		// for another choice.
		if (requestCode == PICK && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
