package com.veldenor;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.veldenor.Util.DataName;
import com.veldenor.controller.SharedPreferenceController;

/**
 * Parent of every screen: applies the night mode chosen in the settings before the screen is
 * built.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen behind a context handed out by one of the activities, such as an adapter's.
     */
    public static BaseActivity getInstance(Context context) {
        return (BaseActivity) context;
    }

    public boolean isNightModeEnabled() {
        return SharedPreferenceController.getData(this, DataName.NIGHT_MODE) == 1;
    }

    public void setNightModeEnabled(boolean enabled) {
        SharedPreferenceController.saveData(this, DataName.NIGHT_MODE, enabled ? 1 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().setLocalNightMode(isNightModeEnabled() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
    }
}
