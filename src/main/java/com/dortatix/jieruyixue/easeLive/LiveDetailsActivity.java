/*
 * Plays a live stream for the ZhiBo entry passed in the intent and, alongside it, a muted clip on
 * a separate MediaPlayer drawn into a SurfaceView. onCreate fills the host name and avatar, points
 * the UVideoView at the RTMP prefix plus the entry's home number, and sets up the MediaPlayer.
 * Once the surface exists the player prepares, and onPrepared fits the surface into a small box. A
 * tap on the surface toggles between that box and a display-fitted size, with isFull tracking
 * which one is current.
 */
package com.dortatix.jieruyixue.easeLive;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.controller.EaseUI;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.ZhiBo;
import com.selvalio.uvod.widget.v2.UVideoView;


public class LiveDetailsActivity extends BaseActivity implements UVideoView.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private UVideoView mVideoView;
    private SurfaceHolder holder;
    private MediaPlayer player;

    @BindView(R.id.loading_layout) RelativeLayout loadingLayout;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.loading_text) TextView loadingText;
    /**
     * This field uses the xUtils annotation, which ButterKnife.bind does not handle; the xUtils
     * injection in BaseActivity.setContentView assigns it.
     */
    @ViewInject(R.id.video_surface) private SurfaceView surfaceView;
    @BindView(R.id.cover_image) ImageView coverView;
    // 用户名称
    @BindView(R.id.tv_username) TextView usernameView;
    @BindView(R.id.iv_custom) ImageView iv_custom;
    private int vWidth, vHeight;

    ZhiBo zhiBo;

    String rtmpPlayStreamUrl = "rtmp://stream.example/liveapp/";

    /**
     * Bounds in pixels of the small surface box. They are floats so the scale ratios below use
     * float division.
     */
    private float smallWidth = 400, smallHeight = 300;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_live_details1);
        ButterKnife.bind(this);

        // The activity requires a ZhiBo under the "zhibo" extra, and its customer name and picture
        // fill the header.
        zhiBo = (ZhiBo) getIntent().getSerializableExtra("zhibo");
        usernameView.setText(zhiBo.getCustomerName());
        MyApplication.getInstance().getBitmapUtilsInstance().display(iv_custom, zhiBo.getCustomerPic(),
                MyApplication.getInstance().getDefaultConfig());

        mVideoView = (UVideoView) findViewById(R.id.videoview);
        mVideoView.setPlayType(UVideoView.PlayType.LIVE);
        mVideoView.setPlayMode(UVideoView.PlayMode.NORMAL);
        mVideoView.setRatio(2);
        mVideoView.setDecoder(1);

        mVideoView.registerCallback(this);

        try {
            // The play address is the fixed prefix with the entry's home number appended, so home
            // number 123 plays the prefix followed by 123.
            mVideoView.setVideoPath(rtmpPlayStreamUrl + zhiBo.getHomeNO());
            Log.v("Next:::", "surfaceDestroyed called");
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder = surfaceView.getHolder();
        // The player gets its display only in surfaceCreated, because the surface may not exist
        // yet here, and prepareAsync is started there too.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        try {
            // dataPath is declared further down but initialised before onCreate runs, so it
            // already holds the clip address here. A failure is only logged.
            player.setDataSource(dataPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mutes the clip on both channels.
        player.setVolume(0, 0);
        Log.v("Begin:::", "surfaceDestroyed called");

        surfaceView.setVisibility(View.GONE);

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFull) {
                    setFullVidemoSize();
                } else {
                    setSmallVideoSize();
                }
            }
        });

    }

    /**
     * True while the surface has the display-fitted size. It is read by the tap listener and
     * onConfigurationChanged and set only by the two size methods.
     */
    boolean isFull = false;

    /**
     * 在config变化的时候重新配置屏幕
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the display's width and height change, so a full-size surface is
        // recomputed against the new display. A small one keeps its fixed bounds.
        if (isFull) {
            setFullVidemoSize();
        }
    }

    String dataPath = "http://mediademo.ufile.selvalio.com.cn/ucloud_promo_140s.mp4";

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with EaseUI while visible and removed again in onStop, so the two calls stay
        // paired.
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EaseUI.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mutes, stops and releases the live view, then releases the separate MediaPlayer.
        if (player != null) {
            player.release();
        }
        if (mVideoView != null) {
            mVideoView.setVolume(0, 0);
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
    }

    @Override public void onEvent(int what, Object message) {
        Log.d(TAG, "what:" + what + ", message:" + message);
        // Code 1 hides the loading overlay and code 4 toasts and closes the screen. Code 5 keeps
        // the overlay but swaps its text and hides the spinner, and code 6 only toasts; every
        // other code is just logged.
        switch (what) {
            case 1:
                loadingLayout.setVisibility(View.INVISIBLE);
                break;
            case 4:
                Toast.makeText(this, "直播已结束", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 5:
                loadingText.setText("主播尚未开播");
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "主播尚未开播", Toast.LENGTH_LONG).show();

                break;
            case 6:
                Toast.makeText(this, "DESTORY", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    @OnClick(R.id.img_bt_close) void close() {
        finish();
    }

    //MediaPlayer onPrepared
    @Override
    public void onPrepared(MediaPlayer arg0) {
        // Runs once prepareAsync finishes and the video size is known, so the first layout uses
        // the real dimensions.
        setSmallVideoSize();
    }

    //SurfaceholderCallback
    // surfaceCreated
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        player.setDisplay(holder);
        player.prepareAsync();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    //surfaceDestroyed
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    /**
     * 设置SurfaceView的大小，小屏幕
     */
    private void setSmallVideoSize() {
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();
        // Scales down only, so a video within 400 by 300 keeps its own size. Otherwise both sides
        // are divided by the larger ratio, which keeps the aspect and makes both fit. Example: 800
        // by 400 gives ratios 2 and about 1.33, so the ratio is 2 and the surface is 400 by 200.
        if (vWidth > smallWidth || vHeight > smallHeight) {
            float wRatio = vWidth / smallWidth;
            float hRatio = vHeight / smallHeight;

            float ratio = Math.max(wRatio, hRatio);

            vWidth = (int) Math.ceil(vWidth / ratio);
            vHeight = (int) Math.ceil(vHeight / ratio);
        }
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight));
        isFull = false;
    }

    /**
     * 设置SurfaceView的大小，全屏
     */
    private void setFullVidemoSize() {
        Display urrDisplay = getWindowManager().getDefaultDisplay();
        vWidth = player.getVideoWidth();
        vHeight = player.getVideoHeight();
        int currentWindowWidth = urrDisplay.getWidth();
        int currentWindowHeight = urrDisplay.getHeight();

        Log.d("live--vWidth", vWidth + "," + vHeight);
        Log.d("live--urrDisplay", currentWindowWidth + "," + currentWindowHeight);

        // Same fitting as the small size but against the current display, with explicit casts for
        // float ratios. Example: a 2160 by 1080 video on a 1080 by 1920 display gives ratios 2 and
        // 0.5625, so the surface becomes 1080 by 540.
        if (vWidth > currentWindowWidth || vHeight > currentWindowHeight) {
            float wRatio = (float) vWidth / (float) currentWindowWidth;
            float hRatio = (float) vHeight / (float) currentWindowHeight;

            float ratio = Math.max(wRatio, hRatio);

            vWidth = (int) Math.ceil(vWidth / ratio);
            vHeight = (int) Math.ceil(vHeight / ratio);
        }
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight));
        isFull = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d("onVideoSizeChanged", "onVideoSizeChanged");
    }

    // onError
    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

        Log.v("Play Error:::", "onError called" + arg1);
        switch (arg1) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                // An unknown error hides the surface, while a server-died error is only logged.
                surfaceView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning false reports the error as unhandled, which makes MediaPlayer go on to call
        // onCompletion.
        return false;
    }

    // onCompletion
    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.v("Play Over:::", "onComletion called");
    }

    // onInfo
    @Override
    public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {

        switch (arg1) {
            default:
                break;
        }
        // Every info code falls to default, and false tells MediaPlayer none was handled.
        return false;
    }

    // onSeekComplete
    @Override
    public void onSeekComplete(MediaPlayer arg0) {
        Log.v("Seek Completion", "onSeekComplete called");
    }

}
