/*
 * Embeds a PlayerView child in a FrameLayout and decides, from the path's prefix and the play
 * type, whether to fetch per-definition video details from the cloud first or to play the path
 * directly. Either route ends in startPlayback, which discards the current child, builds a fresh
 * PlayerView, copies the stored decoder, ratio, offset, timeouts, subscribe id and keys into it,
 * and starts it. Definition and decoder switches read the current position, stop the player and
 * restart through the same method. Player events pass through an inner forwarder that handles
 * repeat mode before they reach the registered callback.
 */
package com.selvalio.uvod.widget.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.selvalio.uvod.api.UVideoDefinition;
import com.selvalio.uvod.api.UVideoDrmInfo;
import com.selvalio.uvod.api.UVideoInfo;
import com.selvalio.uvod.common.AppLog;
import com.selvalio.uvod.internal.MediaInfo;
import com.selvalio.uvod.internal.drm.DrmKeyStore;
import com.selvalio.uvod.widget.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 云点播视频播放组件
 */
public class UVideoView extends FrameLayout {
    public static final String TAG = "UVideoView";

    /**
     * 画面比例，充满父容器
     */
    public static final int VIDEO_RATIO_FIT_PARENT = 0;
    /**
     * 画面比例，宽高等于视频宽高
     */
    public static final int VIDEO_RATIO_WRAP_CONTENT = 1;
    /**
     * 画面比例，宽度等于父容器宽度
     */
    public static final int VIDEO_RATIO_FILL_PARENT = 2;
    /**
     * 画面比例，与父容器大小一致
     */
    public static final int VIDEO_RATIO_MATCH_PARENT = 3;
    /**
     * 画面比例，16:9 宽度充满父容器
     */
    public static final int VIDEO_RATIO_16_9_FIT_PARENT = 4;
    /**
     * 画面比例，4:3 宽度充满父容器
     */
    public static final int VIDEO_RATIO_4_3_FIT_PARENT = 5;

    /**
     * 视频解码，硬解
     */
    public static final int DECODER_VOD_HW = 0;
    /**
     * 视频解码，软解
     */
    public static final int DECODER_VOD_SW = 1;

    /**
     * Paths starting with one of these exact strings skip the cloud lookup in setVideoPath; the
     * check is case-sensitive, so only the all-lower and all-upper spellings match.
     */
    private static final String[] streamPrefixes = {"file", "FILE", "rtmp", "RTMP"};
    private PlayerView playerView;
    private Callback callback;
    /**
     * Installed as the event callback of every PlayerView that startPlayback builds, so events
     * reach the registered callback only through it.
     */
    private EventForwarder eventForwarder = new EventForwarder();

    private PlayMode playMode = PlayMode.NORMAL;
    private PlayType playType = PlayType.NORMAL;

    /**
     * Rewritten by startPlayback to the URL actually played, so repeat and decoder switches replay
     * the last chosen definition rather than the path first passed in.
     */
    Uri videoUri;
    int decoderType = DECODER_VOD_SW;
    int ratio = VIDEO_RATIO_FIT_PARENT;
    UVideoInfo videoInfo;
    /**
     * Start position handed to the next startPlayback; stopPlayback(true) and a completion event
     * reset it to 0, and definition or decoder switches set it to the current position.
     */
    int historyOffset = 0; // ms
    /**
     * One list instance, cleared and refilled by buildDefinitions and cleared by
     * stopPlayback(true), so a list obtained from getDefinitions changes with later calls.
     */
    private List definitions = new ArrayList(4);
    /**
     * Both timeouts are in milliseconds, default 10 000, and are copied into each new PlayerView
     * by startPlayback.
     */
    private int prepareTimeout = 10 * 1000;
    private int readframeTimeout = 10 * 1000;
    /**
     * Set to HD on every fallback path, and to the server's default definition when loaded details
     * provide one.
     */
    DefinitionType defaultDefinition = DefinitionType.HD;
    private String subscribeId;
    /**
     * Filled only when loaded video details have DRM turned on; startPlayback copies both into the
     * player, and they stay null otherwise.
     */
    private String rkey;
    private String xkey;

    /**
     * Each constructor adds an initial PlayerView so the delegating methods have a target before
     * any playback; startPlayback later replaces it.
     */
    public UVideoView(Context cxt) {
        super(cxt);
        initPlayerView(cxt);
    }

