/*
 * Binds a list of class beans to SSXCourseAiClassHolder rows, one row per bean and with no extra
 * rows. Building and drawing each row is left to the holder, which gets the bean, its position and
 * the list size.
 */
package com.android.duia.courses.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.holder.SSXCourseAiClassHolder
import com.evdanix.ai_class.frame.ClassListBean

class SSXCourseAiClassAdapter(private val data: ArrayList<ClassListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SSXCourseAiClassHolder.newInstance(parent.context)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check means a holder of any other type is left unbound, and no cast failure can
        // happen here.
        if (holder is SSXCourseAiClassHolder) {
            holder.update(data[position], position, data.size)
        }
    }
}
