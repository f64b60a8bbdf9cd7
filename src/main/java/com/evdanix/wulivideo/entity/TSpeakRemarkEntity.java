/*
 * Holds one page of comments. Both this class and CommentsBean are Serializable, so a page can go
 * through Java serialization whole, provided the List held in comments is itself serializable, as
 * ArrayList is. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding or removing a field makes copies serialized before the change unreadable.
 */
package com.evdanix.wulivideo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a video's comments (smaliVideo/comment/list): the total count and the comments.
 */
public class TSpeakRemarkEntity implements Serializable {

    /**
     * count is the total over all pages, while comments holds only this page. For example, 45
     * comments read 20 at a time arrive as pages of 20, 20 and 5, each with count 45.
     */
    private int count;
    private List<CommentsBean> comments;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this page; it is null
     * until set.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * One comment or reply; replyType 1 is a reply to beReplyUser. Status fields are 1 for VIP
     * users (shown with the VIP mark).
     */
    public static class CommentsBean implements Serializable {
        /**
         * A String here, while the add answer gives an int id, so a newly added comment needs
         * String.valueOf on that id to fill this field.
         */
        private String id;
        private String videoId;
        private String replyContent;
        /**
         * Kept as a long, like the replyTime of the add answer, so that value can be copied
         * straight in.
         */
        private long replyTime;
        private int replyType;
        private String replyUserId;
        private String replyUserName;
        private String replyUserPicUrl;
        private int replyUserStatus;
        /**
         * The beReplyUser fields are set independently of replyType, so nothing here clears them
         * on a plain comment.
         */
        private String beReplyUserId;
        private String beReplyUserName;
        private int beReplyUserStatus;
        /**
         * praiseNum and praiseStatus are separate fields; changing one does not update the other,
         * so a local like or unlike must set both.
         */
        private int praiseNum;
        private int praiseStatus;
        private int topState;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getVideoId() { return videoId; }
        public void setVideoId(String videoId) { this.videoId = videoId; }
        public String getReplyContent() { return replyContent; }
        public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
        public long getReplyTime() { return replyTime; }
        public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
        public int getReplyType() { return replyType; }
        public void setReplyType(int replyType) { this.replyType = replyType; }
        public String getReplyUserId() { return replyUserId; }
        public void setReplyUserId(String replyUserId) { this.replyUserId = replyUserId; }
        public String getReplyUserName() { return replyUserName; }
        public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
        public String getReplyUserPicUrl() { return replyUserPicUrl; }
        public void setReplyUserPicUrl(String replyUserPicUrl) { this.replyUserPicUrl = replyUserPicUrl; }
        public int getReplyUserStatus() { return replyUserStatus; }
        public void setReplyUserStatus(int replyUserStatus) { this.replyUserStatus = replyUserStatus; }
        public String getBeReplyUserId() { return beReplyUserId; }
        public void setBeReplyUserId(String beReplyUserId) { this.beReplyUserId = beReplyUserId; }
        public String getBeReplyUserName() { return beReplyUserName; }
        public void setBeReplyUserName(String beReplyUserName) { this.beReplyUserName = beReplyUserName; }
        public int getBeReplyUserStatus() { return beReplyUserStatus; }
        public void setBeReplyUserStatus(int beReplyUserStatus) { this.beReplyUserStatus = beReplyUserStatus; }
        public int getPraiseNum() { return praiseNum; }
        public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
        public int getPraiseStatus() { return praiseStatus; }
        public void setPraiseStatus(int praiseStatus) { this.praiseStatus = praiseStatus; }
        public int getTopState() { return topState; }
        public void setTopState(int topState) { this.topState = topState; }
    }
}
