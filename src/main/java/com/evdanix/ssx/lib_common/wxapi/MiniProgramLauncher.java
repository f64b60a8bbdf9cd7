/*
 * Builds a WeChat mini-program deep link and starts it as a VIEW intent. open returns false and
 * shows an install hint when no app handles the link; launch is the same call under another name.
 */
package com.evdanix.ssx.lib_common.wxapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 打开微信小程序：通过微信的小程序 URL Scheme（weixin://dl/business/?appid=..&path=..&query=..）交给微信；
 * 手机上没有能处理它的微信时提示安装微信。
 */
public class MiniProgramLauncher {
    static final String SCHEME = "weixin://dl/business/";

    private MiniProgramLauncher() {
    }

    /**
     * @param programId 小程序 id
     * @param path      小程序页面路径，可带 "?query"
     * @return 是否已交给微信
     */
    public static boolean open(Context context, String programId, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildUri(programId, path));
        // A non-activity context, such as the application context, can only start an activity with
        // this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static boolean launch(Context context, String programId, String path) {
        return open(context, programId, path);
    }

    static Uri buildUri(String programId, String path) {
        // A null id becomes an empty appid rather than being left out.
        Uri.Builder builder = Uri.parse(SCHEME).buildUpon().appendQueryParameter("appid", programId == null ? "" : programId);
        if (!TextUtils.isEmpty(path)) {
            int q = path.indexOf('?');
            // Splits at the first '?': "pages/index?id=3" gives path "pages/index" and query
            // "id=3", both percent-encoded by the builder; a path without '?' sends no query
            // parameter.
            builder.appendQueryParameter("path", q < 0 ? path : path.substring(0, q));
            if (q >= 0) builder.appendQueryParameter("query", path.substring(q + 1));
        }
        return builder.build();
    }
}
