/*
 * Singleton that wires up the app's SDKs and internal modules at startup, taking environment, app
 * type and channel from AppConfig and user state from LoginSessionHelper and LoginManager. The
 * host calls preInit first, which fills the global helpers (environment, context, SKU, user), and
 * then init, which runs the remaining SDK steps in a fixed order. initAppModules stores the
 * Application in a field that the lifecycle callbacks and the playback callbacks read later. The
 * host sets listener and backListener, and the pay callbacks consult them. initDownloadAndNetwork
 * and initVideoRecord are not called from preInit or init, so they must be invoked separately.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CustomHomeCallBack;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.common.AdConfig;
import com.evdanix.login.LoginChecker;
import com.evdanix.base.SkuPrefs;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.ShareHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.library.utils.LibraryUtils;
import com.evdanix.live.LiveParams;
import com.evdanix.live.ModuleRegistry;
import com.evdanix.mock.MockHelper;
import com.evdanix.network.NetStatusHandler;
import com.evdanix.notice.utils.NoticeUtils;
import com.evdanix.offline.playback.PlaybackCallback;
import com.evdanix.offline.playback.PlaybackManager;
import com.evdanix.offline.playback.PlaybackRecord;
import com.evdanix.offline.playback.PlaybackRequest;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.onlineconfig.core.OnlineConfigSettings;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.BookPaySuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.pth.PthInterface;
import com.evdanix.ssx.lib_common.ssx.pth.PthManager;
import com.evdanix.ssx.lib_common.ssx.receiver.LivingReceive;
import com.evdanix.textdown.helper.TextDownHelper;
import com.evdanix.textdown.helper.TextDownInit;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.EventStatHelper;
import com.evdanix.tool_core.helper.ToolCoreHelper;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.v2tongji.V2TongjiStat;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.wulivideo_export.bridge.BridgeLoader;
import com.evdanix.wulivideo_export.proxy.VideoInfoProvider;
import com.evdanix.xn.XnSdk;
import com.evdanix.xn.XnSession;
import com.evdanix.xntongji.XnTongjiUtils;
import com.example.welcome_banner.WelcomeBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginConfigBuilder;
import duia.duiaapp.login.core.helper.LoginInitializer;
import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.AutoSizeConfig;

import pay.clientZfb.constant.PayCompany;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFeedback;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.BookInfo;
import pay.webview.BookPayAgent;
import pay.webview.PayWebActivity;

/**
 * 应用各模块初始化
 */
public class AppInitializer {
    /**
     * Receives dialog and course-type events forwarded from the pay callbacks (SJJ_showDialog and
     * notifyClassCourseType). While it is null, those events are dropped.
     */
    ClassEventListener listener;
    /**
     * Creates the instance lazily on first use. There is no locking, so the first call is expected
     * to come from a single thread, such as the main thread during Application startup.
     */
    public static AppInitializer getInstance(){
        if(instance == null){
            instance = new AppInitializer();
        }
        return instance;
    }

    private static AppInitializer instance;
    public void setListener(ClassEventListener listener) {
        this.listener = listener;
    }
    /**
     * Registers an AppInfoApi with AdConfig. Each getter reads AppConfig or DuiaUniqueID at the
     * moment it is called, not at registration, so later AppConfig changes are seen by the ad
     * module.
     */
    public void registerAppInfoApi(){
        AdConfig.register(new AppInfoApi() {
            @Override
            public int getAppType() {
                return AppConfig.getInstance().getAppType();
            }

            @Override
            public int getAppId() {
                // Maps the environment to an app id. "release" and "rdtest" each have their own
                // value, and any other environment, including null, falls through to the last one.
                // Calling equals on the literal keeps a null environment from throwing.
                String appEnv = AppConfig.getInstance().getApiEnv();
                if ("release".equals(appEnv)) {
                    return 258546;
                }
                if ("rdtest".equals(appEnv)) {
                    return 193010;
                }
                return 127474;
            }

            @Override
            public String getChannel() {
                return AppConfig.getInstance().getChannel();
            }

            @Override
            public String getUniqueId() {
                return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            }

            @Override
            public String getVersionName() {
                return AppConfig.getInstance().getVersionName();
            }

            @Override
            public boolean isDebug() {
                return AppConfig.getInstance().isDebug();
            }
        },true);
    }
    /**
     * Set only by initAppModules and null before that. It is read by onActivityResumed and by the
     * playback callback built in initVideoRecord, so both need initAppModules to have run first.
     */
    private Application application;
    /**
     * Set through setBackListener and used only by bookCanBack. While it is null, a pending
     * book-back is cleared without notifying anyone.
     */
    private BookBackListener backListener;

    /**
     * Registered by initAppModules. It forwards creation, resume, stop and destroy of every
     * activity in the process to the live-jump helper. On resume it also records the activity as
     * the top one and marks the app as in the foreground in ActivityTracker.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Runs for every activity at creation, before the live-jump helper sees it.
            AutoSizeConfig.getInstance().stop(activity);
            LivingJumpAppUtils.onCreateActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LivingJumpAppUtils.onResumeActivity(activity, application);
            ActivityTracker.getInstance().setTopActivity(activity);
            ActivityTracker.getInstance().setForeground(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LivingJumpAppUtils.onStopActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Passes the fixed class name of the main activity along with the destroyed activity,
            // so the helper can compare the two.
            LivingJumpAppUtils.onDestoryedActivity("com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity", activity);
        }
    };

    /**
     * Stores the Application, then registers this class's lifecycle callbacks, followed by any
     * extra callbacks ModuleRegistry holds for the design MainActivity name. It then hands the
     * module config and a LivingReceive receiver to ModuleRegistry. Calling it twice registers the
     * callbacks twice. baiduPushKey is accepted but not read here.
     */
    public void initAppModules(Application application, String baiduPushKey) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // 注册Activity的生命周期
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = ModuleRegistry.getLifecycleCallbacks("com.evdanix.design.activity.MainActivity");
        // ModuleRegistry may return null when it has no callbacks for that name, and registering
        // null is avoided.
        if (lifecycleCallbacks != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Env, app type and channel are copied into the map now. A later change in AppConfig does
        // not reach the map already handed to ModuleRegistry.
        HashMap<String,Object> moduleConfig = new HashMap<>();
        moduleConfig.put("env", AppConfig.getInstance().getApiEnv());
        moduleConfig.put("appType",AppConfig.getInstance().getAppType());
        moduleConfig.put("channel",AppConfig.getInstance().getChannel());
        ModuleRegistry.setConfig(moduleConfig);
        ModuleRegistry.registerReceiver(new LivingReceive());
    }

