/*
 * Inflates layouts through one lazily created shared inflater and builds a storage key suffixed
 * with the logged-in user's id.
 */
package com.evdanix.design.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import duia.duiaapp.login.core.helper.LoginManager;

public class DesignViewUtils {
    private static LayoutInflater inflater;

    public static View inflate(Context context,ViewGroup group,final int layoutid){
        if (inflater==null){
            // Built from the first context given; later calls reuse it whatever context they pass.
            inflater=LayoutInflater.from(context);
        }
        return inflater.inflate(layoutid,group,false);
    }

    /**
     * 获取本地保存半屏弹框时间所用的键
     */
    public static String getLastFrameTimeKey(){
        return "main_course_half_frame_time_last"+ LoginManager.getInstance().getUserId();
    }
}
