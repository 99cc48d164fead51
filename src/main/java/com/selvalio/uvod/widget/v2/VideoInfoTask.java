/*
 * Fetches video details for a host and first path segment off the main thread, then decides on the
 * main thread how the owning view plays. A result with return code 40025 is only logged and
 * nothing plays; any other result goes to setVideoInfo, which checks load success itself.
 */
package com.selvalio.uvod.widget.v2;

import android.os.AsyncTask;

import com.selvalio.uvod.api.UVideoHttpApi;
import com.selvalio.uvod.api.UVideoInfo;
import com.selvalio.uvod.common.AppLog;

final class VideoInfoTask extends AsyncTask {
    private UVideoView videoView;
    private String domain;
    private String uri;

    VideoInfoTask(UVideoView videoView, String domain, String uri) {
        this.videoView = videoView;
        this.domain = domain;
        this.uri = uri;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return UVideoHttpApi.getVideoInfoFromCloud(domain, uri);
    }

    @Override
    protected final void onPostExecute(Object o) {
        UVideoInfo videoInfo = (UVideoInfo) o;
        if (videoInfo != null) {
            int code = videoInfo.getRetCode();
            if (code == 40025) {
                AppLog.error(UVideoView.TAG, "error code :" + code + ", errmsg:" + videoInfo.getMsg());
            } else {
                this.videoView.setVideoInfo(videoInfo);
            }
        } else {
            // A null result means no details: the original path plays directly, with definitions
            // from any earlier details and HD as default.
            AppLog.error(UVideoView.TAG, "server error or network is disconnected.");
            videoView.buildDefinitions(videoView.videoInfo);
            videoView.defaultDefinition = UVideoView.DefinitionType.HD;
            videoView.startPlayback(videoView.videoUri.toString(), videoView.decoderType, videoView.ratio,
                    videoView.historyOffset);
        }
    }
}
