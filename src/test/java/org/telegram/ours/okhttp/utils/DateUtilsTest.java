/*
 * Checks DateUtils against Robolectric's resources. dayFormat names the largest whole unit,
 * formatTime turns milliseconds into minutes:seconds, and string2TimeStamp gives 0 for text it
 * can't parse.
 */
package org.telegram.ours.okhttp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void dayFormatTakesTheLargestUnitFromResources() {
        // 90000 s is 25 h, so the day unit is used. 7199 s falls 1 s short of 2 h, and 59 s, under
        // a minute, gives plain "0".
        assertEquals("1 Day", DateUtils.dayFormat(90000));
        assertEquals("1 Hour", DateUtils.dayFormat(7199));
        assertEquals("2 Minute", DateUtils.dayFormat(150));
        assertEquals("0", DateUtils.dayFormat(59));
    }

    @Test
    public void formatTimeAndParse() {
        // 3725000 ms is 3725 s, which is 62 minutes and 5 seconds, so minutes are not folded into
        // hours.
        assertEquals("62:05", DateUtils.formatTime(3725000));
        assertEquals("00:09", DateUtils.formatTime(9999));
        assertEquals(0L, DateUtils.string2TimeStamp("not a date", "yyyy-MM-dd"));
        assertEquals(DateUtils.string2TimeStamp("2024-01-01 00:00", "yyyy-MM-dd HH:mm") + 86400000L,
                DateUtils.string2TimeStamp("2024-01-02", "yyyy-MM-dd"));
    }
}
