/*
 * Mutable pair of an int resource id and a text label for one menu entry, both set in the
 * constructor and changeable through setters.
 */
package com.evdanix.design.bean;

public class MenuBean {
    private int drawResId;
    private String menuInfo;

    public MenuBean(int drawResId, String menuInfo) {
        this.drawResId = drawResId;
        this.menuInfo = menuInfo;
    }

    public int getDrawResId() {
        return drawResId;
    }

    public void setDrawResId(int drawResId) {
        this.drawResId = drawResId;
    }

    public String getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(String menuInfo) {
        this.menuInfo = menuInfo;
    }
}
