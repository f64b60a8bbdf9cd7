/*
 * Opens the planning screen and polls until its image view has a drawable, then checks that the
 * back button finishes the activity.
 */
package com.evdanix.ssx.app_ssx.ui.planning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanningActivityTest {

    @Test
    public void showsThePlanAndGoesBack() {
        PlanningActivity planning = Robolectric.buildActivity(PlanningActivity.class).setup().get();
        ImageView image = planning.findViewById(R.id.image_planning);
        TestApp.waitFor("the planning image", () -> image.getDrawable() != null);
        planning.findViewById(R.id.planning_back).performClick();
        assertTrue(planning.isFinishing());
    }
}
