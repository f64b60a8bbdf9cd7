/*
 * Shows the signed-in user's own classes in a refreshable list fed by CourseNoticeViewModel's
 * class-list LiveData. reload() does not request the classes directly. It starts the
 * today's-public-classes request, which loads the user's classes once it finishes. The observer
 * then refills the list and ends the refresh.
 */
package com.android.duia.courses.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.adapters.SSXCourseAiClassAdapter
import com.android.duia.courses.viewmodel.CourseNoticeViewModel
import com.evdanix.ai_class.frame.ClassListBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The user's own classes (signed in). */
class MyClassPageFragment : BaseFragment() {

    private val classes = ArrayList<ClassListBean>()
    private val adapter = SSXCourseAiClassAdapter(classes)
    private var viewModel: CourseNoticeViewModel? = null

    override fun getLayoutId(): Int = CourseResources.layout.ssx_course_fragment_page

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(CourseResources.id.ssx_course_rv)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val refresh = view.findViewById<SmartRefreshLayout>(CourseResources.id.ssx_course_srl)
        (parentFragment as? CoursesMainFragment)?.refreshHeader(0)?.let { refresh.setRefreshHeader(it) }
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener { reload() }
        // It is created without a factory and scoped to this fragment, so it survives
        // configuration changes.
        val model = ViewModelProvider(this).get(CourseNoticeViewModel::class.java)
        viewModel = model
        model.getMyClassList().observe(viewLifecycleOwner) {
            classes.clear()
            classes.addAll(it ?: emptyList())
            adapter.notifyDataSetChanged()
            refresh.finishRefresh()
        }
        reload()
    }

    override fun reload() {
        // Without a CoursesMainFragment parent, nothing is requested and the refresh is not
        // finished here.
        val host = parentFragment as? CoursesMainFragment ?: return
        viewModel?.fetchTodayPublicClasses(host.currentSku())
        // When the user is logged out, fetchTodayPublicClasses returns at once and the class list
        // never emits, so the spinner is stopped here instead.
        if (!com.evdanix.login.LoginChecker.isLogin()) view?.findViewById<SmartRefreshLayout>(CourseResources.id.ssx_course_srl)?.finishRefresh()
    }
}
