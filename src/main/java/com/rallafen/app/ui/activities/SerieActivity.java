/*
 * Shows the detail screen for one serie, passed in the intent as the parcelable "poster" extra.
 * onCreate binds the views, wires the click listeners, reads the extras and fills the static
 * fields from that item, then starts four requests (cast, keywords, seasons, related) whose
 * callbacks fill their own sections. Picking a season builds an EpisodeAdapter. Tapping an episode
 * goes through showPlayEpisode or showDownloadEpisode, which check the access codes and then open
 * dialogs backed by SourcePlayAdapter or SourceDownloadAdapter. LocalCache holds the shared state:
 * "fav" for serie ids, "se__watched" for episode ids, "f__history" for source ids, and the last
 * season position stored under the serie id. Genre and keyword tutorial hints wait in pendingHints
 * and are shown one at a time.
 */
package com.rallafen.app.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActorAdapter;
import app.adapter.CommentAdapter;
import app.adapter.GenreAdapter2;
import app.adapter.GenreAdapter;
import app.adapter.PosterAdapter;

import api.ApiClient;
import api.ApiService;

import cache.LocalCache;

import callback.HolderCallback;

import com.rallafen.app.R;
import com.rallafen.app.classess.CacheScanner;
import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.UiHelper;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hanks.htextview.HTextView;

import config.Constants;

import handlers.ActionHandler;

import app.image.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import locale.LocaleContextWrapper;

import model.Actor;
import models.Comment;
import models.ContactResponse;
import app.model.DownloadItem;
import models.Episode;
import models.Keyword;
import model.ListItem;
import models.RelatedItem;
import models.Season;
import models.Source;

import pages.LoginphoneActivity;
import pages.SubscriptionActivity;

import config.AdminConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toast.ToastMaker;

public class SerieActivity extends AppCompatActivity implements ActionHandler.Listener {

  /**
   * Shows the serie's publish comment; setSerie reveals textLayout only when that comment is
   * non-null.
   */
  private TextView textComment;
  private RecyclerView moreRecycler;
  private LinearLayout moreLayout;
  private LinearLayout favButton;
  private ImageView backgroundImage;
  private ImageView favIcon;
  private KenBurnsView coverImage;
  private ImageView posterImage;
  private TextView movieSerieTitle;
  private SharedPreferences settings;
  private TextView movieSerieTitlePersian;
  private LinearLayout countryLayout;
  private ReadMoreTextView movieSerieDescription;
  private TextView movieSerieDuration;
  private TextView movieSerieRating;
  private RatingBar movieSerieRatingStar;
  private RecyclerView genresRecycler;
  private TextView playLabel;
  private LinearLayout trailerButton;
  private FloatingActionButton commentButton;
  private LinearLayoutManager keywordsLayoutManager;
  private LinearLayout castLayout;
  private RecyclerView castRecycler;
  private LinearLayoutManager castLayoutManager;
  /**
   * Set from the "poster" extra by readIntentExtras; setSerie, every loader, every dialog and
   * every listener body dereference it.
   */
  private ListItem serie;
  private LinearLayoutManager commentsLayoutManager;
  private LinearLayoutManager sourcesLayoutManager;
  private LinearLayoutManager genresLayoutManager;
  private LinearLayoutManager downloadsLayoutManager;
  private GenreAdapter2 genreAdapter;
  private ActorAdapter castAdapter;
  private CommentAdapter commentAdapter;
  private EpisodeAdapter episodeAdapter;
  private RelativeLayout subtitlesLoadingLayout;
  private RecyclerView episodesRecycler;
  private LinearLayout seasonsLayout;
  private LinearLayout shareButton;
  /**
   * A non-null "from" extra makes back and toolbar navigation open HomesActivity and finish,
   * instead of popping the stack.
   */
  private String fromSource;
  private Spinner seasonSpinner;
  private LinearLayoutManager episodesLayoutManager;
  private TextView imdbRatingText;
  private TextView countryText;
  /**
   * Picks which image view receives the transition name "imageMain": the cover when true, the
   * poster otherwise.
   */
  private boolean fromSlider;
  private HTextView slidingMessage;
  private LinearLayout slidingLayout;
  private RecyclerView keywordsRecycler;
  private LinearLayout textLayout;
  /**
   * Backing list of the comment dialog's adapter. It is refilled each time the comments load and
   * appended to after a successful post, so the adapter reflects it after notifyDataSetChanged.
   */
  private ArrayList<Comment> comments = new ArrayList<>();
  private ArrayList<RelatedItem> relatedItems = new ArrayList<>();
  /**
   * The current episode's sources minus "youtube" and "embed" types; row positions in
   * SourceDownloadAdapter index this list directly.
   */
  private List<Source> downloadSource = new ArrayList<>();
  /**
   * All sources of the episode last tapped for play; playEpisode receives a row position from
   * SourcePlayAdapter and indexes this list with it.
   */
  private List<Source> sources = new ArrayList<>();
  /**
   * Kept in the same order as the spinner titles built in loadSeasons, so spinner position n
   * selects seasonList.get(n).
   */
  private List<Season> seasonList = new ArrayList<>();
  /**
   * The episode last opened through showPlayEpisode or showDownloadEpisode; putMovieSeen reads its
   * id, so playback must go through one of those first.
   */
  private Episode currentEpisodeDetail = null;
  private int currentPosition = 0;
  /**
   * True once the keyword hint is queued or was dismissed in an earlier run (seeded from the
   * "hint_keyword" preference in onCreate).
   */
  private boolean hintKeywordShown = false;
  // Hints are shown one after another; each dismissed hint triggers the next one
  private LinkedList<HolderCallback<String>> pendingHints = new LinkedList<>();
  /**
   * Same role as hintKeywordShown for the genre hint, seeded from the "hint_genre" preference.
   */
  private boolean hintGenreShown = false;
  /**
   * Set to 100 when a download, or 200 when a play, is redirected because of access code "3".
   */
  private int pendingCode = 0;
  private boolean pendingDirect = false;
  /**
   * Item id of the selected season row; ArrayAdapter reports the position as the id, so this
   * equals the spinner position that putMovieSeen saves for this serie.
   */
  private long seasonSpinnerId = 0L;

  /**
   * Adds or removes this serie's id in the cached "fav" list and flips the icon to match. A
   * missing list starts empty. The scan stops at the first match, so one duplicate entry is
   * removed per tap. Toast duration 0 is Toast.LENGTH_SHORT.
   */
  private void toggleFavorite() {
    List list = (List) LocalCache.get("fav");
    Boolean found = Boolean.FALSE;
    if (list == null) {
      list = new ArrayList<>();
    }
    int index = -1;
    for (int i = 0; i < list.size(); i++) {
      if (((Integer) list.get(i)).equals(serie.getId())) {
        found = Boolean.TRUE;
        index = i;
        break;
      }
    }
    Toast toast;
    if (!found) {
      list.add(serie.getId());
      LocalCache.put("fav", list);
      // The close icon marks the serie as listed, so the next tap takes the removal branch.
      favIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
      toast = ToastMaker.success(this,
              "\u0627\u06cc\u0646 \u0633\u0631\u06cc\u0627\u0644 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f",
              0);
    } else {
      // Removing by the found position uses List.remove(int); passing the Integer id would pick
      // the remove(Object) overload instead. For example, with [5, 9] and id 9, index 1 is
      // removed, leaving [5].
      list.remove(index);
      LocalCache.put("fav", list);
      favIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
      toast = ToastMaker.warning(this,
              "\u0627\u06cc\u0646 \u0633\u0631\u06cc\u0627\u0644 \u0627\u0632 \u0644\u06cc\u0633\u062a \u0634\u0645\u0627 \u062d\u0630\u0641 \u0634\u062f!",
              0);
    }
    toast.show();
  }

