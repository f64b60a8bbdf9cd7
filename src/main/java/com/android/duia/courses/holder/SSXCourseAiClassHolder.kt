package com.android.duia.courses.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.CourseResources
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.google.gson.Gson

/** A row of "my classes": the class, its number and today's state; a tap opens the class. */
class SSXCourseAiClassHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(CourseResources.id.ssx_course_tv_item_ai_class_title)
    private val status: TextView = view.findViewById(CourseResources.id.ssx_course_tv_item_ai_class_status)
    private val line: View = view.findViewById(CourseResources.id.ssx_course_v_item_ai_class_line)

    fun update(bean: ClassListBean, position: Int, size: Int) {
        title.text = bean.classTypeTitle
        status.text = when {
            bean.todayCourseStatus == 2 -> "正在上课"
            bean.isHasTodayCourse -> "今日有课"
            else -> bean.classNo ?: ""
        }
        line.visibility = if (position == size - 1) View.GONE else View.VISIBLE
        itemView.setOnClickListener { AiClassHelper.jumpAiClassActivity(it.context, Gson().toJson(bean)) }
    }

    companion object {
        fun newInstance(context: Context): SSXCourseAiClassHolder =
            SSXCourseAiClassHolder(LayoutInflater.from(context).inflate(CourseResources.layout.ssx_course_item_ai_class, null, false).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
    }
}
