/*
 * Binds product reviews to rows showing the reviewer's avatar, name, time, star rating, text and
 * an optional grid of review pictures. A view holder keeps the six child views on the row's tag.
 * On each bind the picture URLs are copied out of the review's UploadPic list into a fresh list,
 * and a new anonymous adapter over that list is set on the row's inner GridView, so a recycled row
 * shows this review's pictures and not the last one's.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.ProductComment;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表：评价人、时间、星级、内容和评价图片
 */
public class ProductCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductComment> mList;

	public ProductCommentListAdapter(Context context, List<ProductComment> list) {
		mContext = context;
		mList = list;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_item_product_comment, null);
			vh.iv = (CircularImage) convertView.findViewById(R.id.iv);
			vh.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.rb_xingji = (RatingBar) convertView.findViewById(R.id.rb_xingji);
			vh.gv_image = (GridView) convertView.findViewById(R.id.gv_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductComment comment = mList.get(position);
		vh.tv_author.setText(comment.getCustomerName());
		vh.tv_time.setText(comment.getEvaluationTime());
		vh.tv_content.setText(comment.getContent());
		vh.rb_xingji.setRating(comment.getStartLevel());
		// The avatar uses the application's user image config, while the review pictures below use
		// the default config.
		MyApplication.getBitmapUtilsInstance().display(vh.iv, comment.getCustomerPic(), MyApplication.getInstance().getDefaultUserConfig());
		final List<String> pics = new ArrayList<>();
		// A review whose picture list is null is treated like one with no pictures: the URL list
		// stays empty.
		if (comment.getPicList() != null) {
			for (UploadPic pic : comment.getPicList()) {
				pics.add(pic.getImagePic());
			}
		}
		// An empty URL list hides the grid with GONE, so text-only reviews leave no room for it.
		vh.gv_image.setVisibility(pics.size() == 0 ? View.GONE : View.VISIBLE);
		// A new adapter is made on every bind and captures the final URL list, so its count and
		// images match this review only.
		vh.gv_image.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public Object getItem(int i) {
				return pics.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				// A recycled cell is used as it is, since this inner adapter returns only
				// ImageViews; otherwise a plain ImageView is built in code with no layout file.
				ImageView image = view == null ? new ImageView(mContext) : (ImageView) view;
				// The tile side is 72 dp in pixels: at density 2.0 it is 144 px, at 1.5 it is 108
				// px, and the int cast drops any fraction.
				int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				MyApplication.getBitmapUtilsInstance().display(image, pics.get(i), MyApplication.getInstance().getDefaultConfig());
				return image;
			}
		});
		return convertView;
	}

	class ViewHolder {
		CircularImage iv;
		TextView tv_author, tv_time, tv_content;
		RatingBar rb_xingji;
		GridView gv_image;
	}
}
