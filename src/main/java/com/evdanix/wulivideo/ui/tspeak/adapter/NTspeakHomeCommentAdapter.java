/*
 * Shows a list of comments ending in a footer row; the footer is an entity whose id is the string
 * "footer". Binding a comment fills the avatar, name and content, adding a grey "回复·name" prefix
 * and an optional VIP image for replies. It also sets the like count and state and the top and VIP
 * icons. Tapping the like icon notifies praiseListener and, when online, flips the like state and
 * count locally. setComments keeps the caller's list by reference. removeComment and addComment
 * edit that list without notifying the adapter, while ensureFooter appends the footer and
 * refreshes.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.core.view.CenteredImageSpan2;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.wulivideo.R;

import java.util.ArrayList;

public class NTspeakHomeCommentAdapter extends RecyclerView.Adapter{

    private Context context;
    private Drawable vipMarkDrawable;
    private boolean vipMarkEnabled = false ;
    private ArrayList<TSpeakRemarkEntity.CommentsBean> comments;
    public OnFooterClickListener footerClickListener;
    public OnCommentClickListener commentClickListener;
    public OnPraiseListener praiseListener;

    public NTspeakHomeCommentAdapter(Context context, boolean vipMark) {
        this.context = context;
        vipMarkDrawable=context.getResources().getDrawable(R.drawable.tp_v465_vip_mark);
        // 这一步必须要做,否则不会显示.
        vipMarkDrawable.setBounds(0, 0, vipMarkDrawable.getIntrinsicWidth(), vipMarkDrawable.getIntrinsicHeight());
        vipMarkEnabled = vipMark;
    }

    /**
     * The list is held by reference, so later edits by the caller show up here. A null list shows
     * zero rows until ensureFooter creates one.
     */
    public void setComments(ArrayList<TSpeakRemarkEntity.CommentsBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * No notification is sent; the caller must notify the adapter afterwards. position must lie
     * within the list, and setComments or ensureFooter must have run first.
     */
    public void removeComment(int position) {
        comments.remove(position);
    }

    /**
     * Inserts at the top, so an existing footer stays last. A null entity is ignored, and no
     * refresh happens here.
     */
    public void addComment(TSpeakRemarkEntity.CommentsBean entity) {
        if(entity != null)
            comments.add(0, entity);
    }

    public ArrayList<TSpeakRemarkEntity.CommentsBean> getComments() {
        // Returns the live list, or null, never a copy.
        return comments == null ? null : comments;
    }

    /**
     * praise is 1 when the tap likes a comment and 0 when it unlikes one. It is sent before the
     * connectivity check, so it fires even offline.
     */
    public static interface OnPraiseListener{
        void onPraiseClick(int position, TSpeakRemarkEntity.CommentsBean comment, int praise);
    }

    public static interface OnCommentClickListener{
        void onCommentClick(TSpeakRemarkEntity.CommentsBean comment, int position);
    }

    /**
     * Receives the synthetic footer entity and the row's bind-time position.
     */
    public static interface OnFooterClickListener{
        void onFooterClick(TSpeakRemarkEntity.CommentsBean comment, int position);
    }

    class CommentHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nickname;
        TextView content;
        LinearLayout likeLayout;
        TextView likeCount;
        ImageView likeIcon;
        ImageView topIcon;
        TextView commentAddText;
        ImageView vipIcon;

        CommentHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_comment);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_good);
            commentAddText = (TextView) itemView.findViewById(R.id.tv_comment_add);
            likeCount = (TextView) itemView.findViewById(R.id.tv_good_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_good_comment);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_home_remark_top);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_home_remark_vip);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;

        FooterHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a comment and 1 is the footer, matching getItemViewType; any other type
        // yields null.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.tp_item_tp_home_comment, parent, false);
                return new CommentHolder(view);
            case 1:
                View view2 = LayoutInflater.from(context).inflate(R.layout.tp_item_tp_home_comment_footer, parent, false);
                return new FooterHolder(view2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's adapter position rather than the position parameter. Footer rows also
        // fetch their entity here, which is the blank footer bean.
        final int adapterPosition = holder.getAdapterPosition();
        final TSpeakRemarkEntity.CommentsBean comment = comments.get(adapterPosition);
        if(getItemViewType(adapterPosition) == 0){
            final CommentHolder commentHolder = (CommentHolder) holder;

            // When ExportConfigManager reports a non-VIP user, the like state comes from
            // LikeStorage's record for this comment id and overwrites the entity's praiseStatus.
            // Otherwise the entity's value is kept.
            if(!ExportConfigManager.getInstance().isVip()){
                if (LikeStorage.getInstance().isCommentLiked(context,comment.getId()+"")) {
                    comment.setPraiseStatus(1);
                } else {
                    comment.setPraiseStatus(0);
                }
            }
            //判断  是否是vip标签
            if (comment.getReplyUserStatus() == 1) {

                commentHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                commentHolder.vipIcon.setVisibility(View.GONE);
            }
            commentHolder.nickname.setCompoundDrawablePadding(DensityUtils.dip2px(context,5));
            commentHolder.avatar.setImageURI(ImageUrlUtils.getFullUrl(comment.getReplyUserPicUrl()));
            commentHolder.nickname.setText(comment.getReplyUserName());

            // replyType 1 marks a reply: the content becomes "回复·<name>:<text>", with the VIP mark
            // between name and colon when the replied-to user's status is 1.
            if (comment.getReplyType() == 1) {
                String backStr;
                SpannableStringBuilder ssb;
                if(comment.getBeReplyUserStatus() == 1){
                    // The placeholder token is covered by an image span showing vipMarkDrawable,
                    // so the token's characters are drawn as the mark. The span uses the first
                    // occurrence of the token in the string.
                    backStr = "回复·" + comment.getBeReplyUserName()+" <$%^&*(|)*&^%$>:"+comment.getReplyContent();
                    ssb = new SpannableStringBuilder(backStr);
                    ssb.setSpan(new CenteredImageSpan2(vipMarkDrawable), backStr.indexOf("<$%^&*(|)*&^%$>"),backStr.indexOf("<$%^&*(|)*&^%$>")+"<$%^&*(|)*&^%$>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    backStr = "回复·" + comment.getBeReplyUserName()+":"+comment.getReplyContent();
                    ssb = new SpannableStringBuilder(backStr);
                }

                // Grey covers only "回复·" plus the name. For example, the name "Li" gives
                // characters 0 to 5, leaving the mark and content in the default colour.
                ssb.setSpan(new ForegroundColorSpan(Color.rgb(0x66, 0x66, 0x66)),
                        0,
                        ("回复·" + comment.getBeReplyUserName()).length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


                commentHolder.content.setText(ssb);
            } else {
                commentHolder.content.setText(comment.getReplyContent());
            }
            commentHolder.likeCount.setText(comment.getPraiseNum() + "");
            //判断   点赞的状态
            if (comment.getPraiseStatus() == 0) {
                // praiseStatus 0 shows the unliked icon; any other value shows liked.
                commentHolder.likeIcon.setImageResource(R.drawable.tp_ic_remark_like_unhover);
            } else {
                commentHolder.likeIcon.setImageResource(R.drawable.tp_ic_remark_like_hovered);
            }

            // topState 1 shows the top icon; any other value hides it.
            if(comment.getTopState() == 1){
                commentHolder.topIcon.setVisibility(View.VISIBLE);
            } else {
                commentHolder.topIcon.setVisibility(View.GONE);
            }

            commentHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayUtils.shrinkView(commentHolder.likeIcon);
                    if (comment.getPraiseStatus() == 0) {

                        if(praiseListener != null){
                            // Re-reads the adapter position at tap time, unlike the row and footer
                            // clicks, which use the position captured at bind.
                            praiseListener.onPraiseClick(holder.getAdapterPosition(), comment, 1);
                        }


                        // Offline, only a toast appears and the row keeps its state. Online, the
                        // icon, count and entity are updated locally without waiting for
                        // praiseListener's outcome.
                        if (!NetworkUtils.isConnected(context)) {
                            ToastHelper.show("无网络连接");
                        } else {
                            commentHolder.likeIcon.setImageResource(R.drawable.tp_ic_remark_like_hovered);
                            // The old count plus one is shown and stored: for example 4 becomes 5,
                            // and praiseStatus becomes 1.
                            commentHolder.likeCount.setText(String.valueOf(comment.getPraiseNum() + 1));
                            comment.setPraiseNum(comment.getPraiseNum() + 1);
                            comment.setPraiseStatus(1);
                        }


                    } else {
                        if(praiseListener != null){
                            praiseListener.onPraiseClick(holder.getAdapterPosition(), comment, 0);
                        }


                        if (!NetworkUtils.isConnected(context)) {
                            ToastHelper.show("无网络连接");
                        } else {
                            commentHolder.likeIcon.setImageResource(R.drawable.tp_ic_remark_like_unhover);
                            // The count drops by one, for example 5 becomes 4, and praiseStatus
                            // becomes 0.
                            commentHolder.likeCount.setText(String.valueOf(comment.getPraiseNum() - 1));
                            comment.setPraiseNum(comment.getPraiseNum() - 1);
                            comment.setPraiseStatus(0);
                        }

                    }
                    DisplayUtils.popView(commentHolder.likeIcon);
                }
            });

            commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setCommentClickListener must have run before
                    // a row can be tapped.
                    commentClickListener.onCommentClick(comment, adapterPosition);
                }
            });
        } else if(getItemViewType(adapterPosition) == 1){
            FooterHolder footerHolder = (FooterHolder) holder;

            // The footer shows the current user's avatar from ExportConfigManager, not data from
            // the footer entity.
            ImageLoader.load(((FooterHolder) holder).avatar,ImageUrlUtils.getFullUrl(ExportConfigManager.getInstance().getUserPicUrl()));

            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setFooterClickListener must have run first.
                    footerClickListener.onFooterClick(comment, adapterPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never reached
        // for it.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entity needs a non-null id, because equals is called on it. Only the exact id
        // "footer" selects type 1.
        if (comments.get(position).getId().equals("footer"))//判断 解析过来的字符串是否与footer一致
            return 1;
        return 0;
    }

    public void setPraiseListener(OnPraiseListener listener){
        this.praiseListener = listener;
    }

    public void setCommentClickListener(OnCommentClickListener listener){
        this.commentClickListener = listener;
    }

    public void setFooterClickListener(OnFooterClickListener listener){
        this.footerClickListener = listener;
    }

    /**
     * 如果最后一条不是footer，则追加footer
     */
    public void  ensureFooter(){
        // Appends only when the list is empty or its last entry is not the footer. For example,
        // [c1, c2] becomes [c1, c2, footer], and a second call changes nothing.
        if (comments != null) {
            if (comments.isEmpty() || !comments.get(comments.size() - 1).getId().equals("footer")) {
                appendFooter();
            }
        } else {
            comments = new ArrayList<>();
            appendFooter();
        }
    }

    /**
     * The footer is a blank CommentsBean with only its id set. The refresh here is the only
     * notification in ensureFooter's path.
     */
    private void appendFooter() {
        TSpeakRemarkEntity.CommentsBean footer = new TSpeakRemarkEntity.CommentsBean();
        footer.setId("footer");
        comments.add(footer);
        notifyDataSetChanged();
    }
}
