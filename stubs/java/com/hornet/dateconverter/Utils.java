// Stand-in for com.hornet.dateconverter.Utils (a Nepali date converter no Maven registry serves).
// It keeps only what the app calls: the weekday name resource, plus the digit helper Model uses.
package com.hornet.dateconverter;

public class Utils {

    private static final int[] WEEKDAYS = {
            R.string.dateconverter_weekday_1, R.string.dateconverter_weekday_2,
            R.string.dateconverter_weekday_3, R.string.dateconverter_weekday_4,
            R.string.dateconverter_weekday_5, R.string.dateconverter_weekday_6,
            R.string.dateconverter_weekday_7};

    /** String resource id of the weekday name, 1 = Sunday .. 7 = Saturday. */
    public static int getNepaliDayOfWeek(int dayOfWeek) {
        return WEEKDAYS[dayOfWeek - 1];
    }

    /** Writes the number with Devanagari digits (U+0966..U+096F); other characters stay. */
    static String toNepaliDigits(int number) {
        char[] chars = Integer.toString(number).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) ('\u0966' + (chars[i] - '0'));
            }
        }
        return new String(chars);
    }
}
