/*
 * Static access to the chosen sku: the id and the group id go through UserUtils, while the name is
 * kept under the SpUtils key sku_name and reads back as an empty string until it is saved.
 */
package com.evdanix.base;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 所选 sku 的名称和分组（SpUtils）。
 */
public class SkuPrefs {
    public static long getSkuId(Context context) {
        return UserUtils.getSkuId(context);
    }

    public static String getSkuName(Context context) {
        return SpUtils.getString(context, "sku_name", "");
    }

    public static void saveSkuName(Context context, String name) {
        SpUtils.putString(context, "sku_name", name);
    }

    public static void saveGroupId(Context context, int groupId) {
        UserUtils.setGroupId(context, groupId);
    }
}
