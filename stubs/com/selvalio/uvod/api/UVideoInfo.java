// Stand-in for the playback SDK's details of a cloud video, as its vendor's cloud answers them.
package com.selvalio.uvod.api;

import java.util.List;

public class UVideoInfo {
    private List<UVideoDefinition> videoDefinitions;
    private UVideoDefinition defaultDefinition;
    private UVideoDrmInfo drmData;
    private String domain;
    private int retCode;
    private String msg;
    private boolean loadSuccess;

    public List<UVideoDefinition> getVideoDefinitions() {
        return videoDefinitions;
    }

    public UVideoDefinition getDefaultDefinition() {
        return defaultDefinition;
    }

    public UVideoDrmInfo getDrmData() {
        return drmData;
    }

    public String getDomain() {
        return domain;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }
}
