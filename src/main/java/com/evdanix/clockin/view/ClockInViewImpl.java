/*
 * Shows ClockInDialog on a given FragmentManager and relays entrance and feedback clicks to the
 * listeners stored by the setters. The listeners are read at click time, so they may be set after
 * show.
 */
package com.evdanix.clockin.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class ClockInViewImpl implements ClockInView {
    private View.OnClickListener feedbackListener;
    private OnEntranceClickListener entranceListener;

    @Override
    public void show(FragmentManager fragmentManager) {
        ClockInDialog dialog = new ClockInDialog();
        dialog.setListener(new ClockInDialog.Listener() {
            @Override
            public void onEntrance(int index) {
                if (entranceListener != null) entranceListener.onEntranceClick(index);
            }

            @Override
            public void onFeedback(View view) {
                if (feedbackListener != null) feedbackListener.onClick(view);
            }

            @Override
            public void onRule(String path) {
            }
        });
        // Each call adds a new dialog under the tag; nothing checks for one already showing.
        dialog.show(fragmentManager, ClockInDialog.TAG);
    }

    @Override
    public void setOnFeedbackClickListener(View.OnClickListener listener) {
        feedbackListener = listener;
    }

    @Override
    public void setOnEntranceClickListener(OnEntranceClickListener listener) {
        entranceListener = listener;
    }
}
