/*
 * Holds a single course fragment under a back-button title bar. initView creates the fragment
 * through showCourseFragment, passing the current entry type. A new intent delivered to the
 * running activity reads the entry type from the intent and asks the existing fragment to scroll
 * to its banner. entryType is reset to -1 after each use, so a stale value is not reused.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class CourseActivity extends BaseActivity {

    /**
     * A value of -1 means no entry type. It holds another value only while a fragment is being
     * created or onNewIntent is running.
     */
    public int entryType = -1;

    TopicCourseFragment courseFragment;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        ARouter.getInstance().inject(this);
        return AppResource.LayoutIds.ssx_activity_course;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        entryType = intent.getIntExtra("extra_entry_type", -1);
        // Relies on initView having already created the fragment. The entry type is set just
        // around this call and cleared right after it.
        courseFragment.scrollToBanner();
        entryType = -1;
    }

    @Override
    public void initView() {
        setStatusBarColor(AppResource.Color.ssx_background);
        titleView = findViewById(AppResource.Id.ss_bar_title);
        titleView.setText("");
        showCourseFragment();

        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showCourseFragment() {
        courseFragment = TopicCourseFragment.newInstance(entryType);
        // Replacing under a fixed tag leaves only one course fragment in the container, even if
        // this is called again.
        getSupportFragmentManager().beginTransaction().replace(AppResource.Id.ssx_fragment_content, courseFragment,
                TopicCourseFragment.class.getSimpleName()).commit();
        // Reset after newInstance has already received the value, so later fragment creations
        // start from -1.
        entryType = -1;
    }
}
