/*
 * Describes a disclaimer as a license entry for the licenses dialog library, with a fixed name and
 * URL and no version.
 */
package com.veldenor.controller;

import android.content.Context;

import com.veldenor.Util.DatesLists;

import de.psdev.licensesdialog.licenses.License;

public class DisclaimerLicence extends License
 {
    @Override
    public String getName() {
        return "Example Publisher";
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getUrl() {
        return "https://www.publisher.example/Disclimer/";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        // The summary and the full text are the same static string from DatesLists.
        return DatesLists.licencse;
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return DatesLists.licencse;
    }

}
