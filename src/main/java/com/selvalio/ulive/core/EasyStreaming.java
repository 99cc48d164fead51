/*
 * Drives a live audio/video push session. prepare builds an AVOptions set from the
 * UStreamingProfile and passes it through OptionsAdapter and AVOptionsHelper. It then creates and
 * prepares a VideoStreamer and an AudioStreamer, and starts an RtmpPublisher worker thread whose
 * handler reports back through the RtmpPublisher.Listener callbacks below. The int state, the
 * streamers and the publisher are shared and guarded by lock, and destroy2 tears them down and
 * returns to STATE_IDLE so prepare can run again. State and error events reach the
 * UStreamStateListener only by being posted to MainThreadDispatcher.
 */
package com.selvalio.ulive.core;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.selvalio.ulive.UCameraSessionListener;
import com.selvalio.ulive.UStreamStateListener;
import com.selvalio.ulive.UStreamingProfile;
import com.selvalio.ulive.adapter.OptionsAdapter;
import com.selvalio.ulive.common.Logger;
import com.selvalio.ulive.helper.AVOptionsHelper;
import com.selvalio.ulive.packets.rtmp.RtmpClient;
import com.selvalio.ulive.packets.rtmp.RtmpFrameSink;
import com.selvalio.ulive.packets.rtmp.RtmpPublisher;

public final class EasyStreaming implements RtmpPublisher.Listener {

    static final String TAG = "UEasyStreaming";

    /**
     * The two streamers and the publisher are replaced by prepare and released and nulled by
     * destroy2, both under lock; the getters below check them for null under the same lock.
     */
    VideoStreamer       videoEnv;
    AudioStreamer       audioEnv;
    RtmpPublisher       rtmpPublisher;
    /**
     * Set by a successful prepare to a RtmpSenderBridge that forwards frames into the publisher's
     * work queue.
     */
    RtmpFrameSink       networkListener;
    /**
     * notifyStateChanged and notifyError drop events while streamStateListener is null, and
     * cameraListener is only copied into a VideoStreamer at the moment prepare creates it.
     */
    UStreamStateListener streamStateListener;
    UCameraSessionListener cameraListener;

    private                 boolean           initialized  = false;
    /**
     * Guards state, the streamers and the publisher; prepare holds it across the whole setup, so
     * the getters wait until prepare returns.
     */
    final                   Object            lock         = new Object();
    UStreamingProfile profile;
    AVOptions         avOptions    = new AVOptions();

    public static final  int STATE_IDLE       = 101;
    public static final  int STATE_PREPARED   = 106;
    public static final  int STATE_RECORDING  = 104;
    public static final  int STATE_RECORDED   = 105;
    public static final  int STATE_PREVIEWING = 102;
    public static final  int STATE_PREVIEWED  = 103;
    /**
     * Starts as STATE_IDLE; the constants are not numbered in lifecycle order, so compare states
     * only for equality.
     */
    int state            = 101;

    public EasyStreaming() {
        // Obtains the dispatcher singleton at construction, before any event can be posted through
        // it.
        MainThreadDispatcher.getInstance();
    }

