/*
 * Static helpers that open other screens from the context returned by AppContextHelper. The login
 * entry points share launchLoginIntent, which sends a VIEW intent to "<package name>://login"
 * carrying a "scheme" bundle with scene and position. startSkuPage builds its intent through
 * IntentHelper and adds the sku read from ExportConfigManager.
 */
package com.evdanix.wulivideo.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.IntentHelper;

public class LoginLauncher {

    /**
     * 启动登录
     */
    public static void startLogin(String scene,String position) {
        launchLoginIntent(null, scene,position);
    }

    /**
     * 启动登录
     */
    public static void startStudyLogin(String scene,String position) {
        Bundle bundle = new Bundle();
        // Only this entry point adds the LOGIN_SOURCE key before the shared fields are filled in.
        bundle.putString("LOGIN_SOURCE", "LOGIN_SOURCE_STUDY");
        launchLoginIntent(bundle, scene,position);
    }

    /**
     * 按sku拉起页面
     */
    public static void startSkuPage(String scene,String position) {
        Bundle bundle = new Bundle();
        Intent intent = IntentHelper.getIntent(61561, null);

        intent.putExtra("scheme", bundle);
        // A sku of 0 is sent as -1, so getSkuId 12 sends 12 and getSkuId 0 sends -1.
        if (ExportConfigManager.getInstance().getSkuId() != 0) {
            bundle.putInt("sku", new Long(ExportConfigManager.getInstance().getSkuId()).intValue());
        } else {
            bundle.putInt("sku", -1);
        }
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHelper.getContext().startActivity(intent);

    }

    private static void launchLoginIntent(Bundle bundle, String scene,String position) {
        // A null bundle is replaced with an empty one; a caller's keys are kept, but type, task,
        // scene and position overwrite any keys of the same name.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "finish");
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        StringBuffer sb = new StringBuffer()
                .append(AppContextHelper.getContext().getPackageName())
                .append("://login");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
        intent.putExtra("scheme", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHelper.getContext().startActivity(intent);
    }
}
