/*
 * Drives a photo picker grid that shows every chosen image followed by one extra "add" cell. The
 * add cell offers camera capture or album selection, both started for a result on the hosting
 * BaseActivity with request codes 0 and 2. It is hidden once nine images are present. Each image
 * cell has a delete button that removes the same index from the path list and the upload list, so
 * the two lists are kept parallel by position.
 */
package com.dortatix.jieruyixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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

public class ChaeckMorePhotoAdapter extends BaseAdapter {

    Context               context;
    /**
     * Image paths shown in the grid; its size decides where the add cell sits.
     */
    private List<String>      checkList;
    /**
     * Parallel to checkList: entry i here belongs to path i there, and deletion relies on that.
     */
    List<ImageUpload> imageUploadList;

    public ChaeckMorePhotoAdapter(Context context, List<String> list, List<ImageUpload> imageUploadList) {
        this.context = context;
        this.checkList = list;
        this.imageUploadList = imageUploadList;
    }

    @Override
    public int getCount() {
        // The extra cell is the add button, e.g. four paths give five cells, and position 4 is the
        // add cell.
        return checkList.size() + 1;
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

        if (checkList.size() == position) {
            // No recycling happens here: a fresh view is inflated for every position, so the add
            // cell and image cells never share a view.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_photo_add_layout, null);
            ImageView btn = (ImageView) convertView.findViewById(R.id.grid_add_image);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(context).builder()
                            .addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    Intent photoIntent = new Intent(context, PhotoActivity.class);
                                    photoIntent.putExtra("type", "1");
                                    photoIntent.putExtra("isZoom", false);
                                    ((BaseActivity) context).startActivityForResult(photoIntent, 0);
                                }
                            })

                            .addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    Intent photoIntent = new Intent(context, TestPicActivity.class);
                                    // Requests only the slots left up to nine, e.g. four photos
                                    // already chosen allow five more.
                                    photoIntent.putExtra("num", 9 - checkList.size());
                                    ((BaseActivity) context).startActivityForResult(photoIntent, 2);

                                }
                            }).show();

                }
            });
            if (checkList.size() >= 9) {//达到9张时不显示添加按钮
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {

            Holder holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_view, null);
            // 加载图片
            holder.iv = (ImageView) convertView.findViewById(R.id.grid_item_iv);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.grid_item_delete);
            convertView.setTag(holder);

            if (null != checkList && checkList.size() > 0) {
                MyApplication.getBitmapUtilsInstance()
                        .display(holder.iv, checkList.get(position), MyApplication.getInstance().getDefaultConfig());

                holder.ivDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removing at the same index in both lists keeps them aligned.
                        // notifyDataSetChanged then rebuilds every cell, so the positions the
                        // listeners capture stay current.
                        checkList.remove(position);
                        imageUploadList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        return convertView;
    }

    private class Holder {
        private ImageView iv;
        private ImageView ivDelete;
    }
}