    /**
     * Returns true only when called in STATE_IDLE and both streamers prepare; in any other state
     * the call is logged and ignored with no event, and on success the state becomes
     * STATE_PREPARED and avOptions.done is set.
     */
    public final boolean prepare(UStreamingProfile profile) {
        boolean result = false;
        synchronized (this.lock) {
            if (this.state != STATE_IDLE) {
                Logger.d(TAG, "lifecycle->streaming->prepare-> not in idle state, ignore, current state = " + stateName());
                result = false;
            } else {
                // PREPARING is posted before any option is read, so listeners see it even when
                // preparation then fails.
                EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.PREPARING.details("start init audio and video streaming env."), null);
                this.profile = profile;
                avOptions.filterMode = profile.getFilterProfile().getFilterMode();

                avOptions.mediacodecAACProfile = 2;
                avOptions.mediacodecAACSampleRate = profile.getAudioProfile().getSamplerate();
                avOptions.mediacodecAACChannelCount = profile.getAudioProfile().getChannels();
                avOptions.mediacodecAACBitRate = profile.getAudioProfile().getBitrate();
                avOptions.mediacodecAACMaxInputSize = 8820;

                avOptions.audioBufferQueueNum = 5;
                avOptions.audioRecoderFormat = AudioFormat.ENCODING_PCM_16BIT;
                // Any channel count other than 1, including 0 or more than 2, selects stereo
                // capture.
                if (profile.getAudioProfile().getChannels() == 1) {
                    avOptions.audioRecoderChannelConfig = AudioFormat.CHANNEL_IN_MONO;
                } else {
                    avOptions.audioRecoderChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
                }
                // The slice is one tenth of the sample rate and the buffer twice that; at 44100 Hz
                // this gives 4410 and 8820, the same as the fixed mediacodecAACMaxInputSize above.
                avOptions.audioRecoderSliceSize = avOptions.mediacodecAACSampleRate / 10;
                avOptions.audioRecoderBufferSize = avOptions.audioRecoderSliceSize * 2;
                avOptions.audioRecoderSource = MediaRecorder.AudioSource.DEFAULT;
                avOptions.audioRecoderSampleRate = avOptions.mediacodecAACSampleRate;

                avOptions.renderingMode = profile.getFilterProfile().getRenderingMode();

                avOptions.mediacodecAVCBitRate = profile.getVideoProfile().getBitrate();
                avOptions.videoBufferQueueNum = profile.getCameraProfile().getVideoBufferQueueNum();

                avOptions.mediacodecAVCIFrameInterval = profile.getVideoProfile().getIFrameInterval();

                avOptions.senderQueueLength = 150;

                avOptions.videoCaptureOrientation = profile.getVideoProfile().getCaptureOrientation();
                avOptions.isFrontCameraNeedFlip = profile.getCameraProfile().isFrontCameraFlip();
                avOptions.printDetailMsg = false;

                Logger.d(TAG, "lifecycle->AVOptions->before ucloud adapter->" + avOptions.toString());
                // The adapter's return value replaces the field, so the helper calls below and the
                // streamers work on the adapted object, not the one filled in above.
                this.avOptions = OptionsAdapter.adapt(avOptions);
                Logger.d(TAG, "lifecycle->AVOptions->after ucloud adapter->" + avOptions.toString());

                // Each helper mutates avOptions in place; the final log after applyProfile shows
                // the values the streamers and RtmpClient receive.
                AVOptionsHelper.adjustOptions(avOptions);

                AVOptionsHelper.adjustEncoderOptions(avOptions);

                AVOptionsHelper.applyProfile(avOptions, profile);
                Logger.d(TAG, "lifecycle->AVOptions->final->" + avOptions.toString());

                // Streamers left from an earlier call, including a failed one, are released before
                // new ones are built.
                if (videoEnv != null) videoEnv.destroy();
                if (audioEnv != null) audioEnv.destroy();
                // The video streamer gets a Handler on the main looper; cameraListener must
                // already be set at this point, since it is copied only here.
                videoEnv = new VideoStreamer(avOptions, new Handler(Looper.getMainLooper()));
                if(cameraListener != null) videoEnv.cameraSessionListener=cameraListener;
                audioEnv = new AudioStreamer(avOptions);
                // If video or audio fails, the state stays STATE_IDLE, so prepare can be called
                // again, but the streamers created here are kept until destroy2 or the next prepare.
                if (!videoEnv.prepare(profile)) {
                    // A video failure skips the audio prepare entirely, so at most one error event
                    // is posted per call.
                    EasyStreaming.this.notifyError(UStreamStateListener.Error.VIDEO_PREPARE_FAILED.details("sorry, video streaming env prepare failed."), null);
                    Logger.d(TAG, avOptions.toString());
                } else if (!audioEnv.prepare()) {
                    EasyStreaming.this.notifyError(UStreamStateListener.Error.AUDIO_PREPARE_FAILED.details("sorry, audio streaming env prepare failed."), null);
                    Logger.d(TAG, avOptions.toString());
                } else {
                    // The publisher is created only after both streamers succeed, so a failed
                    // prepare leaves rtmpPublisher and networkListener as they were.
                    this.rtmpPublisher = new RtmpPublisher();
                    RtmpPublisher publisher = this.rtmpPublisher;
                    AVOptions options = avOptions;
                    // start the publisher's worker thread and its handler
                    synchronized (publisher.lock) {
                        publisher.workThread = new HandlerThread("RtmpPublisher-WorkHandlerThread");
                        publisher.workThread.start();
                        // The queue length is senderQueueLength (150 unless the adapter or helpers
                        // changed it), and the RtmpClient is built from the final options;
                        // building under publisher.lock matches RtmpSenderBridge, which reads
                        // workHandler under the same lock.
                        publisher.workHandler = new RtmpPublisher.WorkHandler(options.senderQueueLength,
                                new RtmpClient(options), publisher.workThread.getLooper());
                    }
                    RtmpPublisher listenedPublisher = this.rtmpPublisher;
                    synchronized (listenedPublisher.lock) {
                        // Registers this object for the onConnected, onFrameWritten, onFrameSent
                        // and onQueueFull callbacks from the work handler.
                        listenedPublisher.workHandler.setListener(this);
                    }
                    this.networkListener = new RtmpSenderBridge(this);
                    EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.PREPARED.details("audio and video streaming env prepare succeed."), null);
                    setState(STATE_PREPARED);
                    avOptions.done = true;
                    Logger.d(TAG, "lifecycle->config->" + avOptions.toString());
                    result = true;
                }
            }
        }
        return result;
    }



    public final boolean isStreaming(){
        // Reads state without taking lock; true for STATE_RECORDING or STATE_RECORDED.
        return state== STATE_RECORDED || state== STATE_RECORDING;
    }

    /**
     * Can be called in any state and repeatedly, since each part is released only when non-null.
     */
    public final void destroy2() {
        synchronized (this.lock) {
            if (rtmpPublisher != null) {
                RtmpPublisher publisher = rtmpPublisher;
                synchronized (publisher.lock) {
                    // Pending messages are removed before the looper quits, so frames still queued
                    // are discarded rather than sent.
                    publisher.workHandler.removeCallbacksAndMessages(null);
                    publisher.workThread.quit();
                }
                rtmpPublisher = null;
            }
            if (videoEnv != null) {
                videoEnv.destroy();
                videoEnv = null;
            }
            if (audioEnv != null) {
                audioEnv.destroy();
                audioEnv = null;
            }
            // Returning to STATE_IDLE is what lets prepare run again.
            setState(STATE_IDLE);
            Logger.d(TAG, "EasyStreaming,destroy()");
        }
    }

    /**
     * Returns null when there is no publisher, that is before a successful prepare or after
     * destroy2.
     */
    public final String getServerInfo() {
        String serverInfo = null;
        synchronized (this.lock) {
            if (rtmpPublisher == null) return null;
            serverInfo = rtmpPublisher.getIpAddress();
        }
        return serverInfo;
    }

    public static String getVersion() {
        return "1.4.2";
    }

    /**
     * Returns 0 when there is no video streamer.
     */
    public final float getVideoFps() {
        float fps = 0.f;
        synchronized (this.lock) {
            if (videoEnv == null) return 0.f;
            fps = videoEnv.getFps();
        }
        return fps;
    }

    /**
     * Returns the publisher's drop ratio, or 0 when there is no publisher.
     */
    public final float getUploadSpeed() {
        float kbits = 0.f;
        synchronized (this.lock) {
            if (rtmpPublisher == null) return 0.f;
            kbits = rtmpPublisher.getDropRatio();
        }
        return kbits;
    }

    /**
     * Returns the publisher's queue fullness; it is sent as the extra value of the NETWORK_BLOCK
     * event.
     */
    private float getNetworkSpeed() {
        float kbits = 0.f;
        synchronized (this.lock) {
            if (rtmpPublisher == null) return 0.f;
            kbits = rtmpPublisher.getQueueFullness();
        }
        return kbits;
    }

    /**
     * Returns the number of frames buffered in the publisher, or 0 with no publisher.
     */
    public final int getPendingPackets() {
        int pendingPackets = 0;
        synchronized (this.lock) {
            if (rtmpPublisher == null) return 0;
            pendingPackets = rtmpPublisher.getBufferedCount();
        }
        return pendingPackets;
    }

    @Override
    public final void onConnected(int code) {
        // Code 0 posts CONNECTED then START and moves to STATE_RECORDED; any other code posts
        // IOERROR with extra -1001 then STOP and leaves the state unchanged.
        if (code == 0) {
            EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.CONNECTED.details("connect server succeed."), null);
            EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.START.details("streaming start."), null);
            setState(STATE_RECORDED);
        } else {
            EasyStreaming.this.notifyError(UStreamStateListener.Error.IOERROR.details("connect server failed."), -1001);
            EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.STOP.details("streaming stop."), null);
        }
    }

    @Override
    public final void onFrameWritten() {
        // Reported as a send failure with extra -1002 followed by STOP; the state is not changed
        // here.
        EasyStreaming.this.notifyError(UStreamStateListener.Error.IOERROR.details("send data to server failed."), -1002);
        EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.STOP.details("streaming stop."), null);
    }

    @Override
    public final void onFrameSent(int code) {
        // Code 0 reports a successful stop; any other code posts IOERROR with -1003 and no STOP
        // event.
        if (code == 0) {
            EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.STOP.details("streaming stop successed."), null);
        } else {
            EasyStreaming.this.notifyError(UStreamStateListener.Error.IOERROR.details("streaming stop failed."), -1003);
        }
    }

    @Override
    public final void onQueueFull() {
        // getNetworkSpeed takes lock, so this waits while another thread holds it, for example
        // during prepare or destroy2.
        EasyStreaming.this.notifyStateChanged(UStreamStateListener.State.NETWORK_BLOCK.details("network block."), getNetworkSpeed());
    }

    void setState(int newState) {
        synchronized (this.lock) {
            // Assigns under lock; the result is newState in every case.
            this.state = this.state == newState ? this.state : newState;
        }
    }

    /**
     * Reads state without lock; any value other than the six constants gives "unknown".
     */
    String stateName() {
        String name = "unknown";
        switch (state) {
            case STATE_IDLE:
                name = "STATE_IDLE";
                break;
            case STATE_PREVIEWING:
                name = "STATE_PREVIEWING";
                break;
            case STATE_PREVIEWED:
                name = "STATE_PREVIEWED";
                break;
            case STATE_RECORDING:
                name = "STATE_RECORDING";
                break;
            case STATE_RECORDED:
                name = "STATE_RECORDED";
                break;
            case STATE_PREPARED:
                name = "STATE_PREPARED";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Events are posted rather than delivered inline, so the listener captured here runs later
     * through MainThreadDispatcher, after the caller has returned and released lock.
     */
    void notifyStateChanged(UStreamStateListener.State state, Object extra) {
        if (streamStateListener != null) {
            MainThreadDispatcher.getInstance().post(new StateEvent(streamStateListener, state, extra));
        }
    }

    /**
     * Like notifyStateChanged, this does nothing without a listener; extra carries the numeric
     * code, such as -1001, or null.
     */
    void notifyError(UStreamStateListener.Error err, Object extra) {
        if (streamStateListener != null) {
            MainThreadDispatcher.getInstance().post(new ErrorEvent(streamStateListener, err, extra));
        }
    }
}
