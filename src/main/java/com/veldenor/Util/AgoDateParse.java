/*
 * Parses a server timestamp in the device's default time zone, measures how long ago it was, and
 * words that age in English or Nepali by the language LocaleManager holds. The largest unit that
 * fits is used, counted in whole units and rounded down.
 */
package com.veldenor.Util;

import android.content.Context;

import com.veldenor.LocaleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the server's "yyyy-MM-dd HH:mm:ss" dates into an age such as "5 minutes ago", in the app's
 * language.
 */
public class AgoDateParse {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getTimeAgo(String date, Context context) throws ParseException {
        // Throws ParseException when the text does not start with this pattern. A time in the
        // future gives a negative age, which lands in the "just now" branch.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).getTime();
        long age = System.currentTimeMillis() - time;
        boolean english = new LocaleManager(context).getLanguage().equals("en");
        if (age < MINUTE) {
            return english ? "just now" : "भर्खरै";
        }
        if (age < HOUR) {
            return ago(age / MINUTE, english ? "minute" : "मिनेट", english);
        }
        // Example: an age of 150 minutes is not under an hour but is under a day, so 150 / 60
        // rounds down to 2, giving "2 hours ago".
        if (age < DAY) {
            return ago(age / HOUR, english ? "hour" : "घण्टा", english);
        }
        return ago(age / DAY, english ? "day" : "दिन", english);
    }

    private static String ago(long count, String unit, boolean english) {
        if (english) {
            // Only a count of exactly 1 drops the plural "s", so the result is "1 day ago" but "3
            // days ago".
            return count + " " + unit + (count == 1 ? "" : "s") + " ago";
        }
        return count + " " + unit + " अगाडि";
    }
}
