/*
 * Drives a user-center tab screen. It binds its views once, then switches them between a
 * logged-out and a logged-in state. The logged-in state is filled from view-model streams
 * (invitation count, profile, best book coupon) and from a question-bank call for the
 * answered-question count. Banners and the footprint grid load on their own and are hidden, or
 * swapped for an empty image, when a request fails or returns nothing. Login, sku-switch and
 * coupon events from EventBus, together with tab enter/exit and resume callbacks, decide when the
 * state is rebuilt, and enterType carries a pending refresh between those callbacks.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.account.AccountUtils;
import com.evdanix.clockin.helper.ClockInHelper;
import com.evdanix.clockin.helper.ClockInHelperImpl;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.banner.BannerController;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.CouponBadgeEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.event.SendCouponEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserQbankSubjectInfo;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.utils.WeekUtils;
import com.evdanix.ssx.lib_common.utils.bitmap.BitmapCache;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.video.utils.ShareTextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

public class UserCenterFragment extends TabBaseFragment implements View.OnClickListener {
    private ImageView avatarView, couponNewIcon, couponNewBg, footprintEmptyView;
    private TextView nameText, videoNumText, subjectNumText, invitationNumText;
    private TextView couponDateText, couponUseText, couponNameText, couponDiscountText;
    private RecyclerView footprintRecycler;
    private View unloginLayout, planLayout, couponLayout;
    private ConstraintLayout bannerLayout, footprintLayout;
    private UserCenterFootprintAdapter footprintAdapter;
    private SSXUserInfoVM userInfoVM;
    private SSXBannerVM bannerVM;
    /**
     * Pending-refresh marker: -1 means nothing to redo. Any other value makes the next onResume or
     * onTabEnter call refreshUserState and reset it to -1; bus events set 0, settings or login
     * screens set 2, and the footprint screen sets 3. The non-negative values are only ever
     * compared against -1 here.
     */
    private int enterType = -1;
    /**
     * One helper instance per fragment, shown for logged-in users on tab entry and on resume while
     * the tab is visible.
     */
    private ClockInHelper clockInHelper = new ClockInHelperImpl();
    /**
     * Set by onTabEnter and onTabExit; onResume reads it so the clock-in helper appears only when
     * this tab is the one on screen.
     */
    private boolean visibleToUser = false;
    private Banner bannerView;
    private BannerController bannerController;

    @Override
    public int getLayoutId() {
        return AppResource.LayoutIds.ssx_user_center_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        nameText = view.findViewById(AppResource.Id.ssx_tv_name);
        avatarView = view.findViewById(AppResource.Id.ssx_cv_avatar);
        // Every clickable view is routed to onClick, which dispatches on the clicked view's id.
        view.findViewById(AppResource.Id.ssx_user_set).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_cv_avatar).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_iv_arrow_right).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_tv_drawing_data).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_tv_name).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_tv_ability_development).setOnClickListener(this);
        view.findViewById(AppResource.Id.ssx_tv_recommend_friend).setOnClickListener(this);
        couponDateText = view.findViewById(AppResource.Id.ssx_tv_five_date);
        couponLayout = view.findViewById(AppResource.Id.cl_five_coupon);
        couponUseText = view.findViewById(AppResource.Id.ssx_tv_five_use);
        couponUseText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        couponDiscountText = view.findViewById(AppResource.Id.ssx_tv_five);
        couponNewIcon = view.findViewById(AppResource.Id.ssx_coupon_new);
        couponNewBg = view.findViewById(AppResource.Id.ssx_coupon_new_bg);
        couponNameText = view.findViewById(AppResource.Id.ssx_tv_five_des);
        invitationNumText = view.findViewById(AppResource.Id.ssx_tv_invitation_num);
        videoNumText = view.findViewById(AppResource.Id.ssx_tv_video_num);
        subjectNumText = view.findViewById(AppResource.Id.ssx_tv_subject_num);
        // The layout varies by sku code. Code 12 hides the subject count with its label and
        // divider; 35 and 49 swap the divider container's children for a separate layout; any
        // other code shows the subject column explicitly.
        if (AppConfig.getInstance().getSkuCode() == 12){
            subjectNumText.setVisibility(View.GONE);
            view.findViewById(AppResource.Id.ssx_tv_subject).setVisibility(View.GONE);
            view.findViewById(AppResource.Id.ssx_plan_diver_2).setVisibility(View.GONE);
        }else if (AppConfig.getInstance().getSkuCode() == 35 || AppConfig.getInstance().getSkuCode() == 49){
            ConstraintLayout layout = view.findViewById(AppResource.Id.ssx_divider);
            // The container's old children are dropped. The layout is inflated with attachToRoot
            // false, so it takes layout params from the container while addView does the
            // attaching.
            layout.removeAllViews();
            ConstraintLayout zikaoLayout = (ConstraintLayout) LayoutInflater.from(view.getContext()).inflate(AppResource.LayoutIds.ssx_layout_usercenter_zikao,layout,false);
            layout.addView(zikaoLayout);
            // Listeners are bound again on views found under the container, because the inflated
            // children are new view objects and carry no listener yet.
            layout.findViewById(AppResource.Id.ssx_tv_mini_letter).setOnClickListener(this);
            layout.findViewById(AppResource.Id.ssx_tv_drawing_data).setOnClickListener(this);
            layout.findViewById(AppResource.Id.ssx_tv_ability_development).setOnClickListener(this);
        }else {
            subjectNumText.setVisibility(View.VISIBLE);
            view.findViewById(AppResource.Id.ssx_tv_subject).setVisibility(View.VISIBLE);
            view.findViewById(AppResource.Id.ssx_plan_diver_2).setVisibility(View.VISIBLE);
        }
        unloginLayout = view.findViewById(AppResource.Id.ssx_ll_unlogin);
        planLayout = view.findViewById(AppResource.Id.ssx_cl_plan);
        unloginLayout.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so the bus handlers below only run
        // while this view hierarchy exists.
        EventBus.getDefault().register(this);
        BitmapCache.getInstance(getActivity()).preload(getActivity(), AppResource.DrawableIds.ssx_share_bg_img);

        bannerView = view.findViewById(AppResource.Id.banner);
        bannerLayout = view.findViewById(AppResource.Id.ssx_cv_banner);
        bannerController = new BannerController(getActivity(), bannerView, 7.0F, AppResource.DrawableRes.banner_ph_3);

        footprintLayout = view.findViewById(AppResource.Id.ssx_cl_footprint);
        footprintLayout.setOnClickListener(this);
        footprintRecycler = view.findViewById(AppResource.Id.ssx_rv_user_center_footprint);
        footprintEmptyView = view.findViewById(AppResource.Id.ssx_iv_footprint_empty);
        footprintAdapter = new UserCenterFootprintAdapter();
        // Three columns, with vertical scrolling turned off on the manager so the grid never
        // scrolls by itself. For example, 7 footprints are laid out in rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        footprintRecycler.setLayoutManager(layoutManager);
        footprintRecycler.setAdapter(footprintAdapter);
        // Tapping any footprint opens the full footprint list, not the single item. enterType 3
        // makes the login state refresh when the user comes back.
        footprintAdapter.setOnItemClickListener(new UserCenterFootprintAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(UserTrackVo userTrackVo, int position) {
                enterType = 3;
                ARouter.getInstance().build("/ssx/user/SSXFootprintActivity")
                        .navigation();
            }
        });
        // Both calls dereference the view models, so initViewModel must have run before initView.
        refreshUserState();
        loadBanner();
    }

    /**
     * Requests banners for the current sku code and user sku, passing the fixed argument 3. The
     * banner card is shown only when at least one item arrives; a null or empty list and an error
     * both hide it.
     */
    private void loadBanner() {

        bannerVM.getBanners(AppConfig.getInstance().getSkuCode(), UserUtils.getSku(getContext()), 3).subscribe(new ObserverWrapper(new Consumer<List<AdvertisingVo>>() {

            @Override
            public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                if (advertisingVos != null && advertisingVos.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerController.showBanners(advertisingVos);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                bannerLayout.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // One handler serves every listener set in initView. Branches compare the clicked view's
        // id, and ids with no branch are ignored.
        int id = v.getId();
        if (id == AppResource.Id.ssx_user_set) {
            // Settings and login-related branches set enterType 2, so the next resume or tab entry
            // rebuilds the login state.
            enterType = 2;
            MobclickAgent.onEvent(getActivity(), "ucshezhi");
            ARouter.getInstance().build("/ssx/user/SSXSettingActivity")
                    .navigation();
        } else if (id == AppResource.Id.ssx_cv_avatar || id == AppResource.Id.ssx_iv_arrow_right || id == AppResource.Id.ssx_tv_name) {
            enterType = 2;
            // jumpSource tags where the login screen was opened from. The avatar and arrow share
            // one tag and the name has another; the tag is only used when no user is logged in.
            String jumpSource = "";
            if (id == AppResource.Id.ssx_cv_avatar || id == AppResource.Id.ssx_iv_arrow_right){
                MobclickAgent.onEvent(getActivity(), "sytouxian");
                jumpSource = "r_txzc_myregister";
            }
            if (id == AppResource.Id.ssx_tv_name) {
                jumpSource = "r_wdzcwz_myregister";
            }
            if (LoginSessionHelper.isLogin()) {
                LoginSessionHelper.openUserInfo(getContext());
            } else {
                enterType = 2;
                MobclickAgent.onEvent(getActivity(), "uczhuce");
                LoginSessionHelper.openLogin(getContext(), UserUtils.getSku(getContext()), "my_index", jumpSource);
            }
        } else if (id == AppResource.Id.ssx_ll_unlogin) {
            enterType = 2;
            LoginSessionHelper.openLogin(getContext(), UserUtils.getSku(getContext()), "my_index", "r_wdzcwz_myregister");
        } else if (id == AppResource.Id.ssx_tv_drawing_data) {
            MobclickAgent.onEvent(getActivity(), "ucziliao");
            // getContext() is null once the fragment is detached, so the consult screen opens only
            // while the fragment is attached, and it uses the application context.
            if (getContext() != null) {
                LoginSessionHelper.openConsult(getContext().getApplicationContext(), "my_index","wx_c_grzxlqzlzx_myconsult");
            }
        } else if (id == AppResource.Id.ssx_tv_mini_letter){
            //咨考小程序
            if (AppConfig.getInstance().getSkuCode() == 35 || AppConfig.getInstance().getSkuCode() == 49){
                MiniProgramLauncher.open(v.getContext(),"YOUR_MINI_PROGRAM_ID_A","pages/index/classify?type=14");
            }
        }else if (AppResource.Id.ssx_tv_ability_development == id) {
            MobclickAgent.onEvent(getActivity(), "ucnengli");
            MiniProgramLauncher.open(getContext(), "YOUR_MINI_PROGRAM_ID_B", "pages/index/classify");
        } else if (AppResource.Id.ssx_tv_recommend_friend == id) {
            MobclickAgent.onEvent(getActivity(), "uctuijian");
            startActivity(new Intent(getActivity(), SSXShareActivity.class));
            // Called right after startActivity, as the platform requires, so the share screen
            // opens with the ssx_bottom_in and ssx_bottom_silent animations.
            getActivity().overridePendingTransition(AppResource.Anim.ssx_bottom_in, AppResource.Anim.ssx_bottom_silent);
        } else if (AppResource.Id.ssx_tv_five_use == id || AppResource.Id.cl_five_coupon == id) {
            //已经点击,不显示new的icon
            couponNewIcon.setVisibility(View.GONE);
            couponNewBg.setVisibility(View.GONE);
            // Marks the stored coupon for this sku as read. The next showLoggedIn check then keeps
            // the new mark hidden, as long as the server returns the same coupon id.
            MaxBookCouponBean bean = UserUtils.getMaxBookCoupon(getContext(), UserUtils.getSku(getActivity()) + "");
            bean.isUread = true;
            UserUtils.saveMaxBookCoupon(getContext(), UserUtils.getSku(getActivity()) + "", bean);
            // Sets the couponClicked flag on the AppointmentStore singleton, then posts the same
            // CouponBadgeEvent(1) that the logged-out path and the failed coupon fetch post.
            AppointmentStore.getInstance().couponClicked = true;
            WapJumpUtils.jumpToBookShop(getActivity(), UserUtils.getSku(getActivity()) + "", 1, "my_index");
            EventBus.getDefault().post(new CouponBadgeEvent(1));
        } else if (AppResource.Id.ssx_cl_footprint == id) {
            enterType = 3;
            ARouter.getInstance().build("/ssx/user/SSXFootprintActivity")
                    .navigation();
        }

    }

    /**
     * Rebuilds the screen for the current session. Only the logged-out path posts
     * CouponBadgeEvent(1) here; the logged-in path posts its badge events from the coupon request
     * inside showLoggedIn.
     */
    private void refreshUserState() {
        if (LoginSessionHelper.isLogin()) {
            showLoggedIn();
        } else {
            showLoggedOut();
            EventBus.getDefault().post(new CouponBadgeEvent(1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent loginEvent) {
        enterType = 0;
        loadBanner();
        if (1 == loginEvent.getState()) {
            //登录
            showLoggedIn();
            LoginSessionHelper.handleLogin(getContext());
            loadAnswerCount();
        } else if (2 == loginEvent.getState()) {
            //登出
            showLoggedOut();
            LoginSessionHelper.handleLogout(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchSkuEvent(SwitchSkuEvent switchSkuEvent) {
        enterType = 0;
        loadBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCoupon(SendCouponEvent sendCouponEvent) {
        // Only schedules a state refresh for the next resume or tab entry.
        enterType = 0;
    }

    @Override
    public void onResume() {
        Log.d("onResume", "enterType = " + enterType);
        super.onResume();
        // Footprints reload on every resume, logged in or not, using whatever
        // LoginSessionHelper.getUserId() returns.
        loadFootprints();
        // Consumes a pending refresh once. Resetting to -1 keeps a later resume from rebuilding
        // again.
        if (enterType != -1) {
            refreshUserState();
            enterType = -1;
        }
        // Clock-in is shown only when this tab is on screen and a user is logged in.
        if (visibleToUser){
            if (LoginSessionHelper.isLogin()) {
                clockInHelper.show(getFragmentManager());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", "2");
    }

    //未登录
    private void showLoggedOut() {
        // Resets every logged-in element: the coupon card and its new mark are hidden, the counts
        // are set to 0, the default avatar is set and the footprint section is hidden. The plan
        // section stays visible in both states.
        nameText.setVisibility(View.GONE);
        unloginLayout.setVisibility(View.VISIBLE);
        planLayout.setVisibility(View.VISIBLE);
        avatarView.setImageResource(AppResource.DrawableIds.ssx_user_avatar_default);
        couponLayout.setVisibility(View.GONE);
        couponNewIcon.setVisibility(View.GONE);
        couponNewBg.setVisibility(View.GONE);
        videoNumText.setText(0 + "");
        invitationNumText.setText(0 + "");
        subjectNumText.setText(0 + "");
        footprintLayout.setVisibility(View.GONE);
    }

    //已经登录
    private void showLoggedIn() {
        // Shows zero counts first and fills them in as each stream emits. The subject count is not
        // set here; it comes from loadAnswerCount.
        footprintLayout.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        unloginLayout.setVisibility(View.GONE);
        planLayout.setVisibility(View.VISIBLE);
        videoNumText.setText(String.valueOf(0));
        invitationNumText.setText(String.valueOf(0));
        // The invitation count shown is the bean's view count.
        userInfoVM.getInvitation(LoginSessionHelper.getUserId()).subscribe(new ObserverWrapper(new Consumer<InvitationBean>() {
            @Override
            public void accept(InvitationBean invitationBean) throws Exception {
                invitationNumText.setText(String.valueOf(invitationBean.getViewNum()));
            }
        }));
        userInfoVM.getUserInfo().subscribe(new ObserverWrapper(new Consumer<UserInfoEntity>() {

            @Override
            public void accept(UserInfoEntity userInfoEntity) throws Exception {
                nameText.setText(userInfoEntity.getUsername());
                ImageLoader.with(UserCenterFragment.this)
                        .load(ImageUrlUtils.getImageUrl(userInfoEntity.getPicUrl()))
                        .placeholder(AppResource.DrawableIds.ssx_user_avatar_default)
                        .into(avatarView);
            }
        }));
        // The video count is read synchronously, unlike the other counts.
        int i = ShareTextUtils.getInstance().getVideoCount();
        videoNumText.setText(i + "");
        // The coupon card and its new mark start hidden and reappear only when the coupon request
        // succeeds, so a failed request leaves no card on screen.
        couponLayout.setVisibility(View.GONE);
        couponNewIcon.setVisibility(View.GONE);
        couponNewBg.setVisibility(View.GONE);
        userInfoVM.getMaxBookCoupon(LoginSessionHelper.getUserId(), UserUtils.getSku(getActivity()), AppConfig.getInstance().getSkuCode()).subscribe(new ObserverWrapper(new Consumer<MaxBookCouponBean>() {
            @Override
            public void accept(MaxBookCouponBean maxBookCouponBean) throws Exception {
                couponNameText.setText(maxBookCouponBean.name);
                couponDiscountText.setText(maxBookCouponBean.discount);
                couponLayout.setVisibility(View.VISIBLE);
                // The date range is shown as (start-end), with both dates in yyyy.MM.dd form.
                couponDateText.setText("(" + WeekUtils.formatDate(maxBookCouponBean.startDate,
                        "yyyy.MM.dd") + "-" + WeekUtils.formatDate(maxBookCouponBean.endDate,
                        "yyyy.MM.dd") + ")");
                MaxBookCouponBean localMaxBookCouponBean = UserUtils.getMaxBookCoupon(getContext(), UserUtils.getSku(getActivity()) + "");
                // The new mark shows when nothing is stored for this sku, when the stored coupon
                // has a different id, or when the stored coupon is not yet read. The fetched
                // coupon is stored only in the first branch.
                if (localMaxBookCouponBean == null || localMaxBookCouponBean.id != maxBookCouponBean.id || !localMaxBookCouponBean.isUread) {
                    couponNewIcon.setVisibility(View.VISIBLE);
                    couponNewBg.setVisibility(View.VISIBLE);
                    UserUtils.saveMaxBookCoupon(getContext(), UserUtils.getSku(getActivity()) + "",
                            maxBookCouponBean);
                    EventBus.getDefault().post(new CouponBadgeEvent(-1));
                } else {
                    couponNewIcon.setVisibility(View.GONE);
                    couponNewBg.setVisibility(View.GONE);
                }
                // Saved through the session helper on every successful fetch, whichever branch ran
                // above.
                LoginSessionHelper.saveCoupon(getContext(), maxBookCouponBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the card is hidden and the badge event is posted with 1, as in the
                // logged-out path.
                couponLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new CouponBadgeEvent(1));
            }
        }));
    }

    /**
     * A null or empty list and a failed request both show the empty image instead of the grid.
     * Only a non-empty list replaces the adapter data, so the adapter keeps its earlier items
     * while the grid is hidden.
     */
    private void loadFootprints() {

        userInfoVM.getFootprints(LoginSessionHelper.getUserId(), AppConfig.getInstance().getSkuCode()).subscribe(new ObserverWrapper(new Consumer<List<UserTrackVo>>() {

            @Override
            public void accept(List<UserTrackVo> userTrackVos) throws Exception {
                if (userTrackVos == null || userTrackVos.isEmpty()) {
                    footprintRecycler.setVisibility(View.GONE);
                    footprintEmptyView.setVisibility(View.VISIBLE);
                } else {
                    footprintRecycler.setVisibility(View.VISIBLE);
                    footprintEmptyView.setVisibility(View.GONE);
                    footprintAdapter.setData(userTrackVos);
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                footprintRecycler.setVisibility(View.GONE);
                footprintEmptyView.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void initViewModel() {
        // Both view models are scoped to this fragment through ViewModelProviders.of(this), so
        // they survive configuration changes of the same fragment.
        userInfoVM = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
        bannerVM = ViewModelProviders.of(this).get(SSXBannerVM.class);

    }

    @Override
    public void onTabExit(int position) {
        Log.e("on Tab user", "onExit");
        // Marks the tab as hidden so onResume skips the clock-in helper.
        visibleToUser = false;
    }

    @Override
    public void onTabEnter(int position) {
        visibleToUser = true;
        Log.e("on Tab user", "onEnter");
        // Same pending-refresh handling as onResume, so whichever of the two runs first consumes
        // it.
        if (enterType != -1) {
            refreshUserState();
            enterType = -1;
        }
        // For logged-in users, each tab entry shows clock-in and refreshes the answer count.
        if (LoginSessionHelper.isLogin()) {
            //打卡
            clockInHelper.show(getFragmentManager());
            //答题量
            loadAnswerCount();
        }
    }

    @Override
    public void onTabReenter(int position) {
        Log.e("on Tab user", "onReenter");
    }
    /**
     * 答题量
     */
    private void loadAnswerCount() {
        // The user id and VIP token come from AccountUtils, not from LoginSessionHelper as
        // elsewhere in this class.
        final long userId = AccountUtils.getUserId(getContext());
        String vipToken = AccountUtils.getVipToken(getContext(), userId);
        QbankTransferHelper.getUserInfoOnLine(userId, vipToken, new QbankCallback<String>() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String json) {
                // The JSON body is parsed with Gson into UserQbankSubjectInfo, and its
                // doTitleCount is shown as the subject number.
                UserQbankSubjectInfo userQbankSubjectInfo = new Gson().newBuilder().create().fromJson(json,
                        new TypeToken<UserQbankSubjectInfo>() {
                        }.getType());
                subjectNumText.setText(String.valueOf(userQbankSubjectInfo.getDoTitleCount()));
            }
        });
    }
}
