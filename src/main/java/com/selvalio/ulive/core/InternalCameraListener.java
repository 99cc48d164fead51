package com.selvalio.ulive.core;

import com.selvalio.ulive.UCameraSessionListener;
import com.selvalio.ulive.USize;

import java.util.List;

/**
 * Forwards camera session callbacks to the user's listener.
 */
final class InternalCameraListener implements UCameraSessionListener {

    final EasyStreamingImpl owner;

    /**
     * The owner's listener field is read on every callback, so a listener set later takes effect
     * at once.
     */
    InternalCameraListener(EasyStreamingImpl dispatcherImpl) {
        this.owner = dispatcherImpl;
    }

    /**
     * Choose support preview sizes.
     *
     * @return Support array size, or null without a user listener
     */
    @Override
    public USize[] onPreviewSizeChoose(int cameraId, List<USize> cameraSupportPreviewSize) {
        // Returning null leaves the choice of preview size to the caller.
        if (owner.cameraSessionListener != null) {
            return owner.cameraSessionListener.onPreviewSizeChoose(cameraId, cameraSupportPreviewSize);
        }
        return null;
    }

    /**
     * Callback if open camera success.
     */
    @Override
    public void onCameraOpenSucceed(int cameraId, List<Integer> supportCameraIndex, int width, int height) {
        if (owner.cameraSessionListener != null) {
            owner.cameraSessionListener.onCameraOpenSucceed(cameraId, supportCameraIndex, width, height);
        }
    }

    /**
     * Callback if open camera error.
     */
    @Override
    public void onCameraError(Error error, Object extra) {
        if (owner.cameraSessionListener != null) {
            owner.cameraSessionListener.onCameraError(error, extra);
        }
    }

    /**
     * Callback if camera flash switched result.
     */
    @Override
    public void onCameraFlashSwitched(int cameraId, boolean currentState) {
        if (owner.cameraSessionListener != null) {
            owner.cameraSessionListener.onCameraFlashSwitched(cameraId, currentState);
        }
    }

    /**
     * Callback if preview frame data.
     */
    @Override
    public void onPreviewFrame(int cameraId, byte[] data, int width, int height) {
        if (owner.cameraSessionListener != null) {
            owner.cameraSessionListener.onPreviewFrame(cameraId, data, width, height);
        }
    }
}
