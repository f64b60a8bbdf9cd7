/*
 * Runs the launch screen: it gets privacy consent, requests permissions, loads the big-main list,
 * starts the SDKs and then routes to the first-launch welcome video, a welcome banner or the main
 * screen. Control passes in a fixed chain: initView → checkPrivacyPolicy →
 * requestStoragePermission → loadBigMainData → initSdksAndNavigate → loadWelcomeBanner. A shown
 * banner reports clicks back as WelcomeBannerClickEvent over EventBus, and onEvent routes them.
 * EventBus registration in initView is undone in onDestroy. selectIndex, taken from the launch
 * URI, reaches the main screen only through jumpToMainWithIndex.
 */
package com.evdanix.ssx.app_main.splash;

import android.Manifest;
import android.content.Context;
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
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.design.activity.GiftActivity;
import com.evdanix.duiba.luntan.config.ForumConfig;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.PopupType;
import com.evdanix.ssx.app_main.AppResources;
import com.evdanix.ssx.app_main.viewmodel.SplashViewModel;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.WelcomeBannerChecker;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.PrivacyHelper;
import com.evdanix.video.utils.SpUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xntongji.XnTongjiCall;
import com.example.welcome_banner.WelcomeBanner;
import com.example.welcome_banner.WelcomeBannerCallback;
import com.example.welcome_banner.WelcomeBannerClickEvent;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.view.AppExitEvent;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import duia.living.sdk.core.helper.init.chain.interceptor.ChatEmojiInterceptor;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

import retrofit2.Call;

public class SplashDesignActivity extends BaseActivity {
    WelcomeBanner welcomeBanner;
    SplashViewModel viewModel;
    /**
     * Retrofit call for the banner request, handed over through onCall so that onDestroy can
     * cancel it if it is still running.
     */
    private Call call;
    /**
     * Main-screen tab sent as extra_select_index by jumpToMainWithIndex. It stays 0 unless the
     * launch URI path is "/service", which sets 2.
     */
    private int selectIndex = 0;
    private SharedPreferences welcomeVideoPrefs;
    private Boolean isVideoPlayed;

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // Only the URI path is compared. A URI with path "/service" selects tab 2, while any other
        // path or an intent with no data keeps tab 0.
        if (intent.getData() != null) {
            String path = intent.getData().getPath();
            if ("/service".equals(path)) {
                selectIndex = 2;
            }
        }
        // layoutInDisplayCutoutMode exists only from API 28, so the cutout setup is limited to
        // those devices, together with the translucent status bar.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        SpUtils.putBoolean(this, "updateVideoDB", true);
        VideoTransferHelper.getInstance().updateVideoSqlData();
        // Must come before any banner fragment is shown, or its click events would have no
        // subscriber. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // A failed banner setup is only logged, and the launch chain still starts on the next
        // step.
        try {
            WelcomeBannerUtil.init(this, UserUtils.getSkuId(this));
        } catch (Exception e) {
            Log.e(SplashDesignActivity.class.getSimpleName()," WelcomeBannerUtil = " + e.getMessage());
        }

        // Starts the launch chain. Every later step runs from a callback of the one before it.
        checkPrivacyPolicy();
        welcomeVideoPrefs = getSharedPreferences("WelcomeVideo", Context.MODE_PRIVATE);
        isVideoPlayed = welcomeVideoPrefs.getBoolean("isPlay", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner request so that its callbacks do not run fragment transactions or
        // finish() on an activity that is already destroyed.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.splash_layout_actitvity;

    }


