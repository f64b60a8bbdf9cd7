// Stand-in for the GuideView library (not served): collects the guide's settings and builds the Guide overlay.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int highTargetCorner;
    int highTargetPadding;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View v) { targetView = v; return this; }
    public GuideBuilder setAlpha(int alpha) { this.alpha = alpha; return this; }
    /**
     * Guide in this stub never reads these three settings, unlike GuideView, where they shape the
     * highlight and touch handling.
     */
    public GuideBuilder setHighTargetCorner(int corner) { highTargetCorner = corner; return this; }
    public GuideBuilder setHighTargetPadding(int padding) { highTargetPadding = padding; return this; }
    public GuideBuilder setOverlayTarget(boolean b) { overlayTarget = b; return this; }
    public GuideBuilder setOutsideTouchable(boolean b) { outsideTouchable = b; return this; }
    public GuideBuilder addComponent(Component component) { components.add(component); return this; }

    public Guide createGuide() {
        return new Guide(this);
    }
}
