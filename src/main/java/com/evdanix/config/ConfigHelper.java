package com.evdanix.config;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 题库配置：当前 sku 及其题库菜单 id。
 */
public class ConfigHelper {
    public static int getSku(Context context) {
        return UserUtils.getSku(context);
    }

    /** sku 对应的题库菜单 id，未记录时用 sku 本身 */
    public static int getMid(Context context, int sku) {
        return SpUtils.getInt(context, "qbank_mid_" + sku, sku);
    }
}
