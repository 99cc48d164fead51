/*
 * Renders each reply to a forum post as a list row, showing the author, time, content, avatar,
 * role badge, attached images or videos, a reply summary and a like toggle. getView binds a TieZi
 * from the shared list into a recycled row whose views are cached in a ViewHolder tag. It lays out
 * media one of three ways, by how many items are attached, and routes taps either to video
 * playback or to an image viewer. Tapping the like box calls dianZan, which posts an encrypted
 * request and writes the server's like state back into the same list entry and checkbox.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForXueShuLunTan.HuiTieDetailActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.dortatix.jieruyixue.entity.TieZi;
import com.dortatix.jieruyixue.entity.TieZiImage;
import com.dortatix.jieruyixue.util.ChangeToUtil;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TieZiCommentListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TieZi> mList;
    /**
     * Set by casting the constructor's context, so the adapter can only be built with a
     * TieZiDetailActivity; it supplies the main post id when the reply summary opens
     * HuiTieDetailActivity.
     */
    TieZiDetailActivity activity;

    public TieZiCommentListAdapter(Context mContext, List<TieZi> mList) {
        this.mContext = mContext;
        this.mList = mList;
        activity = (TieZiDetailActivity) mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TieZi getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id is valid only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a new row; recycled rows already carry their
        // ViewHolder as the tag, which is read for both cases below.
        if (convertView == null) {
            ViewHolder vh= new ViewHolder();

            convertView = View.inflate(mContext, R.layout.list_item_tiezi_comment,null);
            vh.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_device= (TextView) convertView.findViewById(R.id.tv_device);
            vh.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_total_reply= (TextView) convertView.findViewById(R.id.tv_total_reply);
            vh.iv= (CircularImage) convertView.findViewById(R.id.iv);
            vh.iv_shiping= (ImageView) convertView.findViewById(R.id.iv_shiping);
            vh.iv_bofang= (ImageView) convertView.findViewById(R.id.iv_bofang);
            vh.gv_tupian= (GridView) convertView.findViewById(R.id.gv_tupian);
            vh.ll_shiping= (LinearLayout) convertView.findViewById(R.id.ll_shiping);
            vh.iv_renzheng= (ImageView) convertView.findViewById(R.id.iv_renzheng);
            vh.rb_zan= (CheckBox) convertView.findViewById(R.id.rb_zan);
            convertView.setTag(vh);
        }
        final ViewHolder vh = (ViewHolder) convertView.getTag();


        final  TieZi tieZi = mList.get(position);
        vh.tv_name.setText(tieZi.getCUserName());
        vh.tv_time.setText(tieZi.getCTime());
        vh.tv_title.setText(tieZi.getContent());
        vh.tv_device.setText(tieZi.getEvaluateDevice());

        MyApplication.getBitmapUtilsInstance().display(vh.iv, tieZi.getCreUserPic(), MyApplication.getInstance().getDefaultConfig());
        // Both branches set visibility because a recycled row may still show the badge from the
        // reply it showed before.
        if(tieZi.getIsRole()==1){
            vh.iv_renzheng.setVisibility(View.VISIBLE);
        }else{
            vh.iv_renzheng.setVisibility(View.GONE);
        }

        // imageList runs parallel to tieZi.getList(): index i holds the thumbnail for an image
        // (rType 0) or the cover picture for anything else. This lets a grid position or index 0
        // be passed straight to the image viewer.
        final List<String> imageList = new ArrayList<>();
        for (TieZiImage image : tieZi.getList()) {
            if (image.getRType() == 0) {
                imageList.add(image.getThumImg());
            } else {
                imageList.add(image.getVideoPic());
            }
        }

        //是否 有 视频或者图片
        if (tieZi.getList().size() == 0) {
            vh.ll_shiping.setVisibility(View.GONE);
            vh.gv_tupian.setVisibility(View.GONE);
        } else if (tieZi.getList().size() == 1) {  //只有一个的情况

            vh.ll_shiping.setVisibility(View.VISIBLE);
            vh.gv_tupian.setVisibility(View.GONE);

            TieZiImage tieZiImage = tieZi.getList().get(0);
            // With a single item, the play overlay iv_bofang is shown only when that item is not a
            // plain image.
            if (tieZiImage.getRType() == 0) {
                MyApplication.getInstance().getBitmapUtilsInstance().display(
                        vh.iv_shiping, tieZiImage.getThumImg(),
                        MyApplication.getInstance().getDefaultConfig());
                vh.iv_bofang.setVisibility(View.GONE);
            } else {
                MyApplication.getInstance().getBitmapUtilsInstance().display(
                        vh.iv_shiping, tieZiImage.getVideoPic(),
                        MyApplication.getInstance().getDefaultConfig());
                vh.iv_bofang.setVisibility(View.VISIBLE);
            }
        } else {
            vh.ll_shiping.setVisibility(View.GONE);
            vh.gv_tupian.setVisibility(View.VISIBLE);

            // A new grid adapter is built on every bind, so the grid always reflects this row's
            // media even when the row is recycled.
            SquareImageGridAdapter adapter = new SquareImageGridAdapter(mContext, tieZi.getList());
            vh.gv_tupian.setAdapter(adapter);
        }

        // ll_shiping is visible only when exactly one media item exists, so item 0 is the one on
        // screen; rType 1 plays its uri, and anything else opens the image viewer at index 0.
        vh.ll_shiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tieZi.getList().get(0).getRType() == 1) {
                    String uri = tieZi.getList().get(0).getUri();
                    ChangeToUtil.toBoFangShiPing(mContext, uri);
                } else {
                    ImageShow.getInstance().initPopWindowGridView(mContext, 0, imageList, vh.gv_tupian);
                }
            }
        });
        vh.gv_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped grid cell, not the list row, and it indexes both
                // tieZi.getList() and imageList.
                if (tieZi.getList().get(position).getRType() == 1) {
                    String uri = tieZi.getList().get(position).getUri();
                    ChangeToUtil.toBoFangShiPing(mContext, uri);
                } else {
                    ImageShow.getInstance().initPopWindowGridView(mContext, position, imageList, vh.gv_tupian);
                }
            }
        });




        //如果有回帖消息    显示
        if (tieZi.getEvaluateCount()==0) {
            vh.tv_total_reply.setVisibility(View.GONE);
        } else {
            vh.tv_total_reply.setVisibility(View.VISIBLE);

            // Only the leading name and the trailing count part are coloured. For example, name
            // "AB" with 12 replies gives "AB等人  共12条回复  >" (length 15). The first span covers 0–2.
            // The second starts at 15−7−2=6, where the 7 is "共" plus the six characters of "条回复
            // >", so it covers "共12条回复  >".
            SpannableString sp=new SpannableString(tieZi.getNewEvaluateCustomerName()+"等人  共"+tieZi.getEvaluateCount()+"条回复  >");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#517EAF")), 0, tieZi.getNewEvaluateCustomerName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#517EAF")), sp.length()-7- String.valueOf(tieZi.getEvaluateCount()).length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tv_total_reply.setText(sp);

            // Passes the reply itself, the main post id from the hosting activity, and the reply
            // count as a string.
            vh.tv_total_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent( mContext, HuiTieDetailActivity.class);
                    intent.putExtra("tieZi",tieZi);
                    intent.putExtra("zhuTieId",activity.getZhuTieId());
                    intent.putExtra("totalReply",""+tieZi.getEvaluateCount());
                    mContext.startActivity(intent);
                }
            });
        }
        // 这条贴子 的点赞数
        if (tieZi.getLikedCount() > 0) {
            // A count of zero or less shows blank text rather than "0".
            vh.rb_zan.setText("" + tieZi.getLikedCount());
        } else {
            vh.rb_zan.setText("");
        }
        vh.rb_zan.setChecked(tieZi.getIsLike()==1);

        // The CheckBox flips its own checked state on click before the request is sent; dianZan
        // later overwrites both the text and the checked state with the server's values.
        vh.rb_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox=(CheckBox)v;

                dianZan(position,checkBox);


            }
        });

        return convertView;
    }

    /**
     * Toggles the like on the reply at position; the server decides the new state, so the same
     * call both likes and unlikes. rb_zan is the row's checkbox, captured so the response can
     * update it directly.
     */
    public void dianZan(final int position, final CheckBox rb_zan) {//点赞 或者取消

        TieZi tieZi = mList.get(position);

        // The payload is the application's base data string with "ZICBDYCPostID=" and the reply id
        // appended, then DES-encoded and sent as the "Datas" field along with the login access
        // token.
        String demo = MyApplication.getInstance().getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCPostID=");           //贴子回复的 id
        str.append(tieZi.getReplyID());
        String Datas = DESUtil.encode("DES_KEY_PLACEHOLDER", str.toString());

        RequestParams params2 = MyApplication.getInstance().getParams_2();
        params2.addBodyParameter("Datas", Datas);
        params2.addBodyParameter("Token", MyApplication.getInstance().getLogin().getAccessToken());

        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CUSTOMERPOSTLIKE, params2, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
                // BaseResult checks the success flag first; only then is JsonData read for IsLike
                // (1 liked, 0 not) and LikeCount.
                if (baseResult.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("JsonData");
                        int IsLike = jsonObject1.getInt("IsLike");//	是否点过赞。1是0否
                        int LikeCount = jsonObject1.getInt("LikeCount");//	贴子点过赞总数
                        //修改数据源
                        mList.get(position).setLikedCount(LikeCount);
                        mList.get(position).setIsLike(IsLike);

                        if (LikeCount > 0) {
                            rb_zan.setText("" + LikeCount);
                        } else {
                            rb_zan.setText("");
                        }
                        rb_zan.setChecked(IsLike==1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the server reports failure, its message is shown in a long toast.
                    ToastUtil.showLongToast(mContext, baseResult.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_device;
        TextView tv_title;
        TextView tv_total_reply;
        CircularImage iv;
        ImageView iv_shiping;
        ImageView iv_bofang;
        GridView gv_tupian;
        LinearLayout ll_shiping;
        ImageView iv_renzheng;
        CheckBox rb_zan;
    }
}
