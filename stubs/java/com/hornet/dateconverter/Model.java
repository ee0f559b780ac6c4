// Stand-in for com.hornet.dateconverter.Model (a Nepali date converter no Maven registry serves).
// It keeps only what the app calls: a converted date (month 1..12, dayOfWeek 1 = Sunday ..
// 7 = Saturday) and numbers written in Devanagari digits.
package com.hornet.dateconverter;

import android.content.Context;

public class Model {

    private final int year;
    private final int month;
    private final int day;
    private final int dayOfWeek;

    Model(int year, int month, int day, int dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayOfWeek = dayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /** The number in Devanagari digits (U+0966..U+096F), as in Utils. The context is not used. */
    public static String getYearInNepali(int year, Context context) {
        return Utils.toNepaliDigits(year);
    }

    /** The number in Devanagari digits (U+0966..U+096F), as in Utils. The context is not used. */
    public static String getDayInNepali(int day, Context context) {
        return Utils.toNepaliDigits(day);
    }
}
