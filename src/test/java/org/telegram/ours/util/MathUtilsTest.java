/*
 * Pins down MathUtils' string and number helpers: comma grouping of the whole part of a number
 * string, half-up division to a given scale, formatting with at most two decimals, and ordering of
 * doubles as exact amounts.
 */
package org.telegram.ours.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void addCommGroupsTheWholePart() {
        assertEquals("", MathUtils.addComm(""));
        assertEquals("123", MathUtils.addComm("123"));
        assertEquals("1,234,567", MathUtils.addComm("1234567"));
        // Commas already in the input are dropped and the digits regrouped. The fraction and a
        // trailing '.' pass through unchanged.
        assertEquals("1,234,567.5", MathUtils.addComm("1,234567.5"));
        assertEquals("12,345.", MathUtils.addComm("12345."));
        assertEquals("1,000.05", MathUtils.addComm("1000.05"));
    }

    @Test
    public void divRoundsHalfUp() {
        assertEquals(12.35, MathUtils.div(1234.5, 100, 2), 0);
        assertEquals(0.29, MathUtils.div(29, 100, 2), 0);
        assertEquals(3, MathUtils.div(250, 100, 0), 0);
    }

    @Test
    public void formatCommShowsAtMostTwoDecimals() {
        assertEquals("10,000", MathUtils.formatComm("10000.0"));
        assertEquals("0.5", MathUtils.formatComm("0.5"));
        // new BigDecimal(0.1) prints the double's full binary expansion, 0.1000000000000000055…;
        // rounding to two places gives 0.10, and the trailing zero is dropped.
        assertEquals("0.1", MathUtils.formatComm(String.valueOf(new java.math.BigDecimal(0.1))));
        assertEquals("1,234.57", MathUtils.formatComm("1234.567"));
    }

    @Test
    public void compareToOrdersTheAmounts() {
        // As doubles, 0.1 + 0.2 is 0.30000000000000004, which is still below 0.31, so the result
        // is -1.
        assertEquals(-1, MathUtils.compareTo(0.1 + 0.2, 0.31));
        assertEquals(0, MathUtils.compareTo(12.5, 12.50));
        assertEquals(1, MathUtils.compareTo(100, 99.99));
    }
}
