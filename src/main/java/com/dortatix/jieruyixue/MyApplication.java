/*
 * Serves as the process-wide Application object. onCreate stores the instance in a static field,
 * creates the shared HttpUtils and BitmapUtils, registers with the WeChat API, and starts the chat
 * helper and JPush; static getters then hand those objects to the rest of the app. Login state
 * lives in two places: boolean flags read from SharedPreferences, and a User object serialized
 * into a private file named "user" through saveObject and readObject. The class also builds a
 * header string from device data and the stored user, keeps an in-memory chat user list, and plays
 * a throttled vibration and sound for new messages.
 */
package com.dortatix.jieruyixue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.dortatix.jieruyixue.easeui.DemoHelper;
import com.dortatix.jieruyixue.entity.User;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wfs.util.AppUtils;
import com.wfs.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 单例类
 *
 */
public class MyApplication extends Application {
    public static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Static and shared by all code in the process; it starts as an empty string, not null.
     */
    public static String currentUserNick = "";
    IWXAPI msgApi;

    /**
     * Set in onCreate, so getInstance returns null if it is called before onCreate has run.
     */
    private static MyApplication myapp;
    private static BitmapUtils bu;
    private static HttpUtils hu;
    private static DbUtils du;
    /**
     * Starts as true and changes only through setIsDownload.
     */
    private boolean isDownload = true;
    /** 下线提示已打开（或正在打开） */
    private boolean isLoginOut;

