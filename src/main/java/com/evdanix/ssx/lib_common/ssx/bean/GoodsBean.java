/*
 * One course product row. It extends BaseCourseBean so it can share a list with banner and class
 * rows, and getMyCourseType tells the three apart. Most fields are plain data. The exceptions are
 * the two numeric codes that select the display mode and the teacher list, which starts out empty.
 * Price display depends on courseType and activityType together. For example, activityType 4 calls
 * for showing both prices, while other values are not given a meaning here.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品（系统课/专题课）：courseType 1 为专题课；activityType 4 为拼团（同时显示拼团价和原价）。
 */
public class GoodsBean extends BaseCourseBean {
    private int id;
    private String name;
    private String appCoverUrl;
    private int courseType;
    private int activityType;
    /**
     * Prices are doubles, so a value such as 0.1 is a binary approximation. Format them for
     * display and do not compare them with ==.
     */
    private double costPrice;
    private double realPrice;
    private int respStuNum;
    private int enrollNum;
    private long startDate;
    /**
     * Starts as an empty list, so a fresh instance can be iterated without a null check.
     * setTeacherList can still replace it with null.
     */
    private List<TeacherListBean> teacherList = new ArrayList<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAppCoverUrl() { return appCoverUrl; }
    public void setAppCoverUrl(String appCoverUrl) { this.appCoverUrl = appCoverUrl; }
    public int getCourseType() { return courseType; }
    public void setCourseType(int courseType) { this.courseType = courseType; }
    public int getActivityType() { return activityType; }
    public void setActivityType(int activityType) { this.activityType = activityType; }
    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double costPrice) { this.costPrice = costPrice; }
    public double getRealPrice() { return realPrice; }
    public void setRealPrice(double realPrice) { this.realPrice = realPrice; }
    public int getRespStuNum() { return respStuNum; }
    public void setRespStuNum(int respStuNum) { this.respStuNum = respStuNum; }
    public int getEnrollNum() { return enrollNum; }
    public void setEnrollNum(int enrollNum) { this.enrollNum = enrollNum; }
    public long getStartDate() { return startDate; }
    public void setStartDate(long startDate) { this.startDate = startDate; }
    public List<TeacherListBean> getTeacherList() { return teacherList; }
    public void setTeacherList(List<TeacherListBean> teacherList) { this.teacherList = teacherList; }

    @Override
    public int getMyCourseType() { return TYPE_GOODS; }

    /**
     * Static, so a teacher entry can be built without a GoodsBean instance. It holds names and an
     * image address only.
     */
    public static class TeacherListBean {
        private String nickName;
        private String userName;
        private String smallImg;

        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getSmallImg() { return smallImg; }
        public void setSmallImg(String smallImg) { this.smallImg = smallImg; }
    }
}
