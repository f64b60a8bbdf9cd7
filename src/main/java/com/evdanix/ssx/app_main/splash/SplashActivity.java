/*
 * Runs the launch screen: it prepares video data, asks for privacy consent and permissions, starts
 * the app's SDKs and then routes the user onward. onCreate loads online config, and initView
 * registers with EventBus and calls checkPrivacy, which leads to requestPermissions and then
 * initSdks. initSdks checks login through SplashViewModel. A logged-in user gets the welcome
 * banner and a cached main list; otherwise the SDKs are started again and login is checked a
 * second time, falling back to the welcome video or the guide screen. The banner fragment reports
 * clicks as WelcomeBannerEvent, which onEvent maps to a destination before the splash finishes.
 */
package com.evdanix.ssx.app_main.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.design.activity.GiftActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.PopupType;
import com.evdanix.ssx.app_main.R;
import com.evdanix.ssx.app_main.viewmodel.SplashViewModel;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.WelcomeBannerChecker;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.CacheUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.PrivacyHelper;
import com.evdanix.video.utils.SpUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xntongji.XnTongjiCall;
import com.example.welcome_banner.WelcomeBanner;
import com.example.welcome_banner.WelcomeBannerCallback;
import com.example.welcome_banner.WelcomeBannerEvent;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginInitHelper;
import duia.duiaapp.login.core.view.AppExitEvent;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import duia.living.sdk.core.helper.init.chain.interceptor.ChatEmojiInterceptor;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

import retrofit2.Call;

public class SplashActivity extends BaseActivity {
    private SharedPreferences prefs;
    /**
     * Read from the WelcomeVideo prefs at the end of initView and consulted only by the delayed
     * jump after a failed second login check.
     */
    private Boolean welcomeVideoPlayed;
    /**
     * Request handed over by the welcome banner loader; it is kept so onDestroy can cancel it and
     * no banner callback reaches a destroyed activity.
     */
    private Call pendingCall;
    //主跳转界面
    private int jumpIndex = 0;
    /**
     * Set in initViewModel and used by both login checks in initSdks and by loadMainBanners, so it
     * must exist before initSdks runs.
     */
    SplashViewModel viewModel;


