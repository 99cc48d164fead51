/*
 * Checks a server for a newer app version and, when one exists, shows a CheckUpDialog that can
 * dismiss the prompt, quit the app or download and install the update. checkUpdata posts the
 * request and compares the returned version number with the installed version code;
 * showVersionDialog builds the dialog and handles its buttons; installApk hands a downloaded APK
 * to the system installer. When isShouDong is true the check counts as user-requested and outcomes
 * such as already current or errors appear as toasts; otherwise they stay silent.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.entity.Version;
import com.dortatix.jieruyixue.entity.VersionResult;
import com.wfs.common.AppManager;
import com.wfs.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * App更新类
 */
public class ChenkUpdateUtil {

    private BaseActivity activity;
    private Context mContext;
    /**
     * True for a check the user started; only then do the no-update and error cases show a toast.
     */
    private boolean isShouDong;

    /**
     * The context is cast to BaseActivity, so it must be an activity or this throws
     * ClassCastException.
     */
    public ChenkUpdateUtil(Context context, boolean isShouDongQiu) {
        mContext = context;
        activity = (BaseActivity) mContext;
        isShouDong = isShouDongQiu;
    }


    public void checkUpdata() {
        RequestParams rp = MyApplication.getInstance().getParams_2();
        MyApplication.getInstance();
        MyApplication.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://appdown.updates.example/Admin/AppPros/GetAppVersion?Appid=YOUR_APP_ID", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VersionResult versionResult = VersionResult.parseToT(responseInfo.result, VersionResult.class);
                if (versionResult != null && versionResult.isSuccess()) {
                    Version version = versionResult.getJsonData();
                    // Numeric comparison: a server orderIndex of "12" against an installed code of
                    // 11 opens the dialog, while "11" counts as current; a non-numeric orderIndex
                    // makes parseInt throw.
                    if (Integer.parseInt(version.getOrderIndex()) > Util.getVersionCode(mContext)) {
                        showVersionDialog(version);
                    } else {
                        if (isShouDong)
                            ToastUtil.showLongToast(mContext, "已是最新版本");
                    }
                } else {
                    // A null parse result stays silent even on a manual check, since there is no
                    // message to show.
                    if (isShouDong && versionResult != null) {
                        ToastUtil.showLongToast(mContext, versionResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures are reported only on a manual check, using the message text the
                // HTTP library supplies.
                if (isShouDong) {
                    ToastUtil.showLongToast(mContext, msg);
                }
            }
        });

    }


    /**
     * Result handler for flag 1 that opens the dialog whenever the server version string differs
     * from the installed code, so "10" against 11 also opens it; any other flag does nothing.
     */
    public void onSuccessResult(String json, int flag) {
        switch (flag) {
            case 1:
                VersionResult versionResult = VersionResult.parseToT(json, VersionResult.class);
                if (versionResult.isSuccess()) {
                    Version version = versionResult.getJsonData();
                    if (!version.getOrderIndex().equals(String.valueOf(Util.getVersionCode(mContext)))) {
                        showVersionDialog(version);
                    }
                } else {
                    if (isShouDong)
                        ToastUtil.showLongToast(mContext, versionResult.getMsg());
                }
                break;

        }
    }

    /**
     * Kept between calls so a repeated check does not stack a second dialog over one that is still
     * showing.
     */
    CheckUpDialog versionUpdateDialog;

    private void showVersionDialog(final Version version) {
        if (versionUpdateDialog == null || !versionUpdateDialog.isShowing()) {
            // getIsMust is passed to CheckUpDialog, which shows the exit button instead of cancel
            // when it equals "1".
            versionUpdateDialog = new CheckUpDialog(mContext, R.style.popup_dialog_style, version.getIsMust());
            Window win = versionUpdateDialog.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager mWindowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            win.setWindowManager(mWindowManager, null, null);
            // With cancel and outside touch disabled, the dialog can only be closed through its
            // buttons.
            versionUpdateDialog.setCancelable(false);
            versionUpdateDialog.setCanceledOnTouchOutside(false);
            // show() has to come before setContent and setOnClickListener, because the dialog
            // creates its text view and buttons in onCreate.
            versionUpdateDialog.show();
            // The memo arrives as HTML; fromHtml strips the markup so the TextView gets plain
            // text.
            versionUpdateDialog.setContent(Html.fromHtml(version.getMemo()).toString());
            versionUpdateDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_product_cancel:
                            versionUpdateDialog.dismiss();
                            break;
                        case R.id.dialog_product_exit:
                            // Exit closes every activity tracked by AppManager and then ends the
                            // process.
                            AppManager.getAppManager().finishAllActivity();
                            System.exit(0);
                            break;
                        case R.id.dialog_product_done:
                            // Downloading needs mounted external storage; without it a toast
                            // explains that the update cannot be fetched.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // 下载与检查用同一文件名：应用名加所提供的版本号
                                String fileName = mContext.getResources().getString(R.string.app_name) + version.getOrderIndex() + ".apk";
                                // If a file with this version's name is already in the download
                                // directory it is installed directly instead of being fetched
                                // again.
                                File file = new File(MyConstans.DOWNLOAD_DIR, fileName);
                                if (file.exists()) {
                                    //安装
                                    installApk(mContext, file);
                                } else {
                                    //开始下载
                                    MyApplication app = MyApplication.getInstance();
                                    // isDownload() returning true is treated as no download
                                    // running, so a new UpdateManager starts one with the URL, app
                                    // name and file name; otherwise a toast reports the download
                                    // already in progress.
                                    if (app.isDownload()) {//未开始下载
                                        Map<String, String> map = new HashMap<>();
                                        map.put("url", version.getUri());
                                        map.put("name", mContext.getResources().getString(R.string.app_name));
                                        map.put("filename", fileName);
                                        UpdateManager manager = new UpdateManager(mContext, map, app);
                                        manager.showNotifiction();
                                    } else {//已经开始下载
                                        Toast.makeText(mContext, "更新文件正在下载，稍后会自动安装", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            } else {
                                Toast.makeText(mContext, "SD卡不存在, 无法下载更新程序", Toast.LENGTH_SHORT).show();
                            }
                            // Reached from every branch of the confirm case, so the dialog closes
                            // whether it installed, started a download or failed.
                            versionUpdateDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }


    private void installApk(Context context, File file) {
        // The file is checked again here and a missing file ends the call without any message.
        File apkfile = new File(file.getAbsolutePath());
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The URI points at the file path and carries the APK MIME type so the package installer
        // can open it.
        Uri data = Uri.parse("file://" + apkfile.toString());
        i.setDataAndType(data, "application/vnd.android.package-archive");

        context.startActivity(i);
    }

}
