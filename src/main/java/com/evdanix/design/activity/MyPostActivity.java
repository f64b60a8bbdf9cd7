/*
 * Pages through the logged-in user's posts with load-more only; pull-to-refresh is switched off.
 * loadPosts(true) runs once from initView and replaces the list. Each load-more calls
 * loadPosts(false), which appends the next page after the last post held. The posts list is shared
 * by the adapter and the loader, so every change to it is followed by notifyDataSetChanged. The
 * empty view and the load-more footer are updated after both success and failure.
 */
package com.evdanix.design.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.design.format.NumberFormatter;
import com.evdanix.design.viewmodel.BangVM;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * 我的帖子：当前用户发的全部帖子，上拉加载下一页（mid 为上一页最后一帖的 id），点击打开帖子详情。
 */
public class MyPostActivity extends BaseActivity {

    /**
     * A page shorter than this ends paging: with 20 requested and 7 returned, no more data is
     * shown and load-more stops.
     */
    private static final int PAGE_SIZE = 20;

    private final List<PostGeneralBean> posts = new ArrayList<>();
    private PostAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private BangVM bangVM;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.activity_my_post;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(ResourceIds.ViewIds.tv_title)).setText("我的帖子");
        findViewById(ResourceIds.ViewIds.left_back).setOnClickListener(v -> finish());
        emptyView = findViewById(ResourceIds.ViewIds.tv_empty);
        RecyclerView recyclerView = findViewById(ResourceIds.ViewIds.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PostAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(ResourceIds.ViewIds.srl_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadPosts(false));
        bangVM = new ViewModelProvider(this).get(BangVM.class);
        loadPosts(true);
    }

    private void loadPosts(boolean first) {
        long userId = LoginManager.getInstance().getUserId();
        // The cursor is the id of the last post held; first loads and an empty list send 0.
        // Example: holding 20 posts whose last id is 981, the next request asks from 981.
        long mid = first || posts.isEmpty() ? 0L : posts.get(posts.size() - 1).getId();
        // The logged-in id is passed as both of the first two arguments.
        bangVM.getUserPosts(userId, userId, mid, PAGE_SIZE, AppConfig.getInstance().getPostListParam())
                .subscribe(list -> {
                    // A first load replaces the list; later loads only append.
                    if (first) posts.clear();
                    posts.addAll(list);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setNoMoreData(list.size() < PAGE_SIZE);
                }, throwable -> {
                    // On failure, the loaded posts stay, the footer shows a failed load, and the
                    // empty view appears only if nothing was loaded before.
                    throwable.printStackTrace();
                    refreshLayout.finishLoadMore(false);
                    emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    /**
     * Reads the activity's posts list directly; the holder views are looked up once in PostHolder.
     */
    private class PostAdapter extends RecyclerView.Adapter<PostHolder> {
        @NonNull
        @Override
        public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_my_post, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PostHolder holder, int position) {
            final PostGeneralBean post = posts.get(position);
            holder.title.setText(post.getTitle());
            // getImgs never returns null, so an empty list hides the picture; otherwise only the
            // first image is shown.
            if (post.getImgs().isEmpty()) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(ImageUrlUtils.getImageUrl(post.getImgs().get(0)));
            }
            holder.replyNum.setText(NumberFormatter.formatCount(post.getReplyNum()));
            holder.praiseNum.setText(NumberFormatter.formatCount(post.getUpNum()));
            // The post is captured per bind, so a reused holder opens the post it last showed.
            holder.itemView.setOnClickListener(v -> TopicDetailActivity.Companion.start(v.getContext(), post.getId(), ""));
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }

    private static class PostHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final SimpleDraweeView image;
        final TextView replyNum;
        final TextView praiseNum;

        PostHolder(View view) {
            super(view);
            title = view.findViewById(ResourceIds.ViewIds.tv_title);
            image = view.findViewById(ResourceIds.ViewIds.sdv_img);
            replyNum = view.findViewById(ResourceIds.ViewIds.tv_reply_num);
            praiseNum = view.findViewById(ResourceIds.ViewIds.tv_praisenum);
        }
    }
}
