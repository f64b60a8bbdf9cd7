package com.evdanix.library.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Facts about the device.
 */
public class SystemUtils {
    /** The Android id of the device, or "" before the app context is set. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (AppContextHelper.getContext() == null) {
            return "";
        }
        String id = Settings.Secure.getString(AppContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
