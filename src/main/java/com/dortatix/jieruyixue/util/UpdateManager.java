/*
 * Downloads an update APK named by the map's "url" and "filename" entries and hands it to the
 * system installer. A background thread writes into a temp file in the download directory and
 * resumes with an HTTP Range header from whatever is already there. It reports through `mHandler`,
 * which redraws one custom notification and toggles the application's download flag. A broadcast
 * from the notification's button flips `cancelUpdate`, which either stops the read loop or starts
 * a new thread that resumes. On completion the temp file is renamed to the final name and the
 * installer is launched.
 */
package com.dortatix.jieruyixue.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager {

    private Context mContext;
    private String tempNmae = "temp.apk";
    private String fileName;
    private String filePath;
    private String tempPath;
    /**
     * 是否取消更新
     */
    private boolean cancelUpdate = false;
    /**
     * 用来显示下载进度
     */
    private int progress = 0;

    private NotificationManager notificationMrg;

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = -1;
    HashMap<String, String> mHashMap;
    MyApplication app;

    /**
     * The map must be a `HashMap`, or the cast below throws `ClassCastException`.
     */
    public UpdateManager(Context context, Map<String, String> map, MyApplication app) {
        this.mContext = context;
        this.mHashMap = (HashMap<String, String>) map;
        notificationMrg = (NotificationManager) mContext.getSystemService
                (Context.NOTIFICATION_SERVICE);
        fileName = map.get("filename");
        filePath = MyConstans.DOWNLOAD_DIR + "/" + fileName;
        tempPath = MyConstans.DOWNLOAD_DIR + "/" + tempNmae;
        //暂停与开始的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meishop.cancel.broadcast");
        // Registered on the application context, so pause and resume broadcasts reach this object
        // while it exists.
        mContext.getApplicationContext().registerReceiver(recewiver, filter);
        this.app = app;
    }

    NotificationCompat.Builder mBuilder;

    /**
     * `mBuilder` is created here, so this must run before any progress update or receiver-driven
     * update, which call `mBuilder`.
     */
    public void showNotifiction() {
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(R.drawable.ic_launcher);
        downloadApk();
    }

    /**
     * `type` 0 writes `status` onto the stop/start button; any other value writes it into the
     * progress text. The bar always shows the current `progress`.
     */
    private void showCustomProgressNotify(String status, int type) {
        RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
        Intent setAlertIntent = new Intent();
        setAlertIntent.setAction("com.meishop.cancel.broadcast");
        // Request code 101 with `FLAG_UPDATE_CURRENT` reuses one broadcast PendingIntent, so every
        // redraw keeps the same button action.
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(mContext, 101, setAlertIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.bt_stop, pendingIntentStop);
        if (type == 0) {
            mRemoteViews.setTextViewText(R.id.bt_stop, status);
        } else {
            mRemoteViews.setTextViewText(R.id.tv_progress, status);
        }
        mRemoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
        mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(0)).setTicker(mContext.getResources().getString(R.string.app_name));
        Notification nitify = mBuilder.build();
        nitify.contentView = mRemoteViews;
        // Uses the fixed id `flag` (90), so each call replaces the same notification instead of
        // adding one.
        notificationMrg.notify(flag, nitify);
    }

    downloadApkThread thread;

    private void downloadApk() {
        // A new thread starts only when none is running, so two threads never write the temp file
        // at once.
        if (thread == null || !thread.isAlive()) {
            thread = null;
            //启动新线程下载软件
            thread = new downloadApkThread();
            thread.start();
        }
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    app.setIsDownload(false);
                    showCustomProgressNotify("正在下载：" + progress + "% ", 1);
                    break;
                case DOWNLOAD_FINISH:
                    // The download lands in the temp name and is renamed to `filename` only after
                    // the loop reaches end of stream.
                    File file = new File(tempPath);
                    if (file.exists())
                        file.renameTo(new File(filePath));
                    // 安装文件
                    installApk();
                    app.setIsDownload(true);
                    break;
                case DOWNLOAD_ERROR:
                    notificationMrg.cancel(flag);//先取消之前的通知
                    Toast.makeText(mContext, "更新文件不存在", Toast.LENGTH_SHORT).show();
                    app.setIsDownload(true);
                default:
                    break;
            }
        }
    };
    int lengthAll;

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File apkFile = new File(tempPath);
                    // An existing temp file's length is the resume offset; a missing file gives 0,
                    // which requests the whole file.
                    int downLength = (int) apkFile.length();
                    URL url = new URL(mHashMap.get("url"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    // 断点续传：从已下载的长度处继续
                    conn.setRequestProperty("Range", "bytes=" + downLength + "-");
                    // Total size is what is already on disk plus what the server will send: 400 KB
                    // present and a 600 KB partial response give 1000 KB.
                    lengthAll = downLength + conn.getContentLength();
                    conn.connect();
                    int responceCode = conn.getResponseCode();

                    if (responceCode / 100 == 2) {
                        File ApkFile = new File(MyConstans.DOWNLOAD_DIR);
                        ApkFile.mkdirs();
                        InputStream is = conn.getInputStream();

                        RandomAccessFile oSavedFile = new RandomAccessFile(tempPath, "rw");
                        // A 200 reply means the server ignored the Range header and is sending the
                        // whole file, so the temp file is truncated and the total reset.
                        if (responceCode == HttpURLConnection.HTTP_OK && downLength > 0) {
                            oSavedFile.setLength(0);
                            downLength = 0;
                            lengthAll = conn.getContentLength();
                        }
                        oSavedFile.seek(downLength);
                        double count = 0, m;
                        // `m` is the next whole-percent threshold; resuming 400 of 1000 KB starts
                        // it at 40.
                        m = (double) downLength / lengthAll * 100;
                        if (!apkFile.exists()) {
                            apkFile.mkdir();
                        }
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        do {
                            ch = is.read(buf, 0, 1024);
                            downLength += ch;
                            count = (float) downLength / lengthAll * 100;
                            // A progress message goes out only when the percentage reaches the
                            // threshold, which then rises by one. That gives about one
                            // notification update per percent instead of one per 1 KB block.
                            if (count >= m) {
                                Log.i("TAG", "读取字节循环中的count" + count);
                                m++;
                                progress = (int) ((float) downLength / lengthAll * 100);
                                mHandler.sendEmptyMessage(DOWNLOAD);
                            }
                            // A read of -1 marks end of stream, which reports completion and stops
                            // before writing.
                            if (ch <= 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            oSavedFile.write(buf, 0, ch);
                        } while (!cancelUpdate);
                        oSavedFile.close();
                        is.close();
                        conn.disconnect();
                    } else {
                        // Any non-2xx status is reported as an error, which removes the
                        // notification.
                        mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Returns without doing anything when the rename did not produce the final file.
        File apkfile = new File(filePath);
        if (!apkfile.exists()) {
            return;
        }
        notificationMrg.cancel(flag);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1, so tapping the notification body starts
        // nothing specific.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, new Intent(), flags);
        return pendingIntent;
    }

    int flag = 90;

    /**
     * 暂停更新广播接收器
     */
    BroadcastReceiver recewiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.meishop.cancel.broadcast")) {
                // The first press sets the cancel flag and relabels the button "开始". The next
                // press clears it, relabels it "暂停" and starts a thread that resumes from the temp
                // file's length.
                if (!cancelUpdate) {
                    cancelUpdate = true;
                    showCustomProgressNotify("开始", 0);
                } else {
                    cancelUpdate = false;
                    showCustomProgressNotify("暂停", 0);
                    downloadApk();
                }
            }
        }

    };
}
