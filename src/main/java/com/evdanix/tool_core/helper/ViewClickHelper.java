/*
 * Binds OnViewClickListener callbacks to Android views: a null view is ignored and a null listener
 * clears the view's click handler. setOnSingleClickListener wraps the listener in a throttle kept
 * per binding, while setClickListener, bindClick and bindClickListener all delegate to
 * setOnClickListener.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;
import android.view.View;

import com.evdanix.tool_core.base.listener.OnViewClickListener;

/**
 * Binds click listeners to views. setOnSingleClickListener ignores a second click within the
 * interval; the other names (as the callers use them) bind a plain click.
 */
public class ViewClickHelper {
    private static final long INTERVAL = 500;

    public static void setOnClickListener(View view, OnViewClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener == null ? null : listener::onClick);
        }
    }

    public static void setOnSingleClickListener(View view, OnViewClickListener listener) {
        if (view == null || listener == null) {
            setOnClickListener(view, listener);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Starts at -INTERVAL so the first click always passes: at now 100, 100 - (-500) = 600
            // >= 500.
            private long last = -INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Ignored clicks leave last unchanged, so clicks at 1000, 1300 and 1500 run, skip
                // and run, since 1500 - 1000 = 500.
                if (now - last >= INTERVAL) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setClickListener(View view, OnViewClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bindClick(View view, OnViewClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bindClickListener(View view, OnViewClickListener listener) {
        setOnClickListener(view, listener);
    }
}
