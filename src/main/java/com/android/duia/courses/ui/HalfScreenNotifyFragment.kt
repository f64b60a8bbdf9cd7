/*
 * Shows a dialog pinned to the bottom and half the screen tall that lists the classes in the
 * shared notifyClasses list, one text row each, with a close button and an empty label. The rows
 * are built once in onViewCreated from whatever notifyClasses holds at that moment, so the list
 * needs to be set before then.
 */
package com.android.duia.courses.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.model.PublicClassBean

/** A half-screen sheet listing the public classes booked for today (CoursesMainFragment.prepareHalfScreenNotify); a tap opens the class. */
class HalfScreenNotifyFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(CourseResources.layout.ssx_course_fragment_half_screen_notify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(CourseResources.id.ssx_course_ll_notify_list)
        view.findViewById<View>(CourseResources.id.ssx_course_iv_notify_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(CourseResources.id.ssx_course_tv_notify_empty).visibility =
            if (notifyClasses.isEmpty()) View.VISIBLE else View.GONE
        for (publicClass in notifyClasses) {
            val row = TextView(view.context)
            row.text = "${publicClass.startTime}-${publicClass.endTime}  ${publicClass.title}"
            // The padding is 24 raw pixels above and below, not dp.
            row.setPadding(0, 24, 0, 24)
            row.setOnClickListener {
                // Only a class whose states is non-zero is opened, but every tap dismisses the
                // sheet.
                if (publicClass.states != 0) CourseEvents.openLive(it.context, publicClass)
                dismiss()
            }
            list.addView(row)
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        // The height is half the display height in pixels, so a 2400 px screen gives a 1200 px
        // sheet; this is done in onStart because the dialog's window exists by then.
        val height = resources.displayMetrics.heightPixels / 2
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        window.setGravity(Gravity.BOTTOM)
    }

    companion object {
        /**
         * It lives in the companion, so every instance shares one list, held in memory and not in
         * the fragment's arguments.
         */
        var notifyClasses: List<PublicClassBean> = emptyList()
    }
}
