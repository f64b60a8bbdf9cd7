/*
 * Shows ClockInDialog with fixed handlers: the two entrances open the book shop for the current
 * sku, and feedback opens the feedback screen.
 */
package com.evdanix.clockin.helper;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evdanix.clockin.view.ClockInDialog;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import pay.freelogin.WapJumpUtils;

public class ClockInHelperImpl implements ClockInHelper {
    @Override
    public void show(FragmentManager fragmentManager) {
        // A dialog already registered under the tag blocks a second one, so repeated calls while
        // it is showing add nothing; a null manager is ignored.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(ClockInDialog.TAG) == null) {
            final ClockInDialog dialog = new ClockInDialog();
            // The entrances: the two book-shop rewards (shop tabs 1 and 3), and feedback; the dialog opens the rules page itself.
            dialog.setListener(new ClockInDialog.Listener() {
                @Override
                public void onEntrance(int index) {
                    // Entrance 0 maps to shop tab 1 and any other index to tab 3; the sku is
                    // turned into a string by concatenation.
                    WapJumpUtils.jumpToBookShop(dialog.requireContext(), "" + UserUtils.getCurrentSku(dialog.requireContext()), index == 0 ? 1 : 3, "my_index");
                }

                @Override
                public void onFeedback(View view) {
                    FeedbackHelper.getInstance().openFeedback(view.getContext(), false);
                }

                @Override
                public void onRule(String url) {
                }
            });
            dialog.show(fragmentManager, ClockInDialog.TAG);
        }
    }
}
