/*
 * Turns a server image path into a full url. Absolute http or https urls are returned as they are.
 * Relative paths are joined to IMAGE_HOST and passed through ApiHostHelper.rewriteUrl.
 */
package com.evdanix.ssx.lib_common.utils;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApiHostHelper;

/**
 * 图片地址：服务端给相对路径时补上图片主机，完整地址原样返回。
 */
public class ImageUrlUtils {
    public static final String IMAGE_HOST = "https://tu.edu-app.example/";

    public static String getFullUrl(String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        // A leading slash is dropped, so the join has exactly one slash and "/a.png" and "a.png"
        // give the same url.
        return ApiHostHelper.rewriteUrl(IMAGE_HOST + (path.startsWith("/") ? path.substring(1) : path));
    }

    public static String getImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String toFullUrl(String path) {
        return getFullUrl(path);
    }
}
