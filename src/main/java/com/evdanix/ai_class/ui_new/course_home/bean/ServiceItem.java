/*
 * Holds one service entry; CourseServiceAdapter shows its name, and CourseHomeActivity opens its
 * url with the name as page title.
 */
package com.evdanix.ai_class.ui_new.course_home.bean;

/**
 * A service entry of the class home (server JSON).
 */
public class ServiceItem {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
