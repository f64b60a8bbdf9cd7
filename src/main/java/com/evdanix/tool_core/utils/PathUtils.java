package com.evdanix.tool_core.utils;

import android.text.TextUtils;

/**
 * Paths that belong to a downloaded file.
 */
public class PathUtils {
    /** Where a downloaded file is unpacked: its path without the extension ("a/b/c.zip" -> "a/b/c"). */
    public static String getDerivedPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path + "_files";
    }
}
