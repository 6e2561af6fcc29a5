/*
 * Checks with one regular expression whether a string is a plain money amount.
 */
package org.telegram.ours.widget.helper;

public class CashierInputFilter {

    /**
     * A plain money amount: digits without a leading zero (or a single 0), and at most two
     * decimals, as "12", "0.5" or "3.25".
     */
    public static boolean checkMoneyNumber(String number) {
        // null, "", "01" and "1.234" fail, while "0." passes.
        return number != null && number.matches("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");
    }
}
