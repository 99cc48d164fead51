/*
 * Receives the controller's stream events for EasyStreamingImpl, applies side effects on the
 * owner, then passes the events to the owner's user listener. A CONNECTED event posts a ReportTask
 * to the worker thread. START and STOP events start or stop the session manager's recording and
 * monitoring. Any error stops streaming and the session manager before it is forwarded, and some
 * IOERROR events are not forwarded.
 */
package com.selvalio.ulive.core;

import android.util.Log;

import com.selvalio.ulive.UStreamStateListener;
import com.selvalio.ulive.common.Logger;

/**
 * Internal state dispatch listener.
 */
final class InternalStateListener implements UStreamStateListener {

    final EasyStreamingImpl owner;

    InternalStateListener(EasyStreamingImpl dispatcherImpl) {
        this.owner = dispatcherImpl;
    }

    @Override
    public void onStateChanged(State state, Object extra) {
        switch (state) {
            // Posting to workHandler keeps the report's network request off the thread that
            // delivered the event.
            case CONNECTED:
                if (owner.workHandler != null) {
                    owner.workHandler.post(owner.new ReportTask());
                }
                break;
            case START:
                Logger.d(EasyStreamingImpl.TAG, "lifecycle->streaming->stream state->start");
                if (owner.sessionManager != null) {
                    owner.sessionManager.startRecord();
                    owner.sessionManager.startMonitor();
                }
                break;
            case STOP:
                Logger.d(EasyStreamingImpl.TAG, "lifecycle->streaming->stream state->stop");
                if (owner.sessionManager != null) {
                    owner.sessionManager.stopRecord();
                    owner.sessionManager.stopMonitor();
                }
                break;
            default:
                break;
        }
        // Every state, including those with side effects above, is forwarded after those effects
        // run.
        if (owner.streamStateListener != null) {
            owner.streamStateListener.onStateChanged(state, extra);
        }
    }

    @Override
    public void onStreamError(Error error, Object extra) {
        Log.e(EasyStreamingImpl.TAG, "lifecycle->stream->error-> msg = " + error + ", extra = " + extra);
        switch (error) {
            case CONNECT_BREAKED:
                break;
            case CONNECT_FAIL:
                break;
            case CONNECT_REJECT:
                break;
            case CONNECT_TIMEOUT:
                break;
            case IOERROR:
                break;
            case SIGNATRUE_FAILED:
                break;
        }
        // Streaming and session monitoring stop for any error, whether or not the user listener
        // later hears about it.
        if (owner.isRecording()) {
            owner.stopRecording();
        }
        if (owner.sessionManager != null) {
            owner.sessionManager.stopRecord();
            owner.sessionManager.stopMonitor();
        }
        if (owner.streamStateListener != null) {
            switch (error) {
                case IOERROR: {
                    // error code -1003 is not passed on to the user listener
                    if (extra != null && ((Integer) extra).intValue() == -1003) {
                        return;
                    }
                    break;
                }
                default:
                    break;

            }
            owner.streamStateListener.onStreamError(error, extra);
        }

    }
}
