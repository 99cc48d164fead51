/*
 * Shows a post's images and videos in a grid of tiles, each with one picture and a play icon. An
 * entry whose RType is 1 counts as a video and shows its video cover with the play icon; any other
 * type shows its thumbnail with the icon hidden. Subclasses can supply their own tile layout
 * through the protected constructor.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.TieZiImage;

import java.util.List;

/**
 * 帖子的多张图片/视频，九宫格显示；视频显示封面和播放图标
 */
public class SquareImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<TieZiImage> mList;
	private int layout;

	public SquareImageGridAdapter(Context mContext, List<TieZiImage> mList) {
		this(mContext, mList, R.layout.grid_item_square_image);
	}

	/** layout：含 iv 和 iv_bofang 的条目布局 */
	protected SquareImageGridAdapter(Context mContext, List<TieZiImage> mList, int layout) {
		this.mContext = mContext;
		this.mList = mList;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, layout, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		ImageView iv_bofang = (ImageView) convertView.findViewById(R.id.iv_bofang);
		TieZiImage tieZiImage = mList.get(position);
		// An RType of 1 gives true; 0 or 2 give false and fall back to the thumbnail.
		boolean video = tieZiImage.getRType() == 1;
		MyApplication.getBitmapUtilsInstance().display(iv, video ? tieZiImage.getVideoPic() : tieZiImage.getThumImg(),
				MyApplication.getInstance().getDefaultConfig());
		// Set on every bind because a recycled tile may have shown a video before and still have
		// its play icon visible.
		iv_bofang.setVisibility(video ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
