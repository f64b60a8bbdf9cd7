/*
 * Checks that FrameInfoProxy.getInstance returns the same FrameInfo for repeated calls with the
 * application. It also checks that every value set on it reads back unchanged: the SKU id, name
 * and group, the subject keyed by SKU, and the tk subject id and name keyed by subject.
 */
package com.evdanix.frame_impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evdanix.frame_impl.api.FrameInfo;
import com.evdanix.frame_impl.proxy.FrameInfoProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameInfoTest {

    @Test
    public void storesTheSkuAndItsSubjectsForCallers() {
        FrameInfo info = FrameInfoProxy.getInstance(RuntimeEnvironment.getApplication());
        assertSame(info, FrameInfoProxy.getInstance(RuntimeEnvironment.getApplication()));

        info.setSkuId(7);
        info.setSkuName("Accounting");
        info.setSkuGroupId(101);
        // The values are keyed in a chain: SKU 7 maps to subject 11, subject 11 maps to tk subject
        // 911, and the pair 11, 911 maps to its name.
        info.setSubjectId(7, 11);
        info.setTkSubjectId(11, 911);
        info.setTkSubjectName(11, 911, "Financial Accounting bank");

        assertEquals(7, info.getSkuId());
        assertEquals("Accounting", info.getSkuName());
        assertEquals(101, info.getSkuGroupId());
        assertEquals(11, info.getSubjectId(7));
        assertEquals(911, info.getTkSubjectId(11));
        assertEquals("Financial Accounting bank", info.getTkSubjectName(11, 911));
    }
}