    /**
     * Copies the login session into the UserHelper globals. preInit calls this after
     * initApiConfig, so the user id, password and VIP flag set here are the ones that remain.
     */
    public void initUserConfig(Context context) {
        // Sharing is switched on and customer service is switched off, whether or not the user is
        // logged in.
        ShareHelper.Companion.setIS_NEAD_SHARE(true);
        CustomerServiceHelper.INSTANCE.setIS_NEAD_CUSTOMER_SERVICE(false);
        if (LoginSessionHelper.isLogin()) { //判断已登录
            UserHelper.INSTANCE.setUSERID(LoginSessionHelper.getUserId());
            // TextUtils.isEmpty is true for both null and "", so a missing password is always
            // stored as "".
            if(TextUtils.isEmpty(LoginSessionHelper.getPassword())){
                UserHelper.INSTANCE.setPASSWORD("");
            }else{
                UserHelper.INSTANCE.setPASSWORD(LoginSessionHelper.getPassword());
            }
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(LoginSessionHelper.isSkuVip(context));
        } else {
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * 初始化日志框
     * @param context
     */
    public void initXlog(Context context){
        // Loads the native libraries in this order before any Xlog call, because Xlog's methods
        // are native.
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both paths sit under the app's private files directory. For example, with filesDir
        // ".../files", logs go to ".../files/duiaxlog" and the cache to ".../files/cachexlog".
        final String filesDir = context.getFilesDir() + File.separator;
        final String logPath = filesDir + "duiaxlog";
        String cachePath = context.getFilesDir() + File.separator + "cachexlog";
        // Debug builds write at DEBUG level and echo to the console. Other builds write at INFO
        // level with no console output. Both use the asynchronous appender mode.
        if (AppConfig.getInstance().isDebug()) {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(true);
        }else{
            Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(false);
        }
        // From here on, com.tencent.mars.xlog.Log calls, such as those in the pay callbacks, go to
        // the appender opened above.
        Log.setLogImp(new Xlog());
    }

    /**
     * Configures the login module with values from AppConfig, the main activity given as a
     * class-name string, WeChat login using the WeChat app id and secret from AppConfig, the
     * privacy screen hidden and registration shown.
     */
    public void initLogin(Application application) {
        LoginInitializer.getInstance().init(LoginConfigBuilder.create()
                .setAppType(AppConfig.getInstance().getAppType()).setApiEnv(AppConfig.getInstance().getApiEnv()).
                setAppName(AppConfig.getInstance().getAppName()).setApplication(application)
                .setMainActivity("com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity")
                .setLoginStyle(2).setShowBack(true).setWeChatLogin(true, AppConfig.getInstance().getWxAppId(), AppConfig.getInstance().getWxAppSecret())
                .setShowPrivacy(false).setShowRegister(true));
    }

    /**
     * Sets the environment, context and app type globals, then restores the saved SKU selection,
     * then copies the login state into UserHelper. The SKU is restored first so that the VIP check
     * below uses the restored SKU id.
     */
    public void initApiConfig(Context context) {
        //初始化环境参数(测试、预发布、release)
        ApiEnvHelper.INSTANCE.setAPI_ENV(AppConfig.getInstance().getApiEnv());
        ApplicationHelper.Companion.setMAppContext(context);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        // Returns null when no SKU selection has been saved. In that case the SKU globals and
        // preferences keep whatever values they already had.
        BigMainBean localData = AppointmentStore.getInstance().getBigMainBean(context);
        if (localData != null) {
            SkuHelper.INSTANCE.setSKU_ID_CURRENT(localData.getSku());
            SkuHelper.INSTANCE.setGROUP_ID(localData.getGroupId());
            SkuHelper.INSTANCE.setSKU_NAME(localData.getSkuName());
            // The SKU id is written to UserUtils here, and the isSkuVip call below reads it back.
            UserUtils.setSkuId(context, localData.getSkuId());
            SkuPrefs.saveGroupId(context, localData.getGroupId());
            SkuPrefs.saveSkuName(context, localData.getSkuName());
        }
        if (LoginSessionHelper.isLogin()) { //判断已登录
            // Unlike initUserConfig, this branch takes the user id from LoginManager and the VIP
            // flag from LoginManager.isSkuVip for the current SKU, with the int SKU id widened to
            // long.
            UserHelper.INSTANCE.setUSERID(LoginManager.getInstance().getUserId());
            if(TextUtils.isEmpty(LoginSessionHelper.getPassword())){
                UserHelper.INSTANCE.setPASSWORD("");
            }else{
                UserHelper.INSTANCE.setPASSWORD(LoginSessionHelper.getPassword());
            }
            boolean value = LoginManager.getInstance().isSkuVip((long) UserUtils.getSkuId(context));
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(value);
        } else {
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * 支付相关
     * @param context
     * @param appId
     */
    public void initPay(final Context context, String appId) {
        //支付回调
        PayCreater.init(new PayCreater.PayBuilder()
                .setApi_env(AppConfig.getInstance().getApiEnv())
                .setCompany(PayCompany.duia)
                .setIsSSX(true)
                .clearCache(false)
                .setAppType(AppConfig.getInstance().getAppType())
                .setAppID(appId)
                .setShareTypeId(18)
                .setAppReleaseChannal(AppConfig.getInstance().getChannel())
                .setCallBack(new DuiaCallBack() {
                    // Always returns true.
                    @Override
                    public boolean openCookie() {
                        return true;
                    }
                    // Handles a pending book-back only once. When the user is logged in and
                    // AppointmentStore.bookBackPending is set, the flag is cleared, backListener
                    // is notified and false is returned. For example, with the flag set, the first
                    // call returns false and the next returns true. In every other case it returns
                    // true.
                    @Override
                    public boolean bookCanBack(BookInfo bookInfo, Activity context) {
                        if (LoginSessionHelper.isLogin() && AppointmentStore.getInstance().bookBackPending) {
                            AppointmentStore.getInstance().bookBackPending = false;
                            if(backListener!=null){
                                backListener.onBookBack(context,bookInfo);
                            }
                            return false;
                        }
                        return true;
                    }

                    // s must be a JSON object that maps onto WapLoginFeedback. getRawType yields
                    // the WapLoginFeedback class for Gson. The parsed fields are copied into a
                    // Bundle, and the login screen opens with the "goods_list" and
                    // "r_spxqyzcwz_goodsregister" tags.
                    @Override
                    public void jumpToLogin(Context context, String s) {
                        super.jumpToLogin(context,s);
                        WapLoginFeedback feedback = (WapLoginFeedback) new Gson().newBuilder().create().fromJson(s,
                                (Type) new TypeToken<WapLoginFeedback>(){}.getRawType());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("wapLogin",true);
                        bundle.putString("flashSaleId",feedback.getFlashsaleid());
                        bundle.putInt("tabType",feedback.getTabType());
                        bundle.putString("skuId",feedback.getSkuid());
                        // urlType is stored as a String, while tabType and bookShop are ints, so
                        // whoever reads the Bundle must use the matching getter for each key.
                        bundle.putString("urlType",String.valueOf(feedback.getUrlType()));
                        bundle.putInt("bookShop",feedback.getBookShop());
                        LoginSessionHelper.toLoginWithExtras(context, bundle, UserUtils.getSkuId(context), "goods_list", "r_spxqyzcwz_goodsregister");
                    }

                    // Navigates only when the bundle is non-null and comId passes
                    // CommonUtils.checkString. The navigation uses the context passed to initPay,
                    // not an activity.
                    @Override
                    public void jumpToGoodsDetail(Bundle bundle) {
                        if (bundle != null && CommonUtils.checkString(bundle.getString("comId"))) {
                            WapJumpUtils.jumpToGoodsDetail(context, bundle.getString("comId"), "goods_list");
                        }
                    }

                    // Logs a Umeng event first. When course_type is missing it counts as 0, so it
                    // goes to the class list unless PayCreater is marked special. When course_type
                    // is 1 or the creator is special, it posts TabSwitchEvent(1) instead.
                    @Override
                    public void jumpToClass(Bundle bundle) {
                        MobclickAgent.onEvent(context, "vip_videolist_clickintent");
                        if(bundle.getInt("course_type",0) != 1 && !PayCreater.getInstance().isSpecial){
                            LoginSessionHelper.toClassList(context);
                        }else{
                            EventBus.getDefault().post(new TabSwitchEvent(1));
                        }
                    }

                    // Errors from the phone lookup are ignored and the phone stays "". The id,
                    // password and token are read at the moment of the call.
                    @Override
                    public WapLoginFreeUser getWapLoginUser() {
                        String userPhone = "";
                        try {
                            userPhone = LibraryUtils.getUserPhone(context);
                        }catch (Exception e){

                        }
                        return new WapLoginFreeUser(
                                LoginSessionHelper.getUserId(),
                                LoginSessionHelper.getPassword(),
                                userPhone,
                                LoginManager.getInstance().getToken()
                        );
                    }

                    // Logs the order number and tells subscribers through EventBus that a book
                    // payment succeeded.
                    @Override
                    public void payBookSuccess(String orderNum) {
                        Log.d("AppInitManager",orderNum);
                        EventBus.getDefault().post(new BookPaySuccessEvent());
                    }


                    // Branches on the purchPoint string. "1" posts BookPaySuccessEvent and routes
                    // to SpecialAreaActivity. "2" calls the PthManager. Null or any other value
                    // does nothing beyond the super call.
                    @Override
                    public void operateBookSuccess(Bundle bundle) {
                        super.operateBookSuccess(bundle);
                        Log.d("AppInitManager","支付成功");
                        String purchPoint = bundle.getString("purchPoint");
                        if(purchPoint!=null&&purchPoint.equals("1")){
                            //1表示去往特色专区
                            //进行特色区支付回调
                            EventBus.getDefault().post(new BookPaySuccessEvent());
                            ARouter.getInstance().build("/ssx/user/SpecialAreaActivity").navigation();
                        }else if(purchPoint!=null&&purchPoint.equals("2")){
                            // The PthManager is installed by initPthConfig, which init calls after
                            // initPay returns, so this branch expects init to have finished.
                            AppConfig.getInstance().getPthManager().onBookPaid(context);
                        }
                    }

                    // Empty: the page's daily-practice request is not acted on.
                    @Override
                    public void jsToDayPractice(Context context) {
                    }

                    @Override
                    public void showDialog(Context context, int packageId) {
                    }

                    // skuId must be a decimal integer string. For example, "12" opens the goods
                    // list for SKU 12, while a non-numeric value makes Integer.valueOf throw
                    // NumberFormatException.
                    @Override
                    public void js_jumpToGoodsList(String skuId) {
                        WapJumpUtils.jumpToGoodsList(context, Integer.valueOf(skuId),"other");
                    }

                    @Override
                    public void js_jumpToGoodsDetail(String comId) {
                        WapJumpUtils.jumpToGoodsDetail(context,comId,"other");
                    }

                    // Does nothing when no ClassEventListener has been set.
                    @Override
                    public void SJJ_showDialog(Activity activity, String skuId, int entryClass) {
                        if(listener!=null){
                            // skuId has the same rule. The parsed value is passed as the first int
                            // argument and entryClass as the second.
                            listener.onShowDialog(activity,Integer.valueOf(skuId),entryClass);
                        }
                    }

                    @Override
                    public void jsToBookOrderList(Context context) {
                    }

                    // Login state here is checked through LoginChecker. A logged-in user only
                    // triggers checkLogin, with no callback. Otherwise commodityid is saved under
                    // "comId" before the login screen opens with the same Bundle.
                    @Override
                    public void login(Bundle bundle) {
                        if (LoginChecker.isLogin()) {
                            LoginManager.checkLogin((LoginManager.LoginCallback)null);
                        }else{
                            SpUtils.putString(context,"comId",bundle.getString("commodityid"));
                            LoginSessionHelper.toLoginWithExtras(context, bundle, UserUtils.getSkuId(context), "goods_list", "r_spxqyzcwz_goodsregister");
                        }
                    }

                    // Calls checkLogin first and then reads the stored token. A null or empty
                    // token is returned as "-1". For example, an empty token gives "-1", and "abc"
                    // is returned unchanged.
                    @Override
                    public String getToken() {
                        LoginManager.checkLogin((LoginManager.LoginCallback)null);
                        String persistLoginToken = LoginManager.getInstance().getToken();
                        // Logs only whether the token is empty, never the token itself.
                        Log.d("AppInitManager", "getToken() returned empty: " + TextUtils.isEmpty(persistLoginToken));
                        return TextUtils.isEmpty(persistLoginToken)?"-1":persistLoginToken;
                    }

                    @Override
                    public void goMain() {
                    }

                    // Returns the context given to initPay, which is the Application when called
                    // from init.
                    @Override
                    public Context getContext() {
                        return context;
                    }

                    // Forwards the two strings to listener after the super call, in the same
                    // order.
                    @Override
                    public void notifyClassCourseType(String s, String s1) {
                        super.notifyClassCourseType(s, s1);
                        if(listener!=null){
                            listener.onCourseType(s,s1);
                        }
                    }
                }).build());

        // Switched on after PayCreater.init, so it applies to the creator that was just
        // configured.
        PayCreater.getInstance().setBookPay(true);
    }

    /**
     * 初始化在线参数
     * @param context
     */
    public void initOnlineConfig(Context context,String appId) {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes. It is set before the manager is
        // initialised.
        OnlineConfigSettings.setUpdateInterval(5 * 60 * 1000L);
        // The listener only logs each loaded map as JSON and does not store any values.
        OnlineConfigManager.getInstance().init(context, new OnlineConfigManager.OnlineConfigListener() {
            @Override
            public void onConfigLoaded(Map<String, String> map) {
                Gson gson = new GsonBuilder().create();
                LogUtils2.log("onLineConfig", gson.toJson(map));
            }
        });
    }
    /**
     * 百度统计
     */
    public void initBaiduStat(Context context) {
        StatService.start(context);
    }

    /**
     * MOB分享
     * @param context
     */
    public void initMob(Context context,String mobAppKey,String mobAppsecret){
        MobSDK.init(context, mobAppKey, mobAppsecret);
    }
    /**
     * 初始化小能SDK并登录当前用户
     * @param context
     */
    public void initXnSdk(Context context,boolean wappay) {
        // The whole setup is inside the try. Any exception from configuration or login is caught
        // here, so the remaining init steps still run.
        try {
            String currentEnv = AppConfig.getInstance().getApiEnv();
            // Maps the environment: "release" to 1, "rdtest" to 2, anything else to 3. initTongji
            // uses a different mapping, so the same unknown environment gives 3 here but 1 there.
            int envMode = 1;
            if ("release".equals(currentEnv)) {
                envMode = 1;
            } else if ("rdtest".equals(currentEnv)) {
                envMode = 2;
            } else {
                envMode = 3;
            }
            XnSdk
                    .with(context.getApplicationContext())
                    .setAppType(AppConfig.getInstance().getAppType())
                    .setAppId(AppConfig.getInstance().getXnAppId())
                    .setServerEnv(envMode)
                    .setAppKey(AppConfig.getInstance().getXnAppKey())
                    .setChannel(AppConfig.getInstance().getChannel())
                    .setWapPay(wappay)
                    .setCatchCrash(AppConfig.getInstance().isCatchCrash())
                    .setLiveSpeed(0)
                    .setHideChat(true)
                    .setShowOnlineCount(false)
                    .setLogLength(280)
                    .init();


            // Logged in with id 0 sends "-1", while id 1234 sends "1234". Without UserInfoEntity,
            // the id doubles as the name and the mobile is "". Logged out sends "-1" as both id
            // and name. The user type is passed in every branch.
            if (LoginSessionHelper.isLogin()) {
                UserInfoEntity info=LoginSessionHelper.getUserInfo();
                String userID;
                if(LoginSessionHelper.getUserId()==0){
                    userID="-1";
                }else{
                    userID=LoginSessionHelper.getUserId()+"";
                }
               if (info!=null) {
                    XnSession.getInstance().login(context, userID, info.getUsername(), info.getMobile(), LoginSessionHelper.getUserType());
                } else {
                   XnSession.getInstance().login(context, userID, userID, "", LoginSessionHelper.getUserType());
                }
            } else {
                XnSession.getInstance().login(context, "-1", "-1", "", LoginSessionHelper.getUserType());
            }
        } catch (Exception ex) {
        }

    }

    /**
     * 题库
     * @param context
     */
    public void initQbank(Context context) {
        // The context is not used. The question bank sets itself up through QbankTransferHelper.
        QbankTransferHelper.initQBank();
    }

    /**
     * 欢迎页广告
     * @param context
     */
    public void initWelcomeBanner(Context context) {
        // The SKU id and VIP flag are read once, here. init calls this through initDialogs, after
        // preInit has restored the SKU in initApiConfig.
        WelcomeBanner.init(context, AppConfig.getInstance().getApiEnv(), UserUtils.getSkuId(context), AppConfig.getInstance().getAppType(), LoginSessionHelper.isSkuVip(context));
    }

    /**
     * 小能统计
     * @param context
     * @param isLogin
     */
    public void initTongji(Context context,boolean isLogin) {
        // Maps the environment: "test" to 3, "rdtest" to 2, anything else, including "release" and
        // null, to 1.
        int envMode = 1;

        String currentEnv = AppConfig.getInstance().getApiEnv();
        if ("test".equals(currentEnv)) {
            envMode = 3;
        } else if ("rdtest".equals(currentEnv)) {
            envMode = 2;
        } else {
            envMode = 1;
        }
        XnTongjiUtils.init(context, envMode, AppConfig.getInstance().getAppType(), AppConfig.getInstance().getChannel(),isLogin);
    }

    /**
     * v2统计，仅在主进程初始化
     * @param application
     */
    public void initStatistics(Application application) {
        // Runs only in the main process, whose name equals the package name. A sub-process named
        // "pkg:push" does not match, and neither does a null name from getProcessName, so both
        // skip the statistics setup.
        String processName = AppInitializer.getProcessName(application);
        String packageName = application.getApplicationContext()
                .getApplicationInfo().packageName;
        if (packageName.equals(processName)) {
            // pageScene maps the "CourseFragment" page to the "goods_list" scene, and flags marks
            // PayWebActivity by its class name. prepare is called before the stat object is
            // created and initialised.
            HashMap<String, String> pageScene = new HashMap<>();
            pageScene.put("CourseFragment","goods_list");
            HashMap<String, String> flags = new HashMap<>();
            flags.put(PayWebActivity.class.getName(),"scene");

            V2TongjiStat.Settings.prepare();
            V2TongjiStat v2TongjiStat = new V2TongjiStat();
            v2TongjiStat.init(application, flags, pageScene);
        }
    }

    /**
     * 获取进程名称
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        // Scans the running processes for this process's pid and returns its name. When nothing
        // matches, or when the lookup throws (for example, a null process list), it returns null.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * JPUSH Tags设置
     */
    public void setJpushTags(final Context context,boolean open){
        // open true rebuilds the full tag set and replaces the device's JPush tags. open false
        // clears them. Both calls use the same sequence value. Example: release, user 88 logged
        // in, VIP, SKU 5 gives SYSMSG, dev, mp_jpush_88, SYSMSG_VIP_5, SYSMSG_VIP, OPEN_LIVE_5 and
        // OPEN_LIVECC_5, plus the topic, notice and quality tags.
        Set<String> set = new HashSet<>();
        if(open){
            set.add("SYSMSG");
            String app_env = AppConfig.getInstance().getApiEnv();
            set.add("dev");
            // In "test" and "rdtest", the user, VIP and live tags get a "_dev" suffix. Any other
            // environment uses the plain form.
            if ("test".equals(app_env) || "rdtest".equals(app_env)) {
                set.add("dev");
                set.add("SYSMSG"+"_dev");
                if(LoginSessionHelper.isLogin()){
                    set.add("mp_jpush_"+(LoginSessionHelper.getUserId())+"_dev");
                }
            } else {
                if(LoginSessionHelper.isLogin()){
                    set.add("mp_jpush_"+(LoginSessionHelper.getUserId()));
                }
            }
            // VIP users get SYSMSG_VIP tags and others get SYSMSG_VIP0 tags. In both cases the
            // live tags carry the current SKU id.
            boolean isVip = LoginSessionHelper.isSkuVip(context);
            int skuId = UserUtils.getSkuId(context);
            if (isVip) {
                set.add("SYSMSG"+"_VIP_"+skuId);
                set.add("SYSMSG"+"_VIP");
                if ("test".equals(app_env) || "rdtest".equals(app_env)) {
                    set.add("SYSMSG"+"_VIP_"+skuId+"_dev");
                    set.add("SYSMSG"+"_VIP"+"_dev");
                    set.add("OPEN_LIVE_"+skuId+"_dev");
                    set.add("OPEN_LIVECC_"+skuId+"_dev");
                } else {
                    set.add("OPEN_LIVE_"+skuId);
                    set.add("OPEN_LIVECC_"+skuId);
                }
            } else {
                set.add("SYSMSG"+"_VIP0_"+skuId);
                set.add("SYSMSG"+"_VIP0");
                if ("test".equals(app_env) || "rdtest".equals(app_env)) {
                    set.add("SYSMSG"+"_VIP0_"+skuId+"_dev");
                    set.add("SYSMSG"+"_VIP0"+"_dev");
                    set.add("OPEN_LIVE_"+skuId+"_dev");
                    set.add("OPEN_LIVECC_"+skuId+"_dev");
                } else {
                    set.add("OPEN_LIVE_"+skuId);
                    set.add("OPEN_LIVECC_"+skuId);
                }
            }
            //话题消息告知
            if (LoginManager.getInstance().isLogin()) {
                set.addAll(PushHelper.Companion.getTopicReplyJPushTags());
            }
            //通知处理
            List<String> resultTags= NoticeUtils.getInstance().getJPushTags(UserUtils.getSkuId(context),LoginSessionHelper.getUserId(),LoginSessionHelper.isSkuVip(context));
            // Notice tags are added only when CommonUtils.checkList accepts the returned list.
            // Adding to a Set drops duplicates.
            if(CommonUtils.checkList(resultTags)){
                for(String tag:resultTags){
                    set.add(tag);
                }
            }
            //好题本
            set.addAll(PushHelper.Companion.getQualityTopicJpushTag());
            JPushInterface.setTags(context, 291, set);
        }else {
            JPushInterface.cleanTags(context, 291);
        }
    }

    /**
     * 科大讯飞
     */
    public void initSpeech(Application application,String speechAppID) {
        // Builds the iFlytek parameter string. For example, id 12345 gives "appid=12345".
        StringBuffer param = new StringBuffer();
        param.append("appid=" );
        param.append(speechAppID);
        SpeechUtility.createUtility(application, param.toString());
    }

    /**
     * 初始化pth配置，模式8时通过反射加载 PthConcrete
     */
    public void initPthConfig(int pthMode,Context context) {
        // Mode 8 clears the SP_PTH preferences, loads PthConcrete by reflection through its public
        // no-argument constructor, wraps it in a PthManager and calls init. Any other mode
        // installs a plain PthManager without calling init.
        if(pthMode==8) {
            //清理SP_PTH缓存
            try {
                SharedPreferences preferences = context.getSharedPreferences("SP_PTH", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.clear();
                // apply writes to disk in the background, but the in-memory clear takes effect at
                // once.
                edit.apply();

                Class<?> cls = Class.forName("com.evdanix.jsssx.PthConcrete");
                Constructor<?> constructor = cls.getConstructor();
                PthInterface pthInterface = (PthInterface) constructor.newInstance();
                PthManager manager = new PthManager();
                manager.setPthImpl(pthInterface);
                AppConfig.getInstance().setPthManager(manager);
            }catch (Exception e){
                AppConfig.getInstance().setPthManager(new PthManager());
            }
            AppConfig.getInstance().getPthManager().init();
        }else{
            AppConfig.getInstance().setPthManager(new PthManager());
        }
    }

    /**
     * 推送：初始化极光推送，并按当前用户的推送开关设置标签
     */
    public void initPush(Context context, int appType) {
        // Initialises JPush with the application context. The push switch is then looked up by the
        // user id as a string ("0" when logged out) and applied through updatePushState.
        JPushInterface.init(context.getApplicationContext());
        updatePushState(context, UserUtils.isPushEnabled(context, String.valueOf(LoginSessionHelper.getUserId())));
    }

    /**
     * 弹窗：欢迎页与首页广告弹窗
     */
    public void initDialogs(Context context, int appType) {
        // Only the welcome banner is set up here.
        initWelcomeBanner(context);
    }

    /**
     * 推送开关变化：打开时重设标签，关闭时清空标签
     */
    public void updatePushState(Context context, boolean open) {
        // Single path for push-state changes. initPush and applyUserSetting both end up in
        // setJpushTags.
        setJpushTags(context, open);
    }

    /**
     * 应用用户的设置（推送开关）
     */
    public void applyUserSetting(Context context, boolean pushEnabled) {
        // Same effect as updatePushState, used when the user changes the push setting.
        updatePushState(context, pushEnabled);
    }

    /**
     * 基础模块：环境、工具、接口参数、登录与用户配置
     */
    public void preInit(Context context, AppConfig.SdkConfig config) {
        // Order matters. initAppEnv sets up Utils and the global helpers, initApiConfig restores
        // the SKU before the login and user steps, and initUserConfig runs last, so its UserHelper
        // values replace those from initApiConfig.
        Application app = (Application) context.getApplicationContext();
        initAppEnv(app);
        initToolCore(app);
        initApiConfig(app);
        registerAppInfoApi();
        initLogin(app);
        initUserConfig(app);
    }

    /**
     * 其余 SDK 与业务模块
     */
    public void init(Context context, AppConfig.SdkConfig config) {
        // initAppModules runs first, so the application field is set before anything reads it.
        // initPay runs before initPthConfig. Push tags and dialogs come last, so they use the SKU
        // and login state restored in preInit.
        Application app = (Application) context.getApplicationContext();
        initAppModules(app, config.baiduPushKey);
        initOnlineConfig(app, config.payAppId);
        initPay(app, config.payAppId);
        initMob(app, config.mobAppKey, config.mobAppSecret);
        initXnSdk(app, config.wapPay);
        initTongji(app, LoginSessionHelper.isLogin());
        initStatistics(app);
        initBaiduStat(app);
        initSpeech(app, config.speechAppId);
        initQbank(app);
        initMock(app);
        initAiClass(app);
        initSmallVideo(app);
        initPthConfig(config.pthMode, app);
        initPush(app, AppConfig.getInstance().getAppType());
        initDialogs(app, AppConfig.getInstance().getAppType());
    }

    public void setBackListener(BookBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Implemented by the host. onShowDialog receives the parsed SKU id, and onCourseType receives
     * the two strings from notifyClassCourseType.
     */
    public interface ClassEventListener{
       void onShowDialog(Activity activity,int skuId,int entryClass);
       void onCourseType(String type,String name);
    }

    /**
     * Implemented by the host and called from bookCanBack at most once per pending flag.
     */
    public interface BookBackListener{
        void onBookBack(Context activity, BookPayAgent bookInfo);
    }

    /**
     * 初始化公用模块
     */
    public void initAppEnv(Context context){
        // 初始化工具类
        Utils.getApp();
        // Requires an Application context. preInit passes one.
        Utils.init((Application) context);

        //初始化环境参数(测试、预发布、release)
        String appEnv = AppConfig.getInstance().getApiEnv();
        // Sets the same environment, context and app-type globals that initApiConfig sets again.
        ApiEnvHelper.INSTANCE.setAPI_ENV(appEnv);

        ApplicationHelper.Companion.setMAppContext(context);

        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        //初始化用户id
        UserHelper.INSTANCE.setUSERID(LoginSessionHelper.getUserId());
    }



    /**
     * The mock module gets the app type, the current environment and a MockCallback that holds the
     * given context.
     */
    public void initMock(Context context) {
        String mockEnv = AppConfig.getInstance().getApiEnv();
        MockHelper.init(AppConfig.getInstance().getAppType(), mockEnv,
                new MockCallback(context));
    }

    public void initToolCore(Application application) {
        // The application context is handed to AppContextHelper before ToolCoreHelper.setup runs.
        AppContextHelper.getInstance().init(application);
        ToolCoreHelper
                .setup();
    }
    /**
     * 初始化小视频模块
     */
    public void initSmallVideo(final Context context) {
        // The provider's getters read live values at each call. getVideoType returns the stored
        // SKU id cast to int. getVideoUrl returns the nickname. getProgress returns the user id.
        // getCoverUrl returns the head picture. isLiked returns the login state. isPlaying returns
        // the VIP state.
        BridgeLoader.getProxy().initSmallVideo(new VideoInfoProvider() {

            @Override
            public int getVideoType() {
                // The long SKU id is narrowed to int, so values outside int range wrap.
                return (int)SkuPrefs.getSkuId(context);
            }

            @Override
            public String getVideoUrl() {
                return LoginManager.getInstance().getNickName();
            }

            @Override
            public int getProgress() {
                return LoginManager.getInstance().getUserId();
            }

            @Override
            public String getCoverUrl() {
                return LoginManager.getInstance().getHeadPic();
            }

            @Override
            public boolean isLiked() {
                return LoginManager.getInstance().isLogin();
            }

            @Override
            public boolean isPlaying() {
                return LoginManager.getInstance().isVip();
            }
        });
    }

    /**
     * Supplies fixed answers to the AI class frame. Menu id and ad position are 0, the WeChat open
     * id is null, every SKU feature check is false, video and question-bank entries are shown,
     * class check is hidden and the agreement is shown. The remaining jump and reset hooks do
     * nothing.
     */
    public void initAiClass(final Context context) {
        AiClassFrameHelper.getInstance().init(new CustomHomeCallBack() {

            @Override
            public long getMenuIdBySkuId(long skuId) {
                return 0;
            }

            @Override
            public String getWxOpenID() {
                return null;
            }

            @Override
            public boolean isSkuHasZx(long skuId) {
                return false;
            }

            @Override
            public void jumpWxRemindAction() {

            }

            @Override
            public void jumpWxGZHBindAction() {

            }

            @Override
            public boolean isSkuHasJF(long skuId) {
                return false;
            }

            @Override
            public void jumpIntegralHomeAction() {

            }

            @Override
            public boolean isSkuHasSPTK(long skuId) {
                return false;
            }

            @Override
            public void jumpToVideoList(long skuId) {

            }

            @Override
            public boolean isSkuHasBDC(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasBJGG(long skuId) {
                return false;
            }

            // Opens the question-bank home whatever skuId is passed.
            @Override
            public void jumpToQbankHome(long  skuId) {
                QbankTransferHelper.toHomePage();
            }

            @Override
            public void syncSkuInfo(long skuId) {

            }

            // Ignores skuId and returns the SKU name stored in SkuPrefs.
            @Override
            public String getSkuNameById(long skuId) {
                return SkuPrefs.getSkuName(context);
            }

            @Override
            public boolean isShowClassVideo() {
                return true;
            }

            @Override
            public boolean isShowClassCheck() {
                return false;
            }

            @Override
            public boolean isShowClassQBank() {
                return true;
            }

            // Returns null for both the class-list fragment and the valid class ids.
            @Override
            public String getClassListFragment() {
                return null;
            }

            // Returns the list unchanged.
            @Override
            public List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeanList) {
                return classListBeanList;
            }

            @Override
            public List<Integer> getValidClassId() {
                return null;
            }

            @Override
            public void setClassReportRankNotice(String rankNotice) {

            }

            @Override
            public void resetTkSkuInfo(int skuId) {

            }

            @Override
            public void resetTkSubjectData(int skuId, String skuName, int hasCert) {

            }

            @Override
            public int getCourseHomeAdPosition() {
                return 0;
            }

            @Override
            public boolean isShowAgreement() {
                return true;
            }

            @Override
            public void handleClassAdJump(Context context, int adPosition, BannerEntity banner, String userMobile, String brandName, boolean allowSwitchSku) {

            }
        });
    }
    /**
     * 初始化下载&&网络状态管理
     *
     * @param context
     */
    public void initDownloadAndNetwork(final Context context,final Application application) {
        //网络状态管理
        NetStatusHandler.getInstance().init(context, new String[0]);

        // Text download is initialised right away. Only the network observer below waits.
        TextDownInit.init();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The observer is registered 1500 ms later, and
        // each network change is then forwarded to NetStatusHandler, which was initialised before
        // the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkWatcher.getInstance().register(new NetworkWatcher.NetworkObserver() {

                    @Override
                    public void change(NetworkWatcher.NetType type) {
                        NetStatusHandler.getInstance().onNetChange(type);
                    }
                });
            }
        },1500);
    }

    /**
     * Initialises the download client and prepares TextDownHelper, printing and then ignoring any
     * failure. It then installs the callback that PlaybackManager uses for login, records,
     * permissions and offline playback.
     */
    public void initVideoRecord(final Application application){
        RxRetrofitApp.init(application,false);
        try {
            TextDownHelper.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
        PlaybackManager.getInstance().setCallback(new PlaybackCallback() {
            @Override
            public void toLogin(Bundle bundle) {
                // Navigates with the application passed to initVideoRecord, but reads the SKU id
                // through the application field, which initAppModules must have set.
                LoginSessionHelper.toLogin(application, UserUtils.getSkuId(AppInitializer.this.application), "other", "r_other");
            }

            // Converts the AI-class record into a PlaybackRecord with the progress, length and max
            // progress. Returns null when no record exists for that class, course and student.
            @Override
            public PlaybackRecord getRecord(int classId, long siCourseId, int studentId) {
                VideoRecordingBean bean = AiClassFrameHelper.getVideoRecordById(classId,siCourseId,studentId);
                if(bean!=null){
                    return new PlaybackRecord(bean.getProgress(),bean.getVideoLength(),bean.getMaxProgress());
                }
                return null;
            }

            @Override
            public boolean isSkuVip(int sku) {
                // VIP status for a SKU is LoginManager's permission check for that SKU.
                return LoginManager.getInstance().hasSkuPermission(sku);
            }

            @Override
            public void play(PlaybackRequest request) {
                // The class id is parsed with Integer.valueOf. The bean is null when the AI class
                // frame does not know the class, and the code below then falls back to the
                // request's SKU fields.
                ClassListBean bean = AiClassFrameHelper.findClassById(Integer.valueOf(request.getClassId()));
                LiveParams paramsForLVB = new LiveParams();
                paramsForLVB.isLogin = true;
                // setAction is called in sequence: 1024 first, then 256 for video type 20 or 128
                // otherwise, then 512, and finally 8 when the file type is 2.
                paramsForLVB.setAction(1024);
                paramsForLVB.classID = Integer.valueOf(request.getClassId());
                paramsForLVB.title = request.getTitle();
                if(request.getVideoType() == 20){
                    paramsForLVB.setAction(256);
                    paramsForLVB.vodccRecordId = request.getVideoId();
                    paramsForLVB.filePath = request.getFilePath();
                }else{
                    paramsForLVB.setAction(128);
                    paramsForLVB.vodPostChatID = request.getChatId();
                    paramsForLVB.vodPlayUrl = request.getVideoId();
                    // A path that already contains "record.xml" is used as is. Otherwise the file
                    // is appended, so "/sdcard/c1" becomes "/sdcard/c1/record.xml".
                    if(request.getFilePath().contains("record.xml")){
                        paramsForLVB.filePath = request.getFilePath();
                    }else {
                        paramsForLVB.filePath = request.getFilePath() + File.separator + "record.xml";
                    }

                }

                paramsForLVB.courseId = request.getCourseId();
                // The long course id is narrowed to int for id, while courseId keeps the full
                // value.
                paramsForLVB.id = (int) request.getCourseId();
                paramsForLVB.teacherName = request.getTeacherName();
                paramsForLVB.setAction(512);
                // When a callback is installed, the SKU and class details come from the bean if
                // there is one, or from the request if not. The user fields come from
                // LoginChecker. studentId is filled only when logged in, while userID is always
                // filled.
                PlaybackCallback callback = PlaybackManager.getInstance().getCallback();
                if(callback!=null){
                    if(bean==null){
                        paramsForLVB.skuID = (int) request.getSkuId();
                        paramsForLVB.skuName = request.getSkuName();
                    }else{
                        paramsForLVB.skuID = bean.getSkuId();
                        paramsForLVB.skuName = SkuPrefs.getSkuName(AppInitializer.this.application);
                        paramsForLVB.classScheduleId = bean.getClassScheduleId();
                        paramsForLVB.classTypeId = bean.getClassTypeId();
                        paramsForLVB.classNo = bean.getClassNo();
                    }
                    paramsForLVB.className = request.getClassName();
                    if(LoginChecker.isLogin()){
                        paramsForLVB.picUrl = LoginChecker.getPicUrl();
                        // Prefers the nickname and falls back to the user name when the nickname
                        // is empty.
                        paramsForLVB.username = UiUtils.isNotEmpty(LoginChecker.getNickName())?LoginChecker.getNickName():LoginChecker.getUserName();
                        paramsForLVB.studentId = (int) LoginChecker.getStudentId();
                    }
                    paramsForLVB.userID = (int) LoginChecker.getUserId();
                }else{
                    paramsForLVB.skuID = (int) request.getSkuId();
                    paramsForLVB.skuName = request.getSkuName();
                    paramsForLVB.className = request.getClassName();
                }
                if(callback!=null){
                    // The saved progress is looked up with the studentId set above, which stays at
                    // its default when the user is logged out. With no record, the last-progress
                    // fields are left unset.
                    PlaybackRecord record = callback.getRecord(paramsForLVB.classID,paramsForLVB.courseId,paramsForLVB.studentId);
                    if(record != null){
                        paramsForLVB.lastProgress = record.getProgress();
                        paramsForLVB.lastMaxProgress = record.getMaxProgress();
                        paramsForLVB.lastVideoLength = record.getVideoLength();
                    }
                }
                if(request.getFileType() == 2){
                    paramsForLVB.setAction(8);
                }
                // Hands the parameters, the course info and the possibly null bean to the AI class
                // frame, then logs the offline-course stat event.
                AiClassFrameHelper.handleOfflineCourseVideoPlay(paramsForLVB,request.getCourseInfo(),bean);
                EventStatHelper.onEvent("离线课","2");
            }

            @Override
            public boolean isAvailable() {
                // Always returns true.
                return true;
            }
        });
    }
}