    public UVideoView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        initPlayerView(cxt);
    }

    public UVideoView(Context cxt, AttributeSet attrs, int defStyleAttr) {
        super(cxt, attrs, defStyleAttr);
        initPlayerView(cxt);
    }

    /**
     * 清晰度类型
     */
    public enum DefinitionType {
        /**
         * index orders the definitions from FHD at 0 to SD at 3; type is the lowercase string
         * compared with server definition types.
         */
        FHD(0, "fhd"),
        SHD(1, "shd"),
        HD(2, "hd"),
        SD(3, "sd");
        String type;
        int index;

        DefinitionType(int index, String type) {
            this.type = type;
            this.index = index;
        }

        /**
         * Compares t with the four type strings ignoring case; anything unmatched, including null,
         * falls back to SD. Example: "HD" gives HD, "4k" gives SD.
         */
        public static DefinitionType find(String t) {
            return FHD.type().equalsIgnoreCase(t) ? FHD :
                    SHD.type().equalsIgnoreCase(t) ? SHD :
                            HD.type().equalsIgnoreCase(t) ? HD :
                                    SD.type().equalsIgnoreCase(t) ? SD : SD;
        }

        public final String type() {
            return type;
        }

        public final int index() {
            return index;
        }
    }

    /**
     * 播放器状态回调
     */
    public interface Callback {
        int EVENT_PLAY_START = 1;
        int EVENT_PLAY_PAUSE = 2;
        int EVENT_PLAY_STOP = 3;
        int EVENT_PLAY_COMPLETION = 4;
        int EVENT_PLAY_ERROR = 5;
        int EVENT_PLAY_DESTORY = 6;
        int EVENT_PLAY_RESUME = 7;
        int EVENT_PLAY_SEEK_COMPLETED = 8;
        int EVENT_PLAY_INFO_BUFFERING_START = 9;
        int EVENT_PLAY_INFO_BUFFERING_END = 10;
        int EVENT_PLAY_TOGGLE_DEFINITION = 11;
        int EVENT_PLAY_INFO_VIDEO_ROTATE_CHANGED = 12;

        /**
         * eventId is one of the EVENT_ constants above; for stops issued by stopPlayback, data is
         * the string "EVENT_PLAY_STOP".
         */
        void onEvent(int eventId, Object data);
    }

    static {
        // Runs once at class load, before any view exists, setting the shared AppLog level to
        // Log.ERROR.
        AppLog.resetLevel(Log.ERROR);
    }

    /**
     * 支持的清晰度列表
     */
    List buildDefinitions(UVideoInfo videoInfo) {
        // Clearing first keeps entries from piling up across videos. With no details or no
        // definitions the list is exactly [HD]; otherwise it follows the server order with one
        // entry per source, so two unknown types both become SD and appear twice.
        definitions.clear();
        if (videoInfo == null) {
            definitions.add(DefinitionType.HD);
        } else {
            List<UVideoDefinition> sources = videoInfo.getVideoDefinitions();
            if (sources == null || sources.size() == 0) {
                definitions.add(DefinitionType.HD);
                return definitions;
            }
            for (UVideoDefinition videoDefinition : sources) {
                definitions.add(DefinitionType.find(videoDefinition.type));
            }
        }
        return definitions;
    }

    /**
     * Returns the internal list itself, not a copy; it is empty until setVideoPath or the fetch
     * result fills it.
     */
    public List getDefinitions() {
        return definitions;
    }

    /**
     * Placeholder child that fills this view, centered; it has no uri until startPlayback swaps in
     * a configured player.
     */
    private void initPlayerView(Context cxt) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        playerView = new PlayerView(cxt);
        playerView.setLayoutParams(params);
        addView(playerView);
    }

    /**
     * 设置视频播放路径
     *
     * @param path
     */
    public void setVideoPath(String path) {
        videoUri = Uri.parse(path);
        String domain = videoUri.getHost();
        String uri = videoUri.getPath().startsWith(File.separator) ? videoUri.getPath().split(File.separator)[1] : videoUri.getPath();

        boolean notLocalStream = true;
        // A prefix match means the path is a file or RTMP source and is played as given.
        for (String prefix : streamPrefixes) {
            if (path.startsWith(prefix)) {
                notLocalStream = false;
                break;
            }
        }
        boolean isCloud = notLocalStream;
        // Only the NORMAL play type with a non-prefixed path goes to the cloud; the task later
        // calls setVideoInfo or startPlayback on the main thread, so this method returns before
        // playback begins.
        if (isCloud && (playType == PlayType.NORMAL)) {
            new VideoInfoTask(this, domain, uri).execute();
        } else {
            // Direct route: definitions come from any details kept from an earlier load, or are
            // [HD] when there are none.
            buildDefinitions(this.videoInfo);
            defaultDefinition = DefinitionType.HD;
            startPlayback(videoUri.toString(), decoderType, ratio, historyOffset);
        }
    }

    /**
     * 订阅 ID
     *
     * @param subscribeId
     */
    public void setRtmpSubscribe(String subscribeId) {
        // Only stored; copied into the player at the next startPlayback, and skipped there when
        // empty.
        this.subscribeId = subscribeId;
    }

    /**
     * 拼接目标播放地址
     *
     * @param domain
     * @param path
     * @return
     */
    private static String joinUrl(String domain, String path) {
        String gen_domain = domain;
        if (!domain.startsWith("http://")) {
            gen_domain = "http://" + domain;
        }
        path = path.startsWith("/") ? path : "/" + path;
        return gen_domain + path;
    }

    /**
     * 设置视频信息，由 API 服务端回调后获取到的视频详情中，获取清晰度列表，播放指定清晰度
     *
     * @param videoInfo
     */
    public void setVideoInfo(UVideoInfo videoInfo) {
        String vurl = null;
        // Null or failed details leave the stored videoInfo untouched and play the path from
        // setVideoPath, so videoUri must already be set when this runs.
        if (videoInfo == null || !videoInfo.isLoadSuccess()) {
            defaultDefinition = DefinitionType.HD;
            vurl = videoUri.toString();
        } else {
            this.videoInfo = videoInfo;

            UVideoDrmInfo drmVideoInfo = videoInfo.getDrmData();
            if ((drmVideoInfo != null) && drmVideoInfo.isOpen) {
                // The rkey in the received DRM data is overwritten with the key from
                // DrmKeyStore.getInstance() before both keys are copied into this view's fields.
                drmVideoInfo.rkey = DrmKeyStore.getInstance().key;
                String[] kv = {drmVideoInfo.rkey, drmVideoInfo.xkey};
                rkey = kv[0];
                xkey = kv[1];
            }

            vurl = videoUri.toString();
            buildDefinitions(videoInfo);
            // With a server default definition the URL is rebuilt as domain plus that definition's
            // file path; without one the original path plays under HD.
            if (videoInfo.getDefaultDefinition() != null) {
                defaultDefinition = DefinitionType.find(videoInfo.getDefaultDefinition().type);
                vurl = joinUrl(videoInfo.getDomain(), videoInfo.getDefaultDefinition().filePath);
            } else {
                defaultDefinition = DefinitionType.HD;
                vurl = videoUri.toString();
            }
        }
        // Starts from historyOffset, like the direct-playback path.
        startPlayback(vurl, decoderType, ratio, historyOffset);
    }

    public void setMediaController(MediaController controller) {
        if (playerView != null) {
            // The controller is attached only to the current player view, which the next
            // startPlayback replaces.
            if (playerView.mediaController != null)
                playerView.mediaController.hide();
            playerView.mediaController = controller;
            playerView.attachMediaController();
        }
    }

    /**
     * 释放 MediaPlayer 播放器，停止声音播放
     *
     * @param cleartargetstate
     */
    public void release(boolean cleartargetstate) {
        // cleartargetstate goes straight to PlayerView.stopPlayer; suspend is the same call with
        // false.
        if (playerView != null)
            playerView.stopPlayer(cleartargetstate);
    }

    /**
     * 开始播放
     */
    public void start() {
        if (playerView != null)
            playerView.start();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (playerView != null)
            playerView.pause();
    }

    /**
     * 停止 MediaPlayer 播放器，保留声音播放
     */
    public void suspend() {
        if (playerView != null)
            playerView.stopPlayer(false);
    }

    public void resume() {
        if (playerView != null)
            playerView.resumePlayback();
    }

    /**
     * These delegating methods return 0, false or -1 when there is no player view instead of
     * throwing.
     */
    public int getDuration() {
        return playerView != null ? playerView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (playerView != null)
            playerView.seekTo(msec);
    }

    public boolean isPlaying() {
        return playerView != null ? playerView.isPlaying() : false;
    }

    public int getBufferPercentage() {
        return playerView != null ? playerView.getBufferPercentage() : 0;
    }

    public boolean isInPlaybackState() {
        return playerView != null ? playerView.isInPlaybackState() : false;
    }

    public boolean canPause() {
        return playerView != null ? playerView.canPause() : false;
    }

    public boolean canSeekBackward() {
        return playerView != null ? playerView.canSeekBackward() : false;
    }

    public boolean canSeekForward() {
        return playerView != null ? playerView.canSeekForward() : false;
    }

    public int getAudioSessionId() {
        return playerView != null ? playerView.getAudioSessionId() : -1;
    }

    /**
     * 释放 MediaPlayer 播放器，保留最后一帧画面，停止音频播放
     */
    public void releaseWithoutStop() {
        if (playerView != null)
            playerView.releaseWithoutStop();
    }

    /**
     * 获取播放器的媒体信息，如 video ,audio 格式等
     *
     * @return
     */
    public MediaInfo getMediaInfo() {
        // Returns null when there is no player view or no media player.
        return playerView != null && playerView.mediaPlayer != null ? playerView.mediaPlayer.getMediaInfo() : null;
    }

    /**
     * 设置画面显示比例
     *
     * @param ratio
     */
    public void setRatio(int ratio) {
        // Stored so every later startPlayback reuses it, and applied at once to the current player
        // view.
        this.ratio = ratio;
        if (playerView != null)
            playerView.setRatio(ratio);
    }

    /**
     * 设置历史播放位置
     *
     * @param offset
     */
    public void setHistoryOffset(int offset) {
        // Takes effect only at the next startPlayback, not on a player already running.
        this.historyOffset = offset;
    }

    /**
     * Only one callback is kept; a later call replaces it, and null stops forwarding.
     */
    public void registerCallback(Callback cb) {
        callback = cb;
    }

    public int getRatio() {
        int ratio = VIDEO_RATIO_FIT_PARENT;
        return ratio;
    }

    /**
     * No range check here, unlike toggleDecoder; the value is used at the next start.
     */
    public void setDecoder(int decoder) {
        this.decoderType = decoder;
    }

    public int getDecoder() {
        return decoderType;
    }

    /**
     * Every start builds a new player: all children are removed and playerView is nulled, so the
     * null check below always passes and the old view with its renderer and controller settings is
     * dropped. NORMAL builds PlayerView with 2 and LIVE with 1. Stored settings and keys are then
     * copied in, the uri is set, and the player is resumed and started with the forwarder as its
     * callback.
     */
    final void startPlayback(String vpath, int vdecoder, int vratio, int offset) {
        videoUri = Uri.parse(vpath);
        removeAllViews();
        playerView = null;
        if (playerView == null) {
            if (playType != null) {
                switch (playType) {
                    case NORMAL:
                        playerView = new PlayerView(getContext(), 2);
                        break;
                    case LIVE:
                        playerView = new PlayerView(getContext(), 1);
                        break;
                }
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            playerView.setLayoutParams(params);
            addView(playerView);
        }
        // A null or empty subscribe id leaves the new player's own value in place.
        if (!TextUtils.isEmpty(subscribeId)) {
            playerView.subscribeId = subscribeId;
        }
        playerView.readFrameTimeout = readframeTimeout;
        playerView.prepareTimeout = prepareTimeout;
        playerView.rkey = rkey;
        playerView.xkey = xkey;
        // Offset in milliseconds where the new player starts; callers pass historyOffset, so a
        // completed or fully stopped video starts from 0.
        playerView.startOffset = offset;
        playerView.decoder = vdecoder;
        playerView.setRatio(vratio);
        playerView.uri = Uri.parse(vpath);
        playerView.resumePlayback();
        playerView.requestLayout();
        playerView.invalidate();
        playerView.eventCallback = eventForwarder;
        playerView.start();
    }

    public void setPrepareTimeout(int timeout) {
        prepareTimeout = timeout;
    }

    public void setReadframeTimeout(int timeout) {
        this.readframeTimeout = timeout;
    }

    /**
     * Handles every event from the current player view and then passes each one on to the
     * registered callback.
     */
    final class EventForwarder implements Callback {
        private UVideoView _this = UVideoView.this;

        @Override
        public final void onEvent(int eventId, Object extra) {
            switch (eventId) {
                case EVENT_PLAY_COMPLETION:
                    // Completion resets the offset so the next start begins at 0. In REPEAT mode
                    // the video restarts at once from videoUri; stopPlayback(false) keeps the
                    // definitions and details, and when a media player exists its STOP event goes
                    // through this same forwarder, so the callback sees STOP before COMPLETION.
                    _this.historyOffset = 0;
                    if (playMode == PlayMode.REPEAT) {
                        stopPlayback(false);
                        startPlayback(videoUri.toString(), decoderType, ratio, historyOffset);
                    }
                    break;
            }
            if (_this.callback != null)
                _this.callback.onEvent(eventId, extra);
        }
    }

    public void stopPlayback() {
        stopPlayback(true);
    }

    /**
     * With tryPauseContainer true the offset, definitions and loaded details are also dropped, so
     * the next play starts fresh; false keeps them for an immediate restart. The view stays in
     * place; only the media player is stopped, released and nulled, both states reset to 0 and a
     * STOP event sent, all skipped when no media player exists.
     */
    public void stopPlayback(boolean tryPauseContainer) {
        if (tryPauseContainer) {
            historyOffset = 0;
            if (definitions != null) {
                definitions.clear();
            }
            videoInfo = null;
        }
        if (playerView != null) {
            if (playerView.mediaPlayer != null) {
                playerView.mediaPlayer.stop();
                playerView.mediaPlayer.release();
                playerView.mediaPlayer = null;
                playerView.currentState = 0;
                playerView.targetState = 0;
                if (playerView.eventCallback != null) {
                    playerView.eventCallback.onEvent(Callback.EVENT_PLAY_STOP, "EVENT_PLAY_STOP");
                }
            }
        }
    }

    /**
     * Empty body: this view does no handling of its own on configuration changes, and the
     * superclass implementation is not called.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Applies only while a media player exists; the volume is not stored in this view.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (playerView != null) {
            if (playerView.mediaPlayer != null)
                playerView.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 切换清晰度
     *
     * @param type {@link DefinitionType}
     */
    public void toggleDefinition(DefinitionType type) {
        // With loaded details the wanted definition is found by enum name against each source
        // type, ignoring case, and played from domain plus file path; an absent type throws
        // IllegalStateException before anything is stopped. Without details the current videoUri
        // is replayed.
        String vpath = null;
        if (videoInfo != null) {
            List<UVideoDefinition> list = videoInfo.getVideoDefinitions();
            UVideoDefinition definition = null;
            for (UVideoDefinition vd : list) {
                if (type.name().equalsIgnoreCase(vd.type)) {
                    definition = vd;
                    break;
                }
            }
            if (definition != null) {
                String domain = videoInfo.getDomain();
                vpath = joinUrl(domain, definition.filePath);
            } else
                throw new IllegalStateException("toggle definition failure, " + type.name() + " not found.");
        } else {
            vpath = videoUri.toString();
        }

        // The position is read before stopping, so playback resumes where it was; when not in a
        // playback state the stored historyOffset is used instead.
        if (playerView.isInPlaybackState()) {
            historyOffset = playerView.getCurrentPosition();
            stopPlayback(false);
        }
        startPlayback(vpath, decoderType, ratio, historyOffset);
    }

    /**
     * 切换解码器
     *
     * @param type
     */
    public void toggleDecoder(int type) {
        // Values other than the two decoder constants are ignored and nothing restarts.
        if (type != DECODER_VOD_HW && type != DECODER_VOD_SW)
            return;
        decoderType = type;
        // Same read, stop and restart order as toggleDefinition, replaying the current videoUri
        // with the new decoder.
        if (playerView.isInPlaybackState()) {
            this.historyOffset = playerView.getCurrentPosition();
            stopPlayback(false);
        }
        startPlayback(videoUri.toString(), decoderType, ratio, historyOffset);
    }

    public DefinitionType getDefaultDefinition() {
        return defaultDefinition;
    }

    /**
     * 设置播放视频类型
     *
     * @param playType
     */
    public void setPlayType(PlayType playType) {
        // Read by setVideoPath to choose the cloud route and by startPlayback to choose the player
        // mode; it does not change a player already built.
        this.playType = playType;
    }

    public PlayType getPlayType() {
        return playType;
    }

    /**
     * 回放模式
     *
     * @param mode {@link PlayMode}
     */
    public void setPlayMode(PlayMode mode) {
        // Checked only when a completion event arrives, so it can be changed during playback.
        this.playMode = mode;
    }

    public PlayMode getPlayModel() {
        return playMode;
    }

    /**
     * 参考 {@link android.view.SurfaceView#setZOrderOnTop(boolean)}
     *
     * @param onTop
     */
    public void setZOrderOnTop(boolean onTop) {
        // Applies to the renderer of the current player view only; nothing is stored here for
        // later startPlayback calls.
        if (playerView != null) {
            if (playerView.renderView != null)
                playerView.renderView.setZOrderOnTop(onTop);
        }
    }

    /**
     * 参考 {@link android.view.SurfaceView#setZOrderMediaOverlay(boolean)}
     *
     * @param isMediaOverlay
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (playerView != null) {
            if (playerView.renderView != null)
                playerView.renderView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public enum PlayType {
        NORMAL, LIVE
    }

    /**
     * 回放模式
     */
    public enum PlayMode {
        NORMAL, // 顺序播放
        REPEAT // 循环播放
    }

    /**
     * Measuring is left to FrameLayout; this override only logs both measure specs at debug level.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.debug("Aspect_VideoView", "onMeasure(" + MeasureSpec.toString(widthMeasureSpec) + ", "
                + MeasureSpec.toString(heightMeasureSpec) + ")");
    }

}
