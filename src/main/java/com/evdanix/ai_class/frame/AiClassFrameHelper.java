/*
 * Gives the class module one shared access point to the host app's CustomHomeCallBack, plus static
 * shortcuts into the class list, the watch records and offline play. Until init is called, each
 * forwarding method falls back to a default, and a later init replaces the callback for all
 * callers.
 */
package com.evdanix.ai_class.frame;

import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.ClassListDataHelper;
import com.evdanix.ai_class.hepler.CourseRecordHelper;
import com.evdanix.live.LiveParams;
import com.google.gson.Gson;

import java.util.List;

/**
 * The class module's entry for the host app: holds the host's CustomHomeCallBack and answers
 * from it (defaults when none is set).
 */
public class AiClassFrameHelper {
    private static final AiClassFrameHelper INSTANCE = new AiClassFrameHelper();
    private CustomHomeCallBack callBack;

    public static AiClassFrameHelper getInstance() {
        return INSTANCE;
    }

    public void init(CustomHomeCallBack callBack) {
        this.callBack = callBack;
    }

    public CustomHomeCallBack getCallBack() {
        return callBack;
    }

    /**
     * With no callback these methods return null for the name, false for isSkuHasZx, true for
     * isShowClassQBank and isShowClassVideo, and null for getValidClassId, so callers must accept
     * a null list.
     */
    public String getSkuNameById(long skuId) {
        return callBack != null ? callBack.getSkuNameById(skuId) : null;
    }

    public boolean isSkuHasZx(long skuId) {
        return callBack != null && callBack.isSkuHasZx(skuId);
    }

    public boolean isShowClassQBank() {
        return callBack == null || callBack.isShowClassQBank();
    }

    public boolean isShowClassVideo() {
        return callBack == null || callBack.isShowClassVideo();
    }

    public List<Integer> getValidClassId() {
        return callBack != null ? callBack.getValidClassId() : null;
    }

    /**
     * Without a callback the list is returned unchanged, and ClassListDataHelper.getClassList also
     * keeps its own list when the callback returns null.
     */
    public List<ClassListBean> handleCustomClassList(List<ClassListBean> list) {
        return callBack != null ? callBack.handleCustomClassList(list) : list;
    }

    /**
     * Goes through getClassList, so it sees the host-adjusted list and reads and decodes the
     * stored data on every call; the first class with a matching id wins.
     */
    public static ClassListBean findClassById(int classId) {
        return ClassListDataHelper.findDataById(classId);
    }

    public static VideoRecordingBean getVideoRecordById(int classId, long courseId, int studentId) {
        return CourseRecordHelper.getInstance().getRecordById(classId, courseId, studentId);
    }

    /**
     * Offline (downloaded) live/replay play: fills the extra info of the course and launches.
     */
    public static void handleOfflineCourseVideoPlay(LiveParams liveParams, String extraInfoBeanJson, ClassListBean classListBean) {
        AiClassHelper.handleOfflineCourseVideoPlay(liveParams, extraInfoBeanJson, new Gson().toJson(classListBean));
    }
}
