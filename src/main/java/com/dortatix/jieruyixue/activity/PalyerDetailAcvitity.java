/*
 * Shows a video detail page: a WebView plays the video page of the NewsType item passed in the
 * intent, and two lists show related videos and comments. onCreate loads the video and starts two
 * async posts whose JSON responses fill the lists. Like, favourite and comment actions post the
 * same way; each builds a payload from AppContext.getDatas() plus key/value pairs, encodes it with
 * DESUtil.encode and sends it with User.AccessToken. The inner xWebChromeClient moves the player's
 * fullscreen view into the video_view frame and back, using xCustomView as the shared fullscreen
 * flag.
 */
package com.dortatix.jieruyixue.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.PingJiaAdapter;
import com.dortatix.jieruyixue.adapter.TypeItemListAdapter;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.PingJIa;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 * 
 */
public class PalyerDetailAcvitity extends BaseActivity {

	private TextView tv_back;
	private TextView tv_title;
	private WebView videowebview;
	private FrameLayout videoview;
	private ListView listTuijians;
	private ListView listpingjia;
	private TextView videoerror;
	private TextView videorefresh;
	private EditText et_Msg;
	private TextView sendMsg;
	private TextView shouchang;
	private TextView dianzan;
	private TextView AllNews;//更多推荐

	/**
	 * Kept in a field so hideCustomView can run the same exit path the WebView itself triggers.
	 */
	private xWebChromeClient xwebchromeclient;
	/**
	 * Non-null exactly while a fullscreen player view sits in videoview; inCustomView and both
	 * chrome client callbacks test it.
	 */
	private View xCustomView;
	private Button videolandport;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * Set by onConfigurationChanged to true in portrait and false in landscape; it starts true.
	 */
	private Boolean islandport = true;// 是否为竖屏显示

