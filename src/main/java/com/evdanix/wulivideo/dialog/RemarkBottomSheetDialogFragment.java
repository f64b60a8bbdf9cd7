/*
 * Shows a bottom sheet with the paged comment list for one video and its count, and lets the user
 * post, reply to, like and delete comments. A CommentPresenter owns the list that the adapter
 * displays. The presenter must exist, through setVideoId or a restored videoId, before the view is
 * created, because setupList reads its list and asks for the first page. Results come back through
 * the ActionContract.ActionListener callbacks, which refresh the count text, the empty view and
 * the footer state. The page number moves forward only when a page returns items. Each fragment
 * lifecycle callback is pushed into a BehaviorSubject, which lets this fragment act as the
 * RxLifecycle provider.
 */
package com.evdanix.wulivideo.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.ClickListeners;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.helper.LoginLauncher;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakRemarkAdapter;
import com.evdanix.wulivideo.ui.tspeak.contract.ActionContract;
import com.evdanix.wulivideo.ui.tspeak.presenter.CommentPresenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import duia.duiaapp.res.R;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;


public class RemarkBottomSheetDialogFragment extends BottomSheetDialogFragment implements ActionContract.ActionListener,
        LifecycleProvider {
    /**
     * Set in onActivityCreated from the sheet's parent view, with the same 450 dp peek height as
     * the view.
     */
    BottomSheetBehavior behavior;
    /**
     * Optional callbacks; each one is null-checked before use, so leaving one unset just skips it.
     */
    RemarksLoadedListener remarksLoadedListener;
    RemarkCountListener remarkCountListener;
    RemarkActionListener remarkActionListener;

    private RecyclerView remarkList;
    private TextView remarksCountView, noRemarkView;
    private ImageView closeView;
    private TextView inputRemarkView;
    private ProgressFrameLayout progressLayout;
    /**
     * Next page to request. resetRemarks sets it back to 1, and onCollect raises it only when a
     * page came back non-empty.
     */
    private int page = 1;
    /**
     * A loaded page shorter than this marks the footer as finished.
     */
    private int pageSize = 10;
    private TSpeakRemarkAdapter adapter;
    /**
     * Saved with the instance state and pushed to the adapter, in setupList or later through
     * setShowReplyShare.
     */
    private boolean showReplyShare = false;

    private CommentPresenter presenter;
    /**
     * Holds the comment id between the delete tap and the confirm button, because the confirmation
     * happens in a separate dialog.
     */
    private String pendingDeleteId;
    /**
     * A BehaviorSubject replays the latest event to a new subscriber, so a stream bound late still
     * knows the current lifecycle state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Created once in the constructor and reused for new comments, replies and showInputDialog.
     */
    private InputRemarkDialog inputDialog;
    private String videoId;

    public RemarkBottomSheetDialogFragment() {
        inputDialog = InputRemarkDialog.newInstance();
    }

    /**
     * Casts the event without checking it, so any object that is not a FragmentEvent throws
     * ClassCastException.
     */
    @Override
    public LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        return bindLifecycleEvent((FragmentEvent) event);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tp_dialog_bottom_sheet_remark, container, false);

        // Runs before initViews so that setupList sees the restored videoId and rebuilds the
        // presenter.
        if (savedInstanceState !=null) {
            videoId = savedInstanceState.getString("videoId");
            showReplyShare = savedInstanceState.getBoolean("isShowReplyShare", false);
        }

        // 450 dp converted to pixels: at density 3.0 this gives 1350 px. The peek height in
        // onActivityCreated uses the same value, so the sheet opens at its full height.
        v.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                (int) (450 * getContext().getResources().getDisplayMetrics().density)));
        // 软键盘弹起时不调整窗口
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog has its own window, so the no-resize mode is set on it as well as on the
        // activity.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        initViews(v);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(videoId)) {
            outState.putString("videoId", videoId);
            outState.putBoolean("isShowReplyShare", showReplyShare);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // The sheet container is the parent of this view. BottomSheetBehavior.from throws
            // IllegalArgumentException if that container has no BottomSheetBehavior.
            behavior = BottomSheetBehavior.from((View) getView().getParent());
            behavior.setPeekHeight((int) (450 * getContext().getResources().getDisplayMetrics().density));
        }
    }

    private void initViews(View v) {
        remarkList = v.findViewById(R.id.rv_remarks);
        remarksCountView = v.findViewById(R.id.tv_remarks_count);
        noRemarkView = v.findViewById(R.id.tv_no_remark);
        closeView = v.findViewById(R.id.iv_close_remark_dialog);
        inputRemarkView = v.findViewById(R.id.tv_input_remark);
        progressLayout = v.findViewById(R.id.pfl_remark);

        // show progress
        progressLayout.showProgress();

        setupList();
    }

    /**
     * Clears the presenter's list in place. The adapter holds that same list, so it empties too
     * once notified. Requires presenter to be non-null.
     */
    private void resetRemarks() {
        page = 1;

        presenter.getComments().clear();
    }

    /**
     * The first call builds the CommentPresenter; every call empties its list (the one the adapter
     * shows) and goes back to page 1. Call this before the view is created (or have videoId
     * restored), because setupList dereferences presenter.
     */
    public void setVideoId(String videoId) {
        if (presenter == null) {
            presenter = new CommentPresenter(this, this);
        }

        // 评论列表重置
        resetRemarks();
        this.videoId = videoId;
    }

    private void setupList() {

        // Builds the presenter (or empties its list) when videoId is already known, e.g. after a
        // state restore.
        if (!TextUtils.isEmpty(videoId)) {
            // Calling setVideoId with its own value empties the list and sets page to 1 before the
            // load at the end of this method.
            setVideoId(videoId);
        }
        // 点删除的时候，让用户确认
        final TwoBtTitleDialog deleteDialog = TwoBtTitleDialog.create(true, false, Gravity.CENTER);
        deleteDialog.setLeftText("取消");
        deleteDialog.setRightText("删除");
        deleteDialog.setTitle("是否删除评论?");
        deleteDialog.setLeftListener(new ClickListeners.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        // Deletes pendingDeleteId as the current user. TwoBtTitleDialog dismisses itself after
        // running this listener.
        deleteDialog.setRightListener(new ClickListeners.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                // delete
                presenter.deleteComment(videoId, String.valueOf(ExportConfigManager.getInstance().getUserId()), pendingDeleteId);
            }
        });

        remarkList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the presenter's list, so rows appear when the presenter fills that
        // list and a callback notifies the adapter.
        adapter = new TSpeakRemarkAdapter(getContext(), presenter.getComments());
        remarkList.setAdapter(adapter);
        adapter.setShareEnabled(showReplyShare);
        adapter.notifyDataSetChanged();
        adapter.setListener(new TSpeakRemarkAdapter.RemarkActionListener() {
            @Override
            public void onReplyClick(String username, String user_id, String uids, int layerNum) {
                // The reply box opens only when isVip() is true; otherwise the login screen is
                // started.
                if (ExportConfigManager.getInstance().isVip()) {
                    inputDialog.setReplyTarget(uids, user_id, layerNum);
                    inputDialog.show(getChildFragmentManager(), "INPUT_REMARK_DIALOG");
                } else {
                    LoginLauncher.startLogin("other", "r_dspplzc_otherregister");
                }
            }

            @Override
            public void onRemarkDelete(String uid) {
                // Kept in a field because the delete happens later, from the confirm dialog's
                // right button.
                pendingDeleteId = uid;
                // Shown with getFragmentManager, while the input dialog uses the child fragment
                // manager.
                deleteDialog.show(getFragmentManager(), "TAG_REMARK_DELETE_DIALOG");
            }

            @Override
            public void onPraiseChanged(String uid, int isUp, int position) {
                presenter.togglePraise(uid, String.valueOf(ExportConfigManager.getInstance().getUserId()), isUp, position);
            }
        });
        inputDialog.setSubmitListener(new InputRemarkDialog.RemarkSubmitListener() {
            @Override
            public void onSubmit(String content, String uids, String usernames, int layerNum) {
                // Clears the preview text and the reply target, so the next time the dialog opens
                // it starts a new top-level comment.
                inputRemarkView.setText("");
                inputDialog.setReplyTarget("", "", 0);
                // The last argument is 1 when usernames is non-empty (a reply) and 0 otherwise: an
                // empty usernames gives 0.
                presenter.publishComment(videoId, content, uids, usernames, layerNum, !TextUtils.isEmpty(usernames) ? 1 : 0);
            }
        });
        inputDialog.setContentListener(new InputRemarkDialog.RemarkContentListener() {
            @Override
            public void onContent(String content) {
                // Mirrors the draft typed in the input dialog into the sheet's input field.
                inputRemarkView.setText(content);
            }
        });

        ViewClickHelper.bindClick(inputRemarkView, new ClickListeners.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                if (ExportConfigManager.getInstance().isVip()) {
                    inputDialog.show(getChildFragmentManager(), "INPUT_REMARK_DIALOG");
                } else {
                    LoginLauncher.startLogin("other", "r_dspplzc_otherregister");
                }
            }
        });

        // 滑动到底部停止时加载下一页
        remarkList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads only once scrolling stops. Both values are -1 on an empty list (no visible
                // position, and item count 0 minus 1), so the count > 0 check stops a load there.
                // With 10 items and position 9 visible, the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1) && adapter.getItemCount() > 0) {

                        // The footer shows the loading state before the request goes out;
                        // onCollect later replaces it.
                        adapter.setLoadState(RefreshState.Loading);
                        adapter.setShowFooter(true);

                        loadMoreRemarks();
                    }
                }
            }
        });

        // Starts at 0 until a callback reports the real total.
        remarksCountView.setText(getString(R.string.tspeak_remarks_count, 0));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the close icon from 0 to 90 degrees over 200 ms; the sheet is dismissed in
                // onAnimationEnd, after the turn.
                ObjectAnimator animator = ObjectAnimator.ofFloat(closeView, "rotation", 0f, 90f);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.setDuration(200);
                set.play(animator);
                set.start();
            }
        });

        // First request, for page 1 after the reset above.
        presenter.loadComments(videoId, String.valueOf(ExportConfigManager.getInstance().getUserId()), page);
    }

    /**
     * Requests the current page, which onCollect has already advanced past the last page that
     * returned items.
     */
    private void loadMoreRemarks() {
        presenter.loadComments(videoId, String.valueOf(ExportConfigManager.getInstance().getUserId()), page);
    }

    /**
     * Uses its argument as the displayed total, hides the progress layout and redraws the list.
     */
    @Override
    public void onClickItem(int position) {
        progressLayout.setVisibility(View.INVISIBLE);
        remarksCountView.setText(getString(R.string.tspeak_remarks_count, position));

        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the total and passes the share comment id, its text, the presenter's first other
     * comment and the adapter to the loaded listener.
     */
    @Override
    public void onShare(int targetPosition, String shareCommentId, String shareCommentDesc, int count) {
        adapter.notifyDataSetChanged();
        remarksCountView.setText(getString(R.string.tspeak_remarks_count, count));

        if (remarksLoadedListener != null) {
            remarksLoadedListener.onRemarksLoaded(shareCommentId, shareCommentDesc, presenter.findFirstOtherComment(), count, adapter);
        }
        // Switches to the empty view only at zero; a non-zero count leaves the current visibility
        // as it is.
        if (count == 0) {
            noRemarkView.setVisibility(View.VISIBLE);
            remarkList.setVisibility(View.GONE);
        }
    }

    /**
     * Treats its argument as the new total. It shows the list, scrolls to the top and shows a
     * short toast for a posted comment.
     */
    @Override
    public void onDelete(int deletePosition) {
        if (remarkCountListener != null) {
            remarkCountListener.onCountChanged(deletePosition, adapter);
        }
        remarkList.setVisibility(View.VISIBLE);
        noRemarkView.setVisibility(View.GONE);
        remarkList.scrollToPosition(0);
        remarksCountView.setText(getString(R.string.tspeak_remarks_count, deletePosition));
        // Refreshes the first deletePosition rows: a total of 5 redraws positions 0 to 4.
        adapter.notifyItemRangeChanged(0, deletePosition);
        Toast.makeText(getContext(), "发表评论成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCollect(int listSize) {
        // An empty list after the first request shows the empty view with a count of 0.
        if (presenter.getComments().size() == 0 && page == 1) {
            remarkList.setVisibility(View.GONE);
            noRemarkView.setVisibility(View.VISIBLE);
            remarksCountView.setText(getString(R.string.tspeak_remarks_count, 0));
        } else {
            remarkList.setVisibility(View.VISIBLE);
            noRemarkView.setVisibility(View.GONE);

            // A short page means there is nothing more: 7 items against a pageSize of 10 gives
            // LoadFinish, and 10 items gives PullUpToLoad.
            if (listSize < pageSize) {
                adapter.setShowFooter(true);
                adapter.setLoadState(RefreshState.LoadFinish);
            } else {
                adapter.setShowFooter(true);
                adapter.setLoadState(RefreshState.PullUpToLoad);
            }
            adapter.notifyDataSetChanged();
        }

        // An empty later page leaves page unchanged, so the next scroll to the bottom asks for the
        // same page again.
        if (listSize > 0) {
            page++;
        }
    }

    @Override
    public void onCommentsLoadFailed() {
        // 第一页出错显示重试视图
        if (page == 1) {
            // The retry view requests page 1 again. Later pages only show a toast, which keeps the
            // loaded rows on screen.
            progressLayout.showError("评论加载失败,点击重试!", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressLayout.showProgress();

                    presenter.loadComments(videoId, String.valueOf(ExportConfigManager.getInstance().getUserId()), page);
                }
            });
        } else {
            // toast提示
            ToastHelper.showMessage("加载评论失败,请重试!");
        }
    }

    @Override
    public void onTypeSelected(int position, String uuid, int isUp) {
        // 未登录时在本地记录评论点赞
        if (!ExportConfigManager.getInstance().isVip()) {
            // Only isUp values 1 and 0 change the local record; any other value skips both
            // branches.
            if (isUp == 1) {
                LikeStorage.getInstance().addCommentLike(getContext(), uuid);
            } else if (isUp == 0) {
                LikeStorage.getInstance().removeCommentLike(getContext(), uuid + "");
            }
        }
        // The row is redrawn and the listener is told in every case, whether or not the user is a
        // VIP.
        adapter.notifyItemChanged(position);
        if (remarkActionListener != null) {
            remarkActionListener.onTypeSelected(videoId, uuid, isUp);
        }
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() exposes only the read side, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindLifecycleEvent(FragmentEvent event) {
        // Streams composed with this complete when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public LifecycleTransformer bindToLifecycle() {
        // RxLifecycleAndroid ends each stream at the event that mirrors the one current when it
        // was subscribed: a stream started after START ends at STOP.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are sent before super runs, so bound streams are disposed while the
        // fragment is still intact. Setup events are sent after super.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Resets the list for videoId, then shows the input dialog 500 ms later with the
     * reply target set.
     */
    public void showInputDialog(final String videoId, final String name, final String uid, final int layerNum) {

        // Resets the list for the new video at once. Only the dialog is delayed.
        setVideoId(videoId);

        if (inputDialog != null) {
            // Posted to the main thread: the show is a fragment transaction, and it needs the
            // sheet to be attached by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the sheet is not attached when the delay ends, nothing is shown.
                    if (inputDialog != null && isAdded()) {
                        inputDialog.setReplyTarget(name, uid, layerNum);
                        // Uses getFragmentManager, while the other input-dialog paths use the
                        // child fragment manager.
                        inputDialog.show(getFragmentManager(), "INPUT_REMARK_DIALOG");
                    }
                }
            }, 500);
        }
    }

    /**
     * Before the view exists the adapter is null, and the value is applied later in setupList.
     */
    public void setShowReplyShare(boolean showReplyShare) {
        this.showReplyShare = showReplyShare;
        if (adapter != null) {
            adapter.setShareEnabled(this.showReplyShare);
        }
    }

    public void setRemarkActionListener(RemarkActionListener remarkActionListener) {
        this.remarkActionListener = remarkActionListener;
    }

    /**
     * Receives the video id together with the comment id and like state after a like change.
     */
    public interface RemarkActionListener {
        void onTypeSelected(String videoId, String uuid, int isUp);
    }

    public void setRemarksLoadedListener(RemarksLoadedListener remarksLoadedListener) {
        this.remarksLoadedListener = remarksLoadedListener;
    }

    public void setRemarkCountListener(RemarkCountListener listener) {
        this.remarkCountListener = listener;
    }

    /**
     * Called from onShare with the share comment id and text, the first other comment, the total
     * and the adapter.
     */
    public interface RemarksLoadedListener {
        void onRemarksLoaded(String videoId, String remarkId, TSpeakRemarkEntity.CommentsBean bean, int remarkCount, TSpeakRemarkAdapter adapter);
    }

    /**
     * Called from onDelete with the new total and the adapter.
     */
    public interface RemarkCountListener {
        void onCountChanged(int newCount, TSpeakRemarkAdapter adapter);
    }

    /**
     * Adds this sheet only if it is not already added and the manager has no fragment with that
     * tag, so repeated calls do not stack copies. Committing with state loss lets it show after
     * state has been saved, but this add can then be lost when the activity is recreated.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            manager.executePendingTransactions();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
