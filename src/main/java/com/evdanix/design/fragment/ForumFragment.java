/*
 * Shows the forum layout through the base fragment and adds no behaviour of its own.
 */
package com.evdanix.design.fragment;

import com.evdanix.design.ResourceIds;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;

public class ForumFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.fragment_forum;
    }
}
