// Stand-in for the customer-service chat module (not served): the chat SDK settings given at app start.
package com.evdanix.xn;

import android.content.Context;

public class XnSdk {
    private static XnSdk current;
    private final Context context;
    int appType;
    String appId;
    int serverEnv;
    String appKey;
    String channel;
    boolean wapPay;
    boolean catchCrash;
    int liveSpeed;
    boolean hideChat;
    boolean showOnlineCount;
    int logLength;

    private XnSdk(Context context) {
        this.context = context;
    }

    public static XnSdk with(Context context) {
        return new XnSdk(context);
    }

    public XnSdk setAppType(int v) { appType = v; return this; }
    public XnSdk setAppId(String v) { appId = v; return this; }
    public XnSdk setServerEnv(int v) { serverEnv = v; return this; }
    public XnSdk setAppKey(String v) { appKey = v; return this; }
    public XnSdk setChannel(String v) { channel = v; return this; }
    public XnSdk setWapPay(boolean v) { wapPay = v; return this; }
    public XnSdk setCatchCrash(boolean v) { catchCrash = v; return this; }
    public XnSdk setLiveSpeed(int v) { liveSpeed = v; return this; }
    public XnSdk setHideChat(boolean v) { hideChat = v; return this; }
    public XnSdk setShowOnlineCount(boolean v) { showOnlineCount = v; return this; }
    public XnSdk setLogLength(int v) { logLength = v; return this; }

    public void init() {
        current = this;
    }

    /** The settings of the last init (null before). */
    public static XnSdk getCurrent() {
        return current;
    }
}
