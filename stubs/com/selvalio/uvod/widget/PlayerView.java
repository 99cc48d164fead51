// Stand-in for the playback SDK's player view. The player (decoder and renderer) is not available here:
// a plain, empty view that keeps the address and settings it is given. Starting it makes no player;
// it reports EVENT_PLAY_ERROR (the stream can't be played) to its callback on the main looper.
package com.selvalio.uvod.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.selvalio.uvod.internal.MediaInfo;
import com.selvalio.uvod.widget.v2.UVideoView;

public class PlayerView extends FrameLayout {
    /** A running player; there is none without a decoder. */
    public interface MediaPlayer {
        MediaInfo getMediaInfo();

        void stop();

        void release();

        void setVolume(float leftVolume, float rightVolume);
    }

    public MediaController mediaController;
    public MediaPlayer mediaPlayer;
    public SurfaceView renderView;
    public UVideoView.Callback eventCallback;
    public Uri uri;
    public String subscribeId;
    public String rkey;
    public String xkey;
    public int readFrameTimeout;
    public int prepareTimeout;
    public int startOffset;
    public int decoder;
    public int currentState;
    public int targetState;
    private final int playerType;
    private int ratio;

    public PlayerView(Context context) {
        this(context, 0);
    }

    /** playerType: 2 for normal play, 1 for live. */
    public PlayerView(Context context, int playerType) {
        super(context);
        this.playerType = playerType;
    }

    public void attachMediaController() {
        if (mediaController != null) {
            mediaController.setAnchorView(this);
        }
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void resumePlayback() {
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventCallback != null) {
                    eventCallback.onEvent(UVideoView.Callback.EVENT_PLAY_ERROR, "no player for " + uri);
                }
            }
        });
    }

    public void pause() {
    }

    public void stopPlayer(boolean clearTargetState) {
        if (clearTargetState) {
            targetState = 0;
        }
    }

    public void releaseWithoutStop() {
    }

    public int getDuration() {
        return -1;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void seekTo(int msec) {
        startOffset = msec;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public boolean isInPlaybackState() {
        return false;
    }

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }
}
