package com.evdanix.ssx.app_ssx.ui.user;

/**
 * One cell of the self tab's function grid: its action type (1 to 11), label and icon.
 */
public class FunctionItem {
    public final int type;
    public final String title;
    public final int iconRes;

    public FunctionItem(int type, String title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }
}
