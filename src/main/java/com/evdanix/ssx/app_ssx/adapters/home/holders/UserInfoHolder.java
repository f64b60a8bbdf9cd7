/*
 * Fills the greeting row at the top of the home list from the login state and a count of study
 * days, and sends logged-out users to login when they tap the days text. The constructor registers
 * this holder as that text's click listener. Both bind and onClick read LoginManager at the moment
 * they run, so each one follows the current login state.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import duia.duiaapp.login.core.helper.LoginManager;

import java.util.Locale;

public class UserInfoHolder extends AbsHolder<Integer> implements View.OnClickListener {
    TextView greetingText;
    TextView studyDaysText;

    @Override
    public void bind(Context context, Integer learnedDays) {
        if (LoginManager.getInstance().isLogin()) {
            greetingText.setText(String.format(Locale.CHINA, "Hi,%1$s!", LoginManager.getInstance().getUserInfo().username));
            // Only a positive count is shown as a number ("你已坚持学习N天"). Zero or a negative count
            // falls back to the same study-record string shown to logged-out users.
            if (learnedDays > 0) {
                studyDaysText.setText(String.format(Locale.CHINA, "你已坚持学习%1$d天", learnedDays));
            } else {
                studyDaysText.setText(studyDaysText.getContext().getString(AppResource.StringIds.asyn_my_study_record));
            }
        } else {
            greetingText.setText(greetingText.getContext().getString(AppResource.StringIds.greet_when_unlogin));
            studyDaysText.setText(studyDaysText.getContext().getString(AppResource.StringIds.asyn_my_study_record));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResource.Id.tv_home_learned_days) {
            // A tap while logged in does nothing. While logged out, it opens login with the
            // current login source and the "home_page" and "r_syzcwz_homeregister" tags.
            if (!LoginManager.getInstance().isLogin()) {
                LoginSessionHelper.toLogin(view.getContext(), UserUtils.getLoginSource(view.getContext()), "home_page", "r_syzcwz_homeregister");
            }
        }
    }

    public UserInfoHolder(View itemView) {
        super(itemView);
        greetingText = itemView.findViewById(AppResource.Id.tv_home_greeting);
        studyDaysText = itemView.findViewById(AppResource.Id.tv_home_learned_days);
        studyDaysText.setOnClickListener(this);
    }
}
