/*
 * Sets a view's height to the system status bar height, which it reads by reflection from the
 * platform's internal dimension resource class. Any reflection failure or a missing resource
 * yields a height of 0.
 */
package com.evdanix.wulivideo.helper;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.lang.reflect.Field;

public class StatusBarUtil {

    /**
     * 给view设置状态栏高度
     * @param view view
     * */
    public static void applyStatusBarHeight(View view) {
        // Below KitKat, or with a null view, the view is left unchanged; the view must already
        // have layout params, or the next step throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        return getDimensionByName(AppContextHelper.getContext().getResources(), "status_bar_height");
    }

    /**
     * 获取系统参数值
     * @param name 系统参数属性名
     */
    public static int getDimensionByName(Resources r, String name) {
        int height = 0;
        try {
            // Reflection on an internal class can fail on any device; every exception is printed
            // and the height stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField(name);
            int resId = Integer.parseInt(field.get(obj).toString());
            // A resource id of 0 or less is skipped, so the result is 0.
            if (resId > 0) {
                height = r.getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

}
