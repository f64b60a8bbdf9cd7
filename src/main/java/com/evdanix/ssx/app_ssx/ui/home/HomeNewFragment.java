/*
 * Hosts the home tab: a title bar of icons, a pull-to-refresh layout and a container holding
 * HomeContentFragment and, when the app type is 8, a module-supplied pth fragment, one of which is
 * shown per subject. A SwitchSkuEvent stores the SKU prefs, refills the shared subjects list,
 * loads the floating advertisement and picks the current subject. switchSubject then shows the
 * matching child and, for the native child, posts SwitchSubjectEvent. Pull-to-refresh posts
 * RefreshEvent and stops on StopRefreshEvent. Events are received from registration in initView
 * until onDestroy, and the view model from initViewModel serves the advertisement and flag
 * requests.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.evdanix.clockin.banner.ClockInBanner;
import com.evdanix.clockin.banner.ClockInBannerImpl;
import com.evdanix.onlineconfig.core.OnlineConfigAgent;
import com.evdanix.prefs.AppPrefs;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.PushNavigator;
import com.evdanix.ssx.app_ssx.ui.SwitchSubjectActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnWxDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.JumpWxLPDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.ChoseSubjectEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.OpenDrawerEvent;
import com.evdanix.ssx.lib_common.ssx.event.StopRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubjectListEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSubjectEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.TextSizeUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

public class HomeNewFragment extends TabBaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener,
        OnRefreshListener {
    private TextView subjectTitle;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader header;
    private ConstraintLayout loadingLayout;
    private CircleImageView wxJumpImage;
    private SSXHomeVM viewModel;
    /**
     * Set by loadAdvertising to the first advertisement returned. The floating image is made
     * visible only while this is non-null, which onClick relies on when it reads it.
     */
    private AdvertisingVo advertising;
    private ImageView skuSwitcherIcon;
    private ImageView xnIcon;
    private ImageView clockinIcon;
    private ImageView loadingGif;
    private ImageView moreSkuIcon;
    private ImageView wechatIcon;
    private FrameLayout mainContainer;
    private HomeContentFragment contentFragment;
    private Fragment pthFragment;

    /**
     * Subjects of the current SKU, cleared and refilled on each SwitchSkuEvent. switchSubject
     * indexes into this list by position, and the switch page receives it through a sticky
     * SubjectListEvent.
     */
    private List<SubjectVo> subjects = new ArrayList<>();

    /**
     * Created with the fragment. initView attaches its feedback, URL and book-shop listeners.
     */
    private ClockInBanner clockinBanner = new ClockInBannerImpl();

    @Override
    public int getLayoutId() {
        return AppResource.layout.ssx_fragment_new_homepage;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        subjectTitle = (TextView) view.findViewById(AppResource.id.ssx_home_tv_current_subject);
        refreshLayout = (SmartRefreshLayout) view.findViewById(AppResource.id.ssx_home_refresh);
        // Pulling down calls onRefresh on this fragment.
        refreshLayout.setOnRefreshListener(this);
        loadingLayout = (ConstraintLayout) view.findViewById(AppResource.id.cl_ssx_loading);
        wxJumpImage = (CircleImageView) view.findViewById(AppResource.id.ssx_civ_home_jump_wxp_dialog);
        skuSwitcherIcon = (ImageView) view.findViewById(AppResource.id.ssx_home_ic_nav_sku_switcher);
        xnIcon = (ImageView) view.findViewById(AppResource.id.ssx_home_iv_nav_xn);
        clockinIcon = (ImageView) view.findViewById(AppResource.id.ssx_home_iv_nav_clockin);
        mainContainer = (FrameLayout) view.findViewById(AppResource.id.fl_main_container);
        loadingGif = (ImageView) view.findViewById(AppResource.id.iv_gif_ssx_home_loading);
        header = (ClassicsHeader) view.findViewById(AppResource.id.ssx_home_header);
        header.setTextSizeTitle(10.0F);
        header.setTextSizeTime(10.0F);
        moreSkuIcon = (ImageView) view.findViewById(AppResource.id.ssx_home_iv_nav_more_sku);
        wechatIcon = (ImageView) view.findViewById(AppResource.id.ssx_home_iv_nav_wechat);
        // Plays the raw loading animation as a GIF inside the overlay that onRefresh and
        // switchSubject toggle.
        Glide.with(view).asGif().load(Integer.valueOf(AppResource.raw.ssx_home_loading)).into(loadingGif);
        skuSwitcherIcon.setOnClickListener(this);
        xnIcon.setOnClickListener(this);
        clockinIcon.setOnClickListener(this);
        wxJumpImage.setOnClickListener(this);
        // 点击科目名称或更多按钮时打开科目切换页，一秒内只响应一次
        com.jakewharton.rxbinding2.view.RxView.clicks(moreSkuIcon).mergeWith(com.jakewharton.rxbinding2.view.RxView.clicks(subjectTitle))
                .throttleFirst(1L, TimeUnit.SECONDS).subscribe(unit -> onSwitchSubjectClicked(unit));
        wechatIcon.setOnClickListener(this);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // 应用类型为 8 时额外加载普通话首页
        if (AppConfig.getInstance().getAppType() == 8) {
            // After recreation the child manager already holds the tagged fragment, so it is
            // reused and hidden rather than added a second time. commitNow attaches it before
            // switchSubject later shows or hides it.
            if (getChildFragmentManager().findFragmentByTag("pthHomeFragment") != null) {
                pthFragment = getChildFragmentManager().findFragmentByTag("pthHomeFragment");
                getChildFragmentManager().beginTransaction().hide(pthFragment).commitNow();
            } else {
                pthFragment = AppConfig.getInstance().getPthModule()
                        .createHomeFragment(UserUtils.getPthArgument(getContext()));
                getChildFragmentManager().beginTransaction()
                        .add(AppResource.id.fl_main_container, pthFragment, "pthHomeFragment").hide(pthFragment)
                        .commitNow();
            }
        }
        // The same reuse-by-tag rule applies to the native content fragment. It starts hidden
        // either way, and switchSubject decides which child becomes visible.
        if (findContentFragment() != null) {
            contentFragment = findContentFragment();
            getChildFragmentManager().beginTransaction().show(contentFragment).hide(contentFragment).commitNow();
        } else {
            contentFragment = new HomeContentFragment();
            getChildFragmentManager().beginTransaction()
                    .add(AppResource.id.fl_main_container, contentFragment, "homeContentNative").hide(contentFragment)
                    .commitNowAllowingStateLoss();
        }
        clockinBanner.setOnFeedbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens feedback only when the network is reported
                // connected; otherwise a short toast shows the network string.
                MobclickAgent.onEvent(getActivity(), "ucyijian");
                if (NetworkUtils.isConnected(getContext())) {
                    FeedbackHelper.getInstance().openFeedback(getActivity(), false);
                } else {
                    Toast.makeText(getContext(), AppResource.string.ssx_res_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
        clockinBanner.setOnOpenUrlListener(new ClockInBanner.OnOpenUrlListener() {
            @Override
            public void onOpenUrl(String url) {
                UserUtils.jumpToWeb(getContext(), "", "", url);
            }
        });
        clockinBanner.setOnOpenBookShopListener(new ClockInBanner.OnOpenBookShopListener() {
            @Override
            public void onOpenBookShop(int type) {
                // Type 0 opens the book shop with mode 1, type 1 opens it with mode 3, and any
                // other type does nothing. Each path first checks getContext(), which is null once
                // the fragment is detached.
                if (type != 0) {
                    if (type == 1 && getContext() != null) {
                        WapJumpUtils.jumpToBookShop(getContext(), "" + UserUtils.getSkuId(getActivity()), 3,
                                "home_page");
                    }
                } else if (getContext() != null) {
                    WapJumpUtils.jumpToBookShop(getContext(), "" + UserUtils.getSkuId(getActivity()), 1,
                            "home_page");
                }
            }
        });
    }

    private void onSwitchSubjectClicked(Object unit) throws Exception {
        // The list is posted sticky before the activity starts, so the switch page can still
        // receive it after it registers.
        EventBus.getDefault().postSticky(new SubjectListEvent(subjects));
        SwitchSubjectActivity.start(getContext());
        if (getActivity() != null) {
            // Uses a top-in enter animation and no exit animation, and is skipped when the
            // fragment is detached.
            getActivity().overridePendingTransition(AppResource.anim.ani_activity_top_in, 0);
        }
    }

    private HomeContentFragment findContentFragment() {
        return (HomeContentFragment) getChildFragmentManager().findFragmentByTag("homeContentNative");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the child, which refreshes itself when shown. The field
        // is null before initView runs.
        HomeContentFragment contentFragment = this.contentFragment;
        if (contentFragment != null) {
            contentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the shared PopupManager with this fragment's lifecycle. onClick
        // queues its dialogs on the same manager.
        PopupManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupManager.getInstance().pause();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Scoped to this fragment through ViewModelProviders.of(this), so the same SSXHomeVM
        // instance outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSelect(SwitchSkuEvent event) {
        NetworkUtils.updateNetworkState(getContext());
        // A new SKU ends any pull-to-refresh still running and hides the loading overlay.
        refreshLayout.finishRefresh();
        loadingLayout.setVisibility(View.GONE);
        // The list is emptied before the SKU prefs and the advertisement request, then refilled
        // from the new SKU's subject relations.
        subjects.clear();
        AppPrefs.saveSku(getContext(), event.getSkuInfo().getSku());
        AppPrefs.saveSkuName(getContext(), event.getSkuInfo().getSkuName());
        AppPrefs.saveGroupId(getContext(), event.getSkuInfo().getGroupId());
        loadAdvertising(event.getSkuInfo().getSku());
        subjects.addAll(event.getSkuInfo().getSubjectRelation());
        // Picks the subject whose id equals the stored subject id, where the last match wins and 0
        // is used when nothing matches. For example, ids [3, 7, 9] with stored id 7 give position
        // 1, and stored id 5 gives position 0.
        int position = 0;
        for (int index = 0; index < subjects.size(); index++) {
            if (subjects.get(index).getSubjectId().equals(UserUtils.getSubjectId(getContext()))) {
                position = index;
            }
        }
        subjectTitle.setText(subjects.get(position).getSubjectTypeName());
        switchSubject(position, subjects.get(position).getSubjectTypeName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRefresh(StopRefreshEvent stopRefreshEvent) {
        // Only ends the refresh animation started in onRefresh and leaves the loading overlay as
        // it is.
        refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogStatusChange(LoginEvent event) {
        // checkActivityVisibility queries the flag only for logged-in users, so the advertisement
        // and its visibility are reloaded for the stored SKU. For app type 8 the pth module also
        // refreshes its login state.
        loadAdvertising(UserUtils.getSkuId(getContext()));
        if (AppConfig.getInstance().getAppType() == 8) {
            Log.d("PthLoginChanged", "onLogStatusChange");
            AppConfig.getInstance().getPthModule().refreshLoginState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseSubject(ChoseSubjectEvent event) {
        // The position indexes the current subjects list, so it must fall inside that list's
        // range.
        switchSubject(event.getPosition(), event.getSubjectName());
    }

    private void loadAdvertising(int skuId) {
        // Requests advertisements for the app type and SKU with the argument 20 and keeps only the
        // first entry. An empty list makes list.get(0) throw, and that exception, like a request
        // error, goes to the failure consumer, which hides the floating image.
        viewModel.getAdvertisings(AppConfig.getInstance().getAppType(), skuId, 20)
                .map(new Function<List<AdvertisingVo>, AdvertisingVo>() {
                    @Override
                    public AdvertisingVo apply(List<AdvertisingVo> list) throws Exception {
                        return list.get(0);
                    }
                }).subscribe(new ObserverWrapper(new Consumer<AdvertisingVo>() {
                    @Override
                    public void accept(AdvertisingVo vo) throws Exception {
                        advertising = vo;
                        String typeContent = advertising.getTypeContent();
                        try {
                            // The activity id comes from the activityId query parameter of the
                            // type content URL, so "...?activityId=42" leads to
                            // checkActivityVisibility(42). A missing or non-numeric value throws,
                            // is printed and skips the visibility check, leaving the image as it
                            // was.
                            String activityId = Uri.parse(typeContent).getQueryParameter("activityId");
                            checkActivityVisibility(Integer.valueOf(activityId).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        wxJumpImage.setVisibility(View.GONE);
                    }
                }));
    }

    public void checkActivityVisibility(int activityId) {
        // Only logged-in users are checked against the per-activity flag. Logged-out users and
        // failed queries both fall back to showing the image.
        if (LoginSessionHelper.isLogin()) {
            viewModel.queryFlag(activityId).subscribe(new ObserverWrapper(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean visible) throws Exception {
                    updateFloatPicture(visible.booleanValue());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    updateFloatPicture(true);
                }
            }));
        } else {
            updateFloatPicture(true);
        }
    }

    /**
     * 更新悬浮图标
     */
    private void updateFloatPicture(boolean visible) {
        // Shows the image only when an advertisement is loaded and visibility was granted. The
        // advertisement image, which onClick later passes to JumpWxLPDialog, is preloaded. The
        // floating icon uses the online-config picture when one is set, with the built-in icon as
        // placeholder, and otherwise the built-in icon.
        if (advertising != null && visible) {
            wxJumpImage.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(ImageUrlUtils.getFullUrl(advertising.getImage())).centerCrop().dontAnimate().preload();
            String floatPicture = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "HOME_FLOAT_PICTURE");
            if (!TextUtils.isEmpty(floatPicture)) {
                ImageLoader.with(getContext()).load(floatPicture).placeholder(AppResource.mipmap.ssx_btn_home_sus_live)
                        .centerCrop().dontAnimate().into(wxJumpImage);
            } else {
                wxJumpImage.setImageResource(AppResource.mipmap.ssx_btn_home_sus_live);
            }
        } else {
            wxJumpImage.setVisibility(View.GONE);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout layout) {
        // The overlay stays until onSkuSelect or switchSubject hides it. The refresh animation
        // stops on StopRefreshEvent or SwitchSkuEvent.
        loadingLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.id.ssx_civ_home_jump_wxp_dialog) {
            // Logged-out users get the register-benefits dialog. Logged-in users get
            // JumpWxLPDialog built from the advertisement, which is non-null here because the
            // image is only made visible once an advertisement is loaded. Both dialogs go through
            // PopupManager, tagged with their simple class name and the HOME_FRAGMENT page.
            if (!LoginSessionHelper.isLogin()) {
                PopupManager.getInstance()
                        .show(getFragmentManager(), new NewRegisterBenefitsDialog(),
                        NewRegisterBenefitsDialog.class.getSimpleName(), 1000, PopupFlags.Page.HOME_FRAGMENT);
            } else {
                JumpWxLPDialog dialog = new JumpWxLPDialog();
                dialog.setData(null, advertising.getImage(), advertising.getTypeContent(), advertising.getId());
                PopupManager.getInstance()
                        .show(getFragmentManager(), dialog, JumpWxLPDialog.class.getSimpleName(), 1000,
                        PopupFlags.Page.HOME_FRAGMENT);
            }
        } else if (id == AppResource.id.ssx_home_ic_nav_sku_switcher) {
            EventBus.getDefault().post(new OpenDrawerEvent());
        } else if (id == AppResource.id.ssx_home_iv_nav_xn) {
            MobclickAgent.onEvent(getContext(), "syzixun");
            // Reads the application context from getActivity(), so the activity must still be
            // attached at click time.
            PushNavigator.showWechatIdDialog(getActivity().getApplicationContext(), getFragmentManager());
        } else if (id == AppResource.id.ssx_home_iv_nav_clockin) {
            // Clock-in needs a login; otherwise the login flow starts for the stored SKU.
            if (LoginSessionHelper.isLogin()) {
                clockinBanner.show(getContext());
            } else {
                LoginSessionHelper.toLogin(getContext(), UserUtils.getSkuId(getContext()),
                        "home_page", "r_syzcwz_homeregister");
            }
        } else if (id == AppResource.id.ssx_home_iv_nav_wechat) {
            PopupManager.getInstance()
                    .show(getFragmentManager(), new FocusOnWxDialog(), FocusOnWxDialog.class.getSimpleName(), 1000,
                    PopupFlags.Page.HOME_FRAGMENT);
        }
    }

    public void switchSubject(int position, String subTabName) {
        // The chosen name and id are stored before any child fragment is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        UserUtils.setSubjectName(getContext(), subTabName);
        UserUtils.setSubjectId(getContext(), subjects.get(position).getSubjectId());
        // For app type 8, a subject whose name equals the fixed escaped name shows the pth
        // fragment and runs its module hooks. No SwitchSubjectEvent is posted in that case, so the
        // content fragment keeps its previous subject.
        if (AppConfig.getInstance().getAppType() == 8 && subTabName.equals("\u666e\u901a\u8bdd")) {
            AppConfig.getInstance().getPthModule().onShow();
            getChildFragmentManager().beginTransaction().hide(contentFragment).show(pthFragment)
                    .commitNowAllowingStateLoss();
            AppConfig.getInstance().getPthModule().refreshLoginState();
            AppConfig.getInstance().getPthModule().refreshData();
            AppConfig.getInstance().getPthModule().initData(getContext());
        } else {
            // Otherwise the content fragment is shown, and the pth fragment is hidden only for app
            // type 8, since only then does it exist. SwitchSubjectEvent then carries the tiku and
            // subject ids, which HomeContentFragment parses and stores.
            if (AppConfig.getInstance().getAppType() == 8) {
                getChildFragmentManager().beginTransaction().hide(pthFragment).show(contentFragment)
                        .commitNowAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(contentFragment).commitNowAllowingStateLoss();
            }
            EventBus.getDefault().post(new SwitchSubjectEvent(subjects.get(position).getTikuSubjectId(),
                    subjects.get(position).getSubjectId()));
        }
        loadingLayout.setVisibility(View.GONE);
        subjectTitle.setText(subjects.get(position).getSubjectTypeName());
        // Resizes the title text with the bounds 18 and 26 after the new name has been set.
        TextSizeUtils.adjustTextSize(subjectTitle, 18, 26);
    }

    @Override
    public void onDismiss() {
        // Resets the more-subject icon to its expand drawable when a popup window this fragment
        // listens to is dismissed.
        moreSkuIcon.setImageResource(AppResource.drawable.ssx_ic_nav_more_subject_expand);
    }

    @Override
    public void onTabEnter(int position) {}

    @Override
    public void onTabExit(int position) {}

    @Override
    public void onTabReenter(int position) {}
}
