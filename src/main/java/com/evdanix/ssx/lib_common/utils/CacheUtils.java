/*
 * Stores the home sku list as one Gson JSON string under a fixed SpUtils key. It reads the list
 * back through parseBigMainList, which returns an empty list rather than null.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 sku 列表（BigMainBean）的本地缓存，以 JSON 存在 SpUtils 中。
 */
public class CacheUtils {
    private static final String KEY_BIG_MAIN = "big_main_list";

    public static void saveBigMainList(Context context, List<BigMainBean> beans) {
        SpUtils.putString(context, KEY_BIG_MAIN, new Gson().toJson(beans));
    }

    public static void cacheBigMainList(Context context, List<BigMainBean> beans) {
        saveBigMainList(context, beans);
    }

    public static List<BigMainBean> getMainBeans(Context context) {
        return parseBigMainList(SpUtils.getString(context, KEY_BIG_MAIN, ""));
    }

    /** JSON -> 列表；空或无法解析时为空列表 */
    public static List<BigMainBean> parseBigMainList(String json) {
        // A missing key reads as "", so a first launch gives an empty list.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            // The TypeToken keeps the element type, so Gson builds BigMainBean objects instead of
            // maps.
            List<BigMainBean> list = new Gson().fromJson(json, new TypeToken<List<BigMainBean>>() {}.getType());
            // Gson returns null for the JSON text null; this turns that result into an empty list.
            return list == null ? new ArrayList<BigMainBean>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
