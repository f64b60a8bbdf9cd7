/*
 * Fixed onCreate sequence for activities. It sets window features, inflates the layout, then calls
 * the four hooks in order. Subscriptions added through addDisposable are cleared in onDestroy.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 页面基类：布局由 getLayoutId 给出，之后依次 initViewModel、initView、initRecyclerView、initData；
 * 订阅交给 addDisposable，页面销毁时一并取消。
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested after content is added.
        if (!showTitleBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Also hides an action bar that the theme supplies despite the feature request.
        if (actionBar != null && !showTitleBar()) {
            actionBar.hide();
        }
        // The hooks run after this line, so views from the layout are available inside them.
        setContentView(getLayoutId());
        initViewModel();
        initView();
        initRecyclerView();
        initData();
    }

    /** 是否显示系统标题栏，默认不显示 */
    protected boolean showTitleBar() {
        return false;
    }

    /** 是否允许侧滑返回，默认不允许 */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** 状态栏着色 */
    protected void applyWindowInsets(int color) {
        // Window.setStatusBarColor requires API 21 or later.
        getWindow().setStatusBarColor(color);
    }

    /** 状态栏着色，参数为颜色资源 id */
    protected void setStatusBarColor(int colorRes) {
        // Resolves the resource id to a color first. Passing a raw color here would be treated as
        // a resource id.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void initViewModel() {
    }

    public void initView() {
    }

    public void initRecyclerView() {
    }

    public void initData() {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every subscription but leaves the container reusable.
        disposables.clear();
        super.onDestroy();
    }
}