	private PingJiaAdapter pjadapter;
	/**
	 * Both lists are replaced with new instances each time their loader runs, so repeated loads
	 * never append duplicates.
	 */
	private List<PingJIa> listPingjias;//评论列表
	private List<NewsType> listTuiJian;//推荐列表
	private String url = "http://v.qq.com/iframe/player.html?vid=e01264pnkg9&tiny=0&auto=0 ";
	private TypeItemListAdapter adapter;
	private NewsType newsItem;
	private String CodeId;
	private String Msg;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shipin_detail);

		// newsItem is dereferenced below and in every post method without a null check, so callers
		// must supply the "itemnews" extra.
		newsItem = (NewsType) getIntent().getSerializableExtra("itemnews");// 获取资讯列表的某一项的详情
		CodeId = getIntent().getStringExtra("codeId");//获取以及代码
		initwidget();
		tv_title.setText("视频详情");
		tv_back.setOnClickListener(this);
		dianzan.setOnClickListener(this);
		sendMsg.setOnClickListener(this);
		shouchang.setOnClickListener(this);
		AllNews.setOnClickListener(this);
		initImageLoader();
		// The blank page goes first and the item's video page second; the retry handler repeats
		// the same pair.
		videowebview.loadUrl("about:blank");
		videowebview.loadUrl(newsItem.getVideoUrl());
		// The two loaders run in parallel; each list gets its adapter only when its own response
		// arrives, in either order.
		getTuijianList();//加载推荐
		getPingLunList();//加载评论列表
		
		//更多推荐
		listTuijians.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listTuiJian, the same list the adapter was built from, so row
				// and item match; the chosen video's Url replaces the page in this WebView, while
				// newsItem (used by comments, likes and favourites) stays the original item.
				videowebview.loadUrl(listTuiJian.get(position).getUrl());
			}
		});
		
	}

	/**
	 * Must run before onCreate sets listeners or loads the URL, since it assigns every view field
	 * those steps use.
	 */
	private void initwidget() {
		AllNews=(TextView) findViewById(R.id.tv_allNews);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.top_bar_tittle);
		listTuijians = (ListView) findViewById(R.id.lv_tuijianship);
		listpingjia = (ListView) findViewById(R.id.lv_pinlun);
		et_Msg = (EditText) findViewById(R.id.et_pj);
		shouchang = (TextView) findViewById(R.id.tv_shouchang);
		sendMsg = (TextView) findViewById(R.id.tv_sendMsg);
		// listClick is a field initializer, so it already exists when initwidget runs during
		// onCreate.
		videoview.setOnTouchListener(listClick);
		videowebview = (WebView) findViewById(R.id.video_webview);
		videoerror = (TextView) findViewById(R.id.video_error);
		videorefresh = (TextView) findViewById(R.id.video_refresh);
		dianzan = (TextView) findViewById(R.id.tv_dianzan);

		// Tapping the error text reloads the video, hides the WebView and shows the refresh text;
		// onPageFinished or onReceivedError later switches the three views back.
		videoerror.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videowebview.loadUrl("about:blank");
				videowebview.loadUrl(newsItem.getVideoUrl());
				videoerror.setVisibility(View.GONE);
				videorefresh.setVisibility(View.VISIBLE);
				videowebview.setVisibility(View.GONE);
			}
		});

		// 设置webview属性
		WebSettings ws = videowebview.getSettings();

		// 启用内置缩放控制
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 布局内容（Layout）超出了可视窗口（window）的大小。如果在适应网页上使用大分辨率，那么默认会满屏显示。
		// 原因：1、缩放级别（zoom level）过低 2、页面宽度没有设定 3、页面宽度计算错误
		ws.setUseWideViewPort(true); // 设置当前的WebView是否可以支持使用meta标签的viewport属性，默认为false
		ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		// html5
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		ws.setDomStorageEnabled(true);

		// Chrome client handles fullscreen and posters, the view client toggles the error and
		// refresh views.
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent());
	}

	/**
	 * Called in onCreate before getTuijianList, so options are already built when that response
	 * passes them to TypeItemListAdapter.
	 */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tupianjiazai)
				.showImageForEmptyUri(null)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).build();
	}
	
	/**
	 * super.onClick runs first for every view, then the switch handles this page's own ids.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_shouchang:
			getShouCh();
			break;
		case R.id.tv_dianzan:
			getDianzanResult();
			break;
		case R.id.tv_allNews://更多视频
			StartForNewsAll(NewsTypeActivity.class, "VideoLectures");
			break;
		case R.id.tv_sendMsg:
			getMsg();
			break;
		case R.id.tv_back:
			// The player page is replaced with a blank one before the activity finishes; the back
			// key path does the same.
			videowebview.loadUrl("about:blank");
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布评论
	 */
	public void getMsg() {
		// Trimmed text, so input of only spaces counts as empty and nothing is sent.
		Msg = et_Msg.getText().toString().trim();
		if(TextUtils.isEmpty(Msg)){
			showToast("请输入评价内容！");
		}else {
			AjaxParams ap = new AjaxParams();
			String data = AppContext.getDatas();
			StringBuilder str = new StringBuilder(data);
			// Each pair begins with "ZICBDYC" and has no other separator; for ID 42, title "T" and
			// text "hi" the appended part is
			// "ZICBDYCZiXunID=42ZICBDYCZiXunBiaoTi=TZICBDYCPingJiaNeiRong=hi".
			str.append("ZICBDYCZiXunID=").append(newsItem.getID());	
			str.append("ZICBDYCZiXunBiaoTi=").append(newsItem.getBiaoTi());
			str.append("ZICBDYCPingJiaNeiRong=").append(Msg);
			String dates = DESUtil.encode("CHANGEME", str.toString());
			ap.put("Datas", dates);
			ap.put("Token", User.AccessToken);
			fh.post("http://203.0.113.10:7023/API/News/CreateComment", ap, new MyAjaxCallBack() {

				@Override
				public void onReceiveError(String msg) {
					showToast(msg);
				}

				@Override
				public void onReceiveData(String data) {
					// Success only shows a toast; the input field and the comment list are left as
					// they are.
					showToast("评论成功！");
				}

				@Override
				public void onReLogin() {
					
				}
			});
		}
	}
	
	/**
	 * 收藏
	 */
	public void getShouCh() {
		// Sends the item ID and title; unlike the other posts, an error callback here shows
		// nothing.
		AjaxParams ap = new AjaxParams();
		String demo = AppContext.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCZiXunID=").append(newsItem.getID());
		str.append("ZICBDYCZiXunBiaoTi=").append(newsItem.getBiaoTi());
		String dates = DESUtil.encode("CHANGEME", str.toString());
		Log.i("-----==传递的参数==--------", str.toString());
		ap.put("Datas", dates);
		ap.put("Token", User.AccessToken);
		fh.post("http://203.0.113.10:7023/API/News/AddCollection", ap, new MyAjaxCallBack() {

			@Override
			public void onReceiveError(String msg) {
				
			}

			@Override
			public void onReceiveData(String data) {
				// The toast text is the static User.msg, read when the response arrives, not the
				// response body.
				showToast(User.msg);
			}

			@Override
			public void onReLogin() {
				
			}
		});
	}
	
	/**
	 * 推荐列表
	 */
	public void getTuijianList() {
		// The list is recreated before the request, so it is empty until the response fills it.
		listTuiJian = new ArrayList<NewsType>();
		AjaxParams ap = new AjaxParams();
		String demo = AppContext.getDatas();
		StringBuilder str = new StringBuilder(demo);
		// Recommendations are chosen by the "codeId" intent extra, not by the item's ID.
		str.append("ZICBDYCGroupCode=").append(CodeId);
		String dates = DESUtil.encode("CHANGEME", str.toString());
		Log.i("-----==传递的参数==--------", CodeId+str.toString());
		ap.put("Datas", dates);
		ap.put("Token", User.AccessToken);
		fh.post("http://203.0.113.10:7023/API/News/TJViedoList", ap, new MyAjaxCallBack() {

			@Override
			public void onReceiveError(String msg) {
				showToast(msg);
			}

			@Override
			public void onReceiveData(String data) {
				try {
					// The response must be a JSON array of objects; any missing key or wrong type
					// throws JSONException, which leaves the loop, so the rest of the items and
					// the adapter are skipped.
					JSONArray jsonarr = new JSONArray(data);
					for(int i=0;i<jsonarr.length();i++){
						Log.i("JSONDATA", "--==="+jsonarr.get(i));
						JSONObject json = (JSONObject) jsonarr.get(i);
						NewsType typeitem = new NewsType();
						typeitem.setID(json.getInt("ID"));
						typeitem.setPingJiaJiLu(json.getInt("PingJiaJiLu"));
						typeitem.setShouCangJiLu(json.getInt("ShouCangJiLu"));
						typeitem.setBiaoTi(json.getString("BiaoTi"));
						typeitem.setFaBiaoShiJian(json.getString("FaBiaoShiJian"));
						typeitem.setZhaoYao(json.getString("ZhaiYao"));
						typeitem.setUrl(json.getString("Url"));
						typeitem.setTuPian(json.getString("TuPian"));
						listTuiJian.add(typeitem);
					}
					// state is the field set to 2 and passed through unchanged.
					adapter = new TypeItemListAdapter(getActivity(), listTuiJian, state, options);
					listTuijians.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReLogin() {
				
			}
		});
	}
	
	/**
	 * 评论列表
	 */
	public void getPingLunList() {
		listPingjias = new ArrayList<PingJIa>();
		AjaxParams ap = new AjaxParams();
		String demo = AppContext.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCZiXunID=").append(newsItem.getID());
		// Page 0 with a size of 10 is fixed, so only the first ten comments are requested.
		str.append("ZICBDYCCurPage=").append("0");
		str.append("ZICBDYCPageSize=").append("10");
		String dates = DESUtil.encode("CHANGEME", str.toString());
		Log.i("-----==传递的参数==--------", str.toString());
		ap.put("Datas", dates);
		ap.put("Token", User.AccessToken);
		fh.post("http://203.0.113.10:7023/API/News/CommentList", ap, new MyAjaxCallBack() {

			@Override
			public void onReceiveError(String msg) {
				showToast(msg);
			}

			@Override
			public void onReceiveData(String data) {
				try {
					JSONArray array = new JSONArray(data);
					for (int i = 0; i < array.length(); i++) {
						PingJIa pj = new PingJIa();
						JSONObject json = (JSONObject) array.get(i);
						pj.setID(json.getInt("ID"));
						pj.setPingJiaNeiRong(json.getString("PingJiaNeiRong"));
						pj.setPingJiaShiJian(json.getString("PingJiaShiJian"));
						pj.setZiXunID(json.getInt("ZiXunID"));
						pj.setPingJiaXingMing(json.getString("PingJiaXingMing"));
						listPingjias.add(pj);
					}
					// A new adapter is set on each load, built on the list filled just above.
					pjadapter = new PingJiaAdapter(getActivity(), listPingjias);
					listpingjia.setAdapter(pjadapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReLogin() {
				
			}
		});
	}
	
	/**
	 * 点赞
	 */
	public void getDianzanResult() {
		// Sends only the item ID; both outcomes are reported by toast.
		AjaxParams ap = new AjaxParams();
		String demo = AppContext.getDatas();
		StringBuilder str = new StringBuilder(demo);
		str.append("ZICBDYCZiXunID=").append(newsItem.getID());
		String dates = DESUtil.encode("CHANGEME", str.toString());
		Log.i("-----==传递的参数==--------", str.toString());
		ap.put("Datas", dates);
		ap.put("Token", User.AccessToken);
		fh.post("http://203.0.113.10:7023/API/News/AddLiked", ap, new MyAjaxCallBack() {

			@Override
			public void onReceiveError(String msg) {
				showToast(msg);
			}

			@Override
			public void onReceiveData(String data) {
				showToast(User.msg);
			}

			@Override
			public void onReLogin() {
				
			}
		});
	}

	// 返回键：全屏时先退出全屏，否则关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed: it first leaves fullscreen if a player view is shown,
		// and only a back press outside fullscreen blanks the page and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				videowebview.loadUrl("about:blank");
				finish();
				Log.i("testwebview", "===>>>2");
			}
			return true;
		}

		// Every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * Goes through the chrome client so a back press and the player's own exit share one teardown.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	/**
	 * Android calls this instead of recreating the activity only for changes the manifest declares
	 * it handles; orientations other than the two tested leave islandport unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}
	}

	class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				PalyerDetailAcvitity.this.finish();
				break;
			case R.id.video_landport:
				if (islandport == true) {
					Log.i("testwebview", "竖屏切换到横屏");
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					videolandport.setText("全屏不显示该按钮，点击切换竖屏");
				} else {
					Log.i("testwebview", "横屏切换到竖屏");
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					videolandport.setText("全屏不显示该按钮，点击切换横屏");
				}
				break;
			}
		}
	}

	/**
	 * Touch state for onDoubleClick: count of presses so far in the pair and the time of each
	 * press in milliseconds.
	 */
	private int count = 0;
	private long firClick;
	private long secClick;
	private onDoubleClick listClick = new onDoubleClick();
	private int state = 2;

	class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN counts; a first press records its time, a second compares: presses
			// at 1000 and 1300 give 300, under the 500 limit.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					if (secClick - firClick < 500) {
						// 全屏

					}

					// All three fields are reset after every second press, so the next press
					// starts a new pair.
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			// Returning true consumes every touch on video_view.
			return true;
		}
	}

	/*
	 * 出现全屏的时候，背景是黑色的 可以在这里加载自己的播放的logo
	 */
	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		// 播放网络视频的时候全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			if (islandport == true) {
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			// 如果已有全屏视图，直接通知结束
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The player's view is moved into the frame and it and its callback are kept until
			// onHideCustomView releases them.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);

		}

		@Override
		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// The null check makes a repeat call, or a call outside fullscreen, a no-op.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			// xCustomView is cleared before the callback runs, so inCustomView is already false by
			// then.
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			videowebview.setVisibility(View.VISIBLE);
		}

		@Override
		// 视频默认封面图
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached for the life of this client.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_video_poster);
			}
			return xdefaltvideo;
		}

		@Override
		// 视频加载时候进程条
		public View getVideoLoadingProgressView() {
			// Inflated once with no parent and returned again on every later call.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(getActivity());
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		// 播放网络视频时当页面标题加载出来
		public void onReceivedTitle(WebView view, String title) {
			// The page title becomes the activity title, replacing any earlier one.
			PalyerDetailAcvitity.this.getActivity().setTitle(title);
		}

	}

	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load every link itself, so navigation stays in this
			// page.
			return false;
		}

		@Override
		// 加载出错时隐藏webview，显示错误提示
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Shows the tappable error text in place of the WebView; tapping it starts the retry
			// in initwidget.
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.i("onPageStarted", "错误");
			videowebview.setVisibility(View.GONE);
			videoerror.setVisibility(View.VISIBLE);
			videorefresh.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", "onPage               Started" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("onPageFinished", "onPageFinished>>>>>>" + url);
			// A finished page shows the WebView again and hides both the error and refresh views.
			videowebview.setVisibility(View.VISIBLE);
			videoerror.setVisibility(View.GONE);
			videorefresh.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}

}
