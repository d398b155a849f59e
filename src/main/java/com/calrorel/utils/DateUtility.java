package com.calrorel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server sends publisher_date as yyyy-MM-dd HH:mm (or only yyyy-MM-dd). A value that does not
 * parse is shown as it came.
 */
public class DateUtility {
    private static final Locale GREEK = new Locale("el");

    /** Long form for lists and details, e.g. "Σάββατο 12 Δεκεμβρίου 2026, 19:30". */
    public static String getCurrentLinkUp(String date) {
        return format(date, "EEEE dd MMMM yyyy, HH:mm", "EEEE dd MMMM yyyy");
    }

    /** Short form for share texts, e.g. "12/12/2026". */
    public static String getCurrentLinkUp2(String date) {
        return format(date, "dd/MM/yyyy", "dd/MM/yyyy");
    }

    private static String format(String date, String withTime, String dateOnly) {
        if (date == null) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date.trim());
            return new SimpleDateFormat(withTime, GREEK).format(parsed);
        } catch (ParseException e) {
            try {
                Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim());
                return new SimpleDateFormat(dateOnly, GREEK).format(parsed);
            } catch (ParseException ignored) {
                return date;
            }
        }
    }
}
