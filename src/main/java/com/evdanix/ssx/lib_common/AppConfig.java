/*
 * Keeps process-wide settings in one eagerly created singleton that start-up code fills by
 * chaining setters after init. init takes the application context, debug flag, build type, label
 * and version from the package manager. The remaining fields keep their initialisers until a
 * setter replaces them, and several have no setter at all. Many getters are aliases over one
 * field, so changing that field changes every alias. getContext is null before init, and
 * getSubjectId depends on it through UserUtils.
 */
package com.evdanix.ssx.lib_common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evdanix.ssx.lib_common.ssx.pth.PthManager;
import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * 应用配置：应用类型、环境、渠道、版本等，由 Application 在启动时设置。
 */
public class AppConfig {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** 登录状态变化时通知宿主应用 */
    public interface UserStateListener {
        void onLogin();

        void onLogout();

        void syncUser();
    }

    /** 第三方 SDK 的 key，交给 AppInitializer.preInit / init */
    public static class SdkConfig {
        public String payAppId = "";
        public String mobAppKey = "";
        public String mobAppSecret = "";
        public String speechAppId = "";
        public String baiduPushKey = "";
        public boolean wapPay = true;
        public int pthMode;
    }

    private Context context;
    /**
     * appType and forumAppType start equal, and only setAppType writes forumAppType, so they stay
     * equal.
     */
    private int appType = 8;
    private int skuId = 1;
    private int forumAppType = 8;
    /**
     * Read by SSXInspirationVM and FeedbackHelper, which fall back differently for unknown values:
     * the former to its test host, the latter to its production host.
     */
    private String apiEnv = "release";
    private String buildType = "release";
    private String appName = "";
    private String channel = "";
    private String versionName = "";
    private boolean debug;
    private boolean catchCrash = true;
    private String wxAppId = "";
    private String wxAppSecret = "";
    private String xnAppId = "";
    private String xnAppKey = "";
    private String consultId = "";
    private String appScene = "";
    private String jumpScene = "";
    private int orderListParam = 0;
    private String bigMainData = "";
    private PthManager pthManager = new PthManager();
    private SdkConfig sdkConfig = new SdkConfig();
    /**
     * No-op default, so login events can be sent before the host installs its listener, without a
     * null check.
     */
    private UserStateListener userStateListener = new UserStateListener() {
        public void onLogin() {}
        public void onLogout() {}
        public void syncUser() {}
    };

    /** 从应用信息读取名称、版本和调试标记 */
    public AppConfig init(Context context) {
        // Holds the application context rather than the caller's, so the singleton keeps no
        // activity alive.
        this.context = context.getApplicationContext();
        ApplicationInfo info = context.getApplicationInfo();
        debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        buildType = debug ? "debug" : "release";
        CharSequence label = info.loadLabel(context.getPackageManager());
        appName = label == null ? "" : label.toString();
        // A failed package lookup leaves versionName at its empty default.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName == null ? "" : pi.versionName;
        } catch (Exception ignored) {
        }
        return this;
    }

    public AppConfig setAppType(int appType) { this.appType = appType; this.forumAppType = appType; return this; }
    public AppConfig setSkuId(int skuId) { this.skuId = skuId; return this; }
    public AppConfig setApiEnv(String apiEnv) { this.apiEnv = apiEnv; return this; }
    public AppConfig setChannel(String channel) { this.channel = channel; return this; }
    public AppConfig setBigMainData(String bigMainData) { this.bigMainData = bigMainData; return this; }
    public AppConfig setUserStateListener(UserStateListener listener) { this.userStateListener = listener; return this; }
    public AppConfig setSdkConfig(SdkConfig sdkConfig) { this.sdkConfig = sdkConfig; return this; }

    public Context getContext() { return context; }
    public int getAppType() { return appType; }
    public int getSkuId() { return skuId; }
    /**
     * getSku and getSkuCode return appType, not skuId.
     */
    public int getSku() { return appType; }
    public int getSkuCode() { return appType; }
    /** 当前科目：UserUtils 记下的科目 id（非数字的科目，如普通话的 "pth..."，为 0） */
    public int getSubjectId() {
        String id = UserUtils.getSubjectId(context);
        // Parses only an optionally signed digit string: "12" gives 12 and "pth1" gives 0. A digit
        // string beyond int range still matches the pattern, and parseInt then throws
        // NumberFormatException.
        return id.matches("-?\\d+") ? Integer.parseInt(id) : 0;
    }
    public int getForumAppType() { return forumAppType; }
    public int getPostListParam() { return forumAppType; }
    public String getApiEnv() { return apiEnv; }
    public String getEnv() { return apiEnv; }
    /**
     * getApiEnv, getEnv and getEnvironment all return apiEnv.
     */
    public String getEnvironment() { return apiEnv; }
    public String getBuildType() { return buildType; }
    public String getAppName() { return appName; }
    public String getChannel() { return channel; }
    public String getVersionName() { return versionName; }
    public boolean isDebug() { return debug; }
    public boolean isCatchCrash() { return catchCrash; }
    public String getWxAppId() { return wxAppId; }
    public String getWxAppSecret() { return wxAppSecret; }
    public String getXnAppId() { return xnAppId; }
    public String getXnAppKey() { return xnAppKey; }
    public String getConsultId() { return consultId; }
    public String getAppScene() { return appScene; }
    public String getJumpScene() { return jumpScene; }
    public int getOrderListParam() { return orderListParam; }
    public String getBigMainData() { return bigMainData; }
    public SdkConfig getSdkConfig() { return sdkConfig; }
    public UserStateListener getUserStateListener() { return userStateListener; }
    public PthManager getPthManager() { return pthManager; }
    public PthManager getPthModule() { return pthManager; }
    public void setPthManager(PthManager pthManager) { this.pthManager = pthManager; }
}
