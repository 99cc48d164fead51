// Stand-in for the playback SDK's DRM data of a cloud video.
package com.selvalio.uvod.api;

public class UVideoDrmInfo {
    public boolean isOpen;
    public String rkey;
    public String xkey;
}
