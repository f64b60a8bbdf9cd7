package com.evdanix.frame_impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void eachIdKeepsItsOwnValueAndUnsetValuesReadAsDefaults() {
        FrameInfo info = FrameInfoProxy.getInstance(RuntimeEnvironment.getApplication());
        info.setTkSubjectName(1, 23, "one-twentythree");
        info.setTkSubjectName(12, 3, "twelve-three");
        info.setSubjectId(501, 5);
        info.setSubjectId(502, 6);

        assertEquals("one-twentythree", info.getTkSubjectName(1, 23));
        assertEquals("twelve-three", info.getTkSubjectName(12, 3));
        assertEquals(5, info.getSubjectId(501));
        assertEquals(6, info.getSubjectId(502));
        assertEquals(0, info.getSubjectId(503));
        assertEquals(0, info.getTkSubjectId(999));
        assertNull(info.getTkSubjectName(999, 1));
        assertTrue(info.isSkuZx());
    }
}
