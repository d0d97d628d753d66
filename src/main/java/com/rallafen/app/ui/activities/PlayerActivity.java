/*
 * Starts a full-screen activity that hosts CustomPlayerFragment, building the fragment from the
 * launching Intent's extras.
 */
package com.rallafen.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.rallafen.app.ui.player.CustomPlayerFragment;

import locale.LocaleContextWrapper;

/** Plays what a play action sends (extras id, url, urlx, type, image, kind, title, subtitle, local, dub) full screen. */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before any content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On recreation the fragment manager restores the existing fragment itself, so replacing
        // it again would restart playback from a new fragment.
        if (savedInstanceState == null) {
            Intent in = getIntent();
            // A missing "local" or "dub" extra counts as false and a missing id as 0. The fourth
            // argument is always false here.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, CustomPlayerFragment.newInstance(
                    in.getStringExtra("url"), in.getStringExtra("urlx"), in.getBooleanExtra("local", false), false,
                    in.getStringExtra("type"), in.getStringExtra("title"), in.getStringExtra("subtitle"),
                    in.getStringExtra("image"), in.getLongExtra("id", 0), in.getStringExtra("kind"),
                    in.getBooleanExtra("dub", false))).commit();
        }
    }
}
