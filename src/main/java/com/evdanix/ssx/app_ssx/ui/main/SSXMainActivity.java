/*
 * Hosts the main tabbed screen, with a left drawer listing BigMainBean entries, and hands tab, sku
 * and event work to a MainContract.MainPresenter built in initView. initView wires the views,
 * attaches the presenter, registers for EventBus and installs a book-return listener that either
 * shows a coupon dialog holding the pay agent or lets the agent proceed. onResume re-syncs the
 * selected tab with the presenter, records usage and may prompt for notification permission.
 * onDestroy unregisters from EventBus and releases the presenter, the view model's disposables and
 * the popup manager.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.NavigatorSkuAdapter;
import com.evdanix.ssx.app_ssx.ui.SSXFollowWXActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.FreeCouponDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.BookPaySuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.CouponReceivedEvent;
import com.evdanix.ssx.lib_common.ssx.event.OpenDrawerEvent;
import com.evdanix.ssx.lib_common.ssx.event.RedPointEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubjectSelectedEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.NotificationUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.utils.WeekUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.webview.BookPayAgent;

/**
 * The activity is its own listener for clicks, drawer slides, drawer item clicks, presenter data
 * callbacks and tab selection, so all of these work on the fields below.
 */
public class SSXMainActivity extends BaseActivity implements
        View.OnClickListener, DrawerLayout.DrawerListener, NavigatorSkuAdapter.OnItemClickListener,
        MainContract.DataCallback, TabLayout.OnTabSelectedListener {
    /**
     * 记录退出时按下返回键的时间，双击退出时需要用到
     */
    long lastBackPressTime;
    /**
     * 登录入口在进程内只处理一次
     */
    private static boolean registerDialogShown = false;
    /**
     * Filled by ARouter injection from "extra_entry_type". A value of 1 triggers the login prompt,
     * at most once per process.
     */
    public int entryType;
    /**
     * Filled from "extra_select_index". A value of 1 or 2 selects that tab after setup; any other
     * value leaves tab 0 selected.
     */
    public int selectIndex;
    TabLayout tabLayout;
    RecyclerView skuRecyclerView;
    TextView wxTextView;
    TextView likeTextView;
    NavigatorSkuAdapter skuAdapter;
    DrawerLayout drawerLayout;
    RelativeLayout contentLayout;
    MainContract.MainPresenter presenter;
    SSXUserInfoVM userInfoVM;
    SSXHomeVM homeVM;

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_main_activity;
    }

    @Override
    public void initView() {
        // Must run before entryType and selectIndex are read further down in this method.
        ARouter.getInstance().inject(this);
        NavigationView navigationView = findViewById(AppResource.Id.nv_home_switch_sku);
        wxTextView = navigationView.findViewById(AppResource.Id.tv_slindingmenu_wx);
        skuRecyclerView = navigationView.findViewById(AppResource.Id.rv_ssx_home_navi);
        skuRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        likeTextView = navigationView.findViewById(AppResource.Id.tv_slindingmenu_zan);

        setStatusBarColor(AppResource.ColorIds.transparent);

        tabLayout = findViewById(AppResource.Id.tl_ssx_tabs);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setTabRippleColorResource(AppResource.ColorIds.white);
        drawerLayout = findViewById(AppResource.Id.dl_home_main);
        drawerLayout.addDrawerListener(this);
        contentLayout = findViewById(AppResource.Id.rl_main_tab_content);

        skuAdapter = new NavigatorSkuAdapter(this, null);
        skuAdapter.setOnItemClickListener(this);
        skuRecyclerView.setAdapter(skuAdapter);
        likeTextView.setOnClickListener(this);
        wxTextView.setOnClickListener(this);

        // The activity passes itself as both the data callback and the host activity.
        presenter = new MainTabPresenter();
        presenter.attachView(this, this);
        presenter.bindTabLayout(tabLayout);

        // Selecting a tab calls onTabSelected, which uses the presenter and sets the drawer lock
        // mode. The presenter must therefore already be attached and bound to the TabLayout.
        tabLayout.getTabAt(0).select();

        // Registered only after the presenter exists, because most handlers call into it.
        EventBus.getDefault().register(this);
        Log.d("ENTRY_TYPE_LOGIN", entryType + "");
        // The static flag outlives this instance, so a recreated activity does not prompt again in
        // the same process. entryType is also cleared so this instance does not act on it twice.
        if (1 == entryType && !registerDialogShown) {
            entryType = 0;
            registerDialogShown = true;
            LoginSessionHelper.toLogin(this, UserUtils.getSku(this), "other", "r_ydyzc_otherregister");
        }
        // Reset here and incremented in each onResume. The first resume after creation makes it 1
        // and the second makes it 2, which is the count that showNoticePermissionIfNeeded checks
        // for.
        UserUtils.setLaunchCount(this, 0);
        userInfoVM = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);
        // There are three outcomes when returning from the book flow. With no cached coupon, one
        // is fetched, cached and shown as a type 1 dialog, and the agent proceeds if the fetch
        // fails. With a cached coupon not yet shown, it is shown as a type 0 dialog. Otherwise the
        // agent proceeds at once. Each dialog is given the agent.
        AppInitializer.getInstance().setBackListener(new AppInitializer.BookBackListener() {
            @Override
            public void onBookBack(final Context context, final BookPayAgent agent) {
                // The coupon cache is keyed by the current sku as a string.
                MaxBookCouponBean couponBean = UserUtils.getCouponBean(SSXMainActivity.this, "" + UserUtils.getSku(SSXMainActivity.this));
                if (couponBean == null) {
                    userInfoVM.fetchMaxBookCoupon(LoginSessionHelper.getUserId(), AppConfig.getInstance().getAppType(), UserUtils.getSku(SSXMainActivity.this))
                            .subscribe(new ObserverWrapper<MaxBookCouponBean>(new Consumer<MaxBookCouponBean>() {
                                @Override
                                public void accept(MaxBookCouponBean bean) throws Exception {
                                    EventBus.getDefault().post(new CouponReceivedEvent());
                                    UserUtils.saveCouponBean(SSXMainActivity.this, "" + UserUtils.getSku(SSXMainActivity.this), bean);
                                    // Produces a range such as start and end dates each in
                                    // yyyy.MM.dd form, joined by a hyphen.
                                    String date = WeekUtils.formatDate(bean.startDate, "yyyy.MM.dd") + "-" + WeekUtils.formatDate(bean.endDate, "yyyy.MM.dd");
                                    FreeCouponDialog dialog = FreeCouponDialog.newInstance(1, bean.discount, date);
                                    dialog.presenter = agent;
                                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(dialog, FreeCouponDialog.class.getSimpleName()).commit();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    agent.proceed();
                                }
                            }));
                } else if (!UserUtils.isCouponDialogShown(SSXMainActivity.this)) {
                    String date = WeekUtils.formatDate(couponBean.startDate, "yyyy.MM.dd") + "-" + WeekUtils.formatDate(couponBean.endDate, "yyyy.MM.dd");
                    FreeCouponDialog dialog = FreeCouponDialog.newInstance(0, couponBean.discount, date);
                    dialog.presenter = agent;
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(dialog, FreeCouponDialog.class.getSimpleName()).commit();
                    // The flag is set only on this cached-coupon path, so later returns take the
                    // proceed branch.
                    UserUtils.markCouponDialogShown(SSXMainActivity.this);
                } else {
                    agent.proceed();
                }
            }
        });
        // Runs after tab 0 was selected, so a launch-intent index overrides that default.
        if (selectIndex == 1) {
            tabLayout.getTabAt(1).select();
        } else if (selectIndex == 2) {
            tabLayout.getTabAt(2).select();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unreanRedPoint(RedPointEvent event) {
        presenter.handleRedPoint(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the injection below read the new extras. A missing
        // extra_select_index keeps the old selectIndex and reselects that tab.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        if (selectIndex == 1 && tabLayout != null) {
            tabLayout.getTabAt(1).select();
        } else if (selectIndex == 2 && tabLayout != null) {
            tabLayout.getTabAt(2).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
        PopupManager.getInstance().resume();

        // The expiry check runs only for a logged-in user whose check is not already recorded.
        if (LoginSessionHelper.isLogin() && !UserUtils.isExpiryChecked(getApplicationContext(), LoginSessionHelper.getUserId())) {
            presenter.checkExpiry();
        }

        // Re-syncs the TabLayout with the presenter's index. For example, if the presenter holds 2
        // while the layout shows 0, tab 2 is selected and onTabSelected fires.
        if (tabLayout.getSelectedTabPosition() != presenter.getSelectedTabIndex()) {
            tabLayout.getTabAt(presenter.getSelectedTabIndex()).select();
        }

        long timer = UserUtils.getRecordTime(this);
        // A stored time of 0 means there is nothing to record.
        if (timer != 0) {
            com.evdanix.record.SkuRecorder.recordTime(this, UserUtils.getSku(this), timer);
        }

        UserUtils.setLaunchCount(this, UserUtils.getLaunchCount(this) + 1);
        showNoticePermissionIfNeeded(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopupManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "What's ur problem?");
        // Unregistering before release stops further EventBus deliveries to handlers that call the
        // presenter.
        EventBus.getDefault().unregister(this);
        presenter.release();
        homeVM.clearDisposables();
        PopupManager.getInstance().release();
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        presenter.refresh();
    }

    @Subscribe
    public void onSwitchTabEvent(TabSwitchEvent event) {
        // The event's position must be a valid tab index.
        tabLayout.getTabAt(event.getPosition()).select();
    }

    @Subscribe
    public void onSwitchSkuEvent(SwitchSkuEvent event) {
        com.evdanix.onlineconfig.core.OnlineConfigAgent.getInstance().update(this);
        // The new sku is stored before switchSku, reloadSku and scheduleStartReminders, since the
        // last reads it back through UserUtils.getSku.
        UserUtils.setSku(getApplicationContext(), event.getSkuInfo().getSku());
        UserUtils.setBigMainId(getApplicationContext(), event.getSkuInfo().getId());
        com.evdanix.record.SkuRecorder.recordSkuName(getApplicationContext(), event.getSkuInfo().getSkuName());
        presenter.switchSku(event.getSkuInfo().getSku());
        presenter.reloadSku();
        scheduleStartReminders();
    }

    @Subscribe
    public void onNewUserWelfare(OnClickNewUserWelfareEvent event) {
        LoginSessionHelper.startChatting(getApplicationContext(), "home_page", "c_t_welfare", event.getXiaoNengId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuOffline(SubjectSelectedEvent event) {
        ToastUtils.show(getApplicationContext(), String.format(Locale.CHINA, getString(AppResource.StringIds.sku_offline_plz_learn_other), event.getOfflineSkuName(), event.getOtherSkuName()), Toast.LENGTH_LONG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookPaySuccess(BookPaySuccessEvent event) {
        presenter.onBookPaid();
    }

    /**
     * Subscribed to the same event type as onOpenDrawer, so each OpenDrawerEvent reaches both
     * methods.
     */
    @Subscribe
    public void onOpenDrawerEvent(OpenDrawerEvent event) {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Subscribe
    public void onOpenDrawer(OpenDrawerEvent event) {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Subscribe
    public void onClassBook(AppointmentSuccessEvent event) {
        presenter.handleClassBook(event);
        // The new booking is included by rescheduling after the presenter has handled it.
        scheduleStartReminders();
    }

    /** Reschedules the start reminders of the current sku's booked classes. */
    private void scheduleStartReminders() {
        // Both consumers are empty, so the call runs only for the view model's side effects and
        // any error is dropped.
        homeVM.scheduleStartReminders(UserUtils.getSku(this)).subscribe(new ObserverWrapper<List<PubicClassBean>>(new Consumer<List<PubicClassBean>>() {
            @Override
            public void accept(List<PubicClassBean> pubicClassBeans) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * =====================================接口回调=========================================
     */

    @Override
    public void onBigMainDataLoaded(List<BigMainBean> beans) {
        // Replaces the drawer list in place and then refreshes the whole adapter.
        skuAdapter.getData().clear();
        skuAdapter.getData().addAll(beans);
        skuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The drawer can be opened only on tab 0; on every other tab it is locked closed.
        if (tab.getPosition() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        presenter.onTabSelected(tab.getPosition(), tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        presenter.onTabUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Moves the content along with the drawer. A 300px drawer at offset 0.5 shifts the content
        // 150px.
        contentLayout.setTranslationX(slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onItemClick(int level, int position, BigMainBean bean) {
        // Only closes the drawer; the clicked level, position and bean are not used here.
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the toast. A press at
        // 10000 ms followed by one at 11500 ms (difference 1500) exits. If the second press comes
        // at 12500 ms (difference 2500), the toast shows again and the stored time moves forward.
        if (nowTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出" + AppConfig.getInstance().getAppName(), Toast.LENGTH_SHORT).show();
            lastBackPressTime = nowTime;
        } else {
            finish();
            // finish() alone would leave the process running; this ends it.
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResource.Id.tv_slindingmenu_zan) {
            presenter.onLikeClicked();
        } else if (view.getId() == AppResource.Id.tv_slindingmenu_wx) {
            startActivity(new Intent(this, SSXFollowWXActivity.class));
        }
    }

    /**
     * 满足条件时弹出开启通知权限的提示框
     *
     * @param activity
     */
    private void showNoticePermissionIfNeeded(AppCompatActivity activity) {
        //已打开了提醒
        if (NotificationUtils.isEnabled(activity)) {
            return;
        }
        //今日已经弹出了提醒
        //或者不是第二次进来 App 且未到提醒时机
        if (UserUtils.isNoticeShownToday(activity)
                || (UserUtils.getLaunchCount(activity) != 2 && !UserUtils.isNoticeDue(activity))) {
            return;
        }
        //标记 今日已经弹出了提醒
        UserUtils.markNoticeShownToday(activity);
        NoticePermissionDialog fragment = new NoticePermissionDialog();
        // Queued through PopupManager with a 5 * 1000 = 5000 value and a tag taken from the dialog
        // class name.
        PopupManager.getInstance().show(activity.getSupportFragmentManager(), fragment, NoticePermissionDialog.class.getSimpleName(), 5 * 1000);
    }
}
