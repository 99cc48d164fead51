/*
 * Lists the device's images from MediaStore, grouped by album. One query sorted newest first fills
 * a map keyed by bucket display name, and each row becomes an ImageItem in its bucket. Call init
 * with a Context before getImagesBucketList, which queries through it.
 */
package com.dortatix.jieruyixue.util.Album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从媒体库读出所有图片，按相册（BUCKET）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;

	private AlbumHelper() {
	}

	/**
	 * Creates one shared instance lazily; the context set by init stays on it for every later
	 * caller.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** 各相册及其图片，最新的在前 */
	public List<ImageBucket> getImagesBucketList() {
		// LinkedHashMap keeps buckets in the order they are first seen, so the album with the
		// newest image comes first. For example, rows Camera, Screenshots, Camera give [Camera(2),
		// Screenshots(1)].
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = item.imagePath;
				String name = cursor.getString(2);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
