/*
 * Extends PostPublicBean with a post's advertising, group, category, source, ranking and voting
 * fields, each exposed through a plain getter and setter with no validation. Numbers start at 0
 * and strings at null until set. toString lists only part of this state, and getAdvertTypeName
 * maps a type code given as its argument to a name.
 */
package com.evdanix.design.bean;

/**
 * 发帖通用类
 */
public class PostGeneralBean extends PostPublicBean {
    //广告跳转链接
    private String adLink = null;
    //广告图片URL
    private String adImgUrl = null;
    //广告类型
    private int adType = 0;
    //帖子类型
    private int type = 0;
    //关联小组ID
    private long groupId = 0;
    //关联小组名称
    private String groupName = null;
    /**
     * Stored as given; nothing here limits which values are valid.
     */
    private int shareType = 0;
    //关联分类ID
    private long cateId = 0;
    //关联分类名称
    private String cateName = null;
    //来源
    private int source = 0;
    //app来源
    private int appType = 0;
    //app来源名称
    private String appName = null;
    //是否置顶
    private int top = 0;
    //是否推荐为好帖子
    private int hightLight = 0;
    //问答帖发帖时被采纳的评论id
    private long acceptReplyId = 0;
    //发帖时的投票描述
    private String voteDescription;
    //投票选项
    private TopicVoteBean topicVote;
    //投票选项对应的拼接的projectId
    private String dataOption;
    /**
     * Has no initializer, so like the other numeric fields it starts at 0.
     */
    private int voteOpen; //投票状态

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Post type code, kept separate from adType; getAdvertTypeName reads neither field.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getHightLight() {
        return hightLight;
    }

    public void setHightLight(int hightLight) {
        this.hightLight = hightLight;
    }

    public long getAcceptReplyId() {
        return acceptReplyId;
    }

    public void setAcceptReplyId(long acceptReplyId) {
        this.acceptReplyId = acceptReplyId;
    }

    public String getVoteDescription() {
        return voteDescription;
    }

    public void setVoteDescription(String voteDescription) {
        this.voteDescription = voteDescription;
    }

    public TopicVoteBean getTopicVote() {
        return topicVote;
    }

    /**
     * Stores the given object itself, so later changes made to it through other references show
     * through this bean.
     */
    public void setTopicVote(TopicVoteBean topicVote) {
        this.topicVote = topicVote;
    }

    public String getDataOption() {
        return dataOption;
    }

    public void setDataOption(String dataOption) {
        this.dataOption = dataOption;
    }

    public int getVoteOpen() {
        return voteOpen;
    }

    public void setVoteOpen(int voteOpen) {
        this.voteOpen = voteOpen;
    }

    @Override
    public String toString() {
        // Covers the fields from adLink to acceptReplyId only; voteDescription, topicVote,
        // dataOption, voteOpen and everything inherited from PostPublicBean are left out of the
        // text.
        return "PostGeneralBean{" +
                "adLink='" + adLink + '\'' +
                ", adImgUrl='" + adImgUrl + '\'' +
                ", adType=" + adType +
                ", type=" + type +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", shareType=" + shareType +
                ", cateId=" + cateId +
                ", cateName='" + cateName + '\'' +
                ", source=" + source +
                ", appType=" + appType +
                ", appName='" + appName + '\'' +
                ", top=" + top +
                ", hightLight=" + hightLight +
                ", acceptReplyId=" + acceptReplyId +
                '}';
    }
    /**
     * 广告链接类型映射
     */
    public String getAdvertTypeName(int type) {
        // Reads the argument, not this object's adType, so callers pass the code explicitly, e.g.
        // getAdvertTypeName(getAdType()). Code 0 and any value outside 0 to 4, such as 7 or -1,
        // give "URL".
        switch (type) {
            case 0:
                return "URL";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            default:
                return "URL";
        }
    }
}
