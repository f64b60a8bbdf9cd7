/*
 * Singleton that holds one ShortVideoView and a RelativeLayout. show restores the view's default
 * transform, rounded corners and non-fullscreen state before adding it to the container, and
 * release drops both references.
 */
package com.evdanix.wulivideo.core.manager;

import android.widget.RelativeLayout;

import com.evdanix.wulivideo.core.view.ShortVideoView;

public class ShortVideoContainer {
    private ShortVideoView shortVideoView;
    private RelativeLayout container;

    public final static ShortVideoContainer getInstance() {
        return ShortVideoContainerHolder.instance;
    }

    private ShortVideoContainer() {

    }

    public ShortVideoView getShortVideoView() {
        return shortVideoView;
    }

    public void show() {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clears any leftover translation and scale so that the view fills the container
        // unshifted.
        shortVideoView.setTranslationX(0);
        shortVideoView.setTranslationY(0);
        shortVideoView.setScaleX(1);
        shortVideoView.setScaleY(1);
        shortVideoView.setShortVideoViewCorners(5);
        shortVideoView.setFullscreenstate(false);
        // Needs both fields to be non-null, and addView throws if the view still has a parent, so
        // the view must be detached first.
        container.addView(shortVideoView, lp);
    }

    public void release() {
        shortVideoView.startPlay();
        shortVideoView = null;
        container = null;
    }

    private static class ShortVideoContainerHolder {
        private final static ShortVideoContainer instance = new ShortVideoContainer();
    }
}
