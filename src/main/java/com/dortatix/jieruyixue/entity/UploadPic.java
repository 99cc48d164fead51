/*
 * Holds three strings, a type, an image path and a URI, with plain accessors. It extends no base
 * class, so it carries only these three fields.
 */
package com.dortatix.jieruyixue.entity;

/**
 * 上传图片
 *
 */
public class UploadPic {
    private String Type;//类型
    private String ImagePic;//图片路径
    private String Uri;//路径

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImagePic() {
        return ImagePic;
    }

    public void setImagePic(String imagePic) {
        ImagePic = imagePic;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }
}
