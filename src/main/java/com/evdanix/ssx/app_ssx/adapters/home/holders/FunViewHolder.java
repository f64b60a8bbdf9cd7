/*
 * Drives the home function grid. The constructor looks up every icon and text view once and,
 * depending on the configured SKU id, relabels icons and rewrites constraints. bind fills texts
 * and visibility from a FunCenterBean and sets every click listener, so each listener captures the
 * latest bean and Context. Several clicks read and then clear static pending-jump flags on
 * AppointmentStore, so a pending live or video jump is used up by the first matching click.
 * SKU-based choices are made in both places and must agree: the constructor decides what an icon
 * shows, and bind decides where it leads.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.mock.MockHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.specialarea.view.activity.RecordsActivity;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.navigation.LiveNavigator;
import com.evdanix.ssx.app_ssx.adapters.home.IconView;
import com.evdanix.ssx.app_ssx.adapters.home.ShineView;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class FunViewHolder extends AbsHolder<FunCenterBean> {

    /**
     * Grid entries are IconView widgets, whose setIcon and setText are used to relabel slots per
     * SKU id or per bean.
     */
    private IconView goodsIcon, videoListIcon, booksIcon, qbankIcon, forumIcon,
            specialIcon, mockIcon, estimateIcon;
    private TextView learnedDaysText, testDateText;
    private ShineView paidShineView;
    private View dividerView;
    /**
     * A single instance, created in the constructor, that bind uses as the fallback action for the
     * forum and estimate slots when the bean has no forum.
     */
    private PlanningClickListener planningListener;
    private ImageView liveStateImage;

    public FunViewHolder(View view) {
        super(view);
        goodsIcon = view.findViewById(AppResource.Id.ssx_tv_home_goods_class);
        videoListIcon = view.findViewById(AppResource.Id.ssx_tv_home_video_list);
        booksIcon = view.findViewById(AppResource.Id.ssx_tv_home_books);
        qbankIcon = view.findViewById(AppResource.Id.ssx_tv_home_qbank);
        forumIcon = view.findViewById(AppResource.Id.ssx_tv_home_forum);
        specialIcon = view.findViewById(AppResource.Id.ssx_tv_home_special);
        mockIcon = view.findViewById(AppResource.Id.ssx_tv_home_mock);
        estimateIcon = view.findViewById(AppResource.Id.ssx_tv_home_pinggu);
        testDateText = view.findViewById(AppResource.Id.tv_fun_item_test_date);
        paidShineView = view.findViewById(AppResource.Id.sv_item_paid);
        dividerView = view.findViewById(AppResource.Id.v_home_fun_divider);
        learnedDaysText = view.findViewById(AppResource.Id.ssx_tv_learned_days);
        learnedDaysText = view.findViewById(AppResource.Id.ssx_tv_learned_days);
        liveStateImage = view.findViewById(AppResource.Id.ssx_home_fun_iv_live_state);

        planningListener = new PlanningClickListener();

        // The special icon's route does not depend on the bean, so it is wired once here rather
        // than on every bind.
        specialIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ssx/course/TopicCourseActivity").navigation();
            }
        });

        // For SKU id 12 the question-bank slot is shown as the inspiration entry. The qbank
        // listener in bind checks the same id and routes to the inspiration screen.
        if (12 == AppConfig.getInstance().getSkuId()) {
            qbankIcon.setIcon(AppResource.DrawableRes.ssx_fun_inspiration);
            qbankIcon.setText("灵感");
        }

        // For SKU ids 35 and 49 the forum icon is moved between the video-list icon and the
        // question-bank icon, and the question-bank icon is pinned to its parent's right edge.
        // UNSET clears the opposing side constraint so each side keeps a single anchor.
        if (35 == AppConfig.getInstance().getSkuId() || 49 == AppConfig.getInstance().getSkuId())
        {
            ConstraintLayout.LayoutParams forumLayout =
                    (ConstraintLayout.LayoutParams) forumIcon.getLayoutParams();
            ConstraintLayout.LayoutParams qbLayout =
                    (ConstraintLayout.LayoutParams) qbankIcon.getLayoutParams();
            ConstraintLayout.LayoutParams video_listLayout =
                    (ConstraintLayout.LayoutParams) videoListIcon.getLayoutParams();
            forumLayout.leftToRight = videoListIcon.getId();
            forumLayout.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            forumLayout.rightToLeft = qbankIcon.getId();

            qbLayout.leftToRight = forumIcon.getId();
            qbLayout.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            qbLayout.rightToRight = ((ConstraintLayout) qbankIcon.getParent()).getId();

            video_listLayout.rightToLeft = forumIcon.getId();

            // Setting the edited params back on each view requests a new layout, so the changed
            // constraints take effect.
            videoListIcon.setLayoutParams(video_listLayout);
            qbankIcon.setLayoutParams(qbLayout);
            forumIcon.setLayoutParams(forumLayout);

            // The forum and estimate slots are relabeled here. For these ids, bind gives the forum
            // slot a mini-program action, and gives the estimate slot a forum action only for id
            // 35.
            forumIcon.setText("背单词");
            forumIcon.setIcon(AppResource.DrawableRes.ssx_fun_letter);

            estimateIcon.setIcon(AppResource.DrawableRes.ssx_fun_forum);
            estimateIcon.setText("论坛");
        }
    }

    @Override
    public void bind(final Context context, final FunCenterBean bean) {
        // A new AnimatorSet is inflated and started on the live-state image every time the holder
        // is bound.
        AnimatorSet animation =
                (AnimatorSet) AnimatorInflater.loadAnimator(context, AppResource.AnimatorRes.ani_ssx_home_living_shaking_zoom);
        animation.setTarget(liveStateImage);
        animation.start();
        // State 1 selects the living image; a null entrance or any other state falls back to the
        // hot image.
        if (bean.getLiveCourseEntrance() != null && 1 == bean.getLiveCourseEntrance().getStates())
        {
            //living
            liveStateImage.setImageResource(AppResource.DrawableRes.ssx_home_fun_ic_live_living);
        }else {
            liveStateImage.setImageResource(AppResource.DrawableRes.ssx_home_fun_ic_live_hot);

        }
        // Listeners are set in bind rather than the constructor because they capture this bean and
        // context. Rebinding a recycled holder replaces them.
        goodsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live jump happens only when an entrance exists and the static
                // pendingLiveJump flag is set. State 1 opens the living screen, state 2 opens the
                // live course, and any other state opens nothing.
                if (bean.getLiveCourseEntrance() != null
                        && AppointmentStore.pendingLiveJump)
                {
                    switch (bean.getLiveCourseEntrance().getStates()) {
                        case 1:
                            //living
                            LiveNavigator.openLiving(goodsIcon.getContext(), bean.getLiveCourseEntrance());
                            break;
                        case 2:
                            LiveNavigator.openLiveCourse(context, bean.getLiveCourseEntrance());
                            break;
                    }
                    // The flag is cleared whenever an entrance exists, even if the state matched
                    // neither case, so the pending jump is consumed by this click.
                    AppointmentStore.pendingLiveJump = false;
                }
                // Whether or not a live screen was opened, a TabSwitchEvent for tab 1 is posted on
                // the default EventBus 200 ms later through the view's message queue.
                goodsIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new TabSwitchEvent(1));
                    }
                }, 200);
            }
        });
        videoListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video list activity is started first. Only then, if courses exist and a
                // video jump is pending, is the video started and the flag cleared.
                context.startActivity(new Intent(context, VideoListActivity.class));
                if (bean.getVideoCourses() != null
                        && AppointmentStore.pendingVideoJump)
                {
                    LoginSessionHelper.playVideo(context, bean.getVideoCourses());
                    AppointmentStore.pendingVideoJump = false;
                }
            }
        });
        // A positive day count shows a styled countdown; a negative count and zero each show a
        // fixed sentence instead.
        if (bean.getDate2Exam() > 0) {
            // Locale.CHINA fixes how %1$d formats the number, whatever the device locale.
            String prefix = String.format(Locale.CHINA, "距离考试还有 %1$d 天", bean.getDate2Exam());
            SpannableStringBuilder style = new SpannableStringBuilder(prefix);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(15.0F));
            // The spans run from the first space up to the last one, which covers the number. For
            // 30 days the spaces sit at indexes 6 and 9, so [6, 9) covers " 30" and gets the dark
            // colour and the 15dp size.
            style.setSpan(new ForegroundColorSpan(0xFF333333), prefix.indexOf(" "), prefix.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(absoluteSizeSpan, prefix.indexOf(" "), prefix.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            testDateText.setText(style);
        } else if (bean.getDate2Exam() < 0) {
            testDateText.setText("考试时间统计中");
        } else {
            testDateText.setText("今天考试，祝你逢考必过！");
        }
        // Logged-in users see a styled sign-day count that opens either the special area or the
        // records page. Everyone else sees a prompt that opens login.
        if (LoginSessionHelper.isLoggedIn())
        {
            String prefix = String.format(Locale.CHINA, "坚持学习 %1$d 天", bean.getSignDays());
            SpannableStringBuilder style = new SpannableStringBuilder(prefix);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(15.0F));
            // Same span rule as the countdown: with 5 sign days the spaces sit at 4 and 6, so [4,
            // 6) is styled.
            style.setSpan(new ForegroundColorSpan(0xFF333333), prefix.indexOf(" "), prefix.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(absoluteSizeSpan, prefix.indexOf(" "), prefix.lastIndexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            learnedDaysText.setText(style);
            learnedDaysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isOpenedSpecial()) {
                        ARouter.getInstance().build("/ssx/user/SpecialAreaActivity").navigation();
                    }else {
                        RecordsActivity.start(context, false);
                    }
                }
            });
        }else {
            learnedDaysText.setText("同步我的学习记录");
            learnedDaysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is opened with the stored SKU id and the same home-page source tags
                    // that the mock and estimate entries use.
                    LoginSessionHelper.toLogin(learnedDaysText.getContext(), UserUtils.getSkuId(learnedDaysText.getContext()),  "home_page", "r_syzcwz_homeregister");
                }
            });
        }
        // Null or empty records hide both the shine view and its divider. Otherwise the records
        // are loaded into the view before it and the divider are shown.
        if (bean.getRecords() == null || bean.getRecords().size() <= 0) {
            paidShineView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }else {
            paidShineView.setUpData(bean.getRecords());
            paidShineView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // This listener is set on every bind whatever the visibility. Thematic and system records
        // open the goods detail page, book records open the book detail page, and any other type
        // is ignored.
        paidShineView.setOnItemClickedListener(new ShineView.OnItemClickedListener() {
            @Override
            public void onItemClicked(View view, CommodityBuyRecordBean record) {
                switch (record.getType()) {
                    case "thematic":
                    case "system":
                        WapJumpUtils.jumpToGoodsDetail(context, String.valueOf(record.getComId()), "home_page");
                        break;
                    case "book":
                        WapJumpUtils.jumpToBookDetail(context, String.valueOf(record.getComId()), "home_page");
                        break;
                    default:
                        break;
                }
            }
        });
        // Both branches set the icon, the text and the listener, so a recycled holder never keeps
        // the other state's look or action.
        if (bean.isOpenedSpecial()) {
            booksIcon.setIcon(AppResource.DrawableRes.ssx_ic_home_nav_fun_vip);
            booksIcon.setText(context.getString(AppResource.StringIds.ssx_vip));
            booksIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SpecialAreaActivity.class));
                }
            });
        }else {
            booksIcon.setText(context.getString(AppResource.StringIds.ssx_mall));
            booksIcon.setIcon(AppResource.DrawableRes.ssx_ic_home_nav_fun_mall);
            booksIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks a pending return from the book shop on the shared AppointmentStore
                    // instance before the shop is opened with the SKU id as a string.
                    AppointmentStore.getInstance().bookBackPending = true;
                    WapJumpUtils.jumpToBookShop(context, String.valueOf(UserUtils.getSkuId(context)), "other");
                }
            });
        }
        qbankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the constructor: for SKU 12 this slot shows inspiration, so it routes
                // there. Other ids record an analytics event and open the question-bank home.
                if (12 == AppConfig.getInstance().getSkuId())
                {
                    ARouter.getInstance().build("/ssx/inspiration/InspirationActivity").navigation();
                }else {
                    MobclickAgent.onEvent(qbankIcon.getContext(), "sytiku");
                    QbankTransferHelper.toHomePage();
                }
            }
        });
        // For ids other than 35 and 49 the forum slot keeps its forum role: a bean with a forum
        // opens ForumHomeActivity, and otherwise the shared planning listener runs. For 35 and 49
        // the slot was relabeled in the constructor and opens a mini-program page instead.
        if (35 != AppConfig.getInstance().getSkuId() && 49 != AppConfig.getInstance().getSkuId())
        {
            if (bean.isHasForum()){
                forumIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(forumIcon.getContext(), "syluntan");
                        forumIcon.getContext().startActivity(new Intent(forumIcon.getContext(), ForumHomeActivity.class));
                    }
                });
            }else {
                forumIcon.setOnClickListener(planningListener);
            }
        }else {
            forumIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniProgramLauncher.open(context,
                            "YOUR_MINI_PROGRAM_ID",
                            "pages/index/classify?type=14"
                    );
                }
            });
        }
        // Mock entry. For logged-in users with a mock config, mode 0 starts through startMock when
        // mock is 1 and mockLimit is 0, through startMockWithLimit when mock is 1 and the limit is
        // anything else, and through startMockWithoutConfig when mock is not 1. A null config does
        // nothing, and logged-out users go to login.
        mockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSessionHelper.isLoggedIn()) {
                    if (bean.getMockConfig() != null) {
                        if (bean.getMockConfig().getMock() == 1) {
                            if (bean.getMockConfig().getMockLimit() == 0) {
                                MockHelper.getInstance().startMock(
                                        context,
                                        0,
                                        UserUtils.getSkuId(context)
                                );
                            }else {
                                MockHelper.getInstance().startMockWithLimit(
                                        context,
                                        0,
                                        UserUtils.getSkuId(context)
                                );
                            }
                        }else {
                            MockHelper.getInstance().startMockWithoutConfig(
                                    context,
                                    0,
                                    UserUtils.getSkuId(context)
                            );
                        }
                    }
                }else {
                    LoginSessionHelper.toLogin(context, UserUtils.getSkuId(context), "home_page", "r_syzcwz_homeregister");
                }
            }
        });
        // Only SKU id 35 turns the estimate slot into a forum entry here, choosing between
        // ForumHomeActivity and the planning listener by the bean's forum flag. Every other id
        // uses the estimate flow below.
        if (35 == AppConfig.getInstance().getSkuId())
        {
            if (bean.isHasForum())
            {
                estimateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(forumIcon.getContext(), "syluntan");
                        forumIcon.getContext().startActivity(new Intent(forumIcon.getContext(), ForumHomeActivity.class));
                    }
                });
            }else {
                estimateIcon.setOnClickListener(planningListener);
            }
        }else {
            // The estimate flow mirrors the mock flow but uses mode 1 and the config's estimate
            // flag instead of mock, with the same mockLimit check and login fallback.
            estimateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSessionHelper.isLoggedIn())
                    {
                        if (bean.getMockConfig() != null)
                        {
                            if (bean.getMockConfig().getEstimate() == 1) {
                                if (bean.getMockConfig().getMockLimit() == 0) {
                                    MockHelper.getInstance().startMock(
                                            context,
                                            1,
                                            UserUtils.getSkuId(context)
                                    );
                                }else {
                                    MockHelper.getInstance().startMockWithLimit(
                                            context,
                                            1,
                                            UserUtils.getSkuId(context)
                                    );
                                }
                            }else {
                                MockHelper.getInstance().startMockWithoutConfig(
                                        context,
                                        1,
                                        UserUtils.getSkuId(context)
                                );
                            }
                        }
                    }else {
                        LoginSessionHelper.toLogin(context, UserUtils.getSkuId(context), "home_page", "r_syzcwz_homeregister");
                    }
                }
            });
        }
    }

    /**
     * Has no state, so the single instance created in the constructor can serve several icons
     * across binds.
     */
    class PlanningClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ARouter.getInstance().build("/ssx/home/planning/PlanningActivity").navigation();
        }
    }
}
