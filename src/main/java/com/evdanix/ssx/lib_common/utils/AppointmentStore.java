/*
 * Keeps in memory the set of course ids one user has booked for one sku. The set is backed by a
 * comma-joined string in SpUtils, under a key built from the user id and the current sku. Every
 * read or write first calls load, which rereads storage only when that key differs from the loaded
 * one, so a change of user or sku swaps the set. Each write then persists the whole set. The
 * single shared instance also carries several public flags that other screens set and read.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

import java.util.HashSet;
import java.util.List;

/**
 * 用户预约的直播课（按用户和 sku 存在 SpUtils）和首页跳转用的几个一次性标记。
 */
public class AppointmentStore {
    private static final AppointmentStore INSTANCE = new AppointmentStore();

    /** 从推送或欢迎页来、待进入直播 / 视频的标记，首页处理后清除 */
    public static boolean pendingLiveJump;
    public static boolean pendingVideoJump;

    public boolean appointmentFlag;
    public boolean refreshAppointment;
    /** 打开书城时记下，回到应用（离开书城页）时读一次：是否弹书城优惠券 */
    public boolean bookBackPending;
    public boolean couponClicked;

    private final HashSet<Integer> appointments = new HashSet<>();
    /**
     * The key that the in-memory set belongs to; null forces the next load to read from storage.
     */
    private String loadedKey;

    public static AppointmentStore getInstance() {
        return INSTANCE;
    }

    private static String key(Context context, String userId) {
        return "appointments_" + userId + "_" + UserUtils.getSkuId(context);
    }

    private void load(Context context, String userId) {
        String key = key(context, userId);
        // Skips rereading when the set is already loaded for this user and sku.
        if (key.equals(loadedKey)) return;
        appointments.clear();
        String saved = SpUtils.getString(context, key, "");
        // Empty storage splits into one empty piece, which the isEmpty check drops, so the result
        // is an empty set.
        for (String id : saved.split(",")) {
            if (!TextUtils.isEmpty(id)) appointments.add(Integer.valueOf(id));
        }
        loadedKey = key;
    }

    private void persist(Context context, String userId) {
        // Ids 12 and 7 are stored as "12,7" or "7,12"; the order follows HashSet iteration.
        SpUtils.putString(context, key(context, userId), TextUtils.join(",", appointments));
    }

    /** 当前用户在当前 sku 下预约的课程 id */
    public HashSet<Integer> getAppointments(Context context, String userId) {
        load(context, userId);
        // Returns a copy, so callers can't change the cached set.
        return new HashSet<>(appointments);
    }

    public void saveAppointment(Context context, String userId, int courseId) {
        load(context, userId);
        appointments.add(courseId);
        persist(context, userId);
    }

    public void addAppointment(Context context, String userId, int courseId) {
        saveAppointment(context, userId, courseId);
    }

    public void removeAppointment(Context context, String userId, int courseId) {
        load(context, userId);
        appointments.remove(courseId);
        persist(context, userId);
    }

    /** 切换 sku 后重新读取该 sku 的预约 */
    public void switchSku(Context context, String userId, int sku) {
        UserUtils.setSku(context, sku);
        // Clearing the key forces a reread even when the same sku is chosen again.
        loadedKey = null;
        load(context, userId);
    }

    /** 确保内存中的预约与当前用户、sku 一致 */
    public void check(Context context) {
        // The numeric user id is turned into a string so it builds the same key as callers that
        // pass a string.
        load(context, String.valueOf(UserUtils.getUserId(context)));
    }

    /** 退出登录：清空内存中的预约 */
    public void clear() {
        // Only memory is cleared; the stored strings stay in SpUtils.
        appointments.clear();
        loadedKey = null;
    }

    /** 当前 sku 对应的首页数据 */
    public BigMainBean getBigMainBean(Context context) {
        List<BigMainBean> beans = CacheUtils.getMainBeans(context);
        int sku = UserUtils.getSku(context);
        for (BigMainBean bean : beans) {
            if (bean.getSku() == sku) return bean;
        }
        // When no entry matches the current sku, the first cached entry is used. The result is
        // null only when the cache is empty.
        return beans.isEmpty() ? null : beans.get(0);
    }

    /** 当前 sku 的名称 */
    public String getCurrentSku(Context context) {
        BigMainBean bean = getBigMainBean(context);
        return bean == null ? "" : bean.getSkuName();
    }

    /** 上次选择的 sku 名称 */
    public String getSelection(Context context) {
        return getCurrentSku(context);
    }

    /** 当前 sku 的课程名（用于课程卡片标题） */
    public String getCourseName(Context context) {
        BigMainBean bean = getBigMainBean(context);
        return bean == null ? "" : bean.getCourseName();
    }
}
