/*
 * Shows two switches, each tied to a boolean in the default SharedPreferences. Each switch starts
 * from the stored value and saves the user's change at once, so there is no separate save step.
 */
package com.rallafen.app.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.rallafen.app.R;

import locale.LocaleContextWrapper;

/**
 * The download settings that DownloadHelper reads when it builds the downloader: Wi-Fi only
 * ("dl_wifi") and the accelerator ("dl_accelerator", several connections per file).
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        bindSwitch(prefs, R.id.switch_dl_wifi, "dl_wifi");
        bindSwitch(prefs, R.id.switch_dl_accelerator, "dl_accelerator");
    }

    /**
     * Ties one switch to one preference key.
     */
    private void bindSwitch(SharedPreferences prefs, int id, String key) {
        Switch view = findViewById(id);
        // A key that has never been saved reads as false, so a switch is off on first launch.
        view.setChecked(prefs.getBoolean(key, false));
        // apply writes the change in the background; a reader in the same process sees the new
        // value immediately.
        view.setOnCheckedChangeListener((button, on) -> prefs.edit().putBoolean(key, on).apply());
    }
}
