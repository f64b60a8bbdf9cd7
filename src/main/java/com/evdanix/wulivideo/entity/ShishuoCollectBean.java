/*
 * Holds one row of the collect list, either a date header or a video, with equals and hashCode
 * built only on the day part of collectTime. A HashSet or a distinct pass therefore keeps one bean
 * per day, whatever its type or video. The copy constructor gives a second bean with the same
 * three fields, sharing the same SmallVideoBean object rather than a copy of it.
 */
package com.evdanix.wulivideo.entity;

/**
 * One collected video (smaliVideo/collect/list). collectTime is "yyyy/MM/dd HH:mm"; beans are
 * equal when collected on the same day, which groups the list by date. type is set locally: 1
 * for a date header row, 0 for a video row.
 */
public class ShishuoCollectBean {

    private int type;
    private String collectTime;
    private SmallVideoBean smallVideo;

    public ShishuoCollectBean() {
    }

    /**
     * smallVideo is copied by reference, so a change made through either bean shows in both. The
     * copy equals its source only when collectTime is not null.
     */
    public ShishuoCollectBean(ShishuoCollectBean other) {
        this.type = other.type;
        this.collectTime = other.collectTime;
        this.smallVideo = other.smallVideo;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCollectTime() { return collectTime; }
    public void setCollectTime(String collectTime) { this.collectTime = collectTime; }
    public SmallVideoBean getSmallVideo() { return smallVideo; }
    public void setSmallVideo(SmallVideoBean smallVideo) { this.smallVideo = smallVideo; }

    /**
     * Takes the first 10 characters, the yyyy/MM/dd part: a 16-character value loses its " HH:mm"
     * tail. A string shorter than 10 characters is returned whole, and null stays null.
     */
    private String day() {
        return collectTime == null || collectTime.length() < 10 ? collectTime : collectTime.substring(0, 10);
    }

    @Override
    public boolean equals(Object o) {
        // The identity check lets a bean equal itself even when its collectTime is null, which the
        // day comparison below would reject.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false; a subclass instance can
        // still compare equal.
        if (!(o instanceof ShishuoCollectBean)) return false;
        String d = day();
        // With no day, the result is false even against another bean whose collectTime is null.
        // Only the same object matches, while hashCode still puts both beans at 0.
        return d != null && d.equals(((ShishuoCollectBean) o).day());
    }

    @Override
    public int hashCode() {
        // Equal beans share a day, so they share this hash; every bean without a day hashes to 0.
        String d = day();
        return d == null ? 0 : d.hashCode();
    }

    /**
     * The collected video, with the fields the video screen needs.
     */
    public static class SmallVideoBean {
        private int id;
        private String content;
        private String lineOneImage;
        private String lineTwoImage;
        private int ccVideoWidth;
        private int ccVideoHeight;
        private int neteaseVideoWidth;
        private int neteaseVideoHeight;
        private int collectStatus;
        private int praiseStatus;
        private int praiseNum;
        private int praiseBase;
        private int shareNum;
        private int shareBase;
        private int replyNum;
        private int replyShareState;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getLineOneImage() { return lineOneImage; }
        public void setLineOneImage(String lineOneImage) { this.lineOneImage = lineOneImage; }
        public String getLineTwoImage() { return lineTwoImage; }
        public void setLineTwoImage(String lineTwoImage) { this.lineTwoImage = lineTwoImage; }
        public int getCcVideoWidth() { return ccVideoWidth; }
        public void setCcVideoWidth(int ccVideoWidth) { this.ccVideoWidth = ccVideoWidth; }
        public int getCcVideoHeight() { return ccVideoHeight; }
        public void setCcVideoHeight(int ccVideoHeight) { this.ccVideoHeight = ccVideoHeight; }
        public int getNeteaseVideoWidth() { return neteaseVideoWidth; }
        public void setNeteaseVideoWidth(int neteaseVideoWidth) { this.neteaseVideoWidth = neteaseVideoWidth; }
        public int getNeteaseVideoHeight() { return neteaseVideoHeight; }
        public void setNeteaseVideoHeight(int neteaseVideoHeight) { this.neteaseVideoHeight = neteaseVideoHeight; }
        public int getCollectStatus() { return collectStatus; }
        public void setCollectStatus(int collectStatus) { this.collectStatus = collectStatus; }
        public int getPraiseStatus() { return praiseStatus; }
        public void setPraiseStatus(int praiseStatus) { this.praiseStatus = praiseStatus; }
        public int getPraiseNum() { return praiseNum; }
        public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
        public int getPraiseBase() { return praiseBase; }
        public void setPraiseBase(int praiseBase) { this.praiseBase = praiseBase; }
        public int getShareNum() { return shareNum; }
        public void setShareNum(int shareNum) { this.shareNum = shareNum; }
        public int getShareBase() { return shareBase; }
        public void setShareBase(int shareBase) { this.shareBase = shareBase; }
        public int getReplyNum() { return replyNum; }
        public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
        public int getReplyShareState() { return replyShareState; }
        public void setReplyShareState(int replyShareState) { this.replyShareState = replyShareState; }
    }
}
