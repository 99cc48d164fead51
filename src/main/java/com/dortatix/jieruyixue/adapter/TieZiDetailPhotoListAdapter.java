/*
 * Reuses SquareImageGridAdapter for a post's images and videos and changes only the row layout,
 * which is the one-per-line detail item passed to the parent constructor.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.TieZiImage;

import java.util.List;

/**
 * 帖子正文的图片/视频，一行一张
 */
public class TieZiDetailPhotoListAdapter extends SquareImageGridAdapter {

	public TieZiDetailPhotoListAdapter(Context mContext, List<TieZiImage> mList) {
		super(mContext, mList, R.layout.list_item_tiezi_detail_image);
	}
}
