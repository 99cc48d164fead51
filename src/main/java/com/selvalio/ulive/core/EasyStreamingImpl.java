/*
 * Implements the public streaming API on top of an internal EasyStreaming controller, which owns
 * the video core, audio core, RTMP sender and a numeric state. Preview, filter and camera calls go
 * straight to the controller after state checks. A start request is queued on a handler bound to
 * the constructing thread. There the stream URL is parsed into a host and an RTMP address, and a
 * ConnectTask goes to a worker HandlerThread. That task signs and verifies the host, then starts
 * the video core, sender and audio core under the controller's syncLock. Controller events reach
 * the internal listeners, which drive the session manager, post a report task and forward to any
 * user listeners.
 */
package com.selvalio.ulive.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selvalio.ulive.UCameraSessionListener;
import com.selvalio.ulive.UEasyStreaming;
import com.selvalio.ulive.UNetworkListener;
import com.selvalio.ulive.UScreenShotListener;
import com.selvalio.ulive.USize;
import com.selvalio.ulive.UStreamStateListener;
import com.selvalio.ulive.UStreamingContext;
import com.selvalio.ulive.UStreamingProfile;
import com.selvalio.ulive.common.Logger;
import com.selvalio.ulive.common.util.DeviceUtils;
import com.selvalio.ulive.common.util.DigestUtil;
import com.selvalio.ulive.common.util.StringUtil;
import com.selvalio.ulive.common.util.SystemUtil;
import com.selvalio.ulive.core.audio.AudioFilterCore;
import com.selvalio.ulive.core.video.VideoCpuCore;
import com.selvalio.ulive.core.video.VideoGpuCore;
import com.selvalio.ulive.filter.UAudioCPUFilter;
import com.selvalio.ulive.filter.UVideoCPUFilter;
import com.selvalio.ulive.filter.UVideoGPUFilter;
import com.selvalio.ulive.service.DefaultSessionManager;
import com.selvalio.ulive.service.ReportInfo;
import com.selvalio.ulive.service.ReportRequest;
import com.selvalio.ulive.service.SessionManager;
import com.selvalio.ulive.service.VerifyRequest;
import com.selvalio.ulive.service.VerifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EasyStreamingImpl implements Handler.Callback, UEasyStreaming {
    static final String TAG = UEasyStreaming.class.getSimpleName();
    static final Pattern rtmpUrlPattern = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");

    /**
     * Set by verifyAndStart once verification does not reject, and cleared at the top of
     * stopRecording; the RECONNECT network event restarts streaming only while it is true.
     */
    private boolean recording = false;

    /**
     * Kept by prepare so the start handler can read the stream URL; ReportTask also reads it.
     */
    UStreamingProfile streamingProfile;

    /**
     * Installed into the controller by the constructor; it runs session-manager and report side
     * effects before forwarding each event to streamStateListener.
     */
    UStreamStateListener internalStateListener = new InternalStateListener(this);

    UStreamStateListener streamStateListener;

    UCameraSessionListener cameraSessionListener;

    private UNetworkListener networkListener;

    private UCameraSessionListener internalCameraListener = new InternalCameraListener(this);

    /**
     * Uses the looper of the thread that constructs this object, so that thread needs a Looper.
     * Start requests (what 1), network events (what 0) and stream errors (what 2) all run here,
     * and the same handler is passed to the session manager.
     */
    private Handler handler = new EventHandler(Looper.myLooper());

    /**
     * Runs ConnectTask and ReportTask, which make blocking network requests, so they stay off the
     * handler thread.
     */
    private HandlerThread handlerThread = new HandlerThread("EasyStreamingImpl:Handle", -16);

    private EasyStreaming controller;

    Handler workHandler;

    SessionManager sessionManager;

    /**
     * The worker thread is started before its looper is read for workHandler, and the controller
     * gets the internal listeners before any prepare call can raise events through them.
     */
    public EasyStreamingImpl() {
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), this);
        controller = new EasyStreaming();
        controller.streamStateListener = internalStateListener;
        controller.cameraListener = internalCameraListener;
        sessionManager = new DefaultSessionManager(UStreamingContext.appContext, handler);
        sessionManager.register();
    }

    @Override
    public boolean prepare(UStreamingProfile streamingProfile) {
        this.streamingProfile = streamingProfile;
        // The profile is stored even when the controller's prepare fails, so a later start still
        // finds a profile to parse.
        return controller.prepare(streamingProfile);
    }

    @Override
    public void updatePreview(int visualWidth, int visualHeight) {
        // The render core is resized only in state 103; every other state just logs the state
        // name.
        if (controller.state != 103) {
            Logger.e(EasyStreaming.TAG,
                    "lifecycle->streaming->updatePreview->not in previewed state, ignore, current state = " + controller.getStateName());
        } else {
            controller.videoCore.renderCore.updatePreview(visualWidth, visualHeight);
            Logger.d(EasyStreaming.TAG, "EasyStreaming,updatePreview()");
        }
    }

    @Override
    public String getServerIPAddress() {
        return controller.getServerInfo();
    }

    @Override
    public void restart() {
        // Any pending start message is removed first, so repeated calls collapse into one start
        // attempt five seconds after the last call.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Callback for workHandler; posted Runnables such as ConnectTask and ReportTask run without
     * reaching it, and returning false leaves other messages to the default no-op handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Carries the host and the rebuilt RTMP address from the start handler to the worker thread,
     * where verifyAndStart runs.
     */
    private final class ConnectTask implements Runnable {

        String host;

        String rtmpUrl;

        public ConnectTask(String host, String rtmpUrl) {
            this.host = host;
            this.rtmpUrl = rtmpUrl;
        }

        @Override
        public void run() {
            verifyAndStart(host, rtmpUrl);

        }
    }

    /**
     * Runs on the worker thread. It signs the host with the secret key and the current epoch in
     * seconds, then calls the verify service. A null result, which comes from a thrown exception,
     * is treated like success. A rejection posts a SIGNATRUE_FAILED error to the handler thread
     * instead. The return value is true whenever streaming was attempted, even if the controller
     * ignored the request because of its state.
     */
    private boolean verifyAndStart(String host, String rtmpUrl) {
        boolean verifyResult = false;

        VerifyResult result = null;
        try {
            List<String> hosts = new ArrayList<String>();
            hosts.add(host);
            VerifyRequest.getInstance();
            String secretkey = UStreamingContext.secretkey;
            String epoch = "" + (System.currentTimeMillis() / 1000);
            result = VerifyRequest.verify(host, "publish", hosts, "1.4.2", epoch, VerifyResult.sign(host, secretkey, epoch).toLowerCase());
        } catch (Exception e) {
            Logger.e(EasyStreamingImpl.TAG, e.toString());
        }
        // Streaming goes on unless the server explicitly rejected the signature.
        if (result == null || result.success) {
            recording = true;
            // The lock keeps the state check and the start sequence atomic against stopRecording,
            // which takes the same lock.
            synchronized (controller.syncLock) {
                if (controller.state != 103) {
                    Logger.d(EasyStreaming.TAG,
                            "lifecycle->streaming->startRecording-> not in previewed state, ignore, current state = " + controller.getStateName());
                } else {
                    // State 104 is set before the cores start, so a concurrent isRecording or a
                    // second start sees streaming in progress.
                    controller.setState(104);
                    controller.avOptions.streamUrl = controller.streamingProfile.getStreamUrl();
                    controller.avOptions.rtmpUrl = rtmpUrl;
                    // Video and audio both push into the shared dataCollector, and the sender
                    // connects using the stream URL from the profile plus the RTMP address built
                    // by the start handler.
                    boolean videoStarted = controller.videoCore.startStreaming(controller.dataCollector);
                    controller.rtmpSender.connect(controller.avOptions.streamUrl, controller.avOptions.rtmpUrl);
                    boolean audioStarted = controller.audioCore.start(controller.dataCollector);
                    controller.notifyStateChanged(UStreamStateListener.State.CONNECTING.details("start connecting stream server."), null);
                    controller.audioCore.start(controller.dataCollector);
                    Logger.d(EasyStreaming.TAG, "lifecycle->streaming->" + controller.avOptions.toString());
                    // If either core failed to start, the state returns to 103 and one IOERROR is
                    // reported for each core that failed; the sender started above is not touched
                    // here.
                    if (!(audioStarted && videoStarted)) {
                        if (!audioStarted) {
                            controller.setState(103);
                            controller.notifyStreamError(UStreamStateListener.Error.IOERROR.details("start audio error."), null);
                        }
                        if (!videoStarted) {
                            controller.setState(103);
                            controller.notifyStreamError(UStreamStateListener.Error.IOERROR.details("start video error."), null);
                        }
                    }
                }
            }
            verifyResult = true;
        } else {
            // The server message is wrapped into the error text, and the error's int code travels
            // in arg1 so case 2 of EventHandler can turn it back into the enum.
            String msg = "Sorry " + result.message + ", please contact us AE AM.";
            Message message = handler.obtainMessage(2, UStreamStateListener.Error.SIGNATRUE_FAILED.details(msg).enum2Int(), 0, "");
            message.sendToTarget();
            verifyResult = false;
        }

        return verifyResult;
    }

    @Override
    public void startRecording() {
        // Removing pending what-1 messages makes a start during a scheduled restart replace it,
        // with a shorter 300 ms delay.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void stopRecording() {
        // The flag is cleared before the state check, so the RECONNECT restart is suppressed even
        // when the controller was not streaming.
        recording = false;
        synchronized (controller.syncLock) {
            if (!controller.isStreaming()) {
                Logger.w(EasyStreaming.TAG, "lifecycle->streaming->not in recording or recorded state, ignore.");
            } else {
                if (controller.videoCore != null) {
                    controller.videoCore.stopStreaming();
                }
                if (controller.audioCore != null) {
                    controller.audioCore.stop();
                }
                if (controller.rtmpSender != null) {
                    controller.rtmpSender.stop();
                }
                controller.notifyStateChanged(UStreamStateListener.State.STOP.details("streaming stop."), null);
                // The STOP event goes out before the state drops back to 103, so
                // InternalStateListener stops the session manager while the state is still a
                // streaming state.
                controller.setState(103);
                Logger.d(EasyStreaming.TAG, "lifecycle->streaming-stopStreaming.");
            }
        }
    }

    @Override
    public boolean isRecording() {
        // Reports the controller's state rather than the recording flag, so it is false during the
        // delay before a queued start runs.
        return controller.isStreaming();
    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight) {
        // Starting preview from state 106 moves the controller to 103. While streaming, preview
        // restarts and the state is left alone. Any other state is logged and ignored.
        if (controller.state == 106) {
            controller.videoCore.startPreview(surfaceTexture, visualWidth, visualHeight);
            controller.setState(103);
        } else {
            if (!controller.isStreaming()) {
                Logger.e(EasyStreaming.TAG,
                        "lifecycle->streaming->startPreview->not in prepared state, ignore, current state = " + controller.getStateName());
                return;
            }
            controller.videoCore.startPreview(surfaceTexture, visualWidth, visualHeight);
        }
        Logger.d(EasyStreaming.TAG, "lifecycle->streaming->startPreview");
    }

    @Override
    public void stopPreview(boolean releaseTexture) {
        // Mirrors startPreview: from 103 the state moves to 106, while streaming only the preview
        // stops, and any other state is ignored.
        if (controller.state == 103) {
            controller.videoCore.stopPreview(releaseTexture);
            controller.setState(106);
        } else {
            if (!controller.isStreaming()) {
                Logger.w(EasyStreaming.TAG,
                        "lifecycle->streaming->stopPreview, not in previewed state, ignore, current state = " + controller.getStateName());
                return;
            }
            controller.videoCore.stopPreview(releaseTexture);
        }
        Logger.d(EasyStreaming.TAG, "lifecycle->streaming->stopPreview");
    }

    @Override
    public boolean switchCamera() {
        // Camera switching is allowed in state 103 or while streaming; otherwise it returns false
        // without touching the camera.
        if (controller.state != 103 && !controller.isStreaming()) {
            Logger.e(EasyStreaming.TAG,
                    "lifecycle->streaming->switchCamera, not in previewed state, ignore, current state = " + controller.getStateName());
            return false;
        }
        return controller.videoCore.switchCamera();
    }

    @Override
    public UVideoCPUFilter acquireVideoCPUFilter() {
        // Takes the CPU render core's filter lock and keeps it held on return, so every successful
        // call must be paired with releaseVideoCPUFilter. When the filter mode is not 0, or there
        // is no video core, it returns null without locking.
        UVideoCPUFilter filter = null;
        if (controller.videoCore != null) {
            VideoCore videoCore = controller.videoCore;
            if (videoCore.avOptions.filterMode == 0) {
                VideoCpuCore cpuCore = (VideoCpuCore) videoCore.renderCore;
                cpuCore.filterLock.lock();
                filter = cpuCore.videoCpuFilter;
            }
        }
        return filter;
    }

    @Override
    public void releaseVideoCPUFilter() {
        if (controller.videoCore != null) {
            VideoCore videoCore = controller.videoCore;
            // The unlock runs only under the same mode check as the acquire, so it pairs with a
            // lock taken there.
            if (videoCore.avOptions.filterMode == 0) {
                ((VideoCpuCore) videoCore.renderCore).filterLock.unlock();
            }
        }
    }

    @Override
    public USize getVideoOutputSize() {
        return new USize(controller.avOptions.videoWidth, controller.avOptions.videoHeight);
    }

    @Override
    public USize getCameraPreviewSize() {
        return new USize(controller.avOptions.previewWidth, controller.avOptions.previewHeight);
    }

    @Override
    public String getVersion() {
        return EasyStreaming.getVersion();
    }

    @Override
    public float getDrawFps() {
        return controller.getVideoFps();
    }

    @Override
    public float getSendFps() {
        return controller.getUploadSpeed();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (isRecording()) {
            stopRecording();
        }
        // Recording stops first so the cores and sender shut down before the controller is
        // destroyed. The session manager is nulled so the internal listeners' null checks skip it
        // afterwards. The worker thread quits last.
        controller.destroy2();
        if (sessionManager != null) {
            sessionManager.unregister();
            sessionManager.unbind();
            sessionManager = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    public void setOnStreamStateListener(UStreamStateListener listener) {
        this.streamStateListener = listener;
    }

    @Override
    public void setOnCameraSessionListener(UCameraSessionListener listener) {
        this.cameraSessionListener = listener;
    }

    @Override
    public void setOnNetworkStateListener(UNetworkListener listener) {
        this.networkListener = listener;
    }

    @Override
    public void setVideoCPUFilter(UVideoCPUFilter videoCPUFilter) {
        VideoCore videoCore = controller.videoCore;
        // Unlike the acquire method, this does not check for a null video core.
        if (videoCore.avOptions.filterMode == 0) {
            VideoCpuCore cpuCore = (VideoCpuCore) videoCore.renderCore;
            cpuCore.filterLock.lock();
            if (cpuCore.videoCpuFilter != null) {
                cpuCore.videoCpuFilter.onDestroy();
            }
            cpuCore.videoCpuFilter = videoCPUFilter;
            if (cpuCore.videoCpuFilter != null) {
                // The previous filter is destroyed and the new one initialised while the lock is
                // held, so the render core never sees a filter between those two steps.
                cpuCore.videoCpuFilter.onInit(cpuCore.avOptions.videoWidth, cpuCore.avOptions.videoHeight, cpuCore.avOptions.colorFormat);
            }
            cpuCore.filterLock.unlock();
        }
    }

    @Override
    public UVideoGPUFilter acquireVideoGPUFilter() {
        // Same lock-and-hold contract as acquireVideoCPUFilter, but for filter mode 1 and the GPU
        // render core; releaseVideoGPUFilter must follow.
        UVideoGPUFilter filter = null;
        if (controller.videoCore != null) {
            VideoCore videoCore = controller.videoCore;
            if (videoCore.avOptions.filterMode == 1) {
                VideoGpuCore gpuCore = (VideoGpuCore) videoCore.renderCore;
                gpuCore.filterLock.lock();
                filter = gpuCore.videoGpuFilter;
            }
        }
        return filter;
    }

    @Override
    public void adjustVideoFps(int fps) {
        if (controller.videoCore != null) {
            controller.videoCore.adjustFps(fps);
        }
    }

    @Override
    public int getVideoBitrate() {
        return controller.videoCore != null ? controller.videoCore.getVideoBitrate() : 0;
    }

    @Override
    public int getAudioBitrate() {
        return controller.audioCore != null ? controller.audioCore.avOptions.audioBitrate : 0;
    }

    @Override
    public int getFilterMode() {
        return controller.avOptions.filterMode;
    }

    @Override
    public void releaseVideoGPUFilter() {
        if (controller.videoCore != null) {
            VideoCore videoCore = controller.videoCore;
            if (videoCore.avOptions.filterMode == 1) {
                ((VideoGpuCore) videoCore.renderCore).filterLock.unlock();
            }
        }
    }

    @Override
    public void setVideoGPUFilter(UVideoGPUFilter videoGPUFilter) {
        if (controller.videoCore != null) {
            VideoCore videoCore = controller.videoCore;
            if (videoCore.avOptions.filterMode == 1) {
                VideoGpuCore gpuCore = (VideoGpuCore) videoCore.renderCore;
                gpuCore.filterLock.lock();
                // Unlike the CPU setter, the old GPU filter gets no onDestroy call and the new one
                // no onInit call here.
                gpuCore.videoGpuFilter = videoGPUFilter;
                gpuCore.filterLock.unlock();
            }
        }
    }

    @Override
    public UAudioCPUFilter acquireAudioCPUFilter() {
        // Locks the audio filter unconditionally and keeps it held; releaseAudioCPUFilter must
        // follow.
        AudioFilterCore filterCore = controller.audioCore.audioFilterCore;
        filterCore.filterLock.lock();
        return filterCore.audioFilter;
    }

    @Override
    public void setAudioCPUFilter(UAudioCPUFilter audioCPUFilter) {
        if (controller.audioCore != null) {
            AudioFilterCore filterCore = controller.audioCore.audioFilterCore;
            filterCore.filterLock.lock();
            if (filterCore.audioFilter != null) {
                filterCore.audioFilter.onDestroy();
            }
            filterCore.audioFilter = audioCPUFilter;
            if (filterCore.audioFilter != null) {
                // The filter is initialised with one fifth of the sample rate; for example, 44100
                // Hz gives 8820.
                filterCore.audioFilter.onInit(filterCore.avOptions.audioSampleRate / 5);
            }
            filterCore.filterLock.unlock();
        }
    }

    @Override
    public void frontCameraFlipHorizontal(boolean isFlip) {
        controller.avOptions.frontCameraFlip = isFlip;
        // The flip flag is always stored in the options, but it is pushed to the video core only
        // in state 103, state 106 or while streaming.
        if (controller.state != 103 && !controller.isStreaming() && controller.state != 106) {
            Logger.d(EasyStreaming.TAG,
                    "lifecycle->streaming->frontCameraFlipHorizontal, not in previewed state, ignore, current state = "
                    + controller.getStateName());
        } else {
            controller.videoCore.setFrontCameraFlip(isFlip);
        }
    }

    @Override
    public void releaseAudioCPUFilter() {
        controller.audioCore.audioFilterCore.filterLock.unlock();
    }

    @Override
    public int getAVSpeed() {
        return controller.getAVSpeed();
    }

    @Override
    public boolean setZoomByPercent(float targetPercent) {
        return controller.videoCore != null ? controller.videoCore.setZoomByPercent(targetPercent) : false;
    }

    @Override
    public boolean toggleFlashMode() {
        // The null check on the video core runs before the state test, so an unprepared controller
        // logs and returns false.
        if (controller.videoCore != null && (controller.state == 103 || controller.isStreaming())) {
            return controller.videoCore.toggleFlashMode();
        }
        Logger.e(EasyStreaming.TAG,
                "lifecycle->streaming->toggleFlashMode ignore, current state = " + controller.getStateName());
        return false;
    }

    @Override
    public void takeScreenShot(UScreenShotListener listener) {
        if (controller.videoCore != null) {
            controller.videoCore.takeScreenShot(listener);
        }
    }

    @Override
    public void adjustVideoBitrate(int bitrate) {
        if (controller.videoCore != null) {
            controller.videoCore.adjustBitrate(bitrate);
        }
    }

    /**
     * Builds one report with the stream domain, URL, package, device and a fresh session id, then
     * sends it from the worker thread. Any exception is only logged, so a failed report never
     * affects streaming. InternalStateListener posts it when the state reaches CONNECTED.
     */
    final class ReportTask implements Runnable {

        @Override
        public void run() {
            try {
                ReportInfo ds = new ReportInfo();
                String epoch = "" + (System.currentTimeMillis() / 1000);
                ds.domain = parseDomain(streamingProfile.getStreamUrl());
                ds.streamUrl = streamingProfile.getStreamUrl();
                ds.packageName = SystemUtil.getPackageName(UStreamingContext.appContext);
                // The session id is a digest of a random UUID joined with the current time, so
                // every report gets a new id.
                ds.sessionId = DigestUtil.digest(UUID.randomUUID().toString() + System.currentTimeMillis());
                ds.sdkVersion = "1.4.2";
                ds.deviceId = DeviceUtils.getDeviceId(UStreamingContext.appContext);
                ds.env = DeviceUtils.getEnv();
                ds.platform = 2;
                ds.timestamp = epoch;
                ds.streamType = 1;
                ds.clientType = 0x2;
                ds.extraInfo = null;
                ds.eventType = 0x65;
                ds.errorMessage = null;
                ds.serverIp = null;
                ds.errorCode = 0;
                ds.errorType = 0;
                ReportRequest.getInstance();
                ReportRequest.send(ds);
            } catch (Exception e) {
                Logger.d(EasyStreamingImpl.TAG, e.toString());
            }
        }
    }

    /**
     * Runs on the constructing thread's looper and turns message codes into actions: 0 carries a
     * network state in arg1, 1 starts streaming, and 2 carries a stream error code in arg1.
     */
    private final class EventHandler extends Handler {
        public EventHandler(android.os.Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {//Network
                    UNetworkListener.State state = UNetworkListener.State.int2Enum(msg.arg1);
                    switch (state) {
                        case DISCONNECT:
                            Logger.d(EasyStreamingImpl.TAG, "lifecycle->streaming->network->disconnect");
                            // A disconnect stops streaming at once, while a reconnect schedules
                            // restart's five-second delayed start.
                            stopRecording();
                            break;
                        case RECONNECT:
                            Logger.d(EasyStreamingImpl.TAG, "lifecycle->streaming->network->reconnect");
                            if (recording) {
                                restart();
                            }
                            break;
                        default:
                            break;
                    }
                    if (networkListener != null) {
                        networkListener.onNetworkStateChanged(state, msg.obj);
                    }
                    break;
                }
                case 1: { // start streaming
                    // Checked again before posting the ConnectTask because the message was delayed
                    // and streaming may have begun meanwhile.
                    if (!isRecording()) {
                        if (streamingProfile == null) {
                            // These exceptions are thrown inside the looper, so they do not reach
                            // the caller of startRecording.
                            throw new IllegalArgumentException("UStreamingProfile is null.");
                        }
                        if (UStreamingContext.appContext == null) {
                            throw new IllegalArgumentException("UStreamingContext.appcontext is null.");
                        }
                        // Without a network connection the start request is dropped silently;
                        // nothing is reported or rescheduled.
                        if (SystemUtil.isNetworkConnected(UStreamingContext.appContext)) {
                            String streamUrl = streamingProfile.getStreamUrl();
                            Matcher matcher = EasyStreamingImpl.rtmpUrlPattern.matcher(streamUrl);
                            if (matcher.matches()) {
                                String ip = matcher.group(1);
                                /*
                                * an IP address as host must carry the domain in the "host" query parameter
                                */
                                if (StringUtil.isIP(ip)) {
                                    int paramIndex = streamUrl.indexOf('?');
                                    String params = streamUrl.substring(paramIndex + 1);
                                    String[] param = params.split("\\&");
                                    String host = "";
                                    for (int i = 0; i < param.length; i++) {
                                        if (param[i].contains("host")) {
                                            host = param[i].replace("host" + "=", "");
                                        }
                                    }
                                    if (TextUtils.isEmpty(host)) {
                                        if (internalStateListener != null) {
                                            internalStateListener.onStreamError(UStreamStateListener.Error.INVALID_STREAMING_URL.details("Invalid RTMP URL. Must be in format: rtmp://host[:port]/application[/streamId] or rtmp://ip[:port]/application[/streamId]?host=xxx.xx.xx"), "");
                                        }
                                        break;
                                    } else {
                                        ip = host;
                                    }
                                }
                                // This rejects a host parameter that is itself an IP address, so
                                // verification is always done against a name.
                                if (StringUtil.isIP(ip)) {
                                    if (internalStateListener != null) {
                                        internalStateListener.onStreamError(UStreamStateListener.Error.INVALID_STREAMING_URL.details("Invalid RTMP URL. Must be in format: rtmp://host[:port]/application[/streamId] or rtmp://ip[:port]/application[/streamId]?host=xxx.xx.xx"), "");
                                    }
                                    break;
                                }
                                String port = matcher.group(3);
                                int portnum = port != null ? Integer.parseInt(port) : 1935;
                                String app = matcher.group(4);
                                matcher.group(6);
                                String rtmpUrl = "rtmp://" + ip + ":" + portnum + "/" + app;
                                if (!isRecording()) {
                                    workHandler.post(new ConnectTask(ip, rtmpUrl));
                                }
                            } else {
                                if (internalStateListener != null) {
                                    internalStateListener.onStreamError(UStreamStateListener.Error.INVALID_STREAMING_URL.details("Invalid RTMP URL. Must be in format: rtmp://host[:port]/application[/streamId] or rtmp://ip[:port]/application[/streamId]?host=xxx.xx.xx"), "");
                                }
                            }
                        }
                    }
                    break;
                }

                case 2: {
                    // Every error code is forwarded the same way, including the SIGNATRUE_FAILED
                    // sent by verifyAndStart.
                    UStreamStateListener.Error error = UStreamStateListener.Error.int2Enum(msg.arg1);
                    switch (error) {
                        case CONNECT_BREAKED:
                            break;
                        case CONNECT_FAIL:
                            break;
                        case CONNECT_REJECT:
                            break;
                        case CONNECT_TIMEOUT:
                            break;
                        case INVALID_STREAMING_URL:
                            break;
                        case IOERROR:
                            break;
                        case SIGNATRUE_FAILED:
                            break;
                    }

                    if (internalStateListener != null) {
                        internalStateListener.onStreamError(error, msg.obj);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private static String parseDomain(String streamingUrl) {
        String domain = "unknown";
        if (TextUtils.isEmpty(streamingUrl)) {
            return domain;
        }
        try {
            Matcher matcher = rtmpUrlPattern.matcher(streamingUrl);
            if (matcher.matches()) {
                domain = matcher.group(1);
            }
        } catch (Exception e) {
            Logger.d(TAG, "lifecycle->parseRtmpUrlDomain failed.");
        }
        return domain;
    }


}
