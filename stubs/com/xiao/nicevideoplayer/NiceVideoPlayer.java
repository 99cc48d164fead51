/*
 * Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not on Maven Central), a video player
 * view: a device/renderer that is not rebuilt here. It keeps the address given to setUp, shows
 * its controller (poster, title, play button) and, when play is tapped, hands the address to
 * Android's own VideoView. The IJK/native player choice is kept but not acted on.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_IJK = 111;

    private int mPlayerType = TYPE_IJK;
    private String mUrl;
    private Map<String, String> mHeaders;
    private NiceVideoPlayerController mController;
    private VideoView mVideoView;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void start() {
        if (mUrl == null || mVideoView != null) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mVideoView = new VideoView(getContext());
        addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        mVideoView.setVideoURI(Uri.parse(mUrl), mHeaders);
        mVideoView.start();
    }

    void release() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            removeView(mVideoView);
            mVideoView = null;
        }
        if (mController != null) {
            mController.reset();
        }
    }
}
