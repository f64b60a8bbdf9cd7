/*
 * Mutable holder for one post's url, text and two int counts, message and dianzan, all set in the
 * constructor and replaceable through setters.
 */
package com.evdanix.design.bean;

/**
 * 描述：我的帖子中的部分字段
 */
public class MinePostBean {

    private String url;
    private String text;
    private int message;
    //点赞数
    private int dianzan;
    /**
     * Argument order is url, text, message, dianzan; swapping the two ints still compiles, so
     * callers must keep that order.
     */
    public MinePostBean(String url, String text, int message, int dianzan) {
        this.url = url;
        this.text = text;
        this.message = message;
        this.dianzan = dianzan;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getDianzan() {
        return dianzan;
    }

    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }
}
