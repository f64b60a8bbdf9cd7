/*
 * Ties the login module's session to the rest of the app. It opens the login screen, and spreads a
 * sign-in or sign-out to the customer-service, video, special-area, banner and event-bus modules.
 * Session queries combine the module flag loggedIn with LoginManager's own state, so logout makes
 * isLoggedIn false until onLoginSuccess runs again. Customer-service entry points pick either a
 * chat SDK path chosen by online config or a web consultation page built from device, user and sku
 * data. Other methods filter course beans, schedule a coupon reminder as a local push notification
 * and open policy pages through ARouter, and short aliases at the end forward to them.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.core.LoginSync;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.specialarea.model.bean.UserBean;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.CommonSpUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.AccountHelper;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.ShareTextUtils;
import com.evdanix.video.utils.SpUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xn.CustomerServiceHelper;
import com.evdanix.xn.XnHelper;
import com.evdanix.xn.XnSpUtils;
import com.evdanix.xn.XnWebViewActivity;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.example.welcome_banner.WelcomeBannerHelper;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.config.LoginConstants;
import duia.duiaapp.login.core.helper.LoginEnvConfig;
import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.model.LoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginSessionHelper {
    static String emptyText = "";
    /**
     * Starts true, so until a logout isLoggedIn depends on LoginManager alone; logout sets it
     * false and only onLoginSuccess sets it back.
     */
    private static boolean loggedIn = true;

    /**
     * isReady returns this value, and no method in this class assigns it.
     */
    private static boolean initialized = true;

    /**
     * Tries each package name in order and stops at the first one PackageManager resolves. A
     * lookup that throws is swallowed so the next name is tried, and a toast is shown only when
     * every lookup failed or the array was empty.
     */
    public static void checkClientInstalled(String[] packages) {
        PackageInfo info = null;
        for (String cn : packages) {
            try {
                // The lookup throws for a package that is not installed, which the empty catch
                // turns into "try the next name".
                info = com.mob.MobSDK.getContext().getPackageManager().getPackageInfo(cn, PackageManager.GET_SIGNATURES);
                if (info != null) break;
            } catch (Throwable e) {
            }
        }
        if (info == null) {
            Toast.makeText(com.mob.MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isReady() {
        return initialized;
    }

    /**
     * Single-package form: true when the lookup succeeds, otherwise it shows the same toast and
     * returns false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            com.mob.MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable e) {
            Toast.makeText(com.mob.MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * NEW_TASK lets a non-Activity context start LoginActivity, and SINGLE_TOP reuses an instance
     * already on top; sku, scene and position travel inside a fresh bundle under the "scheme"
     * extra.
     */
    public static void startLogin(Context ctx, int sku, String scene, String position) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle newBundle = new Bundle();
        intent.putExtra("scheme", newBundle);
        newBundle.putInt("sku", sku);
        newBundle.putString("scene", scene);
        newBundle.putString("position", position);
        ctx.startActivity(intent);
    }

    /**
     * Writes sku, scene and position into the caller's own bundle, replacing any values already
     * under those keys, and sends that bundle as the "scheme" extra.
     */
    public static void startLoginWithExtras(Context ctx, Bundle extras, int sku, String scene, String position) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("scheme", extras);
        extras.putInt("sku", sku);
        extras.putString("scene", scene);
        extras.putString("position", position);

        ctx.startActivity(intent);
    }

    /**
     * LoginManager must already hold the new user, because getCurrentUser() is dereferenced here
     * without a null check. Local state, including the flag, configs, banner VIP state, chat
     * identity and the special-area user, is set before LoginSuccessEvent is posted, and the sync,
     * video and user-state listener calls come last.
     */
    public static void onLoginSuccess(Context context) {
        LogUtils2.debug("loginSuccessInit");
        loggedIn = true;
        //更新在线配置
        OnlineConfigManager.getInstance().update(context);
        //获取用户配置
        AppInitializer.getInstance().initUserConfig(context);
        WelcomeBannerHelper.setVip(context, isVipForSku(context));
        // For a non-VIP the ssx_topic value is reset to 0; playVideo reads a key with the same
        // name through CommonSpUtils.
        if (!isVipForSku(context)) {
            SpUtils.putInt(context, "ssx_topic", 0);
        }
        // getMobile and getValidAccount yield "-1" when there is nothing valid to report, so the
        // chat helper can receive that sentinel.
        XnHelper.getInstance().setUserInfo(context, getUserId() + "", getCurrentUser().getUsername(), getMobile(), getValidAccount());


        SpecialAreaHelper.setUser(new UserBean(getUserId(), getCurrentUser().getUsername(), getCurrentUser().picUrl));
        SpecialAreaHelper.setVip(isVipForSku(context));
        // User settings are looked up by the user id turned into a string.
        AppInitializer.getInstance().applyUserSetting(context, UserUtils.getUserSetting(context, getUserId() + ""));
        UserHelper.INSTANCE.setUSERID(getUserId());
        EventBus.getDefault().post(new com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent());

        LoginSync.onLogin();
        //videoTransfer登录成功
        VideoTransferHelper.getInstance().login(true);
        // The listener gets onLogin first, then syncUser.
        AppConfig.getInstance().getUserStateListener().onLogin();
        AppConfig.getInstance().getUserStateListener().syncUser();
    }


    public static void openUserInfo(Context context) {
        Intent it = new Intent(context, UserInfoActivity.class);
        context.startActivity(it);
    }

    /**
     * Sends the logout request through LoginModel, whose callback only logs. All the local
     * clearing below runs right after the request is made and does not wait for onSuccess.
     */
    public static void logout(Context context) {
        LoginModel.getInstance().logout(new LoginModel.LogoutCallback() {
            @Override
            public void onSuccess() {
                LogUtils2.debug("logout success!");
            }
        });
        UserHelper.INSTANCE.setUSERID(0);
        UserHelper.INSTANCE.setPASSWORD("");
        UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        XnHelper.getInstance().clearUserInfo(context);
        LogUtils2.debug("logoutAndClear");
        // 清除登录信息
        loggedIn = false;
        // 清空预约信息
        AppointmentStore.getInstance().clear();
        clearXiaonengSession(context);
        EventBus.getDefault().post(new LoginEvent(2));
        WelcomeBannerHelper.setVip(context, false);
        ShareTextUtils.getInstance().clear();
        LVDataTransfer.getInstance().getLvData().isLogin = false;
        SpecialAreaHelper.setUser(null);
        // The VIP value comes from isVipForSku, so it reflects whatever LoginManager reports at
        // this moment.
        SpecialAreaHelper.setVip(isVipForSku(context));
        // Only appType 8 tells the user-state listener about the logout.
        if (AppConfig.getInstance().getAppType() == 8) {
            AppConfig.getInstance().getUserStateListener().onLogout();
        }
        VideoTransferHelper.getInstance().quitLogin();
    }

    /**
     * Scans the installed packages for the fixed package name. If it is found, the app is launched
     * with NEW_TASK and CLEAR_TOP; otherwise a market details page for that id is opened.
     */
    public static void openAppOrMarket(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info;
        ArrayList<String> mApps = new ArrayList<>();
        info = pm.getInstalledPackages(0);
        boolean install = false;
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).packageName.equals("com.evdanix.duiaapp")) {
                install = true;
            }
        }
        if (install) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.evdanix.duiaapp");
            // 根据你的包名
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.evdanix.duiaapp");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * True only when this class's flag and LoginManager both report a login.
     */
    public static boolean isLoggedIn() {
        return loggedIn && LoginManager.getInstance().isLogin();
    }


    /**
     * VIP status is checked against the sku id UserUtils currently holds.
     */
    public static boolean isVipForSku(Context context) {
        return LoginManager.getInstance().isSkuVip(UserUtils.getSkuId(context));
    }


    public static int getUserId() {
        return LoginManager.getInstance().getUserId();
    }

    public static String getMobile() {
        // "-1" when no user is held; syncXiaonengUserInfo turns that sentinel back into an empty
        // string.
        return getCurrentUser() == null ? "-1" : getCurrentUser().getMobile();
    }

    /**
     * Returns an empty string when no user is held.
     */
    public static String getPassword() {
        UserInfoEntity current = LoginManager.getInstance().getUserInfo();
        return current == null ? "" : current.getPassword();
    }

    /**
     * Returns the AccountHelper username only when logged in and it passes isValidAccount,
     * otherwise "-1". For example "user_01" is returned, while "12345" gives "-1" because it is
     * too short for every non-email pattern.
     */
    public static String getValidAccount() {
        if (!isLoggedIn()) return "-1";
        String username = AccountHelper.getUsername();
        return TextUtils.isEmpty(username) ? "-1" : isValidAccount(username) ? username : "-1";
    }


    public static UserInfoEntity getCurrentUser() {
        return LoginManager.getInstance().getUserInfo();
    }


    /**
     * Records the total_zixun analytics event and configures XnHelper with type 0, the given
     * setting id and the entry name. One timestamp string is then shared by openChat and
     * updateChannel, so both record the same time.
     */
    private static void startZixunChat(Context mContext, String xiaoneng, String simpleName, String scene, String position) {
        MobclickAgent.onEvent(mContext, "total_zixun");
        XnHelper.getInstance().setType(0);
        XnHelper.getInstance().setSettingId(mContext, xiaoneng);
        XnHelper.getInstance().setEntryName(mContext, "报班咨询");
        String time = System.currentTimeMillis() + "";
        XnHelper.getInstance().openChat(mContext, scene, position, time);
        XnHelper.getInstance().updateChannel(mContext, scene, position, time, UserUtils.getSkuId(mContext));
    }

    /**
     * Null or empty is false. A name containing "@" must match the email pattern, and any other
     * name must match one of three patterns. These are 6–20 digits not starting with 0, an
     * 11-digit number starting with 1 then 3–9, or 6–20 characters starting with a letter followed
     * by letters, digits, "-" or "_".
     */
    public static boolean isValidAccount(String username) {
        if (TextUtils.isEmpty(username)) return false;
        if (TextUtils.isEmpty(username)) {
            return false;
        } else if (username.contains("@")) {
            Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(username);
            return m.matches();
        } else {
            // 数字账号、手机号或以字母开头的用户名
            return username.matches("[1-9]\\d{5,19}")
                    || username.matches("1[3-9]\\d{9}")
                    || username.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}");
        }
    }

    /**
     * 开启客服美洽模块
     */
    private static void startMeiqiaChat(Context mContext, String scene, String position) {
        // Initialises customer service, which sets the Meiqia id when a cached bean exists and
        // pushes client info. It then installs the image loader and records the channel with the
        // current time.
        initCustomerService(mContext);
        com.meiqia.meiqiasdk.imageloader.MQImage.setImageLoader(new MeiqiaPlugin());
        XnHelper.getInstance().updateChannel(mContext, scene, position, System.currentTimeMillis() + "", UserUtils.getSkuId(mContext));
    }

    /**
     * 开启小能
     */
    private static void startXnChat(Context mContext, String scene, String position) {
        // One timestamp string is shared by openChat and updateChannel.
        String time = String.valueOf(System.currentTimeMillis());
        XnHelper.getInstance().openChat(mContext, scene, position, time);
        XnHelper.getInstance().updateChannel(mContext, scene, position, time, UserUtils.getSkuId(mContext));
    }


    /**
     * 启动Web版本的咨询界面
     */
    public static void startConsultation(Context mContext, String scene, String position) {
        // The host is chosen by AppConfig's env: "test" and "rdtest" get their own hosts, and any
        // other value falls to the release host.
        String url = "";
        if (AppConfig.getInstance().getEnv().equals("test")) {
            url = "https://item.test.eduapp.example/wap/bookApp";
        } else if (AppConfig.getInstance().getEnv().equals("rdtest")) {
            url = "https://item.rd.eduapp.example/wap/bookApp";
        } else { //release
            url = "https://item.eduapp.example/wap/bookApp";
        }

        // "-1" stands for a visitor in the query string.
        String userId = "-1";
        if (isLoggedIn()) {
            userId = getUserId() + "";
        }

        boolean debug = false;
        if (AppConfig.getInstance().getBuildType().equals("debug")) {
            debug = true;
        }

        // The device serial number identifies the session; when it is empty the current time in
        // milliseconds is used instead. The same value is stored as "time" below.
        String backup = XnTongjiUtils.getSerialNumber(AppConfig.getInstance().getContext());
        if (TextUtils.isEmpty(backup)) {
            backup = System.currentTimeMillis() + "";
        }

        // The first parameter opens the query with "?" and every later one joins with "&". With
        // sku 5 the URL continues "?skuId=5&appType=…&platform=1…", and values are concatenated as
        // they are.
        String skuId = "?skuId=" + UserUtils.getSkuId(AppConfig.getInstance().getContext());
        String appType = "&appType=" + LoginConstants.appType;
        String platform = "&platform=" + 1;
        String channel = "&channel=" + XnTongjiUtils.getChannel(AppConfig.getInstance().getContext());
        String scene_url = "&scene=" + scene;
        String position_url = "&position=" + position;
        String action = "&action=econsult";
        String deviceId = "&deviceId=" + XnTongjiUtils.getDeciceId(AppConfig.getInstance().getContext());
        String serialNumber = "&serialNumber=" + backup;
        String userid = "&userId=" + userId;
        String idfaOrImei = "&idfaOrImei=" + XnTongjiUtils.getIMEI(AppConfig.getInstance().getContext());
        String debugFlag = "&debug=" + debug;
        String mobile = "&mobile=" + (getCurrentUser() == null ? "-1" : getCurrentUser().mobile);
        String version = "&version=" + AppConfig.getInstance().getVersionName();
        url = url + skuId + appType + platform + channel + scene_url + position_url + action + deviceId + serialNumber + userid + idfaOrImei + debugFlag + mobile + version;
        Intent intent = new Intent(mContext, XnWebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stores scene, position, time and a positive sku in the "xnsetting" preferences. commit
        // returns only after the write is done, before the XnSpUtils reads below.
        SharedPreferences sharePre = mContext.getSharedPreferences("xnsetting", 0);
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putString("scene", scene);
        editor.putString("position", position);
        editor.putString("time", backup);
        int skuId2 = UserUtils.getSkuId(mContext);
        // A sku of 0 or less is not stored, so any earlier value remains and the read below falls
        // back to 1 when none exists.
        if (skuId2 > 0) {
            editor.putInt("skuId", skuId2);
        }
        editor.commit();
        // Reports the consultation with values read back through XnSpUtils, using "-1" defaults
        // for user id, mobile and wx, and 3 as the last argument.
        XnTongjiCall.consultation(mContext, XnSpUtils.getInt(mContext, "skuId", 1), XnSpUtils.getString(mContext, "scene", ""), XnSpUtils.getString(mContext, "position", ""), "consult", XnSpUtils.getString(mContext, "time", ""), XnSpUtils.getString(mContext, "userId", "-1"), XnSpUtils.getString(mContext, "mobile", "-1"), XnSpUtils.getString(mContext, "wx", "-1"), 3);
        mContext.startActivity(intent);
    }

    /**
     * Meiqia is initialised only when a cached BigMainBean exists; the client info sync runs
     * either way.
     */
    public static void initCustomerService(Context mContext) {
        BigMainBean applyInfoBean = AppointmentStore.getInstance().getBigMainBean(mContext);
        if (applyInfoBean != null) {
            CustomerServiceHelper.initMeiqia(mContext, applyInfoBean.getMeiQiaId());
        }
        syncXiaonengUserInfo(mContext);
    }

    /**
     * Resets the customer-service client and sets an empty avatar.
     */
    public static void clearXiaonengSession(Context mContext) {
        CustomerServiceHelper.clearClient(mContext);
        CustomerServiceHelper.setAvatar(mContext, "");
    }

    /**
     * Turns "-1" sentinels into empty strings and a user id of "0" into "-1". When logged in, the
     * client id is the user id with the sku id appended (user 1234 and sku 5 give "12345");
     * otherwise it is the visitor id with the sku appended.
     */
    private static void syncXiaonengUserInfo(Context mContext) {

        UserInfoEntity userInfoEntity = getCurrentUser();
        String userId = String.valueOf(getUserId());
        String mobile = "";
        String userPic = "";

        if (userInfoEntity != null) {
            mobile = userInfoEntity.getMobile();
            userPic = userInfoEntity.getPicUrl() == null ? "" : userInfoEntity.getPicUrl();

            if ("-1".equals(mobile)) {
                mobile = "";
            }
        }

        String username = getValidAccount();
        if ("-1".equals(username)) {
            username = "";
        }

        if (userId.equals("0")) {
            userId = "-1";
        }
        if (isLoggedIn()) {
            CustomerServiceHelper.setClientInfo(mContext, userId + UserUtils.getSkuId(mContext), mobile, username);
        } else {

            CustomerServiceHelper.setClientInfo(mContext, CustomerServiceHelper.getVisitorId(mContext) + UserUtils.getSkuId(mContext), mobile, username);
        }

        // The avatar is set only when a picture path exists, expanded to a full URL first.
        if (!TextUtils.isEmpty(userPic)) {
            CustomerServiceHelper.setAvatar(mContext, ImageUrlUtils.toFullUrl(userPic));
        }
    }

    /**
     * Returns a new list, in input order, of beans whose subject relation list is non-null and
     * non-empty, excluding any bean with appType 8 and sku 768. The input list is left as it is,
     * and empty input gives an empty list.
     */
    public static ArrayList<BigMainBean> filterBigMainBeans(List<BigMainBean> currentBeans) {
        ArrayList<BigMainBean> retList = new ArrayList<>();
        for (int i = 0, ci = currentBeans.size(); i < ci; i++) {
            BigMainBean mainBean = currentBeans.get(i);
            //过滤掉sku对应的班型为空，或者appType为8且sku为768的数据
            if (mainBean.getSubjectRelation() != null && mainBean.getSubjectRelation().size() > 0 && !(mainBean.getAppType() == 8 && mainBean.getSku() == 768)) {
                retList.add(mainBean);
            }
        }
        return retList;
    }

    /**
     * Same filter as filterBigMainBeans. In addition, each bean with appType 8 and sku 768 has its
     * id saved, in list order, whether or not it has subjects.
     */
    public static ArrayList<BigMainBean> filterAndHandleBeans(Context mContext, List<BigMainBean> currentBeans) {
        ArrayList<BigMainBean> retList = new ArrayList<>();
        for (int i = 0, ci = currentBeans.size(); i < ci; i++) {
            BigMainBean mainBean = currentBeans.get(i);
            //过滤掉sku对应的班型为空，或者appType为8且sku为768的数据
            if (mainBean.getSubjectRelation() != null && mainBean.getSubjectRelation().size() > 0 && !(mainBean.getAppType() == 8 && mainBean.getSku() == 768)) {
                retList.add(mainBean);
            }

            if (mainBean.getAppType() == 8 && mainBean.getSku() == 768) {
                UserUtils.saveSpecialId(mContext, mainBean.getId());
            }
        }
        return retList;
    }

    /**
     * For each bean, the first subject named "普通话" gets the id "pth" plus the bean id, so bean 42
     * gives "pth42". If the bean has no such subject, a new one with that id and name is appended
     * in place. Every bean's subject relation list must be non-null, which the two filters above
     * guarantee for what they return.
     */
    public static void ensureCommonSubject(List<BigMainBean> currentBeanList) {
        for (int i = 0; i < currentBeanList.size(); i++) {
            boolean commonId = false;
            for (int j = 0; j < currentBeanList.get(i).getSubjectRelation().size(); j++) {
                if (currentBeanList.get(i).getSubjectRelation().get(j).getSubjectTypeName().equals("普通话")) {
                    commonId = true;
                    currentBeanList.get(i).getSubjectRelation().get(j).setSubjectId("pth" + currentBeanList.get(i).getId());
                    break;
                }
            }
            if (!commonId) {
                SubjectVo subjectVo = new SubjectVo();
                subjectVo.setSubjectId("pth" + currentBeanList.get(i).getId());
                subjectVo.setSubjectTypeName("普通话");
                currentBeanList.get(i).getSubjectRelation().add(subjectVo);
            }
        }
    }

    /**
     * 开始聊天，使用缓存数据中的小能ID
     */
    public static void startChattingWithBean(Context mContext, String scene, String position) {
        // Without a cached bean an empty chat id is passed on.
        BigMainBean applyInfoBean = AppointmentStore.getInstance().getBigMainBean(mContext);
        startChatting(mContext, scene, position, applyInfoBean != null ? applyInfoBean.getXiaoneng() : "");
    }

    /**
     * 开始聊天，由在线配置xnType决定使用哪种客服方式
     */
    public static void startChatting(Context context, String scene, String position, String xiaonengId) {
        LogUtils2.debug("startChatting==" + xiaonengId);
        // The sku is handed to XnHelper before any chat path runs.
        XnHelper.getInstance().setSkuId(context, UserUtils.getSkuId(context));
        // xnType comes from online config and a missing or empty value means "1". "1" uses
        // startZixunChat with the chat id, "2" uses Meiqia, "3" and "4" both use startXnChat, and
        // any other value starts nothing.
        String xnType = OnlineConfigManager.getInstance().getConfig(context, "xnType");
        if (TextUtils.isEmpty(xnType)) {
            xnType = "1";
        }

        if ("1".equals(xnType)) {
            startZixunChat(context, TextUtils.isEmpty(xiaonengId) ? "" : xiaonengId, context.getClass().getSimpleName(), scene, position);
        } else if ("2".equals(xnType)) {
            startMeiqiaChat(context, scene, position);
        } else if ("3".equals(xnType)) {
            startXnChat(context, scene, position);
        } else if ("4".equals(xnType)) {
            startXnChat(context, scene, position);
        }
    }

    /**
     * Fills a UserVideoInfo with sku ids, course, user, password and display flags. gotoVideoPlay
     * then receives isVipCourse and courseId read from it, plus the sku chosen by app type.
     */
    public static void playVideo(Context context, VideoCourses videoCourses) {
        final int userID = LoginManager.getInstance().getUserId();
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setDicCodeId(-1);
        // appType 8 uses the parent sku here, while rskuId below always takes the current sku.
        if (AppConfig.getInstance().getAppType() == 8) {
            userVideoInfo.setSkuId(UserUtils.getParentSkuId(context));
        } else {
            userVideoInfo.setSkuId(UserUtils.getSkuId(context));
        }
        userVideoInfo.setRskuId(UserUtils.getSkuId(context));
        userVideoInfo.setCourseId(videoCourses.getCourseId());
        userVideoInfo.setUserId(userID);
        if (LoginManager.getInstance().getUserInfo() != null)
            userVideoInfo.setPassword(LoginManager.getInstance().getUserInfo().password);
        userVideoInfo.setBroadCastAction(context.getPackageName() + ".video");
        // VIP status here is checked against the "ssx_sku" value (default 1), not
        // UserUtils.getSkuId.
        userVideoInfo.setVipUser(LoginManager.getInstance().isSkuVip(CommonSpUtils.getInt(context, "ssx_sku", 1)));
        userVideoInfo.setLoginOfDownload(true);
        userVideoInfo.setIsAllowDownload(true);
        userVideoInfo.setShowChapterName(true);

        // The baoban entry is kept only for a non-VIP whose ssx_topic is non-zero; in every other
        // case it is removed.
        if(!userVideoInfo.isVipUser()&&CommonSpUtils.getInt(context, "ssx_topic", 0)!=0){
            userVideoInfo.setDeleteBaoban(false);
        }else{
            userVideoInfo.setDeleteBaoban(true);
        }
        userVideoInfo.setDeleteShare(true);
        userVideoInfo.setDeleteXiaoNeng(false);
        userVideoInfo.setWebViewType(1);
        userVideoInfo.setIsToListActivity(1);
        int skuId;
        if (AppConfig.getInstance().getAppType() == 8) {
            skuId = UserUtils.getParentSkuId(context);
        } else {
            skuId = UserUtils.getSkuId(context);
        }
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, userVideoInfo.isVipCourse, userVideoInfo.courseId, 0, skuId, 2);
    }

    /**
     * 设置优惠券到期的提醒
     */
    public static void scheduleCouponReminder(Context context, MaxBookCouponBean mCoupon) {
        // Targets 10:00:00.000 local time on the day before the coupon's endDate; an end at 15:30
        // on some day gives 10:00 the previous day. If that moment is not in the future, the
        // method returns before touching existing notifications.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCoupon.endDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }

        // Clears the app's pending local notifications first, so the new reminder with its fixed
        // notification id replaces an earlier one.
        JPushInterface.clearLocalNotifications(context.getApplicationContext());
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0L);
        ln.setContent("您有优惠券即将到期，不要浪费哦~");
        ln.setTitle("优惠券到期提醒");
        ln.setNotificationId(111111L);
        ln.setBroadcastTime(calendar.getTimeInMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("my_msg_type", "local_notification");
        // The extras are a JSON object holding the single key my_msg_type.
        ln.setExtras((new JSONObject(map)).toString());
        JPushInterface.addLocalNotification(context.getApplicationContext(), ln);
    }

    /**
     * 清理通知
     */
    public static void clearLocalNotifications(Context context) {
        JPushInterface.clearLocalNotifications(context.getApplicationContext());
    }


    /**
     * 打开隐私条款
     */
    public static void openPrivacyPolicy(Activity activity) {

        // AppConfig's env is compared case-insensitively. Any env other than rdtest, test or
        // release leaves the URL empty, and the page is still opened with it.
        String url = "";
        if (AppConfig.getInstance().getEnv().equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.eduapp.example/policy";
        } else if (AppConfig.getInstance().getEnv().equalsIgnoreCase("test")) {
            url = "https://list.test.eduapp.example/policy";
        } else if (AppConfig.getInstance().getEnv().equalsIgnoreCase("release")) {
            url = "https://list.eduapp.example/policy";
        } else {
            url = "";
        }

        Intent intent = new Intent(activity, NormalWebViewActivity.class);
        // The page is opened by ARouter path, with the URL and title passed as extra_url and
        // extra_title.
        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", "《隐私条款》")
                .navigation();

    }

    /**
     * 打开注册协议
     */
    public static void openUserAgreement(Activity activity) {

        // The environment comes from LoginEnvConfig.env here, not from AppConfig.
        String url = "";
        if (LoginEnvConfig.env.equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.eduapp.example/userAgreement";
        } else if (LoginEnvConfig.env.equalsIgnoreCase("test")) {
            url = "https://list.test.eduapp.example/userAgreement";
        } else if (LoginEnvConfig.env.equalsIgnoreCase("release")) {
            url = "https://list.eduapp.example/userAgreement";
        } else {
            url = "";
        }

        Intent intent = new Intent(activity, NormalWebViewActivity.class);
        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", "《注册协议》")
                .navigation();
    }

    // Names the callers use for the methods above.
    public static boolean isLogin() { return isLoggedIn(); }
    public static boolean isSkuVip(Context context) { return isVipForSku(context); }
    public static UserInfoEntity getUserInfo() { return getCurrentUser(); }
    public static void toLogin(Context ctx, int sku, String scene, String position) { startLogin(ctx, sku, scene, position); }
    public static void openLogin(Context ctx, int sku, String scene, String position) { startLogin(ctx, sku, scene, position); }
    public static void toLoginWithExtras(Context ctx, Bundle extras, int sku, String scene, String position) { startLoginWithExtras(ctx, extras, sku, scene, position); }
    // After a sign-in (onLoginSuccess) or sign-out (logout) already made: the user config the caller's screens read follows it.
    public static void handleLogin(Context context) { AppInitializer.getInstance().initUserConfig(context); }
    public static void handleLogout(Context context) { AppInitializer.getInstance().initUserConfig(context); }
    public static void openPersonalInfo(Context context) { openUserInfo(context); }
    public static void saveCoupon(Context context, MaxBookCouponBean coupon) { scheduleCouponReminder(context, coupon); }
    /**
     * Returns the filtered copy from filterBigMainBeans in input order.
     */
    public static ArrayList<BigMainBean> sortBigMainList(List<BigMainBean> beans) { return filterBigMainBeans(beans); }
    public static ArrayList<BigMainBean> filterBigMainList(Context context, List<BigMainBean> beans) { return filterAndHandleBeans(context, beans); }
    /**
     * Changes the given list in place through ensureCommonSubject; filterSkus below does the same.
     */
    public static void reorderBigMainList(List<BigMainBean> beans) { ensureCommonSubject(beans); }
    public static void filterSkus(List<BigMainBean> beans) { ensureCommonSubject(beans); }
    /**
     * These three open the web consultation page, while the four-argument forms below go through
     * startChatting and its config-chosen path.
     */
    public static void startConsult(Context context, String scene, String position) { startConsultation(context, scene, position); }
    public static void toConsult(Context context, String scene, String position) { startConsultation(context, scene, position); }
    public static void openConsult(Context context, String scene, String position) { startConsultation(context, scene, position); }
    public static void startConsult(Context context, String scene, String position, String xiaonengId) { startChatting(context, scene, position, xiaonengId); }
    public static void jumpToConsult(Context context, String scene, String position, String xiaonengId) { startChatting(context, scene, position, xiaonengId); }
    // Banner type 4 (专题Id路由): the special topic's page for the id.
    public static void openSpecial(Context context, String scene, String position, String topicId) { TopicDetailActivity.Companion.start(context, Long.valueOf(topicId), ""); }
    public static void jump(Context context, String scene, String position, String topicId) { openSpecial(context, scene, position, topicId); }

    /** The current user has bought the current sku (VIP for it). */
    public static boolean hasPurchased() { return isVipForSku(AppConfig.getInstance().getContext()); }

    /**
     * Reads the sku through the application-wide context held by AppConfig.
     */
    public static int getSkuId() { return UserUtils.getSkuId(AppConfig.getInstance().getContext()); }

    /** 1 for a VIP of the current sku, 0 otherwise. */
    public static int getUserType() { return isLoggedIn() && hasPurchased() ? 1 : 0; }

    /** Opens the course list. */
    public static void toClassList(Context context) {
        // Navigates by ARouter path using the given context.
        ARouter.getInstance().build("/ssx/course/TopicCourseActivity").navigation(context);
    }
}
