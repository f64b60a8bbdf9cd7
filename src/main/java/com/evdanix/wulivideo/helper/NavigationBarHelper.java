package com.evdanix.wulivideo.helper;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Tells whether the screen shows a navigation bar and how tall it is.
 */
public class NavigationBarHelper {

    /** True when the real screen is taller (or wider) than the app's usable area. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }

    /** The system's navigation_bar_height in pixels, 0 when it has none. */
    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
