/*
 * Publishes a stream over RTMP by routing connect, frame and disconnect requests through a
 * Handler, so every native call runs in order on one looper thread. The outer methods read
 * workHandler under lock and do nothing, or return a default, while it is null. Frames enter
 * through enqueueFrame, which counts them in queueLength under queueLock. handleMessage decrements
 * that count, drops video frames when there is a backlog, and writes the remaining frames with
 * LibrtmpClient. Results reach the Listener as runnables posted to the main thread through
 * MainThreadDispatcher.
 */
package com.selvalio.ulive.packets.rtmp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.selvalio.ulive.common.Logger;
import com.selvalio.ulive.core.FrameRateCounter;
import com.selvalio.ulive.core.MainThreadDispatcher;
import com.selvalio.ulive.core.RateCounter;

/**
 * Main rtmp publiser .
 */
public final class RtmpPublisher {

    private static final String TAG = "RtmpPublisher";

	/**
	 * Neither field is assigned in this class; every outer method checks workHandler for null
	 * while holding lock.
	 */
	public WorkHandler workHandler;
	public HandlerThread workThread;
	/**
	 * Guards the outer methods' reads of workHandler.
	 */
	public final Object lock = new Object();

    /**
     * Static, so a single flag gates the trace and debug logs on the drop path for all instances.
     */
    private static boolean debugEnabled = false;

	/**
	 * Get current server IP address.
	 * @return Server IP address.
	 */
	public final String getIpAddress() {
		synchronized (lock) {
			return workHandler == null ? null : workHandler.ipAddress;
		}
	}

	/**
	 * Get current video frame rate from stats.
	 */
	public final float getDropRatio() {
		synchronized (lock) {
			// Returns the frame rate kept by stats, which handleMessage ticks once per successful
			// video write; 0 when there is no handler.
			return workHandler == null ? 0 : workHandler.stats.getFps();
		}
	}

    public final float getQueueFullness() {
        synchronized (lock) {
            // Delegates to WorkHandler.getQueueFullness, or returns 0 when there is no handler.
            return workHandler == null ? 0 : workHandler.getQueueFullness();
        }
    }
	/**
	 * Listener for rtmp events.
	 */
	public interface Listener {
		void onConnected(int code);

		void onFrameSent(int bytesWritten);

        void onFrameWritten();

        /**
         * 帧队列满了
         */
        void onQueueFull();

        /**
         * 异步调用 onQueueFull
         */
        final class QueueFullNotifier implements java.lang.Runnable {

            Listener listener = null;

            public QueueFullNotifier(Listener listener) {
                this.listener = listener;
            }

            @Override
            public final void run() {
                // Checked when run rather than when built, because the notifier runs later on the
                // main thread.
                if (listener != null) listener.onQueueFull();
            }
        }

        /**
         * 异步调用 onFrameWritten
         */
        final class FrameWrittenNotifier implements java.lang.Runnable {

            Listener listener = null;
            int bytesWritten = 0;

            /**
             * handleMessage fills bytesWritten with the failing write's result code; run calls
             * onFrameWritten without arguments.
             */
            public FrameWrittenNotifier(Listener listener, int bytesWritten) {
                this.listener = listener;
                this.bytesWritten = bytesWritten;
            }

            @Override
            public final void run() {
                if (listener != null) listener.onFrameWritten();
            }
        }
    }

	/**
	 * Connect to server.
	 */
	public final void connect(String rtmpAddr, String serviceAddress) {
		synchronized (lock) {
			// Only posts the request; the blocking open happens later on the handler thread.
			if (workHandler != null) workHandler.postConnect(rtmpAddr, serviceAddress);
		}
	}

	/**
	 * Disconnect from server.
	 */
	public final void disconnect() {
		synchronized (lock) {
			if (workHandler != null) workHandler.postDisconnect();
		}
	}

	/**
	 * Sum of the video and audio rates.
	 */
	public final int getBufferedCount() {
		// Adds the current readings of the video and audio RateCounters; 0 when there is no
		// handler.
		synchronized (lock) {
			int result = 0;
            int vlen = 0, alen = 0;
			if (workHandler!=null){
                vlen = workHandler.videoBitrate.getRate();
                alen = workHandler.audioBitrate.getRate();
                result = vlen + alen;
            }
			return result;
		}
	}

	/**
	 * Sequentially process connects, writes, disconnects.
	 */
	public static final class WorkHandler extends Handler {
		// Key for pushing a frame
		private static final int WHAT_FRAME = 2;
		// Key for connecting
		private static final int WHAT_CONNECT = 1;
		// Key for closing current connection
		private static final int WHAT_DISCONNECT = 3;

		/**
		 * IDLE until the first successful open, PUBLISHING after it, CLOSED after a disconnect. A
		 * CLOSED handler accepts another connect, because the connect case only rejects
		 * PUBLISHING.
		 */
		private enum State {
			STATE_IDLE, STATE_PUBLISHING, STATE_CLOSED
		}

