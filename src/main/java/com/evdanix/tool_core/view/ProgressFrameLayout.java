/*
 * Switches a FrameLayout between its own children and a state panel that is built on first use.
 * Each show method goes through showState, which hides every other child, sets up the spinner,
 * icon, text and tap handler, and raises the panel. showContent and stopLoad() make every other
 * child visible again and hide the panel.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A FrameLayout that shows either its content (the children from the layout) or one state on top:
 * loading, empty or error (an error can be tapped to retry).
 */
public class ProgressFrameLayout extends FrameLayout {
    /**
     * Null until the first state is shown; after that it stays a child and is only hidden or
     * shown.
     */
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateText;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before any state is shown, this only sets every child visible, since the panel does not
     * exist yet.
     */
    public void showContent() {
        setContentVisible(true);
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        showState(true, 0, null, null);
    }

    public void showProgress() {
        showLoading();
    }

    /** Loading state; retry handles a tap on it. */
    public void startLoad(OnClickListener retry) {
        // Unlike showLoading, the panel can be tapped while the spinner runs, when retry is not
        // null.
        showState(true, 0, null, retry);
    }

    public void stopLoad() {
        showContent();
    }

    /** Ends loading with a message; a tap retries. */
    public void stopLoad(String text, OnClickListener retry) {
        // Same result as showError(text, retry): no spinner, the text, and a tap to retry.
        showState(false, 0, text, retry);
    }

    public void showEmpty() {
        showState(false, 0, "暂无内容", null);
    }

    /** Empty state with an icon and texts; click (may be null) handles a tap on it. */
    public void showEmpty(int iconRes, String title, String description, OnClickListener click) {
        // Title and description are joined on a new line, so "No data" and "Try later" give two
        // lines; an empty description leaves the title alone.
        showState(false, iconRes, TextUtils.isEmpty(description) ? title : title + "\n" + description, click);
    }

    public void showError(OnClickListener retry) {
        showError("加载失败，点击重试", retry);
    }

    public void showError(String text, OnClickListener retry) {
        showState(false, 0, text, retry);
    }

    private void showState(boolean loading, int iconRes, String text, OnClickListener click) {
        ensureStateView();
        setContentVisible(false);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        stateImage.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            stateImage.setImageResource(iconRes);
        }
        stateText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        stateText.setText(text);
        // Clickability is set after the listener, so a null click leaves the panel not clickable.
        stateView.setOnClickListener(click);
        stateView.setClickable(click != null);
        stateView.setVisibility(VISIBLE);
        // Keeps the panel drawn above any children added after it was created.
        stateView.bringToFront();
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                // Children's earlier visibility is not kept: showing content makes each of them
                // VISIBLE, even one the layout had hidden.
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        stateImage = new ImageView(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(Color.GRAY);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.addView(progressBar);
        stateView.addView(stateImage);
        stateView.addView(stateText);
        // Added last and matching the parent, so it covers the whole layout.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
