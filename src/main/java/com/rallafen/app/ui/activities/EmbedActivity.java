/*
 * Opens a URL in whichever app handles viewing it. It reads the "url" extra, starts an ACTION_VIEW
 * intent for it and finishes right away, so it never stays on the back stack.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EmbedActivity extends AppCompatActivity {

    private String url;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the launching intent to carry extras with a "url" string.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        finish();
    }
}
