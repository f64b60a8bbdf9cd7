/*
 * Contract for showing the clock-in panel through a FragmentManager, with separate feedback and
 * entrance click callbacks.
 */
package com.evdanix.clockin.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public interface ClockInView {
    interface OnEntranceClickListener {
        void onEntranceClick(int index);
    }

    void show(FragmentManager fragmentManager);

    void setOnFeedbackClickListener(View.OnClickListener listener);

    void setOnEntranceClickListener(OnEntranceClickListener listener);
}
