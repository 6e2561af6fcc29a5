/*
 * Decimal helpers for amounts. Division and comparison go through BigDecimal to avoid binary
 * rounding. Two formatters add thousands commas: one works on raw typed text, the other reformats
 * a numeric string.
 */
package org.telegram.ours.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtils {

    /**
     * a / b rounded half up to scale decimals.
     */
    public static double div(double a, double b, int scale) {
        // Example: div(2, 3, 2) is 0.67. A b of 0 makes BigDecimal throw ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Puts thousands commas into the whole part of a typed amount: "1234567.5" gives
     * "1,234,567.5". Commas already there are regrouped, the decimal part and a trailing "." stay
     * as typed, and "" gives "".
     */
    public static String addComm(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        // Old commas are stripped first, so regrouping starts from bare digits.
        String plain = str.replace(",", "");
        int point = plain.indexOf('.');
        String whole = point < 0 ? plain : plain.substring(0, point);
        String rest = point < 0 ? "" : plain.substring(point);
        // The sign is set aside so it is not counted as a digit: "-12345" groups "12345" and gives
        // "-12,345".
        String sign = whole.startsWith("-") ? "-" : "";
        whole = whole.substring(sign.length());
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            // A comma goes before each digit that has a multiple of three digits after it; for
            // "12345" that is index 2, where three digits remain.
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(whole.charAt(i));
        }
        return sign + grouped + rest;
    }

    /**
     * A number for display: thousands commas and at most two decimals, rounded half up, as
     * "1,000" or "0.5".
     */
    public static String formatComm(String number) {
        DecimalFormat format = new DecimalFormat("#,##0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Text that is not a number throws NumberFormatException. "1234.565" gives "1,234.57",
        // with separators taken from the default locale.
        return format.format(new BigDecimal(number));
    }

    /**
     * -1, 0 or 1 as a is less than, equal to or greater than b.
     */
    public static int compareTo(double a, double b) {
        // valueOf goes through each double's decimal text, and compareTo ignores scale, so 1.0 and
        // 1 compare equal.
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b));
    }
}
