/*
 * Checks the footprint list for two users from the test server: one with three viewed goods over
 * two days, and one with a single footprint. open() builds the activity and waits until the list
 * is fully bound or the empty text shows. The tests then check order and day headers, a delete
 * that fails while the server is out of reach, and a delete that empties both the list and the
 * server's table.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SSXFootprintActivityTest {

    private static SSXFootprintActivity open() {
        SSXFootprintActivity a = Robolectric.buildActivity(SSXFootprintActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.ssx_rv_footprint);
        // && binds tighter than ||, so this reads as (children laid out and equal to the item
        // count) or (empty text shown); either one means loading is over.
        TestApp.waitFor("the footprints", () -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount()
                || Screens.withText(a.getWindow().getDecorView(), "暂无足迹") != null);
        return a;
    }

    /** User 12 viewed goods 303 on one day and 302, 301 on the day before: newest first, a date header over each day. */
    @Test
    public void listsFootprintsGroupedByDay() {
        // Signing in before open() makes the activity load this user's footprints.
        TestApp.signIn("13800000001", "secret1");
        SSXFootprintActivity a = open();
        RecyclerView list = a.findViewById(R.id.ssx_rv_footprint);
        assertEquals(3, list.getChildCount());
        String[] names = {"Accounting workbook (book)", "Tax law sprint", "Accounting full course"};
        boolean[] header = {true, true, false};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.ssx_tv_footprint_name)).getText().toString());
            // A day header is drawn as a top item decoration, so a positive decoration height
            // marks the first row of each day: rows 0 and 1 here, but not row 2.
            assertEquals(header[i], list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)) > 0);
        }

        // the server out of reach: the delete and the reload after it fail, and the footprints shown stay
        TestApp.withServerOutOfReach(() -> {
            list.getChildAt(0).findViewById(R.id.ssx_tv_footprint_delete).performClick();
            TestApp.waitFor("the failed reload", () -> "数据刷新失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Three items must remain: a failed delete and reload must not clear the list.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** User 13 has one footprint: deleting it removes it on the server and leaves the empty view. */
    @Test
    public void deletingTheLastFootprintShowsTheEmptyView() {
        TestApp.signIn("13800000002", "secret2");
        SSXFootprintActivity a = open();
        RecyclerView list = a.findViewById(R.id.ssx_rv_footprint);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.ssx_tv_footprint_delete).performClick();
        TestApp.waitFor("the empty view", () -> Screens.withText(a.getWindow().getDecorView(), "暂无足迹") != null);
        // The server's tracks table no longer has a row for user 13, so the delete reached the
        // server.
        assertTrue(TestApp.server().where("tracks", "userId", 13).isEmpty());
    }
}
