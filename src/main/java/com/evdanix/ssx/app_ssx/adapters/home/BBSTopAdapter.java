/*
 * Binds the forum's top topics as rows showing a title and a reply count. A tap starts
 * TopicDetailActivity with the topic's id and type name. The list is kept as passed in, and a null
 * list shows no rows.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.ssx.app_ssx.AppResource;

import java.util.List;

/**
 * The forum row's hot (top 3) topics; a topic opens its detail page.
 */
public class BBSTopAdapter extends RecyclerView.Adapter<BBSTopAdapter.TopHolder> {
    private final Context context;
    private final List<TopicGeneralTop3> topics;

    public BBSTopAdapter(Context context, List<TopicGeneralTop3> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public TopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_home_bbs_top, parent, false));
    }

    @Override
    public void onBindViewHolder(TopHolder holder, int position) {
        final TopicGeneralTop3 topic = topics.get(position);
        holder.titleText.setText(topic.getTitle());
        // String.valueOf turns the count into text. Passing a number straight to TextView.setText
        // would be taken as a string resource id instead.
        holder.replyText.setText(String.valueOf(topic.getReplyNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topic is the final local captured in this bind, so a recycled row opens the
                // topic it currently shows.
                TopicDetailActivity.Companion.start(context, topic.getId(), topic.getTopicTypeName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which keeps onBindViewHolder from indexing into null.
        return topics == null ? 0 : topics.size();
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView replyText;

        TopHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(AppResource.Id.ssx_tv_bbs_top_title);
            replyText = itemView.findViewById(AppResource.Id.ssx_tv_bbs_top_reply);
        }
    }
}
