/*
 * Java bindings to native RTMP functions from the ustreaming library; a session is the long handle
 * returned by open and passed to every other call.
 */
package com.selvalio.ulive.packets.rtmp;

/**
 * RTMP 客户端 LibRTMP方法的java JNI
 *
 */
public class LibrtmpClient {

    static {
        System.loadLibrary("ustreaming");
    }

    /**
     * 耗时操作，postHandler执行
     */
    public static native long open(String url, String serviceAddress, boolean isPublish);

    public static native String getIpAddress(long rtmp);

    public static native int write(long rtmp, byte[] data, int size, int type, int ts);

    public static native int close(long rtmp);

    public static native int read(long rtmp, byte[] data, int offset, int size);

}
