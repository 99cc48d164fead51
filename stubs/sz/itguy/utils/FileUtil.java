// Stand-in for the WeChat-like video recorder library's file helpers.
package sz.itguy.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
