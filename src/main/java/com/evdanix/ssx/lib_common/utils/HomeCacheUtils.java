/*
 * Caches the forum labels and hot topics for each class id as Gson JSON in SpUtils. The two lists
 * use separate key prefixes, so they never overwrite each other. load returns null both when
 * nothing was saved and when parsing fails, so callers must treat null as "no cache", not as an
 * empty list.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 首页论坛板块的离线缓存：按班级分类 id 保存标签和热门话题（JSON）。
 */
public class HomeCacheUtils {
    private static <T> List<T> load(Context context, String key, Type type) {
        String json = SpUtils.getString(context, key, null);
        // Unlike CacheUtils, a missing value stays null here instead of becoming an empty list.
        if (json == null) return null;
        try {
            // Each loader passes its own TypeToken type, which tells Gson the element class.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveLabels(Context context, int classId, List<LabelLunTanHomeSearch> labels) {
        // Class 5 is stored under "home_labels_5"; saving again for the same class replaces the
        // earlier list.
        SpUtils.putString(context, "home_labels_" + classId, new Gson().toJson(labels));
    }

    public static List<LabelLunTanHomeSearch> loadLabels(Context context, int classId) {
        return load(context, "home_labels_" + classId, new TypeToken<List<LabelLunTanHomeSearch>>() {}.getType());
    }

    public static void saveHotTopics(Context context, int classId, List<TopicGeneralTop3> topics) {
        SpUtils.putString(context, "home_hot_topics_" + classId, new Gson().toJson(topics));
    }

    public static List<TopicGeneralTop3> loadHotTopics(Context context, int classId) {
        return load(context, "home_hot_topics_" + classId, new TypeToken<List<TopicGeneralTop3>>() {}.getType());
    }
}
