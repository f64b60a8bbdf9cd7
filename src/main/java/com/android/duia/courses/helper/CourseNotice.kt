/*
 * Picks at most one course reminder for the current user and product and announces it by local
 * broadcast. show keeps a view model in static fields; the view model fetches today's booked
 * public classes and exposes the user's class list. Each delivered class list runs NoticeObserver.
 * It merges live and upcoming entries from both sources, drops ids stored by onNoticeClicked under
 * a per-user, per-product key, and broadcasts the earliest one. The observer uses whatever public
 * class value the view model holds at that moment, treating null as none.
 */
package com.android.duia.courses.helper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.CourseNoticeBean
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.viewmodel.CourseNoticeViewModel
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.login.LoginChecker
import com.evdanix.common.SkuHelper
import com.evdanix.tool_core.utils.TimeFormatUtils

class CourseNotice {

    companion object {

        /**
         * Shared across calls to show and reset there whenever the remembered activity changes.
         */
        private var viewModel: CourseNoticeViewModel? = null
        /**
         * Weak, so this static field does not keep the activity alive; show compares it by
         * identity.
         */
        private var owner: java.lang.ref.WeakReference<FragmentActivity>? = null

        /**
         * Callable repeatedly: with no view model held (or one of another, older activity),
         * initViewModel creates it, fetches and attaches the observer; otherwise today's public
         * classes are only refetched.
         */
        fun show(activity: FragmentActivity) {
            // A cleared reference yields null, which never equals a live activity, so a collected
            // owner also forces a fresh view model.
            if (owner?.get() !== activity) viewModel = null
            viewModel?.fetchTodayPublicClasses(SkuHelper.getSkuId(activity).toInt())
                ?: initViewModel(activity);
        }

        private fun initViewModel(activity: FragmentActivity) {
            // The view model is scoped to this activity but kept in a static field, so later calls
            // from the same activity reuse it.
            viewModel = ViewModelProvider(activity).get(CourseNoticeViewModel::class.java);
            // Recorded after creation so the next show from this activity takes the refetch path.
            owner = java.lang.ref.WeakReference(activity)
            viewModel!!.fetchTodayPublicClasses(SkuHelper.getSkuId(activity).toInt())
            // Observation is bound to the activity's lifecycle, and each delivered class list
            // reruns the notice selection.
            viewModel!!.getMyClassList().observe(activity,
                NoticeObserver(
                    activity
                )
            )
        }

        /**
         * Marks a notice as seen by merging its id into the stored set for this user and product,
         * so processClassList filters it out next time. Ids have the form built there, e.g. 42&0
         * or 42&1&Living.
         */
        fun onNoticeClicked(noticeId: String, context: Context) {
            val noticePairSet = BroadCastEvent.getCourseNoticeKey(
                LoginChecker.getUserId().toInt(),
                SkuHelper.getSkuId(context).toInt()
            );
            var noticeList = NoticeStore.loadNoticeSet(context, noticePairSet);
            if (noticeList == null) {
                noticeList = mutableSetOf()
            }
            // A new set is stored; the one returned by SharedPreferences must not be modified
            val noticedSet = mutableSetOf(noticeId)
            noticedSet.addAll(noticeList)
            NoticeStore.saveNoticeSet(context, noticePairSet, noticedSet)
        }


        /**
         * The COURSE_TAB_INDEX extra carries the notice id string, and the display text goes in a
         * separate extra; both are wrapped in one bundle.
         */
        private fun sendCourseNoticeBroadcast(
            activity: FragmentActivity,
            noticeIdAndType: String,
            courseNotice: String
        ) {
            val intent = Intent("COURSE_NOTICE_ACTION")
            val bundle = Bundle().apply {
                putString("COURSE_TAB_INDEX", noticeIdAndType)
                putString("COURSE_NOTICE_CONTENT", courseNotice)
            }
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }

        /**
         * Reads the companion's static view model, so initViewModel must have run before any list
         * is delivered.
         */
        private class NoticeObserver(private val activity: FragmentActivity) :
            Observer<List<ClassListBean>> {
            override fun onChanged(data: List<ClassListBean>?) {
                processClassList(data!!)
            }

            fun processClassList(myClassList: List<ClassListBean>) {
                // Entries are collected group by group: live classes, live public classes,
                // upcoming classes, then upcoming booked public classes. Their order here does not
                // matter because the list is sorted before use.
                val courseNoticeList = arrayListOf<CourseNoticeBean>()
                /**
                 * 当天我的课程已经正在直播的
                 */
                val myLiveClasses =
                    myClassList.filter { it.todayCourseStatus == 2 }
                val todayBookedPublicClasses =
                    viewModel!!.todayBookedPublicClasses.value;
                Log.d("CourseNoticeUtil", "todayBookedPublicClasses :$todayBookedPublicClasses")
                /**
                 * 当天公开课已经正在直播的
                 */
                val todayLivePublicClass =
                    todayBookedPublicClasses?.filter { it.states == 1 }

                // Live entries get time -1 so they sort before any real start time. The Living
                // suffix keeps their ids apart from the same class's upcoming entry.
                for (classListBean in myLiveClasses) {
                    courseNoticeList.add(
                        CourseNoticeBean(
                            "${classListBean.classId}&0&Living",
                            0,
                            -1,
                            false
                        )
                    )
                }
                if (!todayLivePublicClass.isNullOrEmpty()) for (classListBean in todayLivePublicClass) {
                    courseNoticeList.add(
                        CourseNoticeBean(
                            "${classListBean.id}&1&Living",
                            1,
                            -1,
                            false
                        )
                    )
                }
                /**
                 * 我的课程没直播的，当天有课的 {classListBean.todayCourseStatus == 1 }
                 */
                val myHasTodayCourseClasses = myClassList.filter {
                    it.isHasTodayCourse
                    && it.todayCourseStatus == 1
                }.sortedBy { it.todayCourseStartTime }
                /**
                 * 今天已经预约成功的并且没直播的公开课
                 */
                val todayBookedNonLivePublicClass =
                    todayBookedPublicClasses?.filter { it.states == 0 }
                        ?.sortedBy { it.startTime }
                // Class start times go into the time field unchanged, while public class start
                // times are converted through getTodayMillis relative to now.
                for (classListBean in myHasTodayCourseClasses) {
                    courseNoticeList.add(
                        CourseNoticeBean(
                            "${classListBean.classId}&0",
                            0,
                            classListBean.todayCourseStartTime.toLong(),
                            false
                        )
                    )
                }
                if (!todayBookedNonLivePublicClass.isNullOrEmpty()) for (publicClassBean in todayBookedNonLivePublicClass) {
                    courseNoticeList.add(
                        CourseNoticeBean(
                            "${publicClassBean.id}&1",
                            1,
                            TimeFormatUtils.getTodayMillis(
                                System.currentTimeMillis(),
                                publicClassBean.startTime
                            ),
                            false
                        )
                    )
                }
                // Same key as onNoticeClicked, so ids stored there are excluded here.
                val noticePairSet = BroadCastEvent.getCourseNoticeKey(
                    LoginChecker.getUserId().toInt(),
                    SkuHelper.getSkuId(activity).toInt()
                );
                val set = NoticeStore.loadNoticeSet(activity, noticePairSet);
                Log.d("CourseNoticeUtil", "noticedSet :$set")
                Log.d("CourseNoticeUtil", "noticeList :$courseNoticeList")
                // Sorted by time, then type, so at equal times my classes (type 0) come before
                // public classes (type 1). E.g. live class 5 and live public class 7 both have
                // time -1, so 5&0&Living wins.
                val noticeList = if (set == null) {
                    courseNoticeList.sortedWith(compareBy(CourseNoticeBean::time,
                        CourseNoticeBean::type))
                } else {
                    courseNoticeList.filter { !set.contains(it.id) }
                        .sortedWith(
                            compareBy(
                                CourseNoticeBean::time,
                                CourseNoticeBean::type
                            )
                        )
                }
                Log.d("CourseNoticeUtil", "noticeList filter :$noticeList")
                if (noticeList.isNotEmpty()) {
                    val courseNoticeBean = noticeList[0];
                    // A negative time marks a live entry. Otherwise the start millis are formatted
                    // as HH:mm, e.g. 09:30, followed by the suffix.
                    val courseNotice = if (courseNoticeBean.time < 0) {
                        "正在上课"
                    } else {
                        TimeFormatUtils.formatTime(courseNoticeBean.time, "HH:mm") + "有课"
                    };
                    sendCourseNoticeBroadcast(activity, courseNoticeBean.id, courseNotice)

                }
            }
        }

    }


}
