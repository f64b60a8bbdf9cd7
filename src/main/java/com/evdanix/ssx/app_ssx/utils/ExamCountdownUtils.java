/*
 * Truncates now and each exam date to local midnight with the default Calendar, keeps the earliest
 * exam day that is not before today, and converts the gap to whole days.
 */
package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;

import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Days from today to the nearest coming exam (0 on the exam day), or -1 when no exam lies ahead.
 */
public class ExamCountdownUtils {
    private ExamCountdownUtils() {
    }

    public static int calculateDaysToExam(Context context, List<HomeExamInfosEntity> exams) {
        if (exams == null || exams.isEmpty()) {
            return -1;
        }
        long today = startOfDay(System.currentTimeMillis());
        long nearest = -1;
        for (HomeExamInfosEntity exam : exams) {
            long day = startOfDay(exam.getExamDate());
            // Both sides are midnights, so an exam later today still counts and gives 0.
            if (day >= today && (nearest < 0 || day < nearest)) {
                nearest = day;
            }
        }
        // One hour is added before truncating so that a gap shortened by a daylight-saving change
        // still counts fully: 23 h plus 1 h gives one day, and 48 h plus 1 h gives two.
        return nearest < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toDays(nearest - today + TimeUnit.HOURS.toMillis(1));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
