/*
 * Reads and writes the user's choices and one-time markers in SpUtils, under fixed keys, some of
 * which end in a user id or sku. Many getters share one stored value. The sku at "ssx_sku" answers
 * getSku and several other names, and the id at "big_main_id" answers the category getters. The
 * user id and vip rights come from LoginManager. Daily checks compare a yyyyMMdd string for today,
 * and the seven-day notice check compares stored millis.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * 当前用户与所选 sku、科目的本地记录（SpUtils），以及首页各种"只提示一次"的标记。
 */
public class UserUtils {
    /**
     * One day in milliseconds, used for the seven-day notice interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Uses the device clock and default timezone, so the daily markers reset at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // ---- sku ----
    public static int getSku(Context context) { return SpUtils.getInt(context, "ssx_sku", 1); }
    /**
     * The sku getters that follow all read this one key; getSku falls back to 1 when it is unset.
     */
    public static void setSku(Context context, int sku) { SpUtils.putInt(context, "ssx_sku", sku); }
    public static int getSkuId(Context context) { return getSku(context); }
    public static void setSkuId(Context context, int skuId) { setSku(context, skuId); }
    public static int getCurrentSku(Context context) { return getSku(context); }
    public static int getParentSkuId(Context context) { return getSku(context); }
    public static int getSecondarySkuId(Context context) { return getSku(context); }
    public static int getAlternateSkuId(Context context) { return getSku(context); }
    public static void setGroupId(Context context, int groupId) {
        SpUtils.putInt(context, "ssx_group_id", groupId);
        com.evdanix.duiba.base_core.global.config.SkuHelper.INSTANCE.setGROUP_ID(groupId);  // the forum's group follows
    }
    /** the current sku; -1 while none was ever chosen */
    public static int getSelectedSku(Context context) { return SpUtils.getInt(context, "ssx_sku", -1); }
    public static void saveSelectedSku(Context context, int sku) { setSku(context, sku); }
    /**
     * -1 means no category has been chosen. The selected and category getters below return this
     * same value.
     */
    public static int getBigMainId(Context context) { return SpUtils.getInt(context, "big_main_id", -1); }
    public static void setBigMainId(Context context, int id) { SpUtils.putInt(context, "big_main_id", id); }
    public static int getSelectedBigMainId(Context context) { return getBigMainId(context); }
    public static int getSelectedCategoryId(Context context) { return getBigMainId(context); }
    public static void saveSelectedCategoryId(Context context, int id) { setBigMainId(context, id); }
    public static void saveSpecialId(Context context, int id) { SpUtils.putInt(context, "special_id", id); }
    /**
     * Both list getters go through CacheUtils, so they return an empty list, not null, when
     * nothing is cached.
     */
    public static List<BigMainBean> getBigMainList(Context context) { return CacheUtils.getMainBeans(context); }
    public static List<BigMainBean> getCachedBigMainList(Context context) { return CacheUtils.getMainBeans(context); }
    public static void saveBigMainList(Context context, List<BigMainBean> beans) { CacheUtils.saveBigMainList(context, beans); }
    /** 普通话模块首页的参数 */
    public static Bundle getPthParams(Context context) {
        // Built fresh on every call from the stored sku, the LoginManager user id and the subject
        // id. subjectId stays a string and is "-1" when unset.
        Bundle bundle = new Bundle();
        bundle.putInt("skuId", getSkuId(context));
        bundle.putInt("userId", getUserId(context));
        bundle.putString("subjectId", getSubjectId(context));
        return bundle;
    }
    public static Bundle getPthArgument(Context context) { return getPthParams(context); }

