/*
 * Answers the app's VideoTransferInterface calls with state kept on the device. Settings and the
 * sign-in flag go through SpUtils, watch records are one JSON array under "records", and
 * gotoVideoPlay starts VideoPlayActivity. Records are read whole, changed in memory and written
 * back whole, so saveRecord and every lookup share that single stored list. Statistics callbacks
 * are kept per sku in a static map and fired once by uploadVideoHistory. Nothing in this class
 * itself makes a network call.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.ui.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferInterface;
import com.evdanix.videotransfer.callback.HistoryCallback;
import com.evdanix.videotransfer.callback.TongjiCallback;
import com.evdanix.videotransfer.entity.UploadBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video module's entry (VideoTransferInterface, loaded by name through VideoTransferHelper):
 * the module's sign-in state and settings, the watch records (JSON in SharedPreferences
 * "video_history") and opening the player.
 */
public class VideoHelper implements VideoTransferInterface {

    /**
     * The map is static, so every instance shares it. It holds one callback per sku: registering
     * again for a sku replaces the earlier callback, and uploadVideoHistory removes it.
     */
    private static final Map<Integer, TongjiCallback> tongjiCallbacks = new HashMap<>();

    private static Context context() {
        return AppContextHelper.getContext();
    }

    private static SharedPreferences history() {
        return context().getSharedPreferences("video_history", Context.MODE_PRIVATE);
    }

    static List<UploadBean> records() {
        // A missing key reads as "[]", an empty list. Stored "null" makes Gson return null, which
        // is replaced by a new empty list.
        List<UploadBean> list = new Gson().fromJson(history().getString("records", "[]"), new TypeToken<List<UploadBean>>() {}.getType());
        return list == null ? new ArrayList<UploadBean>() : list;
    }

    /** Stores a watch record, replacing the earlier one of the same video and class. */
    public static void saveRecord(UploadBean record) {
        List<UploadBean> list = records();
        // The loop walks backwards so that removing at i does not shift entries still to be
        // visited. Every earlier match is removed, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            UploadBean old = list.get(i);
            // Ids are compared as text through String.valueOf, so a null id matches only another
            // null id, since both become "null".
            if (String.valueOf(old.getVideoId()).equals(String.valueOf(record.getVideoId()))
                    && String.valueOf(old.getClassId()).equals(String.valueOf(record.getClassId()))) {
                list.remove(i);
            }
        }
        // The new record is appended, so the list stays in the order records were last saved.
        list.add(record);
        history().edit().putString("records", new Gson().toJson(list)).apply();
    }

    @Override
    public void init(int sku, boolean appVersion, String appSecret, String userToken, boolean a) {
        // put stores the sku as an Integer and the token as text; a null token becomes the text
        // "null". The other parameters are not kept.
        SpUtils.put(context(), "video_sku", sku);
        SpUtils.put(context(), "video_user_token", userToken);
    }

    @Override
    public void login(boolean showLoading) {
        SpUtils.putBoolean(context(), "video_login", true);
    }

    @Override
    public List<UploadBean> getVideoWatchInfo(int skuId, int courseId) {
        List<UploadBean> result = new ArrayList<>();
        for (UploadBean record : records()) {
            // Plain int equality is used, so skuId 0 matches only records saved with sku 0; it
            // does not mean every sku.
            if (record.getSkuId() == skuId && record.getCourseId() == courseId) result.add(record);
        }
        return result;
    }

    @Override
    public List<UploadBean> getVideoWatchInfo(int skuId, int courseId, int classId) {
        List<UploadBean> result = new ArrayList<>();
        for (UploadBean record : getVideoWatchInfo(skuId, courseId)) {
            // classId is turned into text and compared with the record's class id.
            // VideoPlayActivity sets that to the course id, so classId 12 matches records of
            // course 12.
            if (String.valueOf(classId).equals(record.getClassId())) result.add(record);
        }
        return result;
    }

    /** The watched position (ms) of a video in a class, 0 when it was never watched. */
    @Override
    public int getVideposition(String videoId, String classId) {
        // The first match wins. saveRecord keeps at most one record per video and class.
        for (UploadBean record : records()) {
            if (String.valueOf(videoId).equals(record.getVideoId()) && String.valueOf(classId).equals(String.valueOf(record.getClassId()))) {
                return record.getProgress();
            }
        }
        return 0;
    }

    /** The records are kept on the device; the sku's statistics callback is told they are done. */
    @Override
    public void uploadVideoHistory(int skuId) {
        // remove makes the callback fire at most once; later calls for the same sku do nothing
        // until a callback is registered again.
        TongjiCallback callback = tongjiCallbacks.remove(skuId);
        if (callback != null) callback.onUploaded(skuId);
    }

    @Override
    public void downloadVideoHistory(int skuId, Map<?, Integer> lastHistoryCourse, HistoryCallback callback) {
        // No history is fetched; the callback is completed at once.
        if (callback != null) callback.onComplete();
    }

    @Override
    public void quitLogin() {
        SpUtils.putBoolean(context(), "video_login", false);
        // Both the sign-in flag and the stored user are cleared, so UserVideoInfoDao.getUser then
        // returns an empty user.
        UserVideoInfoDao.getInstence().deleteUser(context());
    }

    /** Runs once after the splash sets "updateVideoDB"; true when it ran. */
    @Override
    public boolean updateVideoSqlData() {
        // This reads the flag and clears it. The first call after it is set returns true; later
        // calls return false until it is set again.
        if (!SpUtils.getBoolean(context(), "updateVideoDB", false)) return false;
        SpUtils.putBoolean(context(), "updateVideoDB", false);
        return true;
    }

    @Override
    public void setClassVideoTongjiCallback(int skuId, TongjiCallback callback) {
        tongjiCallbacks.put(skuId, callback);
    }

    @Override
    public void gotoVideoPlay(boolean isNetwork, boolean isOnlyId, int isVipCourse, int courseId, int videoId, int sku, int from_type) {
        // isOnlyId, isVipCourse and from_type are not passed on. FLAG_ACTIVITY_NEW_TASK is set
        // because the activity is started from the application context.
        Intent intent = new Intent(context(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.EXTRA_COURSE_ID, courseId);
        intent.putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, videoId);
        intent.putExtra(VideoPlayActivity.EXTRA_SKU_ID, sku);
        intent.putExtra(VideoPlayActivity.EXTRA_ONLINE, isNetwork);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    @Override
    public void setAllowCacheAuto(boolean b) {
        SpUtils.putBoolean(context(), "video_allow_cache_auto", b);
    }

    @Override
    public void setAllow234GCache(boolean allow) {
        SpUtils.putBoolean(context(), "video_allow_234g_cache", allow);
    }

    @Override
    public void initApiUrl(String videoBaseUrl, String playBaseUrl, String videoTrainingBaseUrl, String duiaBaseUrl) {
        // Each URL is stored as text through String.valueOf, so a null URL becomes the text
        // "null".
        SpUtils.put(context(), "video_base_url", videoBaseUrl);
        SpUtils.put(context(), "video_play_base_url", playBaseUrl);
        SpUtils.put(context(), "video_training_base_url", videoTrainingBaseUrl);
        SpUtils.put(context(), "video_duia_base_url", duiaBaseUrl);
    }
}
