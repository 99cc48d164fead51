/*
 * Mutable holder for one TieZi record: a flat set of strings, int counters, int flags and a list
 * of TieZiImage entries, each exposed through an unchecked getter and setter. Nothing is computed
 * or kept in step. Counts, flags and both picture representations are exactly the values last set,
 * and an unset int reads 0.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.util.List;

public class TieZi extends BaseEntity {
    /**
     * PostID and ReplyID are independent strings. The class has no logic that picks between them
     * or requires either one.
     */
    private String PostID;//帖子编号
    private String ReplyID;//帖子的回复编号
    private String Title;//标题
    private String CUserName;// 发帖人
    private String CreUserPic;//发帖人头像
    /**
     * CTime is plain text that nothing here parses. Comparing two values compares characters, not
     * times.
     */
    private String CTime;//问贴时间
    /**
     * The five counters are separate ints. Setting IsLike or IsCollection does not change
     * LikedCount or CollectionCount, so a flag and its count can disagree unless both are set
     * together.
     */
    private int ReplyCount;//评论数;
    private int LikedCount;//点赞数;
    private int CollectionCount;//收藏数
    private int BrowseCount;//浏览数
    private int ShareCount;//分享数
    private int IsCollection;//是否收藏 0-未收藏 1-收藏
    private int IsLike;//是否赞 0-未赞 1-赞
    private int IsHot;//是否热帖 0-非热帖 1-热帖
    private int IsTop;//是否置顶
    /**
     * EvaluateCount is a separate counter from ReplyCount. Neither is derived from the other or
     * from the image list.
     */
    private int EvaluateCount;//对方回贴数量
    private String Uri;//他人问诊详情
    /**
     * Image and List both describe pictures, one as a single string and one as TieZiImage objects.
     * Setting one leaves the other untouched.
     */
    private String Image;//小图列表 多个用,分割
    /**
     * Inside this class, a bare List in an expression refers to this field and hides the
     * java.util.List type. Type positions, such as the getter's return type, still resolve to the
     * interface.
     */
    private List<TieZiImage> List;//图片列表
    /**
     * IsRole is an int like the other flags. Values outside the commented 0 and 1 are stored
     * unchanged.
     */
    private int IsRole;//0-回复者为普通用户 1-回复者为医生用户
    private String Content;//帖子内容
    private String EvaluateDevice;//回帖设备
    private String NewEvaluateCustomerName;//最新评论用户名


    public String getPostID() {
        return PostID;
    }

    public void setPostID(String postID) {
        PostID = postID;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCUserName() {
        return CUserName;
    }

    public void setCUserName(String CUserName) {
        this.CUserName = CUserName;
    }

    public String getCreUserPic() {
        return CreUserPic;
    }

    public void setCreUserPic(String creUserPic) {
        CreUserPic = creUserPic;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public int getLikedCount() {
        return LikedCount;
    }

    public void setLikedCount(int likedCount) {
        LikedCount = likedCount;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        CollectionCount = collectionCount;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public List<TieZiImage> getList() {
        return List;
    }

    /**
     * Stores the caller's list reference directly, so later edits to that list are visible through
     * getList. A null argument is kept as null.
     */
    public void setList(List<TieZiImage> list) {
        List = list;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getEvaluateDevice() {
        return EvaluateDevice;
    }

    public void setEvaluateDevice(String evaluateDevice) {
        EvaluateDevice = evaluateDevice;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getIsRole() {
        return IsRole;
    }

    public void setIsRole(int isRole) {
        IsRole = isRole;
    }

    public int getEvaluateCount() {
        return EvaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        EvaluateCount = evaluateCount;
    }

    public String getNewEvaluateCustomerName() {
        return NewEvaluateCustomerName;
    }

    public void setNewEvaluateCustomerName(String newEvaluateCustomerName) {
        NewEvaluateCustomerName = newEvaluateCustomerName;
    }
}
