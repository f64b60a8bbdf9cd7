/*
 * Describes one free video course. It carries two ids, two image fields, three counts, a subject
 * id and a permission code. The class only holds values, and it is up to callers to act on
 * userPermissionCode. An int field left out of the response reads 0, which is not the hiding value
 * 2, so such a course stays visible.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 免费视频课：courseId 是播放器用的课程 id，appSubjectId 是所属科目；userPermissionCode 为 2 的课不在首页展示。
 */
public class VideoCourses {
    private int id;
    /**
     * Distinct from id above. This one is the id to hand to playback.
     */
    private int courseId;
    private String title;
    /**
     * Both image and coverUrl are carried as they arrive. Nothing here chooses between them.
     */
    private String image;
    private String coverUrl;
    private int studentNum;
    private int chapterNum;
    private int lectureNum;
    /**
     * A String, so it compares by equals against SubjectVo ids.
     */
    private String appSubjectId;
    /**
     * Only the value 2 has a documented effect. Other values pass through unchecked.
     */
    private int userPermissionCode;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public int getStudentNum() { return studentNum; }
    public void setStudentNum(int studentNum) { this.studentNum = studentNum; }
    public int getChapterNum() { return chapterNum; }
    public void setChapterNum(int chapterNum) { this.chapterNum = chapterNum; }
    public int getLectureNum() { return lectureNum; }
    public void setLectureNum(int lectureNum) { this.lectureNum = lectureNum; }
    public String getAppSubjectId() { return appSubjectId; }
    public void setAppSubjectId(String appSubjectId) { this.appSubjectId = appSubjectId; }
    public int getUserPermissionCode() { return userPermissionCode; }
    public void setUserPermissionCode(int userPermissionCode) { this.userPermissionCode = userPermissionCode; }
}
