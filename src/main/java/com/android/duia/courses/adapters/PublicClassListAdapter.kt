/*
 * Drives a RecyclerView of public classes, grouped under date headers. The backing list holds both
 * header beans (isGroup) and class beans. One more row is added at the end, or stands alone when
 * the list is empty. getItemViewType picks the row kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the bean to that holder. Clicks on class rows go to the
 * listener that was set on the adapter when the holder was created.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.CourseResources
import com.android.duia.courses.helper.ImageUrlBuilder
import com.android.duia.courses.helper.WeekFormatter
import com.android.duia.courses.model.PublicClassBean
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar
import java.util.Date

class PublicClassListAdapter(var context: Context, var data: ArrayList<PublicClassBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_ITEM = 2
        const val VIEW_TYPE_NO_MORE = 3
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_EMPTY = -1
    }

    interface OnPublicClassItemClickedListener {
        fun subscribeClass(publicClass: PublicClassBean, position: Int)
        fun jump2Living(publicClass: PublicClassBean)
        fun classItemClicked(publicClass: PublicClassBean)
    }

    /**
     * The checks run in order. On an empty list, position 0 equals data.size, so the first branch
     * must come first to give the empty hint and not the footer. For example, with 3 beans,
     * positions 0 to 2 come from the beans and position 3 is NO_MORE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.size == 0 && position == 0) {
            VIEW_TYPE_EMPTY
        } else if (position == data.size) {
            VIEW_TYPE_NO_MORE
        } else if (data[position].isGroup) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Set this before rows are created. Each ClassHolder copies it in its constructor, so holders
     * that already exist keep the old value.
     */
    var listener: OnPublicClassItemClickedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val view =
                    LayoutInflater.from(context).inflate(CourseResources.layout.ssx_course_layout_empty_hint, parent, false)
                return EmptyHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                val view =
                    LayoutInflater.from(context).inflate(CourseResources.layout.ssx_course_item_public_class_date, parent, false)
                return HeaderHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view =
                    LayoutInflater.from(context).inflate(CourseResources.layout.ssx_course_item_public_class, parent, false)
                return ClassHolder(view, listener)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(CourseResources.layout.ssx_course_item_no_more, parent, false)
                return NoMoreHolder(view)
            }
        }
    }

    // One extra row: the empty hint when there is no data, otherwise the "no more" footer.
    override fun getItemCount(): Int {
        return if (data.size == 0) {
            1
        } else {
            data.size + 1
        }
    }

    /**
     * NO_MORE rows have no branch here, because their layout shows fixed content only.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderHolder).render(position, data[position])
            }
            VIEW_TYPE_ITEM -> {
                (holder as ClassHolder).render(position, data[position], data.size)
            }
            VIEW_TYPE_EMPTY -> (holder as EmptyHolder).render()
        }
    }

    /**
     * Shows the date of a group's start, such as "03月05日 " followed by the WeekFormatter text for
     * that day.
     */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(CourseResources.id.ssx_course_tv_item_public_class_date_header)
        fun render(position: Int, data: PublicClassBean) {
            val calendar: Calendar = Calendar.getInstance()
            // startDate is passed to Date, which reads it as milliseconds since the epoch.
            calendar.setTime(Date(data.startDate))
            // Calendar.MONTH counts from zero, so 1 is added. Values under 10 get a leading "0",
            // so March becomes "03". The result is either an Int or a String, and both are turned
            // into text below.
            val month =
                if (calendar.get(Calendar.MONTH) + 1 >= 10) {
                    calendar.get(Calendar.MONTH) + 1
                } else {
                    "0" + (calendar.get(Calendar.MONTH) + 1)
                }
            val day =
                if (calendar.get(Calendar.DAY_OF_MONTH) >= 10) {
                    calendar.get(Calendar.DAY_OF_MONTH)
                } else {
                    "0" + calendar.get(Calendar.DAY_OF_MONTH)
                }
            date.text = month.toString() + "月" + day.toString() + "日 " + WeekFormatter.format(
                calendar
            )
        }
    }

    /**
     * The listener is fixed when the holder is built. Binding only changes which bean and position
     * the click handlers report.
     */
    class ClassHolder(
        view: View,
        private var listener: OnPublicClassItemClickedListener? = null
    ) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(CourseResources.id.ssx_course_tv_item_public_class_title)
        private val period: TextView = view.findViewById(CourseResources.id.ssx_course_tv_item_public_class_period)
        private val subscribeNum: TextView =
            view.findViewById(CourseResources.id.ssx_course_tv_item_public_class_subscribe_num)
        private val teacherName: TextView =
            view.findViewById(CourseResources.id.ssx_course_tv_item_public_class_teacher_name)
        private val action: ImageView = view.findViewById(CourseResources.id.ssx_course_iv_item_public_class_action)
        private val teacherAvatar: SimpleDraweeView =
            view.findViewById(CourseResources.id.ssx_course_iv_item_public_class_teacher_avatar)
        private val line: View = view.findViewById(CourseResources.id.ssx_course_v_item_public_class_line)
        private val item: View = view.findViewById(CourseResources.id.ssx_course_v_item_public_class_bg)
        /**
         * total is the size of the bean list, not the row count. So the last bean is at total - 1,
         * and the footer row is not counted.
         */
        fun render(position: Int, data: PublicClassBean, total: Int) {
            title.text = data.title
            period.text = data.startTime + "-" + data.endTime
            subscribeNum.text = data.subscribeNum.toString() + "人预约"
            // A null teacher name is shown as the fixed placeholder text instead.
            teacherName.text = data.teacherName ?: "示例学堂老师"
            // states 0 means the class can be booked, with state 1 marking it as already booked.
            // states 1 and 2 pick the enter-live and replay icons. Any other value leaves the icon
            // from the holder's last binding, because the view is recycled.
            when (data.states) {
                0 -> {
                    if (data.state == 1) {
                        action.setImageResource(CourseResources.drawable.ssx_course_has_subscribe)
                        // This writes into the shared bean, so appointment follows state each time
                        // the row is bound.
                        data.appointment = true
                    } else {
                        action.setImageResource(CourseResources.drawable.ssx_course_subscribe)
                        data.appointment = false
                    }
                }
                1 -> {
                    action.setImageResource(CourseResources.drawable.ssx_course_live_enter)
                }
                2 -> {
                    action.setImageResource(CourseResources.drawable.ssx_course_live_reply)
                }
            }
            teacherAvatar.setImageURI(ImageUrlBuilder.build(data.teacherOriImg))
            val params = line.layoutParams as ConstraintLayout.LayoutParams
            // The divider on the last bean row ends at the title instead of the row background.
            // For example, with 5 beans, only position 4 gets this.
            if (position == total - 1) {
                params.bottomToBottom = title.id
            } else {
                params.bottomToBottom = item.id
            }
            line.layoutParams = params

            // Any class that is not bookable (states other than 0) opens the live or replay page.
            // A class that is already booked only shows a toast. Otherwise a booking is requested,
            // and the position is sent along so the caller can refresh that row.
            action.setOnClickListener {
                if (data.states != 0) {
                    listener?.jump2Living(data)
                } else {
                    if (data.state == 1) {
                        Toast.makeText(action.context, "您已预约该课程！", Toast.LENGTH_SHORT).show()
                    } else {
                        listener?.subscribeClass(data, position)
                    }
                }
            }
            item.setOnClickListener {
                listener?.classItemClicked(data)
            }
        }
    }

    class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * The action image is hidden, so this hint only shows the empty-data picture and text.
     */
    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val hintImage: ImageView = view.findViewById(CourseResources.id.ssx_course_iv_empty)
        private val hintTextView: TextView = view.findViewById(CourseResources.id.ssx_course_tv_empty_hint)
        private val actionImage: ImageView = view.findViewById(CourseResources.id.ssx_course_iv_empty_action)
        fun render() {
            hintImage.setImageResource(CourseResources.drawable.ssx_course_empty_data)
            hintTextView.text = hintTextView.context.resources.getString(CourseResources.string.ssx_course_empty_data)
            actionImage.visibility = View.GONE
        }
    }
}
