/*
 * Fixed view lifecycle for fragments. The layout is inflated in onCreateView, and after view
 * creation the hooks run in order. Subscriptions added through addDisposable are cleared in
 * onDestroyView, because the view can be recreated while the fragment lives on.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：视图由 getLayoutId 填充，创建后依次 initViewModel、initRootView(View)
 * （默认转给 initView(View)）、initView()、initData()。
 */
public abstract class BaseFragment extends RxFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    protected View rootView;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself. Attaching
        // here would add it twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is ready before any view hook, so views can bind to it.
        initViewModel();
        initRootView(view);
        initView();
        initData();
    }

    public void initViewModel() {
    }

    protected void initRootView(View rootView) {
        // Subclasses overriding initRootView skip initView(View) unless they call super.
        initView(rootView);
    }

    protected void initView(View view) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Cleared, not disposed, so the same container accepts new subscriptions after the view is
        // recreated.
        disposables.clear();
        super.onDestroyView();
    }
}
