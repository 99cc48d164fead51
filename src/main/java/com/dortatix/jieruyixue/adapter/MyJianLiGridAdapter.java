/*
 * Backs an image grid in one of two modes chosen at construction. View mode shows only the images.
 * Edit mode adds a delete icon to each image and appends one cell that opens a camera-or-album
 * picker. Picks go through startActivityForResult on the host activity, so new images arrive only
 * through that activity's result handling. Deletion edits the shared list in place and redraws.
 * The add cell hides once six images are present.
 */
package com.dortatix.jieruyixue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.List;

public class MyJianLiGridAdapter extends BaseAdapter {
    /**
     * Must be an Activity, and a BaseActivity for the picker actions, because getView and the
     * sheet handlers cast it.
     */
    Context context;
    /**
     * Shared with the caller; the delete handler removes items from this list directly.
     */
    List<ImageUpload> imageUploadList;
    /**
     * True for read-only display: there is no add cell and there are no delete icons.
     */
    boolean isView;

    public MyJianLiGridAdapter(Context context, List<ImageUpload> imageUploadList, boolean isView) {
        this.context = context;
        this.imageUploadList = imageUploadList;
        this.isView = isView;
    }

    @Override
    public int getCount() {
        // Edit mode reports one extra cell, the add button, which sits at index size(); for
        // example, 3 images give 4 cells.
        if (isView){
            return imageUploadList.size();
        }
        return imageUploadList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imageUploadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (!isView && imageUploadList.size() == position) {// 如果位置==数据的数量，则认为是最后一个，最后一个显示添加图片
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_photo_add_layout1, null);
            ImageView btn = (ImageView) view.findViewById(R.id.grid_add_image);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(context)
                            .builder()
                            .addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent photoIntent = new Intent(context, PhotoActivity.class);
                                            // Request code 0 identifies camera results in the host
                                            // activity's result handler.
                                            photoIntent.putExtra("type", "1");
                                            photoIntent.putExtra("isZoom", false);
                                            ((BaseActivity) context).startActivityForResult(photoIntent, 0);
                                        }
                                    })
                            .addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent photoIntent = new Intent(context, TestPicActivity.class);
                                    // Passes the number of free slots so the album screen can
                                    // limit selection; for example, 4 images already present give
                                    // num 2. Request code 2 identifies album results.
                                    photoIntent.putExtra("num", 6 - imageUploadList.size());
                                    ((BaseActivity) context).startActivityForResult(photoIntent, 2);
                                }
                            }).show();
                }
            });

            // Six images is the cap, so the add cell is hidden once the list reaches it. It
            // reappears when a delete brings the count below six, because deleting triggers a
            // redraw.
            if (imageUploadList.size() >= 6) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {// 正常显示数据
            Holder holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_jianli, null);
            holder.iv = (ImageView) view.findViewById(R.id.grid_item_iv);
            holder.ivDelete = (ImageView) view.findViewById(R.id.grid_item_delete);
            // Delete icons appear only in edit mode.
            if (isView) {
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }

            if (imageUploadList != null && imageUploadList.size() > 0) {
            	// Prefers the web address and falls back to the local image path when that is
            	// empty, so an item with either source still displays.
            	String url = imageUploadList.get(position).getWebSiteUri();
            	if (TextUtils.isEmpty(url)) {
					url = imageUploadList.get(position).getImgUri();
				}
                MyApplication.getBitmapUtilsInstance().display(holder.iv, url, MyApplication.getInstance().getDefaultConfig());

                holder.ivDelete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除图片
                        imageUploadList.remove(position);
                        // Removing an item shifts later items down one index. The refresh rebinds
                        // every cell, so each delete listener then captures its new position.
                        notifyDataSetChanged();
                    }
                });
            }
            view.setTag(holder);
        }

        return view;
    }

    private class Holder {
        private ImageView iv;
        private ImageView ivDelete;
    }
}
