/*
 * Switches one container among content, empty, error and loading by changing visibility. setState
 * records the state, shows the child with contentId only for state 0, and passes each registered
 * StateView a visible or gone flag. The setters tag each StateView with its state number, so the
 * page's click callback can report it. Pages are added to the container only when they are first
 * shown. After the views are updated, the listener, if set, gets one callback per setState call.
 */
package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * 在一个容器里切换内容、空、出错、加载四种状态：0 内容，1 空，2 出错，3 加载。
 * 内容视图是容器里 id 为 contentId 的子视图；空和出错页在第一次显示时加入容器。
 */
public class StateLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    /** 每次切换状态后回调 */
    public interface Listener {
        default void onShowContent() {}

        default void onShowNothing() {}

        default void onShowError() {}

        default void onShowLoading() {}
    }

    private final ViewGroup container;
    private final int contentId;
    private StateView emptyView;
    private StateView errorView;
    private StateView loadingView;
    private Listener listener;
    /**
     * Holds -1 until the first setState, and getState returns -1 until then.
     */
    private int state = -1;

    public StateLayout(ViewGroup container, int contentId) {
        this.container = container;
        this.contentId = contentId;
    }

    /**
     * The argument must be non-null, because its state is set at once.
     */
    public void setEmptyView(StateView emptyView) {
        this.emptyView = emptyView;
        emptyView.setState(STATE_EMPTY);
    }

    public void setErrorView(StateView errorView) {
        this.errorView = errorView;
        errorView.setState(STATE_ERROR);
    }

    public void setLoadingView(StateView loadingView) {
        this.loadingView = loadingView;
        loadingView.setState(STATE_LOADING);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        View content = container.findViewById(contentId);
        // The content child is looked up on every call, so if it is missing the step is skipped
        // instead of failing.
        if (content != null) content.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        show(emptyView, state == STATE_EMPTY);
        show(errorView, state == STATE_ERROR);
        show(loadingView, state == STATE_LOADING);
        if (listener == null) return;
        switch (state) {
            case STATE_CONTENT:
                listener.onShowContent();
                break;
            case STATE_EMPTY:
                listener.onShowNothing();
                break;
            case STATE_ERROR:
                listener.onShowError();
                break;
            // Any value other than 0, 1 or 2 reaches this branch. An out-of-range value such as 5
            // therefore reports loading while the content and all three pages are hidden.
            default:
                listener.onShowLoading();
        }
    }

    private void show(StateView stateView, boolean visible) {
        if (stateView == null) return;
        View view = stateView.getView();
        // The view is added only when it must become visible and has no parent yet, so repeated
        // calls never add it twice. A view that already has some other parent is left there, and
        // only its visibility changes.
        if (visible && view.getParent() == null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