    // ---- 科目 ----
    public static String getSubjectId(Context context) { return SpUtils.getString(context, "subject_id", "-1"); }
    /**
     * The subject id is kept as a string under "subject_id", separate from the name and type-name
     * keys.
     */
    public static void setSubjectId(Context context, String subjectId) { SpUtils.putString(context, "subject_id", subjectId); }
    public static void saveSubjectId(Context context, String subjectId) { setSubjectId(context, subjectId); }
    public static String getSelectedSubjectId(Context context) { return getSubjectId(context); }
    /**
     * The name is stored apart from the id, so changing subject means setting both.
     */
    public static String getSelectedSubject(Context context) { return SpUtils.getString(context, "subject_name", ""); }
    public static void setSubjectName(Context context, String name) { SpUtils.putString(context, "subject_name", name); }
    public static void saveSubjectTypeName(Context context, String name) { SpUtils.putString(context, "subject_type_name", name); }
    /**
     * Stored as a long under its own key, separate from subject_id.
     */
    public static void setTikuSubjectId(Context context, long id) { SpUtils.putLong(context, "tiku_subject_id", id); }

    // ---- 用户 ----
    public static int getUserId(Context context) { return LoginManager.getInstance().getUserId(); }
    /** 与 getSkuId 相同：统计、欢迎页和书城接口取的是当前 sku id */
    public static int getToken(Context context) { return getSkuId(context); }
    /** 打开登录页时带上的 sku */
    public static int getLoginParam(Context context) { return getSku(context); }
    /**
     * This getter and the three after it all return the current sku.
     */
    public static int getLoginSource(Context context) { return getSku(context); }
    public static int getLoginType(Context context) { return getSku(context); }
    public static int getUserKey(Context context) { return getSku(context); }
    public static int getUserInfo(Context context) { return getSku(context); }
    /**
     * The sku is widened to long for LoginManager.isSkuVip.
     */
    public static boolean hasSkuPermission(Context context, int sku) { return LoginManager.getInstance().isSkuVip((long) sku); }
    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) { return SpUtils.getBoolean(context, key, false); }
    /** 用户的推送开关（默认打开） */
    public static boolean isPushEnabled(Context context, String userId) { return SpUtils.getBoolean(context, "push_enabled_" + userId, true); }
    public static boolean getUserSetting(Context context, String userId) { return isPushEnabled(context, userId); }
    /**
     * Takes an int user id while the getters take a string. Both build the same key for the same
     * number: 42 and "42" both give push_enabled_42.
     */
    public static void saveBooleanSetting(Context context, int userId, boolean enabled) { SpUtils.putBoolean(context, "push_enabled_" + userId, enabled); }
    public static void saveSpecialArea(Context context, int userId, UserSpecialArea area) {
        // Saved as Gson JSON under a per-user key.
        SpUtils.putString(context, "special_area_" + userId, new Gson().toJson(area));
    }
    /** 课程到期检查：每个用户每天一次；返回今天是否已检查过，并记下本次 */
    public static boolean isExpiryChecked(Context context, int userId) {
        String key = "expiry_checked_" + userId;
        // The check is read before today's date is written. The first call of a day returns false,
        // later calls that day return true, and the next day returns false again.
        boolean checked = today().equals(SpUtils.getString(context, key, ""));
        SpUtils.putString(context, key, today());
        return checked;
    }
    /** 清除与当前用户相关的本地记录 */
    public static void clearUserData(Context context) {
        // Removes only these three keys, in one edit; the sku, subject and per-user keys stay.
        SpUtils.sp(context).edit().remove("estimate_tip_ids").remove("mock_tip_ids").remove("coupon_dialog_shown").apply();
    }

    // ---- 优惠券 ----
    public static MaxBookCouponBean getCouponBean(Context context, String sku) {
        String json = SpUtils.getString(context, "coupon_" + sku, null);
        // A missing or empty value gives null; malformed JSON makes Gson throw.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MaxBookCouponBean.class);
    }
    public static void saveCouponBean(Context context, String sku, MaxBookCouponBean bean) {
        // Storing null works as removing the key in SharedPreferences, so the getter then returns
        // null.
        SpUtils.putString(context, "coupon_" + sku, bean == null ? null : new Gson().toJson(bean));
    }
    public static MaxBookCouponBean getMaxBookCoupon(Context context, String sku) { return getCouponBean(context, sku); }
    public static void saveMaxBookCoupon(Context context, String sku, MaxBookCouponBean bean) { saveCouponBean(context, sku, bean); }
    public static boolean isCouponDialogShown(Context context) { return SpUtils.getBoolean(context, "coupon_dialog_shown", false); }
    /**
     * Kept once for the whole app, not per user or sku; clearUserData resets it.
     */
    public static void markCouponDialogShown(Context context) { SpUtils.putBoolean(context, "coupon_dialog_shown", true); }

    // ---- 模考提示 ----
    private static Set<Integer> ids(Context context, String key) {
        // Parses the comma-joined list. Empty storage yields an empty set, because the single
        // empty piece is skipped.
        Set<Integer> set = new HashSet<>();
        for (String id : SpUtils.getString(context, key, "").split(",")) {
            if (!TextUtils.isEmpty(id)) set.add(Integer.valueOf(id));
        }
        return set;
    }
    private static void addId(Context context, String key, int id) {
        // Reads, adds and writes back. Adding an id that is already there leaves the set
        // unchanged, so no id is stored twice.
        Set<Integer> set = ids(context, key);
        set.add(id);
        // The joined order follows HashSet iteration, not the order in which ids were added.
        SpUtils.putString(context, key, TextUtils.join(",", set));
    }
    public static Set<Integer> getEstimateTipIds(Context context) { return ids(context, "estimate_tip_ids"); }
    public static void saveEstimateTipId(Context context, int id) { addId(context, "estimate_tip_ids", id); }
    public static Set<Integer> getMockTipIds(Context context) { return ids(context, "mock_tip_ids"); }
    public static void saveMockTipId(Context context, int id) { addId(context, "mock_tip_ids", id); }

    // ---- 启动、通知提示 ----
    public static int getLaunchCount(Context context) { return SpUtils.getInt(context, "launch_count", 0); }
    public static void setLaunchCount(Context context, int count) { SpUtils.putInt(context, "launch_count", count); }
    /**
     * Returns 0 when no time has been recorded.
     */
    public static long getRecordTime(Context context) { return SpUtils.getLong(context, "record_time", 0); }
    public static boolean isBookShopVisited(Context context) { return SpUtils.getBoolean(context, "book_shop_visited", false); }
    public static void setBookShopVisited(Context context) { SpUtils.putBoolean(context, "book_shop_visited", true); }
    public static boolean isNoticePermissionAsked(Context context) { return SpUtils.getBoolean(context, "notice_permission_asked", false); }
    public static void setNoticePermissionAsked(Context context) { SpUtils.putBoolean(context, "notice_permission_asked", true); }
    public static void setNoticeRead(Context context, boolean read) { SpUtils.putBoolean(context, "notice_read", read); }
    /**
     * True only when the stored day string equals today's.
     */
    public static boolean isNoticeShownToday(Context context) { return today().equals(SpUtils.getString(context, "notice_shown_day", "")); }
    public static void markNoticeShownToday(Context context) {
        // Writes both the day, for the once-a-day check, and the millis, for isNoticeDue.
        SpUtils.putString(context, "notice_shown_day", today());
        SpUtils.putLong(context, "notice_shown_time", System.currentTimeMillis());
    }
    /** 距上次通知权限提醒满 7 天 */
    public static boolean isNoticeDue(Context context) {
        long last = SpUtils.getLong(context, "notice_shown_time", 0);
        // A last time of 0 gives false, so this turns true only after markNoticeShownToday has run
        // once. A notice shown at time T is due from T + 604,800,000 ms.
        return last > 0 && System.currentTimeMillis() - last >= 7 * DAY;
    }
    /**
     * Records the current millis under its own key, apart from the notice times.
     */
    public static void recordPushShown(Context context) { SpUtils.putLong(context, "push_shown_time", System.currentTimeMillis()); }

    /** 在应用内网页打开 url */
    public static void jumpToWeb(Context context, String title, String source, String url) {
        // Builds an ARouter route to the web page with the url and title as extras, and navigates
        // with the given context.
        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", title)
                .navigation(context);
    }
}
