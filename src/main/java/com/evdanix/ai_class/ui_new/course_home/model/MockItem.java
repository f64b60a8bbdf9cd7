/*
 * Holds the mock exam row built by CourseHomeActivity.showHome. mockExam is the first exam of the
 * list, textDownBean comes from findCourseware and is null when no PPT URL or matching download
 * exists, and showMore is true only when the class has more than one exam.
 */
package com.evdanix.ai_class.ui_new.course_home.model;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.textdown.TextDownBean;

/**
 * The mock exam row: the exam, its courseware download (or null) and whether more exams exist.
 */
public class MockItem {
    private MockExamBean mockExam;
    private TextDownBean textDownBean;
    private boolean showMore;

    public MockExamBean getMockExam() {
        return mockExam;
    }

    public void setMockExam(MockExamBean mockExam) {
        this.mockExam = mockExam;
    }

    public TextDownBean getTextDownBean() {
        return textDownBean;
    }

    public void setTextDownBean(TextDownBean textDownBean) {
        this.textDownBean = textDownBean;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public MockItem(MockExamBean mockExam, TextDownBean textDownBean, boolean showMore) {
        this.mockExam = mockExam;
        this.textDownBean = textDownBean;
        this.showMore = showMore;
    }
}
