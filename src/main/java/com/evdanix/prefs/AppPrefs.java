package com.evdanix.prefs;

import android.content.Context;

import com.evdanix.base.SkuPrefs;
import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * The chosen sku (id, name, group) and, per sku, the chosen subject and question-bank subject; kept in
 * the same store as UserUtils and SkuPrefs.
 */
public class AppPrefs {
    public static int getSku(Context context) {
        return UserUtils.getSku(context);
    }

    public static void saveSku(Context context, long sku) {
        UserUtils.setSku(context, (int) sku);
    }

    public static void saveSkuName(Context context, String skuName) {
        SkuPrefs.saveSkuName(context, skuName);
    }

    public static void saveGroupId(Context context, long groupId) {
        SkuPrefs.saveGroupId(context, (int) groupId);
    }

    public static void saveSubjectId(Context context, long sku, long subjectId) {
        SpUtils.putLong(context, "subject_id_" + sku, subjectId);
    }

    public static void saveTikuSubjectId(Context context, long sku, long tikuSubjectId) {
        SpUtils.putLong(context, "tiku_subject_id_" + sku, tikuSubjectId);
    }
}
