/*
 * Checks ZipSumDispatcher only through its two callbacks, recording each sum and each error
 * message in arrival order, so one list shows every report across resets.
 */
package com.evdanix.ssx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ZipSumDispatcher reports the sum of a pair once; a non-positive value fails the pair until reset. */
@RunWith(RobolectricTestRunner.class)
public class ZipSumDispatcherTest {

    @Test
    public void sumsAPairOnceAndFailsOnANonPositiveValue() {
        List<String> got = new ArrayList<>();
        ZipSumDispatcher zip = new ZipSumDispatcher();
        zip.setCallbacks(sum -> got.add("sum " + sum), e -> got.add("error " + e.getMessage()));
        // Second value first: the pair completes on 3, giving sum 7, and the extra 5 adds no
        // second report.
        zip.emitSecond(4);
        zip.emitFirst(3);
        zip.emitFirst(5);
        assertEquals(List.of("sum 7"), got);

        zip.reset();
        // 0 fails the pair at once, so the 6 that follows brings no sum; the error's message is
        // the value.
        zip.emitFirst(0);
        zip.emitSecond(6);
        zip.reset();
        zip.emitFirst(1);
        zip.emitSecond(2);
        assertEquals(List.of("sum 7", "error 0", "sum 3"), got);
    }
}
