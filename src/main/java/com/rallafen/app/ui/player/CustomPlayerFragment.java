/*
 * Hosts a video player screen: newInstance packs the playback parameters into an arguments bundle
 * and static fields, onCreateView builds the views and wires the controls, and onActivityCreated
 * hands the player view and arguments to CustomPlayerViewModel, which owns the ExoPlayer that the
 * controls here drive. Touch gestures on the player seek, change the music stream volume or change
 * the window brightness, with a popup showing the pending value. Playback positions per video id
 * are saved to LocalCache under "f__pos" in onPause and offered back through a resume dialog when
 * the screen opens. A queue of one-time tap-target hints, whose seen flags live in default
 * SharedPreferences, runs one after another through ShowHint, while subtitle colours and size come
 * from AdminConfig.
 */
package com.rallafen.app.ui.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.classess.DensityUtils;
import com.rallafen.app.classess.UiHelper;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;

import api.ApiClient;
import api.ApiService;
import app.image.ImageLoader;

import cache.LocalCache;

import callback.HolderCallback;

import config.AdminConfig;

import databinding.FragmentPlayerBinding;

import events.CastSessionEndedEvent;
import events.CastSessionStartedEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.PlaybackPosition;
import app.model.SubtitleFile;
import app.model.SubtitleTrack;

import utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Meant to be created through newInstance: initView reads isLive from the arguments, and
 * CheckResume, onPause and loadSubtitles read the static videoId and dub that only newInstance
 * sets.
 */
public class CustomPlayerFragment extends Fragment {

    // Gesture kinds stored in GESTURE_FLAG
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    // Minimum scroll distances, in dp
    private static final float STEP_PROGRESS = 5f;
    private static final float STEP_VOLUME = 1f;
    private View iview;
    private Boolean done = false;
    /**
     * Set from the "isLive" argument in initView; true shows the live markers and hides the
     * duration text.
     */
    private Boolean isLive = false;
    public PlayerView mSimpleExoPlayerView;
    /**
     * Tracks the last orientation the rotation button requested; it starts true, so the first
     * press asks for portrait.
     */
    private Boolean isLandscape = true;
    private ImageView image_view_exo_player_back, image_view_exo_player_forward_10, image_view_exo_player_replay_10, image_view_exo_player_subtitles, image_view_exo_player_rotation, image_view_dialog_source_less, image_view_dialog_source_plus, image_view_dialog_source_close;
    private TextView text_view_exo_player_loading_subtitles, text_view_dialog_subtitles_on_off, text_view_exo_player_live, text_view_dialog_source_size_text;
    private RelativeLayout payer_pause_play, relative_layout_subtitles_dialog, relative_layout_dialog_source_background_color_picker, relative_layout_dialog_source_text_color_picker, RightSection;
    private Dialog subtitle_dialog;
    private ProgressBar progress_bar_comment_dialog_subtitles;
    private LinearLayoutManager linearLayoutManagerLanguages, linearLayoutManagerSubtitles;
    private RecyclerView recycler_view_comment_dialog_languages, recycler_view_comment_dialog_subtitles;
    private ArrayList<SubtitleFile> subtitlesForCast = new ArrayList<>();
    private ArrayList<SubtitleFile> subtitles = new ArrayList<>();
    private ArrayList<SubtitleTrack> languages = new ArrayList<>();
    private SubtitleAdapter subtitleAdapter;
    private LanguageAdapter languageAdapter;
    /**
     * selectedLanguage starts from the stored "subtitle_default_language" in onCreateView and
     * becomes the id of a language row tapped in LanguageAdapter.
     */
    private Integer selectedLanguage = -1, SetedSelectedLanguage = -1;
    private boolean isShowingTrackSelectionDialog;
    private SwitchCompat switch_button_dialog_subtitle;
    public CustomPlayerViewModel mCustomPlayerViewModel;
    private View view;
    private AdminConfig pref;
    /**
     * Static, so they hold the values of the most recent newInstance call and are shared by every
     * instance of this fragment; subtitle is the argument of the subtitle request, and videoKind
     * gates loadSubtitlesx.
     */
    private static String subtitle, videoKind;
    /**
     * Address handed to the external players and to the download app; static and set only by
     * newInstance.
     */
    private static String VideoUrl;
    /**
     * Id under which the playback position is saved and looked up; a value of 0 turns both off.
     */
    private static Long videoId;
    private LinearLayout external_subtitle;
    private TextView external_subtitle_text;
    private AudioManager audiomanager;
    /**
     * Both count in the music stream's integer volume steps; maxVolume is read once in initAction,
     * while currentVolume is re-read on every volume scroll event.
     */
    private   int maxVolume,currentVolume;
    /**
     * playerWidth and playerHeight follow the root view's size on every layout pass and split the
     * player into gesture zones; both are 0 until the first layout.
     */
    private int playerWidth, playerHeight, playingTime, videoTotalTime;
    /**
     * Window brightness at the start of the current brightness gesture, in the range 0 to 1; -1
     * means it still has to be read from the window.
     */
    private float mBrightness = -1f;
    /**
     * When true, loadSubtitles returns at once and no subtitle list is requested.
     */
    private static Boolean dub;
    /**
     * Set on each finger down so that the next scroll event chooses the gesture kind.
     */
    private boolean firstScroll = false;
    /**
     * One of the GESTURE_MODIFY_ constants for the gesture in progress, or 0 for none; the touch
     * listener resets it to 0 when the finger is lifted.
     */
    private int GESTURE_FLAG = 0;
    private ImageView vlc, mx, adm, ic_media_stop, addfont, minusfont;
    /**
     * Cleared when the back key leaves from the resume dialog, so the onPause that follows skips
     * saving the position.
     */
    private boolean EnableHistory = true;
    /**
     * Each hint_ flag is loaded in onCreateView from default SharedPreferences under its own name;
     * for the five hints queued in initHints a true flag makes that hint skip itself, and its
     * dismiss listener sets the flag.
     */
    public boolean hint_external_subtitle;
    public boolean hint_sound_selector;
    private boolean hint_bright;
    private boolean hint_seek;
    private boolean hint_vol;
    private boolean hint_minusfont;
    private boolean hint_addfont;
    /**
     * Queue of hint callbacks filled by initHints in display order and drained one entry per
     * ShowHint call; ShowHint passes null as the String argument.
     */
    public LinkedList<HolderCallback<String>> Hints = new LinkedList<>();

