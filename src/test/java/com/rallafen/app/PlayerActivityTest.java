/*
 * Robolectric tests of PlayerActivity, driven by the test server's clip. open() builds the intent
 * a poster's play action sends, sets or keeps the hint-seen preferences, starts the activity and
 * drains the main looper. It keeps the controller so a test can destroy one player before opening
 * the next. fragment() and player() reach into CustomPlayerFragment for the ExoPlayer, and
 * prepared() waits until the clip has loaded. The tests cover the URL and title, seeking,
 * resuming, subtitle size, the hint tour, subtitles, cast and rotation.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rallafen.app.ui.activities.PlayerActivity;
import com.rallafen.app.ui.activities.SerieActivity;
import com.rallafen.app.ui.player.CustomPlayerFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import config.AdminConfig;
import events.CastSessionEndedEvent;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Preference keys of the hint tour, in the order its hints appear.
     */
    private static final String[] HINTS = {"hint_vol", "hint_seek", "hint_bright", "hint_minusfont", "hint_addfont"};
    private String base;
    /**
     * Controller of the last player opened; tests destroy it before opening another so that
     * leaving saves its state.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() {
        base = TestServer.start();
    }

    /** Opens the player with the extras a poster's play action sends (PosterAdapter). */
    private PlayerActivity open(long id, String subtitle, Boolean hintsSeen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("id", id)
                .putExtra("url", base + "/media/1002/10021/clip.mp4")
                .putExtra("urlx", base + "/media/1002/10021/clip.mp4")
                .putExtra("type", "mp4")
                .putExtra("image", base + "/media/poster/1002/poster.jpg")
                .putExtra("kind", "movie")
                .putExtra("title", "Second Poster");
        if (subtitle != null) intent.putExtra("subtitle", subtitle);
        return open(intent, hintsSeen);
    }

    private PlayerActivity open(Intent intent, Boolean hintsSeen) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // With null the stored flags are left untouched, so a reopened player sees what the
        // previous run saved.
        for (String hint : HINTS) if (hintsSeen != null) prefs.putBoolean(hint, hintsSeen);
        // commit() writes synchronously, so the flags are in place before onCreate reads them.
        prefs.commit();
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Runs the tasks the activity posted while starting, such as creating the player.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static CustomPlayerFragment fragment(PlayerActivity activity) {
        // The player fragment is placed in the window's content container.
        return (CustomPlayerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static SimpleExoPlayer player(PlayerActivity activity) {
        return fragment(activity).mCustomPlayerViewModel.mExoPlayer;
    }

    /** Waits until the player knows the clip's duration (it has read the file from the server). */
    private static SimpleExoPlayer prepared(PlayerActivity activity) {
        SimpleExoPlayer player = player(activity);
        // The duration is unknown, and so not positive, until the player has read the file.
        TestServer.waitUntil(() -> player.getDuration() > 0);
        return player;
    }

    @Test
    public void playOpensThePlayerWithTheSentUrlAndTitle() throws Exception {
        // the details screen's related row is a PosterAdapter: a movie (1016), then a serie (1034) playing its first episode's first file
        SerieActivity serie = SerieActivityTest.open(SerieActivity.class, 1029);
        // Each path's third segment is the poster id: "/media/1016/10161/clip.mp4".split("/")
        // gives "", "media", "1016", …, so index 2 is "1016".
        String[] media = {"/media/1016/10161/clip.mp4", "/media/1034/2000231/clip.mp4"};
        for (int i = 0; i < media.length; i++) {
            String path = media[i];
            SerieActivityTest.row(serie.findViewById(R.id.recycle_view_activity_activity_movie_more_movies), i)
                    .findViewById(R.id.linear_layout_item_poster).performClick();
            // Reopens the player from the very intent the poster click started.
            PlayerActivity activity = open(SerieActivityTest.started(serie, PlayerActivity.class), true);
            assertNotNull(fragment(activity));
            MediaItem item = player(activity).getCurrentMediaItem();
            assertEquals(base + path, item.localConfiguration.uri.toString());
            // Proves the player really requested that path from the server, not just stored it.
            TestServer.waitUntil(() -> path.equals(ApiServer.get().lastMediaPath()));
            assertEquals(SerieActivityTest.poster(Integer.parseInt(path.split("/")[2])).getTitle(),
                    ((TextView) activity.findViewById(R.id.text_view_exo_player_title)).getText().toString());
            // Tears the player down before the next iteration replaces controller.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void skipButtonsAndDoubleTapsSeekWithinTheClip() {
        PlayerActivity activity = open(1002, null, true);
        SimpleExoPlayer player = prepared(activity);
        long duration = player.getDuration();

        activity.findViewById(R.id.image_view_exo_player_forward_10).performClick();
        // The clip is shorter than ten seconds, so a forward jump lands on its end, within 1 ms.
        assertEquals(duration, player.getCurrentPosition(), 1);
        activity.findViewById(R.id.image_view_exo_player_replay_10).performClick();
        assertEquals(0, player.getCurrentPosition());

        View playerView = fragment(activity).mSimpleExoPlayerView;
        // Gives the view time to be laid out, so its width is known for the tap positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int width = playerView.getWidth();
        assertTrue(width > 0);
        // Five pixels from the right edge seeks forward; five from the left seeks back.
        doubleTap(playerView, width - 5);
        assertEquals(duration, player.getCurrentPosition(), 1);
        doubleTap(playerView, 5);
        assertEquals(0, player.getCurrentPosition());
    }

    private static void doubleTap(View view, float x) {
        // Two taps 150 ms apart; each event's down time is the start of its own tap, t for the
        // first pair and t + 150 for the second.
        long t = SystemClock.uptimeMillis();
        long[][] steps = {{t, MotionEvent.ACTION_DOWN}, {t + 50, MotionEvent.ACTION_UP},
                {t + 150, MotionEvent.ACTION_DOWN}, {t + 200, MotionEvent.ACTION_UP}};
        for (long[] step : steps) {
            // Events before t + 150 belong to the first tap.
            long down = step[0] < t + 150 ? t : t + 150;
            view.dispatchTouchEvent(MotionEvent.obtain(down, step[0], (int) step[1], x, 100, 0));
        }
    }

    @Test
    public void leavingSavesThePositionAndReopeningOffersToResume() {
        PlayerActivity activity = open(1002, null, true);
        SimpleExoPlayer player = prepared(activity);
        // Destroying the activity is what saves this position.
        player.seekTo(700);
        controller.pause().stop().destroy();

        activity = open(1002, null, true);
        // Reopening the same id finds the saved position and asks whether to resume.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Pausing keeps playback from moving the position past 700 before it is checked.
        player(activity).pause();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(700, player(activity).getCurrentPosition());
    }

    @Test
    public void subtitleSizeButtonsKeepTheSizeWithAFloorOfEight() {
        PlayerActivity activity = open(1002, null, true);
        AdminConfig config = new AdminConfig(activity);
        // The default subtitle size is 13; one add gives 14, and ten minus clicks would reach 4,
        // but the size stops at 8.
        assertEquals(13, config.getInt("subtitle_text_size"));
        activity.findViewById(R.id.addfont).performClick();
        assertEquals(14, config.getInt("subtitle_text_size"));
        for (int i = 0; i < 10; i++) activity.findViewById(R.id.minusfont).performClick();
        assertEquals(8, config.getInt("subtitle_text_size"));
    }

    @Test
    public void hintTourShowsEachHintOnceInTurn() {
        PlayerActivity activity = open(1002, null, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int shown = 0; shown < HINTS.length; shown++) {
            // Each hint appears after a delay, so two seconds pass before looking for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TapTargetView hint = hint(activity);
            assertNotNull("hint " + HINTS[shown], hint);
            // While hint n is showing, only the n hints before it are marked seen.
            for (int i = 0; i < HINTS.length; i++) assertEquals(HINTS[i], i < shown, prefs.getBoolean(HINTS[i], false));
            hint.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(hint(activity));
        for (String h : HINTS) assertTrue(h, prefs.getBoolean(h, false));
        controller.pause().stop().destroy();

        // null keeps the all-seen flags from the finished tour, so no hint appears.
        activity = open(1003, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(hint(activity));
    }

    @Test
    public void backWhileAHintShowsFinishesAndTheUnseenHintsShowNextTime() {
        PlayerActivity activity = open(1002, null, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(hint(activity));
        // Back is pressed while the first hint, volume, is on screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // the volume hint counts as seen; the tour goes on from the seek hint
        activity = open(1003, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("hint_vol", false));
        hint(activity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(prefs.getBoolean("hint_seek", false));
    }

    /**
     * Looks only at the decor view's direct children, where a shown hint sits; returns null when
     * none is showing.
     */
    private static TapTargetView hint(PlayerActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void externalSubtitlesShowTheirCount() {
        // The subtitle key "1002/1/1" makes the player fetch external subtitles, two of them for
        // this clip.
        PlayerActivity activity = open(1002, "1002/1/1", true);
        View badge = activity.findViewById(R.id.external_subtitle);
        TestServer.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) activity.findViewById(R.id.external_subtitle_text)).getText().toString());
        // Both files are attached to the media item as subtitle tracks, not just counted.
        assertEquals(2, player(activity).getCurrentMediaItem().localConfiguration.subtitleConfigurations.size());
    }

    @Test
    public void theEndOfACastSessionGivesTheControllerBack() {
        PlayerView view = fragment(open(1002, null, true)).mSimpleExoPlayerView;
        view.setUseController(false);
        // The player listens on the default EventBus and turns its controls back on when a cast
        // session ends.
        EventBus.getDefault().post(new CastSessionEndedEvent());
        assertTrue(view.getUseController());
    }

    @Test
    public void backFinishesAndRotateFlipsTheOrientation() {
        PlayerActivity activity = open(1002, null, true);
        View rotate = activity.findViewById(R.id.image_view_exo_player_rotation);
        // Each click flips the requested orientation: portrait first, then back to landscape.
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.image_view_exo_player_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
