/*
 * Holds shared, process-wide lists for the date conversion spinners, plus fixed month-name lists
 * in English and Nepali for both calendars and the disclaimer text. The spinner lists start empty
 * and are filled from outside this class. The month-name lists are read by index.
 */
package com.veldenor.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The spinner lists of the date conversion screens, which the two fragments fill, the written
 * month names they show, and the disclaimer text of the settings.
 */
public class DatesLists {

    /**
     * Mutable static lists: every screen and fragment sees the same instances for the life of the
     * process. Nothing here fills or clears them, so whatever adds to them adds to what all
     * readers see.
     */
    public static ArrayList<String> adYearsInEnglish = new ArrayList<>();
    public static ArrayList<String> adMonthsEnglish = new ArrayList<>();
    public static ArrayList<String> adDaYEnglish = new ArrayList<>();
    public static ArrayList<String> adYearsInNepali = new ArrayList<>();
    public static ArrayList<String> adMonthsNepali = new ArrayList<>();
    public static ArrayList<String> adDaYNepali = new ArrayList<>();

    public static ArrayList<String> bsYearsInEnglish = new ArrayList<>();
    public static ArrayList<String> bsMonthsEnglish = new ArrayList<>();
    public static ArrayList<String> bsDaYEnglish = new ArrayList<>();
    public static ArrayList<String> bsYearsInNepali = new ArrayList<>();
    public static ArrayList<String> bsMonthsNepali = new ArrayList<>();
    public static ArrayList<String> bsDaYNepali = new ArrayList<>();

    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws
     * UnsupportedOperationException. Index 0 is the first month, so a 1-based month number m is
     * read with get(m - 1); for example, 1 gives January and 12 gives December.
     */
    public static final List<String> adMonthsEnglishWritten = Arrays.asList("January", "February", "March",
            "April", "May", "June", "July", "August", "September", "October", "November", "December");
    public static final List<String> adMonthsNepaliWritten = Arrays.asList("जनवरी", "फेब्रुअरी", "मार्च",
            "अप्रिल", "मे", "जुन", "जुलाई", "अगस्ट", "सेप्टेम्बर", "अक्टोबर", "नोभेम्बर", "डिसेम्बर");
    /**
     * Same order and indexing as the lists above, for the other calendar: index 0 is Baisakh and
     * index 11 is Chaitra.
     */
    public static final List<String> bsMonthsEnglishWritten = Arrays.asList("Baisakh", "Jestha", "Asar",
            "Shrawan", "Bhadra", "Asoj", "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra");
    public static final List<String> bsMonthsNepaliWritten = Arrays.asList("बैशाख", "जेठ", "असार",
            "साउन", "भदौ", "असोज", "कार्तिक", "मंसिर", "पुष", "माघ", "फागुन", "चैत");

    /**
     * A compile-time constant, because the concatenation of literals is folded into a single
     * string. It is shown as the body of the disclaimer notice in the settings.
     */
    public static final String licencse = "The news in this app is gathered from the sites of its publishers, "
            + "whose names and links are shown with each item, and stays their work. The app does not "
            + "write, check or change it and is not answerable for what it says. Rates, prices, dates "
            + "and numbers are given for information only: check them with their official source "
            + "before you rely on them.";
}
