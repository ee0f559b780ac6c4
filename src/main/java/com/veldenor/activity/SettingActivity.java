/*
 * Shows a language switch and a night-mode switch set from the stored values. Each change saves
 * the new value and starts the app again at MainActivity, so every screen is rebuilt with it. The
 * disclaimer row opens a LicensesDialog whose only notice is built from DisclaimerLicence.
 */
package com.veldenor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.controller.DisclaimerLicence;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.model.Notice;

/**
 * Language and night mode, each applied by starting the app again from its home, and the
 * disclaimer.
 */
public class SettingActivity extends BaseActivity {

    LocaleManager localeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        localeManager = new LocaleManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (localeManager.getLanguage().equals("en")) {
            setTitle("Setting");
        } else {
            setTitle("सेटिङ");
        }
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());

        SwitchCompat nepali = findViewById(R.id.nepali_switch);
        // Checked means any stored language other than "en". The state is set before the listener
        // is attached, so the initial value does not trigger a restart.
        nepali.setChecked(!localeManager.getLanguage().equals("en"));
        nepali.setOnCheckedChangeListener((button, checked) -> {
            localeManager.setLanguage(checked ? LocaleManager.NEPALI : LocaleManager.ENGLISH);
            restart();
        });
        SwitchCompat night = findViewById(R.id.night_switch);
        // Set before the listener for the same reason: otherwise opening the screen would restart
        // the app.
        night.setChecked(isNightModeEnabled());
        night.setOnCheckedChangeListener((button, checked) -> {
            // Saves 1 or 0, which BaseActivity.onCreate reads to choose the night mode of every
            // screen built afterwards.
            setNightModeEnabled(checked);
            restart();
        });
        // setIncludeOwnLicense(false) limits the dialog to the disclaimer, leaving out the
        // library's own notice.
        findViewById(R.id.disclaimer).setOnClickListener(view -> new LicensesDialog.Builder(this)
                .setNotices(new Notice("Disclaimer", new DisclaimerLicence().getUrl(), "", new DisclaimerLicence()))
                .setIncludeOwnLicense(false)
                .build()
                .show());
    }

    /**
     * Every screen reads the language and night mode when it is built, so the app starts again
     * from its home.
     */
    private void restart() {
        // NEW_TASK with CLEAR_TASK removes every existing activity, this one included, so no
        // screen with the old language or mode stays on the back stack.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
