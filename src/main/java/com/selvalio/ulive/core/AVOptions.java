/*
 * Carries the audio recording, AAC and AVC encoding, camera preview, output size and RTMP sending
 * settings as public mutable fields that callers set directly, with no validation. The constructor
 * starts a group of video and encoder settings at -1, while the other fields keep Java's defaults
 * of 0, false or null. toString joins the settings into one text line, and printOptions writes
 * that line to the log.
 */
package com.selvalio.ulive.core;

import com.selvalio.ulive.common.Logger;

/**
 *	传递AV推流编码的参数
 */

public final class AVOptions {
	public boolean done = false;
	public boolean printDetailMsg = false; 
	/**
	 * The constructor does not set any of the audio recorder settings here, so each stays 0 until
	 * a caller assigns it.
	 */
	public int     audioRecoderSource;
	public int     audioRecoderFormat;
	public int     audioRecoderSampleRate;
	public int     audioRecoderChannelConfig;
	public int     audioRecoderBufferSize;
	public int     audioRecoderSliceSize;
	public int     mediacodecAACProfile;
	public int     mediacodecAACSampleRate;
	public int     mediacodecAACChannelCount;
	public int     mediacodecAACBitRate;
	public int     mediacodecAACMaxInputSize;
  
	/**
	 * The constructor leaves renderingMode, the camera direction modes, capture size, crop ratio
	 * and orientation at 0 or false, unlike filterMode and the output settings.
	 */
	public int     renderingMode;
	public int     previewColorFormat;
	public int     mediacodecAVCColorFormat;
	public int     mediacodecAVCBitRate;
	public int     mediacodecAVCFrameRate;	   // AVC编码帧率
	public int     mediacodecAVCIFrameInterval;	   // AVC编码关键帧间隔
	public int     mediacodecAVCProfile;
	public int     mediacodecAVCLevel;	   // AVC编码等级
	public int     videoOutputWidth, videoOutputHeight;	   // 视频宽度和高度
	public int     videoFPS;	   // 视频帧率
	public int     videoBufferQueueNum;
	public int     audioBufferQueueNum; 
	public int     previewBufferSize;
	public int     previewMaxFps;	   // 预览帧的最大fps
	public int     previewMinFps;	   // 预览帧的最小fps
	public int     backCameraDirectionMode;
	public int     frontCameraDirectionMode;
	public int     videoCaptureWidth, videoCaptureHeight;    // camera 摄像头采集的分辩率
	public boolean isFrontCameraNeedFlip;
	public int	 	 filterMode;
	public boolean isPortrait;
	public float 	 cropRatio;
	public int	 videoCaptureOrientation;    // 视频采集的方向
	/**
	 * Both addresses start null, and toString then shows them as 'null' inside the quotes, for
	 * example rtmpAddr='null'.
	 */
	public String  rtmpAddr; 
	public String  tcurlAddress;
	public int senderQueueLength;

	@Override
	public String toString() {
		// Builds the text by plain concatenation in a fixed order; for a fresh instance it reads
		// like AVOptions{done=false, printDetailMsg=false, filterMode=-1, renderingMode=0,
		// rtmpAddr='null', ...}.
		return "AVOptions{" +
				"done=" + done + "" +
				", printDetailMsg=false" +
				", filterMode=" + filterMode +
				", renderingMode=" + renderingMode +
				", rtmpAddr='" + rtmpAddr + '\'' +
				", tcurlAddress='" + tcurlAddress + '\'' +
				", frontCameraDirectionMode=" + frontCameraDirectionMode +
				", backCameraDirectionMode=" + backCameraDirectionMode +
				", isFrontCameraNeedFlip=" + isFrontCameraNeedFlip +
				", isPortrait=" + isPortrait +
				", videoCaptureWidth=" + videoCaptureWidth +
				", videoCaptureHeight=" + videoCaptureHeight +
				", videoOutputWidth=" + videoOutputWidth +
				", videoOutputHeight=" + videoOutputHeight +
				", videoFPS=" + videoFPS +
				", cropRatio=" + cropRatio +
				", previewColorFormat=" + previewColorFormat +
				", previewBufferSize=" + previewBufferSize +
				", mediacodecAVCColorFormat=" + mediacodecAVCColorFormat +
				", mediacdoecAVCBitRate=" + mediacodecAVCBitRate +
				", videoBufferQueueNum=" + videoBufferQueueNum +
				", audioBufferQueueNum=" + audioBufferQueueNum +
				", audioRecoderFormat=" + audioRecoderFormat +
				", audioRecoderSampleRate=" + audioRecoderSampleRate +
				", audioRecoderChannelConfig=" + audioRecoderChannelConfig +
				", audioRecoderSliceSize=" + audioRecoderSliceSize +
				", audioRecoderSource=0" +
				", audioRecoderBufferSize=" + audioRecoderBufferSize +
				", previewMaxFps=" + previewMaxFps +
				", previewMinFps=" + previewMinFps +
				", mediacodecAVCFrameRate=" + mediacodecAVCFrameRate +
				", mediacodecAVCIFrameInterval=" + mediacodecAVCIFrameInterval +
				", mediacodecAVCProfile=" + mediacodecAVCProfile +
				", mediacodecAVClevel=" + mediacodecAVCLevel +
				", mediacodecAACProfile=" + mediacodecAACProfile +
				", mediacodecAACSampleRate=" + mediacodecAACSampleRate +
				", mediacodecAACChannelCount=" + mediacodecAACChannelCount +
				", mediacodecAACBitRate=" + mediacodecAACBitRate +
				", mediacodecAACMaxInputSize=" + mediacodecAACMaxInputSize +
				", videoCaputreOrientation=" + videoCaptureOrientation +
				", senderQueueLength=" + senderQueueLength +
				'}';
	}

	/**
	 * Output goes through Logger under the UEasyStreaming tag, so what gets logged changes
	 * whenever toString does.
	 */
	public final void printOptions() {
		Logger.log("UEasyStreaming", toString());
	}

	public AVOptions() {
		super();

		printDetailMsg = false;
		// Starting these at -1 rather than 0 keeps an unassigned value apart from a caller's
		// explicit 0; any field not listed here keeps its default.
		filterMode = -1;
		videoOutputWidth = -1;
		videoOutputHeight = -1;
		videoFPS = -1;
		previewColorFormat = -1;
		mediacodecAVCColorFormat = -1;
		mediacodecAVCBitRate = -1;
		videoBufferQueueNum = -1;
		audioBufferQueueNum = -1;
		mediacodecAVCFrameRate = -1;
		mediacodecAVCIFrameInterval = -1;
		mediacodecAVCProfile = -1;
		mediacodecAVCLevel = -1;
		mediacodecAACProfile = -1;
		mediacodecAACSampleRate = -1;
		mediacodecAACChannelCount = -1;
		mediacodecAACBitRate = -1;
		mediacodecAACMaxInputSize = -1;
	}
}
