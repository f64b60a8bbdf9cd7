/*
 * Serializable data holder for one video item: its text, counters, share and link fields, two
 * video id and size sets, and an optional pinned comment. Every accessor stores or returns its
 * field unchanged and nothing is checked, so unset ints read as 0 and unset references as null.
 * isTop is the only derived value. Serializing an instance with topComment set also requires
 * TSpeakRemarkEntity.CommentsBean to be serializable, or Java throws NotSerializableException.
 */
package com.evdanix.wulivideo.entity;

import java.io.Serializable;

public class TSpeakEntity implements Serializable {

    /**
     * The only topState value that isTop treats as pinned; every other value, including the
     * default 0, reads as not top.
     */
    public static final int TOP_STATE_TAG = 1;

    private String id;
    private String title;
    /**
     * 视频介绍
     */
    private String content;
    /**
     * The status and state ints below are stored as received; the class defines no constants or
     * range checks for them.
     */
    private int collectStatus;
    private String videoTag;
    private int topState;
    /**
     * The counts are kept apart from shareBase and praiseBase; this class never adds a base to its
     * count.
     */
    private int shareNum;
    private int praiseNum;
    private int shareBase;
    private int praiseBase;
    private int replyNum;
    /**
     * Each video id has its own width and height; a pair that was never set reads as 0 by 0.
     */
    private String ccVideoId;
    private int ccVideoWidth;
    private int ccVideoHeight;
    private String neteaseVideoId;
    private int neteaseVideoWidth;
    private int neteaseVideoHeight;
    private int praiseStatus;
    private int commodityPurchase;
    private int commodityId;
    private int replyShareState;
    private String shareImage;
    private String lineOneImage;
    private String lineTwoImage;
    /**
     * The nested comment type comes from TSpeakRemarkEntity; it stays null until setTopComment is
     * called.
     */
    private TSpeakRemarkEntity.CommentsBean topComment;
    /**
     * The two links are separate strings; nothing here picks one over the other or checks either.
     */
    private String link;
    private String linkH5;

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getLineOneImage() {
        return lineOneImage;
    }

    public void setLineOneImage(String lineOneImage) {
        this.lineOneImage = lineOneImage;
    }

    public String getLineTwoImage() {
        return lineTwoImage;
    }

    public void setLineTwoImage(String lineTwoImage) {
        this.lineTwoImage = lineTwoImage;
    }

    public TSpeakRemarkEntity.CommentsBean getTopComment() {
        return topComment;
    }

    public void setTopComment(TSpeakRemarkEntity.CommentsBean topComment) {
        this.topComment = topComment;
    }

    /**
     * Compares against TOP_STATE_TAG only, so topState 1 gives true and topState 2 or 0 gives
     * false.
     */
    public boolean isTop(){
        return topState == TOP_STATE_TAG;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareBase() {
        return shareBase;
    }

    public void setShareBase(int shareBase) {
        this.shareBase = shareBase;
    }

    public int getPraiseBase() {
        return praiseBase;
    }

    public void setPraiseBase(int praiseBase) {
        this.praiseBase = praiseBase;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getCcVideoWidth() {
        return ccVideoWidth;
    }

    public void setCcVideoWidth(int ccVideoWidth) {
        this.ccVideoWidth = ccVideoWidth;
    }

    public int getCcVideoHeight() {
        return ccVideoHeight;
    }

    public void setCcVideoHeight(int ccVideoHeight) {
        this.ccVideoHeight = ccVideoHeight;
    }

    public String getNeteaseVideoId() {
        return neteaseVideoId;
    }

    public void setNeteaseVideoId(String neteaseVideoId) {
        this.neteaseVideoId = neteaseVideoId;
    }

    public int getNeteaseVideoWidth() {
        return neteaseVideoWidth;
    }

    public void setNeteaseVideoWidth(int neteaseVideoWidth) {
        this.neteaseVideoWidth = neteaseVideoWidth;
    }

    public int getNeteaseVideoHeight() {
        return neteaseVideoHeight;
    }

    public void setNeteaseVideoHeight(int neteaseVideoHeight) {
        this.neteaseVideoHeight = neteaseVideoHeight;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getReplyShareState() {
        return replyShareState;
    }

    public void setReplyShareState(int replyShareState) {
        this.replyShareState = replyShareState;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getCommodityPurchase() {
        return commodityPurchase;
    }

    public void setCommodityPurchase(int commodityPurchase) {
        this.commodityPurchase = commodityPurchase;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkH5() {
        return linkH5;
    }

    public void setLinkH5(String linkH5) {
        this.linkH5 = linkH5;
    }
}