    /**
     * Kept in memory only; setEaseUsers adds to it and never clears it.
     */
    List<EaseUser> easeUsers=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before everything else in onCreate, so getInstance already returns this object
        // for any code that runs later in this method.
        myapp = this;
        hu = new HttpUtils();
        bu = new BitmapUtils(myapp);
        // The WeChat API object is created first and registered on the next line; getMsgApi and
        // isWXAppInstalledAndSupported both rely on it being set here.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        DemoHelper.getInstance().init(this);
        //极光推送
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }
    /**
     * Builds a new config on each call, with separate images for loading and for load failure.
     */
    public BitmapDisplayConfig getDefaultConfig() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(getResources().getDrawable(R.drawable.loading));
        config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.load_error));
        return config;
    }
    /**
     * Uses the same avatar image for loading and for failure, so a user picture always shows the
     * default avatar until it loads.
     */
    public BitmapDisplayConfig getDefaultUserConfig() {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(getResources().getDrawable(R.drawable.default_user));
        config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_user));
        return config;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // onCreate loads any classes from them.
        MultiDex.install(this);   // 分包
    }

    public static MyApplication getInstance() {
        return myapp;
    }

    /**
     * HttpUtils 单例
     *
     * @return HttpUtils
     */
    public static HttpUtils getHttpUtilsInstance() {
        // Created lazily in case this getter runs while hu is still null, for example before
        // onCreate.
        if (hu == null) {
            hu = new HttpUtils();
        }
        return hu;
    }

    /**
     * BitmapUtils 单例
     *
     * @return BitmapUtils
     */
    public static BitmapUtils getBitmapUtilsInstance() {
        if (bu == null) {
            bu = new BitmapUtils(getInstance());
        }
        return bu;
    }

    public static DbUtils getDbUtilsInstance() {
        // DbUtils is created only here, on first use, and is built from getInstance(), so it needs
        // onCreate to have run first.
        if (du == null) {
            du = DbUtils.create(MyApplication.getInstance());
        }
        return du;
    }


    public boolean isFirstInstall(){
        // Returns true when the key has never been written.
        return (boolean) SharedPreferencesUtils.getParam(this , "isFirstInstall", true);
    }

    /** 是否登录 */
    public boolean isLogin() {
        // Returns false when the key is absent; this flag is stored apart from the "user" file.
        return (boolean) SharedPreferencesUtils.getParam(this , "isLogin", false);
    }

    public void clearLoginUser(){
        // Overwrites the file with a blank User instead of deleting it, so getLogin afterwards
        // returns an empty User rather than null.
        saveObject(new User(), "user");
    }

    /** 获取登录用户信息 */
    public User getLogin() {
        // Returns null when the "user" file does not exist or cannot be deserialized.
        return (User) readObject("user");
    }
    /**
     * 保存登录用户信息
     * @param user
     */
    public void saveUser(User user){
        saveObject(user, "user");
    }

    @SuppressWarnings("unused")
    public boolean saveObject(Object ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean b = false;
        try {
            fos = this.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return b;
    }

    public Object readObject(String file){
        // The existence check lets a missing file return null without trying to open it.
        if(!isExistDataCache(file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ois.close();
                fis.close();
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * 判断缓存是否存在
     * @param cachefile
     * @return
     */
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        // getFileStreamPath looks up the name in the same private directory that openFileOutput
        // and openFileInput use.
        File data = getFileStreamPath(cachefile);
        if(data.exists())
            exist = true;
        return exist;
    }

    /**
     * Returns a new, empty RequestParams on each call.
     */
    public RequestParams getParams_2(){
        RequestParams rp = new RequestParams();
        return rp;
    }


    public boolean isDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isLoginOut() {
        return isLoginOut;
    }

    public void setIsLoginOut(boolean isLoginOut) {
        this.isLoginOut = isLoginOut;
    }

    /** 头 */
    public static  String getDatas(){
        // Appends key=value pairs one after another with no separator. The values come from the OS
        // release, the device model, the IMEI and the app version. The DevIdentity key is always
        // written, but its value is added only when isLogin is true; otherwise the string ends
        // with "ZICBDYCDevIdentity=".
        StringBuilder sb =new StringBuilder();
        sb.append("AppSecret=").append("YOUR_APP_SECRET");
        sb.append("ZICBDYCAppId=").append("YOUR_APP_ID");
        sb.append("ZICBDYCDevSysInfo=").append(android.os.Build.VERSION.RELEASE);
        sb.append("ZICBDYCDevTypeInfo=").append(android.os.Build.MODEL);
        sb.append("ZICBDYCIMEI=").append(AppUtils.getDeviceIMEI(MyApplication.getInstance()));
        sb.append("ZICBDYCVersion=").append(AppUtils.getVersionName(MyApplication.getInstance()));
        sb.append("ZICBDYCDevIdentity=");
        if(MyApplication.getInstance().isLogin())
            sb.append(MyApplication.getInstance().getLogin().getDevIdentity());
        return sb.toString();
    }



    /**
     * get the userList
     *
     * @return
     */
    public List<EaseUser> getEaseUsers() {
        return easeUsers;
    }
    /**
     * set the userList
     *
     * @param users
     */
    public void setEaseUsers(List<EaseUser> users) {
        // Appends to the current list instead of replacing it, so passing the same users twice
        // stores them twice.
        easeUsers.addAll(users);
    }


    public IWXAPI getMsgApi() {
        return msgApi;
    }

    public void setMsgApi(IWXAPI msgApi) {
        this.msgApi = msgApi;
    }

    /**
     * check if the weixin client is supported
     *
     * @return
     */
    public boolean isWXAppInstalledAndSupported() {
        // Because of short-circuit evaluation, the API support check runs only when WeChat is
        // installed.
        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }

    /**
     * 1、获得当前进程的ID：android.os.Process.myPid()
     * 2、获得ActivityManager：(ActivityManager) getSystemService(ACTIVITY_SERVICE)
     * 3、获得系统的应用进程的列表：getRunningAppProcesses()
     * 4、遍历进程列表，如有进程ID与当前进程ID相等，取其processName即当前进程名。
     *
     * @param pID
     * @return String processName 进程名
     */
    private String getAppName(int pID) {
        // Walks the running app processes and returns the name of the first one whose pid equals
        // pID, or null when none match.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /****
     * This method returns the DisplayMetrics Determines the width of the
     * screen,height of the screen and density of the screen
     *
     * @param context Application's context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources mResources;
        // With a null context, the system Resources are used instead of the app's own.
        if (context == null) {
            mResources = Resources.getSystem();

        } else {
            mResources = context.getResources();
        }
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        return mDisplayMetrics;
    }

    /**
     * Fetched on the first call to vibrateAndPlayTone and reused after that.
     */
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    /**
     * Time in milliseconds of the last accepted alert. It starts at 0, so the first call always
     * passes the one-second check.
     */
    protected long lastNotifiyTime;
    Ringtone ringtone = null;

    /**
     * 播放新消息的声音和振动
     */
    public void vibrateAndPlayTone(Context appContext) {
        if (audioManager == null) {
            audioManager = (AudioManager) appContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) appContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        // For example, with the last alert at 10000 ms, a call at 10600 ms gives 600 < 1000 and
        // returns without vibrating or playing.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }

        try {
            // The timestamp is set before the silent-mode check, so calls in silent mode also
            // start a new one-second window.
            lastNotifiyTime = System.currentTimeMillis();

            // 判断是否处于静音模式
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Log.e(TAG, "in slient mode now");
            } else {
                // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; a
                // repeat index of -1 plays it once.
                long[] pattern = new long[] { 0, 180, 80, 120 };
                vibrator.vibrate(pattern, -1);
                // The ringtone is looked up once and cached. If the lookup fails, the method
                // returns with the field still null, so the next call tries again.
                if (ringtone==null) {

                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                    if (ringtone == null) {
                        Log.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                        return;
                    }
                }
                // A ringtone still playing from an earlier alert is not started again.
                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;
                    ringtone.play();
                    // on samsung devices, stop the ringtone after 3s if it is still playing
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        Thread ctlThread = new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        };
                        ctlThread.run();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