    /**
     * Looks up the saved position for videoId in the "f__pos" list. With a match it shows a
     * non-cancelable dialog whose positive button seeks there, and the hint chain is not started;
     * with no list or no match, the first hint runs one second later. An id of 0 does neither.
     */
    private void CheckResume() {


        if (videoId == 0) {
            return;
        }
        // The cache holds the list written by onPause; the unchecked cast expects nothing else to
        // be stored under this key.
        List<PlaybackPosition> Positions = (List<PlaybackPosition>) LocalCache.get("f__pos");

        if (Positions == null) {
            new Handler().postDelayed(this::ShowHint, 1000);
            return;
        }
        for (int i = 0; i < Positions.size(); i++) {
            Long val = Positions.get(i).getPosition();

            if (Positions.get(i).getVideoId().equals(videoId)) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);

                // The title embeds the saved position formatted by MsToTime, so a saved 3 725 000
                // shows as 01:02:05.
                builder.setTitle(" قبلا تا " + MsToTime(val) + " تماشا کردید ، ادامه میدید ؟");
                final AlertDialog alert;
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // val is the saved position in the player's milliseconds, as captured by
                        // getCurrentPosition in onPause.
                        mCustomPlayerViewModel.mExoPlayer.seekTo(val);
                    }
                });
                // Declining does nothing, so playback stays where it is.
                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Not cancelable, so neither outside touches nor the back key dismiss it; the back
                // key reaches the key listener below instead.
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                        if (keyCode == KeyEvent.KEYCODE_BACK) { //Handle the back-button on the keyboard
                            // Turning history off first stops the onPause caused by finishing from
                            // overwriting the saved position with the current one.
                            EnableHistory = false;
                            getActivity().finish();
                        }
                        // Returning false leaves the key event to the dialog's default handling.
                        return false;
                    }
                });
                alert = builder.create();
                // The buttons are styled in the show listener, once the dialog has built them;
                // making both focusable with the focus drawable lets a D-pad or remote move
                // between them.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setFocusable(true);
                        button.setBackgroundResource(R.drawable.poster_focusable);
                        Button button2 = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button2.setBackgroundResource(R.drawable.poster_focusable);
                        button2.setFocusable(true);
                    }
                });
                alert.show();
                return;
            }
        }
        new Handler().postDelayed(this::ShowHint, 1000);

    }

    /**
     * Returns the arguments bundle as is, or null when the fragment has none.
     */
    private Bundle getPlayerArguments() {
        Bundle args = getArguments();
        if (args != null) {
            return args;
        } else {
            return null;
        }
    }

    /**
     * Looks up the player controls in the root view, creates the view model, binds it and styles
     * the subtitles. Needs view and pref to be set by onCreateView first, because setSubtitleView
     * reads pref.
     */
    private void initView(FragmentPlayerBinding binding) {

        vlc =  view.findViewById(R.id.vlc);

        mx = view.findViewById(R.id.mx);
        adm = view.findViewById(R.id.adm);
        // Created here, so every later use of mCustomPlayerViewModel depends on onCreateView
        // having run initView.
        mCustomPlayerViewModel = new CustomPlayerViewModel(getActivity());

        image_view_exo_player_back = view.findViewById(R.id.image_view_exo_player_back);

        text_view_exo_player_loading_subtitles = view.findViewById(R.id.text_view_exo_player_loading_subtitles);


        image_view_exo_player_replay_10 = view.findViewById(R.id.image_view_exo_player_replay_10);
        image_view_exo_player_forward_10 = view.findViewById(R.id.image_view_exo_player_forward_10);
        payer_pause_play = view.findViewById(R.id.payer_pause_play);

        relative_layout_subtitles_dialog = view.findViewById(R.id.relative_layout_subtitles_dialog);

        text_view_exo_player_live = (TextView) view.findViewById(R.id.text_view_exo_player_live);
        image_view_exo_player_rotation = (ImageView) view.findViewById(R.id.image_view_exo_player_rotation);

        addfont = view.findViewById(R.id.addfont);


        RightSection = view.findViewById(R.id.RightSection);
        minusfont = view.findViewById(R.id.minusfont);


        image_view_exo_player_subtitles = view.findViewById(R.id.image_view_exo_player_subtitles);


        external_subtitle = view.findViewById(R.id.external_subtitle);
        external_subtitle_text = view.findViewById(R.id.external_subtitle_text);
        exo_duration = view.findViewById(R.id.exo_duration);
        exo_live = view.findViewById(R.id.exo_live);
        // Requires the arguments from newInstance. Without them getPlayerArguments returns null and this
        // call throws.
        isLive = getPlayerArguments().getBoolean("isLive");
        mCustomPlayerViewModel.setPayerPausePlay(payer_pause_play);
        binding.setViewModel(mCustomPlayerViewModel);
        mSimpleExoPlayerView = binding.playerView;
        // Runs after playerView is taken from the binding, since setSubtitleView styles that
        // view's subtitle view.
        setSubtitleView();


        mSimpleExoPlayerView.setShutterBackgroundColor(Color.TRANSPARENT);

        if (isLive) {
            text_view_exo_player_live.setVisibility(View.VISIBLE);
            exo_duration.setVisibility(View.GONE);
            exo_live.setVisibility(View.VISIBLE);
        } else {
            text_view_exo_player_live.setVisibility(View.GONE);
            exo_duration.setVisibility(View.VISIBLE);
            exo_live.setVisibility(View.GONE);
        }
    }
    public PopupWindow popupWindow;
    private View popupView;
    public ImageView popup_image;
    public TextView popup_text;
    public SharedPreferences sharedPreferences;
    private TextView exo_duration;
    private TextView exo_live;
    /**
     * Wires the touches and clicks of the player screen. The gesture detector and the touch
     * listener share GESTURE_FLAG, firstScroll, mBrightness and the one-element Time array: the
     * first scroll picks the gesture, later scroll events update the pending value shown in the
     * popup, and lifting the finger applies a pending seek and hides the popup.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    private void initAction() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() { // Record the player's size once laid out
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, so the gesture zones follow size changes such as a
                // rotation.
                playerWidth = view.getWidth();
                playerHeight = view.getHeight();
            }
        });


        // The volume gestures read and write STREAM_MUSIC only.
        audiomanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Maximum system volume
         maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Current system volume
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A one-element array lets the anonymous listeners change the pending seek target, since
        // captured locals must be effectively final. It is set on the first scroll of a seek,
        // moved in steps of 2500 and applied on ACTION_UP.
        long[] Time = new long[]{0};
        final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                firstScroll = true;
                mBrightness = -1f; // each brightness gesture starts from the window's current level
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Zones compare the raw screen x against the view width: the right two fifths skip
                // forward 10 000, the left two fifths skip back 10 000, and the middle fifth does
                // nothing. With width 1000, x 700 skips forward and x 500 is ignored.
                if (event.getRawX() > playerWidth * 3.0 / 5) {// Double tap on the right side
                    mCustomPlayerViewModel.mExoPlayer.seekTo(((mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() + 10000) > mCustomPlayerViewModel.mExoPlayer.getDuration()) ?
                            mCustomPlayerViewModel.mExoPlayer.getDuration() : (mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() + 10000));
                } else if (event.getRawX() < playerWidth * 2.0 / 5) {// Double tap on the left side
                    mCustomPlayerViewModel.mExoPlayer.seekTo((mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() < 10000) ?
                            0 : (mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() - 10000));
                }
                return super.onDoubleTap(event);
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Zones and the brightness start point come from where the finger went down (e1),
                // not from where it is now.
                float mOldX = e1.getX(), mOldY = e1.getY();
                // Current raw y, compared with the down y to derive the brightness change.
                int y_processing = (int) e2.getRawY();

                if (firstScroll) {
                    // The popup is shown before the kind is known; a vertical scroll that starts
                    // in the middle fifth sets no kind and only shows the popup.
                    popupWindow.showAtLocation(mSimpleExoPlayerView, Gravity.CENTER, 0, 0);
                    // Only the first scroll event fixes the direction, and a tie between the
                    // distances counts as horizontal.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {// Horizontal scroll seeks
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;// The seek itself is applied when the finger is lifted
                        // The pending target starts from the current playing position.
                        Time[0] = mCustomPlayerViewModel.mExoPlayer.getCurrentPosition();
                    } else {
                        if (mOldX > playerWidth * 3.0 / 5) {// Right side changes the volume
                            GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                        } else if (mOldX < playerWidth * 2.0 / 5) {// Left side changes the brightness
                            GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                        }
                    }
                    firstScroll = false; // Decide the gesture only once per scroll
                }
                if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {


                    // During a seek only mostly horizontal events move the target. distanceX is
                    // the previous x minus the current x, and each event moves the target by at
                    // most one step of 2500 once it passes 5 dp.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        if (distanceX >= DensityUtils.dpToPx(getContext(),STEP_PROGRESS)) {// Finger moved left: rewind
                            // The rewind step depends on the pending target Time[0]. When it is 2500 or
                            // less, the target snaps to 0.
                            if (Time[0] > 2500) {
                                // Example: a target of 7000 becomes 4500, and the next step from
                                // 4500 gives 2000.
                                Time[0] = Time[0] - 2500;
                                popup_image.setImageResource(R.drawable.angles_left);
                            }else{
                                Time[0] = 0;
                            }

                        }else if (distanceX <= -DensityUtils.dpToPx(getContext(),STEP_PROGRESS)) {// Finger moved right: fast forward
                            // Forward steps stop once the pending target is within 16 000 of the duration.
                            if (Time[0] <
                                    (mCustomPlayerViewModel.mExoPlayer.getDuration() - 1000 * 16)) {

                                popup_image.setImageResource(R.drawable.angles_right);
                                // With duration 100 000 the limit is 84 000: a target of 83 000
                                // steps to 85 500, after which no further forward steps happen.
                                Time[0] = Time[0] + 2500;
                            }
                        }
                        // The popup shows the pending target, not the playing position, until the
                        // finger lifts.
                        popup_text.setText(MsToTime(Time[0]));
                    }
                } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                    // Re-read on every event so that changes made with the hardware keys during
                    // the gesture are kept.
                    currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    // distanceY is the previous y minus the current y, so a positive value means
                    // the finger moved up and raises the volume by one step; each event changes it
                    // by at most one step.
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (distanceY >= DensityUtils.dpToPx(getContext(),STEP_VOLUME)) {
                            if (currentVolume < maxVolume) {
                                currentVolume += 1;
                                popup_image.setImageResource(R.drawable.volume_high);
                            }
                        } else if (distanceY <= -DensityUtils.dpToPx(getContext(),STEP_VOLUME)) {
                            if (currentVolume > 0) {
                                currentVolume -= 1;
                                popup_image.setImageResource(R.drawable.volume_low);
                                if (currentVolume == 0) {
                                    popup_image.setImageResource(R.drawable.volume_xmark);
                                }
                            }
                        }
                        // Integer percent of the stream maximum: with a maximum of 15 and volume 7
                        // the popup shows 46%.
                        int percentage = (currentVolume * 100) / maxVolume;
                        popup_text.setText(percentage + "%");
                        // Flags of 0 set the volume without showing the system volume panel or
                        // playing a sound.
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    }

                } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
                    popup_image.setImageResource(R.drawable.brightness);
                    // Get the current brightness
                    if (mBrightness < 0) {
                        mBrightness = getActivity().getWindow().getAttributes().screenBrightness;
                        if (mBrightness <= 0.00f) {// No brightness override set yet: start from half
                            mBrightness = 0.50f;
                        }
                        if (mBrightness < 0.01f) {
                            mBrightness = 0.01f;
                        }
                    }
                    WindowManager.LayoutParams lpa = getActivity().getWindow().getAttributes();
                    // Brightness moves relative to where the finger went down: the fraction of the
                    // player height travelled upward is added to the start level. With start 0.5,
                    // height 1000, down y 600 and current raw y 400, it becomes 0.7, shown as 70%.
                    lpa.screenBrightness = mBrightness + (mOldY - y_processing) / playerHeight;
                    // Clamped to the range 0.01 to 1.0, so the window never reaches a brightness
                    // of 0.
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    // Setting the window attributes changes this window's brightness only, not the
                    // system brightness setting.
                    getActivity().getWindow().setAttributes(lpa);

                    int brPoint = (int) (lpa.screenBrightness * 100);
                    popup_text.setText(brPoint + "%");
                }

                return false;
            }


        });
        // Every touch on the player passes through this listener before the gesture detector, so
        // ACTION_UP is seen here even though the detector's listener has no callback for it.
        mSimpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finger lifted: apply a pending seek and hide the popup
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                        // Applies the target built by the scroll events; a seek gesture without
                        // any qualifying step seeks back to the position it started from.
                        mCustomPlayerViewModel.mExoPlayer.seekTo(Time[0]);
                    }
                    GESTURE_FLAG = 0;// Reset the gesture
                    popupWindow.dismiss();
                }

                return gesture.onTouchEvent(event);
            }
        });

        // Pauses playback, then sends VideoUrl to a single package with a video MIME type and the
        // view model's title as the "title" extra, started for a result with request code 42.
        vlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomPlayerViewModel.mExoPlayer.setPlayWhenReady(false);

                Uri videoUri = Uri.parse(VideoUrl);

                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                vlcIntent.setPackage("org.videolan.vlc");

                // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
                // setting them.
                vlcIntent.setDataAndTypeAndNormalize(videoUri, "video/*");
                vlcIntent.putExtra("title", mCustomPlayerViewModel.getVideoTitle());
               startActivityForResult(vlcIntent, 42);

            }
        });
        // Pauses playback, then opens VideoUrl in an explicit activity of one package, so no app
        // chooser is shown.
        mx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomPlayerViewModel.mExoPlayer.setPlayWhenReady(false);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
                intent.setData(Uri.parse(VideoUrl));
                startActivity(intent);



            }
        });

        // Pauses playback, then hands VideoUrl to a download app. The first package variant is
        // used when installed, the second otherwise; if neither is installed the click only
        // pauses. The list-add extra carries the URL, the list-path extra a folder named by
        // download_directory under external storage.
        adm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomPlayerViewModel.mExoPlayer.setPlayWhenReady(false);
                if (AppUtils.isAppInstalled("com.dv.adm.pay", getActivity().getPackageManager())) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.dv.adm.pay", "com.dv.adm.pay.AEditor");
                    intent.putExtra(Intent.EXTRA_TEXT,  "htt_p://example.com/path/name.ext");


                    intent.putExtra("com.dv.get.ACTION_LIST_ADD", VideoUrl);

                    intent.putExtra("com.dv.get.ACTION_LIST_PATH", Environment.getExternalStorageDirectory()+"/"+
                            getResources().getString(R.string.download_directory));


                    startActivity(intent);
                }
                else if (AppUtils.isAppInstalled("com.dv.adm", getActivity().getPackageManager())) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.dv.adm", "com.dv.adm.AEditor");
                    intent.putExtra(Intent.EXTRA_TEXT,  "htt_p://example.com/path/name.ext");


                    intent.putExtra("com.dv.get.ACTION_LIST_ADD", VideoUrl);

                    intent.putExtra("com.dv.get.ACTION_LIST_PATH", Environment.getExternalStorageDirectory()+"/"+
                            getResources().getString(R.string.download_directory));


                    startActivity(intent);
                }


            }
        });

        // Finishing the activity runs onPause, which saves the position unless history was turned
        // off.
        image_view_exo_player_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                getActivity().finish();


            }

        });

        // Position + 10000, capped at the duration. With 95 000 of 100 000, the result is 100 000.
        image_view_exo_player_forward_10.setOnClickListener(view -> mCustomPlayerViewModel.mExoPlayer.seekTo(((mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() + 10000) > mCustomPlayerViewModel.mExoPlayer.getDuration()) ?
                mCustomPlayerViewModel.mExoPlayer.getDuration() : (mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() + 10000)
        ));


        // Floors at 0: position 4000 gives 0 and 25 000 gives 15 000.
        image_view_exo_player_replay_10.setOnClickListener(view -> mCustomPlayerViewModel.mExoPlayer.seekTo((mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() < 10000) ?
                0 : (mCustomPlayerViewModel.mExoPlayer.getCurrentPosition() - 10000)
        ));


        // Each press requests the orientation opposite to the last request; isLandscape is not
        // read from the actual screen.
        image_view_exo_player_rotation.setOnClickListener(view -> {
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandscape = false;
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLandscape = true;
            }
        });


        // Reads the stored size, writes the default 13 when none is stored (a stored 0 counts as
        // none), adds one and stores the result. The size is in points, converted to pixels with
        // the screen's xdpi: 14 pt at xdpi 320 gives about 62 px. No upper bound is applied.
        addfont.setOnClickListener(view -> {

            int val;
            if (pref.getInt("subtitle_text_size") != 0) {
                val = pref.getInt("subtitle_text_size");
            }else{
                val=13;
                pref.putInt("subtitle_text_size",val);
            }
            val++;


            pref.putInt("subtitle_text_size", val);
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, val, getContext().getResources().getDisplayMetrics());
            mSimpleExoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        });

        // Works like addfont but one size smaller, with a floor of 8: a stored 8 stays 8, and with
        // nothing stored the first press gives 12.
        minusfont.setOnClickListener(view -> {
            int val;
            if (pref.getInt("subtitle_text_size") != 0) {
                val = pref.getInt("subtitle_text_size");
            }else{
                val=13;
                pref.putInt("subtitle_text_size",val);
            }

            val--;

            if (val < 8) {
                val = 8;
            }
            pref.putInt("subtitle_text_size", val);
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, val, getContext().getResources().getDisplayMetrics());
            mSimpleExoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        });
    }

    /**
     * Queues five hints in order: a point in the right half, a point low in the middle, a point in
     * the left half, then the two subtitle size buttons. When run, each one skips to the next if
     * its flag is set; otherwise it shows a tap target whose dismissal saves the flag and runs
     * ShowHint, so the chain advances only on dismissal.
     */
    private void initHints() {

        // Target positions are taken from the full display size, not from the player's size.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Hints.add(new HolderCallback<String>() {
            @Override
            public void accept(String userParam) {
                if (hint_vol) {
                    ShowHint();
                    return;
                }

                // The target centre is three quarters across and half way down, inside the
                // right-side volume zone; with integer division, width 1920 gives x 1440.
                TapTargetView.showFor(getActivity(),
                        UiHelper.styleTapTarget(TapTarget.forBounds(
                                new Rect(width / 2 / 2 * 3 - 20, height / 2 - 20, width / 2 / 2 * 3 + 20, height / 2 + 20),
                                "تغییر حجم صدا",
                                "با لمس و کشیدن انگشت خود در سمت راست صفحه به سمت بالا و پایین می توانید حجم صدای پخش را افزایش یا کاهش دهید."
                        ).icon(getResources().getDrawable(R.drawable.swipe_updown)).targetRadius(10)),
                        new TapTargetView.Listener() {
                            // Tapping outside the target dismisses it, which goes through
                            // onTargetDismissed like any other dismissal.
                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                super.onOuterCircleClick(view);
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                // Persisting the flag keeps this hint from showing again in later
                                // sessions, since onCreateView reads it back.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("hint_vol", true);
                                editor.apply();

                                hint_vol = true;

                                ShowHint();
                            }
                        });
            }
        });



        Hints.add(new HolderCallback<String>() {
            @Override
            public void accept(String userParam) {
                if (hint_seek) {
                    ShowHint();
                    return;
                }

                TapTargetView.showFor(getActivity(),
                        UiHelper.styleTapTarget(TapTarget.forBounds(
                                new Rect(width / 2 - 10, height / 2 / 2 * 3 - 10, width / 2 + 10, height / 2 / 2 * 3 + 10),
                                "هدایت زمان پخش",
                                "با لمس و کشیدن انگشت خود به سمت راست و چپ می توانید زمان محتوای در حال پخش را به جلو و یا عقب هدایت کنید."
                        ).icon(getResources().getDrawable(R.drawable.swipe_leftright)).targetRadius(10)),
                        new TapTargetView.Listener() {
                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                super.onOuterCircleClick(view);
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);

                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putBoolean("hint_seek", true);
                                editor1.apply();

                                hint_seek= true;
                                ShowHint();

                            }
                        });


            }
        });
        Hints.add(new HolderCallback<String>() {
            @Override
            public void accept(String userParam) {
                if (hint_bright) {
                    ShowHint();
                    return;
                }

                TapTargetView.showFor(getActivity(),
                        UiHelper.styleTapTarget(TapTarget.forBounds(
                                new Rect( width / 2 / 2 - 10, height / 2 - 10, width / 2 / 2 + 10, height / 2 + 10),
                                "میزان روشنایی",
                                "با لمس و کشیدن انگشت خود در سمت چپ صفحه به سمت بالا و پایین می توانید میزان روشنایی صفحه پخش را افزایش یا کاهش دهید."
                        ).icon(getResources().getDrawable(R.drawable.swipe_updown)).targetRadius(10)),
                        new TapTargetView.Listener() {
                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                super.onOuterCircleClick(view);
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);

                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putBoolean("hint_bright", true);
                                editor1.apply();
                                hint_bright= true;
                                ShowHint();
                            }
                        });
            }
        });


        Hints.add(new HolderCallback<String>() {
            @Override
            public void accept(String userParam) {
                if (hint_minusfont) {
                    ShowHint();
                    return;
                }
                // Anchored to the minusfont button itself instead of a screen point.
                TapTargetView.showFor(getActivity(),
                        UiHelper.styleTapTarget(TapTarget.forView(
                                minusfont,
                                "سایز متن",
                                "کوچک کردن سایز زیر نویس"
                        )),
                        new TapTargetView.Listener() {
                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                super.onOuterCircleClick(view);
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putBoolean("hint_minusfont", true);
                                editor1.apply();
                                hint_minusfont= true;
                                ShowHint();
                            }
                        });
            }
        });

        Hints.add(new HolderCallback<String>() {
            @Override
            public void accept(String userParam) {
                if (hint_addfont) {
                    ShowHint();
                    return;
                }
                TapTargetView.showFor(getActivity(),
                        UiHelper.styleTapTarget(TapTarget.forView(
                                addfont,
                                "سایز متن",
                                "بزرگ کردن سایز زیر نویس"
                        )),
                        new TapTargetView.Listener() {
                            @Override
                            public void onOuterCircleClick(TapTargetView view) {
                                super.onOuterCircleClick(view);
                                view.dismiss(true);
                            }

                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putBoolean("hint_addfont", true);
                                editor1.apply();
                                hint_addfont= true;
                                ShowHint();
                            }
                        });
            }
        });

    }

    /**
     * Returns when videoKind is null; otherwise it ends with the loading text and the language
     * list hidden.
     */
    private void loadSubtitlesx() {

        if (videoKind == null) {
            return;
        }
        text_view_exo_player_loading_subtitles.setVisibility(View.VISIBLE);

        text_view_exo_player_loading_subtitles.setVisibility(View.GONE);
        recycler_view_comment_dialog_languages.setVisibility(View.GONE);

    }

    /**
     * Requests the subtitle list for the static subtitle value, unless dub is true. A non-empty
     * answer shows the external subtitle badge with the count, replaces subtitles and prepares the
     * player again with that list at the current position. An unsuccessful or empty answer, or a
     * network failure, changes nothing.
     */
    private void loadSubtitles() {

        if (dub) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // enqueue runs the request on Retrofit's own threads and returns at once.
                ApiClient.getClient().create(ApiService.class).getSubtitles(subtitle).enqueue(new Callback<List<SubtitleFile>>() {
                    @Override
                    public void onResponse(Call<List<SubtitleFile>> call, Response<List<SubtitleFile>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().size() > 0) {
                                external_subtitle.setVisibility(View.VISIBLE);
                                external_subtitle_text.setText(String.valueOf(response.body().size()));
                                subtitles = (ArrayList<SubtitleFile>) response.body();
                                // Passing the current position lets the prepared player continue
                                // from where playback was.
                                mCustomPlayerViewModel.preparePlayer(response.body(), mCustomPlayerViewModel.mExoPlayer.getCurrentPosition());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SubtitleFile>> call, Throwable t) {

                    }
                });
            }
        }).start();


        external_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void getCurrentSubtitle() {
    }

    private void SelectCurrentSubtitle() {
    }


    /**
     * Builds the fragment with its arguments bundle, which the view model reads in
     * onActivityCreated. It also writes the static dub, subtitle, videoId, videoKind and VideoUrl,
     * so a later call changes them for any instance still alive. id, local, isLive and dub are
     * unboxed here and must not be null.
     */
    public static CustomPlayerFragment newInstance(String videoUrl, String videoUrlx, Boolean local, Boolean isLive, String videoType, String videoTitle,
                                                   String subtitle, String videoImage, Long id, String videoKind, Boolean dub) {
        CustomPlayerFragment fragment = new CustomPlayerFragment();
        Bundle args = new Bundle();
        args.putString("videoUrl", videoUrl);
        args.putString("videoUrlx", videoUrlx);
        args.putBoolean("local", local);
        args.putString("videoType", videoType);
        args.putString("videoTitle", videoTitle);
        // The subtitle is stored under the "videoSubTile" key, so readers of the bundle have to
        // use that exact spelling.
        args.putString("videoSubTile", subtitle);
        args.putString("videoImage", videoImage);
        args.putBoolean("isLive", isLive);
        args.putString("videoKind", videoKind);
        args.putBoolean("dub", dub);

        CustomPlayerFragment.dub = dub;
        CustomPlayerFragment.subtitle = subtitle;

        videoId = id.longValue();

        CustomPlayerFragment.videoKind = videoKind;
        VideoUrl=videoUrl;
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Runs after onCreateView, so the view model and player view already exist; the view model is
     * started with the player view and the arguments bundle, then the subtitle request begins.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCustomPlayerViewModel.onStart(mSimpleExoPlayerView, getPlayerArguments());
        loadSubtitles();

    }

    /**
     * Delivered by EventBus while the fragment is registered between onStart and onStop; turns the
     * on-screen controller back on when a cast session ends.
     */
    @Subscribe
    public void onCastSessionEndedEvent(CastSessionEndedEvent event) {
        SimpleExoPlayer mediaPlayer = mCustomPlayerViewModel.getExoPlayer();
        PlayerView videoView = mCustomPlayerViewModel.getSimpleExoPlayerView();
        if (mediaPlayer != null) {
            // Reads the duration; playback goes on in the local player
            mediaPlayer.getDuration();
        }

        if (videoView != null) {
            if (!videoView.getUseController()) {
                videoView.setUseController(true);
            }
        }
    }

    /**
     * Hands the local position to the view model's loadMedia, narrowed to int; a position of 0
     * loads nothing.
     */
    @Subscribe
    public void onCastSessionStartedEvent(CastSessionStartedEvent event) {
        SimpleExoPlayer mCurrentPlayer = mCustomPlayerViewModel.getExoPlayer();
        if (mCurrentPlayer != null) {
            long position = mCurrentPlayer.getCurrentPosition();
            if (position > 0 ) {
                mCustomPlayerViewModel.loadMedia(((int) position), true);
            }
        }
    }

    /**
     * Order matters: pref and the hint flags are read before initView and initHints use them, the
     * popup exists before initAction's gestures can show it, and initHints fills the queue before
     * CheckResume may start it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPlayerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false);
        this.view = binding.getRoot();
        this.pref=new AdminConfig(getActivity());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        hint_addfont = sharedPreferences.getBoolean("hint_addfont", false);
        hint_minusfont = sharedPreferences.getBoolean("hint_minusfont", false);
        hint_sound_selector = sharedPreferences.getBoolean("hint_sound_selector", false);
        hint_external_subtitle = sharedPreferences.getBoolean("hint_external_subtitle", false);
        hint_vol = sharedPreferences.getBoolean("hint_vol", false);
        hint_seek = sharedPreferences.getBoolean("hint_seek", false);
        hint_bright = sharedPreferences.getBoolean("hint_bright", false);
        selectedLanguage = pref.getInt("subtitle_default_language");

         // Created not focusable, so the popup does not take input from the player while a gesture
         // runs.
         popupView = inflater.inflate(R.layout.overlay_test, null);
         popup_text=popupView.findViewById(R.id.popup_text);
         popup_image=popupView.findViewById(R.id.popup_image);
         popupWindow = new PopupWindow(
                 popupView,
                 ViewGroup.LayoutParams.WRAP_CONTENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT,
                 false
         );
        initView(binding);
        initAction();
        initHints();
        CheckResume();


        return view;
    }

    /**
     * Releases the player attached to the player view and then detaches it, so the view keeps no
     * reference; a player has to be set on the view by then.
     */
    @Override
    public void onDestroy() {

        mSimpleExoPlayerView.getPlayer().release();
        mSimpleExoPlayerView.setPlayer(null);
        super.onDestroy();
        // Only a request for collection; the runtime is free to ignore it.
        Runtime.getRuntime().gc();

    }

    /**
     * Saves the position before pausing: an existing entry for videoId is replaced, otherwise one
     * is appended, and the whole list is put back under "f__pos". With id 0 or history turned off
     * nothing is saved.
     */
    @Override
    public void onPause() {

        // Read before the view model pauses, so the saved value is the position at the moment of
        // leaving.
        long cur = mCustomPlayerViewModel.mExoPlayer.getCurrentPosition();

        if (videoId != 0&& EnableHistory) {
            List<PlaybackPosition> Positions = (List<PlaybackPosition>) LocalCache.get("f__pos");

            if (Positions == null) {
                Positions = new ArrayList<PlaybackPosition>();
            }

            boolean found = false;
            for (int i = 0; i < Positions.size(); i++) {
                if (Positions.get(i).getVideoId().equals(videoId)) {
                    Positions.set(i, new PlaybackPosition(videoId, cur));
                    found = true;
                    break;
                }
            }
            if (!found) {
                Positions.add(new PlaybackPosition(videoId, cur));
            }


            // The put is needed even after an in-place replace, since the list may have been
            // created just above.
            LocalCache.put("f__pos", Positions);
        }


        super.onPause();
        mCustomPlayerViewModel.pause();
    }

    @Override
    public void onResume() {

        // play runs on every resume, including the first one after the resume dialog was shown
        // from onCreateView.
        super.onResume();
        mCustomPlayerViewModel.play();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard keeps a repeated onStart from registering twice. onStop undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    public void setFull() {
        mCustomPlayerViewModel.setMediaFull();
    }

    public void setNormal() {
        mCustomPlayerViewModel.setMediaNormal();
    }

    /**
     * Builds the subtitle style from AdminConfig, where a stored 0 means unset: white text, a
     * background of 0x50000000 (black at alpha 0x50 out of 0xFF) and 13 pt are the defaults, and
     * the default size is also stored. Embedded styles from the subtitle file apply but embedded
     * font sizes do not, so the fixed size set here wins.
     */
    public void setSubtitleView() {
        int defFG = Color.parseColor("#ffffff");
        int defBG = Color.parseColor("#000000");
        int textColor = pref.getInt("subtitle_text_color") != 0 ? pref.getInt("subtitle_text_color") : defFG;
        int backgroundColor = pref.getInt("subtitle_background_color") != 0 ? pref.getInt("subtitle_background_color") : 0x50000000;
        int val;
        if (pref.getInt("subtitle_text_size") != 0) {
            val = pref.getInt("subtitle_text_size");
        }else{
            val=13;
            pref.putInt("subtitle_text_size",val);
        }

        // The typeface is loaded from the app's assets on every call.
        Typeface iranSansTypeface = Typeface.createFromAsset(this.getActivity().getApplicationContext().getAssets(), "fonts/iran_sans_5_5.ttf");
        mSimpleExoPlayerView.getSubtitleView().setApplyEmbeddedStyles(true);
        mSimpleExoPlayerView.getSubtitleView().setApplyEmbeddedFontSizes(false);
        // The window colour is transparent, and the edge is a black outline drawn around the text.
        mSimpleExoPlayerView.getSubtitleView().setStyle(new CaptionStyleCompat(textColor, Color.TRANSPARENT, backgroundColor, CaptionStyleCompat.EDGE_TYPE_OUTLINE, defBG, iranSansTypeface));

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, val, getContext().getResources().getDisplayMetrics());
        mSimpleExoPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * Lists languages with the selected one highlighted. Tapping a row makes it the only selected
     * language, copies its subtitles into the shared subtitles list shown by SubtitleAdapter and
     * records its id in selectedLanguage; subtitleAdapter must exist by then.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {


        @Override
        public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_language, parent, false);


            return new LanguageHolder(itemView);


        }

        @Override
        public void onBindViewHolder(final LanguageHolder holder, final int position) {
            holder.text_view_item_language.setText(languages.get(position).getLanguage());
            ImageLoader.with(getActivity()).load(languages.get(position).getImage()).into(holder.image_view_item_language);
            // A null selected flag is written back as false, so the unboxing on the next line and
            // later reads succeed.
            if (languages.get(position).getSelected() == null) {
                languages.get(position).setSelected(false);
            }
            if (languages.get(position).getSelected()) {
                holder.linear_layout_item_language.setBackgroundColor(Color.parseColor("#101e33"));
                holder.relative_layout_item_language_indector.setVisibility(View.VISIBLE);
            } else {
                holder.linear_layout_item_language.setBackgroundColor(Color.parseColor("#081528"));
                holder.relative_layout_item_language_indector.setVisibility(View.GONE);
            }

            holder.linear_layout_item_language.setOnClickListener(view -> {

                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).setSelected(false);
                }
                languages.get(position).setSelected(true);
                // Redraws every row, since the previous selection may be anywhere in the list.
                notifyDataSetChanged();

                // Cleared and refilled in place, so SubtitleAdapter keeps reading the same list
                // object.
                subtitles.clear();
                for (int j = 0; j < languages.get(position).getSubtitles().size(); j++) {
                    subtitles.add(languages.get(position).getSubtitles().get(j));
                }

                selectedLanguage = languages.get(position).getId();
                subtitleAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        public class LanguageHolder extends RecyclerView.ViewHolder {
            private final TextView text_view_item_language;
            private final ImageView image_view_item_language;
            private final LinearLayout linear_layout_item_language;
            private final RelativeLayout relative_layout_item_language_indector;

            public LanguageHolder(View itemView) {
                super(itemView);
                text_view_item_language = (TextView) itemView.findViewById(R.id.text_view_item_language);
                image_view_item_language = (ImageView) itemView.findViewById(R.id.image_view_item_language);
                linear_layout_item_language = (LinearLayout) itemView.findViewById(R.id.linear_layout_item_language);
                relative_layout_item_language_indector = (RelativeLayout) itemView.findViewById(R.id.relative_layout_item_language_indector);
            }


        }
    }

    /**
     * Lists the entries of subtitles by title; that list is shared with loadSubtitles, which
     * replaces it, and with LanguageAdapter, which refills it.
     */
    public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleHolder> {


        @Override
        public SubtitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_subtitles, parent, false);


            return new SubtitleAdapter.SubtitleHolder(itemView);


        }


        @Override
        public void onBindViewHolder(final SubtitleHolder holder, final int position) {
            holder.item_text.setText(subtitles.get(position).getTitle());
            holder.item_link.setOnClickListener(view -> {

                for (int i = 0; i < mCustomPlayerViewModel.mExoPlayer.getCurrentTrackGroups().length; i++) {
                    String type= mCustomPlayerViewModel.mExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
                    type=mCustomPlayerViewModel.mExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).language;

                    type=mCustomPlayerViewModel.mExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).id;
                }

                mCustomPlayerViewModel.trackSelector.buildUponParameters().setPreferredTextRoleFlags(position);

            });
        }

        @Override
        public int getItemCount() {
            return subtitles.size();
        }

        public class SubtitleHolder extends RecyclerView.ViewHolder {
            private final TextView item_text;
            private final RelativeLayout item_link;
            public SubtitleHolder(View itemView) {
                super(itemView);
                item_text = (TextView) itemView.findViewById(R.id.item_text);
                item_link = (RelativeLayout) itemView.findViewById(R.id.item_link);
            }
        }

    }

    /**
     * Formats milliseconds as hh:mm:ss: 3 725 000 gives 01:02:05. Hours wrap at 24, so 90 000 000
     * gives 01:00:00, and the millisecond part does not appear in the result.
     */
    public static String MsToTime(long ms){
        long s = ms % 1000;
        long sec = ms/1000%60;
        long min = ms/1000/60%60;
        long h = ms/1000/60/60%24;

        return String.format("%02d:%02d:%02d", h,min,sec);
    }
    /**
     * Converts a value in the given unit to pixels with the display metrics, as
     * TypedValue.applyDimension does; points and millimetres use xdpi, so 72 pt is one inch. Any
     * other unit gives 0.
     */
    public static float applyDimension(int unit, float value,DisplayMetrics dm) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * dm.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * dm.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * dm.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * dm.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * dm.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }
    /**
     * Runs the head of the queue and removes it. Each hint's dismiss listener calls ShowHint
     * again, so the next hint appears only after the current one is dismissed. An empty queue, or a
     * fragment no longer added (its activity destroyed while a hint showed), does nothing.
     */
    public void ShowHint() {
        if (!isAdded()) return;
        if(Hints.size()>0)
        Hints.remove(0).accept(null);

    }

}