  /**
   * Sets the initial icon from the "fav" list with the same id match as toggleFavorite, scanning
   * the whole list without breaking. It needs serie, so onCreate calls it after readIntentExtras.
   */
  private void checkFavorite() {
    List list = (List) LocalCache.get("fav");
    Boolean found = Boolean.FALSE;
    if (list == null) {
      list = new ArrayList<>();
    }
    for (int i = 0; i < list.size(); i++) {
      if (((Integer) list.get(i)).equals(serie.getId())) {
        found = Boolean.TRUE;
      }
    }
    if (found) {
      favIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
    } else {
      favIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
    }
  }

  /**
   * Fills the horizontal cast list only when the request succeeds with at least one actor. On
   * failure or an empty body, castLayout keeps its layout visibility.
   */
  private void loadCast() {
    ApiClient.getClient().create(ApiService.class).getCast(serie.getId()).enqueue(new Callback<List<Actor>>() {
      @Override
      public void onFailure(Call<List<Actor>> call, Throwable th) {
      }

      @Override
      public void onResponse(Call<List<Actor>> call, Response<List<Actor>> response) {
        if (response.isSuccessful() && response.body().size() > 0) {
          // Orientation 0 is LinearLayoutManager.HORIZONTAL.
          SerieActivity.this.castLayoutManager = new LinearLayoutManager(SerieActivity.this.getApplicationContext(), 0, false);
          SerieActivity.this.castAdapter = new ActorAdapter(response.body(), SerieActivity.this);
          SerieActivity.this.castRecycler.setHasFixedSize(true);
          SerieActivity.this.castRecycler.setAdapter(SerieActivity.this.castAdapter);
          SerieActivity.this.castRecycler.setLayoutManager(SerieActivity.this.castLayoutManager);
          SerieActivity.this.castLayout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Loads keyword chips into keywordsRecycler. The anonymous callback also holds the keyword hint
   * helpers, which GenreAdapter calls for each bound holder.
   */
  private void loadKeywords() {
    ApiClient.getClient().create(ApiService.class).getKeywords(serie.getId()).enqueue(new Callback<List<Keyword>>() {
      // Points a tap target at the holder's title. Tapping outside dismisses it. Any dismissal
      // saves "hint_keyword" so later runs skip the hint, then calls nextHint so the next queued
      // hint appears.
      private void showKeywordHint(GenreAdapter.GenreViewHolder keywordHolder, String str) {
        TapTargetView.showFor(SerieActivity.this,
                UiHelper.styleTapTarget(TapTarget.forView(keywordHolder.titleText,
                        "\u0645\u0636\u0645\u0648\u0646",
                        "\u0628\u0627 \u0644\u0645\u0633 \u0647\u0631 \u0645\u0636\u0645\u0648\u0646 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0641\u06cc\u0644\u0645 \u0648 \u0633\u0631\u06cc\u0627\u0644 \u0647\u0627\u06cc \u0645\u0631\u062a\u0628\u0637 \u0628\u0627 \u0622\u0646 \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f"))
                        .icon(SerieActivity.this.getResources().getDrawable(R.drawable.swipe_hold)),
                new TapTargetView.Listener() {
                  @Override
                  public void onOuterCircleClick(TapTargetView view) {
                    super.onOuterCircleClick(view);
                    view.dismiss(true);
                  }

                  @Override
                  public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    super.onTargetClick(view);
                    SharedPreferences.Editor edit = SerieActivity.this.settings.edit();
                    edit.putBoolean("hint_keyword", true);
                    edit.apply();
                    SerieActivity.this.hintKeywordShown = true;
                    SerieActivity.this.nextHint();
                  }
                });
      }

      // Called for every bound keyword holder. The flag is set before enqueuing, so only the first
      // holder adds an entry, and that entry shows nothing until nextHint pops it.
      private void queueKeywordHint(GenreAdapter.GenreViewHolder keywordHolder) {
        // Once the keyword hint has been seen or queued, bound holders no longer add to the queue.
        if (SerieActivity.this.hintKeywordShown) {
          return;
        }
        SerieActivity.this.hintKeywordShown = true;
        // The queued lambda captures this holder's title view as the hint target; nextHint passes
        // null as the string.
        SerieActivity.this.pendingHints.add(str -> showKeywordHint(keywordHolder, str));
      }

      @Override
      public void onFailure(Call<List<Keyword>> call, Throwable th) {
      }

      @Override
      public void onResponse(Call<List<Keyword>> call, Response<List<Keyword>> response) {
        if (response.isSuccessful() && response.body().size() > 0) {
          SerieActivity.this.keywordsLayoutManager = new LinearLayoutManager(SerieActivity.this.getApplicationContext(), 0, false);
          // The adapter receives the queueing callback, so the first keyword row it binds supplies
          // the hint target.
          GenreAdapter keywordAdapter = new GenreAdapter(response.body(), SerieActivity.this, keywordHolder -> queueKeywordHint(keywordHolder));
          SerieActivity.this.keywordsRecycler.setHasFixedSize(true);
          SerieActivity.this.keywordsRecycler.setAdapter(keywordAdapter);
          SerieActivity.this.keywordsRecycler.setLayoutManager(SerieActivity.this.keywordsLayoutManager);
        }
      }
    });
  }

  /**
   * Shows other titles related to this serie, dropping any entry whose id equals this serie's id.
   * For example, ids [3, 7, 9] for serie 7 give posters for 3 and 9. Objects.equals compares the
   * boxed ids by value and tolerates nulls.
   */
  private void loadRelated() {
    ApiClient.getClient().create(ApiService.class).getRelated(serie.getId()).enqueue(new Callback<List<ListItem>>() {
      @Override
      public void onFailure(Call<List<ListItem>> call, Throwable th) {
      }

      @Override
      public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
        if (response.isSuccessful()) {
          if (response.body().size() > 0) {
            List<ListItem> list = new ArrayList<>();
            for (int i = 0; i < response.body().size(); i++) {
              if (!Objects.equals(response.body().get(i).getId(), SerieActivity.this.serie.getId())) {
                list.add(response.body().get(i));
              }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(SerieActivity.this.getApplicationContext(), 0, false);
            PosterAdapter posterAdapter = new PosterAdapter(list, SerieActivity.this);
            SerieActivity.this.moreRecycler.setHasFixedSize(true);
            SerieActivity.this.moreRecycler.setAdapter(posterAdapter);
            SerieActivity.this.moreRecycler.setLayoutManager(layoutManager);
            SerieActivity.this.moreLayout.setVisibility(View.VISIBLE);
          } else {
            // A successful empty response hides the section; a failure leaves it unchanged.
            SerieActivity.this.moreLayout.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * Fills the season spinner and then restores the season last played for this serie. A request
   * failure hides the seasons section. A successful empty list shows slidingLayout and hides the
   * seasons.
   */
  private void loadSeasons() {
    ApiClient.getClient()
    .create(ApiService.class)
    .getSeasons(serie.getId())
    .enqueue(new Callback<List<Season>>() {
          @Override
          public void onFailure(Call<List<Season>> call, Throwable th) {
            SerieActivity.this.seasonsLayout.setVisibility(View.GONE);
          }

          @Override
          public void onResponse(Call<List<Season>> call, Response<List<Season>> response) {
            if (response.isSuccessful()) {
              if (response.body().size() <= 0) {
                SerieActivity.this.slidingLayout.setVisibility(View.VISIBLE);
                SerieActivity.this.seasonsLayout.setVisibility(View.GONE);
              } else {
                ((LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_seasons)).setVisibility(View.VISIBLE);
                // Titles and seasonList are filled in the same loop, so spinner position i and
                // seasonList index i refer to the same season.
                SerieActivity.this.seasonList.clear();
                String[] titles = new String[response.body().size()];
                for (int i = 0; i < response.body().size(); i++) {
                  titles[i] = response.body().get(i).getTitle();
                  SerieActivity.this.seasonList.add(response.body().get(i));
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter<>(SerieActivity.this, R.layout.spinner_layout_season, R.id.textView, titles);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
                // Setting the adapter makes the Spinner report a selection for its first row,
                // which runs onItemSelected and builds the first season's episode list.
                SerieActivity.this.seasonSpinner.setAdapter(arrayAdapter);
                SerieActivity.this.seasonsLayout.setVisibility(View.VISIBLE);
              }
            } else {
              SerieActivity.this.seasonsLayout.setVisibility(View.VISIBLE);
            }
            // Restore the season that was selected last time for this serie
            try {
              // The cached value is the spinner position saved by putMovieSeen, stored as a string
              // under the serie id. For example, "2" with four seasons selects the third. A value
              // at or beyond the count is ignored, and a parse failure is swallowed by the catch.
              String saved = (String) LocalCache.get(SerieActivity.this.serie.getId().toString());
              if (saved != null && Integer.parseInt(saved) < SerieActivity.this.seasonSpinner.getCount()) {
                SerieActivity.this.seasonSpinner.setSelection(Integer.parseInt(saved));
              }
            } catch (Exception e) {
            }
          }
        });
  }

  /**
   * Reads the three extras. onCreate calls this after initActions (whose listeners read serie only
   * when clicked) and before setSerie, which needs serie immediately.
   */
  private void readIntentExtras() {
    this.serie = (ListItem) getIntent().getParcelableExtra("poster");
    this.fromSource = getIntent().getStringExtra("from");
    this.fromSlider = getIntent().getBooleanExtra("fromSlider", false);
  }

  /**
   * Wires the spinner and the action buttons. initViews must run first, because every listener is
   * set on a field that it assigns.
   */
  private void initActions() {
    this.seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Orientation 1 is LinearLayoutManager.VERTICAL. Each selection builds a fresh
        // EpisodeAdapter from seasonList at the selected id, which ArrayAdapter makes equal to the
        // position.
        SerieActivity.this.episodesLayoutManager = new LinearLayoutManager(SerieActivity.this.getApplicationContext(), 1, false);
        SerieActivity.this.episodeAdapter = SerieActivity.this.new EpisodeAdapter(SerieActivity.this.seasonList.get((int) j).getEpisodes());
        SerieActivity.this.seasonSpinnerId = j;
        SerieActivity.this.episodesRecycler.setHasFixedSize(true);
        SerieActivity.this.episodesRecycler.setAdapter(SerieActivity.this.episodeAdapter);
        SerieActivity.this.episodesRecycler.setLayoutManager(SerieActivity.this.episodesLayoutManager);
        // Turning off nested scrolling lets the enclosing scroll container move the episode list
        // along with the rest of the page.
        SerieActivity.this.episodesRecycler.setNestedScrollingEnabled(false);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    this.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SerieActivity.this.share();
      }
    });
    this.favButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SerieActivity.this.toggleFavorite();
      }
    });
    this.trailerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(SerieActivity.this, PlayerActivity.class);
        // The serie id is converted to long because the player reads "id" as a long extra.
        intent.putExtra("id", (long) SerieActivity.this.serie.getId().intValue());
        // The trailer URL drops the first two characters of the serie id. For example, id 1234567
        // gives ".../Trailer/tt34567"; an id of one or two characters gives ".../Trailer/tt".
        String id = String.valueOf(SerieActivity.this.serie.getId());
        intent.putExtra("url", Constants.BASE_URL + "/Trailer/tt" + id.substring(Math.min(2, id.length())));
        intent.putExtra("urlx", "");
        intent.putExtra("type", "mp4");
        intent.putExtra("image", SerieActivity.this.serie.getImage());
        intent.putExtra("kind", "movie");
        intent.putExtra("title", SerieActivity.this.serie.getTitle());
        intent.putExtra("subtitle", SerieActivity.this.serie.getTitle() + "(" + SerieActivity.this.serie.getYear() + ")");
        SerieActivity.this.startActivity(intent);
      }
    });
    this.commentButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SerieActivity.this.showCommentDialog();
      }
    });
  }

  /**
   * Assigns every view field and installs the toolbar as the action bar with an up arrow and an
   * empty title. It must run before initActions and setSerie, which use these fields.
   */
  private void initViews() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.imdbRatingText = (TextView) findViewById(R.id.text_view_activity_serie_imdb_rating);
    this.countryText = (TextView) findViewById(R.id.text_view_activity_serie_country);
    this.seasonSpinner = (Spinner) findViewById(R.id.spinner_activity_serie_season_list);
    this.shareButton = (LinearLayout) findViewById(R.id.linear_layout_serie_activity_share);
    this.commentButton = (FloatingActionButton) findViewById(R.id.floating_action_button_activity_serie_comment);
    this.subtitlesLoadingLayout = (RelativeLayout) findViewById(R.id.relative_layout_subtitles_loading);
    this.trailerButton = (LinearLayout) findViewById(R.id.action_button_trailer);
    this.backgroundImage = (ImageView) findViewById(R.id.image_view_activity_serie_background);
    this.coverImage = (KenBurnsView) findViewById(R.id.image_view_activity_serie_cover);
    this.posterImage = (ImageView) findViewById(R.id.image_view_activity_serie_poster);
    this.movieSerieTitle = (TextView) findViewById(R.id.text_view_activity_serie_title);
    this.movieSerieTitlePersian = (TextView) findViewById(R.id.text_view_activity_serie_titlepersian);
    this.countryLayout = (LinearLayout) findViewById(R.id.linear_layout_activity_movie_country);
    this.movieSerieDescription = (ReadMoreTextView) findViewById(R.id.text_view_activity_serie_description);
    this.movieSerieDuration = (TextView) findViewById(R.id.text_view_activity_serie_duration);
    this.movieSerieRating = (TextView) findViewById(R.id.text_view_activity_serie_classification);
    this.movieSerieRatingStar = (RatingBar) findViewById(R.id.rating_bar_activity_serie_rating);
    this.genresRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_serie_genres);
    this.castRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_activity_serie_cast);
    this.episodesRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_activity_serie_episodes);
    this.castLayout = (LinearLayout) findViewById(R.id.linear_layout_activity_serie_cast);
    this.seasonsLayout = (LinearLayout) findViewById(R.id.linear_layout_activity_serie_seasons);
    this.favIcon = (ImageView) findViewById(R.id.image_view_btn_fav);
    this.favButton = (LinearLayout) findViewById(R.id.action_btn_fav);
    this.slidingMessage = (HTextView) findViewById(R.id.Sliding_Message);
    this.slidingLayout = (LinearLayout) findViewById(R.id.Sliding);
    this.keywordsRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_movie_keywords);
    this.textLayout = (LinearLayout) findViewById(R.id.linear_layout_activity_PublishComment);
    this.textComment = (TextView) findViewById(R.id.text_view_activity_PublishComment);
    this.moreRecycler = (RecyclerView) findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
    this.moreLayout = (LinearLayout) findViewById(R.id.linear_layout_activity_movie_more_movies);
    this.playLabel = (TextView) findViewById(R.id.text_view_activity_serie_play);
  }

  /**
   * Pops the head of pendingHints and runs it. The first call comes one second after onCreate, and
   * each dismissed hint calls this again, so hints appear one after another. For example, with
   * genre and keyword both queued, the genre hint shows at one second and the keyword hint after
   * it is dismissed. A hint queued after the queue drains waits for the next call, and an empty
   * queue does nothing.
   */
  private void nextHint() {
    if (pendingHints.size() > 0) {
      pendingHints.remove(0).accept(null);
    }
  }

  /**
   * Targets the title of a genre chip. Any dismissal saves "hint_genre" and advances the chain
   * through nextHint, in the same way as the keyword hint.
   */
  private void showGenreHint(GenreAdapter2.GenreHolder genreHolder, String str) {
    TapTargetView.showFor(this,
            UiHelper.styleTapTarget(TapTarget.forView(genreHolder.title, "\u0698\u0627\u0646\u0631",
                    "\u0628\u0627 \u0644\u0645\u0633 \u0647\u0631 \u0698\u0627\u0646\u0631 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0641\u06cc\u0644\u0645 \u0648 \u0633\u0631\u06cc\u0627\u0644 \u0647\u0627\u06cc \u0645\u0631\u062a\u0628\u0637 \u0628\u0627 \u0622\u0646 \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f"))
                    .icon(getResources().getDrawable(R.drawable.swipe_hold)),
            new TapTargetView.Listener() {
              @Override
              public void onOuterCircleClick(TapTargetView view) {
                super.onOuterCircleClick(view);
                view.dismiss(true);
              }

              @Override
              public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                super.onTargetClick(view);
                SharedPreferences.Editor edit = SerieActivity.this.settings.edit();
                edit.putBoolean("hint_genre", true);
                edit.apply();
                SerieActivity.this.hintGenreShown = true;
                SerieActivity.this.nextHint();
              }
            });
  }

  /**
   * GenreAdapter2 calls this for each bound genre holder; the queued lambda keeps that holder's
   * title as the hint target.
   */
  private void queueGenreHint(GenreAdapter2.GenreHolder genreHolder) {
    // Only the first bound genre holder queues the hint; the flag is persisted once it is dismissed.
    if (hintGenreShown) {
      return;
    }
    hintGenreShown = true;
    pendingHints.add(str -> showGenreHint(genreHolder, str));
  }

  /**
   * Prepares downloadSource from the episode's sources, skipping "youtube" and "embed" types
   * because they cannot be saved as files. A subscriber goes straight to the dialog. Otherwise
   * download access "2" or "3" redirects to the subscription screen (when logged in) or the phone
   * login screen, and "3" also sets pendingCode to 100. Any other access value reaches the dialog.
   */
  private void showDownloadEpisode(Episode episode) {
    this.currentEpisodeDetail = episode;
    downloadSource.clear();
    for (int i = 0; i < episode.getSources().size(); i++) {
      if (!((Source) episode.getSources().get(i)).getType().equals("youtube") && !((Source) episode.getSources().get(i)).getType().equals("embed")) {
        downloadSource.add((Source) episode.getSources().get(i));
      }
    }
    if (!canWatchPremium()) {
      AdminConfig adminConfig = new AdminConfig(getApplicationContext());
      if (this.currentEpisodeDetail.getDownloadAccess().equals("2")) {
        Intent intent;
        // The login state is a string flag in AdminConfig, compared with "TRUE".
        if (adminConfig.getValue("LOGGED").toString().equals("TRUE")) {
          intent = new Intent(this, SubscriptionActivity.class);
          // "type_form" tells the subscription screen which action was blocked, here a download.
          intent.putExtra("type_form", "download");
        } else {
          intent = new Intent(this, LoginphoneActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        return;
      }
      if (this.currentEpisodeDetail.getDownloadAccess().equals("3")) {
        Intent intent;
        if (adminConfig.getValue("LOGGED").toString().equals("TRUE")) {
          intent = new Intent(this, SubscriptionActivity.class);
          intent.putExtra("type_form", "download");
        } else {
          intent = new Intent(this, LoginphoneActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        pendingCode = 100;
        return;
      }
    }
    showDownloadDialog();
  }

  /**
   * Copies every source, including YouTube and embed ones, because playEpisode routes those to
   * EmbedActivity. The access check mirrors showDownloadEpisode with getPlayAccess, "play" as the
   * form type and pendingCode 200. The episode holder is passed on so its card can be dimmed after
   * a source is chosen.
   */
  private void showPlayEpisode(Episode episode, EpisodeAdapter.EpisodeViewHolder episodeViewHolder) {
    this.currentEpisodeDetail = episode;
    sources.clear();
    for (int i = 0; i < episode.getSources().size(); i++) {
      sources.add((Source) episode.getSources().get(i));
    }
    if (!canWatchPremium()) {
      AdminConfig adminConfig = new AdminConfig(getApplicationContext());
      if (this.currentEpisodeDetail.getPlayAccess().equals("2")) {
        Intent intent;
        if (adminConfig.getValue("LOGGED").toString().equals("TRUE")) {
          intent = new Intent(this, SubscriptionActivity.class);
          intent.putExtra("type_form", "play");
        } else {
          intent = new Intent(this, LoginphoneActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        return;
      }
      if (this.currentEpisodeDetail.getPlayAccess().equals("3")) {
        Intent intent;
        if (adminConfig.getValue("LOGGED").toString().equals("TRUE")) {
          intent = new Intent(this, SubscriptionActivity.class);
          intent.putExtra("type_form", "play");
        } else {
          intent = new Intent(this, LoginphoneActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        pendingCode = 200;
        return;
      }
    }
    showPlaySourceDialog(episodeViewHolder);
  }

  /**
   * Fills the header and info views from serie. Optional fields (Persian title, classification,
   * duration, IMDb rating, countries, publish comment) change their views only when present, so
   * absent ones keep their layout visibility. The genres list and the comment button are always
   * set up.
   */
  private void setSerie() {
    if (this.serie.getCover() != null) {
      ImageLoader.with(this).load(this.serie.getCover()).into(this.coverImage);
      // The background loads a smaller variant of the cover by replacing "images1000" with
      // "images20" in its URL, for example ".../images1000/a.jpg" becomes ".../images20/a.jpg".
      ImageLoader.with(this).load(this.serie.getCover().replace("images1000", "images20")).into(this.backgroundImage);
    }
    if (this.serie.getImage() != null) {
      ImageLoader.with(this).load(this.serie.getImage()).into(this.posterImage);
      // The name "imageMain" goes on the cover when launched from the slider and on the poster
      // otherwise, so a shared-element transition using that name lands on the matching view.
      ViewCompat.setTransitionName(this.fromSlider ? this.coverImage : this.posterImage, "imageMain");
    }
    this.movieSerieTitle.setText(this.serie.getTitle());
    if (this.serie.getPersianTitle() != null) {
      this.movieSerieTitlePersian.setText(this.serie.getPersianTitle());
    } else {
      this.movieSerieTitlePersian.setVisibility(View.GONE);
    }
    this.movieSerieDescription.setText(this.serie.getDescription());
    this.movieSerieDescription.setTrimCollapsedText("\u0628\u06cc\u0634\u062a\u0631");
    this.movieSerieDescription.setTrimExpandedText("\u062e\u0644\u0627\u0635\u0647");
    if (this.serie.getClassification() != null && !this.serie.getClassification().isEmpty()) {
      this.movieSerieRating.setVisibility(View.VISIBLE);
      this.movieSerieRating.setText(this.serie.getClassification());
    }
    if (this.serie.getDuration() != null && !this.serie.getDuration().isEmpty()) {
      this.movieSerieDuration.setVisibility(View.VISIBLE);
      this.movieSerieDuration.setText(this.serie.getDuration());
    }
    if (this.serie.getDuration() != null && !this.serie.getDuration().isEmpty()) {
      this.movieSerieDuration.setVisibility(View.VISIBLE);
      this.movieSerieDuration.setText(this.serie.getDuration());
    }
    if (this.serie.getImdb() != null && !this.serie.getImdb().isEmpty()) {
      // The IMDb value must be numeric; parse errors are not caught here. "##.0" always prints one
      // decimal and drops a leading zero, so "8" shows "8.0" and "0.5" shows ".5". The stars get
      // half the score, so 8.4 becomes 4.2.
      double imdbRating = Double.parseDouble(this.serie.getImdb());
      DecimalFormat decimalFormat = new DecimalFormat("##.0");
      this.imdbRatingText.setText(decimalFormat.format(imdbRating));
      this.movieSerieRatingStar.setRating(Float.parseFloat(this.serie.getImdb()) / 2.0f);
      this.movieSerieRatingStar.setVisibility(this.serie.getImdb() == null ? 8 : 0);
    }
    if (this.serie.getCountries() != null && !this.serie.getCountries().isEmpty()) {
      // Only the first country is shown, after a fixed prefix label.
      this.countryText.setText("\u0645\u062d\u0635\u0648\u0644 \u06a9\u0634\u0648\u0631 " + this.serie.getCountries().get(0).getTitle());
      this.countryLayout.setVisibility(View.VISIBLE);
    }
    // Subscribers get the plain play label. Other users get one label for access type "2" and
    // another for "3"; any other value keeps the layout's text.
    if (canWatchPremium()) {
      this.playLabel.setText("\u067e\u062e\u0634");
    } else if (this.serie.getAccessType() != null && !this.serie.getAccessType().isEmpty()) {
      if (this.serie.getAccessType().equals("2")) {
        this.playLabel.setText("\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9");
      } else if (this.serie.getAccessType().equals("3")) {
        this.playLabel.setText("\u0648\u0631\u0648\u062f \u0648 \u062a\u0645\u0627\u0634\u0627");
      }
    }
    if (this.serie.getPublishComment() != null) {
      this.textLayout.setVisibility(View.VISIBLE);
      this.textComment.setText(this.serie.getPublishComment());
    }
    this.genresLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    // The adapter calls queueGenreHint for each bound holder, so the first genre chip becomes the
    // genre hint target.
    this.genreAdapter = new GenreAdapter2(this.serie.getGenres(), this, genreHolder -> queueGenreHint(genreHolder));
    this.genresRecycler.setHasFixedSize(true);
    this.genresRecycler.setAdapter(this.genreAdapter);
    this.genresRecycler.setLayoutManager(this.genresLayoutManager);
    if (this.serie.isCommentEnabled()) {
      this.commentButton.setVisibility(View.VISIBLE);
    } else {
      this.commentButton.setVisibility(View.GONE);
    }
  }

  /**
   * Counts a share on the server once per serie per device. The flag "<id>_share" (for example
   * "42_share") is stored before the request is sent, so a failed request is not retried on a
   * later share.
   */
  public void addShare() {
    AdminConfig adminConfig = new AdminConfig(this);
    if (!adminConfig.getValue(serie.getId() + "_share").equals("true")) {
      adminConfig.setValue(serie.getId() + "_share", "true");
      ApiClient.getClient().create(ApiService.class).addShare(serie.getId()).enqueue(new Callback<Integer>() {
        @Override
        public void onFailure(Call<Integer> call, Throwable th) {
        }

        @Override
        public void onResponse(Call<Integer> call, Response<Integer> response) {
        }
      });
    }
  }

  /**
   * Records playback of currentEpisodeDetail. It adds the episode id to "se__watched" and the
   * source id to "f__history", skipping ids already present. It then stores the selected season
   * position under the serie id, which loadSeasons reads to restore the spinner. For example,
   * position 2 is stored as "2".
   */
  public void putMovieSeen(Integer sourceId) {
    new AdminConfig(this);
    List watched = (List) LocalCache.get("se__watched");
    Boolean seen = Boolean.FALSE;
    if (watched == null) {
      watched = new ArrayList<>();
    }
    int i = 0;
    for (int j = 0; j < watched.size(); j++) {
      // Entries are cast to Long, so the list must hold episode ids as Long values.
      if (((Long) watched.get(j)).equals(currentEpisodeDetail.getId())) {
        seen = Boolean.TRUE;
        break;
      }
    }
    if (!seen) {
      watched.add(currentEpisodeDetail.getId());
      LocalCache.put("se__watched", watched);
    }
    List history = (List) LocalCache.get("f__history");
    Boolean inHistory = Boolean.FALSE;
    if (history == null) {
      history = new ArrayList<>();
    }
    for (; i < history.size(); i++) {
      // History entries are cast to Integer, matching the Integer source ids added below.
      if (((Integer) history.get(i)).equals(sourceId)) {
        inHistory = Boolean.TRUE;
        break;
      }
    }
    if (!inHistory) {
      history.add(sourceId);
      LocalCache.put("f__history", history);
    }
    String saved = (String) LocalCache.get(serie.getId().toString());
    LocalCache.put(serie.getId().toString(), String.valueOf(seasonSpinnerId));
  }

  /**
   * Reads the "SUBSCRIBED" flag fresh on each call, so a subscription finished in another screen
   * takes effect on the next tap here.
   */
  public boolean canWatchPremium() {
    return new AdminConfig(getApplicationContext()).getValue("SUBSCRIBED").equals("TRUE");
  }

  @Override
  protected void attachBaseContext(Context context) {
    // Wrapping the base context before the activity starts makes its resources resolve through
    // LocaleContextWrapper.
    super.attachBaseContext(LocaleContextWrapper.wrap(context));
  }

  /**
   * Plays row i of sources. It marks the episode and source seen first, so a source dialog opened
   * later dims them. YouTube and embed sources open EmbedActivity with just the URL. Others open
   * PlayerActivity with either the local file or the remote URL plus the alternate "urlx".
   */
  public void playEpisode(int i, boolean playLocal, String localUri) {
    putMovieSeen(sources.get(i).getId());
    if (sources.get(i)
            .getType()
            .equals("youtube")) {
      Intent intent = new Intent(this, EmbedActivity.class);
      intent.putExtra("url", sources.get(i)
              .getUrl());
      startActivity(intent);
      return;
    }
    if (sources.get(i)
            .getType()
            .equals("embed")) {
      Intent intent2 = new Intent(this, EmbedActivity.class);
      intent2.putExtra("url", sources.get(i)
              .getUrl());
      startActivity(intent2);
      return;
    }
    Intent intent3 = new Intent(this, PlayerActivity.class);
    // The player id joins the digits of the episode id and the source id. For example, episode 15
    // and source 302 give "15302", parsed as 15302L.
    intent3.putExtra("id", Long.parseLong("" + sources.get(i)
            .getEpisodeId() + sources.get(i)
            .getId()));
    if (playLocal) {
      intent3.putExtra("local", true);
      intent3.putExtra("url", localUri);
    } else {
      intent3.putExtra("url", sources.get(i)
              .getUrl());
      intent3.putExtra("urlx", sources.get(i)
              .getAltUrl());
    }
    intent3.putExtra("type", sources.get(i)
            .getType());
    intent3.putExtra("kind", "episode");
    intent3.putExtra("image", serie.getImage());
    intent3.putExtra("title", serie.getTitle());
    // The subtitle packs serie id, season and episode as "id/season/episode", for example
    // "42/1/3".
    intent3.putExtra("subtitle", serie.getId() + "/" + sources.get(i)
            .getSeason() + "/" + sources.get(i)
            .getEpisode());
    startActivity(intent3);
  }

  @Override
  public void onReady() {
  }

  /**
   * Shares the title and a link built as SHARE_URL + "title/<id>/" through the system chooser,
   * then records the share once through addShare.
   */
  public void share() {
    String text = serie.getTitle() + "\n" + Constants.SHARE_URL + "title/" + serie.getId() + "/";
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT", text);
    intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
    startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
    addShare();
  }

  /**
   * Opens a bottom-aligned dialog that loads this serie's comments and lets a logged-in user post
   * one. While loading, the progress bar shows and the list and empty image are hidden. A failed,
   * unsuccessful or empty response shows the empty image and leaves the comments list as it was.
   */
  public void showCommentDialog() {
    final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    attributes.gravity = Gravity.BOTTOM;
    window.setAttributes(attributes);
    dialog.setContentView(R.layout.dialog_comment);
    final TextView textView = (TextView) dialog.findViewById(R.id.text_view_comment_dialog_count);
    ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close);
    final ImageView imageView2 = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_empty);
    final ImageView imageView3 = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_add_comment);
    final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar_comment_dialog_comments);
    final ProgressBar progressBar2 = (ProgressBar) dialog.findViewById(R.id.progress_bar_comment_dialog_add_comment);
    final EditText editText = (EditText) dialog.findViewById(R.id.edit_text_comment_dialog_add_comment);
    final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
    imageView2.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    // A new adapter wraps the same comments list on each opening, so the callbacks update the
    // adapter by changing that list and calling notifyDataSetChanged.
    this.commentAdapter = new CommentAdapter(this.comments, this);
    this.commentsLayoutManager = new LinearLayoutManager(getApplicationContext(), 1, false);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(this.commentAdapter);
    recyclerView.setLayoutManager(this.commentsLayoutManager);
    ApiClient.getClient()
    .create(ApiService.class)
    .getComments(this.serie.getId())
    .enqueue(new Callback<List<Comment>>() {
          @Override
          public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
            if (!response.isSuccessful() || response.body().size() <= 0) {
              imageView2.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
              progressBar.setVisibility(View.GONE);
              return;
            }
            SerieActivity.this.comments.clear();
            for (int i = 0; i < response.body().size(); i++) {
              SerieActivity.this.comments.add(response.body().get(i));
            }
            SerieActivity.this.commentAdapter.notifyDataSetChanged();
            // The counter shows the number of comments followed by a fixed suffix word.
            textView.setText(SerieActivity.this.comments.size() + " \u0646\u0638\u0631 ");
            imageView2.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
          }

          @Override
          public void onFailure(Call<List<Comment>> call, Throwable th) {
            imageView2.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
          }
        });
    imageView3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Posting needs non-empty text and the "LOGGED" flag. Without the flag the login
            // screen opens, and the text stays in the field.
            if (editText.getText().length() > 0) {
              AdminConfig adminConfig = new AdminConfig(SerieActivity.this.getApplicationContext());
              if (adminConfig.getValue("LOGGED").toString().equals("TRUE")) {
                // "ID_USER" must hold an integer string, since it is parsed before being sent back
                // as a string.
                Integer valueOf = Integer.parseInt(adminConfig.getValue("ID_USER"));
                String b = adminConfig.getValue("TOKEN_USER");
                String str;
                try {
                  // The comment is sent as Base64 of its UTF-8 bytes; flag 0 is Base64.DEFAULT.
                  // The fallback sends the raw text if the encoding is unavailable.
                  str = Base64.encodeToString(editText.getText().toString().getBytes("UTF-8"), 0);
                } catch (UnsupportedEncodingException e) {
                  str = editText.getText().toString();
                  e.printStackTrace();
                }
                // The send button is swapped for a progress bar while the request runs, and both
                // callbacks swap them back.
                progressBar2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                ApiClient.getClient().create(ApiService.class)
                .addComment("" + valueOf, b, SerieActivity.this.serie.getId(), str)
                .enqueue(new Callback<ContactResponse>() {
                      @Override
                      public void onFailure(Call<ContactResponse> call, Throwable th) {
                        progressBar2.setVisibility(View.GONE);
                        imageView3.setVisibility(View.VISIBLE);
                      }

                      @Override
                      public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                        if (response.isSuccessful()) {
                          // Success is a body code of 200, not just the HTTP status. The new
                          // comment is rebuilt from the response's name/value pairs ("id",
                          // "content", "user", "image") and appended locally with the "now" time
                          // string, so the list is not reloaded.
                          if (response.body().getCode().intValue() == 200) {
                            recyclerView.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.GONE);
                            ToastMaker.normal(SerieActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            editText.setText("");
                            String id = "";
                            String user = "";
                            String content = "";
                            String image = "";
                            for (int i = 0; i < response.body().getValues().size(); i++) {
                              if (response.body().getValues().get(i).getName().equals("id")) {
                                id = response.body().getValues().get(i).getValue();
                              }
                              if (response.body().getValues().get(i).getName().equals("content")) {
                                content = response.body().getValues().get(i).getValue();
                              }
                              if (response.body().getValues().get(i).getName().equals("user")) {
                                user = response.body().getValues().get(i).getValue();
                              }
                              if (response.body().getValues().get(i).getName().equals("image")) {
                                image = response.body().getValues().get(i).getValue();
                              }
                            }
                            Comment commentItem = new Comment();
                            commentItem.setId(Integer.parseInt(id));
                            commentItem.setName(user);
                            commentItem.setContent(content);
                            commentItem.setAvatar(image);
                            commentItem.setVisible(Boolean.TRUE);
                            commentItem.setTime(SerieActivity.this.getResources().getString(R.string.now_time));
                            SerieActivity.this.comments.add(commentItem);
                            SerieActivity.this.commentAdapter.notifyDataSetChanged();
                            textView.setText(SerieActivity.this.comments.size() + " \u0646\u0638\u0631 ");
                          } else {
                            // Any other code shows the server's message as an error toast and
                            // keeps the typed text.
                            ToastMaker.error(SerieActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                          }
                        }
                        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        SerieActivity.this.commentAdapter.notifyDataSetChanged();
                        progressBar2.setVisibility(View.GONE);
                        imageView3.setVisibility(View.VISIBLE);
                      }
                    });
              } else {
                SerieActivity.this.startActivity(new Intent(SerieActivity.this, LoginphoneActivity.class));
                SerieActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
              }
            }
          }
        });
    imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
    dialog.show();
  }

  /**
   * Opens the download source dialog. Android Q and later skip the storage permission check.
   * Earlier versions without WRITE_EXTERNAL_STORAGE request it with code 0, and
   * onRequestPermissionsResult calls this method again on grant. An empty downloadSource shows a
   * warning toast instead of the dialog.
   */
  public void showDownloadDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
      if (this.downloadSource.size() == 0) {
        ToastMaker.warning(getApplicationContext(), getResources().getString(R.string.no_source_available), Toast.LENGTH_LONG).show();
        return;
      }
      final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      Window window = dialog.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      attributes.gravity = Gravity.BOTTOM;
      window.setAttributes(attributes);
      dialog.setContentView(R.layout.dialog_download);
      RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relative_layout_dialog_source_close);
      RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycle_view_activity_dialog_sources);
      this.downloadsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
      // The adapter reads downloadSource live and scans the local downloads once at construction.
      SourceDownloadAdapter sourceDownloadAdapter = new SourceDownloadAdapter();
      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(sourceDownloadAdapter);
      recyclerView.setLayoutManager(this.downloadsLayoutManager);
      relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
          }
      );
      dialog.show();
      return;
    }
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
  }

  /**
   * Opens the play source dialog for the tapped episode, or warns when it has no sources. No
   * permission is needed, because playback reads the files already found by SourcePlayAdapter.
   */
  public void showPlaySourceDialog(EpisodeAdapter.EpisodeViewHolder episodeViewHolder) {
    if (this.sources.size() == 0) {
      ToastMaker.warning(getApplicationContext(), getResources().getString(R.string.no_source_available), Toast.LENGTH_LONG).show();
      return;
    }
    final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    attributes.gravity = Gravity.BOTTOM;
    window.setAttributes(attributes);
    dialog.setContentView(R.layout.dialog_sources);
    RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relative_layout_dialog_source_close);
    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycle_view_activity_dialog_sources);
    this.sourcesLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    SourcePlayAdapter sourcePlayAdapter = new SourcePlayAdapter(episodeViewHolder);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(sourcePlayAdapter);
    recyclerView.setLayoutManager(this.sourcesLayoutManager);
    relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  public void onMessage(String str) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onBackPressed() {
    // When opened with a "from" extra, back goes to HomesActivity and finishes this screen instead
    // of popping the stack.
    if (this.fromSource != null) {
      startActivity(new Intent(getApplicationContext(), HomesActivity.class));
      finish();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Sets up the screen in a fixed order: the layout, the hint flags, the views, the listeners, the
   * extras, the static fields, the four loads, the favorite icon and the delayed first hint.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_serie);
    // Right-to-left is forced for the whole window.
    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    this.settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Seeding the flags from preferences makes hints dismissed in an earlier run never queue.
    this.hintKeywordShown = this.settings.getBoolean("hint_keyword", false);
    this.hintGenreShown = this.settings.getBoolean("hint_genre", false);
    ApiClient.getClient();
    initViews();
    initActions();
    readIntentExtras();
    setSerie();
    // Each thread only enqueues one request and ends. The four loads are independent, and their
    // callbacks fill their sections in whatever order the responses arrive.
    Thread thread = new Thread(new Runnable() {
          @Override
          public void run() {
            SerieActivity.this.loadCast();
          }
        });
    Thread thread2 = new Thread(new Runnable() {
          @Override
          public void run() {
            SerieActivity.this.loadKeywords();
          }
        });
    Thread thread3 = new Thread(new Runnable() {
          @Override
          public void run() {
            SerieActivity.this.loadSeasons();
          }
        });
    Thread thread4 = new Thread(new Runnable() {
          @Override
          public void run() {
            SerieActivity.this.loadRelated();
          }
        });
    thread.start();
    thread2.start();
    thread3.start();
    thread4.start();
    // Runs after readIntentExtras because it needs serie's id.
    checkFavorite();
    // The one-second delay gives genre and keyword rows bound by then time to queue their hints
    // before the first one is shown.
    new Handler().postDelayed(() -> nextHint(), 1000L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Every menu item, not only home, takes the same path as back: it opens HomesActivity when a
   * "from" extra exists, and otherwise pops the screen.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (this.fromSource != null) {
      startActivity(new Intent(getApplicationContext(), HomesActivity.class));
      finish();
    } else {
      super.onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Request code 0 matches showDownloadDialog's request; on grant the dialog is opened again, and
   * on denial nothing happens.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      showDownloadDialog();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onCode(int i) {
  }

  /**
   * Lists one season's episodes with their play and download actions. The watched list is read
   * once when the adapter is built, so episodes played later are dimmed only through the card
   * dimming in SourcePlayAdapter until the season is selected again.
   */
  public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    List<Long> seen = (List) LocalCache.get("se__watched");
    private List<Episode> episodes;

    public EpisodeAdapter(List<Episode> items) {
      episodes = items;
    }

    @Override
    public void onBindViewHolder(final EpisodeViewHolder episodeViewHolder, final int i) {
      episodeViewHolder.titleText.setText(episodes.get(i).getTitle());
      Boolean watched = Boolean.FALSE;
      // A missing "se__watched" entry becomes an empty list on the first bind, and later binds
      // reuse it.
      if (this.seen == null) {
        seen = new ArrayList<>();
      }
      // A watched episode's card is drawn at half opacity, and every other card is reset to full
      // opacity so recycled holders do not keep the dimming.
      for (int i2 = 0; i2 < seen.size(); i2++) {
        if (seen.get(i2)
                .equals(episodes.get(i)
                        .getId())) {
          watched = Boolean.TRUE;
          break;
        }
      }
      if (watched) {
        episodeViewHolder.cardView.setAlpha(0.5f);
      } else {
        episodeViewHolder.cardView.setAlpha(1.0f);
      }
      if (episodes.get(i)
              .getDescription()
              .trim()
              .equals("")) {
        // A blank description hides the text view; a recycled holder is made visible again below.
        episodeViewHolder.descriptionText.setVisibility(View.GONE);
      } else {
        episodeViewHolder.descriptionText.setVisibility(View.VISIBLE);
        episodeViewHolder.descriptionText.setText(episodes.get(i)
                .getDescription());
      }
      // Each listener captures the bound position i, so a rebind replaces it with the row's new
      // position.
      episodeViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              SerieActivity.this.showDownloadEpisode(episodes.get(i));
            }
          }
      );
      // Tapping the text area and tapping the play icon both start the same play flow.
      episodeViewHolder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              SerieActivity.this.showPlayEpisode(episodes.get(i), episodeViewHolder);
            }
          }
      );
      episodeViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              SerieActivity.this.showPlayEpisode(episodes.get(i), episodeViewHolder);
            }
          }
      );
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new EpisodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, null));
    }

    @Override
    public int getItemCount() {
      return episodes.size();
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
      private final ImageView playButton;
      private final ImageView downloadButton;
      private final TextView descriptionText;
      private final TextView titleText;
      private final CardView cardView;
      private final LinearLayout textLayout;

      public EpisodeViewHolder(View view) {
        super(view);
        this.playButton = (ImageView) view.findViewById(R.id.image_view_item_episode_play);
        this.downloadButton = (ImageView) view.findViewById(R.id.image_view_item_episode_download);
        this.descriptionText = (TextView) view.findViewById(R.id.text_view_item_episode_description);
        this.titleText = (TextView) view.findViewById(R.id.text_view_item_episode_title);
        this.cardView = (CardView) view.findViewById(R.id.item_episode_CardView);
        this.textLayout = (LinearLayout) view.findViewById(R.id.text_LinearLayout);
      }
    }
  }

  /**
   * Lists the download sources of the current episode and starts a download when a row is tapped.
   * The cache subfolder named by the serie id is scanned once at construction to find files
   * already saved.
   */
  public class SourceDownloadAdapter extends RecyclerView.Adapter<SourceDownloadAdapter.SourceDownloadViewHolder> {
    List<DownloadItem> localDownloads = new CacheScanner().scanSubfolder(String.valueOf(SerieActivity.this.serie.getId()));

    /**
     * Called back by DownloadHelper; the result text is ignored and the row fades to half opacity
     * over 300 ms.
     */
    private void markStarted(SourceDownloadViewHolder holder, String result) {
      holder.sourceLayout.animate().alpha(0.5F).setDuration(300L).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void downloadItem(int position, SourceDownloadViewHolder holder, View v) {
      Source source = SerieActivity.this.downloadSource.get(position);
      // The cache path packs the ids. For example, serie 42, episode id 15, source 302, season 1
      // and episode 3 give "42/1|15|302|1|3/". The bind loop matches saved files back to sources
      // by these episode and source ids. The download uses the alternate URL.
      String moviePath = SerieActivity.this.serie.getId() + "/1|" + source.getEpisodeId() + "|" + source.getId() + "|" + source.getSeason() + "|" + source.getEpisode() + "/";
      DownloadHelper.startDownload(SerieActivity.this, moviePath, SerieActivity.this.downloadSource.get(position).getAltUrl(), result -> markStarted(holder, result));
    }

    @Override
    public void onBindViewHolder(final SourceDownloadViewHolder sourceDownloadViewHolder, final int i) {
      sourceDownloadViewHolder.typeText.setText(SerieActivity.this.downloadSource.get(i).getTitle());
      // A red flag wins over a blue one, and an unmarked source gets the plain background.
      if (SerieActivity.this.downloadSource.get(i).isMarkedRed()) {
        sourceDownloadViewHolder.sourceLayout.setBackgroundResource(R.drawable.dialog_item_red);
      } else if (SerieActivity.this.downloadSource.get(i).isMarkedBlue()) {
        sourceDownloadViewHolder.sourceLayout.setBackgroundResource(R.drawable.dialog_item_blue);
      } else {
        sourceDownloadViewHolder.sourceLayout.setBackgroundResource(R.drawable.dialog_item);
      }
      try {
        for (int i2 = 0; i2 < this.localDownloads.size(); i2++) {
          // A saved file matches when its secondary id equals the source id and its primary id
          // equals the episode id; matching rows are dimmed. Exceptions during the comparison are
          // ignored.
          if (this.localDownloads.get(i2).info.secondaryId.equals(SerieActivity.this.downloadSource.get(i).getId()) && this.localDownloads.get(i2).info.primaryId.equals(SerieActivity.this.downloadSource.get(i).getEpisodeId())) {
            sourceDownloadViewHolder.sourceLayout.setAlpha(0.5f);
            break;
          }
        }
      } catch (Exception unused) {
      }
      sourceDownloadViewHolder.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              downloadItem(i, sourceDownloadViewHolder, view);
            }
          }
      );
    }

    @Override
    public SourceDownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new SourceDownloadViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_source_download, viewGroup, false));
    }

    @Override
    public int getItemCount() {
      return SerieActivity.this.downloadSource.size();
    }

    public class SourceDownloadViewHolder extends RecyclerView.ViewHolder {
      private final TextView typeText;
      private final RelativeLayout sourceLayout;

      public SourceDownloadViewHolder(View view) {
        super(view);
        this.typeText = (TextView) view.findViewById(R.id.text_view_item_source_type);
        this.sourceLayout = (RelativeLayout) view.findViewById(R.id.sourcedownload);
      }
    }
  }

  /**
   * Lists the play sources of one episode. The "f__history" list and the local downloads are read
   * once at construction, so a source played while the dialog is open is dimmed by playSource
   * itself, not by a rebind.
   */
  public class SourcePlayAdapter extends RecyclerView.Adapter<SourcePlayAdapter.SourcePlayViewHolder> {
    EpisodeAdapter.EpisodeViewHolder episodeHolder;
    List<Integer> history;
    List<DownloadItem> localDownloads;

    public SourcePlayAdapter(EpisodeAdapter.EpisodeViewHolder holder) {
      episodeHolder = holder;
      history = (List) LocalCache.get("f__history");
      localDownloads = new CacheScanner().scanSubfolder(String.valueOf(SerieActivity.this.serie.getId()));
    }

    /**
     * Dims the chosen row and the episode's card right away, then plays with the local state found
     * at bind time.
     */
    private void playSource(SourcePlayViewHolder holder, int position, View view) {
      holder.sourceLayout.setAlpha(0.5F);
      episodeHolder.cardView.setAlpha(0.5F);
      SerieActivity.this.playEpisode(position, holder.isLocal, holder.localPath);
    }

    @Override
    public void onBindViewHolder(final SourcePlayViewHolder holder, final int i) {
      holder.typeText.setText(SerieActivity.this.sources.get(i).getTitle());
      if (SerieActivity.this.sources.get(i).isMarkedRed()) {
        holder.sourceLayout.setBackgroundResource(R.drawable.dialog_item_red);
      } else if (SerieActivity.this.sources.get(i).isMarkedBlue()) {
        holder.sourceLayout.setBackgroundResource(R.drawable.dialog_item_blue);
      } else {
        holder.sourceLayout.setBackgroundResource(R.drawable.dialog_item);
      }
      int j = 0;
      // A source that is already downloaded is played from the local file. A recycled row starts
      // as not downloaded.
      holder.localText.setVisibility(View.GONE);
      holder.isLocal = false;
      holder.localPath = null;
      for (int k = 0; k < localDownloads.size(); k++) {
        if (localDownloads.get(k).info.secondaryId.equals(SerieActivity.this.sources.get(i).getId())
                && localDownloads.get(k).info.primaryId.equals(SerieActivity.this.sources.get(i).getEpisodeId())) {
          holder.localText.setVisibility(View.VISIBLE);
          holder.isLocal = true;
          holder.localPath = localDownloads.get(k).path;
          break;
        }
      }
      // A missing history becomes an empty list, so no rows are dimmed.
      if (history == null) {
        history = new ArrayList<>();
      }
      Integer sourceId = SerieActivity.this.sources.get(i).getId();
      // A source whose id is in the play history is dimmed. Exceptions during the scan are
      // ignored.
      try {
        for (; j < history.size(); j++) {
          if (history.get(j).equals(sourceId)) {
            holder.sourceLayout.setAlpha(0.5F);
            break;
          }
        }
      } catch (Exception e) {
      }
      holder.sourceLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          playSource(holder, i, view);
        }
      });
    }

    @Override
    public SourcePlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new SourcePlayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_source_play, viewGroup, false));
    }

    @Override
    public int getItemCount() {
      return SerieActivity.this.sources.size();
    }

    public class SourcePlayViewHolder extends RecyclerView.ViewHolder {
      /**
       * Per-row playback choice, reset and set on each bind and read by playSource when the row is
       * tapped.
       */
      private boolean isLocal = false;
      private String localPath = null;
      private final TextView typeText;
      private final RelativeLayout sourceLayout;
      private final TextView localText;

      public SourcePlayViewHolder(View view) {
        super(view);
        this.typeText = (TextView) view.findViewById(R.id.text_view_item_source_type);
        this.sourceLayout = (RelativeLayout) view.findViewById(R.id.sourceplay);
        this.localText = (TextView) view.findViewById(R.id.text_view_item_source_local);
      }
    }
  }
}
