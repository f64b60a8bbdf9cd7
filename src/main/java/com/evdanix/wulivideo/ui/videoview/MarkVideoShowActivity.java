/*
 * Plays one short video full-screen and offers like, collect, share and comment actions, plus a
 * portrait and landscape switch. A TSpeakEntity from the intent drives everything: bindViews reads
 * it and starts playback, adjustVideoLayout sizes the player from its declared dimensions, and
 * refreshActionStates copies its like and collect states into likeStatus and markStatus. Like and
 * collect taps send the opposite state through PraisePresenter. The TSpeakItemListener callbacks
 * then update the counters and flip the local state, so the state fields change only when a
 * callback arrives. Comments open in RemarkBottomSheetDialogFragment, whose listeners keep the
 * comment counter in sync.
 */
package com.evdanix.wulivideo.ui.videoview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.video.utils.ShareTextUtils;
import com.evdanix.wulivideo.core.constants.ShortVideoState;
import com.evdanix.wulivideo.core.manager.AnimShareHelper;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.evdanix.wulivideo.core.view.DuiaFlowAnimView;
import com.evdanix.wulivideo.core.view.MarkShortVideoView;
import com.evdanix.wulivideo.dialog.RemarkBottomSheetDialogFragment;
import com.evdanix.wulivideo.dialog.TwoBtTitleDialog;
import com.evdanix.wulivideo.entity.TSpeakEntity;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.StatusBarUtil;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakRemarkAdapter;
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract;
import com.evdanix.wulivideo.ui.tspeak.presenter.PraisePresenter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import duia.duiaapp.res.R;

public class MarkVideoShowActivity extends DActivity implements TSpeakContract.TSpeakItemListener {
    MarkShortVideoView shortVideoView;
    ImageView shareButton;
    ImageView discussButton;
    ImageView likeButton;
    ImageView markButton;
    ImageView backButton;
    RelativeLayout playVideoLayout;
    DuiaFlowAnimView likeAnimView;
    DuiaFlowAnimView shareAnimView;
    DuiaFlowAnimView discussAnimView;
    DuiaFlowAnimView markAnimView;
    ImageView fullScreenButton;

    TextView shareCountText;
    TextView discussCountText;
    TextView likeCountText;
    TextView markText;
    View animView;
    RemarkBottomSheetDialogFragment remarkDialog;
    TSpeakEntity entity;
    View panelView;
    private PraisePresenter presenter;
    /**
     * 0 means not liked. The initial value is replaced from the entity in refreshActionStates, and
     * afterwards only onItemAction flips it.
     */
    int likeStatus = 0;
    /**
     * 0 means not collected; only onPageChanged flips it after the initial load.
     */
    int markStatus = 1;
    View titleBar;

    /**
     * Requires the "tspeak" extra, because entity is used without a null check here and in
     * adjustVideoLayout. The video id and cover image are set before startPlayback so the view has
     * them when playing begins.
     */
    void bindViews() {
        entity = (TSpeakEntity) getIntent().getSerializableExtra("tspeak");
        presenter = new PraisePresenter(this, this);
        remarkDialog = new RemarkBottomSheetDialogFragment();

        shortVideoView = findViewById(R.id.mark_short_video);
        likeAnimView = findViewById(R.id.df_like);
        titleBar = findViewById(R.id.mark_v_t_bar);
        shareAnimView = findViewById(R.id.df_share);
        discussAnimView = findViewById(R.id.df_discuss);
        markButton = findViewById(R.id.iv_mark);
        markText = findViewById(R.id.tv_mark);
        panelView = findViewById(R.id.panel_view);

        markAnimView = findViewById(R.id.df_mark);
        fullScreenButton = findViewById(R.id.iv_full);
        shareButton = findViewById(R.id.iv_share);
        likeButton = findViewById(R.id.iv_like);
        animView = findViewById(R.id.anim_view);
        discussButton = findViewById(R.id.iv_discuss);
        shareCountText = findViewById(R.id.tv_share);
        discussCountText = findViewById(R.id.tv_discuss);
        likeCountText = findViewById(R.id.tv_like);
        backButton = findViewById(R.id.mark_iv_back);
        playVideoLayout = findViewById(R.id.play_video_cl);

        shortVideoView.setFirstPicUrl(entity.getLineTwoImage());
        shortVideoView.setVideoId(entity.getId());
        shortVideoView.startPlayback();
        StatusBarUtil.applyStatusBarHeight(titleBar);
    }

