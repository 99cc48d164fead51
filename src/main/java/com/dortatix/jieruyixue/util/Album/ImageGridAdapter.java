/*
 * Backs the image-pick grid: each cell shows a thumbnail and a check mark. A tap toggles the
 * item's isSelected flag and its path in map. Selecting beyond num is refused by sending an empty
 * message 0 to the handler. After each accepted toggle, the TextCallback, if set, receives the new
 * selection count.
 */
package com.dortatix.jieruyixue.util.Album;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册里的图片：点一下选中/取消，最多 num 张，超出时向 handler 发送 0
 */
public class ImageGridAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	/**
	 * Upper limit of selected images; with num 0, every first tap is refused.
	 */
	private int num;
	private TextCallback textcallback;
	/** 选中的图片：路径 -> 路径 */
	public Map<String, String> map = new LinkedHashMap<String, String>();

	public interface TextCallback {
		public void onListen(int count);
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int num) {
		this.act = act;
		this.dataList = list;
		this.mHandler = mHandler;
		this.num = num;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.image);
		final ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
		final ImageItem item = dataList.get(position);
		MyApplication.getBitmapUtilsInstance().display(iv, item.thumbnailPath,
				MyApplication.getInstance().getDefaultConfig());
		// Set from the item on every bind, because convertView may have shown another position.
		selected.setImageResource(item.isSelected ? R.drawable.forum_checked : R.drawable.forum_unchecked);
		// A new listener on each bind captures this item and its check view, so a reused cell
		// never toggles the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only adding is blocked at the limit, so deselecting always works. For example,
				// with num 3 and three images chosen, tapping a fourth sends 0 and changes
				// nothing.
				if (!item.isSelected && map.size() >= num) {
					mHandler.sendEmptyMessage(0);
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					// The path is both key and value, so two items with the same path count once.
					map.put(item.imagePath, item.imagePath);
				} else {
					map.remove(item.imagePath);
				}
				selected.setImageResource(item.isSelected ? R.drawable.forum_checked : R.drawable.forum_unchecked);
				if (textcallback != null) {
					textcallback.onListen(map.size());
				}
			}
		});
		return convertView;
	}
}
