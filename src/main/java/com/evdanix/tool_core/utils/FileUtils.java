package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File removal.
 */
public class FileUtils {
    /** Deletes a file, or a directory with everything in it; false when nothing was there. */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
