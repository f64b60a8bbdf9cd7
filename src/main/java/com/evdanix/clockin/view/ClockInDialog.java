/*
 * Builds the clock-in panel each time its view is created. The close button dismisses it, the two
 * shop buttons and the feedback button call the listener, and the rule link opens the rules page
 * through ARouter before telling the listener. In the same step it sends the sign-in request for
 * the logged-in user. When the reply arrives, it writes either the signed-day count or a failure
 * text into the days label. Without a listener, the shop and feedback buttons do nothing.
 */
package com.evdanix.clockin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.R;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;

import io.reactivex.functions.Consumer;

/**
 * The clock-in panel: signs the user in for today on the server and shows the count of signed
 * days, with the entrances (two book-shop rewards, feedback, rules page).
 */
public class ClockInDialog extends DialogFragment {
    public static final String TAG = "ClockInDialog";
    public static final String RULE_URL = "https://ketang.api.edu-app.example/activity/ssx/rule";

    /**
     * Callbacks to the host; onEntrance receives 0 for the first shop button and 1 for the second.
     */
    public interface Listener {
        void onEntrance(int index);

        void onFeedback(View view);

        void onRule(String url);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cl_dialog_clockin, container, false);
        final TextView daysText = view.findViewById(R.id.cl_tv_days);
        // Dismissing while allowing state loss avoids the exception a plain dismiss throws after
        // the host's state has been saved.
        view.findViewById(R.id.cl_btn_close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.cl_btn_shop0).setOnClickListener(v -> {
            if (listener != null) listener.onEntrance(0);
        });
        view.findViewById(R.id.cl_btn_shop1).setOnClickListener(v -> {
            if (listener != null) listener.onEntrance(1);
        });
        view.findViewById(R.id.cl_btn_feedback).setOnClickListener(v -> {
            if (listener != null) listener.onFeedback(v);
        });
        view.findViewById(R.id.cl_tv_rule).setOnClickListener(v -> {
            ARouter.getInstance().build("/ssx/web/WebViewActivity").withString("extra_url", RULE_URL).navigation(requireContext());
            if (listener != null) listener.onRule(RULE_URL);
        });
        // A new request goes out every time the view is created, so a re-created view signs in
        // again.
        KeTangApiClient.getInstance().getKetangService().signIn(LoginSessionHelper.getUserId())
                .flatMap(new ResponseFunction<SignReturns>())
                .compose(new SchedulerTransformer<SignReturns>())
                .subscribe(new ObserverWrapper<>(new Consumer<SignReturns>() {
                    @Override
                    public void accept(SignReturns signReturns) {
                        // The reply can arrive after the dialog has been closed; getString and the
                        // label need an attached fragment, so the result is dropped in that case.
                        if (isAdded()) {
                            daysText.setText(getString(R.string.cl_sign_days, signReturns.getSignCount()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isAdded()) {
                            daysText.setText(R.string.cl_sign_failed);
                        }
                    }
                }));
        return view;
    }
}
