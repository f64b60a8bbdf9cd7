/*
 * Hosts the special area fragment under a back button that closes the page; initView adds the
 * fragment only when the container holds none.
 */
package com.evdanix.ssx.app_ssx.ui;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.speicalarea.SpeicalAreaFragment;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

/**
 * The special area (会场) page: hosts SpeicalAreaFragment.
 */
public class SpecialAreaActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_special_area;
    }

    @Override
    public void initView() {
        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(v -> finish());
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so adding it again would stack a second copy; commitNow attaches it right away.
        if (getSupportFragmentManager().findFragmentById(AppResource.Id.ssx_fl_special_area) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResource.Id.ssx_fl_special_area, new SpeicalAreaFragment()).commitNow();
        }
    }
}
