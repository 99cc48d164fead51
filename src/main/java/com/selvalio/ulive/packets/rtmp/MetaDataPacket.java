/*
 * Builds the AMF-encoded onMetaData script payload sent after an RTMP connect. Each putNumber call
 * encodes one named number entry and adds its length to totalSize. build then allocates exactly
 * totalSize plus a fixed 21-byte frame and writes, in order: the string marker, the name, the
 * array marker, the entry count, every entry in insertion order, and the end marker. The options
 * constructor decides which keys appear.
 */
package com.selvalio.ulive.packets.rtmp;

import com.selvalio.ulive.core.AVOptions;

import java.util.ArrayList;

/**
 * The final class MetaDataPacket.
 */
public final class MetaDataPacket {
    //////////////////////////////////////////////////////////////
    //          Top-level flv data
    //////////////////////////////////////////////////////////////
    private static final byte[] ZERO_PADDING = new byte[]{0, 0, 0, 0, 0, 0, 0};

    /**
     * Terminates the associative array that build writes.
     */
    private static final byte[] END_MARKER = new byte[] {0, 0, 9};    // object end marker

    /**
     * Encoded entries in insertion order; each one is a length-prefixed name, a type byte and an
     * 8-byte value.
     */
    private ArrayList<byte[]> entries;
    private byte[] buffer;
    private int position;
    /**
     * Sum of all entry lengths, kept in step with entries so build can size its buffer without a
     * second pass.
     */
    private int totalSize;

    /** Constructs new instance. **/
    public MetaDataPacket() {
        entries = new ArrayList<byte[]>();
        totalSize = 0;
    }

    /**
     * Entries appear in this order: audio codec, optional data rate, optional sample rate, then
     * video codec, frame rate, width and height.
     */
    public MetaDataPacket(AVOptions options) {
        this();

        putNumber("audiocodecid", 10);    // AAC
        // Only the three listed AAC bit rates map to a value, given in kilobits per second (32768
        // / 1024 = 32); any other rate leaves audiodatarate out of the metadata.
        switch (options.mediacodecAACBitRate) {
            case 32768: {
                putNumber("audiodatarate", 32);
                break;
            }
            case 49152: {
                putNumber("audiodatarate", 48);
                break;
            }
            case 65536: {
                putNumber("audiodatarate", 64);
                break;
            }
            default: {
                break;
            }
        }

        // Only 44100 Hz is written; any other sample rate leaves the key out.
        switch (options.mediacodecAACSampleRate) {
            case 44100: {
                putNumber("audiosamplerate", 44100);
                break;
            }
            default: {
                break;
            }
        }

        putNumber("videocodecid", 7);     // AVC
        putNumber("framerate", options.mediacodecAVCFrameRate);
        putNumber("width", options.videoOutputWidth);
        putNumber("height", options.videoOutputHeight);
    }


    /**
     * Puts the number.
     */
    private void putNumber(String name, int value) {
        // Example for "width": 7 name bytes (2 length + 5 chars), 1 type byte and 8 value bytes
        // give a 16-byte entry. The int is widened to a double because the number type is an IEEE
        // 754 double stored most significant byte first.
        byte[] nameBytes = encodeString(name);
        byte[] valueBytes = toBigEndianBytes(Double.doubleToLongBits(value), 8);
        int entrySize = nameBytes.length + 1 + valueBytes.length;
        byte[] entryBytes = new byte[entrySize];
        System.arraycopy(nameBytes, 0, entryBytes, 0, nameBytes.length);
        entryBytes[nameBytes.length] = 0x00;                            // 0x00 (Number)
        System.arraycopy(valueBytes, 0, entryBytes, nameBytes.length + 1, valueBytes.length);
        this.entries.add(entryBytes);
        totalSize += entrySize;
    }

    /**
     * Builds the meta data into buffer.
     * meta data:
     * data onMetaData   string  [02]
     * data class name   string  [onMetaData]
     * data array        uint8   [08]
     * data array count  4bytes  [array count]
     * data array items
     * ....
     *
     * array ender [00, 00, 09]
     */
    public final byte[] build() {
        // The 21 fixed bytes are 1 string marker, 12 for the encoded "onMetaData" (2 + 10), 1
        // array marker, 4 for the count and 3 for the end marker. position restarts at 0, so each
        // build call fills a new buffer.
        this.buffer = new byte[totalSize + 21];
        this.position = 0;
        writeByte(0x02);                                // 0x02 (String)
        writeBytes(encodeString("onMetaData"));
        writeByte(0x08);                                // 0x08 (Associative array)
        // The count is the number of entries, e.g. 7 when both optional audio keys are present.
        writeBytes(toBigEndianBytes(entries.size(), 4));
        for (byte[] entryBytes : entries) {
            writeBytes(entryBytes);
        }
        writeBytes(END_MARKER);

        return this.buffer;
    }

    //////////////////////////////////////////////////////////////
    //          Private Helper-Methods
    //////////////////////////////////////////////////////////////

    /**
     * Writes one byte.
     */
    private void writeByte(int value) {
        buffer[position] = (byte) value;
        position += 1;
    }

    /**
     * Writes multiple bytes.
     */
    private void writeBytes(byte[] bytes) {
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    /**
     * Prefixes a 2-byte big-endian length taken from the char count, which equals the byte count
     * for the ASCII keys this class passes in.
     */
    private byte[] encodeString(String strData) {
        byte[] result = new byte[2 + strData.length()];
        System.arraycopy(toBigEndianBytes(strData.length(), 2), 0, result, 0, 2);
        System.arraycopy(strData.getBytes(), 0, result, 2, strData.length());
        return result;
    }

    /**
     * to big endian bytes.
     */
    private static byte[] toBigEndianBytes(long value, int bytes) {
        // Writes the low 'bytes' bytes of value, most significant first, and drops any higher
        // bytes; e.g. 7 with 4 bytes yields 00 00 00 07.
        byte[] result = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            result[bytes - 1 - i] = (byte) (((value >> (i * 8)) & 0xFFL));
        }
        return result;
    }
}
