/*
 * Checks AgoDateParse.getTimeAgo against dates built a known span before now, both in English and
 * after switching the app to Nepali, and checks that it rejects a date in another format.
 */
package com.veldenor.Util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.veldenor.LocaleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AgoDateParseTest {

    private static final long MINUTE = 60 * 1000L;

    /**
     * Formats now minus millis in the default time zone, to whole seconds, in the form getTimeAgo
     * parses; dropping the milliseconds can only make the age it sees longer, by under a second
     * plus the run time.
     */
    private static String ago(long millis) throws ParseException {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - millis));
        return AgoDateParse.getTimeAgo(date, RuntimeEnvironment.getApplication());
    }

    @Test
    public void ageIsCountedInTheLargestWholeUnit() throws ParseException {
        // Each span sits 5 seconds past a whole unit and well below the next one, so 65 seconds
        // reads as 1 minute and 3 hours 5 seconds reads as 3 hours.
        assertEquals("just now", ago(20 * 1000L));
        assertEquals("1 minute ago", ago(MINUTE + 5000));
        assertEquals("59 minutes ago", ago(59 * MINUTE + 5000));
        assertEquals("3 hours ago", ago(3 * 60 * MINUTE + 5000));
        assertEquals("2 days ago", ago(2 * 24 * 60 * MINUTE + 5000));
    }

    @Test
    public void ageFollowsTheLanguage() throws ParseException {
        Context context = RuntimeEnvironment.getApplication();
        new LocaleManager(context).setLanguage(LocaleManager.NEPALI);
        assertEquals("5 मिनेट अगाडि", ago(5 * MINUTE + 5000));
    }

    @Test(expected = ParseException.class)
    public void aDateOfAnotherFormatIsRefused() throws ParseException {
        // A day/month/year date with slashes must raise ParseException rather than give a text.
        AgoDateParse.getTimeAgo("29/11/2025", RuntimeEnvironment.getApplication());
    }
}
