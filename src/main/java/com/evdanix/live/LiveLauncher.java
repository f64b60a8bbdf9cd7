/*
 * Starts the live SDK's live room or replay for a launch request. The request's isLogin flag is
 * copied into the SDK's shared LVDataTransfer data first, then the whole request goes over as Gson
 * JSON. Every entry point starts from the resumed activity that ModuleRegistry tracks, or from the
 * app context when none is resumed.
 */
package com.evdanix.live;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Hands LiveParams to the live SDK (as JSON): a live room or a replay.
 */
public class LiveLauncher {

    /**
     * Live when the params carry the live flag (2), replay otherwise.
     */
    public static void launch(LiveParams params) {
        // Only the live flag is tested, so any request without it, whatever other flags it has,
        // opens as a replay.
        if (params.hasAction(2)) {
            startLiving(params);
        } else {
            startRecord(params);
        }
    }

    public static void startLiving(LiveParams params) {
        // The login flag is written to the SDK's shared data before the start call, so the SDK
        // already has it when the launch begins.
        LVDataTransfer.getInstance().getLvData().isLogin = params.isLogin;
        LVDataTransfer.getInstance().startLiving(context(), new Gson().toJson(params));
    }

    public static void startLivingByJson(String json) {
        // The JSON is parsed only to read isLogin; the string itself goes to the SDK unchanged. A
        // null parse result leaves the SDK's earlier login flag as it was.
        LiveParams params = new Gson().fromJson(json, LiveParams.class);
        if (params != null) LVDataTransfer.getInstance().getLvData().isLogin = params.isLogin;
        LVDataTransfer.getInstance().startLiving(context(), json);
    }

    public static void startRecord(LiveParams params) {
        LVDataTransfer.getInstance().getLvData().isLogin = params.isLogin;
        LVDataTransfer.getInstance().startRecord(context(), new Gson().toJson(params));
    }

    /**
     * Falls back to the application context when no activity is resumed, or the last one was
     * destroyed.
     */
    private static Context context() {
        Context top = ModuleRegistry.getCurrentActivity();
        return top != null ? top : AppContextHelper.getContext();
    }
}
