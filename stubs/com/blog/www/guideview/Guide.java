// Stand-in for the GuideView library (not served): a dimmed overlay over the activity with the components placed at the target; a tap dismisses it.
package com.blog.www.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder b;
    private boolean checkLocInWindow;
    private FrameLayout overlay;

    Guide(GuideBuilder builder) {
        b = builder;
    }

    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        // The whole content is dimmed with no cut-out around the target, and any tap dismisses,
        // unlike GuideView, which clears a highlighted hole around the target.
        overlay.setBackgroundColor(Color.argb(b.alpha, 0, 0, 0));
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Rect target = new Rect();
        if (b.targetView != null) {
            int[] loc = new int[2];
            int[] origin = new int[2];
            if (checkLocInWindow) b.targetView.getLocationInWindow(loc); else b.targetView.getLocationOnScreen(loc);
            content.getLocationInWindow(origin);
            target.set(loc[0] - origin[0], loc[1] - origin[1], loc[0] - origin[0] + b.targetView.getWidth(), loc[1] - origin[1] + b.targetView.getHeight());
            target.inset(-b.highTargetPadding, -b.highTargetPadding);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : b.components) {
            View v = c.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
            int x, y;
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT: x = target.left - w; y = target.top; break;
                case Component.ANCHOR_RIGHT: x = target.right; y = target.top; break;
                case Component.ANCHOR_TOP: x = target.left; y = target.top - h; break;
                case Component.ANCHOR_BOTTOM: x = target.left; y = target.bottom; break;
                default: x = target.left; y = target.top; break;
            }
            if (c.getFitPosition() == Component.FIT_END && (c.getAnchor() == Component.ANCHOR_TOP || c.getAnchor() == Component.ANCHOR_BOTTOM)) x = target.right - w;
            if (c.getFitPosition() == Component.FIT_CENTER && (c.getAnchor() == Component.ANCHOR_TOP || c.getAnchor() == Component.ANCHOR_BOTTOM)) x = target.centerX() - w / 2;
            lp.leftMargin = Math.max(0, x + c.getXOffset());
            lp.topMargin = Math.max(0, y + c.getYOffset());
            overlay.addView(v, lp);
        }
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
    }
}
