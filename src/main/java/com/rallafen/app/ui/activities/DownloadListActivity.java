/*
 * Shows the download queue held by a shared downloader and lets the user start, pause or clear it
 * and limit it to Wi-Fi. onCreate finds the views, wires the controls and the adapter, then
 * fetches the downloader. onResume fetches it again, rebuilds the list sorted by creation time and
 * registers the listener. onPause unregisters it, so downloader events reach the adapter only
 * while the screen is in the foreground. Row buttons call back through the DownloadActionListener
 * methods, which forward each download id to the downloader.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rallafen.app.R;
import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.DownloadActionListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import download.DownloadError;
import download.DownloadInfo;
import download.DownloadListener;
import download.DownloadListenerAdapter;
import download.Downloader;
import download.NetworkType;

import app.adapter.DownloadAdapter2;

public class DownloadListActivity extends AppCompatActivity
        implements DownloadActionListener, NavigationView.OnNavigationItemSelectedListener {
  /**
   * Default shared preferences, set in setupViews; holds the "dl_wifi" flag that the switch reads
   * at startup and onWifiOnlyChanged writes.
   */
  SharedPreferences preferences;
  private DownloadAdapter2 adapter;
  /**
   * Taken from DownloadHelper in onCreate and again on every onResume; every button, row action
   * and listener registration goes through it.
   */
  private Downloader downloadManager;
  private View rootView;

  private Switch networkSwitch;
  private RecyclerView recyclerView;
  private RelativeLayout startButton, pauseButton, removeButton;
  private RelativeLayout batteryOptimizeLayout;
  /**
   * Registered in onResume and unregistered in onPause. onAdded inserts a row and onProgress
   * passes real byte counts; every other event calls updateProgress with -1 and 0 instead of
   * sizes.
   */
  private final DownloadListener downloadListener =
      new DownloadListenerAdapter() {
        @Override
        public void onError(final DownloadInfo info, final DownloadError error, Throwable e) {
          super.onError(info, error, e);
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onProgress(final DownloadInfo info, long downloadedSize, long totalSize) {
          adapter.updateProgress(info, downloadedSize, totalSize);
        }

        @Override
        public void onCompleted(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onPaused(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onCanceled(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onAdded(final DownloadInfo info) {
          adapter.addOrUpdate(info);
        }

        @Override
        public void onResumed(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onNetworkChanged(final DownloadInfo info, boolean waitingForNetwork) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onStarted(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }

        @Override
        public void onRemoved(final DownloadInfo info) {
          adapter.updateProgress(info, -1, 0);
        }
      };

  /**
   * On API 23 and later, hides the battery banner if the app is already exempt; otherwise tapping
   * the banner opens the exemption request. Below API 23 the banner is left as laid out. It also
   * runs from onResume, so the banner disappears when the user grants the exemption and comes
   * back.
   */
  private void checkBatteryOptimization() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Created now but given its action and data only when the banner is tapped.
      Intent intent = new Intent();
      String packageName = getPackageName();
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (pm.isIgnoringBatteryOptimizations(packageName)) {
        batteryOptimizeLayout.setVisibility(View.GONE);
      } else {
        batteryOptimizeLayout.setOnClickListener(v -> requestIgnoreBatteryOptimization(intent, packageName, v));
      }
    }
  }

  private void onStoragePermissionGranted() {}

  /**
   * Needs bindViews to have run first, since every view used here is found there; the adapter gets
   * this activity as its row-action listener.
   */
  private void setupViews() {
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Defaults to false, so downloads may use any network until the user turns the switch on.
    networkSwitch.setChecked(preferences.getBoolean("dl_wifi", false));
    // Attached after setChecked, so restoring the saved state does not fire onWifiOnlyChanged.
    networkSwitch.setOnCheckedChangeListener((this::onWifiOnlyChanged));
    adapter = new DownloadAdapter2(this, this);
    recyclerView.setAdapter(adapter);
    startButton.setOnClickListener(this::onStartClicked);
    pauseButton.setOnClickListener(this::onPauseClicked);
    removeButton.setOnClickListener(this::confirmRemoveAll);
  }

  private void requestIgnoreBatteryOptimization(Intent intent, String packageName, View v) {
    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    // The request is for this package, given as a "package:" URI.
    intent.setData(Uri.parse("package:" + packageName));
    startActivity(intent);
  }

  /**
   * Pauses all downloads before saving the choice and changing the network type. Nothing here
   * restarts them; the user must press start.
   */
  private void onWifiOnlyChanged(CompoundButton button, boolean on) {
    downloadManager.pause();
    if (on) {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("dl_wifi", true);
      editor.apply();
      downloadManager.setNetworkType(NetworkType.WIFI_ONLY);
    } else {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("dl_wifi", false);
      editor.apply();
      downloadManager.setNetworkType(NetworkType.ALL);
    }
  }

  private void onStartClicked(View v) {

    downloadManager.start();
  }

  private void onPauseClicked(View v) {
    downloadManager.pause();
  }

  /**
   * Only the positive button clears the queue; the negative button closes the dialog and does
   * nothing.
   */
  private void confirmRemoveAll(View v) {
    AlertDialog.Builder adb = new AlertDialog.Builder(this , R.style.AlertDialogCustom);
    adb.setTitle("مطمئنید کل صف دانلود رو حذف میکنید ؟");
    adb.setPositiveButton("بله", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        downloadManager.removeAll();
      }
    });
    adb.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    adb.show();
  }

  /**
   * Sorts oldest first: created times 500 and 200 compare as positive, so the 200 entry comes
   * first.
   */
  private static int compareByTime(DownloadInfo a, DownloadInfo b) {
    return Long.compare(a.getCreatedTime(), b.getCreatedTime());
  }

  /**
   * Callback for load in onResume. It sorts a copy so the caller's list keeps its order, then
   * rebuilds the adapter from empty.
   */
  private void updateDownloadList(List<DownloadInfo> list) {
    ArrayList<DownloadInfo> copy = new ArrayList<>(list);
    Collections.sort(copy, DownloadListActivity::compareByTime);

    adapter.clearItems();
    for (DownloadInfo info : copy) {
      adapter.addOrUpdate(info);
    }
    // One full refresh after all rows are added, rather than one per row.
    adapter.notifyDataSetChanged();
  }

  /**
   * Must run after setContentView in onCreate, or every lookup returns null.
   */
  private void bindViews() {
    final  Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("دانلود منیجر");
    setSupportActionBar(toolbar);
    // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    rootView = findViewById(android.R.id.content);

    networkSwitch = findViewById(R.id.networkSwitch);
    recyclerView = findViewById(R.id.recyclerView);
    startButton = findViewById(R.id.activity_download_list_start);
    pauseButton = findViewById(R.id.activity_download_list_pause);
    removeButton = findViewById(R.id.activity_download_list_remove);
    batteryOptimizeLayout=findViewById(R.id.relative_layout_BatteryOptimize);

    SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
    // Stops RecyclerView's cross-fade on each row change.
    defaultItemAnimator.setSupportsChangeAnimations(false);
  }

  protected void attachBaseContext(Context base) {
    // Runs before onCreate, so the wrapped context applies to every resource the activity loads.
    super.attachBaseContext(LocaleContextWrapper.wrap(base));
  }

  /**
   * The adapter reports row actions through DownloadActionListener: this one removes the download
   * with that id, onResumeDownload resumes it, onPauseDownload pauses it, onRetryDownload retries it.
   */
  @Override
  public void onRemoveDownload(int id) {
    downloadManager.remove(id);
  }

  @Override
  public void onResumeDownload(int id) {
    downloadManager.resume(id);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Returning false marks no navigation item as selected.
    return false;
  }

  @Override
  public void onPauseDownload(int id) {
    downloadManager.pause(id);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download_list);
    bindViews();
    setupViews();
    checkBatteryOptimization();
    // Assigned after setupViews. The click handlers read the field only when clicked, so it is set
    // before any click can reach them.
    downloadManager = DownloadHelper.getDownloader();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_download, menu);
    MenuItem settings = menu.findItem(R.id.action_settings);
    settings.expandActionView();
    // Inflate the menu; this adds items to the action bar if it is present.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();
    // Settings opens SettingsActivity, and the home arrow acts like back. Any other item goes to
    // the superclass.
    switch(id) {

      case R.id.action_settings:
        Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
        this.startActivity(i);
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // While paused, no events reach the adapter. onResume reloads the whole list, which picks up
    // changes missed in the meantime.
    downloadManager.unregister(downloadListener);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 200 with a granted first result counts as success. Any other code, an
    // empty result array or a denial shows a snackbar that stays until dismissed.
    if (requestCode == 200
        && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      onStoragePermissionGranted();
    } else {
      Snackbar.make(rootView, R.string.permission_not_enabled, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetched again on each resume, so this activity uses whatever instance DownloadHelper returns
    // now.
    downloadManager = DownloadHelper.getDownloader();
    checkBatteryOptimization();
    // load hands the stored entries to updateDownloadList. register is then called on the value
    // load returns, which attaches the listener to the downloader.
    downloadManager.load(100, this::updateDownloadList).register(downloadListener);
  }

  @Override
  public void onRetryDownload(int id) {
    downloadManager.retry(id);
  }
}
