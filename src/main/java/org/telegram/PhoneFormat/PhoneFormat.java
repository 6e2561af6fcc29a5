/*
 * Finds the country calling code at the start of a phone number by trying prefixes of one to three
 * digits against libphonenumber's region lookup.
 */
package org.telegram.PhoneFormat;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneFormat {

    // The calling code a "+<digits>" number starts with (86 for "+8613..."), or 0 when none matches.
    public static int getPhoneCountryCode(String phone) {
        if (phone == null) {
            return 0;
        }
        // Drops '+', spaces and brackets, so "+1 (650)" becomes "1650" and the first step tries
        // code 1. A string with no digits leaves nothing to try, and the result is 0.
        String digits = phone.replaceAll("[^0-9]", "");
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // Calling codes are prefix-free, so the first known prefix is the code.
        for (int length = 1; length <= 3 && length <= digits.length(); length++) {
            int code = Integer.parseInt(digits.substring(0, length));
            if (!"ZZ".equals(util.getRegionCodeForCountryCode(code))) {
                return code;
            }
        }
        return 0;
    }
}
