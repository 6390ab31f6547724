package tech.torvotec.neighborhood.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers built on SimpleDateFormat patterns.
 */
public class DateUtility {

    private static final String TAG = "DateUtility";

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Re-writes date from fromPattern to toPattern, for example ("yyyy-MM-dd", "dd-MM-yyyy",
     * "2024-03-09") gives "09-03-2024". Text after the parsed part is ignored, so a date-only
     * pattern also reads a full time stamp. Text that does not parse comes back unchanged (null
     * as ""), so callers always get something to show.
     */
    public static String convertDateFormat(String fromPattern, String toPattern, String date) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date.trim());
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            Log.w(TAG, "convertDateFormat: '" + date + "' does not match " + fromPattern);
            return date;
        }
    }

    /**
     * Whole days from date1 to date2, both read with format: positive when date2 is later. The
     * difference is rounded, so a day made 23 or 25 hours long by a clock change still counts as
     * one. Either text not parsing gives 0.
     */
    public static long getDayDifference(String date1, String date2, SimpleDateFormat format) {
        try {
            Date first = format.parse(date1);
            Date second = format.parse(date2);
            return Math.round((second.getTime() - first.getTime()) / (double) MILLIS_PER_DAY);
        } catch (ParseException e) {
            Log.w(TAG, "getDayDifference: '" + date1 + "' or '" + date2 + "' does not parse");
            return 0;
        }
    }
}
