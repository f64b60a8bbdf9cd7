/*
 * Manages one video's comment list for a comment panel: it loads pages, publishes, deletes and
 * likes comments through VideoApi, and reports each result to an ActionContract.ActionListener.
 * The presenter owns the in-memory comment list and a running reply count. loadComments fills
 * them; publishComment, deleteComment and togglePraise then change them, and mirror adds and
 * removals into CommentCache. The list is shared by reference through getComments, so callers must
 * not assume it is stable between callbacks. Publish, delete and praise are bound to the fragment
 * lifecycle passed in; loadComments uses RxSchedulers.compose instead.
 */
package com.evdanix.wulivideo.ui.tspeak.presenter;

import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.wulivideo.api.VideoApi;
import com.evdanix.wulivideo.core.manager.CommentCache;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.entity.TSpeckStatueEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.ui.tspeak.contract.ActionContract;
import com.evdanix.wulivideo_export.entity.NumResultEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表处理Presenter
 */
public class CommentPresenter {
    /**
     * Receives every result; each request reports through a fixed callback, such as onDelete after
     * a publish and onShare after a delete.
     */
    private ActionContract.ActionListener view;
    private LifecycleProvider<FragmentEvent> lifecycle;
    /**
     * Holds loaded pages in arrival order, with locally published comments placed in front at
     * index 0.
     */
    private List<TSpeakRemarkEntity.CommentsBean> comments = new ArrayList<>();
    /**
     * Set from the server total when page 1 loads, then moved by one per publish or delete, so it
     * can exceed comments.size() when only some pages are loaded.
     */
    private int replyCount = 0;

    public CommentPresenter(LifecycleProvider<FragmentEvent> lifecycle, ActionContract.ActionListener view) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * Returns the live list, not a copy; an adapter holding it sees every later insert and
     * removal.
     */
    public List<TSpeakRemarkEntity.CommentsBean> getComments() {
        return comments;
    }

