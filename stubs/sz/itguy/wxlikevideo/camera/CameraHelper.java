// Stand-in for the WeChat-like video recorder library's camera helper: picks and opens the platform camera.
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

public class CameraHelper {
    /** The back camera's id, else the first camera's (0). */
    public static int getDefaultCameraID() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /** The opened camera, or null when it can't be opened. */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
