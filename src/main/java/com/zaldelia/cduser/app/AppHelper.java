/*
 * Formats money figures held as strings, working on BigDecimal so the sent decimals are kept
 * exactly.
 */
package com.zaldelia.cduser.app;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppHelper {

    /**
     * Groups the digits of a money figure by thousands and keeps its decimals as sent:
     * "1234567.50" gives "1,234,567.50". A missing or empty figure shows as "0", and text that is
     * no number is shown as it is.
     */
    public static String formatWithComma(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            // Scale is negative for forms like "1E+3", so it is floored at zero: "1E+3" has scale
            // -3 and formats as "1,000".
            int decimals = Math.max(value.scale(), 0);
            // US symbols keep the comma grouping and point decimal whatever the device locale is.
            DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
            format.setMinimumFractionDigits(decimals);
            format.setMaximumFractionDigits(decimals);
            return format.format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