    /**
     * Returns the first comment whose replyUserId differs from the current user's id, or null when
     * the list is empty or every comment is the user's own.
     */
    public TSpeakRemarkEntity.CommentsBean findFirstOtherComment() {
        if (comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                TSpeakRemarkEntity.CommentsBean bean = comments.get(i);
                // The user id is turned into a String because replyUserId is compared as a String;
                // equals treats a null replyUserId as another user.
                if (!String.valueOf(ExportConfigManager.getInstance().getUserId()).equals(bean.getReplyUserId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * beReplyUser fields and replyType describe whom the comment answers; they are sent to the
     * server and also copied into the local comment built on success.
     */
    public void publishComment(final String videoId, final String content, final String beReplyUserName, final String beReplyUserId, final int beReplyUserStatus, final int replyType) {
        ServiceGenerator.getService(VideoApi.class).addComment(videoId
                , String.valueOf(ExportConfigManager.getInstance().getSkuId()), content, String.valueOf(ExportConfigManager.getInstance().getUserId())
                , ExportConfigManager.getInstance().getTestModeValue()
                , beReplyUserId, beReplyUserStatus, replyType
        )
                .compose(this.lifecycle.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TSpeckStatueEntity>() {
                    @Override
                    protected void onSuccess(TSpeckStatueEntity value) {
                        handlePublishResult(value);
                    }

                    protected void handlePublishResult(TSpeckStatueEntity entity) {
                        // A null entity or status 3 counts as failure: only a toast is shown, and
                        // neither the list nor the count changes.
                        if (entity != null && entity.getStatus() != 3) {
                            // 构造本地评论响应
                            TSpeakRemarkEntity.CommentsBean updateComment = new TSpeakRemarkEntity.CommentsBean();
                            // The local comment combines the request's own arguments with the
                            // server's id and reply time, so it can be shown without reloading the
                            // list.
                            updateComment.setReplyUserId(String.valueOf(ExportConfigManager.getInstance().getUserId()));
                            updateComment.setReplyUserName(ExportConfigManager.getInstance().getUserNickname());
                            updateComment.setBeReplyUserId(beReplyUserId);
                            updateComment.setBeReplyUserName(beReplyUserName);
                            updateComment.setReplyType(replyType);
                            updateComment.setReplyTime(entity.getReplyTime());
                            updateComment.setId(String.valueOf(entity.getId()));
                            updateComment.setReplyContent(content);
                            updateComment.setReplyUserPicUrl(ExportConfigManager.getInstance().getUserPicUrl());
                            // Reply user status reuses the same test-mode value that was sent with
                            // the request.
                            updateComment.setReplyUserStatus(ExportConfigManager.getInstance().getTestModeValue());
                            updateComment.setBeReplyUserStatus(beReplyUserStatus);
                            updateComment.setVideoId(videoId);

                            // 把新评论插入列表 开头
                            comments.add(0, updateComment);
                            // The count rises only after the insert, so the view receives the
                            // total that includes the new comment.
                            replyCount++;
                            CommentCache.getInstance().addComment(videoId, updateComment);
                            view.onDelete(replyCount);
                        } else {
                            ToastHelper.showMessage("发表评论失败");
                        }
                    }
                });
    }

    /**
     * On success the comment is dropped from CommentCache and from the local list, then the view
     * is told its former index and the new count.
     */
    public void deleteComment(final String videoId, final String userId, final String commentId) {
        ServiceGenerator.getService(VideoApi.class).deleteComment(userId, videoId, commentId).compose(this.lifecycle.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object entity) {
                CommentCache.getInstance().removeComment(videoId, commentId);
                // Java evaluates arguments left to right, so removeCommentById runs before the
                // count is decremented; for example, deleting the comment at index 2 with
                // replyCount 10 passes 2 and 9.
                CommentPresenter.this.view.onShare(CommentPresenter.this.removeCommentById(commentId), videoId, commentId, --CommentPresenter.this.replyCount);
            }
        });
    }

    /**
     * Returns the index the comment held before removal, or -1 when no id matches.
     */
    private int removeCommentById(String cmtId) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId().equals(cmtId)) {
                this.comments.remove(this.comments.get(i));
                return i;
            }
        }
        return -1;
    }

    /**
     * position must be the comment's index in comments when the response arrives; that entry gets
     * the new status and the server's praise count.
     */
    public void togglePraise(final String commentId, final String commentUserId, final int checkStatus, final int position) {
        ServiceGenerator.getService(VideoApi.class).updatePraise(commentId, commentUserId, checkStatus)
                .compose(lifecycle.<BaseModel<NumResultEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NumResultEntity>() {
                    @Override
                    protected void onSuccess(NumResultEntity value) {
                        handlePraiseResult(value);
                    }

                    protected void handlePraiseResult(NumResultEntity entity) {
                        comments.get(position).setPraiseStatus(checkStatus);
                        comments.get(position).setPraiseNum(entity.getNum());
                        view.onTypeSelected(position, commentId, checkStatus);
                    }
                });


    }

    /**
     * Page 1 replaces the list, and later pages append to it.
     */
    public void loadComments(final String videoId, String userId, final int page) {
        ServiceGenerator.getService(VideoApi.class).getCommentList(videoId, userId, page).compose(RxSchedulers.<TSpeakRemarkEntity>compose()).subscribe(new Consumer<BaseModel<TSpeakRemarkEntity>>() {

            @Override
            public void accept(BaseModel<TSpeakRemarkEntity> model) throws Exception {
                handleCommentsResponse(model);
            }

            public void handleCommentsResponse(BaseModel<TSpeakRemarkEntity> model) {
                // A state of 0 marks success; any other state is reported as a load failure
                // whatever the page.
                if (model.getState() == 0) {
                    if (page == 1) {
                        comments.clear();
                        // Only page 1 resets replyCount from the server total, discarding any
                        // local adjustments made before.
                        replyCount = model.getResInfo().getCount();
                        view.onClickItem(replyCount);
                    }
                    List<TSpeakRemarkEntity.CommentsBean> newComments = model.getResInfo().getComments();
                    // Each received comment is tagged with the requested videoId so later publish
                    // and delete paths can match it.
                    for (TSpeakRemarkEntity.CommentsBean commentsBean : newComments) {
                        commentsBean.setVideoId(videoId);
                    }
                    comments.addAll(newComments);
                    // Reports how many comments this page held; an empty page reports 0.
                    view.onCollect(model.getResInfo().getComments().size());
                } else {
                    view.onCommentsLoadFailed();
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable t) throws Exception {
                handleCommentsError(t);
            }

            public void handleCommentsError(Throwable t) {
                // Transport errors reach the view only for page 1; on later pages they are ignored
                // and the list keeps what it had.
                if (page == 1) {
                    view.onCommentsLoadFailed();
                }
            }
        }).isDisposed();
    }

}
