// Stand-in for the WeChat-like video recorder. No camera frames or encoder are available here: a recording
// creates its output file (an .mp4 under the given folder of external storage) and writes no frames into it,
// so the caller can go on with the file's path.
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {
    private final Context context;
    private final String folder;
    private int outputWidth;
    private int outputHeight;
    private CameraPreviewView previewView;
    private volatile boolean recording;
    private String filePath;

    public WXLikeVideoRecorder(Context context, String folder) {
        this.context = context;
        this.folder = folder;
    }

    /**
     * Kept but never read here, unlike the library, which records at this size.
     */
    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setCameraPreviewView(CameraPreviewView view) {
        previewView = view;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean startRecording() {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        filePath = file.getAbsolutePath();
        recording = true;
        return true;
    }

    public void stopRecording() {
        recording = false;
    }

    /** The path of the last recording, null before the first. */
    public String getFilePath() {
        return filePath;
    }
}
