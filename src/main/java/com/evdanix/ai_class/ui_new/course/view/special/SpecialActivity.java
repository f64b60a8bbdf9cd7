/*
 * Shows a special class: its title and class number come from the "classBean" extra.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.ClassListBean;

/**
 * 专题课: the page of a special class (courseType 1), extra "classBean".
 */
public class SpecialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_simple);
        // The extra may be missing. The title then falls back to ai_special_title, and the content
        // is set to null, which shows no text.
        ClassListBean bean = (ClassListBean) getIntent().getSerializableExtra("classBean");
        ((TextView) findViewById(R.id.tv_title)).setText(bean != null && bean.getClassTypeTitle() != null ? bean.getClassTypeTitle() : getString(R.string.ai_special_title));
        ((TextView) findViewById(R.id.tv_content)).setText(bean != null ? bean.getClassNo() : null);
    }
}