    @Override
    protected int getLayoutId() {
        return R.layout.splash_layout_actitvity;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // A launch URI whose path is /service sets jumpIndex to 2, so every later
        // openMainWithIndex opens the main screen with selected index 2 instead of the default 0.
        if (intent.getData() != null && "/service".equals(intent.getData().getPath())) {
            jumpIndex = 2;
        }
        // On API 28 and above, the status bar is made translucent and the display cutout mode is
        // set to the default.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        // Flags the video database for update before the transfer helper refreshes its data.
        SpUtils.putBoolean(this, "updateVideoDB", true);
        VideoTransferHelper.getInstance().updateVideoSqlData();
        // Balanced by the unregister in onDestroy; it must happen before the banner can post
        // WelcomeBannerEvent, or onEvent and onAppExit would miss events.
        EventBus.getDefault().register(this);

        // A failure to set up the banner library is only logged, so the splash still goes on to
        // the privacy check.
        try {
            WelcomeBannerUtil.init(this, UserUtils.getToken(this));
        } catch (Exception e) {
            Log.e(SplashActivity.class.getSimpleName(), " WelcomeBannerUtil = " + e.getMessage());
        }
        checkPrivacy();
        prefs = getSharedPreferences("WelcomeVideo", MODE_PRIVATE);
        welcomeVideoPlayed = prefs.getBoolean("isPlay", false);
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // page上消失的时候注意取消接口回调
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Online config starts in onCreate, right after the base class setup.
        initOnlineConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void initViewModel() {
        super.initViewModel();
        // The view model is scoped to this activity, so it is kept across configuration changes.
        viewModel= ViewModelProviders.of(this).get(SplashViewModel.class);
    }
    private void checkPrivacy() {
        // Without stored consent, the privacy dialog is shown through PopupManager, and
        // permissions and SDK setup wait until the user agrees; with consent, they start at once.
        if (!PrivacyHelper.isPrivacyAgreed()) {
            final PrivacyGuideDialog dialog = PrivacyGuideDialog.newInstance();
            PopupManager.getInstance().show(getSupportFragmentManager(), dialog, "", PopupType.SUBJECT_SELECT.getmPriority(), PopupFlags.Position.ANY_WHERE);
            dialog.setOnAgreeListener(new PrivacyGuideDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    PrivacyHelper.setPrivacyAgreed(true);
                    requestPermissions();
                }
            });
        } else {
            requestPermissions();
        }
    }
    /**
     * 设置初始化信息：推送，登录初始化
     */
    private void initSdks() {

        //初始化登陆模块
        LoginInitHelper.getInstance().init();

        //初始化直播模块
        LivingJumpAppUtils.initiateConfiguration(SplashActivity.this);

        //表情初始化
        new ChatEmojiInterceptor().intercept(null, null);

        //初始化推送和Dialogs模块
        AppInitializer.getInstance().initPush(SplashActivity.this, AppConfig.getInstance().getAppType());
        AppInitializer.getInstance().initDialogs(SplashActivity.this, AppConfig.getInstance().getAppType());

        //初始化统计sdk
        XnTongjiCall.startup(getApplicationContext(), UserUtils.getToken(getApplicationContext()), System.currentTimeMillis() + "", LoginSessionHelper.getUserId() + "");

        // A true result means the user is logged in, so the banner is shown and the main list is
        // fetched and cached.
        addDisposable(viewModel.checkUserLogin(SplashActivity.this).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    showWelcomeBanner();
                    loadMainBanners();
                } else {
                    // On a failed check, the login module, push, dialogs and statistics are
                    // started again along with SdkInitializer, and then login is checked a second
                    // time.
                    LoginInitHelper.getInstance().init();
                    com.evdanix.common.SdkInitializer.init(SplashActivity.this);
                    com.evdanix.common.SdkInitializer.start();
                    AppInitializer.getInstance().initPush(SplashActivity.this, AppConfig.getInstance().getAppType());
                    AppInitializer.getInstance().initDialogs(SplashActivity.this, AppConfig.getInstance().getAppType());
                    XnTongjiCall.startup(getApplicationContext(), UserUtils.getToken(getApplicationContext()), System.currentTimeMillis()+"", LoginSessionHelper.getUserId() +"");

                    addDisposable(viewModel.checkUserLogin(SplashActivity.this).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // On this second check, success shows the banner but does not load
                                // the main list.
                                showWelcomeBanner();
                            } else {
                                //登录不成功，跳转引导页
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        // After 2000 ms, a user who has not played the welcome
                                        // video and whose sku id is none of the eight listed goes
                                        // to the welcome video. Everyone else, for example sku id
                                        // 15, goes to the guide screen, and the splash finishes in
                                        // both cases.
                                        if (!welcomeVideoPlayed && AppConfig.getInstance().getSkuId()!= 15 && AppConfig.getInstance().getSkuId()!= 18
                                                && AppConfig.getInstance().getSkuId()!= 44 && AppConfig.getInstance().getSkuId()!= 29
                                                && AppConfig.getInstance().getSkuId()!= 32 && AppConfig.getInstance().getSkuId()!= 20
                                                && AppConfig.getInstance().getSkuId()!= 49 && AppConfig.getInstance().getSkuId()!= 51) {
                                            //播放引导视频界面
                                            ARouter.getInstance()
                                                    .build("/ssx/welcome/SSXWelcomeVideoActivity")
                                                    .navigation();
                                            SplashActivity.this.finish();
                                        } else {
                                            //跳转引导界面
                                            ARouter.getInstance()
                                                    .build("/ssx/welcome/SSXGuideUserInfoActivity")
                                                    .navigation();
                                            SplashActivity.this.finish();
                                        }
                                    }
                                }, 2000); //延时2s跳转
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // If either login check fails, the user goes to the main screen with
                            // jumpIndex and the splash closes.
                            Log.e("tag", "WelcomeBannerFragment" + throwable.getMessage());
                            openMainWithIndex();
                            finish();
                        }
                    }));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("tag", "WelcomeBannerFragment" + throwable.getMessage());
                openMainWithIndex();
                finish();
            }
        }));
    }

    /**
     * 加载并缓存主页数据
     */
    private void loadMainBanners() {
        viewModel.loadBigMainData(this).subscribe(new Consumer<List<BigMainBean>>() {
            @Override
            public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                // Only a list with more than one element is sorted and cached; an empty or
                // single-item result leaves the cache untouched.
                if (bigMainBeans.size() > 1) {
                    ArrayList<BigMainBean> sortList = LoginSessionHelper.sortBigMainList(bigMainBeans);
                    CacheUtils.saveBigMainList(SplashActivity.this, sortList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private void showWelcomeBanner() {
        // Without a network, the banner is skipped and the main screen opens straight away.
        if (NetworkUtils.isConnected(this)) {
            WelcomeBannerUtil.load(this, new WelcomeBannerCallback<WelcomeBanner>() {
                @Override
                public void onSuccess(WelcomeBanner welcomeBanner) {
                    // WelcomeBannerChecker decides whether the banner may be shown. If it may, the
                    // fragment replaces the content area and takes over navigation through
                    // WelcomeBannerEvent. commitAllowingStateLoss keeps the commit from throwing
                    // when the activity state has already been saved.
                    if (WelcomeBannerChecker.isBannerShown(SplashActivity.this, true)) {
                        WelcomeBannerFragment fragment = new WelcomeBannerFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.ssx_banner_content, fragment).show(fragment).commitAllowingStateLoss();
                    } else {
                        openMainWithIndex();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    openMainWithIndex();
                    finish();
                }

                @Override
                public void onCall(Call call) {
                    pendingCall = call;
                }
            });
        } else {
            openMainWithIndex();
            finish();
        }
    }

    /**
     * 界面跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WelcomeBannerEvent event) {
        // A negative type sends the user to the main screen with jumpIndex. Otherwise the type
        // picks the target, and most branches open the main screen first so it sits beneath the
        // target page.
        if (event.getType() < 0) {
            openMainWithIndex();
        } else {
            switch (event.getType()) {
                //栏目页
                case 5:
                    openMainActivity();
                    ARouter.getInstance()
                            .build("/ssx/web/WebViewActivity")
                            .withString("extra_url", event.getUrl())
                            .withString("extra_image_url", event.getImageUrl())
                            .navigation();
                    break;
                //课程页
                case 1:
                    // Course page: opens the main screen on index 1 and posts a sticky
                    // PendingLiveEvent, which stays available to a subscriber that registers
                    // later.
                    ARouter.getInstance()
                            .build("/ssxdesign/main/MainActivity")
                            .withInt("extra_select_index", 1)
                            .navigation();
                    EventBus.getDefault().postSticky(new PendingLiveEvent());
                    finish();
                    break;
                //专题详情
                case 2:
                    openMainActivity();
                    TopicDetailActivity.Companion.start(this, event.getTopicId(), "");
                    break;
                case 6: //小能咨询
                    openMainActivity();
                    MobclickAgent.onEvent(this, "qidongye_xiaoneng", "启动页（配小能）咨询");
                    LoginSessionHelper.jumpToConsult(this, "other", "c_xn_sp", event.getConsultParam());
                    break;
                case 7: //商品详情
                    openMainActivity();
                    int skuType = 0;
                    if (event.getTargetId() != 0) {
                        skuType = event.getTargetId();
                    }
                    String skuid = event.getSkuId();
                    String clsType = event.getClassType();

                    // The goods page is opened with the event's target id converted to a string.
                    WapJumpUtils.jumpToGoodsDetail(this, event.getTargetId() + "", "other", AppConfig.getInstance().getConsultId(), "c_xn_sp", false);
                    break;
                case 8: //书城
                    // Book city: opens the main screen on index 0 and sets bookBackPending in
                    // AppointmentStore before the shop page opens with the user token.
                    ARouter.getInstance()
                            .build("/ssxdesign/main/MainActivity")
                            .withInt("extra_select_index", 0)
                            .navigation();
                    AppointmentStore.getInstance().bookBackPending = true;
                    String token = UserUtils.getToken(this) + "";
                    WapJumpUtils.jumpToBookShop(this, token, "other");
                    finish();
                    break;
                //书籍详情页
                case 9:
                    openMainActivity();
                    String bookId = event.getTargetId() + "";
                    if (!TextUtils.isEmpty(bookId)) {
                        WapJumpUtils.jumpToBookDetail(this, bookId, "other");
                    }
                    break;

                default:
                    // For unlisted types, GiftActivity opens when the banner click type is 14;
                    // otherwise only the main screen opens.
                    if (event.getBanner() != null &&
                            event.getBanner().getClickType() == 14) {

                        //打开送礼设计师
                        GiftActivity.start(this, "SplashDesignActivity");

                    } else {
                        openMainActivity();
                    }
                    break;
            }
        }

        // Every branch ends here, so the splash closes after any event.
        finish();
    }

    /**
     * Opens the main screen without an index extra, unlike openMainWithIndex, which passes
     * jumpIndex.
     */
    private void openMainActivity() {
        ARouter.getInstance()
                .build("/ssxdesign/main/MainActivity")
                .navigation();
    }

    private void openMainWithIndex() {
        ARouter.getInstance()
                .build("/ssxdesign/main/MainActivity")
                .withInt("extra_select_index", jumpIndex)
                .navigation();
    }

    /**
     * app退出
     */
    @Subscribe
    public void onAppExit(AppExitEvent appExitEvent) {
        // Any AppExitEvent posted while this activity is registered ends the whole process.
        System.exit(0);
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // initSdks runs when the request reports its result, whether or not the two permissions
        // were granted, because the boolean is not checked.
        addDisposable(
                new RxPermissions(SplashActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                initSdks();
                            }
                        }));
    }

    private void initOnlineConfig() {
        OnlineConfigManager.getInstance().init();
    }
}
