package com.evdanix.tool_core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base fragment: inflates getCreateViewLayoutId, then runs initDataBeforeView, findView, initView,
 * initDataAfterView and initListener in that order (listeners may use what the data step made). activity is the host once attached; a fragment
 * with @Subscribe methods is registered on the default EventBus from onCreate to onDestroy.
 */
public abstract class DFragment extends RxFragment implements View.OnClickListener {
    protected Activity activity;
    protected View inflateView;
    protected String tag = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /** Whether the fragment class declares EventBus @Subscribe methods (then it is registered while it lives). */
    private boolean hasSubscribers() {
        for (Class<?> c = getClass(); c != null && c != DFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(getCreateViewLayoutId(), container, false);
        return inflateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataBeforeView();
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T FBIF(int id) {
        return inflateView == null ? null : (T) inflateView.findViewById(id);
    }

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View inflateView, Bundle savedInstanceState);

    public abstract void initView(View inflateView, Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initDataAfterView();

    @Override
    public void onClick(View v) {
    }
}
