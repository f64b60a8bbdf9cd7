package com.evdanix.ai_class.ui_new.course_home.model;

/**
 * A section title row of the class home.
 */
public class TitleItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TitleItem(String title) {
        this.title = title;
    }
}
