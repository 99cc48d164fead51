package com.selvalio.ulive.packets.rtmp;

/**
 * The final class FlvTags.
 */
public final class FlvTags {
    public final static class HeaderWriter{
        /**
         * dataHeader needs room for 9 bytes. Bytes 5 to 8 are written only for non-config frames.
         * timestamp is not used here.
         */
        public static void writeVideoTagHeader(byte[] dataHeader, int packetSize, boolean intraFrame, boolean key, int timestamp) {
            // frame type: 4bit + codecId: 4bit       ==> [FRAME_TYPE_KEY_FRAME | CODEC_AVC]
            if (key) {
                // 23 is 0x17: frame type 1 (key frame) in the high nibble and codec 7 (AVC) in the
                // low nibble. 39 is 0x27, frame type 2.
                dataHeader[0] = (byte) 23;    // key frame | AVC
            } else {
                dataHeader[0] = (byte) 39;    // inter frame | AVC
            }

            // packet type
            dataHeader[1] = intraFrame ? (byte) 0 : (byte) 1;

            // ts 3byte + pts 1byte
            dataHeader[2] = (byte) 0x00;
            // Bytes 2 to 4 (the composition time) are always zero here.
            dataHeader[3] = (byte) 0x00;
            dataHeader[4] = (byte) 0x00;

            // cts
            if (!intraFrame) {
                // Bytes 5 to 8 hold the NAL unit length (packetSize) as a 4-byte big-endian value.
                dataHeader[5] = (byte) (packetSize >>> 24);
                dataHeader[6] = (byte) (packetSize >> 16);
                dataHeader[7] = (byte) (packetSize >> 8);
                dataHeader[8] = (byte) (packetSize);
            }
        }

        /**
         * audiohead needs room for 2 bytes. byteSize is not used here.
         */
        public static void writeAudioTagHeader(byte[] audiohead, int byteSize, boolean confInfo) {
            // SoundFormat: 10 AAC(提供配置文件)		[4bit]
            // SoundRate: 3 44KHZ						[2bit]
            // SoundSize: 1 16bit						[1bit]
            // SoundType: 0 单声道						[1bit]
            // [...+SoundRate(2bit)+SoundSize(1bit)+SoundType(1bit)] = 1010 1110
            audiohead[0] = (byte) -82;

            // PacketType: 0 配置数据		[8bit]
            // PacketType: 1 非配置数据
            audiohead[1] = !confInfo ? (byte) 1 : (byte) 0;
        }
    }
}
