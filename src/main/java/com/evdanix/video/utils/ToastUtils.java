package com.evdanix.video.utils;

import android.widget.Toast;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Short toasts of the video module.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContextHelper.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
