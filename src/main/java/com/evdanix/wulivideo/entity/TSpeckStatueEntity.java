package com.evdanix.wulivideo.entity;

/**
 * Answer of smaliVideo/comment/add: the new comment's id and time; status 3 means it was refused.
 */
public class TSpeckStatueEntity {

    private int id;
    private int status;
    private long replyTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getReplyTime() { return replyTime; }
    public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
}
