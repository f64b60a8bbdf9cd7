package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

/**
 * View model of the share screen; the share itself runs through ShareHelper.
 */
public class ShareVM extends BaseViewModel {
}