		// rtmp object
		private long rtmpHandle = 0L;
		// current state
		private State state;
		// frames queued
		int queueLength;
		// queue max length
		int queueMaxLength;

		// Server IP address
		String ipAddress = null;
		// Sync object
		final Object queueLock = new Object();
		// event listener
		Listener listener;
		// Sync object
		final Object listenerLock = new Object();

        // 音|视频帧每秒发送的帧数目
		private final Object statsLock = new Object();
		/**
		 * Fed with each successfully written packet's size, kept separately for video and audio.
		 */
		RateCounter videoBitrate = new RateCounter(3000);
		RateCounter audioBitrate = new RateCounter(3000);
		FrameRateCounter stats = new FrameRateCounter();

		// Number of consequent write errors
		private int writeFailures = 0;

		// metadata sent after connect
		private MetaDataPacket metaData;

		// dropping frames
		boolean dropping = false;

		// 通知 Listener onQueueFull 调用频率
		long lastDropTime = 0;

		/**
		 * Starts in IDLE. queueMaxLength sets both the accept limit in enqueueFrame and the
		 * two-thirds drop threshold in handleMessage.
		 */
		public WorkHandler(int queueMaxLength, MetaDataPacket metaData, Looper looper) {
			super(looper);
			this.queueMaxLength = queueMaxLength;
			this.metaData = metaData;
			this.state = State.STATE_IDLE;
		}

        public final float getQueueFullness(){
            float result = 0;
            synchronized (queueLock) {
                // Fraction of free slots, clamped at 0; e.g. a max of 30 with 12 queued gives 18 /
                // 30 = 0.6.
                result = (float)(queueMaxLength - queueLength) / (float)queueMaxLength;
                if (result <= 0.0F) {
                    result = 0.0F;
                }
            }
            return result;
        }

