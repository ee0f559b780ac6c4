// Stand-in for com.hornet.dateconverter.DateConverter (a Nepali date converter no Maven registry
// serves). It keeps only what the app calls and hands the conversion itself to the Maven library
// com.github.binodnme:date-converter (months 0-based there, 1..12 here). Its table covers
// BS 2000-01-01 .. 2100-12-30 = AD 1943-04-14 .. 2044-04-12; any date outside it, or one that
// does not exist (month 13, day 32 of a 31-day month), throws an IllegalArgumentException
// (or another RuntimeException from the library) instead of giving a wrong date.
package com.hornet.dateconverter;

import com.github.binodnme.dateconverter.data.Data;
import com.github.binodnme.dateconverter.utils.CalendarBS;
import com.github.binodnme.dateconverter.utils.DateBS;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateConverter {

    private static final int[] NEPALI_MONTHS = {
            R.string.dateconverter_nepali_month_1, R.string.dateconverter_nepali_month_2,
            R.string.dateconverter_nepali_month_3, R.string.dateconverter_nepali_month_4,
            R.string.dateconverter_nepali_month_5, R.string.dateconverter_nepali_month_6,
            R.string.dateconverter_nepali_month_7, R.string.dateconverter_nepali_month_8,
            R.string.dateconverter_nepali_month_9, R.string.dateconverter_nepali_month_10,
            R.string.dateconverter_nepali_month_11, R.string.dateconverter_nepali_month_12};

    private static final int[] ENGLISH_MONTHS = {
            R.string.dateconverter_english_month_1, R.string.dateconverter_english_month_2,
            R.string.dateconverter_english_month_3, R.string.dateconverter_english_month_4,
            R.string.dateconverter_english_month_5, R.string.dateconverter_english_month_6,
            R.string.dateconverter_english_month_7, R.string.dateconverter_english_month_8,
            R.string.dateconverter_english_month_9, R.string.dateconverter_english_month_10,
            R.string.dateconverter_english_month_11, R.string.dateconverter_english_month_12};

    public DateConverter() {
    }

    /** AD date (month 1..12) to BS date (month 1..12). */
    public Model getNepaliDate(int adYear, int adMonth, int adDay) {
        Calendar ad = adNoon(adYear, adMonth, adDay);
        DateBS bs = com.github.binodnme.dateconverter.converter.DateConverter.convertADToBS(ad.getTime());
        Calendar back = bsToAd(bs.getYear(), bs.getMonth() + 1, bs.getDay());
        if (!sameDay(ad, back)) {
            throw new IllegalArgumentException("AD date not convertible: " + adYear + "-" + adMonth + "-" + adDay);
        }
        return new Model(bs.getYear(), bs.getMonth() + 1, bs.getDay(), ad.get(Calendar.DAY_OF_WEEK));
    }

    /** BS date (month 1..12) to AD date (month 1..12). */
    public Model getEnglishDate(int bsYear, int bsMonth, int bsDay) {
        Calendar ad = bsToAd(bsYear, bsMonth, bsDay);
        DateBS back = com.github.binodnme.dateconverter.converter.DateConverter.convertADToBS(ad.getTime());
        if (back.getYear() != bsYear || back.getMonth() != bsMonth - 1 || back.getDay() != bsDay) {
            throw new IllegalArgumentException("BS date not convertible: " + bsYear + "-" + bsMonth + "-" + bsDay);
        }
        return new Model(ad.get(Calendar.YEAR), ad.get(Calendar.MONTH) + 1, ad.get(Calendar.DAY_OF_MONTH),
                ad.get(Calendar.DAY_OF_WEEK));
    }

    /** String resource id of the BS month name, month 1..12. */
    public static int getNepaliMonthString(int month) {
        return NEPALI_MONTHS[month - 1];
    }

    /** String resource id of the AD month name written in Nepali, month 1..12. */
    public static int getEnglishMonthString(int month) {
        return ENGLISH_MONTHS[month - 1];
    }

    /** Checks the BS date against the library's table, converts it and returns local noon of that AD day. */
    private static Calendar bsToAd(int year, int month, int day) {
        if (!Data.data.containsKey(year) || month < 1 || month > 12
                || day < 1 || day > CalendarBS.getDaysInMonth(year, month - 1)) {
            throw new IllegalArgumentException("BS date out of range: " + year + "-" + month + "-" + day);
        }
        Calendar c = new GregorianCalendar();
        c.setTime(com.github.binodnme.dateconverter.converter.DateConverter.convertBSToAD(new DateBS(year, month - 1, day)));
        return adNoon(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Local noon of an AD day; the library gives the previous BS day for some local midnights.
     * Throws IllegalArgumentException for a day that does not exist.
     */
    private static Calendar adNoon(int year, int month, int day) {
        Calendar c = new GregorianCalendar();
        c.clear();
        c.setLenient(false);
        c.set(year, month - 1, day, 12, 0, 0);
        c.getTimeInMillis();
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }
}
