/*
 * Static pass-throughs to UserUtils that return the sku id and the sku, two separately stored
 * values, as long.
 */
package com.evdanix.common;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 当前所选 sku。
 */
public class SkuHelper {
    public static long getSkuId(Context context) {
        return UserUtils.getSkuId(context);
    }

    public static long getSku(Context context) {
        return UserUtils.getSku(context);
    }
}
