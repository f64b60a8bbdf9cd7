/*
 * Gives BaseFragment one layout resource to inflate and adds no behavior of its own.
 */
package com.evdanix.ssx.app_ssx.ui.speicalarea;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;

/**
 * 功能模块：会场Fragment
 */
public class SpeicalAreaFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return AppResource.LayoutIds.ssx_fragment_special_area;
    }
}
