/*
 * Shows one news item in a WebView and surrounds it with like, collect, comment and share
 * controls. onCreate reads the item from the "list" intent extra and binds the views in init. It
 * then wires the share popup in initData, paints the like and collect icons from the item's flags,
 * requests the first page of comments and loads the item's URL. Like and collect taps post the
 * item's ID to the server, encoded with DESUtil after AppContext.getDatas(), and their callbacks
 * flip the icons according to User.code. Every tap, including those inside the share popup, goes
 * through the one onClick switch.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.PingJiaAdapter;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.PingJIa;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;
import com.dortatix.jieruyixue.utils.ShareSDKManger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the bottom bar, the back button and the popup
 * buttons.
 */
public class WebViewDetailActivity extends  BaseActivity{
        private WebView aboutWebView;
        private TextView tv_back;
        private TextView tv_title;
        private PopupWindow pop;
        private View view;
        private ImageView img_weixinhy,img_weixinpy,img_qq,img_qqzero,img_fuzhi,img_benzan;
        private TextView tv_cancle;
        private LinearLayout ly_pinglun,ly_zan,ly_shouc,ly_fenxiang;
        private ImageView img_zanSu;
        private ImageView img_shouCang;
        private TextView tv_zanCount;
        /**
         * Item shown on this screen. Its URL, ID, title, like count and the two flags feed the
         * WebView, every request payload and the icons.
         */
        private NewsType newsType;
        private List<NewsType> listItem;
        private String  token ;
        private TextView  tv_wupinglun;
        private ListView listpingjia;
        /**
         * Rebuilt from scratch on each getPingLunList call, so each response replaces the earlier
         * comments rather than adding to them.
         */
        private List<PingJIa> lp;
        private PingJiaAdapter  pjadapter;
         /**
          * Used only as the anchor whose window the share popup is shown over.
          */
         private TextView hideView;
         boolean  isIn,isOut;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_webview);
                 token=getIntent().getStringExtra("Token");
                // The item must be read before IsZanCang and getPingLunList, because both use it
                // immediately.
                newsType=(NewsType)getIntent().getSerializableExtra("list");
                // init must run first, because initData, IsZanCang and the comment callback all
                // use the views it looks up.
                init();
                initData();
                ly_fenxiang.setOnClickListener(this);
                ly_zan.setOnClickListener(this);
                ly_shouc.setOnClickListener(this);
                ly_pinglun.setOnClickListener(this);

                // Sets the counter text that getDianzanResult later parses, so it has to run
                // before any like tap.
                IsZanCang();
                // The request is asynchronous, so listpingjia gets its adapter only when the
                // response arrives, after the rest of onCreate has finished.
                getPingLunList();
                aboutWebView= (WebView) findViewById(R.id.webView);
                aboutWebView.getSettings().setJavaScriptEnabled(true);
                aboutWebView.getSettings().setBuiltInZoomControls(true); //显示放大缩小 controler
                aboutWebView.getSettings().setUseWideViewPort(true); //可任意比例缩放
                aboutWebView.getSettings().setBuiltInZoomControls(true); //显示放大缩小 controler
                aboutWebView.getSettings().setUseWideViewPort(true); //可任意比例缩放
                tv_back=(TextView)findViewById(R.id.tv_back);
                tv_title=(TextView)findViewById(R.id.top_bar_tittle);
                tv_title.setText("详情");
                tv_back.setOnClickListener(this);
                // onProgressChanged has an empty body, so load progress is not shown anywhere.
                aboutWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {

                        }
                });
                aboutWebView.loadUrl(newsType.getUrl());
                // Built-in zoom stays enabled but its on-screen buttons are hidden, which leaves
                // only pinch zoom.
                aboutWebView.getSettings().setDisplayZoomControls(false);

        }

        /**
         * A flag of 0 selects icon_zan1 or icon_shoucang1, and any other value selects the plain
         * icon. The counter is the item's like count turned into text.
         */
        public  void   IsZanCang (){
                showToast(newsType.getIsDianZan()+"");
                tv_zanCount.setText(newsType.getDianZhanShuLiang()+"");
                if( newsType.getIsDianZan()==0){
                        img_zanSu.setBackgroundResource(R.drawable.icon_zan1);
                }else {
                        img_zanSu.setBackgroundResource(R.drawable.icon_zan);
                }
                if( newsType.getIsShouCang()==0){
                        img_shouCang.setBackgroundResource(R.drawable.icon_shoucang1);
                }else {
                        img_shouCang.setBackgroundResource(R.drawable.icon_shoucang);
                }


        }

        public  void init(){
                tv_zanCount=(TextView) findViewById(R.id.tv_zanCount);
                img_shouCang=(ImageView) findViewById(R.id.img_shouCang);
                img_zanSu=(ImageView)  findViewById(R.id.img_zanSu);
                tv_wupinglun=(TextView)  findViewById(R.id.tv_zanwuPinglun);
                ly_pinglun=(LinearLayout)   findViewById(R.id.ly_pinglun);
                ly_zan=(LinearLayout)   findViewById(R.id.ly_zan);
                ly_shouc=(LinearLayout)   findViewById(R.id.ly_shoucang);
                ly_fenxiang=(LinearLayout)   findViewById(R.id.ly_fenxiang);
                listpingjia=(ListView) findViewById(R.id.lv_webPinlun);
                hideView=(TextView)findViewById(R.id.hideView);

                //分享
                view=LayoutInflater.from(this).inflate(R.layout.poupwindow_share,null);
                img_weixinhy=(ImageView) view.findViewById(R.id.img_weixinhy);
                img_weixinpy=(ImageView) view.findViewById(R.id.img_weixin);
                img_qq =(ImageView) view.findViewById(R.id.img_qq);
                img_qqzero =(ImageView) view.findViewById(R.id.img_qqZero);
                img_fuzhi =(ImageView) view.findViewById(R.id.img_fuzhi);
                img_benzan =(ImageView) view.findViewById(R.id.img_benzan);
                tv_cancle =(TextView) view.findViewById(R.id.tv_cancel);
        }




         //评论列表
        public  void getPingLunList(){
                lp=new ArrayList<>();
                AjaxParams ap=new AjaxParams();
                // The payload is the AppContext.getDatas() prefix followed by the item ID, page 0
                // and page size 10, so at most the first ten comments are asked for.
                String mess = AppContext.getDatas();
                mess += "ZICBDYCZiXunID=" +newsType.getID()
                        +"ZICBDYCCurPage="+"0"+"ZICBDYCPageSize="+"10";
                // Only the Datas text is encoded with DESUtil. Token is sent as a separate
                // parameter taken from User.AccessToken.
                String dates = DESUtil.encode("CHANGEME", mess);
                Log.i("-----==传递的参数==--------",mess);
                ap.put("Datas",dates);
                ap.put("Token", User.AccessToken);
                fh.post("http://203.0.113.10:7023/API/News/CommentList", ap, new MyAjaxCallBack() {
                        @Override
                        public void onReceiveData(String data) {
                                try {
                                        // Expects a JSON array of comment objects. A non-array
                                        // body or a missing key throws JSONException, which is
                                        // caught below before any adapter is set.
                                        JSONArray array=new JSONArray(data);
                                        for(int i=0;i<array.length();i++){
                                                PingJIa pj=new PingJIa();
                                                JSONObject json=(JSONObject)array.get(i);
                                                pj.setID(json.getInt("ID"));
                                                pj.setPingJiaNeiRong(json.getString("PingJiaNeiRong"));
                                                pj.setPingJiaShiJian(json.getString("PingJiaShiJian"));
                                                pj.setZiXunID(json.getInt("ZiXunID"));
                                                pj.setPingJiaXingMing(json.getString("PingJiaXingMing"));
                                                lp.add(pj);
                                        }
                                        // Only the empty-state text depends on the count. The
                                        // adapter is created and set either way, so an empty
                                        // response still shows an empty list.
                                        if(lp.size()==0)
                                         tv_wupinglun.setVisibility(View.VISIBLE);
                                         pjadapter=new PingJiaAdapter(getActivity(),lp);
                                         listpingjia.setAdapter(pjadapter);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        @Override
                        public void onReceiveError(String msg) {
                                // On error the message is toasted and the list keeps whatever
                                // adapter it had, or none.
                                showToast(msg);
                        }

                        @Override
                        public void onReLogin() {
                        }
                });
        }
        public  void   getDianzanResult (){
                AjaxParams ap=new AjaxParams();
                // Unlike the comment request, the payload carries only the item ID. The callback
                // ignores the body and reads User.code.
                String mess = AppContext.getDatas();
                mess += "ZICBDYCZiXunID=" +""+newsType.getID()+"";
                String dates = DESUtil.encode("CHANGEME", mess);
                Log.i("-----==传递的参数==--------",mess);
                ap.put("Datas",dates);
                ap.put("Token", User.AccessToken);
                fh.post("http://203.0.113.10:7023/API/News/AddLiked", ap, new MyAjaxCallBack() {
                        @Override
                        public void onReceiveData(String data) {
                                // Code 8 switches back to icon_zan1 and lowers the counter by one.
                                // Code 9 shows icon_zan and raises it by one. A counter of "5"
                                // becomes "4" or "6". Any other code leaves the screen unchanged.
                                if (User.code==8){
                                        showToast("取消点赞");
                                        img_zanSu.setBackgroundResource(R.drawable.icon_zan1);
                                        // Parsing works because IsZanCang wrote a plain integer
                                        // into this view.
                                        int zanCount=Integer.valueOf(tv_zanCount.getText().toString());
                                        tv_zanCount.setText(""+(zanCount-1));
                                }
                                if (User.code==9){
                                        showToast("点赞成功");
                                        img_zanSu.setBackgroundResource(R.drawable.icon_zan);
                                        tv_zanCount.setText(""+(Integer.valueOf(tv_zanCount.getText().toString())+1));
                                }
                        }

                        @Override
                        public void onReceiveError(String msg) {

                                showToast(msg);
                        }

                        @Override
                        public void onReLogin() {

                        }
                });
        }


        public  void getShouCh(){
                AjaxParams ap=new AjaxParams();
                String mess = AppContext.getDatas();
                // The collection request also sends the item title, appended after the ID.
                mess += "ZICBDYCZiXunID=" +newsType.getID()
                        +"ZICBDYCZiXunBiaoTi="+newsType.getBiaoTi();
                String dates = DESUtil.encode("CHANGEME", mess);
                Log.i("-----==传递的参数==--------",mess);
                ap.put("Datas",dates);
                ap.put("Token", User.AccessToken);
                fh.post("http://203.0.113.10:7023/API/News/AddCollection", ap, new MyAjaxCallBack() {
                        @Override
                        public void onReceiveData(String data) {
                                // Uses the same 8 and 9 scheme as likes but only swaps the icon,
                                // because there is no collection counter.
                                if (User.code==8){
                                        showToast("取消收藏");
                                        img_shouCang.setBackgroundResource(R.drawable.icon_shoucang1);
                                }
                                if (User.code==9){
                                        showToast("收藏成功");
                                        img_shouCang.setBackgroundResource(R.drawable.icon_shoucang);
                                }
                        }

                        @Override
                        public void onReceiveError(String msg) {
                               showToast(msg);
                        }

                        @Override
                        public void onReLogin() {
                        }
                });
        }

        @Override
        public void onClick(View v) {
              // Dispatches on the view ID. The popup buttons arrive here because initData
              // registered this activity on each of them.
              super.onClick(v);
              switch(v.getId()){
                      case R.id.ly_pinglun:
                              // Hands the whole item to PingLunActivity under "typeItemInfo". This
                              // screen's comment list is loaded only in onCreate.
                              Intent intent =new  Intent(this,PingLunActivity.class);
                              intent.putExtra("typeItemInfo",newsType);
                              startActivity(intent);
                              break;
                      case R.id.ly_zan:
                              getDianzanResult();
                              break;
                      case R.id.ly_shoucang:
                               getShouCh();
                              break;
                      case R.id.ly_fenxiang:
                              // Opens the share popup, or closes it if it is already showing.
                              changePopupWindowState();
                              break;
                      case R.id.tv_back:
                               finish();
                              break;
                      case R.id.img_weixinhy:
                              // The Wechat, Moment, QQ and QQZone buttons each call the matching
                              // ShareSDKManger method with its own text argument.
                              ShareSDKManger.shareToWechat(getActivity(),"介入医学");
                              break;
                      case R.id.img_weixin:
                              showToast("可以哦img_weixin");
                              ShareSDKManger.shareToWechatMoment(getActivity(),"介入医学");
                              break;
                      case R.id.img_qq:
                              showToast("可以哦img_qq");
                              ShareSDKManger.shareToQQ(getActivity(),"");
                              break;
                      case R.id.img_qqZero:
                              showToast("可以哦img_qqZero");
                              ShareSDKManger.shareToQQZone(getActivity(),"img_qqZero");
                              break;
                      case R.id.img_fuzhi:
                              showToast("可以哦img_fuzhi");
                              break;
                      case R.id.img_benzan:
                              showToast("可以哦img_benzan");
                              break;
                      case R.id.tv_cancel:
                              // pop is always built by this point, because initData runs in
                              // onCreate before any click can happen.
                              pop.dismiss();
                              break;
                      default:
                              break;
              }

        }

        private void initData() {
                 // Depends on init having inflated poupwindow_share, since every button here comes
                 // from that inflated view.
                 tv_cancle.setOnClickListener(this);
                 img_benzan.setOnClickListener(this);
                 img_fuzhi.setOnClickListener(this);
                 img_qq.setOnClickListener(this);
                 img_qqzero.setOnClickListener(this);
                 img_weixinhy.setOnClickListener(this);
                 img_weixinpy.setOnClickListener(this);
                view.setFocusableInTouchMode(true);
                // Full screen width with height fitted to the content. The final true makes the
                // popup focusable, so it takes key and touch focus while shown.
                pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);

                // A focusable PopupWindow needs a background drawable to close on outside touches
                // and Back on older Android versions.
                pop.setBackgroundDrawable(new BitmapDrawable());
        }

        private void changePopupWindowState() {
                if (pop.isShowing()) { //关闭分享信息
                        pop.dismiss();
                } else {
                        // hideView only supplies the window token. Gravity.BOTTOM with zero
                        // offsets places the popup flush with the bottom of the screen.
                        pop.showAtLocation(hideView, Gravity.BOTTOM, 0, 0);
                }


        }

}
