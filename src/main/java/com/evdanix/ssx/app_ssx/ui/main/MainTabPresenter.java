/*
 * Coordinates the main screen's bottom tabs and the three page fragments behind them, and starts
 * the popups and background loads the screen needs when it opens. attachView must run first: it
 * stores the activity, view callback and view model that every later method reads, builds the
 * fragment list, registers the local receiver and starts the first refresh. Tab positions 0, 1 and
 * 3 map to fragments 0, 1 and 2. Tab 2 opens the book shop page instead of a fragment. The dot on
 * the last tab follows RedPointEvent states, and release undoes the receiver registration.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.notice.listener.OnMessageClickListener;
import com.evdanix.notice.listener.OnPushMessageListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.JpushMessageDialog;
import com.evdanix.notice.utils.NoticeHelper;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareHelper;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.PushNavigator;
import com.evdanix.ssx.app_ssx.receiver.SAReceiver;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeNewFragment;
import com.evdanix.ssx.app_ssx.ui.living.LivingFragment;
import com.evdanix.ssx.app_ssx.ui.user.UserCenterFragment;
import com.evdanix.ssx.app_ssx.viewmodel.SSXMainVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.MainRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.RedPointEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSelectedEvent;
import com.evdanix.ssx.lib_common.ssx.event.UnreadMessageEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.CalendarUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.NotificationUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import duia.duiaapp.login.core.helper.LoginManager;
import duia.living.sdk.core.utils.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class MainTabPresenter implements MainContract.MainPresenter {

    /**
     * Callback that receives the big-main list; assigned in attachView before refresh first uses
     * it.
     */
    private MainContract.DataCallback view;
    private SSXMainVM mainViewModel;
    private TabLayout tabLayout;
    private QbankHomeViewModel qbankViewModel;
    private FragmentActivity activity;
    private SAReceiver receiver;

    /**
     * Static tab icons, indexed by tab position 0 to 3 in the order bindTabLayout adds the tabs;
     * updateTabState loads these for unselected tabs.
     */
    private int[] tabIconDefaultIds = {
            AppResource.DrawableIds.ssx_tab_ic_home_default,
            AppResource.DrawableIds.ssx_tab_ic_course_default,
            AppResource.DrawableIds.ssx_tab_ic_data_default,
            AppResource.DrawableIds.ssx_tab_ic_my_default
    };

    /**
     * Animated icons for the selected state, indexed the same way as tabIconDefaultIds, so both
     * arrays must keep four entries in tab order.
     */
    private int[] tabIconSelectedIds = {
            AppResource.GifIds.ssx_tab_home,
            AppResource.GifIds.ssx_tab_video,
            AppResource.GifIds.ssx_tab_books,
            AppResource.GifIds.ssx_tab_self
    };

    /**
     * Set by the first push message that arrives, so each presenter instance handles at most one
     * push dialog even if the check reports several.
     */
    private boolean noticeShown = false;

    /**
     * Holds a tab position, not a fragment index. It stays 0 until a tab is chosen, and it never
     * becomes 2 because selecting tab 2 returns before updating it.
     */
    private int currentTab = 0;

    /**
     * Fragment manager tags that let attachView find fragments restored after the activity is
     * recreated, instead of adding duplicates to the container.
     */
    private final String homeTag = "home_page";
    private final String liveTag = "live_course";
    private final String userCenterTag = "user_center";

    /**
     * Assigns the activity before any lookup, because findFragmentByTag reads that field. Each
     * page is reused when the manager already holds it under its tag, and created and added
     * otherwise. The list is then rebuilt in a fixed order, and only the home page is left
     * visible. The cast in the showPushMessage call requires the host to be an AppCompatActivity.
     */
    @Override
    public void attachView(MainContract.DataCallback view, FragmentActivity fragmentActivity) {
        this.mainViewModel = ViewModelProviders.of(fragmentActivity).get(SSXMainVM.class);
        this.activity = fragmentActivity;
        this.view = view;
        HomeNewFragment homeFragment = (HomeNewFragment) findFragmentByTag(homeTag);
        LivingFragment livingFragment = (LivingFragment) findFragmentByTag(liveTag);
        UserCenterFragment userCenterFragment = (UserCenterFragment) findFragmentByTag(userCenterTag);

        // commitNow attaches the fragment at once, so the hide transaction below can act on it in
        // the same call.
        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .add(AppResource.Id.fl_ssx_pages_container, homeFragment, homeTag)
                    .commitNow();
        }

        if (livingFragment == null) {
            livingFragment = new LivingFragment();
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .add(AppResource.Id.fl_ssx_pages_container, livingFragment, liveTag)
                    .commitNow();
        }

        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .add(AppResource.Id.fl_ssx_pages_container, userCenterFragment, userCenterTag)
                    .commitNow();
        }

        // Cleared before refilling so that a repeated attach does not grow the list past three;
        // the tab mapping depends on exactly home, living, user center at indices 0, 1, 2.
        fragments.clear();

        fragments.add(homeFragment);
        fragments.add(livingFragment);
        fragments.add(userCenterFragment);

        // Home at index 0 stays shown, which matches currentTab starting at 0.
        fragmentActivity.getSupportFragmentManager()
                .beginTransaction()
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .commitNowAllowingStateLoss();

        registerSpecialAreaReceiver();
        OnlineConfigManager.Companion.getInstance().fetch();
        registerUnreadListener(fragmentActivity);
        showNewUserWelfare(fragmentActivity);
        showPushMessage((AppCompatActivity) fragmentActivity);
        // Runs after view and mainViewModel are set, because loadBigMainData uses both.
        refresh();
        // Created last; reloadSku relies on this instance, so it can only run after attachView.
        qbankViewModel = new QbankHomeViewModel();
    }

    /**
     * Reads the activity field, so it returns nothing useful until attachView has assigned it.
     */
    private Fragment findFragmentByTag(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 推送消息弹窗
     */
    private void showPushMessage(AppCompatActivity activity) {
        // Asks the notice helper for a pending push for the current SKU and VIP state. Any
        // exception thrown while starting that check is printed and ignored, so a failure never
        // blocks the main screen.
        try {
            NoticeHelper.getInstance().checkPushMessage(activity, UserUtils.getSkuId(activity), LoginSessionHelper.isVipForSku(activity), new OnPushMessageListener() {
                @Override
                public void onPushMessage(JpushMessageEntity messageEntity, Bitmap bitmap) {
                    // Guard plus flag means a second message from the listener is dropped.
                    if (noticeShown) {
                        return;
                    }
                    noticeShown = true;
                    UserUtils.recordPushShown(activity);
                    JpushMessageDialog dialog = JpushMessageDialog.newInstance(true, true, Gravity.CENTER, messageEntity, bitmap);
                    dialog.setOnMessageClickListener(new OnMessageClickListener() {
                        @Override
                        public void onClick(View v, JpushMessageEntity messageEntity) {
                            PushNavigator.handlePushMessage(activity, messageEntity, homeTag);
                            JPushInterface.clearAllNotifications(activity);
                        }
                    });
                    // Push permission is checked per user id. When it is enabled the message is
                    // stored as shown and queued as a dialog. When it is disabled the message is
                    // only stored as not shown, so it is kept but never displayed.
                    if (UserUtils.isPushEnabled(MainTabPresenter.this.activity, String.valueOf(LoginSessionHelper.getUserId()))) {
                        messageEntity.setIsShow(true);
                        NoticeHelper.getInstance().getMessageDao(activity).update(messageEntity);
                        // The last argument differs per popup in this class: 4000 here, 2000 for
                        // the welfare dialog and 1000 for the notice permission dialog.
                        PopupManager.getInstance().show(activity.getSupportFragmentManager(), dialog, JpushMessageDialog.class.getSimpleName(), 4000);
                    } else {
                        messageEntity.setIsShow(false);
                        NoticeHelper.getInstance().getMessageDao(activity).update(messageEntity);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context parameter is not read. Every unread callback with a count above zero posts one
     * UnreadMessageEvent; a count of zero posts nothing.
     */
    private void registerUnreadListener(Context context) {
        Ntalker.getExtendInstance().message().setOnUnreadmsgListener(new OnUnreadmsgListener() {
            @Override
            public void onUnReadMsg(String s, String s1, String s2, int i) {
                if (i > 0) {
                    EventBus.getDefault().post(new UnreadMessageEvent());
                }
            }
        });
    }

    private void showNewUserWelfare(Context context) {
        // The helper decides for this SKU, app type and channel whether to call onShow. The dialog
        // it builds is only queued through PopupManager, not shown directly.
        new NewUserWelfareHelper().check(context, UserUtils.getSkuId(context), AppConfig.getInstance().getAppType(), AppConfig.getInstance().getChannel(), new NewUserWelfareHelper.Callback() {
            @Override
            public void onShow(String url, String shareContent) {
                NewUserWelfareDialogFragmennt newUserWelfareDialogFragmennt = NewUserWelfareDialogFragmennt.newInstance(url, shareContent);
                PopupManager.getInstance().show(activity.getSupportFragmentManager(),
                        newUserWelfareDialogFragmennt,
                        NewUserWelfareDialogFragmennt.class.getSimpleName(),
                        2000);
            }
        });
    }

    private void registerSpecialAreaReceiver() {

        // The receiver is kept in a field so release can unregister this same instance.
        receiver = new SAReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Adds the package name as an accepted category, alongside the four special-area actions
        // below.
        intentFilter.addCategory(activity.getPackageName());
        intentFilter.addAction("com.evdanix.specialarea.intent_qbank");
        intentFilter.addAction("com.evdanix.specialarea.intent_video");
        intentFilter.addAction("com.evdanix.specialarea.intent_share_picture");
        intentFilter.addAction("com.evdanix.specialarea.intent_go_shop");

        // Local broadcasts stay inside this process; the matching unregister is in release.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The tab order fixed here (home, live, mall, self) is what the icon arrays and the
     * tab-to-fragment mapping assume. The dot on the mall tab shows until the book shop has been
     * visited once; onTabSelected records that visit.
     */
    @Override
    public void bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addTab(createTabView(tabLayout, tabIconDefaultIds[0], activity.getString(AppResource.StringIds.ssx_home)));
        tabLayout.addTab(createTabView(tabLayout, tabIconDefaultIds[1], activity.getString(AppResource.StringIds.ssx_live)));
        tabLayout.addTab(createTabView(tabLayout, tabIconDefaultIds[2], activity.getString(AppResource.StringIds.ssx_mall)));
        tabLayout.addTab(createTabView(tabLayout, tabIconDefaultIds[3], activity.getString(AppResource.StringIds.ssx_self)));
        if (!UserUtils.isBookShopVisited(activity.getApplicationContext())) {
            showTabDot(2);
        }
    }

    /**
     * Only state -1 and state 1 change the dot on the last tab; any other state leaves it as it
     * is.
     */
    @Override
    public void handleRedPoint(RedPointEvent messageEvent) {
        if (messageEvent.state == -1) {
            showTabDot(3);
        } else if (messageEvent.state == 1) {
            hideTabDot(3);
        }
    }

    /**
     * Passes null to clear any login callback set earlier.
     */
    @Override
    public void resume() {
        LoginManager.setLoginCallback((LoginManager.LoginCallback) null);
    }

    @Override
    public void reloadSku() {
        // Starts loading the user's subjects; the observer below stores each one once the live
        // data emits.
        qbankViewModel.loadSubjects(com.evdanix.subject.SubjectStore.getUserId(activity), false);
        // Tied to the activity lifecycle. Each call registers one more observer, so every emission
        // after that is handled once per call made.
        qbankViewModel.getSubjects().observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                ArrayList<HomeSubjectEntity> list = (ArrayList<HomeSubjectEntity>) o;
                onSubjectsLoaded(list);
            }
            public void onSubjectsLoaded(ArrayList<HomeSubjectEntity> subjectEntities) {
                long user = com.evdanix.subject.SubjectStore.getUserId(activity);
                // A null emission is ignored; an empty list stores nothing.
                if (subjectEntities == null) {
                    return;
                }
                for (HomeSubjectEntity subjectEntity : subjectEntities) {
                    // Saves each subject's id and name under the user id read at emission time.
                    com.evdanix.subject.SubjectStore.saveSubject(activity, user, subjectEntity.getId(), subjectEntity.getSubName());
                }
            }
        });
    }

    /**
     * 创建tab
     */
    private TabLayout.Tab createTabView(TabLayout tabLayout, int iconId, String title) {
        // The title is set both on the tab and on the custom view's text; getTabTitle later reads
        // it back from the custom view.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);

        // Inflated without a parent, so the custom view's layout params come from the tab once it
        // is attached.
        View tabHomeContainerView = LayoutInflater.from(activity).inflate(AppResource.LayoutIds.ssx_item_tab_layout, null);
        ImageView ivTabIcon = (ImageView) (tabHomeContainerView.findViewById(AppResource.Id.ssx_iv_tab_home_icon));
        TextView tvTabTItle = (TextView) (tabHomeContainerView.findViewById(AppResource.Id.ssx_tv_tab_home_name));
        tvTabTItle.setText(title);
        // Caching is skipped, so the icon is decoded from the resource on each load.
        ImageLoader.with(activity)
                .load(iconId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivTabIcon);
        tab.setCustomView(tabHomeContainerView);
        return tab;
    }

    /**
     * Uses commitNow, so all three fragments are hidden before onTabSelected shows the new one;
     * the list must already hold three entries.
     */
    private void hideAllFragments() {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .hide(fragments.get(0))
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .commitNow();
    }

    /**
     * Both dot helpers do nothing before bindTabLayout, or when the index has no tab or no custom
     * view.
     */
    private void hideTabDot(int index) {
        if (tabLayout != null && tabLayout.getTabAt(index) != null &&
                tabLayout.getTabAt(index).getCustomView() != null) {
            View v = tabLayout.getTabAt(index).getCustomView()
                    .findViewById(AppResource.Id.ssx_v_tab_home_dot);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    private void showTabDot(int index) {
        if (tabLayout != null && tabLayout.getTabAt(index) != null &&
                tabLayout.getTabAt(index).getCustomView() != null) {
            View v = tabLayout.getTabAt(index).getCustomView()
                    .findViewById(AppResource.Id.ssx_v_tab_home_dot);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(int tabPosition, TabLayout.Tab tab) {
        hideAllFragments();
        // The event carries the text read from the tab's custom view, not its position.
        EventBus.getDefault().post(new TabSelectedEvent(getTabTitle(tab.getCustomView())));
        if (tabPosition == 2) {
            hideTabDot(2);
            // Sets the pending flag before the jump so the return from the book shop can be
            // recognised elsewhere.
            AppointmentStore.getInstance().bookBackPending = true;
            UserUtils.setBookShopVisited(activity.getApplicationContext());
            WapJumpUtils.jumpToBookShop(activity, String.valueOf(UserUtils.getSkuId(activity)), "other");
            if(currentTab != 2){
                // The page under the previous tab gets its exit call even though no new page is
                // shown; tab 3 maps to fragment index 2.
                fragments.get(currentTab == 3 ? 2 : currentTab).onTabExit(0);
            }
        } else {
            TabBaseFragment fragment = fragments.get(tabPosition == 3 ? 2 : tabPosition);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commitNowAllowingStateLoss();
            //取消上一页面调用onHide()
            if(currentTab != 2){
                if(currentTab == 3){
                    fragments.get(2).onTabExit(0);
                }else {
                    fragments.get(currentTab).onTabExit(0);
                }
            }
            //判断本页面是onShow()还是onSelected()
            if(currentTab == tabPosition){
                fragment.onTabReenter(0);
            }else {
                fragment.onTabEnter(0);
            }

            currentTab = tabPosition;
            // Only a fragment tab switches to the animated icon here; tab 2 keeps its default icon
            // because this branch is skipped.
            updateTabState(tab.getCustomView(), tab.getPosition(), true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabState(tab.getCustomView(), tab.getPosition(), false);
    }

    @Override
    public void release() {
        // Undoes the registration made in registerSpecialAreaReceiver from attachView.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    /**
     * Returns a tab position, so a value of 3 means the user center page, which is fragment index
     * 2.
     */
    @Override
    public int getSelectedTabIndex() {
        return currentTab;
    }

    @Override
    public void handleClassBook(AppointmentSuccessEvent event) {
        showNoticePermission(activity);
        addCalendarReminder(event);
        mainViewModel.refreshCount(event.getCourseId(), 0)
                .subscribe(new ObserverWrapper<>(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        onCountLoaded(integer);
                    }

                    public void onCountLoaded(Integer integer) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onCountError(throwable);
                    }

                    public void onCountError(Throwable e) throws Exception {

                    }
                }));
    }

    private void addCalendarReminder(AppointmentSuccessEvent event) {
        // Writes only when both calendar permissions are already granted. The title is the app
        // name plus a fixed suffix, and the course name is wrapped in angle brackets in the
        // description.
        if (new RxPermissions(activity).isGranted(Manifest.permission.READ_CALENDAR) && new RxPermissions(activity).isGranted(Manifest.permission.WRITE_CALENDAR)) {
            CalendarUtils.addCalendarReminder(activity, event.getStartTime(), AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + event.getCourseName() + ">开课了");
            CalendarUtils.addCalendarEvent(activity, AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + event.getCourseName() + ">开课了", event.getStartTime(), event.getEndTime());
        } else {
            // Asks for each permission, but the result handler is empty, so granting here does not
            // add an entry for this booking; a later booking with both permissions granted will.
            new RxPermissions(activity)
                    .requestEach(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            onPermissionResult(permission);
                        }

                        public void onPermissionResult(Permission permission) throws Exception {

                        }
                    });
        }
    }

    /**
     * Assumes the view is a tab custom view from createTabView; another view has no title text
     * view and would throw.
     */
    private String getTabTitle(View view) {
        return ((TextView) (view.findViewById(AppResource.Id.ssx_tv_tab_home_name))).getText().toString();
    }

    /**
     * The position must be 0 to 3, because it indexes the four-entry icon arrays. The title colour
     * switches between the theme colour and grey.
     */
    private void updateTabState(View view, int position, boolean selected) {
        ImageView ivTabIcon = view.findViewById(AppResource.Id.ssx_iv_tab_home_icon);
        TextView tvTabTitle = view.findViewById(AppResource.Id.ssx_tv_tab_home_name);
        tvTabTitle.setTextColor(activity.getResources().getColor(selected ? AppResource.ColorIds.main_theme_color : AppResource.ColorIds.ssx_home_grey));
        if (selected) {
            int iconId = tabIconSelectedIds[position];
            ImageLoader.with(activity)
                    .asGif()
                    .load(iconId)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return onGifReady(resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A loop count of one plays the selected animation once and stops it
                            // on its last frame.
                            resource.setLoopCount(1);
                            // Returning false in both callbacks lets Glide place the drawable, or
                            // handle the failure, in the usual way.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivTabIcon);
        } else {
            int iconId = tabIconDefaultIds[position];
            ImageLoader.with(activity)
                    .load(iconId)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivTabIcon);
        }
    }

    /**
     * Passes the fresh list to the view on success. On error it passes the cached list instead,
     * after marking the entry whose id equals the stored selection. Example: cached ids 3 and 7
     * with stored selection 7 mark only the second entry.
     */
    public void loadBigMainData() {
        mainViewModel.getBigMainList(activity)
                .subscribe(new ObserverWrapper<>(new Consumer<List<BigMainBean>>() {
                    @Override
                    public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                        onBigMainLoaded(bigMainBeans);
                    }

                    public void onBigMainLoaded(List<BigMainBean> bigMainBeans) throws Exception {
                        view.onBigMainDataLoaded(bigMainBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onBigMainError(throwable);
                    }

                    public void onBigMainError(Throwable e) throws Exception {
                        List<BigMainBean> result = UserUtils.getCachedBigMainList(activity);
                        for(BigMainBean bean : result){
                            if(bean.getId() == UserUtils.getSelectedBigMainId(activity)){
                                bean.setSelected(true);
                            }
                        }
                        view.onBigMainDataLoaded(result);
                    }
                }));
    }

    @Override
    public void checkExpiry() {
        mainViewModel.updateBooleanSetting(activity)
                .subscribe(new ObserverWrapper<>(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onBookPaidSuccess(aBoolean);
                    }
                    public void onBookPaidSuccess(Boolean aBoolean) throws Exception{

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onBookPaidError(throwable);
                    }

                    public void onBookPaidError(Throwable e) throws Exception {

                    }
                }));
    }

    @Override
    public void switchSku(int skuId) {
        // The SKU id is propagated to each module. SkuHelper is updated last.
        SpecialAreaHelper.setSkuId(skuId);
        // A failure in the welcome banner is logged and does not stop the later steps for the new
        // SKU.
        try {
            WelcomeBannerUtil.init(activity, skuId);
        } catch (Exception e) {
            Log.e(MainTabPresenter.class.getSimpleName(), " WelcomeBannerUtil = " + e.getMessage());
        }
        // Re-applies the push state using the current user's push setting; nothing in this method
        // changes that setting.
        AppInitializer.getInstance().updatePushState(activity,UserUtils.isPushEnabled(activity,String.valueOf(LoginSessionHelper.getUserId())));
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(skuId);
    }

    /**
     * A successful query reruns refresh, which reloads the big-main list. Errors are ignored, so
     * the list is only reloaded on success.
     */
    @Override
    public void onBookPaid() {
        mainViewModel.queryString(UserUtils.getSkuId(activity),LoginManager.getInstance().getUserId())
                .subscribe(new ObserverWrapper<>(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onQueryStringSuccess(s);
                    }

                    public void onQueryStringSuccess(String s) throws Exception{
                        refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onQueryStringError(throwable);
                    }

                    public void onQueryStringError(Throwable e) throws Exception {

                    }
                }));
    }

    @Override
    public void onLikeClicked() {
        // Opens the store page for this package. Any exception, for example when no app handles
        // market links, is printed and nothing else happens.
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        NetworkUtils.checkNetwork(activity);
        EventBus.getDefault().post(new MainRefreshEvent());
        loadBigMainData();
    }

    private void showNoticePermission(FragmentActivity activity) {
        // Returns early when notifications are already enabled or the prompt was asked before.
        // Otherwise the asked flag is set before the dialog is queued, so the prompt is not
        // offered again.
        if (NotificationUtils.isNotificationEnabled(activity) || UserUtils.isNoticePermissionAsked(activity)) {
            return;
        }
        UserUtils.setNoticePermissionAsked(activity);
        NoticePermissionDialog noticePermissionDialog = new NoticePermissionDialog();
        // The parameter shadows the field, and the fragment manager here comes from the field.
        PopupManager.getInstance().show(this.activity.getSupportFragmentManager(), noticePermissionDialog, NoticePermissionDialog.class.getSimpleName(), 1000);
    }
}
