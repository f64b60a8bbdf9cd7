/*
 * Holds the video module's values for the signed-in user: ids for course, dictionary code, sku,
 * rsku and user, two strings, and flags and ints that shape what the module shows and allows. Each
 * value is read and written through its own getter and setter. UserVideoInfoDao turns the whole
 * object into JSON with Gson and back, so every field takes part in what is stored, private ones
 * included. Gson names each JSON key after the field, so renaming a field means stored JSON no
 * longer fills it and it keeps its default. A new instance starts with every int at 0, both
 * strings null and every flag false.
 */
package com.evdanix.video.bean;

/**
 * The signed-in user's settings for the course-video module (sku, course, VIP, what the player
 * shows), handed over before opening the player or the video cache.
 */
public class UserVideoInfo {
    /**
     * isVipCourse and courseId are public, so callers can assign them directly as well as through
     * setCourseId. isVipCourse has no getter or setter in this class, so it can only be changed by
     * direct assignment.
     */
    public int isVipCourse;
    public int courseId;
    private int dicCodeId;
    private int skuId;
    private int rskuId;
    private int userId;
    private String password;
    private String broadCastAction;
    private boolean vipUser;
    private boolean loginOfDownload;
    /**
     * The field is isAllowDownload, but its setter is setIsAllowDownload. The JSON key follows the
     * field name, not the accessors.
     */
    private boolean isAllowDownload;
    private boolean showChapterName;
    private boolean deleteBaoban;
    private boolean deleteShare;
    private boolean deleteXiaoNeng;
    /**
     * webViewType and isToListActivity are plain ints that this class never checks, so any value
     * passes through and is stored unchanged.
     */
    private int webViewType;
    private int isToListActivity;

    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getDicCodeId() { return dicCodeId; }
    public void setDicCodeId(int dicCodeId) { this.dicCodeId = dicCodeId; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public int getRskuId() { return rskuId; }
    public void setRskuId(int rskuId) { this.rskuId = rskuId; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getBroadCastAction() { return broadCastAction; }
    public void setBroadCastAction(String broadCastAction) { this.broadCastAction = broadCastAction; }
    public boolean isVipUser() { return vipUser; }
    public void setVipUser(boolean vipUser) { this.vipUser = vipUser; }
    public boolean isLoginOfDownload() { return loginOfDownload; }
    public void setLoginOfDownload(boolean loginOfDownload) { this.loginOfDownload = loginOfDownload; }
    public boolean isAllowDownload() { return isAllowDownload; }
    public void setIsAllowDownload(boolean isAllowDownload) { this.isAllowDownload = isAllowDownload; }
    public boolean isShowChapterName() { return showChapterName; }
    public void setShowChapterName(boolean showChapterName) { this.showChapterName = showChapterName; }
    public boolean isDeleteBaoban() { return deleteBaoban; }
    public void setDeleteBaoban(boolean deleteBaoban) { this.deleteBaoban = deleteBaoban; }
    public boolean isDeleteShare() { return deleteShare; }
    public void setDeleteShare(boolean deleteShare) { this.deleteShare = deleteShare; }
    public boolean isDeleteXiaoNeng() { return deleteXiaoNeng; }
    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) { this.deleteXiaoNeng = deleteXiaoNeng; }
    public int getWebViewType() { return webViewType; }
    public void setWebViewType(int webViewType) { this.webViewType = webViewType; }
    public int getIsToListActivity() { return isToListActivity; }
    public void setIsToListActivity(int isToListActivity) { this.isToListActivity = isToListActivity; }
}
