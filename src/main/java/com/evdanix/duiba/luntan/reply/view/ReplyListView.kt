/*
 * A RecyclerView that owns a copy of the replies and its own adapter, so callers only use
 * setReplies, getReply and notifyReplyChanged. Each row shows the sender, the content and the
 * topic title, with the content in bold while state is 0. A click goes to onReplyClickListener
 * with the holder's current adapter position and the reply bound to that row.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

/** A list of replies to the user; unread ones in bold. */
class ReplyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface OnReplyClickListener {
        fun onReplyClick(position: Int, reply: TopicGeneralRelyMe)
    }

    /**
     * This is a copy of the list: setReplies replaces it whole, so later changes to the caller's
     * list are not seen here.
     */
    private val replies = ArrayList<TopicGeneralRelyMe>()
    var onReplyClickListener: OnReplyClickListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lt_item_reply_me, parent, false)) {}

            override fun getItemCount(): Int = replies.size

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val reply = replies[position]
                val view = holder.itemView
                view.findViewById<TextView>(R.id.lt_item_reply_me_user_tv).text = reply.replyUserName
                val content = view.findViewById<TextView>(R.id.lt_item_reply_me_content_tv)
                content.text = reply.content
                // The typeface is set on every bind because a recycled row keeps the one from its
                // previous reply.
                content.setTypeface(null, if (reply.state == 0) Typeface.BOLD else Typeface.NORMAL)
                view.findViewById<TextView>(R.id.lt_item_reply_me_topic_tv).text = reply.topicTitle
                // adapterPosition is read at click time, so it follows insertions. It can be
                // RecyclerView.NO_POSITION (-1) while the data is changing.
                view.setOnClickListener { onReplyClickListener?.onReplyClick(holder.adapterPosition, reply) }
            }
        }
    }

    /**
     * A null list empties the view. Any list redraws every row.
     */
    fun setReplies(list: List<TopicGeneralRelyMe>?) {
        replies.clear()
        if (list != null) replies.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun getReply(position: Int): TopicGeneralRelyMe? = replies.getOrNull(position)

    fun notifyReplyChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    fun isEmpty(): Boolean = replies.isEmpty()

}