    /**
     * Sets the icons and counters from the entity as loaded; it is not run again after like or
     * collect, when the callbacks update these views.
     */
    void refreshActionStates() {
        likeStatus = entity.getPraiseStatus();
        markStatus = entity.getCollectStatus();
        markButton.setImageResource(entity.getCollectStatus() == 0 ? R.drawable.tp_mark_nol_video : R.drawable.tp_mark_sel_video);
        likeButton.setImageResource(entity.getPraiseStatus() == 0 ? R.drawable.tp_mark_nol_like : R.drawable.tp_mark_sel_like);
        likeCountText.setText(entity.getPraiseBase() + "");
        discussCountText.setText(entity.getReplyNum() + "");
        shareCountText.setText(entity.getShareBase() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarLayout();
    }

    /**
     * The title bar shows only in portrait; the status bar is hidden in both orientations.
     */
    void applyStatusBarLayout() {
        titleBar.setVisibility(AnimShareHelper.isPortrait(this) ? View.VISIBLE : View.GONE);
        // mImmersionBar is assigned in initDataAfterView, and this call depends on that having
        // happened first.
        mImmersionBar
                .statusBarDarkFont(false)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustVideoLayout();
        applyStatusBarLayout();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tp_activity_mark_play_video;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        bindViews();
        adjustVideoLayout();
        initListener();
        refreshActionStates();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        fullScreenButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        discussButton.setOnClickListener(clickListener);
        likeButton.setOnClickListener(clickListener);
        markButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        shortVideoView.setShortVideoListener(new MarkShortVideoView.ShortVideoListener() {
            @Override
            public void onSingleClick() {
                if (shortVideoView.isPlaying()) {
                    shortVideoView.pausePlayback();
                } else {
                    shortVideoView.startPlayback();
                }
            }

            @Override
            public void onDoubleClick() {
                // A double tap can only like: when likeStatus is already 1 it does nothing, so
                // unliking needs the button.
                if (likeStatus == 0) {
                    checkNetwork();
                    ShortVideoState.getInstance().enabled = true;
                    toggleLike();
                }
            }

            @Override
            public void onPlayBlocked() {
                showNoWifiDialog();
                shortVideoView.allowMobileData = true;
            }

            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onResumeRequested() {
                shortVideoView.startPlayback();
            }

            @Override
            public void onPauseRequested() {
                shortVideoView.pausePlayback();
            }
        });
        // Both listeners refresh the dialog's adapter and overwrite the comment counter with the
        // number reported by the dialog.
        remarkDialog.setRemarkCountListener(new RemarkBottomSheetDialogFragment.RemarkCountListener() {
            @Override
            public void onCountChanged(int remarkCount, TSpeakRemarkAdapter adapter) {
                adapter.notifyDataSetChanged();
                discussCountText.setText(remarkCount + "");
            }
        });
        remarkDialog.setRemarksLoadedListener(new RemarkBottomSheetDialogFragment.RemarksLoadedListener() {
            @Override
            public void onRemarksLoaded(String all, String reply, TSpeakRemarkEntity.CommentsBean firstComment, final int remarkReal, TSpeakRemarkAdapter adapter) {
                adapter.notifyDataSetChanged();
                discussCountText.setText(remarkReal + "");
            }
        });
        remarkDialog.setRemarkActionListener(new RemarkBottomSheetDialogFragment.RemarkActionListener() {
            @Override
            public void onTypeSelected(final String ids, final String all, final int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fills the screen with the video kept at its aspect ratio, centred. Landscape-shaped videos
     * take the full width: a 1280x720 video on a 1080-wide screen gets height 1080*720/1280 = 607.
     * Other videos fit inside the screen: a 540x960 video on a 1080x2160 screen has a taller
     * screen ratio (0.5 < 0.5625), so it gets width 1080 and height 1080/540*960 = 1920.
     */
    public void adjustVideoLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.getScreenHeight(this);
        int declaredWidth;
        int declaredHeight;
        // The cc dimensions are used only when both are positive; otherwise the netease dimensions
        // apply.
        if (entity != null && entity.getCcVideoHeight() > 0 && entity.getCcVideoWidth() > 0) {
            declaredWidth = entity.getCcVideoWidth();
            declaredHeight = entity.getCcVideoHeight();
        } else {
            declaredWidth = entity.getNeteaseVideoWidth();
            declaredHeight = entity.getNeteaseVideoHeight();
        }
        // Only a wider-than-tall video gets the full-screen button and orientation 0; square and
        // tall videos get orientation 1 with the button hidden.
        if (declaredWidth > declaredHeight) {
            fullScreenButton.setVisibility(View.VISIBLE);
            shortVideoView.setOrientationOrigin(0, declaredWidth, declaredHeight);
        } else {
            fullScreenButton.setVisibility(View.GONE);
            shortVideoView.setOrientationOrigin(1, declaredWidth, declaredHeight);
        }
        if (shortVideoView.getOrientation() == 1) {
            if (width * 1.0 / height > shortVideoView.originX / shortVideoView.originY) {
                params.width = (int) (height / shortVideoView.originY * shortVideoView.originX);
                params.height = height;
            } else {
                params.width = width;
                params.height = (int) (width / shortVideoView.originX * shortVideoView.originY);
            }
        } else {
            params.width = width;
            params.height = (int) (width * shortVideoView.originY / shortVideoView.originX);
        }

        shortVideoView.setLayoutParams(params);
        // In landscape the player and back button are inset by the status bar height, and the back
        // button falls back to 5 when that height is not positive.
        if (AnimShareHelper.isPortrait(this)) {
            shortVideoView.setPadding(0, 0, 0, 0);
            backButton.setPadding(5, 5, 5, 5);
        } else {
            shortVideoView.setPadding(StatusBarUtil.getStatusBarHeight(), 0, 0, 0);
            backButton.setPadding(StatusBarUtil.getStatusBarHeight() <= 0 ? 5 : StatusBarUtil.getStatusBarHeight(), 5, 5, 5);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareTextUtils.reset();
        ShareTextUtils.reset(getBaseContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and stopping in onStop means playback halts while the activity is hidden.
        shortVideoView.pausePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        shortVideoView.stopPlayback();
    }

    /**
     * In landscape, back returns to portrait and restores the action buttons instead of finishing.
     */
    void handleBackPressed() {
        if (AnimShareHelper.isPortrait(this)) {
            this.finish();
        } else {
            showActionViews();
            fullScreenButton.setImageResource(R.drawable.tp_mark_full_screen);
            adjustVideoLayout();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mark_iv_back) {
                handleBackPressed();
            } else if (id == R.id.iv_full) {
                // PORTRAIT or UNSPECIFIED switches to landscape with the action views hidden, and
                // LANDSCAPE switches back; any other requested orientation is left as it is.
                int current = getRequestedOrientation();
                if (current == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || current == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    hideActionViews();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreenButton.setImageResource(R.drawable.tp_mark_full_screen_l);
                } else if (current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    showActionViews();
                    fullScreenButton.setImageResource(R.drawable.tp_mark_full_screen);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (id == R.id.iv_like) {
                // Each action sets ShortVideoState's enabled flag first. checkNetwork only shows a
                // toast, so the action runs even when offline.
                ShortVideoState.getInstance().enabled = true;
                checkNetwork();
                toggleLike();
            } else if (id == R.id.iv_discuss) {
                ShortVideoState.getInstance().enabled = true;
                checkNetwork();
                remarkDialog.show(getSupportFragmentManager(), "remark");
                remarkDialog.setVideoId(entity.getId());
            } else if (id == R.id.iv_share) {
                ShortVideoState.getInstance().enabled = true;
                checkNetwork();
                AnimShareHelper.shareSpeak(MarkVideoShowActivity.this, entity, null, presenter);
            } else if (id == R.id.iv_mark) {
                ShortVideoState.getInstance().enabled = true;
                checkNetwork();
                toggleMark();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here so the orientation logic in handleBackPressed runs instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHelper.getContext())) {
            ToastHelper.showToast("网络不给力，请检查网络设置");
        }
    }

    /**
     * Despite its name, this callback's argument is shown as the share count.
     */
    @Override
    public void onSortChanged(int position) {
        shareCountText.setText(position + "");
    }

    /**
     * Animates to the collected icon when markStatus is 0 and restores the plain icon otherwise,
     * then flips markStatus to match.
     */
    @Override
    public void onPageChanged(int position) {
        if (markStatus == 0) {
            TransitionDrawable drawable = AnimShareHelper.createVideoTransition(this);
            markButton.setImageDrawable(drawable);
            AnimShareHelper.playFlowAnimation(markButton, markAnimView);
        } else {
            markButton.setImageResource(R.drawable.tp_mark_nol_video);
        }
        markStatus = markStatus == 0 ? 1 : 0;
    }

    @Override
    public void onTagSelected(String tagContent) {
        ToastHelper.showToast(tagContent);
    }

    /**
     * Shows the new like count, animates when going from not liked to liked, then flips
     * likeStatus; the flow animation runs only in portrait.
     */
    @Override
    public void onItemAction(int position, int count) {
        likeCountText.setText(count + "");
        if (likeStatus == 0) {
            TransitionDrawable drawable = AnimShareHelper.createLikeTransition(this);
            likeButton.setImageDrawable(drawable);
            if (AnimShareHelper.isPortrait(this)) {
                AnimShareHelper.playFlowAnimation(likeButton, likeAnimView);
            }
        } else {
            likeButton.setImageResource(R.drawable.tp_mark_nol_like);
        }
        likeStatus = likeStatus == 0 ? 1 : 0;
    }

    @Override
    public void onKeywordChanged(String content) {
        ToastHelper.showToast(content);
    }

    /**
     * Sends the opposite of likeStatus but does not change it; the change waits for onItemAction.
     */
    public void toggleLike() {
        int checkStatus = likeStatus == 0 ? 1 : 0;
        presenter.praise(Integer.parseInt(entity.getId()), checkStatus);
    }

    private void toggleMark() {
        int checkStatus = markStatus == 0 ? 1 : 0;
        presenter.collect(Integer.parseInt(entity.getId()), checkStatus);
    }

    /**
     * Hides every counter and action button in landscape; showActionViews reverses exactly this
     * set.
     */
    void hideActionViews() {
        shareCountText.setVisibility(View.GONE);
        discussCountText.setVisibility(View.GONE);
        likeCountText.setVisibility(View.GONE);
        markText.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        discussButton.setVisibility(View.GONE);
        markButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    void showActionViews() {
        shareCountText.setVisibility(View.VISIBLE);
        discussCountText.setVisibility(View.VISIBLE);
        likeCountText.setVisibility(View.VISIBLE);
        markText.setVisibility(View.VISIBLE);
        likeButton.setVisibility(View.VISIBLE);
        discussButton.setVisibility(View.VISIBLE);
        markButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
    }

    private TwoBtTitleDialog noWifiDialog;

    /**
     * Any previous dialog is dismissed and replaced, so at most one prompt is kept; its right
     * button restarts playback.
     */
    public void showNoWifiDialog() {
        if (noWifiDialog != null) {
            noWifiDialog.dismiss();
            noWifiDialog = null;
        }
        noWifiDialog = TwoBtTitleDialog.create(false, false, Gravity.CENTER).setLines(3).setTitle("当前为非wifi环境，继续播放会消耗手机浏量").setRightListener(new BaseDialogHelper.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                shortVideoView.startPlayback();
            }
        });
        // The isAdded check skips show when this instance is already attached.
        if (!noWifiDialog.isAdded())
            noWifiDialog.show(getSupportFragmentManager(), "NO_WIFI_DIALOG");
    }

}
