// Stand-in for Material's date picker date helpers (com.google.android.material.datepicker, obfuscated F_2).
package com.google.android.material.datepicker;

import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import java.util.Calendar;
import java.util.Locale;

public final class F_2 {
    private F_2() {}

    /** A date format for the skeleton {@code pattern} in {@code locale}; the picker keeps dates in UTC. */
    public static DateFormat b(String pattern, Locale locale) {
        DateFormat format = DateFormat.getInstanceForSkeleton(pattern, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Material also sets a standalone capitalization context here; this stub keeps the
        // default.
        return format;
    }

    /** Today at midnight, UTC. */
    public static Calendar d() {
        Calendar today = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }
}
