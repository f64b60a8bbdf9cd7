/*
 * Shared post fields with read access. Only the like count and the liked flag can be changed after
 * the bean is built. The poster is kept in a nested User with a name and a picture.
 */
package com.evdanix.design.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：帖子公共字段
 */
public class PostPublicBean {
    //帖子id
    private long id;
    //标题
    private String title;
    //图片
    private List<String> imgs = new ArrayList<>();
    //点赞数
    private int upNum;
    //回复数
    private int replyNum;
    //是否点过赞 1 是
    private int isPraise;
    //发帖人
    private User user;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImgs() {
        // A null image list yields a new empty list, so callers can test isEmpty or size without a
        // null check, but items added to that list are not kept.
        return imgs == null ? new ArrayList<String>() : imgs;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public User getUser() {
        return user;
    }

    /**
     * 发帖人：头像与昵称
     */
    public static class User {
        private String username;
        private String picUrl;

        public String getUsername() {
            return username;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
