package com.veldenor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's language, English ("en") or Nepali ("ne"), kept in its own preference file. Screens
 * pick their titles and list labels by it.
 */
public class LocaleManager {

    public static final String ENGLISH = "en";
    public static final String NEPALI = "ne";
    private static final String LANGUAGE_KEY = "language";

    private final SharedPreferences prefs;

    public LocaleManager(Context context) {
        prefs = context.getSharedPreferences("locale_manager", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return prefs.getString(LANGUAGE_KEY, ENGLISH);
    }

    public void setLanguage(String language) {
        prefs.edit().putString(LANGUAGE_KEY, language).apply();
    }
}
