/*
 * A RecyclerView adapter that shows up to three of the user's posts as preview cards. setPosts
 * replaces the adapter's own list and refreshes it, onCreateViewHolder inflates one card layout,
 * and onBindViewHolder hands each card to bindPost. bindPost fills the card and sets the tap
 * action.
 */
package com.evdanix.design.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.activity.MyPostActivity;
import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.design.format.NumberFormatter;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MinePostAdapter extends RecyclerView.Adapter {

    private Context context = null;
    /**
     * The adapter keeps its own list, so setPosts fills it with the caller's items instead of
     * keeping the caller's list object.
     */
    private List<PostGeneralBean> posts = new ArrayList<>();

    public MinePostAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must be non-null because addAll on null throws. The whole list is replaced and
     * every row is rebound through notifyDataSetChanged.
     */
    public void setPosts(List<PostGeneralBean> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up each card's views once when the card is inflated, so binding does not search the
     * view tree again.
     */
    public static class MinePostViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layout;
        SimpleDraweeView image;
        TextView title;
        SimpleDraweeView forumImage;
        TextView replyCountView;
        TextView evaluateCountView;

        public MinePostViewHolder(View view) {
            super(view);
            layout = view.findViewById(ResourceIds.ViewIds.mine_post_layout);
            image = view.findViewById(ResourceIds.ViewIds.mine_post_im_1);
            title = view.findViewById(ResourceIds.ViewIds.mine_post_tv_1);
            forumImage = view.findViewById(ResourceIds.ViewIds.mine_post_forum1);
            replyCountView = view.findViewById(ResourceIds.ViewIds.mine_post_forum_text1);
            evaluateCountView = view.findViewById(ResourceIds.ViewIds.mine_post_evaluate_text1);
        }
    }

    public MinePostViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_mine_post, parent, false);
        return new MinePostViewHolder(view);
    }

    /**
     * The image list must be non-null, and only its first entry is shown. A post with no images
     * hides the picture and lets the title run to 5 lines at size 12 with extra spacing 3. With
     * images, the title gets 2 lines at size 10 with spacing 1. Each branch sets visibility,
     * lines, size and spacing, because recycled holders keep the settings of the post they showed
     * before.
     */
    public void bindPost(MinePostViewHolder holder, int position) {
        if (posts.get(position).getImgs().size() == 0) {
            holder.image.setVisibility(View.GONE);
            holder.title.setMaxLines(5);
            holder.title.setTextSize(12);
            holder.title.setLineSpacing(3, 1);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(ImageUrlUtils.getImageUrl(posts.get(position).getImgs().get(0)));
            holder.title.setMaxLines(2);
            holder.title.setTextSize(10);
            holder.title.setLineSpacing(1, 1);
        }
        holder.title.setText(posts.get(position).getTitle());
        holder.replyCountView.setText(NumberFormatter.formatCount(posts.get(position).getReplyNum()));
        holder.evaluateCountView.setText(NumberFormatter.formatCount(posts.get(position).getUpNum()));
        // Every card opens MyPostActivity with no data about the tapped post. The listener is
        // replaced on each bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "personal_center_my_post_content");
                context.startActivity(new Intent(context, MyPostActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count, so 5 posts give 3 rows and 2 posts give 2. bindPost therefore only
        // sees positions 0 to 2.
        return posts.size() > 3 ? 3 : posts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a MinePostViewHolder for every view
        // type.
        bindPost((MinePostViewHolder) holder, position);
    }
}
