/*
 * Static helpers for the short-video screen: a rotate animation, like and video icon transitions,
 * a two-circle burst on DuiaFlowAnimView, and sharing a speak entry to WeChat. The burst disables
 * the tapped ImageView, animates the view's two progress properties together and re-enables the
 * ImageView when the set ends. Sharing reads its text and host from online config with built-in
 * fallbacks and picks an image by priority. The share URL comes from ExportConfigManager. Its
 * callback completes task 4 and, only when no comment id is given, reports the share through the
 * presenter, completes the task again after 3 seconds on a background thread and rewrites the
 * Moments title and text. The two static interpolators are the only state kept between calls.
 */
package com.evdanix.wulivideo.core.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.SelfShareBuilder;
import com.evdanix.library.share.selfshare.ShareCallback;
import com.evdanix.library.share.selfshare.ShareConstants;
import com.evdanix.library.share.selfshare.ShareModeItem;
import com.evdanix.login.LoginChecker;
import com.evdanix.onlineconfig.core.OnlineConfigAgent;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.utils.StringUtils;
import com.evdanix.wulivideo.core.view.DuiaFlowAnimView;
import com.evdanix.wulivideo.entity.TSpeakEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.ui.tspeak.presenter.PraisePresenter;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.res.R;

public class AnimShareHelper {

