/*
 * Records a short video while the user holds a button, then either hands the file back to the
 * caller or uploads it and returns the server's answer. onCreate opens the camera and builds the
 * recorder before initView, because initView links the camera preview to that recorder. A press
 * starts a countdown that drives the progress bar and starts recording on a separate thread.
 * Releasing the button, or the countdown running out, goes through stopRecord, which deletes,
 * returns or uploads the file. isTouching is read and written under the activity's monitor so the
 * recording thread and the UI thread agree on whether a recording may start.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.easeui.LineProgress;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.ImageUploadResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.VideoPara;
import com.wfs.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;

import sz.itguy.utils.FileUtil;
import sz.itguy.wxlikevideo.camera.CameraHelper;
import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;
import sz.itguy.wxlikevideo.views.CircleBackgroundTextView;

/**
 * 视频录制页面
 */
public class VideoRecordActivity extends BaseActivity implements View.OnTouchListener {
    private static final String TAG = "VideoRecordActivity";
    // 滑动取消录制的偏移基数
    private static final int CANCEL_RECORD_OFFSET = -100;
    // 压缩比例
    private static final float RATIO = 4f / 3f;
    // 输出视频宽高
    private static final int OUTPUT_WIDTH = 320;
    private static final int OUTPUT_HEIGHT = 240;
    private CameraPreviewView camera_preview;
    private TextView upCancel, songCancel, statueTv, toastTv;
    private LineProgress progressbar;
    private WXLikeVideoRecorder mRecorder;
    /**
     * Reset to false on every press and set on release. stopRecord reads it to choose between
     * deleting the file and delivering it.
     */
    private boolean isCancelRecord = false;
    private CircleBackgroundTextView start_btn;
    private float mDownX;
    /**
     * Only mDownY is used: onTouch measures the swipe distance from it.
     */
    private float mDownY;
    /**
     * Replaced with a new timer on every ACTION_DOWN, so each recording gets the full time limit.
     */
    private VideoCountDownTimer downTimer = null;
    /**
     * 按下后录制尚未停止
     */
    private boolean isTouching = false;
    /**
     * 打开系统相机所设置的相机id
     */
    int cameraId;
    /**
     * 系统相机
     */
    private Camera mCamera;
    /**
     * 当前用户
     */
    private User user;
    /**
     * 是否上传
     */
    private boolean isUpload;
    /**
     * Press and release times in milliseconds; a gap of 2000 ms or less marks the clip as too
     * short.
     */
    long startTime = 0 ;
    long endTime = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraId = CameraHelper.getDefaultCameraID();
        mCamera = CameraHelper.getCameraInstance(cameraId);
        // If the camera fails to open, the layout is never set and mRecorder stays null; onPause
        // checks for that null.
        if (mCamera == null) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 实例化视频录制器
            mRecorder =
                    new WXLikeVideoRecorder(VideoRecordActivity.this, "/cn.itguy.recordvideodemo/Media");
            mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
            setContentView(R.layout.activity_video_recorder);
            getSupportActionBar().hide();
            user = MyApplication.getInstance().getLogin();
            isUpload = getIntent().getBooleanExtra("isUpload", false);
            initView();
            initEvent();
        }
    }

    private void initView() {
        camera_preview = (CameraPreviewView) findViewById(R.id.video_recorder_camera_preview);
        camera_preview.setCamera(mCamera, cameraId);
        mRecorder.setCameraPreviewView(camera_preview);
        upCancel = (TextView) findViewById(R.id.video_recorder_up_cancel);
        songCancel = (TextView) findViewById(R.id.video_recorder_song_cancel);
        statueTv = (TextView) findViewById(R.id.video_recorder_statue_tv);
        toastTv = (TextView) findViewById(R.id.video_recorder_toast_tv);
        progressbar = (LineProgress) findViewById(R.id.video_recorder_progressbar);
        progressbar.setColor(Color.GREEN);
        start_btn = (CircleBackgroundTextView) findViewById(R.id.video_recorder_start_btn);
        // Placeholder timer; onTouch creates the one actually started.
        downTimer = new VideoCountDownTimer(VideoPara.getVIDEOTIME() * 1000, 50);
        // The maximum is the time limit in milliseconds, and onTick sets the remaining
        // milliseconds as progress, so the bar shrinks. For example, a 10-second limit gives a
        // maximum of 10000.
        progressbar.setProgress(50);
        progressbar.setMaxProgress(VideoPara.getVIDEOTIME() * 1000);
    }

    private void initEvent() {
        start_btn.setOnTouchListener(this);
        // The status hint is hidden two seconds after the screen opens.
        statueTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                statueTv.setVisibility(View.GONE);
            }
        }, 2 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startRecord() {
        // Starts only when nothing is recording and the SD card is mounted. This runs on the
        // background thread, which has its own Looper, so the failure Toast can be shown.
        if (!mRecorder.isRecording() && prepareVideoRecorder()) {// 如果没有在录制，点击后进行录制
            if (!mRecorder.startRecording()) {
                Toast.makeText(VideoRecordActivity.this, "录制失败…", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when the SD card is mounted; otherwise it shows a toast and returns false.
     */
    private boolean prepareVideoRecorder() {
        boolean result = false;
        if (!FileUtil.isSDCardMounted()) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        } else {
            result = true;

        }
        return result;
    }

    /**
     * Called both from ACTION_UP and from the countdown's onFinish.
     */
    private void stopRecord() {
        upCancel.setVisibility(View.GONE);
        songCancel.setVisibility(View.GONE);
        synchronized (this) {
            isTouching = false;
            mRecorder.stopRecording();
        }
        String videoPath = mRecorder.getFilePath();
        // An empty path means nothing was recorded, so no file is handled and the progress bar is
        // not reset.
        if (!TextUtils.isEmpty(videoPath)) {
            if (this.isCancelRecord) {
                FileUtil.deleteFile(videoPath);// 删除录制文件
            } else {
                if (isUpload) {
                    uploadVideo(videoPath);
                } else {
                    Intent intent = new Intent();
                    // The duration extra is always 0; the caller gets only the path.
                    intent.putExtra("dur", 0);
                    intent.putExtra("path", videoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            progressbar.setProgress(0);
        }
    }

    /**
     * Shown while the finger is above the cancel threshold: the bar turns red and "松开取消" (release
     * to cancel) replaces the swipe hint.
     */
    private void cancelRecoreder(String str) {
        Log.e("cancelRecoreder_" + str, " time = " + formatTimeToSSS(System.currentTimeMillis()));
        this.progressbar.setColor(Color.RED);
        this.upCancel.setVisibility(View.GONE);
        this.statueTv.setVisibility(View.GONE);
        this.songCancel.setVisibility(View.VISIBLE);
        this.songCancel.setText("松开取消");
    }

    /**
     * Shown while the finger is at or below the threshold: the bar turns green and the "swipe up
     * to cancel" hint is shown.
     */
    private void continueRecoreder(String str) {
        Log.e("continueRecoreder_" + str, " time = " + formatTimeToSSS(System.currentTimeMillis()));
        this.progressbar.setColor(Color.GREEN);
        this.upCancel.setVisibility(View.VISIBLE);
        this.upCancel.setText("上移取消");
        this.songCancel.setVisibility(View.GONE);
        this.statueTv.setVisibility(View.GONE);
    }

    /**
     * Gives a day-month-year timestamp with milliseconds, used only in log lines.
     */
    private String formatTimeToSSS(long l) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");
        String dateStr = sDateFormat.format(l);
        return dateStr;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        switch (event.getAction()) {
            // isTouching is set before the recording thread starts, so that thread's check sees
            // the press.
            case MotionEvent.ACTION_DOWN: {
                Log.e("onTouch - ACTION_DOWN" , " time = " + formatTimeToSSS(System.currentTimeMillis()));
                downTimer = new VideoCountDownTimer(VideoPara.getVIDEOTIME() * 1000, 50);
                isCancelRecord = false;
                isTouching = true;
                mDownX = event.getX();
                mDownY = event.getY();
                continueRecoreder("DOWN");
                downTimer.start();
                startTime = System.currentTimeMillis();
                new Thread(run).start();
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.e("onTouch - ACTION_UP" , " time = " + formatTimeToSSS(System.currentTimeMillis()));
                float mMoveY = event.getY();
                // The timer is cancelled first. If it had already finished, stopRecord has run and
                // cleared isTouching, and the release is ignored.
                downTimer.cancel();
                if (!isTouching) {// 倒计时结束时已停止录制
                    break;
                }
                if ((mMoveY - mDownY) < CANCEL_RECORD_OFFSET) {// 取消录制
                    if (!isCancelRecord) {
                        isCancelRecord = true;
                        Toast.makeText(this, "取消录制", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    endTime = System.currentTimeMillis();
                    // Example: pressed at 1000 and released at 2800 gives 1800 ms, which is at
                    // most 2000, so the clip is discarded and the "too short" hint is shown.
                    if(endTime - startTime <= 2000){
                        isCancelRecord = true ;
                        showShortToast();
                    }else{
                        isCancelRecord = false ;
                    }
                }
                stopRecord();
                break;
            }
            // Moving only switches the hint and bar colour; whether to cancel is decided on
            // release.
            case MotionEvent.ACTION_MOVE: {
                Log.e("onTouch - ACTION_MOVE" , " time = " + formatTimeToSSS(System.currentTimeMillis()) + " : " + mRecorder.isRecording());
                float mMoveY = event.getY();
                if ((mMoveY - mDownY) < CANCEL_RECORD_OFFSET) {
                    cancelRecoreder("MOVE");
                } else {
                    continueRecoreder("MOVE");
                }
                break;
            }
        }
        return true;
    }

    private void showShortToast() {
        // The isShown check stops a second press from queuing another hide while the hint is
        // already visible; it hides after 1.8 s.
        if(!toastTv.isShown()){
            toastTv.setVisibility(View.VISIBLE);
            toastTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastTv.setVisibility(View.GONE);
                }
            }, 1800);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mRecorder being non-null means initView ran, so downTimer is also non-null here. A clip
        // being recorded when the app goes to the background is deleted, and the activity finishes
        // instead of resuming.
        if (mRecorder != null) {
            boolean isRecording = mRecorder.isRecording();
            mRecorder.stopRecording();
            downTimer.cancel();
            if (isRecording) {
                FileUtil.deleteFile(mRecorder.getFilePath());// 删除录制文件
            }
        }
        releaseCamera();
        finish();
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping and releasing. mCamera is then set
            // to null, so a second call does nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private class VideoCountDownTimer extends CountDownTimer {

        public VideoCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Progress is set to the remaining milliseconds, for example 7350 left out of 10000.
            int progress = (int) (l / 1000);
            progressbar.setProgress((int) l);
        }

        @Override
        public void onFinish() {
            // When time runs out, isCancelRecord is still false from the press, so the clip is
            // returned or uploaded.
            stopRecord();
        }
    }

    Runnable run = new Runnable() {
        public void run() {
            // Looper.prepare lets startRecord show a Toast from this background thread;
            // Looper.loop then keeps the thread serving its message queue.
            Looper.prepare();
            synchronized (VideoRecordActivity.this) {
                if (isTouching) {
                    startRecord();
                }
            }
            Looper.loop();
        }
    };

    /**
     * Empty bodies; setup is done in onCreate through initView and initEvent.
     */
    public void setContentView() {

    }

    public void bindController() {

    }

    public void setListener() {

    }

    public void initDatas() {

    }

    public void setDatas() {

    }

    /**
     * 上传视频
     *
     * @param path 视频地址
     */
    private void uploadVideo(String path) {
        // Sends a POST with the shared parameters, the DES-encoded shared Datas string, the user's
        // token and the video file. Flag 1 routes the reply to onSuccessResult. Exceptions are
        // only printed, so the user gets no message.
        try {
            RequestParams rp = MyApplication.getInstance().getParams_2();// 获取公用参数
            String Datas = MyApplication.getDatas();
            String data = DESUtil.encode("idcby001", Datas);
            rp.addBodyParameter("Datas", data);
            rp.addBodyParameter("Token", user.getAccessToken());
            rp.addBodyParameter("video", new File(path));
            MyApplication.getInstance();
            MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,
                    URLs.UPLOADVIDEO, rp, new MyRequestCallBack(
                            this, 1, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                ImageUploadResult imageUploadResult = ImageUploadResult.parseToT(
                        result, ImageUploadResult.class);
                // On success the parsed upload info goes back in the "imageUpload" extra and the
                // screen closes. Otherwise the server message is shown and the screen stays open.
                if (imageUploadResult.isSuccess()) {
                    ImageUpload imageUpload = imageUploadResult.getJsonData();
                    Intent intent = new Intent();
                    intent.putExtra("imageUpload", imageUpload);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showLongToast(getActivity(),
                            imageUploadResult.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
