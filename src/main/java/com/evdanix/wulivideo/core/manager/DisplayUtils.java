/*
 * Screen-size queries for an Activity plus scale and rotate animations for views. Width always
 * comes from the default display's metrics. Height on API 22 and above comes from
 * Display.getRealSize, which counts system bars, so it can exceed the metrics height used on older
 * versions and as a fallback. shrinkView and popView play mirrored scale keyframes with the
 * default animator duration.
 */
package com.evdanix.wulivideo.core.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import duia.duiaapp.res.R;

/**
 * 屏幕尺寸与缩放动画工具
 */
public class DisplayUtils {


    /**
     * getMetrics reports the area available to the app, which can be smaller than the physical
     * panel.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity context) {
        DisplayMetrics dm=new DisplayMetrics();;
        // The check is strictly greater than 21, so API 21 itself takes the metrics branch.
        if (Build.VERSION.SDK_INT > 21) {
            Point point=null;
            int postion = context==null?context.getResources().getConfiguration().orientation:context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
            if (point == null) {
                WindowManager wm = context!=null?(WindowManager) context.getSystemService(Context.WINDOW_SERVICE):(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Without a window service it falls back to the metrics height, as on older
                // versions.
                if (wm == null) {
                    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    return dm.heightPixels;
                }
                Display display = wm.getDefaultDisplay();
                Point point2=new Point();
                // getRealSize includes the status and navigation bars. With a 1920-pixel panel and
                // a 126-pixel navigation bar, this returns 1920 where getMetrics would give 1794.
                display.getRealSize(point2);
                point=point2;
            }
            Log.e("getHeight","getHeight :"+point.y);
            return point.y;
        } else {
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
    }

    /**
     * 收缩 view控件
     */
    public static void shrinkView(View view) {
        // The view overshoots to 120%, then settles at 20% rather than disappearing. X and Y run
        // as separate animators started back to back, each with the default 300 ms duration.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,"scaleX",1.0f, 1.2f, 0.8f, 0.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,"scaleY",1.0f, 1.2f, 0.8f, 0.2f);
        animatorX.start();
        animatorY.start();
    }

    /**
     * 放大 view控件
     */
    public static void popView(View view) {
        // The exact reverse of shrinkView's keyframes, ending at full size, so it restores a
        // shrunken view.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,"scaleX", 0.2f, 0.8f, 1.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,"scaleY", 0.2f, 0.8f, 1.2f, 1.0f);
        animatorX.start();
        animatorY.start();
    }


    /**
     * Same linear-interpolated rotation as AnimShareHelper.loadRotateAnimation.
     */
    public static Animation loadRotateAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_video_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        return animation;
    }


}
