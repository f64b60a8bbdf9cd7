/*
 * Shows how many days remain to the exam, with close and "don't remind again" buttons. The day
 * count travels in the dialog arguments set by newInstance and is read back in createView. The
 * second button stores a true flag under "exam_remind" plus the user id.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.utils.SpUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import java.util.Locale;

/**
 * Reminds how many days are left to the exam. "Don't remind again" sets the per-user "exam_remind" flag
 * that HomeContentPresenter checks before showing it.
 */
public class ExamCountdownDialog extends BaseDialogHelper {
    private static final String KEY_DAYS = "days_to_exam";

    /**
     * Keeping the count in the arguments Bundle rather than a field lets it be read back if the
     * dialog is recreated.
     */
    public static ExamCountdownDialog newInstance(int daysToExam) {
        ExamCountdownDialog dialog = new ExamCountdownDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_DAYS, daysToExam);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(AppResource.LayoutIds.ssx_dialog_exam_countdown, container, false);
        // If there are no arguments, days is 0, which shows the exam-is-today text.
        int days = getArguments() == null ? 0 : getArguments().getInt(KEY_DAYS);
        TextView daysText = view.findViewById(AppResource.Id.ssx_tv_exam_countdown_days);
        // For example, days 5 gives "距离考试还有5天", and days 0 gives "今天考试".
        daysText.setText(days == 0 ? "今天考试" : String.format(Locale.CHINA, "距离考试还有%1$d天", days));
        view.findViewById(AppResource.Id.ssx_tv_exam_countdown_close).setOnClickListener(v -> dismiss());
        view.findViewById(AppResource.Id.ssx_tv_exam_countdown_never).setOnClickListener(v -> {
            // The key ends with the current user id, so each user on the device keeps a separate
            // flag. For example, user 42 gets "exam_remind42".
            SpUtils.putBoolean(v.getContext(), "exam_remind" + UserUtils.getUserId(v.getContext()), true);
            dismiss();
        });
        return view;
    }
}
