/*
 * Builds the personal-center screen. initView binds the views, sets up a three-column grid of the
 * user's posts and the throttled click handlers, and then either loads the ad banner or hides it,
 * depending on the online config key "personal_center_gift". Each onResume redraws the avatar and
 * name and, when logged in, fetches the user's posts; login events and topic messages arrive
 * through EventBus on the main thread. The banner and post callbacks each set a flag and then call
 * updateLayoutMargins, which adjusts margins once the flags it needs are set. The lifecycle
 * callbacks are forwarded to a SimpleImmersionProxy, which drives initImmersionBar.
 */
package com.evdanix.design.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.common.AdConfig;
import com.evdanix.login.LoginChecker;
import com.evdanix.design.ResourceIds;
import com.evdanix.design.activity.MyPostActivity;
import com.evdanix.design.activity.VideoCollectActivity;
import com.evdanix.design.adapter.MinePostAdapter;
import com.evdanix.design.adapter.MyGridLayoutManager;
import com.evdanix.design.banner.BannerHelper;
import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.design.bean.TopicMessage;
import com.evdanix.design.viewmodel.BangVM;
import com.evdanix.design.viewmodel.BannerVM;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import duia.duiaapp.login.core.helper.LoginManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

/**
 * Implementing SimpleImmersionOwner lets the immersion proxy call back into initImmersionBar and
 * immersionBarEnabled below.
 */
public class MineFragment extends BaseFragment implements SimpleImmersionOwner{

    /**
     * Header row of the post grid; hidden when logged out or when the user has no posts.
     */
    private ConstraintLayout postTitleLayout;
    private RecyclerView recyclerView = null;
    private RelativeLayout cacheLayout = null;
    private RelativeLayout orderLayout = null;
    private RelativeLayout couponLayout = null;

    private RelativeLayout feedbackLayout = null;
    private RelativeLayout favourableLayout = null;
    private RelativeLayout noticeLayout = null;

    private RelativeLayout collectLayout = null;

    private RelativeLayout settingLayout = null;
    /**
     * Created once in initPostList and given the posts list whenever a non-empty load arrives.
     */
    private MinePostAdapter postAdapter = null;

    private LinearLayout mainLayout = null;

    /**
     * Created lazily in loadPosts with ViewModelProviders.of(this), so it is scoped to this
     * fragment and reused across resumes.
     */
    private BangVM bangViewModel = null;
    /**
     * Created lazily in loadBanner the same way as bangViewModel.
     */
    private BannerVM bannerViewModel = null;

    private CircleImageView headImage = null;
    private TextView nameText = null;
    private ImageView enterImage = null;

    private Banner advBanner = null;

    /**
     * Set by a successful post load and reset to false at the end of every updateLayoutMargins
     * call, so it only holds between a load and the next margin update.
     */
    private boolean postsLoaded = false;
    /**
     * Set once the banner question is settled: either the config disables ads in initView, or the
     * ad request succeeds, with or without results. It stays false if the ad request fails.
     */
    private boolean adLoaded = false;

    /**
     * First ad from the last non-empty banner response; while null, updateLayoutMargins treats the
     * page as having no ad.
     */
    private AdvertisingVo advertising = null;
    /**
     * Filled by loadPosts and emptied by updateLayoutMargins, so posts.size() is only meaningful
     * inside the margin update that follows a load.
     */
    private List<PostGeneralBean> posts = new ArrayList<>();

    private RelativeLayout messageLayout = null;

    /**
     * Rebuilt on every non-empty banner response; it drives advBanner with a single-item list.
     */
    private BannerHelper bannerAdapter = null;

    /**
     * Red-dot indicator for new messages: shown by receiveTopicMessage, hidden on logout, on a
     * logged-out refresh and after opening the reply screen.
     */
    private SimpleDraweeView messageImage = null;

    private TextView postMoreText = null;

