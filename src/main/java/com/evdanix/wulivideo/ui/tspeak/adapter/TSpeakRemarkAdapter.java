/*
 * Lists comments as rows of view type 0, followed by a loading footer of type 1 at index
 * comments.size() while showFooter is true. Binding a comment row fills in the avatar, the reply
 * text with an inline VIP mark, the like icon and count, the top and VIP badges, and the relative
 * time. It also wires clicks: likes and row taps go to the RemarkActionListener, and shares go out
 * as a KeyValue event on the default EventBus. The comments list is the caller's own reference, so
 * changes to it must be followed by a notify call. The footer's look follows loadState, which is
 * read only when the footer row is bound.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.tool_core.base.ClickCallbacks;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.core.manager.TimeFormatUtils;
import com.evdanix.wulivideo.core.model.KeyValue;
import com.evdanix.wulivideo.core.view.CenteredImageSpan2;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import duia.duiaapp.res.R;

public class TSpeakRemarkAdapter extends RecyclerView.Adapter {
    private List<TSpeakRemarkEntity.CommentsBean> comments;
    private boolean showFooter = false;
    private RefreshState loadState = RefreshState.Loading;
    private Context context;
    private RemarkActionListener listener;
    /**
     * Decides whether each comment row shows its share area. It is applied at bind time, so a
     * change affects only rows bound afterwards.
     */
    private boolean shareEnabled = false;
    private Drawable vipMarkDrawable;

    /**
     * No notify call is made here, so a new state shows only once the footer is bound again. One
     * way is setShowFooter with an unchanged visibility, which calls notifyItemChanged on the
     * footer row.
     */
    public void setLoadState(RefreshState loadState) {
        this.loadState = loadState;
    }

    public TSpeakRemarkAdapter(Context context, List<TSpeakRemarkEntity.CommentsBean> data) {
        this.context = context;
        this.comments = data;
        // A new drawable has empty bounds. Setting them to its intrinsic size gives the inline VIP
        // span a real size to measure and draw. This one drawable is shared by every reply text
        // built in onBindViewHolder.
        vipMarkDrawable = context.getResources().getDrawable(R.drawable.tp_v465_vip_mark);
        vipMarkDrawable.setBounds(0,0,vipMarkDrawable.getIntrinsicWidth(),vipMarkDrawable.getIntrinsicHeight());
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setShowFooter(boolean show) {
        boolean shown = showFooter;
        this.showFooter = show;
        // The footer always sits at index comments.size(), right after the last comment. It is
        // inserted or removed when its visibility changes, else its row is redrawn.
        if (shown == show) {
            notifyItemChanged(comments.size());
        } else if (show) {
            notifyItemInserted(comments.size());
        } else {
            notifyItemRemoved(comments.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than 0 and 1, which getItemViewType never produces.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                ClassicsFooter refreshFooter = new ClassicsFooter(context);
                // The footer height is 30dp converted by screen density; for example, density 3.0
                // gives 90px.
                refreshFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().density * 30)));
                // The footer is not inside a refresh layout, so it is driven directly with a null
                // layout: it is put into the Loading state, given a 12sp title, and its animation
                // is started.
                refreshFooter.onStateChanged(null, RefreshState.Loading, RefreshState.Loading);
                refreshFooter.setTextSizeTitle(12.0f);
                refreshFooter.onStartAnimator(null, 0, 0);
                holder = new FooterViewHolder(refreshFooter);
                break;
            case 0:
                View layout = LayoutInflater.from(context).inflate(R.layout.tp_item_tspeack_remark, parent, false);
                holder = new RemarkViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's adapter position is read and captured as pos. The like click passes this
        // bind-time value to onPraiseChanged.
        final int pos = holder.getAdapterPosition();
        switch (getItemViewType(pos)) {
            case 0:
                final TSpeakRemarkEntity.CommentsBean comment = comments.get(pos);
                final RemarkViewHolder remarkHolder = (RemarkViewHolder) holder;
                if (shareEnabled) {
                    remarkHolder.shareLayout.setVisibility(View.VISIBLE);
                } else {
                    remarkHolder.shareLayout.setVisibility(View.GONE);
                }
                // Passing the holder's previous controller lets Fresco reuse it when the row is
                // recycled. Tap to retry reloads a failed avatar when the user taps it.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlUtils.getImageUrl(comment.getReplyUserPicUrl())).setTapToRetryEnabled(true).setOldController(remarkHolder.avatar.getController()).build();
                remarkHolder.avatar.setController(controller);
                if (comment.getReplyType() == 1) {
                    SpannableStringBuilder ssb;
                    String frontStr;
                    if (comment.getBeReplyUserStatus() == 1) {
                        //vip
                        frontStr = "回复·"+ comment.getBeReplyUserName() + " <$%^&*(|)*&^%$> :" + comment.getReplyContent();
                        ssb = new SpannableStringBuilder(frontStr);
                        ssb.setSpan(new CenteredImageSpan2(vipMarkDrawable), frontStr.indexOf("<$%^&*(|)*&^%$>"), frontStr.indexOf("<$%^&*(|)*&^%$>")+15,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        frontStr = "回复·"+ comment.getBeReplyUserName() + ":" + comment.getReplyContent();

                        //非vip
                        ssb = new SpannableStringBuilder(frontStr);
                    }
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(102, 102, 102));
                    // Grays the prefix: the 3 characters of "回复·", the name, and one more
                    // character. That character is the ':' for non-VIP names and the space before
                    // the token for VIP names. With the name "Li", the span covers 0 to 6.
                    ssb.setSpan(fcs, 0, comment.getBeReplyUserName().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    remarkHolder.content.setText(ssb);
                } else {
                    remarkHolder.content.setText(comment.getReplyContent());
                }
                if(comment.getReplyUserStatus() == 1){
                    remarkHolder.vipIcon.setVisibility(View.VISIBLE);
                }else{
                    remarkHolder.vipIcon.setVisibility(View.GONE);
                }

                // When ExportConfigManager says the user is not VIP, the liked state comes from
                // local LikeStorage and is written into the bean, replacing what the bean held.
                // The like click then toggles from the same state the icon shows. For VIP users,
                // the bean's own praiseStatus stands.
                if(!ExportConfigManager.getInstance().isVip()) {
                    // 非VIP, 判断是否点赞
                    if(LikeStorage.getInstance().isCommentLiked(context, comment.getId()+"")) {
                        // 有缓存，当做已点赞
                        comment.setPraiseStatus(1);
                    } else {
                        // 无缓存，未点赞
                        comment.setPraiseStatus(0);
                    }
                }

                if (comment.getPraiseStatus() == 0) {
                    remarkHolder.likeIcon.setImageResource(R.drawable.tp_v467_remark_like_unhover);
                } else {
                    remarkHolder.likeIcon.setImageResource(R.drawable.tp_v467_remark_like_hovered);
                }

                if(comment.getTopState() ==1){
                    remarkHolder.topIcon.setVisibility(View.VISIBLE);
                }else{
                    remarkHolder.topIcon.setVisibility(View.GONE);
                }

                remarkHolder.userName.setText(comment.getReplyUserName());

                ViewGroup.LayoutParams lp = remarkHolder.likeLayout.getLayoutParams();
                int oldWidth = lp.width;
                // Counts above 999 need four characters, and "10W+" is also four, so the like area
                // widens from 61dp to 69dp. The layout params are set again only when the width
                // actually changes, which avoids a layout request on every bind.
                if (comment.getPraiseNum()>999){
                    lp.width=com.evdanix.ssx.lib_common.utils.DensityUtils.dpToPx(context,69);
                }else{
                    lp.width=com.evdanix.ssx.lib_common.utils.DensityUtils.dpToPx(context,61);
                }
                if (oldWidth!=lp.width) {
                    remarkHolder.likeLayout.setLayoutParams(lp);
                }

                // For example, 0 shows "点赞", 1500 shows "1500", and 120000 shows "10W+".
                if (comment.getPraiseNum() <= 0) {
                    remarkHolder.likeCount.setText("点赞");
                } else if (comment.getPraiseNum() >= 100000) {
                    remarkHolder.likeCount.setText("10W+");
                } else {

                    remarkHolder.likeCount.setText(String.valueOf(comment.getPraiseNum()));
                }

                ViewClickHelper.setOnClickListener(remarkHolder.likeLayout, new ClickCallbacks.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The icon is disabled and re-enabled within this same call. Offline, the
                        // animation replays the current icon and praiseStatus stays as it is.
                        // Online without a listener, nothing happens. With a listener, the state
                        // flips between 0 and 1, the icon animates to the new image, and the
                        // listener gets the comment id, the new state and pos. The count text is
                        // not changed here.
                        remarkHolder.likeIcon.setEnabled(false);
                        if(!NetworkUtils.isConnected(context)){
                            ToastHelper.showToast("无网络连接");
                            int resId = comment.getPraiseStatus() == 0 ? R.drawable.tp_v467_remark_like_unhover : R.drawable.tp_v467_remark_like_hovered;
                            animateLikeIcon(remarkHolder.likeIcon, resId);
                        }else{
                            if (listener != null) {
                                int resId = R.drawable.tp_v467_remark_like_unhover, newState = 0;
                                if (comment.getPraiseStatus() == 0) {
                                    resId = R.drawable.tp_v467_remark_like_hovered;
                                    newState = 1;
                                }
                                animateLikeIcon(remarkHolder.likeIcon, resId);
                                comment.setPraiseStatus(newState);
                                listener.onPraiseChanged(comment.getId(), newState, pos);
                            }
                        }

                        remarkHolder.likeIcon.setEnabled(true);

                    }
                });

                remarkHolder.time.setText(TimeFormatUtils.getRelativeTime(comment.getReplyTime()));

                remarkHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the user's own comment requests deletion, and a tap on any
                        // other comment opens a reply. replyUserId is parsed with Integer.valueOf,
                        // so a non-numeric id throws NumberFormatException.
                        if (ExportConfigManager.getInstance().getUserId()==Integer.valueOf(comment.getReplyUserId())) {
                            if (listener != null) {
                                listener.onRemarkDelete(comment.getId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onReplyClick(comment.getId(),comment.getReplyUserId(),comment.getReplyUserName(),comment.getReplyUserStatus());
                            }
                        }

                    }
                });

                ViewClickHelper.setOnClickListener(remarkHolder.shareLayout, new ClickCallbacks.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares do not go through the listener. Instead, a KeyValue holding the
                        // video id as a string and the comment id is posted on the default
                        // EventBus for any subscriber.
                        KeyValue keyValue = new KeyValue(String.valueOf(comment.getVideoId()),comment.getId());
                        EventBus.getDefault().post(keyValue);
                    }
                });

                break;
            case 1:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Each branch calls onStateChanged with a null layout and a chosen previous state
                // so the footer switches to the new state's text. The progress view is shown or
                // hidden by its id.
                switch (loadState) {

                    case Loading:
                        // 正在加载的时候显示菊花
                        footerHolder.footer.findViewById(R.id.srl_classics_progress).setVisibility(View.VISIBLE);
                        {
                            footerHolder.footer.onStateChanged(null, RefreshState.PullUpToLoad, RefreshState.Loading);
                        }
                        break;
                    case LoadFinish:
                        // 加载完成则隐藏菊花，显示加载完成字样
                        footerHolder.footer.findViewById(R.id.srl_classics_progress).setVisibility(View.GONE);
                        {
                            footerHolder.footer.onStateChanged(null, RefreshState.Loading, RefreshState.LoadFinish);
                            footerHolder.footer.setNoMoreData(true);
                        }
                        break;

                    case PullUpToLoad:
                        // 上拉加载状态隐藏菊花
                        footerHolder.footer.findViewById(R.id.srl_classics_progress).setVisibility(View.GONE);
                        {
                            footerHolder.footer.onStateChanged(null, RefreshState.Loading, RefreshState.PullUpToLoad);
                        }
                        break;
                    default:
                        // 其他状态按正在加载处理，显示菊花
                        footerHolder.footer.findViewById(R.id.srl_classics_progress).setVisibility(View.VISIBLE);
                        {
                            footerHolder.footer.onStateChanged(null, RefreshState.ReleaseToLoad, RefreshState.Loading);
                        }
                        break;
                }
        }
    }

    /**
     * Both scale sets start at once, and the image is swapped between the two start calls. One set
     * runs the icon's scaleX and scaleY through 1.0, 1.2, 0.8, 0.2; the other runs the same
     * properties through 0.2, 0.8, 1.2, 1.0.
     */
    private void animateLikeIcon(final ImageView likeIcon, final int resId) {
        AnimatorSet topToNormalSet = new AnimatorSet();
        AnimatorSet normalToBottomSet = new AnimatorSet();

        ObjectAnimator toBottomAnimatorX = ObjectAnimator.ofFloat(likeIcon, "scaleX", 1.0f,1.2f, 0.8f, 0.2f);
        ObjectAnimator toBottomAnimatorY = ObjectAnimator.ofFloat(likeIcon, "scaleY", 1.0f,1.2f, 0.8f,0.2f);

        ObjectAnimator toNormalAnimatorX = ObjectAnimator.ofFloat(likeIcon, "scaleX", 0.2f, 0.8f, 1.2f, 1.0f);
        ObjectAnimator toNormalAnimatorY = ObjectAnimator.ofFloat(likeIcon, "scaleY", 0.2f, 0.8f, 1.2f, 1.0f);

        topToNormalSet.play(toBottomAnimatorX).with(toBottomAnimatorY);
        topToNormalSet.start();

        likeIcon.setImageResource(resId);

        normalToBottomSet.play(toNormalAnimatorX).with(toNormalAnimatorY);
        normalToBottomSet.start();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below comments.size() are comments, and any position at or past it is the
        // footer. With showFooter true, the single extra row at index comments.size() is type 1.
        if (position < comments.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. Otherwise, the footer adds one row only while showFooter is
        // true.
        if (comments == null) {
            return 0;
        }
        return comments.size() + (showFooter ? 1 : 0);
    }

    public void setListener(RemarkActionListener listener) {
        this.listener = listener;
    }


    /**
     * Created only in onCreateViewHolder, around a ClassicsFooter, so the cast of itemView holds
     * there.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        ClassicsFooter footer;

        FooterViewHolder(View itemView) {
            super(itemView);
            footer = (ClassicsFooter) itemView;
        }
    }


    /**
     * Looks up every child view once per holder, so binding only has to set values.
     */
    class RemarkViewHolder extends RecyclerView.ViewHolder {

        DraweeView avatar;
        TextView userName;
        TextView content;
        TextView time;
        TextView likeCount;
        ImageView likeIcon;
        LinearLayout shareLayout;
        FrameLayout likeLayout;
        ImageView topIcon;
        ImageView vipIcon;

        RemarkViewHolder(View itemView) {
            super(itemView);
            avatar = (DraweeView) itemView.findViewById(R.id.civ_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            content = (TextView) itemView.findViewById(R.id.tv_remark_content);
            time = (TextView) itemView.findViewById(R.id.tv_remark_time);
            likeCount = (TextView) itemView.findViewById(R.id.tv_remark_like_count);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_remark_like);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark_list_item_share);
            likeLayout = (FrameLayout) itemView.findViewById(R.id.fl_remark_like);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_remark_top);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_remark_vip);
        }
    }

    public interface RemarkActionListener {
        public void onRemarkDelete(String commendId);

        /**
         * state is 1 for liked and 0 for not liked, as set by the like click. position is the
         * row's adapter position at bind time.
         */
        public void onPraiseChanged(String commendId, int state, int position);

        public void onReplyClick(String commendId,String replyUserId,String replyUserName,int replyUserStatus);
    }

}
