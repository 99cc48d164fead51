/*
 * Home screen fragment that shows a category grid, a scrolling banner and a list of latest news.
 * After the view is created it binds views and builds the image options, then fires two
 * independent POST requests whose callbacks fill the banner through ScrollImageUtil and the news
 * list through TypeItemListAdapter. Both requests send a base string from AppContext.getDatas(),
 * optionally with fields appended, encoded by DESUtil as Datas alongside the user's access token.
 * Grid taps turn a position into a code and route it through ToActivity.
 */
package com.dortatix.jieruyixue.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.NewsTypeActivity;
import com.dortatix.jieruyixue.activity.VideoActivity;
import com.dortatix.jieruyixue.activityForMine.MyZiLiaoActivity;
import com.dortatix.jieruyixue.adapter.MymainTypeAdapter;
import com.dortatix.jieruyixue.adapter.TypeItemListAdapter;
import com.dortatix.jieruyixue.app.AppContext;
import com.dortatix.jieruyixue.bean.NewsType;
import com.dortatix.jieruyixue.bean.User;
import com.dortatix.jieruyixue.utils.ChangeToUtil;
import com.dortatix.jieruyixue.utils.DESUtil;
import com.dortatix.jieruyixue.utils.MyAjaxCallBack;
import com.dortatix.jieruyixue.utils.Paramters;
import com.dortatix.jieruyixue.utils.ScrollImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {

    private GridView gv1;
    private ListView lv;
    private TextView tv_title;
    private TextView tv_myInfo;
    private List<NewsType> listnews;
    private TypeItemListAdapter adapter;
    private LinearLayout pagerLayout;
    private ViewGroup group;
    private TextView allNews;
    /**
     * Banner data as three parallel lists, filled at the same index for each entry: image address,
     * link and title.
     */
    List<String> mainImages;
    List<String> mainImageUrls;
    List<String> mainImageTitles;
    private DisplayImageOptions options;

    /**
     * Layout flag handed to TypeItemListAdapter. It starts at 1, and ToActivity sets it to 0 when
     * the video tile is tapped. It is read only when a news response arrives, so an adapter that
     * is already built keeps the value it was given. In PageFragment, 1 selects the list view and
     * 0 the grid.
     */
    private int state=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("MainFragment.onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // init fills the view fields, so it must run before any of them are used below.
        // initImageLoader builds options before the news request starts, so the callback always
        // has them.
        init(view);
        initImageLoader();
        tv_title.setText("学习园地");
        getImageData();
        getNews_message();

        tv_myInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myStartActivityOnly(MyZiLiaoActivity.class);
            }
        });
        // The grid shows Paramters.icons and Paramters.titles, while taps look up
        // Paramters.mainicons at the same position to get the routing code, so the three arrays
        // are expected to line up by index.
        gv1.setAdapter(new MymainTypeAdapter(getActivity(), Paramters.icons, Paramters.titles));
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemcode = Paramters.mainicons[position];
                ToActivity(itemcode);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into listnews because the adapter is built from that same
                // list.
                ChangeToUtil.toWebViewDetail(getActivity(), listnews.get(position));
            }

        });
        allNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myStartActivityforNext(NewsTypeActivity.class, "NewType");
            }
        });
    }

    /**
     * Maps a tile code to a screen. Codes 1 to 9 open NewsTypeActivity with a type code string,
     * except 2, which opens VideoActivity; codes 10 to 12 only show a toast; any other code does
     * nothing. For example, a tile whose mainicons entry is 4 opens NewsTypeActivity with
     * VascularAnatomy.
     */
    public void ToActivity(int code) {
        switch (code) {
            case 1:
                myStartActivityforNext(NewsTypeActivity.class, "MedicalCourseware");
                break;
            case 2:// 视频讲座
                state=0;
                myStartActivityforNext(VideoActivity.class, "VideoLecturesMajor");
                break;
            case 3:// 医学文献
                myStartActivityforNext(NewsTypeActivity.class, "MedicalLiterature");
                break;
            case 4:// 血管解剖
                myStartActivityforNext(NewsTypeActivity.class, "VascularAnatomy");
                break;
            case 5:
                myStartActivityforNext(NewsTypeActivity.class, "MedicalCongress");
                break;
            case 6:
                myStartActivityforNext(NewsTypeActivity.class, "DiseaseDiagnosis");
                break;
            case 7:// 标准规范
                myStartActivityforNext(NewsTypeActivity.class, "StandardGuide");
                break;
            case 8:// 设备器材
                myStartActivityforNext(NewsTypeActivity.class, "EquipmentSupplies");
                break;
            case 9:
                myStartActivityforNext(NewsTypeActivity.class, "NewType");
                break;
            case 10:
                showToast("正在拼命建设中....");
                break;
            case 11:
                showToast("正在拼命建设中....");
                break;
            case 12:
                showToast("正在拼命建设中....");
                break;
        }
    }

    /**
     * 初始化ImageLoader
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {
        // Besides the placeholders noted below, each load waits 1000 ms before starting and the
        // image view is not reset beforehand.
        options = new DisplayImageOptions.Builder()
                // 设置图片加载时显示的图片
                .showImageOnLoading(R.drawable.tupianjiazai)
                        // 设置Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.icon_guihuan)
                        // 设置下载的图片失败后在ImageView上显示的图片
                .showImageOnFail(R.drawable.ic_launcher)
                        // 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false).delayBeforeLoading(1000).cacheInMemory(true)
                .build();
    }


    public void init(View view) {
        gv1 = (GridView) view.findViewById(R.id.gv1);
        lv = (ListView) view.findViewById(R.id.lv_news);
        tv_title = (TextView) view.findViewById(R.id.top_bar_tittle);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        pagerLayout = (LinearLayout) view.findViewById(R.id.view_pager_content);
        allNews = (TextView) view.findViewById(R.id.tv_allInfo);
        tv_myInfo = (TextView) view.findViewById(R.id.tv_myInfo);
    }


    /**
     * Requests the latest news. listnews is replaced with an empty list before the request, and
     * the adapter is created only after the whole response parses, so the list view has no adapter
     * until then.
     */
    public void getNews_message() {
        listnews = new ArrayList<>();
        AjaxParams ap = new AjaxParams();
        // No extra fields are appended here; the base string is encoded as is.
        String demo = AppContext.getDatas();
        StringBuilder str = new StringBuilder(demo);
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        Log.i("datae======-----", str.toString());
        Log.i("加密参数", dates);
        ap.put("Datas", dates);
        ap.put("Token", User.AccessToken);
        fh.post("http://203.0.113.10:7023/API/News/LatestNewList", ap, new MyAjaxCallBack() {

            @Override
            public void onReceiveData(String data) {
                try {
                    // The response must be a JSON array of objects, each becoming one NewsType.
                    // Text that is not JSON, a missing key or a value of the wrong type throws
                    // JSONException; that stops the loop and skips creating the adapter, so
                    // nothing is shown even for entries already parsed.
                    JSONArray jsonarr = new JSONArray(data);
                    for (int i = 0; i < jsonarr.length(); i++) {
                        Log.i("JSONDATA", "--===" + jsonarr.get(i));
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
                        listnews.add(typeitem);
                        Log.i("--++=====Infomessage", "" + typeitem.getBiaoTi());
                    }
                    adapter = new TypeItemListAdapter(getActivity(), listnews,state, options);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and re-login prompts from this request are ignored, unlike the banner
            // request, which shows the error text.
            @Override
            public void onReceiveError(String msg) {

            }

            @Override
            public void onReLogin() {

            }
        });
    }


    /**
     * Requests the banner images. The base string gets one field appended: with a base B the
     * encoded text is B followed directly by ZICBDYCType=0, with no separator added here.
     */
    private void getImageData() {
        AjaxParams ap = new AjaxParams();
        String demo = AppContext.getDatas();
        StringBuilder str = new StringBuilder(demo);
        str.append("ZICBDYCType=");
        str.append("0");// 0首页
        String dates = DESUtil.encode("YOUR_KEY", str.toString());
        Log.i("datae======-----", str.toString());
        Log.i("加密参数", dates);
        ap.put("Datas", dates);
        ap.put("Token", User.AccessToken);
        fh.post("http://203.0.113.10:7023/API/News/RepeatPic", ap, new MyAjaxCallBack() {

            @Override
            public void onReceiveData(String data) {
                // Fresh lists on every response, so a repeated call replaces the banner data
                // instead of adding to it.
                mainImages = new ArrayList<>();
                mainImageUrls = new ArrayList<>();
                mainImageTitles = new ArrayList<>();
                Log.i("Picture", data);
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = (JSONObject) array.get(i);
                        String images = json.getString("Uri");
                        String imageUrls = json.getString("Href");
                        String imageTitles = json.getString("Title");
                        mainImages.add(images);
                        mainImageUrls.add(imageUrls);
                        mainImageTitles.add(imageTitles);
                    }
                    // ScrollImageUtil receives the banner container, the three lists, the shared
                    // FinalBitmap and the indicator group. bindMainImages does the binding, so it
                    // runs only when the whole array parsed.
                    ScrollImageUtil siUtil = new ScrollImageUtil(getActivity(), pagerLayout, mainImages, mainImageUrls,
                            mainImageTitles, fb, group);

                    // 绑定图片数据
                    siUtil.bindMainImages();
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
