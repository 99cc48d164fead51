// Stand-in for the WeChat-like video recorder library's camera preview. The camera is a device that can't
// show frames here: a plain View that keeps the camera it previews.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

public class CameraPreviewView extends View {
    private Camera camera;
    private int cameraId;

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }
}
