/*
 * Stand-in for NiceVideoPlayer's manager (com.xiao.nicevideoplayer, not on Maven Central):
 * knows the player that plays now, so that starting another or leaving the screen stops it.
 * The stand-in player has no full-screen or small-window mode, so back is never taken.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mCurrent;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mCurrent != player) {
            releaseNiceVideoPlayer();
            mCurrent = player;
        }
    }

    /** true when back left a full-screen or small-window player: never with this stand-in */
    public boolean onBackPressd() {
        return false;
    }

    public void releaseNiceVideoPlayer() {
        if (mCurrent != null) {
            mCurrent.release();
            mCurrent = null;
        }
    }
}
