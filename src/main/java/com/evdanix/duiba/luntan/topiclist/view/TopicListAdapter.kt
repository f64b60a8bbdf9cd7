/*
 * Binds TopicGeneral rows to the lt_item_topic layout. The adapter keeps the caller's list itself,
 * not a copy, so its owner changes the list and then calls notifyDataSetChanged, as
 * TopicListFragment does.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.util.CountFormatter

/** Rows of a topic list; a tap opens the topic's detail page. */
class TopicListAdapter(private val topics: List<TopicGeneral>) : RecyclerView.Adapter<TopicListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.lt_item_topic_title_tv)
        val content: TextView = view.findViewById(R.id.lt_item_topic_content_tv)
        val info: TextView = view.findViewById(R.id.lt_item_topic_info_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.lt_item_topic, parent, false))

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val topic = topics[position]
        // A new CountFormatter is made per bind. A count under 10000 prints as is, and larger
        // counts print in 万 units; for example, 25000 goes 25000 / 1000 = 25, then 25 / 10.0 =
        // 2.5, giving 2.5万, while 20000 gives 2万.
        val formatter = CountFormatter()
        holder.title.text = topic.title
        holder.content.text = topic.content
        // A missing author becomes an empty name so the line never shows null; 评论 labels the reply
        // count and 赞 the praise count.
        holder.info.text = "${topic.userName ?: ""}  评论 ${formatter.format(topic.replyNum)}  赞 ${formatter.format(topic.upNum)}"
        // The listener captures this position's topic, so a recycled row always opens the topic it
        // was last bound to.
        holder.itemView.setOnClickListener {
            TopicDetailActivity.start(it.context, topic.id, topic.topicTypeName, topic.picUrl)
        }
    }
}
