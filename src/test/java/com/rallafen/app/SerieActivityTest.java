/*
 * Tests the series and movie details screen against the local ApiServer: its details, seasons and
 * episodes, source dialogs, subscription gates, downloads, favourites, sharing, comments, trailer,
 * and the cast and related rows. Each screen is opened by fetching its poster with the app's own
 * Retrofit client and passing it as the "poster" extra, so the assertions read back the same data
 * the screen got. The static helpers build on one another: episode uses row to reach an episode's
 * button and returns the list in the dialog the tap opens, and started checks the next launched
 * intent. Set-up and tear-down reset DownloadTestSupport, and tear-down drains running calls, so
 * no answer spills into the next test.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.EmbedActivity;
import com.rallafen.app.ui.activities.MovieActivity;
import com.rallafen.app.ui.activities.PlayerActivity;
import com.rallafen.app.ui.activities.SerieActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.ApiService;
import cache.LocalCache;
import config.AdminConfig;
import config.Constants;
import model.Actor;
import model.ListItem;
import pages.LoginphoneActivity;
import pages.SubscriptionActivity;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SerieActivityTest {
    /**
     * Base URL of the started server; the expected media URLs in player intents are built on it.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestServer.start();
        DownloadTestSupport.reset();
    }

    @After
    public void tearDown() {
        // answers still on their way land in this test, not in the next one's set-up
        TestServer.waitUntil(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        // The always-true condition idles the main looper once more, so callbacks of the calls
        // that just finished run now.
        TestServer.waitUntil(() -> true);
        DownloadTestSupport.reset();
    }

    static ListItem poster(int id) throws Exception {
        // Fetches synchronously on the test thread through getItemsByIds with a one-element id
        // list, and returns the first item of the answer.
        return ApiClient.getClient().create(ApiService.class).getItemsByIds(Collections.singletonList(id), 0).execute().body().get(0);
    }

    static <T extends Activity> T open(Class<T> screen, int id) throws Exception {
        // The cast chooses the Parcelable overload of putExtra, which is how the screen reads the
        // poster back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("poster", (android.os.Parcelable) poster(id));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view of a list's row, once the list has it. */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the position, since an item exists in the data before it
        // has a view.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // When no holder is bound yet, the list is measured 1080 pixels wide with an unbounded
        // height and laid out at that size, so items off the first screen can be bound.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an episode's play or download button; answers the list of the dialog it opens. */
    static RecyclerView episode(Activity screen, int position, int button) {
        // The tap opens a dialog, and getLatestDialog answers that dialog only because nothing
        // else opens one in between.
        row(screen.findViewById(R.id.recycle_view_activity_activity_serie_episodes), position).findViewById(button).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view_activity_dialog_sources);
    }

    static Intent started(Activity screen, Class<?> expected) {
        // Robolectric keeps started intents in a queue and each call takes the next one, so
        // repeated taps are checked in order.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void quiet() throws InterruptedException {
        // Sleeps so background calls can finish, then idles the main looper once; this is for
        // checking that something did not happen, which no condition can wait for.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aSerieShowsItsDetailsFromTheServer() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1029);
        Spinner seasons = screen.findViewById(R.id.spinner_activity_serie_season_list);
        RecyclerView cast = screen.findViewById(R.id.recycle_view_activity_activity_serie_cast);
        RecyclerView keywords = screen.findViewById(R.id.recycle_view_activity_movie_keywords);
        RecyclerView related = screen.findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
        // The seasons, cast, keywords and related rows load separately, so all four are awaited
        // before any assertion reads a half-filled screen.
        TestServer.waitUntil(() -> seasons.getCount() == 1 && cast.getAdapter() != null && keywords.getAdapter() != null && related.getAdapter() != null);

        View root = screen.getWindow().getDecorView();
        // Expected values come from the same server answer that the screen received.
        ListItem p = poster(1029);
        assertEquals("خاندان", text(root, R.id.text_view_activity_serie_title));
        assertEquals(p.getPersianTitle(), text(root, R.id.text_view_activity_serie_titlepersian));
        assertEquals(p.getDescription(), text(root, R.id.text_view_activity_serie_description));
        assertEquals(p.getImdb(), text(root, R.id.text_view_activity_serie_imdb_rating));
        // The rating bar shows the IMDb score halved, so 8.4 would give 4.2 stars, compared within
        // 0.1.
        assertEquals(Float.parseFloat(p.getImdb()) / 2, ((RatingBar) screen.findViewById(R.id.rating_bar_activity_serie_rating)).getRating(), 0.1);
        // The country text may carry a prefix; only its end must be the first country's title.
        assertTrue(text(root, R.id.text_view_activity_serie_country).endsWith(p.getCountries().get(0).getTitle()));
        RecyclerView genres = screen.findViewById(R.id.recycle_view_activity_serie_genres);
        // row forces the genre list to lay out its third item before its text is read.
        assertEquals(p.getGenres().get(2).getTitle(), text(row(genres, 2), R.id.text_view_item_genre_title));
        assertEquals(4, cast.getAdapter().getItemCount());
        assertEquals(3, keywords.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_layout_activity_movie_more_movies).getVisibility());
        assertTrue(related.getAdapter().getItemCount() > 0);
        assertEquals("فصل 1", seasons.getSelectedItem());
    }

    @Test
    public void aSeasonListsItsEpisodesAndThePickedSeasonAndWatchedEpisodeComeBack() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1032);
        Spinner seasons = screen.findViewById(R.id.spinner_activity_serie_season_list);
        RecyclerView episodes = screen.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        TestServer.waitUntil(() -> seasons.getCount() == 3 && episodes.getAdapter() != null);
        // Picking the second season loads its episodes, and the wait for two items tells that they
        // have arrived.
        seasons.setSelection(1);
        TestServer.waitUntil(() -> episodes.getAdapter().getItemCount() == 2);
        assertEquals("قسمت 1", text(row(episodes, 0), R.id.text_view_item_episode_title));
        row(episode(screen, 0, R.id.image_view_item_episode_play), 0).performClick();
        started(screen, PlayerActivity.class);

        SerieActivity again = open(SerieActivity.class, 1032);
        Spinner seasonsAgain = again.findViewById(R.id.spinner_activity_serie_season_list);
        RecyclerView episodesAgain = again.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        // A new screen for the same serie must come back with the second season picked, the played
        // first episode dimmed to half alpha and the second episode still opaque.
        TestServer.waitUntil(() -> seasonsAgain.getSelectedItemPosition() == 1 && episodesAgain.getAdapter().getItemCount() == 2);
        assertEquals(0.5f, row(episodesAgain, 0).getAlpha(), 0.01);
        assertEquals(1f, row(episodesAgain, 1).getAlpha(), 0.01);
    }

    @Test
    public void anEpisodePlaysInThePlayerOrHandsEmbedAndYoutubeToTheSystem() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1030);
        RecyclerView sources = episode(screen, 0, R.id.image_view_item_episode_play);
        // This episode has four sources: row 0 goes to the player, and rows 2 and 3 go to
        // EmbedActivity.
        assertEquals(4, sources.getAdapter().getItemCount());
        row(sources, 0).performClick();
        Intent play = started(screen, PlayerActivity.class);
        assertEquals(2000042000041L, play.getLongExtra("id", 0));
        assertEquals(base + "/media/1030/2000041/clip.mp4", play.getStringExtra("url"));
        // The "urlx" extra is checked only by its ending.
        assertTrue(play.getStringExtra("urlx").endsWith("clip.mp4"));
        assertEquals("mp4", play.getStringExtra("type"));
        assertEquals("episode", play.getStringExtra("kind"));
        assertEquals("پایتخت کوچک", play.getStringExtra("title"));
        assertEquals("1030/1/1", play.getStringExtra("subtitle"));

        row(sources, 2).performClick();
        assertEquals(base + "/media/1030/2000043/clip.mp4", started(screen, EmbedActivity.class).getStringExtra("url"));
        row(sources, 3).performClick();
        // The YouTube source is handed over as a watch URL instead of a media path on the server.
        assertEquals("https://www.youtube.com/watch?v=rl2000044", started(screen, EmbedActivity.class).getStringExtra("url"));
    }

    @Test
    public void aPaidEpisodeSendsAnUnsubscribedUserToSignInOrSubscriptionAndDoesNotPlay() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1031);
        Spinner seasons = screen.findViewById(R.id.spinner_activity_serie_season_list);
        RecyclerView episodes = screen.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        TestServer.waitUntil(() -> seasons.getCount() == 2);
        seasons.setSelection(1);
        TestServer.waitUntil(() -> episodes.getAdapter().getItemCount() == 3);
        // When the user is signed out, play leads to phone login; the null latest dialog proves
        // that no dialog was created in this test at all.
        row(episodes, 0).findViewById(R.id.image_view_item_episode_play).performClick();
        started(screen, LoginphoneActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Once AdminConfig marks the user as signed in, play and download open the subscription
        // screen instead, and "type_form" tells which button was used.
        new AdminConfig(screen).setValue("LOGGED", "TRUE");
        row(episodes, 0).findViewById(R.id.image_view_item_episode_play).performClick();
        assertEquals("play", started(screen, SubscriptionActivity.class).getStringExtra("type_form"));
        row(episodes, 0).findViewById(R.id.image_view_item_episode_download).performClick();
        assertEquals("download", started(screen, SubscriptionActivity.class).getStringExtra("type_form"));
        assertNull(ShadowDialog.getLatestDialog());

        // Serie 1036 is opened only to read the label on its main play button.
        assertEquals("ورود و تماشا", text(open(SerieActivity.class, 1036).getWindow().getDecorView(), R.id.text_view_activity_serie_play));
    }

    @Test
    public void aDownloadGoesToTheSeriesFolderAndIsThenPlayedFromThere() throws Exception {
        DownloadTestSupport.MediaStoreProvider media = DownloadTestSupport.MediaStoreProvider.register();
        SerieActivity screen = open(SerieActivity.class, 1029);
        RecyclerView sources = episode(screen, 0, R.id.image_view_item_episode_download);
        // The download dialog lists two sources, fewer than the play dialog of another serie, and
        // its first row carries a quality label.
        assertEquals(2, sources.getAdapter().getItemCount());
        assertEquals("کیفیت 480", text(row(sources, 0), R.id.text_view_item_source_type));
        row(sources, 0).performClick();
        // The expected path is the preferred download directory, then a folder named after the
        // serie's id, a fixed sub-folder, and the file name.
        File file = new File(StorageHelper.getPreferredDownloadDirectory() + "1029/1|200001|2000011|1|1/clip.mp4");
        TestServer.waitUntil(() -> media.pending.containsValue(0));
        assertTrue(file.exists());

        // After the download, the first play source must be marked as local and must start the
        // player with the file's absolute path and "local" set.
        View source = row(episode(screen, 0, R.id.image_view_item_episode_play), 0);
        assertEquals(View.VISIBLE, source.findViewById(R.id.text_view_item_source_local).getVisibility());
        source.performClick();
        Intent play = started(screen, PlayerActivity.class);
        assertTrue(play.getBooleanExtra("local", false));
        assertEquals(file.getAbsolutePath(), play.getStringExtra("url"));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheIdAndItLasts() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1033);
        ImageView icon = screen.findViewById(R.id.image_view_btn_fav);
        // getCreatedFromResId tells which drawable the icon was last set from: the add icon before
        // the tap, the close icon after it.
        assertEquals(R.drawable.ic_add, shadowOf(icon.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.action_btn_fav).performClick();
        // The "fav" list in LocalCache holds the serie's id as its only element.
        assertEquals(Collections.singletonList(1033), LocalCache.get("fav"));
        assertEquals(R.drawable.ic_close, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // LocalCache is initialised again before the serie is reopened, so the second screen shows
        // that the favourite lasts beyond the first one.
        LocalCache.getInstance(RuntimeEnvironment.getApplication()).init();
        SerieActivity again = open(SerieActivity.class, 1033);
        ImageView iconAgain = again.findViewById(R.id.image_view_btn_fav);
        assertEquals(R.drawable.ic_close, shadowOf(iconAgain.getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.action_btn_fav).performClick();
        assertEquals(Collections.emptyList(), LocalCache.get("fav"));
        assertEquals(R.drawable.ic_add, shadowOf(iconAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOpensTheChooserAndCountsOncePerSerie() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1034);
        // The count is compared with its value before the tap rather than with zero, so earlier
        // shares of this id do not matter.
        int before = ApiServer.get().shareCount(1034);
        screen.findViewById(R.id.linear_layout_serie_activity_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the serie's title, a newline, then SHARE_URL followed by "title/",
        // the id and a slash.
        assertEquals("بیمارستان مرکزی\n" + Constants.SHARE_URL + "title/1034/", send.getStringExtra(Intent.EXTRA_TEXT));
        TestServer.waitUntil(() -> ApiServer.get().shareCount(1034) == before + 1);

        // A second share still opens the chooser, but after quiet the server's count has not
        // moved, since a serie is counted once.
        screen.findViewById(R.id.linear_layout_serie_activity_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        quiet();
        assertEquals(before + 1, ApiServer.get().shareCount(1034));
    }

    @Test
    public void commentsAreListedAndASignedInUsersCommentIsPosted() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1004);
        screen.findViewById(R.id.floating_action_button_activity_serie_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        // The comment list becomes visible only after the server answers.
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getItemCount());
        // The server keeps comment content Base64-encoded, and serverComment decodes it to compare
        // with the text on screen.
        assertEquals(serverComment(0), text(row(list, 0), R.id.text_view_content_item_comment));

        EditText input = dialog.findViewById(R.id.edit_text_comment_dialog_add_comment);
        View send = dialog.findViewById(R.id.image_view_comment_dialog_add_comment);
        input.setText("عالی بود");
        send.performClick();
        // A comment sent while signed out leads to phone login instead of a request.
        started(screen, LoginphoneActivity.class);

        AdminConfig config = new AdminConfig(screen);
        config.setValue("LOGGED", "TRUE");
        config.setValue("ID_USER", "7");
        config.setValue("TOKEN_USER", "token-7");
        // Even when signed in, an empty comment must send nothing; quiet leaves time for a request
        // to arrive before the server's log is searched for POSTs for this poster.
        input.setText("");
        send.performClick();
        quiet();
        assertEquals(0, ApiServer.get().requests().stream().filter(r -> r.startsWith("POST /api/comments") && r.contains("poster=1004")).count());

        input.setText("عالی بود");
        send.performClick();
        // The posted comment appears as the fourth row on screen and is also the fourth on the
        // server.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("عالی بود", text(row(list, 3), R.id.text_view_content_item_comment));
        assertEquals("عالی بود", serverComment(3));
    }

    private static String serverComment(int i) throws Exception {
        String content = ApiClient.getClient().create(ApiService.class).getComments(1004).execute().body().get(i).getContent();
        // The MIME decoder tolerates line breaks inside the encoded text.
        return new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
    }

    @Test
    public void theTrailerOpensThePlayer() throws Exception {
        SerieActivity screen = open(SerieActivity.class, 1029);
        screen.findViewById(R.id.action_button_trailer).performClick();
        Intent play = started(screen, PlayerActivity.class);
        // The trailer URL is BASE_URL plus "/Trailer/" and a key from the poster; "kind" is
        // "movie" even on a serie screen, and the id is the poster's id as a long.
        assertEquals(Constants.BASE_URL + "/Trailer/tt29", play.getStringExtra("url"));
        assertEquals("movie", play.getStringExtra("kind"));
        assertEquals(1029L, play.getLongExtra("id", 0));

        ListItem single = poster(1029);
        // Reflection rewrites the private id of a fetched poster to 7, and the trailer's "id"
        // extra must follow that value, showing that it comes from the poster passed in.
        java.lang.reflect.Field id = ListItem.class.getDeclaredField("id");
        id.setAccessible(true);
        id.set(single, 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerieActivity.class).putExtra("poster", (android.os.Parcelable) single);
        SerieActivity one = Robolectric.buildActivity(SerieActivity.class, intent).setup().get();
        one.findViewById(R.id.action_button_trailer).performClick();
        assertEquals(7L, started(one, PlayerActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void aMovieIsTheSameScreenAndItsOneSeasonPlaysItsSources() throws Exception {
        // A movie opens MovieActivity but finds the same view ids as the serie screen, with a
        // single season.
        MovieActivity screen = open(MovieActivity.class, 1001);
        Spinner seasons = screen.findViewById(R.id.spinner_activity_serie_season_list);
        TestServer.waitUntil(() -> seasons.getCount() == 1);
        assertEquals("آخرین پرواز", text(screen.getWindow().getDecorView(), R.id.text_view_activity_serie_title));
        RecyclerView sources = episode(screen, 0, R.id.image_view_item_episode_play);
        row(sources, 1).performClick();
        // The second source plays from the media path built on base.
        assertEquals(base + "/media/1001/10012/clip.mp4", started(screen, PlayerActivity.class).getStringExtra("url"));
    }

    /** Scrolls the row to its end; answers its attached views by the positions they show. */
    private static Map<Integer, View> scrolledToTheEnd(RecyclerView row) {
        // The huge offset is clamped by RecyclerView to what the content allows; if the row cannot
        // scroll right, it is scrolled left instead.
        row.scrollBy(row.canScrollHorizontally(1) ? 100_000 : -100_000, 0);
        Map<Integer, View> views = new HashMap<>();
        // Views are keyed by adapter position, so a reused view is checked against the item it now
        // shows, not the one it first showed.
        for (int i = 0; i < row.getChildCount(); i++) views.put(row.getChildAdapterPosition(row.getChildAt(i)), row.getChildAt(i));
        return views;
    }

    @Test
    public void castAndRelatedRowsScrolledThroughShowEachOnesOwnRoleAndRating() throws Exception {
        // both lists three times over, so they outrun the screen and their views are reused; the
        // doctor, the reporter and ratings from 5 to 7.9 come without a value
        String none = "\"(cast|rating)\":\"(دکتر|خبرنگار|[5-7]\\.\\d)\"";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerieActivity.class).putExtra("poster", (android.os.Parcelable) poster(1043));
        SerieActivity[] screen = new SerieActivity[1];
        // The first replaceAll turns matching values into null, and the second repeats the whole
        // array three times, so "[x,y]" becomes "[x,y,x,y,x,y]"; both rewrites touch only the cast
        // and related answers, and only while the screen is built.
        TestServer.withAnswers("api/(cast|related)", body -> body.replaceAll(none, "\"$1\":null").replaceAll("^\\[(.*)]$", "[$1,$1,$1]"),
                () -> screen[0] = Robolectric.buildActivity(SerieActivity.class, intent).setup().get());
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // Fetched after the rewrite has been removed, these lists hold the original values once
        // each; position % size maps a repeated item back to its original, so position 5 of a
        // four-actor cast is actor 1.
        List<Actor> cast = api.getCast(1043).execute().body();
        List<ListItem> related = api.getRelated(1043).execute().body();
        RecyclerView castRow = screen[0].findViewById(R.id.recycle_view_activity_activity_serie_cast);
        RecyclerView relatedRow = screen[0].findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
        TestServer.waitUntil(() -> castRow.getAdapter() != null && relatedRow.getAdapter() != null);
        // A hidden role view is expected exactly where the original role is one that the rewrite
        // blanked, so a reused view left in the wrong state fails here.
        scrolledToTheEnd(castRow).forEach((position, view) -> assertEquals(cast.get(position % cast.size()).getCast().matches("دکتر|خبرنگار")
                ? View.GONE : View.VISIBLE, view.findViewById(R.id.text_view_item_actor_cast).getVisibility()));
        // The same check applies to ratings: the IMDb view must be hidden just where the original
        // rating was in the blanked range.
        scrolledToTheEnd(relatedRow).forEach((position, view) -> assertEquals(related.get(position % related.size()).getRating().matches("[5-7]\\..")
                ? View.GONE : View.VISIBLE, view.findViewById(R.id.item_poster_imdb).getVisibility()));
    }
}
