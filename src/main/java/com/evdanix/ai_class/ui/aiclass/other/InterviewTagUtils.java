/*
 * Returns 1 when a non-null bean's classType equals "INTERVIEW_CLASS" in any case (for example
 * "interview_class"), and 0 otherwise.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import com.evdanix.ai_class.frame.ClassListBean;

/**
 * 面试: 1 for an interview class, 0 otherwise.
 */
public class InterviewTagUtils {
    public static final String INTERVIEW_CLASS = "INTERVIEW_CLASS";

    public static int getTag(ClassListBean bean) {
        return bean != null && INTERVIEW_CLASS.equalsIgnoreCase(bean.getClassType()) ? 1 : 0;
    }
}
