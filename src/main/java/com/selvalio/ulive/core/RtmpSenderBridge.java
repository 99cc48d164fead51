/*
 * Forwards each sent-packet callback into the host EasyStreaming's publisher work queue, taking
 * the publisher's lock; the frame is dropped when the publisher or its work handler is null.
 */
package com.selvalio.ulive.core;

import com.selvalio.ulive.packets.rtmp.RtmpFrame;
import com.selvalio.ulive.packets.rtmp.RtmpFrameSink;
import com.selvalio.ulive.packets.rtmp.RtmpPublisher;

final class RtmpSenderBridge implements RtmpFrameSink {
    final EasyStreaming host;

    RtmpSenderBridge(EasyStreaming easyStreamer) {
        host = easyStreamer;
    }

    @Override
    public final void onPacketSent(RtmpFrame frame, int type) {
        if (host.rtmpPublisher != null) {
            RtmpPublisher publisher = host.rtmpPublisher;
            synchronized (publisher.lock) {
                if (publisher.workHandler != null) {
                    publisher.workHandler.enqueueFrame(frame, type);
                }
            }
        }
    }
}
