package com.android.duia.courses.model

/** A class reminder: id "classId&type[&Living]", type 0 my class / 1 public class, time (ms, -1 live now). */
data class CourseNoticeBean(val id: String, val type: Int, val time: Long, var noticed: Boolean)
