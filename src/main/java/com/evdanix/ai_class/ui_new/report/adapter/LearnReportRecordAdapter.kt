/*
 * Shows one kind of learning record at a time as a RecyclerView list: course watch progress,
 * homework results, uploaded videos or question-bank papers. setData swaps in the list and a
 * single view type for every row, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder picks the bean class by holder type and fills the title, content and status
 * texts. Status strings come from getTypeName, getStatusText and formatAccuracy. setListener must
 * be called before any row is tapped, since the listener is lateinit and reading it earlier
 * throws.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.qbank_transfer.TransferConstants
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.TimeFormatUtils
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean

class LearnReportRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds untyped items; each element must be the bean class that matches viewType, or the cast
     * in onBindViewHolder throws ClassCastException.
     */
    var dataList: MutableList<Any> = mutableListOf()
    /**
     * Overwritten on every inflation, so it only ever refers to the most recently created row
     * view.
     */
    lateinit var currentView: View
    /**
     * One type for the whole list: 0 course, 1 work, 2 video, 3 qbank.
     */
    private var viewType: Int = 0
    private lateinit var listener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Switches on the adapter field rather than the parameter; they agree because
        // getItemViewType returns this same field.
        return when (this.viewType) {
            0 -> {
                currentView = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.ai_view_course_list, parent, false)
                CourseViewHolder(currentView)
            }

            1 -> {
                currentView = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.ai_view_work_list, parent, false)
                WorkViewHolder(currentView)
            }
            2 -> {
                currentView = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.ai_view_video_list, parent, false)
                VideoViewHolder(currentView)
            }
            3 -> {
                currentView = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.ai_view_qbank_list, parent, false)
                QbankViewHolder(currentView)
            }
            else -> {
                // Any type outside 0 to 3 fails here when the first row is created.
                throw NullPointerException()
            }

        }
    }

    /**
     * Every position reports the same type, so a list never mixes row kinds.
     */
    override fun getItemViewType(position: Int): Int = viewType

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is CourseViewHolder -> {
                val data = dataList[position] as VideoRecordingBean
                holder.titleView.text = data.courseName
                // Progress is formatted as stored, unlike the video branch, which scales its value
                // first.
                holder.stateView.text = "观看至" + TimeFormatUtils.formatTime(data.progress)
            }
            is WorkViewHolder -> {
                val data = dataList[position] as ClassLearnHWorkBean
                holder.titleView.text = data.courseName
                // A status of exactly 100 counts as finished; any other value shows the prompt to
                // keep going.
                if (data.status == 100) {
                    holder.stateView.text = "正确率" + formatAccuracy(data.accuracy) + "%"
                } else {
                    holder.stateView.text = "继续做题"
                }
            }
            is VideoViewHolder -> {
                val data = dataList[position] as UploadBean
                holder.titleView.text = data.title
                holder.contentView.text = data.chapterName + "-" + data.lectureName
                // The stored position is divided by 1000 before formatting, so 65400 becomes 65
                // under integer division.
                val percent = VideoTransferHelper.getInstance().getVideposition(data.videoId, data.classId) / 1000
                holder.stateView.text = "观看至" + TimeFormatUtils.formatTime(percent)
            }
            is QbankViewHolder -> {
                val data = dataList[position] as ClassLearnTkuBean
                holder.titleView.text = getTypeName(data.paperType)
                when {
                    // For mock contests, mockName wins and paperName is the fallback when mockName
                    // is null or empty.
                    data.paperType == TransferConstants.CodeHolder.Companion.getMockContestType() -> {
                        if (TextUtils.isEmpty(data.mockName)) {
                            holder.contentView.text = data.paperName
                        } else {
                            holder.contentView.text = data.mockName
                        }
                    }
                    else -> holder.contentView.text = data.paperName
                }
                holder.stateView.text = getStatusText(data)
            }
        }
        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }


    }

    /**
     * Keeps the caller's list reference and replaces the row type, then redraws everything.
     */
    fun setData(list: MutableList<Any>, type: Int) {
        this.dataList = list
        this.viewType = type
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list and notifies each new index from the old count, so 10 existing
     * plus 3 new notifies 10, 11 and 12.
     */
    fun addData(list: MutableList<Any>, sourceSize: Int) {
        val position = itemCount
        this.dataList.addAll(list)
        list.forEachIndexed { index, any ->  notifyItemInserted(position + index)}
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.ai_view_course_tv_title)
        val stateView: TextView = itemView.findViewById(R.id.ai_view_course_state)
    }

    class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.ai_view_work_tv_title)
        val stateView: TextView = itemView.findViewById(R.id.ai_view_work_state)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.ai_view_video_tv_title)
        val contentView: TextView = itemView.findViewById(R.id.ai_view_video_tv_content)
        val stateView: TextView = itemView.findViewById(R.id.ai_view_video_state)
    }

    class QbankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_title)
        val contentView: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_content)
        val stateView: TextView = itemView.findViewById(R.id.ai_view_qbank_state)
    }

    /**
     * Maps a paper type code to its label; the literal 10 is shown as AI homework too, and unknown
     * codes give an empty string.
     */
    fun getTypeName(paperType: Int): String {
        return when (paperType) {
            TransferConstants.CodeHolder.Companion.getHomeworkType() -> "家庭作业"
            TransferConstants.CodeHolder.Companion.getChapterType() -> "章节练习"
            TransferConstants.CodeHolder.Companion.getRealPaperType() -> "真题试卷"
            TransferConstants.CodeHolder.Companion.getMockPaperType() -> "模拟试卷"
            TransferConstants.CodeHolder.Companion.getSpecialType() -> "专项练习"
            TransferConstants.CodeHolder.Companion.getMockContestType() -> "模考大赛"
            TransferConstants.CodeHolder.Companion.getTestPointType() -> "考点练习"
            TransferConstants.CodeHolder.Companion.getBrushType() -> "刷一刷"
            TransferConstants.CodeHolder.Companion.getAiHomeworkType(), 10 -> "AI家庭作业"

            else -> {
                ""
            }
        }
    }

    /**
     * A doStatus of 100 means finished. Homework-style types show rounded accuracy, real and mock
     * papers show the score, and contests show a trimmed score. Unfinished papers and unknown
     * types all show the prompt to keep going.
     */
    fun getStatusText(bean: ClassLearnTkuBean): String {
        return when (bean.paperType) {
            TransferConstants.CodeHolder.Companion.getHomeworkType(), TransferConstants.CodeHolder.Companion.getChapterType(), TransferConstants.CodeHolder.Companion.getTestPointType(), TransferConstants.CodeHolder.Companion.getSpecialType(), TransferConstants.CodeHolder.Companion.getBrushType(), TransferConstants.CodeHolder.Companion.getAiHomeworkType() -> {
                if (bean.doStatus == 100) "正确率" + formatAccuracy(bean.correct) + "%" else "继续做题"
            }
            TransferConstants.CodeHolder.Companion.getRealPaperType() -> {
                if (bean.doStatus == 100) "得分 " + bean.userScore + "分" else "继续做题"
            }
            (TransferConstants.CodeHolder.Companion.getMockPaperType()) -> {
                if (bean.doStatus == 100) "得分 " + bean.userScore + "分" else "继续做题"
            }
            TransferConstants.CodeHolder.Companion.getMockContestType() -> {
                if (bean.doStatus == 100) {
                    var score = bean.userScore
                    // A score starting with "0" loses everything from the first dot, so "0.0"
                    // shows as "0". A score like "85.5" is shown unchanged.
                    if (score.startsWith("0")) {
                        score = score.substringBefore(".")
                        "得分${score}分"
                    } else {
                        "得分${bean.userScore}分"
                    }
                } else {
                    "继续做题"
                }
            }

            else -> "继续做题"

        }
    }


    /**
     * Rounds a percentage to a whole number. Values in (0, 1.5) are forced to "1", so any nonzero
     * accuracy never shows as 0. Values in [98.5, 100) are forced to "99", so only a perfect score
     * shows 100. Everything else rounds half up by its first decimal digit.
     */
    fun formatAccuracy(accuracy: Double): String {
        when {
            (accuracy == 0.0) -> {
                return "0"
            }
            (accuracy > 0.toDouble() && accuracy < 1.5) -> {
                return "1"
            }
            (accuracy >= 98.5 && accuracy < 100.toDouble()) -> {
                return "99"
            }
            (accuracy == 100.toDouble()) -> {
                return "100"
            }
            else -> {
                val data = accuracy.toString()
                // first decimal digit decides the rounding
                val firstDecimal = data.substring(data.indexOf(".") + 1, data.indexOf(".") + 2)
                return if (firstDecimal.toInt() >= 5) {
                    (accuracy.toInt() + 1).toString()
                } else (accuracy.toInt()).toString()
            }
        }
    }

}
