/*
 * Plays a fixed video file from external storage with the sound off in a SurfaceView, sized to fit
 * within a 300x250 small window. The player gets its data source in onCreate. surfaceCreated
 * attaches the display and starts asynchronous preparation, and onPrepared sizes the view and
 * starts playback. Tapping the view switches between a size that fits the screen and the
 * small-window size. The player is released in onDestroy.
 */
package com.dortatix.jieruyixue.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.dortatix.jieruyixue.R;
import com.wfs.util.ToastUtil;

import java.io.IOException;

public class VideoSurfaceDemo extends Activity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private int vWidth;
    private int vHeight;
    //小窗口时的显示尺寸
    private float smallWidth = 300;
    private float smallHeight = 250;
    Handler handler;

    /**
     * Flipped only when a tap actually resizes the view, so a video smaller than the screen never
     * enters the full state.
     */
    boolean isFull = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_surface);
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        handler = surfaceView.getHandler();
        player = new MediaPlayer();
        //设置视频监听
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        //设置声音大小，参数在0~1之间
        player.setVolume(0 ,0);
        //设置数据源
        Log.v("Begin:::" ,"surfaceDestroyed called");

        Log.d("dddddddddddd", Environment.getExternalStorageDirectory() + "/DCIM/Camere.3gp");
        String videoPath = Environment.getExternalStorageDirectory() + "/DCIM/Camere.3gp";
        // Failures are only printed, and playback cannot then prepare normally.
        try {
            player.setDataSource(videoPath);
            Log.v("Next:::"  ,"surfaceDestroyed called");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        surfaceView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                ToastUtil.showToast(VideoSurfaceDemo.this,"dssdfds");
                // Scales down by the larger of the two ratios, keeping the aspect ratio. Example:
                // a 1440x720 video on a 720x1280 display gives ratios 2.0 and 0.5625, so the ratio
                // is 2 and the view becomes 720x360.
                if (!isFull) {
                    Display currDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
                    vWidth = player.getVideoWidth();
                    vHeight = player.getVideoHeight();
                    if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()) {
                        //如果视频的分辨率大于当前的分辨率，对视频进行缩小
                        float wRatio = (float)vWidth/(float)currDisplay.getWidth();
                        float hRatio = (float) vHeight/(float)currDisplay.getHeight();
                        //选择大的一个进行缩放
                        float ratio = Math.max(wRatio,hRatio);
                        vWidth = (int)Math.ceil(((float) vWidth / ratio));
                        vHeight = (int)Math.ceil(((float) vHeight/ratio));
                        //设置surfaceView的布局参数
                        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth,vHeight));
                        player.start();
                        isFull = true;
                    }
                } else {
                    vWidth = player.getVideoWidth();
                    vHeight = player.getVideoHeight();
                    // Back to the small window using the same scaling. Example: a 600x400 video
                    // gives ratios 2.0 and 1.6, so the view becomes 300x200.
                    if (vWidth > smallWidth || vHeight > smallHeight) {
                        //如果视频的分辨率大于小窗口尺寸，对视频进行缩小
                        float wRatio = (float)vWidth/(float)smallWidth;
                        float hRatio = (float)vHeight/(float)smallHeight;
                        //选择大的一个进行缩放
                        float ratio = Math.max(wRatio,hRatio);
                        vWidth = (int)Math.ceil(((float) vWidth / ratio));
                        vHeight = (int)Math.ceil(((float) vHeight/ratio));
                        //设置surfaceView的布局参数
                        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth,vHeight));
                        player.start();
                        isFull = false;
                    }
                }
            }
        });
    }
    //SurfaceHolder被修改的时候回调
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.v("Surface Change:::" ,"surfaceChanged called");
    }
    //SurfaceHolder被创建的时候回调
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display must be attached before prepareAsync so frames have somewhere to render;
        // onPrepared is called when preparation completes.
        player.setDisplay(holder);
        //异步准备播放
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    //SurfaceHolder被销毁的时候回调
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("Surface Destory:::"  ,"surfaceDestroyed called");
    }
    //视频尺寸变化时回调
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("Video Size Change"  ,"onVideoSizeChanged called");
    }
    //seek操作完成的时候回调
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v("Seek Completion"  ,"onSeekComplete called");
    }
    //MediaPlayer准备好的时候回调
    @Override
    public void onPrepared(MediaPlayer arg0) {
        // The video size is known only once the player is prepared. A video that already fits
        // within 300x250 keeps the layout's size.
        vWidth = arg0.getVideoWidth();
        vHeight = arg0.getVideoHeight();
        if (vWidth > smallWidth|| vHeight > smallHeight) {
            //如果视频的分辨率大于小窗口尺寸，对视频进行缩小
            float wRatio = (float)vWidth/(float)smallWidth;
            float hRatio =  (float)vHeight/(float)smallHeight;
            //选择大的一个进行缩放
            float ratio = Math.max(wRatio,hRatio);
            vWidth = (int)Math.ceil(((float) vWidth / ratio));
            vHeight = (int)Math.ceil(((float) vHeight/ratio));
            //设置surfaceView的布局参数
            surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth,vHeight));
        }
        player.start();
    }
    //播放过程中的各种信息处理
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        // Every case is a no-op, and returning false marks the info as not handled.
        switch (whatInfo) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                //音频和视频交错不符合规范的时候触发
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //缓冲开始的时候触发
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲完成的时候触发
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                //metadata更新的时候触发
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                //video开始渲染的时候触发
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                //视频数据太多，解码跟不上，导致视频帧丢失
                break;
        }
        return false;
    }
    //在播放过程中发生了错误的回调,
    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra) {
        Log.v("Play Error:::", "onError called");
        //根据错误输出错误信息
        switch (whatError) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                break;
        }

        // Returning false means the error is not handled, so MediaPlayer then calls onCompletion.
        return false;
    }
    //播放完成之后回调
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("Play Over:::", "onComletion called");
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        player.release();
        super.onDestroy();
    }
}
