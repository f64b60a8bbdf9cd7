package com.evdanix.duiba.luntan.label.entity;

/**
 * A forum label (category) of a group: its name, icon, and the filter type/value that lists its topics.
 */
public class LabelLunTanHomeSearch {
    private long id;
    private String showLabel;
    private String icon;
    private int type;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
