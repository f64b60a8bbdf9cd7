package com.evdanix.clockin.helper;

import androidx.fragment.app.FragmentManager;

public interface ClockInHelper {
    /** Shows the clock-in panel (the user is signed in for today). */
    void show(FragmentManager fragmentManager);
}
