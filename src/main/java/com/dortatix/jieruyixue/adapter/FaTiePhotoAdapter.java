/*
 * Shows the photos picked for a new post in a grid, each with a delete button, and offers two
 * helpers that turn a video file or an image file into a Bitmap. checkList holds the image
 * locations displayed, and imageUploadList holds a parallel upload entry for each, so both lists
 * must have the same order and length. Deleting removes the entry at the same index from both
 * lists and redraws the grid.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ImageUpload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class FaTiePhotoAdapter extends BaseAdapter {

	Context context;
	int max = 9;
	private List<String> checkList;
	private List<ImageUpload> imageUploadList;

	public FaTiePhotoAdapter(final Context context, List<String> mList, List<ImageUpload> imageUploadList) {
		this.context = context;
		this.checkList = mList;
		this.imageUploadList = imageUploadList;
	}

	@Override
	public int getCount() {
		return checkList.size();
	}

	@Override
	public Object getItem(int position) {
		return checkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and holder, so convertView is never reused and the tag is
		// not read back.
		Holder holder = new Holder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_view, null);
		holder.iv = (ImageView) convertView.findViewById(R.id.grid_item_iv);
		holder.ivDelete = (ImageView) convertView.findViewById(R.id.grid_item_delete);
		convertView.setTag(holder);
		if (checkList != null && checkList.size() > 0) {
			MyApplication.getBitmapUtilsInstance().display(holder.iv, checkList.get(position),
					MyApplication.getInstance().getDefaultConfig());
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both lists lose the same index, which keeps imageUploadList lined up with
					// checkList.
					checkList.remove(position);
					imageUploadList.remove(position);
					// Redrawing rebinds every row, so each delete listener captures its new
					// position.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	private class Holder {
		private ImageView iv;
		private ImageView ivDelete;
	}

	/**
	 * Returns a frame chosen by MediaMetadataRetriever, or null if the source cannot be read. The
	 * retriever is released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 根据地址获得bitmap -------按比例压缩
	 *
	 * @param imagePath 图片地址
	 * @return bitmap
	 */
	public static Bitmap revitionImageSize(String imagePath) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		// Finds the smallest power-of-two shift that brings both sides to 1000 pixels or less; a
		// 3000 × 2000 image needs i = 2 (750 × 500), so inSampleSize becomes 4. If the bounds
		// could not be read, outWidth and outHeight are -1 and the loop stops at i = 0.
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
				break;
			}
			i += 1;
		}

		in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		return bitmap;
	}

}
