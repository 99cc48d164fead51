/*
 * Holds one media entry: a thumbnail path, an int type code, a URI and a video picture path, each
 * with an unchecked getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 帖子图片
 *
 */
public class TieZiImage extends BaseEntity {

    private String ThumImg;//图片URL
    /**
     * RType accepts any int. An entry built without setRType reads 0, the image value in the
     * inline comment.
     */
    private int RType;//0图片1视频
    private String Uri;
    private String VideoPic;


    public String getThumImg() {
        return ThumImg;
    }

    public void setThumImg(String thumImg) {
        ThumImg = thumImg;
    }

    public int getRType() {
        return RType;
    }

    public void setRType(int RType) {
        this.RType = RType;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(String videoPic) {
        VideoPic = videoPic;
    }
}
