package com.evdanix.clockin.helper;

import androidx.fragment.app.FragmentManager;

import com.evdanix.clockin.view.ClockInDialog;

public class ClockInHelperImpl implements ClockInHelper {
    @Override
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager != null && fragmentManager.findFragmentByTag(ClockInDialog.TAG) == null) {
            new ClockInDialog().show(fragmentManager, ClockInDialog.TAG);
        }
    }
}
