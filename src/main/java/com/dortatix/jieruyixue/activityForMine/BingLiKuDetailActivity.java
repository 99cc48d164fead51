package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.BingLi;
import com.dortatix.jieruyixue.entity.TieZiImage;
import com.dortatix.jieruyixue.util.ImageShow;

import java.util.ArrayList;
import java.util.List;

public class BingLiKuDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_content)
	TextView tv_content;
	@ViewInject(R.id.ll_photo)
	LinearLayout ll_photo;

	private BingLi bingLi;
	/**
	 * Receives the displayed image for every entry, including video covers, so index i matches
	 * entry i and the preview starts at the tapped row.
	 */
	List<String> photoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bingliku_detail);
		setActionBar("病例库");

		bingLi = (BingLi) getIntent().getSerializableExtra("bingLi");
		tv_content.setText(bingLi.getCaseTitle());

		photoList = new ArrayList<String>();

		init();

	}

	private void init() {
		for (int i = 0; i < bingLi.getList().size(); i++) {
			// Copied into a final variable so the click listener can capture the loop index.
			final int index = i;
			View photoView = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_tiezi_detail_image, null);
			ImageView iv = (ImageView) photoView.findViewById(R.id.iv);
			ImageView iv_bofang = (ImageView) photoView
					.findViewById(R.id.iv_bofang);
			final TieZiImage tieZiImage = bingLi.getList().get(i);
			// RType 0 is shown as a picture; any other value is treated as a video and gets the
			// play overlay.
			if (tieZiImage.getRType() == 0) {// 图片
				MyApplication.getBitmapUtilsInstance().display(iv,
						tieZiImage.getThumImg(),
						MyApplication.getInstance().getDefaultConfig());
				photoList.add(tieZiImage.getThumImg());
				iv_bofang.setVisibility(View.GONE);
				photoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageShow.getInstance().initPopWindowGridView(
								BingLiKuDetailActivity.this, index, photoList,
								null);
					}
				});
			} else {// 视频

				MyApplication.getBitmapUtilsInstance().display(iv,
						tieZiImage.getVideoPic(),
						MyApplication.getInstance().getDefaultConfig());
				photoList.add(tieZiImage.getVideoPic());
				iv_bofang.setVisibility(View.VISIBLE);

				photoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String uriString = tieZiImage.getUri();
						// 解析成Android能识别的Uri
						Uri uri = Uri.parse(uriString);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Log.v("URI:::::::::", uri.toString());
						intent.setDataAndType(uri, "video/*");
						startActivity(intent);

					}
				});
			}
			ll_photo.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}
}
