/*
 * Extends ZiXun with getVideoUrl and setVideoUrl, which read and write the same value as
 * getVideoUri and setVideoUri.
 */
package com.dortatix.jieruyixue.bean;

import com.dortatix.jieruyixue.entity.ZiXun;

/**
 * 资讯条目（旧版名称），即 entity.ZiXun；视频地址在旧版中叫 VideoUrl
 */
public class NewsType extends ZiXun {
    private static final long serialVersionUID = 1L;

    public String getVideoUrl() {
        return getVideoUri();
    }

    public void setVideoUrl(String videoUrl) {
        setVideoUri(videoUrl);
    }
}
