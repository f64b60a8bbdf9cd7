package com.evdanix.ssx.app_ssx.ui.home.contract;

public interface HomeContentContract {
    interface HomeContentView {
        /** Redraws the home row at this position (0 ads ... 7 placeholder). */
        void notifyItemChanged(int position);
    }
}