        @Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_CONNECT : {
                    // A connect that arrives while already publishing is ignored.
                    if (this.state != State.STATE_PUBLISHING) {
                        // 重置 frameCounter
                        stats.reset();
                        Logger.d(TAG, "lifecycle->LibrtmpClient->RtmpPublisher-WorkHandler->tid=" + Thread.currentThread().getId());

                        // postConnect packs the URL first and the service address second.
                        String[] params = (String[]) msg.obj;
                        rtmpHandle = LibrtmpClient.open(params[0], params[1], true);
                        // open returns 0 on failure, which is reported as code 1; success is
                        // reported as 0.
                        int resultCode = (rtmpHandle == 0) ? 1 : 0;

                        if (resultCode == 0) {
                            ipAddress = LibrtmpClient.getIpAddress(rtmpHandle);
                        }

                        synchronized (listenerLock) {
                            if (listener != null) {
                                // Posted only when a listener is set, so the result reaches the
                                // main thread after open has returned.
                                MainThreadDispatcher.getInstance().post(new ConnectResultNotifier(this, resultCode));
                            }
                        }

                        // 连接成功才发送 metadata 数据
                        if (rtmpHandle != 0) {
                            // Metadata goes out as an FLV script tag at timestamp 0 before any
                            // frame. State becomes PUBLISHING whatever this write returns, so
                            // frames are written from here on.
                            byte[] metaDataPayload = metaData.build();
                            // 18: FLV script data tag
                            final int isPrepareSuccessed = LibrtmpClient.write(rtmpHandle, metaDataPayload, metaDataPayload.length, 18, 0);
                            Logger.d(TAG, "lifecycle->LibrtmpClient->isPrepareSuccessed = " + isPrepareSuccessed);
                            this.state = State.STATE_PUBLISHING;
                        }
                    }
					break;
				}
				case WHAT_FRAME : { // send frame
                    synchronized (queueLock) {
                        // Decremented first, even for frames about to be skipped, so queueLength
                        // keeps matching the number of frame messages still pending.
                        queueLength--;
                    }

                    // 没有连接成功发送音视频信息
                    if (this.state != State.STATE_PUBLISHING) break;

                    RtmpPacket packet = (RtmpPacket) msg.obj;

                    // 发送 deque package
                    // 目前能发送的帧 | 实际已经采集并编码的帧
                    // 队列长度在增长，策略性的进行丢帧处理

                    // dropping video frame (type 9: FLV video tag)
                    if (queueLength >= (queueMaxLength << 1) / 3) {
                        if(packet.type == 9 && packet.droppable){
                            if(!packet.isKeyFrame()){
                                dropping = true;
                                if (debugEnabled) {
                                    Logger.trace(TAG, "lifecycle->rtmp->drop->as size >  2/3 frame is p frame.");
                                }
                                break;
                            }
                        }
                    } else {
                        // Below the threshold, once dropping is set, droppable non-key video
                        // frames keep being discarded until a key frame arrives and clears the
                        // flag. The frames that follow a drop depend on frames that were lost.
                        if(packet.droppable && packet.type == 9 && dropping){
                            // filter non i frame
                            if(!packet.isKeyFrame()){
                                if (debugEnabled) {
                                    Logger.trace(TAG, "lifecycle->rtmp->drop->as isDropFraming = true, farme is p frame.");
                                }
                                break;
                            }else{
                                // 重置 dropping tag
                                dropping = false;
                                if (debugEnabled) {
                                    Logger.trace(TAG, "lifecycle->rtmp->drop->as ended video frame is i frame.");
                                }
                            }
                        }
                        if (debugEnabled) {
                            Logger.trace(TAG, "lifecycle->rtmp->queue write msg num = " + queueLength);
                        }
                    }

					// 输出一个 deque package
					int resultCode = LibrtmpClient.write(rtmpHandle, packet.data, packet.data.length, packet.type, packet.timestamp);

                    // 发送完成，记录码率
                    if (resultCode == 0) {
                        // A success resets the consecutive-failure count.
                        writeFailures = 0;
                        if (packet.type == 9) {
                            // Sizes are recorded per media type; only video ticks the frame
                            // counter.
                            videoBitrate.evictOld(packet.size);
                            // 累计总数，计算一定时间段内的码率
                            stats.tick();
                        } else {
                            audioBitrate.evictOld(packet.size);
                        }
                    } else {
                        // Counts consecutive failures and posts a FrameWrittenNotifier carrying
                        // this result code.
                        writeFailures++;

                        // 发送失败，通知 Listener
                        synchronized (listenerLock) {
                            if (listener != null) {
                                MainThreadDispatcher.getInstance().post(new Listener.FrameWrittenNotifier(listener, resultCode));
                            }
                        }
                    }
                    break;
				}
				case WHAT_DISCONNECT : {
                    // The handle is closed only once; a second disconnect, or one without a
                    // successful connect, does nothing.
                    if ((this.state != State.STATE_CLOSED) && (rtmpHandle != 0)) {
                        writeFailures = 0;
                        int resultCode = LibrtmpClient.close(rtmpHandle);
                        ipAddress = null;

                        synchronized (listenerLock) {
                            if (listener != null) {
                                MainThreadDispatcher.getInstance().post(new CloseResultNotifier(this, resultCode));
                            }
                        }
                        this.state = State.STATE_CLOSED;
                    }
					break;
				}
				default:
					break;
			}
		}

		/**
		 * Runs on the caller's thread. A frame is accepted while queueLength <= queueMaxLength, so
		 * with a max of 30 up to 31 frames can be pending. Otherwise the frame is dropped,
		 * dropping is set so the handler waits for a key frame, and onQueueFull is posted at most
		 * once per 5000 ms.
		 */
		public final void enqueueFrame(RtmpPacket pkt, int frameType) {
			synchronized (queueLock) {
				if (queueLength <= queueMaxLength) {
					// frameType travels as arg1; handleMessage reads the type from the packet
					// itself.
					sendMessage(obtainMessage(WHAT_FRAME, frameType, 0, pkt));
					queueLength++;
				} else {
					dropping = true;
					if(pkt.type == 9 && debugEnabled){
						Logger.trace(TAG,"lifecycle->rtmp->drop->as size > max length frame is i frame:"+pkt.isKeyFrame());
					}

					long now = System.currentTimeMillis();
					if (now - lastDropTime > 5000L) {
						synchronized (listenerLock) {
							if (listener != null) {
                                MainThreadDispatcher.getInstance().post(new Listener.QueueFullNotifier(listener));
							}
						}
						lastDropTime = now;
					}
                    if(debugEnabled)Logger.d(TAG,"lifecycle->rtmp->queue is full, drop frame type = "+frameType+", len = "+queueLength+", queue max len = "+queueMaxLength);
				}
			}
		}

		private void postConnect(String rtmpAddr, String serviceAddress) {
			// Removes any pending connect and all queued frames, and resets the count under
			// queueLock, the same lock enqueueFrame holds. This keeps the count in step with the
			// cleared queue before the new connect is sent.
			removeMessages(WHAT_CONNECT);
			synchronized (queueLock) {
				removeMessages(WHAT_FRAME);
                queueLength=0;
			}
			sendMessage(obtainMessage(WHAT_CONNECT, new String[] {rtmpAddr, serviceAddress}));
		}

		private void postDisconnect(){
			// Clears the queue the same way, so queued frames are discarded instead of being
			// written before the close.
			removeMessages(WHAT_DISCONNECT);
			synchronized (queueLock) {
				removeMessages(WHAT_FRAME);
                queueLength = 0;
			}
			sendEmptyMessage(WHAT_DISCONNECT);
		}

		/**
		 * Set under listenerLock because the handler thread and the enqueuing threads read the
		 * listener under that lock.
		 */
		public final void setListener(Listener listener) {
			synchronized (listenerLock) {
				this.listener = listener;
			}
		}
	}
}