    /**
     * Created with this fragment as owner; every lifecycle override at the bottom forwards to it.
     */
    private SimpleImmersionProxy immersionDelegate = new SimpleImmersionProxy(this);

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.fragment_mine;
    }

    /**
     * Runs once the layout is inflated; the views must be bound before initPostList and
     * initClickListeners, which dereference them.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        // Paired with the unregister in onDestroy; until then onLogStatusChange and
        // receiveTopicMessage receive events.
        EventBus.getDefault().register(this);

        postTitleLayout = view.findViewById(ResourceIds.ViewIds.mine_post_title_layout);
        recyclerView = view.findViewById(ResourceIds.ViewIds.mine_recycler);
        settingLayout = view.findViewById(ResourceIds.ViewIds.mine_set);
        mainLayout = view.findViewById(ResourceIds.ViewIds.main_layout);
        headImage = view.findViewById(ResourceIds.ViewIds.mine_head);
        nameText = view.findViewById(ResourceIds.ViewIds.mine_name);
        enterImage = view.findViewById(ResourceIds.ViewIds.mine_porfile_enter);
        cacheLayout = view.findViewById(ResourceIds.ViewIds.mine_cache);
        orderLayout = view.findViewById(ResourceIds.ViewIds.mine_order);
        couponLayout = view.findViewById(ResourceIds.ViewIds.mine_coupon);

        feedbackLayout = view.findViewById(ResourceIds.ViewIds.mine_feedback_layout);
        favourableLayout = view.findViewById(ResourceIds.ViewIds.mine_favourable_layout);
        noticeLayout = view.findViewById(ResourceIds.ViewIds.mine_notice_layout);

        advBanner = view.findViewById(ResourceIds.ViewIds.mine_adv);

        messageLayout = view.findViewById(ResourceIds.ViewIds.mine_message_layout);
        messageImage = view.findViewById(ResourceIds.ViewIds.mine_message_image);

        postMoreText = view.findViewById(ResourceIds.ViewIds.mine_post_title_right);

        collectLayout = view.findViewById(ResourceIds.ViewIds.mine_collect);

        initPostList();

        initClickListeners();

        //判断我的页面广告是否开启。是则加载广告，否则隐藏广告位
        String str = OnlineConfigManager.getInstance().getValue(getActivity(), "personal_center_gift");
        // Only the exact, case-sensitive string "true" enables the banner; any other value hides
        // it.
        if (str.equals("true")) {
            loadBanner();
        } else {
            // Marking the ad as settled here lets updateLayoutMargins proceed without waiting on a
            // banner request that will never run.
            adLoaded = true;
            advBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every onResume. Login state comes from LoginManager, and the logged-in branch only
     * sets the avatar and name; the post views are made visible later by loadPosts.
     */
    private void refreshUserInfo() {
        if (LoginManager.getInstance().isLogin()) {
            RequestOptions options = new RequestOptions();
            options.error(ResourceIds.DrawableIds.my_head);
            options.placeholder(ResourceIds.DrawableIds.my_head);
            //加载头像
            Glide.with(this).load(ImageUrlUtils.getImageUrl(LoginManager.getInstance().getHeadPic())).apply(options).into(headImage);
            //设置名字
            nameText.setText(LoginManager.getInstance().getUserName());

        } else {
            // Logged out: shows the default avatar and the welcome string, and hides the post
            // section and the red dot, because no posts are loaded in this state.
            Glide.with(this).load(ResourceIds.DrawableIds.my_head).into(headImage);
            nameText.setText(ResourceIds.StringIds.mine_welcome);

            postTitleLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            messageImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a three-column vertical grid for at most the first few posts;
     * setScrollEnabled(false) is called on the layout manager, so scrolling is left to the
     * enclosing layout.
     */
    private void initPostList() {
        //设置 recycler
        postAdapter = new MinePostAdapter(getActivity());
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(),3,RecyclerView.VERTICAL,false);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Spreads the horizontal gaps so that both inner gaps are equal. Example: item 0 has right
        // 6dp and item 1 has left 3dp, giving 9dp; item 1 has right 3dp and item 2 has left 6dp,
        // also 9dp. The outer edges get 0. Positions other than 0 to 2, including
        // RecyclerView.NO_POSITION (-1), keep zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0){
                    outRect.left = ConvertUtils.dp2px(0.0F);
                    outRect.right = ConvertUtils.dp2px(6.0F);
                } else if (position == 1){
                    outRect.left = ConvertUtils.dp2px(3.0F);
                    outRect.right = ConvertUtils.dp2px(3.0F);
                } else if (position == 2) {
                    outRect.left = ConvertUtils.dp2px(6.0F);
                    outRect.right = ConvertUtils.dp2px(0.0F);
                }
            }
        });
        // The adapter is set last, after the layout manager and the decoration are in place.
        recyclerView.setAdapter(postAdapter);
    }

    /**
     * Every handler except the settings row is wrapped in RxView.clicks(...).throttleFirst(1,
     * SECONDS): the first tap passes and any further taps within that second are dropped, which
     * prevents double-opened screens. The returned subscriptions are not kept.
     */
    private void initClickListeners() {
        //设置头像、箭头、姓名的点击监听
        RxView.clicks(headImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                gotoProfileOrLogin("r_txzc_myregister");
            }
        });

        RxView.clicks(enterImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                gotoProfileOrLogin("r_txzc_myregister");
            }
        });

        RxView.clicks(nameText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                gotoProfileOrLogin("r_wdzcwz_myregister");
            }
        });

        //收藏
        RxView.clicks(collectLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            // Avatar, arrow and name all route through gotoProfileOrLogin; they differ only in the
            // operation tag passed to the login screen.
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(),"personal_center_Collection");

                // This row checks login through LoginChecker, while the rows below use
                // LoginManager and gotoProfileOrLogin uses LoginSessionHelper.
                if (LoginChecker.isLogin()) {
                    Intent intent = new Intent(getContext(), VideoCollectActivity.class);
                    startActivity(intent);
                } else {
                    LoginSessionHelper.toLogin(getContext(),
                            UserUtils.getLoginParam(getContext()),
                            "my_index",
                            "r_wdzcwz_myregister");
                }
            }
        });

        //我的帖子的更多
        RxView.clicks(postMoreText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                // Opens the full post list without a login check, unlike the other user-specific
                // rows.
                MobclickAgent.onEvent(getActivity(), "personal_center_my_post_more");

                Intent intent = new Intent(getActivity(), MyPostActivity.class);
                startActivity(intent);
            }
        });

        //我的缓存点击监听
        RxView.clicks(cacheLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_cache");

                // Logged-out taps on the login-gated rows all open the login screen with source
                // "my_index" and tag "r_wdzcwz_myregister".
                if (LoginManager.getInstance().isLogin()){
                    Intent i = new Intent(getContext(), OfflineCacheActivity.class);
                    getContext().startActivity(i);
                } else {
                    LoginSessionHelper.toLogin(getContext(),
                            UserUtils.getLoginParam(getContext()),
                            "my_index",
                            "r_wdzcwz_myregister");
                }
            }
        });

        //我的订单点击监听
        RxView.clicks(orderLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_order");

                if (LoginManager.getInstance().isLogin()){
                    // wechatService is true only when the online config "xnType" is exactly "3".
                    boolean wechatService = OnlineConfigManager.getInstance().getValue(getActivity(),"xnType").equals("3");
                    // The config value is read on every tap, so a change in the online config
                    // takes effect without recreating the fragment.
                    WapJumpUtils.jumpToBookOrderListSSX(getActivity(), wechatService, AppConfig.getInstance().getOrderListParam());
                }else {
                    LoginSessionHelper.toLogin(getContext(),
                            UserUtils.getLoginParam(getContext()),
                            "my_index",
                            "r_wdzcwz_myregister");
                }
            }
        });

        //我的优惠券点击监听
        RxView.clicks(couponLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_coupon");

                if (LoginManager.getInstance().isLogin()){
                    // openBookPay runs only for logged-in users; it needs the device id from the
                    // pay callback as well.
                    openBookPay(getActivity());
                }else {
                    LoginSessionHelper.toLogin(getContext(),
                            UserUtils.getLoginParam(getContext()),
                            "my_index",
                            "r_wdzcwz_myregister");
                }
            }
        });

        //我的消息点击监听
        RxView.clicks(messageLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_my_message");
                // An extra analytics event is recorded when the red dot was showing at the moment
                // of the tap.
                if (messageImage.getVisibility() == View.VISIBLE) {
                    MobclickAgent.onEvent(getActivity(), "personal_center_my_message_new_message");
                }
                if (LoginManager.getInstance().isLogin()){
                    Intent i = new Intent(getActivity(), MyReplyActivity.class);
                    getActivity().startActivity(i);

                    // The dot is cleared only after the reply screen is launched; a logged-out tap
                    // leaves it visible.
                    messageImage.setVisibility(View.GONE);
                }else {
                    LoginSessionHelper.toLogin(getContext(),
                            UserUtils.getLoginParam(getContext()),
                            "my_index",
                            "r_wdzcwz_myregister");
                }
            }
        });

        //重要通知点击监听
        RxView.clicks(noticeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_important_notice");
                // Opens the notices screen for every tap, with no login or network check.
                getActivity().startActivity(new Intent(getActivity(), AdNotifyActivity.class));
            }
        });

        //意见反馈点击监听
        RxView.clicks(feedbackLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_feedback");
                // Feedback opens only when NetworkUtils reports a connection; otherwise a short
                // toast asks the user to check the network and retry.
                if (NetworkUtils.isConnected(getActivity())) FeedbackHelper.getInstance().openFeedback(getActivity(), false);
                else Toast.makeText(getActivity(), "请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

        //商店好评点击监听
        RxView.clicks(favourableLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                MobclickAgent.onEvent(getActivity(), "personal_center_store_reviews");

                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent i = new Intent("android.intent.action.VIEW", uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //设置监听
        settingLayout.setOnClickListener(new View.OnClickListener() {
            // Plain OnClickListener without throttling, so quick repeated taps can each trigger
            // navigation.
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_center_set_up");
                // Navigates by ARouter path string; the path must match the route registered for
                // the settings activity.
                ARouter.getInstance().build("/ssx/user/SSXSettingActivity").navigation();
            }
        });
    }

    /**
     * Shared by the avatar, arrow and name handlers: logged in, it logs an event and opens the
     * profile; logged out, it opens login with the caller's operation tag.
     */
    private void gotoProfileOrLogin(String userOperationType) {
        if (LoginSessionHelper.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), "personal_center_personal_information");
            LoginSessionHelper.openPersonalInfo(getActivity());
        } else {
            LoginSessionHelper.toLogin(getContext(),
                    UserUtils.getLoginParam(getContext()),
                    "my_index",
                    userOperationType);
        }
    }

    /**
     * Requests ads with the arguments (AdConfig.getAdSource(), 0, 13) and shows at most one of
     * them.
     */
    private void loadBanner() {
        if (bannerViewModel == null) bannerViewModel = ViewModelProviders.of(this).get(BannerVM.class);

        bannerViewModel
                .getAdvertising(AdConfig.getAdSource(), 0, 13)
                .subscribe(new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> advertisingList) throws Exception {
                        // Null or empty result: the banner is hidden and advertising keeps its
                        // previous value, which is null unless an earlier load set it.
                        if (advertisingList == null || advertisingList.size() == 0) {
                            advBanner.setVisibility(View.GONE);
                        } else {
                            // Only the first ad is used, both for the layout decision and for the
                            // banner itself.
                            advertising = advertisingList.get(0);

                            advBanner.setVisibility(View.VISIBLE);
                            bannerAdapter = new BannerHelper(getActivity(), advBanner, ConvertUtils.dp2px(5.0F), ResourceIds.DrawableIds.placeholder_16_9);
                            List<AdvertisingVo> list = new ArrayList<>();
                            AdvertisingVo vo = advertisingList.get(0);
                            // setMobclickType(1) is applied to that ad before it is handed to the
                            // banner helper.
                            vo.setMobclickType(1);
                            list.add(vo);
                            bannerAdapter.startBanner(list);
                        }

                        // The flag is set on success whether or not an ad was found, and then the
                        // margins are recomputed. The error consumer does nothing, so after a
                        // failure adLoaded stays false.
                        adLoaded = true;
                        updateLayoutMargins();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 加载失败时不做处理
                    }
                })
        .isDisposed();
    }

    /**
     * Requested on every resume while logged in, with the current user id as both of the first two
     * arguments and 0L and 3 after them; the 3 matches the grid's span count.
     */
    private void loadPosts() {
        if (bangViewModel == null) bangViewModel = ViewModelProviders.of(this).get(BangVM.class);
        bangViewModel
                .getUserPosts(
                        LoginManager.getInstance().getUserId(),
                        LoginManager.getInstance().getUserId(),
                        0L,
                        3,
                        AppConfig.getInstance().getPostListParam()
                )
                .subscribe(new ObserverWrapper<List<PostGeneralBean>>(new Consumer<List<PostGeneralBean>>() {
                    @Override
                    public void accept(List<PostGeneralBean> postList) throws Exception {
                        // The flag is set before the margin update so that updateLayoutMargins
                        // sees this load.
                        postsLoaded = true;

                        // An empty or null result hides the header and the grid; a non-empty one
                        // is appended to posts and given to the adapter.
                        if (postList == null || postList.size() == 0) {
                            postTitleLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            posts.addAll(postList);
                            postTitleLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            postAdapter.setPosts(posts);
                        }
                        // Errors are swallowed by the second consumer: postsLoaded stays false and
                        // the section keeps its current visibility.
                        updateLayoutMargins();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 加载失败时不做处理
                    }
                }));
    }

    /**
     * Delivered on the main thread, so views can be touched directly. Only states 1 and 2 are
     * handled; any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogStatusChange(LoginEvent loginEvent) {
        // 1: 登录, 2: 退出登录
        if (loginEvent.getState() == 1) {
            RequestOptions options = new RequestOptions();
            options.error(ResourceIds.DrawableIds.my_head);
            options.placeholder(ResourceIds.DrawableIds.my_head);
            //加载头像
            Glide.with(this).load(ImageUrlUtils.getImageUrl(LoginManager.getInstance().getHeadPic())).apply(options).into(headImage);
            //设置名字
            nameText.setText(LoginManager.getInstance().getUserName());

        } else if (loginEvent.getState() == 2) {
            Glide.with(this).load(ResourceIds.DrawableIds.my_head).into(headImage);
            nameText.setText(ResourceIds.StringIds.mine_welcome);

            postTitleLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            messageImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only a title exactly equal to "newMessage" shows the dot; other topic messages are ignored.
     * A null title would throw here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTopicMessage(TopicMessage topicMessage) {
        if (topicMessage.getTitle().equals("newMessage")) {
            messageImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every return to the screen, so the header reflects login or logout done in other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshUserInfo();

        // Posts are fetched only when logged in; logged-out users never trigger loadPosts, and
        // refreshUserInfo has already hidden the section.
        if (LoginManager.getInstance().isLogin()) {
            loadPosts();
        }
    }

    /**
     * Unregisters from EventBus so events stop reaching this fragment after it is destroyed, then
     * lets the immersion proxy release its state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        immersionDelegate.onDestroy();
    }

    /**
     * 购买书,跳转支付
     */
    private void openBookPay(Context context) {
        // 设置跳转到书支付的标志
        PayCreater.getInstance().setBookPay(true);
        // setBookPay(true) on the PayCreater singleton is set before this point, even when the
        // permission check below prevents the launch.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // The URL is built from the fixed type "67", the app type and the user info supplied by
        // the pay callback; the same "67" goes into the intent as urlType.
        String currUrl = WapJumpUtils.getWapUrl("67", wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the method accepts any Context, not only an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", currUrl);
        intent.putExtra("urlType", "67");
        intent.putExtra("scene", "");

        // The pay page opens only when the device id from the callback passes
        // CommonUtils.checkString; otherwise a toast asks the user to grant the phone-state
        // permission.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据登录状态、有无帖子和广告，调整广告位与消息栏的边距。
     */
    private void updateLayoutMargins() {
        // Logged out: posts are never loaded, so only the ad flag is checked. When logged in, both
        // flags must be set at the moment of the call, so only the callback that finds the other
        // flag already set applies the margins.
        if (!LoginManager.getInstance().isLogin()) { //未登陆，不加载帖子。
            // With an ad, the banner gets 15dp left and right and 25dp top, and the message row
            // gets 10dp top. Without an ad, only the message row changes.
            if (adLoaded) {
                //有广告
                if (advertising != null) {
                    // The cast to LinearLayout.LayoutParams assumes that advBanner and
                    // messageLayout sit directly in a LinearLayout; any other parent makes the
                    // cast throw.
                    MarginLayoutParams advBannerLP = (LinearLayout.LayoutParams) advBanner.getLayoutParams();
                    advBannerLP.setMargins(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(25.0F), DensityUtils.dp2px(15.0F), 0);
                    advBanner.setLayoutParams(advBannerLP);

                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                } else {
                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                }
            }
        } else if (postsLoaded && adLoaded) { //login
            //没有帖子。
            if (posts.size() == 0) {
                //没有广告
                if (advertising == null) {
                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                } else {//有广告
                    // Despite the variable name, these first params belong to advBanner; the
                    // variable is then reused for messageLayout's params.
                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) advBanner.getLayoutParams();
                    messageLayoutLP.setMargins(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(25.0F), DensityUtils.dp2px(15.0F), 0);
                    advBanner.setLayoutParams(messageLayoutLP);

                    messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                }
            } else {
                //没有广告
                if (advertising == null) {
                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                } else { //有广告
                    // Both post branches set the same values, so with the current code the number
                    // of posts does not change the margins: banner 15/25/15/0 dp when an ad
                    // exists, message row top 10dp in every case.
                    MarginLayoutParams messageLayoutLP = (LinearLayout.LayoutParams) advBanner.getLayoutParams();
                    messageLayoutLP.setMargins(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(25.0F), DensityUtils.dp2px(15.0F), 0);
                    advBanner.setLayoutParams(messageLayoutLP);

                    messageLayoutLP = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
                    messageLayoutLP.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                    messageLayout.setLayoutParams(messageLayoutLP);
                }
            }
        }
        // Runs after every call, whichever branch ran: the post list is emptied and postsLoaded is
        // reset, so a later call needs a fresh loadPosts before the logged-in branch runs again.
        posts.clear();
        postsLoaded = false;
    }

    /**
     * Status and navigation bars are made transparent with dark icons over the home background
     * color, without fitting system windows or going full screen.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true, 1.0f)
                .statusBarColor(ResourceIds.ColorIds.design_home_bg_color)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
    }

    /**
     * Returning true lets the proxy apply initImmersionBar; false would leave the bars unstyled
     * for this fragment.
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * This and the overrides below forward each lifecycle change to the proxy, which decides when
     * to re-apply the bar styling as the fragment becomes visible or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        immersionDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigurationChanged(newConfig);
    }
}
