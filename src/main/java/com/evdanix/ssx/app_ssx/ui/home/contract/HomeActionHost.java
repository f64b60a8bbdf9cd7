/*
 * Declares the callbacks a home screen provides: reset views, toggle loading, react to an sku
 * change and show a subject name.
 */
package com.evdanix.ssx.app_ssx.ui.home.contract;

public interface HomeActionHost {
    /** The home screen that HomeFragmentController drives. */
    interface HomeActionListener {
        void resetViews();

        void showLoading(boolean show);

        void onSkuChanged(int sku);

        void setSubjectName(String name);
    }
}
