/*
 * Checks the pattern choice and output of the duration formatter, and the range of the random
 * helper.
 */
package app.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilTest {

    @Test
    public void timeFormatterUsesHoursFromOneHour() {
        assertEquals("mm:ss", TimeFormatter.INSTANCE.patternFor(3_599_999L));
        // The hour field appears from exactly 3,600,000 ms, which is one hour, while one
        // millisecond less still uses minutes.
        assertEquals("HH:mm:ss", TimeFormatter.INSTANCE.patternFor(3_600_000L));
        assertEquals("01:30", TimeFormatter.INSTANCE.format(90_000L, "mm:ss"));
        // 3,605,000 ms is 1 h 0 min 5 s, which gives 01:00:05.
        assertEquals("01:00:05", TimeFormatter.INSTANCE.format(3_605_000L, "HH:mm:ss"));
    }

    @Test
    public void randomIntStaysInRangeAndToleratesNoRange() {
        assertEquals(0, RandomUtil.INSTANCE.randomInt(0));
        // A bound of zero or less returns 0 instead of failing.
        assertEquals(0, RandomUtil.INSTANCE.randomInt(-3));
        for (int i = 0; i < 50; i++) {
            int n = RandomUtil.INSTANCE.randomInt(5);
            assertTrue(n >= 0 && n < 5);
        }
    }
}
