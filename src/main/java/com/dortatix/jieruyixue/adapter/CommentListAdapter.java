/*
 * Lists comments with author avatar, time, text, device, a verified badge, a like checkbox and a
 * reply summary. Tapping the summary opens CommentYiJiDetailActivity with the comment, the ZiXun,
 * the resource type and the reply count. Tapping the like box calls dianZan, which posts the
 * comment ID to the like endpoint. On success it copies the like state and count from the reply
 * into both the list item and the checkbox, so the shown state follows the server rather than the
 * local toggle.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.CommentYiJiDetailActivity;
import com.dortatix.jieruyixue.entity.Comment;
import com.dortatix.jieruyixue.entity.ZiXun;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter {
    private Context       mContext;
    private List<Comment> mList;
    private ZiXun         ziXun;
    /**
     * Passed through unchanged to the detail screen as the ResourcesType extra.
     */
    private int           ResourcesType;

    public CommentListAdapter(Context c, List<Comment> list, ZiXun ziXun, int ResourcesType) {
        mContext = c;
        mList = list;
        this.ziXun = ziXun;
        this.ResourcesType = ResourcesType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_comment, null);
            vh.iv = (CircularImage) convertView.findViewById(R.id.iv);
            vh.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
            vh.tv_total_reply = (TextView) convertView.findViewById(R.id.tv_total_reply);
            vh.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
            vh.rb_zan = (CheckBox) convertView.findViewById(R.id.rb_zan);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Comment comment = mList.get(position);
        vh.tv_author.setText(comment.getCustomerName());
        vh.tv_time.setText(comment.getTime());
        vh.tv_content.setText(comment.getResourcesContent());
        vh.tv_device.setText(comment.getEvaluateDevice());
        //头像
        MyApplication.getInstance();
        MyApplication.getBitmapUtilsInstance()
                .display(vh.iv, comment.getCustomerPic(), MyApplication.getInstance().getDefaultUserConfig());
        //认证标识
        if (comment.getIsRole() == 1) {//认证是1
            vh.iv_renzheng.setVisibility(View.VISIBLE);
        } else {
            vh.iv_renzheng.setVisibility(View.GONE);
        }
        //点赞
        if (comment.getLikeCount() > 0) {
            // A count of zero shows no number instead of "0". Both branches are needed because
            // rows are recycled.
            vh.rb_zan.setText(comment.getLikeCount() + "");
        } else {
            vh.rb_zan.setText("");
        }
        // The checked state comes from getIsLike, where 1 means liked.
        vh.rb_zan.setChecked(comment.getIsLike() == 1);
        vh.rb_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is passed along so the response can update this checkbox without
                // rebinding the whole list.
                dianZan(position, (CheckBox) v);
            }
        });
        //回复汇总
        if (comment.getEvaluateCount() != 0) {
            vh.tv_total_reply.setVisibility(View.VISIBLE);

            // The summary reads name + "等人  共" + count + "条回复  >". The two spans color the name
            // and the tail from "共" to the arrow.
            SpannableString sp = new SpannableString(comment.getNewEvaluateCustomerName() + "等人  共" + comment.getEvaluateCount() + "条回复  >");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#517EAF")), 0, comment.getNewEvaluateCustomerName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tail is the final six fixed characters plus "共" plus the count's digits, e.g. a
            // count of 12 colors the last 9 characters.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#517EAF")), sp.length() - 7 - String.valueOf(comment.getEvaluateCount())
                    .length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vh.tv_total_reply.setText(sp);
            // The listener captures this row's comment, so it is set again on each bind.
            vh.tv_total_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentYiJiDetailActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("ziXun", ziXun);
                    intent.putExtra("ResourcesType", ResourcesType);
                    intent.putExtra("totalReply", comment.getEvaluateCount() + "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            vh.tv_total_reply.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Toggles the like on the comment at the given position. A stored login with an access token
     * is required, since the token is read without a check.
     */
    public void dianZan(final int position, final CheckBox rb_zan) {
        final Comment comment = mList.get(position);
        String demo = MyApplication.getDatas();
        // The plain payload starts with MyApplication.getDatas(), and the appended fields, with
        // their literal prefixes, follow it unchanged. The whole string is then DES-encoded and
        // sent as the Datas body parameter together with the Token.
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCResourcesID=");
        str.append(comment.getID());
        str.append("ZICBDYCResourcesType=");
        str.append("5");
        String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());
        RequestParams rp = MyApplication.getInstance().getParams_2();
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());

        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.ADDLIKED, rp, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Log.d("data",str);
                        BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                        // Only a successful result is read for JsonData. Otherwise the server's
                        // message is shown as a toast and nothing changes.
                        if (baseResult.isSuccess()) {
                            try {
                                // IsLike and LikeCount are the server's state after the toggle.
                                // They overwrite both the model and the checkbox, so a later
                                // rebind shows the same values.
                                JSONObject jsonObject = new JSONObject(str).getJSONObject("JsonData");
                                int isLike = jsonObject.getInt("IsLike");
                                int LikeCount = jsonObject.getInt("LikeCount");
                                mList.get(position).setLikeCount(LikeCount);
                                mList.get(position).setIsLike(isLike);
                                if (LikeCount > 0) {
                                    rb_zan.setText(LikeCount + "");
                                } else {
                                    rb_zan.setText("");
                                }
                                rb_zan.setChecked(isLike == 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showLongToast(mContext, baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request is only logged, and the model keeps its previous
                        // values.
                        Log.d("data",s);

                    }
                });
    }

    class ViewHolder {
        CircularImage iv;

        ImageView iv_renzheng;

        TextView tv_author;

        TextView tv_time;

        TextView tv_content;

        CheckBox rb_zan;

        TextView tv_device;

        TextView tv_total_reply;
    }
}
