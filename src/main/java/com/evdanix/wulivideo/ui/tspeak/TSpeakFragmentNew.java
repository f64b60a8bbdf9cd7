/*
 * Runs a feed of short videos: a horizontal category strip sits above a vertical video list with
 * pull-to-refresh and load-more, all driven by TSpeakPresenter through the
 * TSpeakContract.TSpeakView callbacks. The presenter and layout manager are built first and the
 * views bound next. The adapter and dialogs must be created in initDataAfterView before
 * initListener wires listeners to them. Posting, deleting or liking a comment in the shared remark
 * bottom sheet updates the preview list and counters of the list item that opened it, through the
 * fields commentAdapter, currentVideoId and currentPosition. Item taps can move a video into a
 * shared full-screen view and back. Connectivity broadcasts and EventBus events can pause playback
 * to show a mobile-data prompt, refresh the feed, show dialogs or start shares.
 */
package com.evdanix.wulivideo.ui.tspeak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.login.LoginChecker;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareIcons;
import com.evdanix.library.share.selfshare.ShareItem;
import com.evdanix.library.share.selfshare.ShareListener;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.DialogCallbacks;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.StickyEventHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.wulivideo.core.manager.CommentCache;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.core.manager.ShortVideoContainer;
import com.evdanix.wulivideo.core.model.KeyValue;
import com.evdanix.wulivideo.core.view.CustomLinearLayoutManager;
import com.evdanix.wulivideo.core.view.EasyTransitionOptions4View;
import com.evdanix.wulivideo.core.view.FullScreenTransition;
import com.evdanix.wulivideo.core.view.FullScreenVideoView;
import com.evdanix.wulivideo.core.view.ShortVideoView;
import com.evdanix.wulivideo.core.view.VideoControlRecyclerView;
import com.evdanix.wulivideo.dialog.ReceiveSuccessDialog;
import com.evdanix.wulivideo.dialog.RemarkBottomSheetDialogFragment;
import com.evdanix.wulivideo.dialog.TwoBtTitleDialog;
import com.evdanix.wulivideo.entity.CategoryEntity;
import com.evdanix.wulivideo.entity.ShiShouCollectRefresh;
import com.evdanix.wulivideo.entity.TSpeakEntity;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.BridgingHelper;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.helper.LoginLauncher;
import com.evdanix.wulivideo.helper.StatusBarUtil;
import com.evdanix.wulivideo.ui.tspeak.adapter.NTspeakHomeCommentAdapter;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakAdapter;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakGroupAdapter;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakRemarkAdapter;
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract;
import com.evdanix.wulivideo.ui.tspeak.presenter.TSpeakPresenter;
import com.evdanix.wulivideo_export.flags.VideoTypeFlags;
import com.evdanix.wulivideo_export.proxy.PlaybackControl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import duia.duiaapp.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TSpeakFragmentNew extends DFragment implements TSpeakContract.TSpeakView, TSpeakAdapter.ItemActionListener {
    /**
     * Hosts the video items; its VideoControlHelper is what continues, pauses or releases playback
     * of the visible item.
     */
    public VideoControlRecyclerView videoRecyclerView;
    /**
     * One bottom sheet is reused for every item's comments; the listeners set in initListener
     * apply its results to the item recorded in commentAdapter, currentVideoId and
     * currentPosition.
     */
    RemarkBottomSheetDialogFragment remarkDialog;
    TwoBtTitleDialog confirmDialog;
    /**
     * Preview-comment adapter of the item that last opened the remark sheet; set by onReplyClick
     * or onCommentButtonClick, which must run before any remark listener fires.
     */
    NTspeakHomeCommentAdapter commentAdapter;
    String currentVideoId;
    int currentPosition;
    RecyclerView groupRecyclerView;
    /**
     * Starts with one seeded entry and is handed to groupAdapter before server categories arrive.
     */
    List<CategoryEntity> categories;
    TSpeakGroupAdapter groupAdapter;
    private ProgressFrameLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
    private TSpeakAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    private TwoBtTitleDialog noWifiDialog;
    private TSpeakPresenter presenter;
    private BroadcastReceiver networkReceiver;
    private View titleBar;
    private FullScreenVideoView fullScreenView;
    /**
     * List returned by adapter.getEntities(); share() bounds-checks against it and shareEvent
     * searches it by video id.
     */
    private List<TSpeakEntity> entities;
    /**
     * Fragment tag used when showing the mobile-data prompt in the child fragment manager.
     */
    private final String noWifiDialogTag = "NO_WIFI_DIALOG";
    int groupItemWidth = 0;
    /**
     * Retry from the error page reloads the video list, passing true to loadVideos.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadVideos(true);
        }
    };
    /**
     * Set by a collect-refresh event and consumed once by showTSpeakList, which then skips its
     * zero-distance scroll.
     */
    private boolean needsRefresh = false;
    GestureDetector gestureDetector = new GestureDetector(AppContextHelper.getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    });

    public TSpeakFragmentNew() {
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tp_fragment_tspeak_new;
    }

    @Override
    public void initDataBeforeView() {
        // The presenter gets this fragment as its view, so its load results come back through the
        // TSpeakView methods below.
        presenter = new TSpeakPresenter(this, activity);
        layoutManager = new CustomLinearLayoutManager(activity);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        progressLayout = (ProgressFrameLayout) FBIF(R.id.tspeak_pfl);
        groupRecyclerView = (RecyclerView) FBIF(R.id.tspeak_group_rv);
        videoRecyclerView = (VideoControlRecyclerView) FBIF(R.id.tspeak_rv);
        refreshLayout = (SmartRefreshLayout) FBIF(R.id.tspeak_refresh_srl);
        titleBar = FBIF(R.id.v_t_bar);
        // The full-screen player is a shared instance held by BridgingHelper, so it is rebound to
        // the current activity and hidden until an item is expanded.
        fullScreenView = BridgingHelper.fullScreenVideoView;
        fullScreenView.setActivity(getActivity());
        fullScreenView.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // Pads the title bar by the status bar height.
        StatusBarUtil.applyStatusBarHeight(titleBar);
        remarkDialog = new RemarkBottomSheetDialogFragment();
        confirmDialog = TwoBtTitleDialog.create(true, false, Gravity.CENTER);
        // The adapter shares the recycler view's VideoControlHelper, so item playback and
        // list-level pause and resume act on the same controller.
        adapter = new TSpeakAdapter(activity, videoRecyclerView.getVideoControlHelper(), presenter, getFragmentManager());
        entities = adapter.getEntities();
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.create();
        // Passes the current visibility to the list so it does not start playing while the
        // fragment is hidden.
        videoRecyclerView.setUserVisibleHint(getUserVisibleHint());
        // Starts loading; results arrive via showCategories and then showTSpeakList.
        presenter.loadData();
        registerNetworkReceiver();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Width of one category item: 50 dp converted to pixels.
        groupItemWidth = UiUtils.dp2px(50.0F);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categories = new ArrayList<>();
        // Seeds a single category with id 0 so the strip has an entry before the server list
        // arrives.
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setName("全部");
        categoryEntity.setId(0);
        categories.add(categoryEntity);
        groupAdapter = new TSpeakGroupAdapter(categories);
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnGroupClickListener(new TSpeakGroupAdapter.GroupClickListener() {
            @Override
            public void onGroupClick(int id) {
                // A tap stores the chosen id on the presenter and reloads categories;
                // showCategories then checks the id still exists and loads that category's videos.
                presenter.categoryId = id;
                presenter.loadCategories();
            }
        });
        videoRecyclerView.setLayoutManager(layoutManager);
        progressLayout.showContent();
    }

    @Override
    public void initListener() {
        // Load-more asks the presenter for the next page, which arrives through appendTSpeakList.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout model) {
                presenter.loadMore();
            }
        });
        // Pull-to-refresh reloads categories, which in turn reloads the video list via
        // showCategories.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout model) {
                presenter.loadCategories();
            }
        });
        adapter.setItemListener(this);
        // Called after a comment is posted in the sheet. The newest comment, at index 0 of
        // CommentCache for currentVideoId, goes to the top of the item's preview list. Both
        // branches read get(0), so the cache for that video must hold at least one comment.
        remarkDialog.setRemarkCountListener(new RemarkBottomSheetDialogFragment.RemarkCountListener() {
            @Override
            public void onCountChanged(int count, TSpeakRemarkAdapter adapter) {
                if (commentAdapter.getComments() != null && CommentCache.getInstance().getComments(currentVideoId) != null) {
                    commentAdapter.getComments().add(0, CommentCache.getInstance().getComments(currentVideoId).get(0));
                } else {
                    ArrayList<TSpeakRemarkEntity.CommentsBean> values = new ArrayList<>();
                    values.add(CommentCache.getInstance().getComments(currentVideoId).get(0));
                    commentAdapter.setComments(values);

                    RecyclerView.ViewHolder viewHolder = videoRecyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (viewHolder != null && viewHolder instanceof TSpeakAdapter.ViewHolder) {
                        TSpeakAdapter.ViewHolder holder = (TSpeakAdapter.ViewHolder) viewHolder;
                        holder.commentList.setVisibility(View.VISIBLE);
                        holder.commentLayout.setVisibility(View.VISIBLE);
                    }

                }
                commentAdapter.notifyDataSetChanged();
                // Refreshes the preview, keeps the footer entry in place, and raises the visible
                // comment counter by one.
                commentAdapter.ensureFooter();
                updateCommentCount(1, currentPosition);
            }
        });
        // Called when a comment is removed. The loop has no break, so the last entry whose id
        // matches commentId is the one removed. If nothing is left, or only the entry with id
        // "footer", commentsBean is added as a replacement; for example [A, footer] minus A leaves
        // [footer], so commentsBean is added.
        remarkDialog.setRemarksLoadedListener(new RemarkBottomSheetDialogFragment.RemarksLoadedListener() {
            @Override
            public void onRemarksLoaded(String videoId, String commentId, TSpeakRemarkEntity.CommentsBean commentsBean, int count, TSpeakRemarkAdapter adapter) {
                ArrayList<TSpeakRemarkEntity.CommentsBean> comments = commentAdapter.getComments();
                if (comments != null) {
                    int index = -1;
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getId().equals(commentId)) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        commentAdapter.removeComment(index);
                        if (commentAdapter.getItemCount() == 0) {
                            commentAdapter.addComment(commentsBean);
                        } else if ((commentAdapter.getItemCount() == 1) && "footer".equals(commentAdapter.getComments().get(0).getId())) {
                            commentAdapter.addComment(commentsBean);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                // The visible counter drops by one even when no matching preview entry was found.
                updateCommentCount(-1, currentPosition);
            }
        });
        remarkDialog.setRemarkActionListener(new RemarkBottomSheetDialogFragment.RemarkActionListener() {
            // Mirrors a like toggled inside the sheet onto the preview list: status 1 adds one to
            // the count and any other status subtracts one, so a count of 4 becomes 5 or 3.
            @Override
            public void onTypeSelected(String videoId, String commentId, int status) {
                ArrayList<TSpeakRemarkEntity.CommentsBean> comments = commentAdapter.getComments();
                if (comments == null) {
                    return;
                }
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getId().equals(commentId)) {
                        comments.get(i).setPraiseStatus(status);
                        if (status == 1) {
                            comments.get(i).setPraiseNum(comments.get(i).getPraiseNum() + 1);
                        } else {
                            comments.get(i).setPraiseNum(comments.get(i).getPraiseNum() - 1);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any short video still held by ShortVideoContainer is released before this feed resumes
        // its own playback.
        if (ShortVideoContainer.getInstance().getShortVideoView() != null) {
            ShortVideoContainer.getInstance().release();
        }
        // The list resumes playback only when the presenter reports no pending refresh; the view
        // null check covers calls before findView.
        if (!presenter.needsRefresh() && videoRecyclerView != null) {
            Log.e(tag , "onResume rv");
            videoRecyclerView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback below is forwarded to the video list, null-guarded because the
        // view may not exist yet.
        if (videoRecyclerView != null) {
            videoRecyclerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoRecyclerView != null) {
            videoRecyclerView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoRecyclerView != null) {
            videoRecyclerView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network receiver is unregistered before the presenter is released.
        unregisterNetworkReceiver();
        if (presenter != null) {
            presenter.release();
        }
        Log.e(tag , "onDestroy");
    }

    /**
     * Non-sticky event: the small-video flag triggers the mobile-data prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoTypeFlags typeFlags) {
        if (typeFlags.state == VideoTypeFlags.TYPE_SMALL_VIDEO) {
            showNoWifiDialog();
        }
    }

    /**
     * Sticky events are removed after handling so they are not delivered again on the next
     * registration. The full-screen flag scrolls to the top and starts a refresh after 500 ms; the
     * collect flag shows the success dialog. Other states stay sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(VideoTypeFlags typeFlags) {
        if (typeFlags.state == VideoTypeFlags.TYPE_FULL_SCREEN) {
            videoRecyclerView.smoothScrollToPosition(0);
            refreshLayout.autoRefresh(500);
            StickyEventHelper.removeSticky(VideoTypeFlags.class);
        } else if (typeFlags.state == VideoTypeFlags.TYPE_TS_COLLECT) {
            showReceiveSuccessDialog();
            StickyEventHelper.removeSticky(VideoTypeFlags.class);
        }
    }

    /**
     * Shows the dialog without a tag in the child fragment manager.
     */
    public void showReceiveSuccessDialog() {
        ReceiveSuccessDialog dialog = ReceiveSuccessDialog.newInstance();
        dialog.show(getChildFragmentManager(), null);
    }

    public void showNoWifiDialog() {
        // Any earlier prompt is dismissed first, so at most one is tracked.
        if (noWifiDialog != null) {
            noWifiDialog.dismiss();
            noWifiDialog = null;
        }
        // The right button sets the static ShortVideoView.allowPlayOnMobile, which also makes
        // handleConnectivityChange return early later. It then resumes whichever player is active:
        // full screen or the list.
        noWifiDialog = TwoBtTitleDialog.create(false, false, Gravity.CENTER).setLines(3).setTitle("当前为非wifi环境，继续播放会消耗手机浏量").setRightListener(new DialogCallbacks.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreenShowing()) {
                    ShortVideoView.allowPlayOnMobile = true;
                    fullScreenView.getShortVideoView().startPlay();
                } else {
                    ShortVideoView.allowPlayOnMobile = true;
                    videoRecyclerView.getVideoControlHelper().continuePlay();
                }
            }
        });
        if (!noWifiDialog.isAdded()) {
            noWifiDialog.show(getChildFragmentManager(), noWifiDialogTag);
        }
    }

    @Override
    public void showTSpeakList(List<TSpeakEntity> entities) {
        // The current player is released before the data is swapped, so no control stays bound to
        // a replaced item.
        videoRecyclerView.getVideoControlHelper().releaseCurrentControl();
        adapter.replaceEntities(entities);
        // A zero-distance scroll is issued after a normal load; after a collect-triggered reload
        // the flag is cleared instead.
        if (!needsRefresh) {
            videoRecyclerView.scrollBy(0, 0);
        } else {
            needsRefresh = false;
        }
        // Schedules a pause on the list only when the new data is non-empty.
        if (UiUtils.hasItems(entities)) {
            videoRecyclerView.schedulePause();
        }
    }

    @Override
    public void appendTSpeakList(List<TSpeakEntity> entities) {
        adapter.addNewEntities(entities);
    }

    /**
     * Returns the adapter's item count rather than a scroll position.
     */
    @Override
    public int getCurrentPosition() {
        return adapter.getItemCount();
    }

    /**
     * Ends the pull-to-refresh state; setRefreshing below ends the load-more state.
     */
    @Override
    public void setLoading(boolean enable) {
        refreshLayout.finishRefresh(enable);
    }

    @Override
    public void setRefreshing(boolean enable) {
        refreshLayout.finishLoadMore(enable);
    }

    /**
     * Maps the presenter's states onto the progress layout as written: showEmptyView shows
     * loading, hideEmptyView shows the error page with retry, showError shows the empty page, and
     * showContent shows content. Only showContent re-enables load-more.
     */
    @Override
    public void showEmptyView() {
        progressLayout.showLoading();
    }

    @Override
    public void hideEmptyView() {
        progressLayout.showError(retryClickListener);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showError() {
        progressLayout.showEmpty();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showContent() {
        progressLayout.showContent();
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * The adapter's share count for the video is raised by count, but the visible text is raised
     * by exactly one; "12" becomes "13". The text must parse as an integer.
     */
    @Override
    public void showSearchResult(String videoId, int count, int position) {
        adapter.incrementShareCount(videoId, count);
        RecyclerView.ViewHolder viewHolder = videoRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof TSpeakAdapter.ViewHolder) {
            TSpeakAdapter.ViewHolder holder = (TSpeakAdapter.ViewHolder) viewHolder;
            holder.shareText.setText((Integer.parseInt(holder.shareText.getText().toString()) + 1) + "");
        }
    }

    /**
     * Adds count, +1 or -1, to the comment number of the holder at position, but only if that
     * holder is on screen. The adapter data is not changed here.
     */
    public void updateCommentCount(int count, int position) {
        RecyclerView.ViewHolder viewHolder = videoRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof TSpeakAdapter.ViewHolder) {
            TSpeakAdapter.ViewHolder holder = (TSpeakAdapter.ViewHolder) viewHolder;
            holder.commentText.setText((Integer.parseInt(holder.commentText.getText().toString()) + count) + "");

        }
    }

    /**
     * Toggles full screen for an item. If the full-screen view is already visible, it is exited.
     * Otherwise, popups, list layout, refresh and load-more are frozen. The activity, which must
     * implement PlaybackControl, is paused. System UI is hidden on Lollipop and later. The item's
     * video view then moves into the full-screen view, animating from the item's placeholder view.
     */
    @Override
    public void onVideoDetached(final TSpeakAdapter.ViewHolder viewHolder, String videoId, ShortVideoView shortVideoView, final RelativeLayout container) {
        if (fullScreenView.getVisibility() == View.VISIBLE) {
            fullScreenView.exitFullScreen();
        } else {
            PopupManager.getInstance().pausePopups();
            videoRecyclerView.setLayoutFrozen(true);
            videoRecyclerView.enterTransition(viewHolder);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            ((PlaybackControl) getActivity()).pause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            fullScreenView.setShortVideoView(shortVideoView);
            EasyTransitionOptions4View options = EasyTransitionOptions4View.of(null, viewHolder.itemView.findViewById(R.id.tp_view_stance));
            FullScreenTransition.prepare(fullScreenView, options);
            // Runs when full screen is left and undoes the entry steps: the video view goes back
            // into the item's container and playback continues. The activity resumes, then the
            // list, refresh and popups are unfrozen.
            FullScreenTransition.setExitCallback(new FullScreenTransition.ExitCallback() {
                @Override
                public void run() {
                    fullScreenView.removeVideoView();
                    // -1 by -1 is MATCH_PARENT for both sides, centred in the item container.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Clears the translation and scale left by the transition, restores corner
                    // radius 5 and leaves full-screen state before re-adding the view.
                    fullScreenView.getShortVideoView().setTranslationX(0.0f);
                    fullScreenView.getShortVideoView().setTranslationY(0.0f);
                    fullScreenView.getShortVideoView().setScaleX(1.0f);
                    fullScreenView.getShortVideoView().setScaleY(1.0f);
                    fullScreenView.getShortVideoView().setShortVideoViewCorners(5);
                    fullScreenView.getShortVideoView().setFullscreenstate(false);
                    container.addView(fullScreenView.getShortVideoView(), layoutParams);
                    // The callback clears itself so it cannot run for a later transition.
                    FullScreenTransition.clearExitCallback();
                    videoRecyclerView.getVideoControlHelper().clearTemporary();
                    videoRecyclerView.getVideoControlHelper().continuePlay();
                    ((PlaybackControl) getActivity()).resume();
                    videoRecyclerView.exitTransition(viewHolder);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setEnableRefresh(true);
                    videoRecyclerView.setLayoutFrozen(false);
                    PopupManager.getInstance().resumePopups();
                }
            });
        }
    }

    @Override
    public void onCollectChanged(final TSpeakEntity entity, final int praise) {
        // Non-VIP users are sent to login instead of collecting; the video id must parse as an
        // int.
        if (!ExportConfigManager.getInstance().isVip()) {
            LoginLauncher.startLogin("other", "r_dspplzc_otherregister");
            return;
        }
        presenter.collect(Integer.parseInt(entity.getId()), praise);
    }

    @Override
    public void onShareClick(TSpeakEntity entity, int index) {
        share(entity, index, (String) null);
    }

    /**
     * Needs a network connection, otherwise only a toast is shown. Title and share host come from
     * online config, with built-in fallbacks when the values are empty. The share link is built
     * from host, video id and commentId, which is null for a plain video share.
     */
    public void share(final TSpeakEntity entity, final int index, final String commentId) {
        if (NetworkUtils.isNetworkConnected(AppContextHelper.getContext())) {
            String configTitle = OnlineConfigManager.getInstance().getConfig(activity.getApplicationContext(), "smallvideo_v458_share_content");
            final String title = UiUtils.hasText(configTitle) ? configTitle : "颜值高的星辰老师有话对你说，快来看看吧！";
            String url = OnlineConfigManager.getInstance().getConfig(activity.getApplicationContext(), "smallvideo_v458_share_host");
            if (!UiUtils.hasText(url)) {
                url = "https://share.example/";
            }
            // Offers exactly two targets: WeChat friends and Moments.
            List<ShareItem> itemList = new ArrayList<>();
            ShareItem item1 = new ShareItem("微信好友", ShareIcons.WECHAT_ICON, Wechat.NAME, null);
            itemList.add(item1);
            ShareItem item2 = new ShareItem("朋友圈", ShareIcons.MOMENTS_ICON, WechatMoments.NAME, null);
            itemList.add(item2);
            // 底部分享按钮Item

            String shareImge = TextUtils.isEmpty(entity.getShareImage()) ?
                    (TextUtils.isEmpty(entity.getLineTwoImage()) ?
                            (TextUtils.isEmpty(entity.getLineOneImage()) ?
                                    getActivity().getString(R.string.tspeak_share_picurl) : entity.getLineOneImage())
                            : entity.getLineTwoImage()) : entity.getShareImage();

            ShareHelper.share(getActivity(), new ShareBuilder()
                    .setContent(entity.getContent())
                    .setTitle(title)
                    .setImageUrl(shareImge)
                    .setUrl(ExportConfigManager.getInstance().buildShareUrl(url, entity.getId(), commentId))
                    .setPlatforms(itemList)
                    .setIconRes(R.drawable.tc_ic_launcher)
                    .setShareListener(new ShareListener() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams shareParams) {
                            // Task 4 is reported for every share, including comment shares.
                            ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);

                            // Comment shares, and calls whose index is outside entities, stop
                            // here. shareEvent passes -1, so only shares started from a list item
                            // reach presenter.share.
                            if (!TextUtils.isEmpty(commentId)) {
                                return;
                            }
                            if (index < 0 || index >= entities.size()) {
                                return;
                            }
                            presenter.share(entity.getId(), ExportConfigManager.getInstance().getSkuId(), index);

                            // A background thread reports task 4 again after 3 s, and also reports
                            // it if the sleep is interrupted.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(3000);
                                        ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        ReuseCoreApi.completeTasks(LoginChecker.getUserId(), 4, -1);
                                    }
                                }
                            }.start();
                            // For Moments, both the title and the text are set to the share title.
                            if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                shareParams.setTitle(title);
                                shareParams.setText(title);
                            }
                        }
                    }));
        } else {
            ToastHelper.showToast(getString(R.string.tspeak_net_error_tip));
        }
    }

    /**
     * The KeyValue name is a video id and its value a comment id. The first entity with that id is
     * shared with index -1, so the presenter's share count is not updated. Unknown ids do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEvent(KeyValue keyValue) {
        if (keyValue != null && !TextUtils.isEmpty(keyValue.getName())) {
            TSpeakEntity value = null;
            for (TSpeakEntity entity : entities) {
                if (keyValue.getName().equals(entity.getId())) {
                    value = entity;
                    break;
                }
            }
            if (value != null) {
                share(value, -1, keyValue.getValue());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both branches send the praise request; non-VIP users also get the like recorded locally,
     * where 0 removes it and any other value adds it.
     */
    @Override
    public void onPraiseChanged(TSpeakEntity entity, int praise) {
        if (ExportConfigManager.getInstance().isVip()) {
            presenter.praise(Integer.parseInt(entity.getId()), praise);
        } else {
            if (praise == 0) {
                LikeStorage.getInstance().removeLike(getContext(), entity.getId());
            } else {
                LikeStorage.getInstance().addLike(getContext(), entity.getId());
            }
            presenter.praise(Integer.parseInt(entity.getId()), praise);
        }
    }

    /**
     * Sends a status check with the comment id and user id, then records or removes the comment
     * like locally for every user.
     */
    @Override
    public void onCommentItemClick(int index, TSpeakRemarkEntity.CommentsBean entity, int praise) {
        presenter.checkStatus("" + entity.getId(), "" + ExportConfigManager.getInstance().getUserId(), praise);

        if (praise == 0) {
            LikeStorage.getInstance().removeCommentLike(getContext(), "" + entity.getId());
        } else {
            LikeStorage.getInstance().addCommentLike(getContext(), "" + entity.getId());
        }

    }

    /**
     * Records the target item for the remark listeners, then opens the sheet on the comment's
     * video id.
     */
    @Override
    public void onReplyClick(TSpeakEntity entity, TSpeakRemarkEntity.CommentsBean commentsBean, int index, RecyclerView recyclerView, NTspeakHomeCommentAdapter adapter, int levelCount) {
        commentAdapter = adapter;
        currentPosition = index;
        currentVideoId = "" + commentsBean.getVideoId();
        remarkDialog.show(getFragmentManager(), "remark");
        remarkDialog.setShowReplyShare(entity.getReplyShareState() == 1);
        remarkDialog.setVideoId("" + commentsBean.getVideoId());
    }

    /**
     * Replying requires VIP, otherwise login opens. A reply opens the input directly with empty
     * reply targets; otherwise the sheet loads the video's comments.
     */
    @Override
    public void onCommentButtonClick(TSpeakEntity entity, int index, NTspeakHomeCommentAdapter adapter, boolean isReply) {
        if (isReply && !ExportConfigManager.getInstance().isVip()) {
            LoginLauncher.startLogin("other", "r_dspplzc_otherregister");
            return;
        }
        commentAdapter = adapter;
        currentPosition = index;
        currentVideoId = "" + entity.getId();
        remarkDialog.show(getFragmentManager(), "remark");
        remarkDialog.setShowReplyShare(entity.getReplyShareState() == 1);
        if (isReply) {
            remarkDialog.showInputDialog("" + entity.getId(), "", "", 0);
        } else {
            remarkDialog.setVideoId("" + entity.getId());
        }
    }

    /**
     * Reports the fragment's visibility hint.
     */
    @Override
    public boolean isLoading() {
        return getUserVisibleHint();
    }

    /**
     * Marks the footer as having no more data when enable is true.
     */
    @Override
    public void setEmptyVisible(boolean enable) {
        refreshLayout.setNoMoreData(enable);
    }

    /**
     * Releases the current player when the presenter retries.
     */
    @Override
    public void onRetry() {
        videoRecyclerView.getVideoControlHelper().releaseCurrentControl();
    }

    /**
     * If the selected id is not among the returned categories, it falls back to 1. For example,
     * the seeded id 0 becomes 1 when the server list lacks it. Videos then load and the strip
     * highlights the chosen id. A null list only ends the refresh.
     */
    @Override
    public void showCategories(List<CategoryEntity> categoryEntities) {
        if (categoryEntities != null) {
            boolean canQuery = false;
            for (CategoryEntity categoryEntity : categoryEntities) {
                if (categoryEntity.getId() == presenter.categoryId) {
                    canQuery = true;
                    break;
                }
            }
            if (!canQuery) {
                presenter.categoryId = 1;
            }
            presenter.loadVideos(false);

            groupAdapter.setData(categoryEntities, presenter.categoryId);
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Forwards visibility to the list. When visible, the screen is kept on and a play record is
     * sent with the SKU id; when hidden, the keep-on flag is cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (videoRecyclerView != null) {
            videoRecyclerView.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (presenter != null) {
                presenter.recordPlay(ExportConfigManager.getInstance().getSkuId());
                presenter.needsRefresh();
            }
        } else {
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * The receiver is created once; only CONNECTIVITY_ACTION is added to the filter, so
     * connectivity changes are what reach handleConnectivityChange.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                    } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        //网络改变
                        handleConnectivityChange();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (activity != null) {
            activity.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Skips unregistering when no receiver was built or no activity is attached.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null && activity != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Does nothing once mobile playback is allowed or while the fragment is hidden. On a mobile
     * connection, all players pause and the prompt appears; with no connection at all, nothing
     * happens.
     */
    private void handleConnectivityChange() {
        if (ShortVideoView.allowPlayOnMobile) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils.isWifiConnected(AppContextHelper.getContext()) && NetworkUtils.isNetworkConnected(AppContextHelper.getContext())) {
            videoRecyclerView.getVideoControlHelper().pauseAll();
            showNoWifiDialog();
        }
    }

    private boolean isFullScreenShowing() {
        return fullScreenView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedViewState) {
        super.onViewStateRestored(savedViewState);
    }

    /**
     * Has no thread mode, so EventBus delivers it on the posting thread. A refresh request sets
     * needsRefresh before reloading, so the next showTSpeakList skips its zero-distance scroll.
     */
    @Subscribe
    public void onEvent(ShiShouCollectRefresh refresh) {
        if (refresh.isRefresh()) {
            if (presenter != null) {
                needsRefresh = true;
                presenter.loadVideos(false);
            }
        }
    }

}