    /**
     * 隐私政策
     */
    private void checkPrivacyPolicy() {
        // Without earlier consent, the dialog is queued through PopupManager and the permission
        // request waits for onAgree. With earlier consent, the chain goes on at once.
        if (!PrivacyHelper.isPrivacyAgreed()) {
            PrivacyGuideDialog dialog = PrivacyGuideDialog.newInstance();
            PopupManager.getInstance().show(getSupportFragmentManager(), dialog, "",
                    PopupType.SUBJECT_SELECT.getmPriority(),
                    PopupFlags.ShowScope.ANY_WHERE);

            dialog.setOnAgreeListener(new PrivacyGuideDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    PrivacyHelper.setPrivacyAgreed(true);
                    requestStoragePermission();
                }
            });
        } else {
            requestStoragePermission();
        }

    }


    /**
     * Has three exits. Offline or on error it opens the main screen at selectIndex and finishes.
     * On success it keeps the banner, and if WelcomeBannerChecker allows it, it puts the banner
     * fragment into ssx_banner_content. The activity then stays open until a click event arrives.
     * Otherwise it goes to the main screen.
     */
    private void loadWelcomeBanner() {
        if (NetworkUtils.isConnected(SplashDesignActivity.this)) {
            WelcomeBannerUtil.load(SplashDesignActivity.this, new WelcomeBannerCallback<WelcomeBanner>() {

                @Override
                public void onSuccess(WelcomeBanner welcomeBanner) {

                    SplashDesignActivity.this.welcomeBanner = welcomeBanner;

                    if (WelcomeBannerChecker.isBannerShown(SplashDesignActivity.this, true)) {
                        WelcomeBannerFragment welcomeBannerFragment = new WelcomeBannerFragment();
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // network callback arrives after the activity saved its state.
                        getSupportFragmentManager().beginTransaction().replace(AppResources.id.ssx_banner_content, welcomeBannerFragment).show(welcomeBannerFragment).commitAllowingStateLoss();
                    } else {
                        jumpToMainWithIndex();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    jumpToMainWithIndex();
                    finish();
                }

                @Override
                public void onCall(Call call) {
                    SplashDesignActivity.this.call = call;
                }
            });
        } else {
            jumpToMainWithIndex();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // The ViewModel is scoped to this activity. It must be set before the permission callback
        // reaches loadBigMainData, which uses it.
        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
    }


    /**
     * A negative type goes to the main screen with the deep-link tab. Each type from 0 upward
     * picks a target, and most of them open the main screen first so that going back from the
     * target lands there. After the switch, finish() runs on every path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WelcomeBannerClickEvent welcomeBannerDeeplinkEvent) {
        if (welcomeBannerDeeplinkEvent.getType() < 0) {
            jumpToMainWithIndex();
        } else {
            switch (welcomeBannerDeeplinkEvent.getType()) {
                case 1:
                    // Opens the main screen on tab 1. The sticky PendingLiveEvent stays on the
                    // bus, so a subscriber that registers later still receives it.
                    ARouter.getInstance().build("/ssxdesign/main/MainActivity")
                            .withInt("extra_select_index", 1).navigation();
                    EventBus.getDefault().postSticky(new PendingLiveEvent());
                    finish();
                    break;
                case 2:
                    jumpToMain();
                    TopicDetailActivity.Companion.start(this, welcomeBannerDeeplinkEvent.getTopicId(), "");
                    break;

                case 3:
                    jumpToMain();
                    TopicDetailActivity.Companion.start(this, welcomeBannerDeeplinkEvent.getAdvTopicId(), "");
                    break;
                case 5:
                    jumpToMain();
                    ARouter.getInstance().build("/ssx/web/WebViewActivity").withString("extra_url", welcomeBannerDeeplinkEvent.getUrl()).withString("extra_image_url", welcomeBannerDeeplinkEvent.getImageUrl()).navigation();
                    break;
                case 6:
                    jumpToMain();
                    MobclickAgent.onEvent(this, "qidongye_xiaoneng", "启动页（配小能）咨询");
                    LoginSessionHelper.startConsult(this, "other", "c_xn_sp", welcomeBannerDeeplinkEvent.getConsultParam());
                    break;
                case 7:
                    jumpToMain();
                    int goodsId = 0;
                    // A target id of 0 leaves goodsId at 0, which is passed on as "0".
                    if (welcomeBannerDeeplinkEvent.getTargetId() != 0) {
                        goodsId = welcomeBannerDeeplinkEvent.getTargetId();
                    }
                    int courseId = welcomeBannerDeeplinkEvent.getCourseId();
                    int classId = welcomeBannerDeeplinkEvent.getClassId();
                    WapJumpUtils.jumpToGoodsDetail(this, goodsId + "", "other", AppConfig.getInstance().getAppScene(), "c_xn_sp", false);
                    break;
                case 8:
                    // The pending flag is set before the book shop opens, and this case opens no
                    // main screen.
                    AppointmentStore.getInstance().bookBackPending = true;
                    WapJumpUtils.jumpToBookShop(this, UserUtils.getSkuId(this) + "", "other");
                    finish();
                    break;
                case 9:
                    jumpToMain();
                    // The target id is sent as a string book id, for example 42 becomes "42".
                    int bookId = welcomeBannerDeeplinkEvent.getTargetId();
                    String id = bookId + "";
                    if (!TextUtils.isEmpty(id)) {
                        WapJumpUtils.jumpToBookDetail(this, id, "other");
                    }
                    break;

                default:
                    if (welcomeBannerDeeplinkEvent.getClickInfo() != null) {
                        // Click type 14 opens the gift screen in place of the main screen. A
                        // missing click info or any other type goes to the main screen.
                        if (welcomeBannerDeeplinkEvent.getClickInfo().getClickType() == 14) {
                            GiftActivity.start(this, "SplashDesignActivity");
                        } else {
                            jumpToMain();
                        }
                    } else {
                        jumpToMain();
                    }
                    break;
            }
        }

        finish();
    }

    private void jumpToMain() {
        ARouter.getInstance().build("/ssxdesign/main/MainActivity").navigation();
    }

    private void jumpToMainWithIndex() {
        ARouter.getInstance().build("/ssxdesign/main/MainActivity").withInt("extra_select_index", selectIndex).navigation();
    }


    /**
     * Uses EventBus's default thread mode and ends the whole process with exit code 0.
     */
    @Subscribe
    public void onAppExit(AppExitEvent appExitEvent) {
        System.exit(0);
    }

    /**
     * The grant result is ignored, so loadBigMainData runs whether either permission is granted or
     * denied. The subscription is tracked through addDisposable.
     */
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        Disposable disposable = rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) throws Exception {
                loadBigMainData();
            }
        });
        addDisposable(disposable);
    }

    /**
     * Success and error both go on to initSdksAndNavigate, so a failed list load never blocks the
     * launch.
     */
    private void loadBigMainData() {
        addDisposable(viewModel.loadBigMainData(this).subscribe(new Consumer<List<BigMainBean>>() {
            @Override
            public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                // Only a list with more than one entry stores entry 0's sku and group and sets up
                // the forum config. With 3 entries, entry 0 is used, and with 1 or 0 entries the
                // step is skipped.
                if (bigMainBeans.size() > 1) {
                    BigMainBean bigMainBean = bigMainBeans.get(0);
                    UserUtils.setSkuId(SplashDesignActivity.this, bigMainBean.getSkuId());
                    UserUtils.setGroupId(SplashDesignActivity.this, bigMainBean.getGroupId());
                    ForumConfig.init(AppConfig.getInstance().getForumAppType());
                }
                initSdksAndNavigate();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                initSdksAndNavigate();
            }
        }));
    }

    /**
     * Reached after the big-main load succeeds or fails, which itself runs only after privacy consent.
     * None of these SDKs is started before the user agrees.
     */
    private void initSdksAndNavigate() {
        LoginManager.getInstance().init();
        LivingJumpAppUtils.initiateConfiguration(SplashDesignActivity.this);
        new ChatEmojiInterceptor().intercept(null, null);
        // preInit runs before init, and both use the same SDK config.
        AppInitializer.getInstance().preInit(SplashDesignActivity.this, AppConfig.getInstance().getSdkConfig());
        AppInitializer.getInstance().init(SplashDesignActivity.this, AppConfig.getInstance().getSdkConfig());
        // Sends the stored sku, the current time in milliseconds as a string and the user id as a
        // string.
        XnTongjiCall.startup(getApplicationContext(), UserUtils.getSkuId(getApplicationContext()), System.currentTimeMillis() + "", LoginSessionHelper.getUserId() + "");

        // The emitted login flag is not read. The branch depends only on "isFirst", which defaults
        // to true when never stored.
        addDisposable(viewModel.checkUserLogin(this).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                boolean isFirst = SPUtils.getInstance().getBoolean("isFirst", true);
                if (!isFirst) {
                    loadWelcomeBanner();
                } else {
                    // first launch shows the welcome video after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ARouter.getInstance().build("/ssx/welcome/SSXWelcomeVideoActivity").navigation();
                            SPUtils.getInstance().put("isFirst",false);
                            finish();
                        }
                    },2000);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path only logs and does not navigate.
                Log.e("tag", "WelcomeBannerFragment" + throwable.getMessage());
            }
        }));

        // Runs right after the login check is subscribed, whatever the navigation outcome.
        initOnlineConfig();
    }

    private void initOnlineConfig() {
        OnlineConfigManager.getInstance().fetch();
    }
}