    /**
     * Neither interpolator holds per-animation state, so one instance of each serves every
     * playFlowAnimation call.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Any orientation other than portrait returns false, including landscape and undefined.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Replaces whatever interpolator the resource defines with a linear one, so the rotation turns
     * at a constant speed; DisplayUtils.loadRotateAnimation does the same.
     */
    public static Animation loadRotateAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_video_rotate);
        LinearInterpolator li = new LinearInterpolator();
        animation.setInterpolator(li);
        return animation;
    }


    /**
     * Layer 0 is the unselected like icon and layer 1 the selected one; startTransition(100) is
     * called before returning, so the drawable fades to the selected icon over 100 ms once it is
     * shown.
     */
    public static TransitionDrawable createLikeTransition(Context context) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = context.getResources().getDrawable(R.drawable.tp_mark_nol_like);
        drawables[1] = context.getResources().getDrawable(R.drawable.tp_mark_sel_like);
        TransitionDrawable drawable = new TransitionDrawable(drawables);
        drawable.startTransition(100);
        return drawable;
    }

    /**
     * Same two-layer fade as createLikeTransition, from the unselected video icon to the selected
     * one.
     */
    public static TransitionDrawable createVideoTransition(Context context) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = context.getResources().getDrawable(R.drawable.tp_mark_nol_video);
        drawables[1] = context.getResources().getDrawable(R.drawable.tp_mark_sel_video);
        TransitionDrawable drawable = new TransitionDrawable(drawables);
        drawable.startTransition(100);
        return drawable;
    }


    /**
     * The view stays disabled until the set ends, so repeated taps cannot restart the burst
     * midway. Both progresses are reset to 0 first, so a run that ended at 1 does not flash a full
     * circle. The outer fill grows for 300 ms while the clearing circle grows for 450 ms. At 300
     * ms the fill is full and the hole is smaller, leaving a ring, and at 450 ms the hole matches
     * the fill and nothing is left.
     */
    public static void playFlowAnimation(final ImageView imageView, final DuiaFlowAnimView flowView) {
        imageView.setEnabled(false);
        flowView.setInnerCircleRadiusProgress(0);
        flowView.setOuterCircleRadiusProgress(0);

        AnimatorSet animSet = new AnimatorSet();
        // The property names are resolved by reflection to setOuterCircleRadiusProgress and
        // setInnerCircleRadiusProgress, so renaming either setter silently stops the animation.
        ObjectAnimator outerAnim = ObjectAnimator.ofFloat(flowView, "outerCircleRadiusProgress", 0f, 1f);
        outerAnim.setDuration(300);
        outerAnim.setStartDelay(0);
        outerAnim.setInterpolator(decelerateInterpolator);

        ObjectAnimator innerAnim = ObjectAnimator.ofFloat(flowView, "innerCircleRadiusProgress", 0f, 1f);
        innerAnim.setDuration(450);
        innerAnim.setStartDelay(0);
        innerAnim.setInterpolator(accelerateDecelerateInterpolator);

        animSet.playTogether(outerAnim, innerAnim);

        // AnimatorSet also calls onAnimationEnd after a cancel, so the view is re-enabled whether
        // the burst finishes or is cancelled.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setEnabled(true);
            }


        });
        animSet.start();
    }

    /**
     * 分享口语
     * @param entity
     */
    public static void shareSpeak(Context context, final TSpeakEntity entity, final String commentId , final PraisePresenter presenter) {
        // When StringUtils.isNotEmpty rejects the configured value, the built-in share text below
        // is used instead.
        String txt = OnlineConfigAgent.getInstance().getConfigParams(context.getApplicationContext(), "smallvideo_v458_share_content");
        if(!StringUtils.isNotEmpty(txt)) {
            txt = "颜值高的示例老师有话对你说，快来看看吧！";
        }

        String defaultHttpHost = "https://share.example/";
        // Same fallback rule as the text: a rejected config value means the default host is used.
        String httpHost = OnlineConfigAgent.getInstance().getConfigParams(context.getApplicationContext(), "smallvideo_v458_share_host");
        if(!StringUtils.isNotEmpty(httpHost)) {
            httpHost = defaultHttpHost;
        }

        // txt is reassigned above, so it is not effectively final; this final copy lets the
        // anonymous callback read it.
        final String shareContent = txt;

        // Only two share targets are offered: WeChat friends and WeChat Moments.
        List<ShareModeItem> sharemodewx = new ArrayList<>();
        sharemodewx.add(new ShareModeItem("微信好友", ShareConstants.WECHAT_FRIENDS, Wechat.NAME, null));
        sharemodewx.add(new ShareModeItem("朋友圈", ShareConstants.WECHAT_MOMENTS, WechatMoments.NAME, null));
        // The image is chosen in priority order: share image, then line-two image, then line-one
        // image, then the default URL resource. For example, with an empty share image and a
        // line-two image of "b.jpg", "b.jpg" is used.
        String imgurl = TextUtils.isEmpty(entity.getShareImage())
                ?(TextUtils.isEmpty(entity.getLineTwoImage())
                    ?(TextUtils.isEmpty(entity.getLineOneImage()) ? context.getString(R.string.tspeak_share_picurl) :entity.getLineOneImage())
                    :entity.getLineTwoImage()):entity.getShareImage();

        ShareHelper.share(
                context,
                new SelfShareBuilder()
                        .setTitle(entity.getContent())
                        .setText(txt)
                        .setImageUrl(imgurl)
                        .setUrl(ExportConfigManager.getInstance().buildShareUrl(httpHost, entity.getId(), commentId))
                        .setShareModes(sharemodewx)
                        .setLogo(R.drawable.tc_ic_launcher)
                        .setShareCallback(new ShareCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams sp) {
                                // Runs on every share, with or without a comment id.
                                ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);

                                // 有评论id时不回发
                                if(!TextUtils.isEmpty(commentId)) {
                                    // Returning here also skips the presenter report, the delayed
                                    // task call and the Moments text override below.
                                    return;
                                }

                                // Reports the share for this entity with the configured SKU id and
                                // 0 as the third argument.
                                presenter.share(
                                        entity.getId(),
                                        ExportConfigManager.getInstance().getSkuId(),
                                        0
                                );
                                // Repeats the task completion 3 seconds later off the calling
                                // thread; the catch block makes the same call, so an interrupt
                                // only shortens the wait.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            //延迟3秒后再次完成任务
                                            Thread.sleep(1000 * 3);
                                            ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);
                                        }
                                    }
                                }.start();

                                // For Moments, both title and text are replaced with the share
                                // text instead of the entity content set on the builder.
                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)){
                                    sp.setTitle(shareContent);
                                    sp.setText(shareContent);
                                }

                            }
                        })
        );


    }

}
