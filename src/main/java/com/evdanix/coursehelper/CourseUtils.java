/*
 * Static reads of the current sku and subject from UserUtils.
 */
package com.evdanix.coursehelper;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 课程：当前 sku 与科目。
 */
public class CourseUtils {
    public static int getSkuId(Context context) {
        return UserUtils.getSkuId(context);
    }

    /** 所选科目；sku 不是当前 sku 时为空 */
    public static String getSubjectId(Context context, int skuId) {
        // Example: with current sku 7, getSubjectId(context, 5) returns "" and
        // getSubjectId(context, 7) returns the stored subject.
        return skuId == UserUtils.getSkuId(context) ? UserUtils.getSubjectId(context) : "";
    }
}
