package com.evdanix.subject;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.ssx.lib_common.utils.UserUtils;

/**
 * Keeps the question-bank subjects of each user (id -> name) in SharedPreferences.
 */
public class SubjectStore {
    private static final String PREFS = "ssx_subjects";

    private SubjectStore() {
    }

    /** The signed-in user's id (0 when signed out). */
    public static long getUserId(Context context) {
        return UserUtils.getUserId(context);
    }

    public static void saveSubject(Context context, long userId, long subjectId, String subjectName) {
        prefs(context).edit().putString(userId + "_" + subjectId, subjectName).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
