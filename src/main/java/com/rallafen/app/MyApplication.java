/*
 * Sets up process-wide services when the app starts: multidex, the local cache, vector drawables
 * from resources, a fixed light night mode, a default font injected into inflated views through
 * ViewPump and Calligraphy, and a toast style that uses the same font asset. onCreate also
 * publishes the instance through a static field, which getInstance and isOnline read, and stores a
 * user-agent string in userAgent.
 */
package com.rallafen.app;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import cache.LocalCache;

import toast.ToastMaker;

import com.google.android.exoplayer2.util.Util;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate after super.onCreate, so getInstance returns null before that point and
     * isOnline would throw a NullPointerException.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }
    protected String userAgent;

    public static boolean isOnline() {
        return instance.isNetworkConnected();
    }

    private void initialize() {
    }

    /**
     * Reports false both when there is no active network and when the active one is not yet
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // check for network connectivity
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        LocalCache cache = LocalCache.getInstance(this);
        cache.init();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate();

        instance = this;

        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("fonts/iran_sans_5_5.ttf")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()
                        )).build()
        );
        ToastMaker.Config
                .getInstance()
                .setTextSize(13)
                .setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iran_sans_5_5.ttf"))
                .apply();

        initialize();
        // ExoPlayer's Util combines the given name with the app's version name and the Android
        // release to form the string kept in userAgent.
        userAgent = Util.getUserAgent(this, "MyApplication");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
