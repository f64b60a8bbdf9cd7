/*
 * Fixes the creation order for every screen that extends it. onCreate sets the layout, then passes
 * the root view and the saved state to the subclass hooks in that order. onClick is empty, so
 * clicks do nothing until a subclass overrides it.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base activity: sets the layout of getCreateViewLayoutId, then runs initDataBeforeView, findView,
 * initView, initListener and initDataAfterView in that order.
 */
public abstract class DActivity extends RxAppCompatActivity implements View.OnClickListener {
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCreateViewLayoutId());
        // The root handed to findView and initView is the content frame that holds the inflated
        // layout, not the layout's own top view.
        View root = findViewById(android.R.id.content);
        initDataBeforeView();
        findView(root, savedInstanceState);
        initView(root, savedInstanceState);
        initListener();
        initDataAfterView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T FBIF(int id) {
        return (T) findViewById(id);
    }

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View view, Bundle savedInstanceState);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initDataAfterView();

    @Override
    public void onClick(View v) {
    }
}
