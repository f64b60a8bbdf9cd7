package com.evdanix.design.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J6: counts as the post lists show them: up to 9999 as they are, above in units of ten thousand. */
public class NumberFormatterTest {

    @Test
    public void largeCountsShowTenThousands() {
        assertEquals("9999", NumberFormatter.formatCount(9999));
        assertEquals("1.2", NumberFormatter.formatCount(12345));
        assertEquals("12.3", NumberFormatter.formatCount(123456));
    }
}
