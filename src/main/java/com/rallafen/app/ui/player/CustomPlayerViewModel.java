/*
 * Keeps the player state for the player screen. onStart must run first: it reads the fragment's
 * arguments, builds the track selector and ExoPlayer, attaches the player to the view and prepares
 * the video without subtitles. preparePlayer can later be called again with subtitle files to
 * rebuild the media item at a chosen position. The playback methods only toggle playWhenReady or
 * seek on that same player.
 */
package com.rallafen.app.ui.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.rallafen.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.SubtitleFile;

/**
 * The player screen's model (data-binding variable viewModel of fragment_player): builds the
 * ExoPlayer and prepares the video of the fragment's arguments, a local file or a stream, with
 * its external subtitle files.
 */
public class CustomPlayerViewModel {
    /**
     * Null until onStart, so every playback method requires onStart to have run first.
     */
    public SimpleExoPlayer mExoPlayer;
    public DefaultTrackSelector trackSelector;
    private final Activity activity;
    private PlayerView simpleExoPlayerView;
    private RelativeLayout payerPausePlay;
    private String videoUrl;
    private String videoTitle;
    private boolean local;

    public CustomPlayerViewModel(Activity activity) {
        this.activity = activity;
    }

    /** The play/pause button is hidden while the player buffers. */
    public void setPayerPausePlay(RelativeLayout payerPausePlay) {
        this.payerPausePlay = payerPausePlay;
    }

    public void onStart(PlayerView playerView, Bundle args) {
        simpleExoPlayerView = playerView;
        // The argument keys are videoUrl, videoTitle and local; preparePlayer later reads these
        // values back.
        videoUrl = args.getString("videoUrl");
        videoTitle = args.getString("videoTitle");
        local = args.getBoolean("local");
        ((TextView) playerView.findViewById(R.id.text_view_exo_player_title)).setText(videoTitle);

        // The selector is kept in a field and handed to the builder, so the same object controls
        // the player's track choice.
        trackSelector = new DefaultTrackSelector(activity);
        mExoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        mExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only the buffering state hides the button; idle, ready and ended all show it.
                payerPausePlay.setVisibility(state == Player.STATE_BUFFERING ? View.INVISIBLE : View.VISIBLE);
            }
        });
        playerView.setPlayer(mExoPlayer);
        // The first preparation has no subtitles and starts at position 0.
        preparePlayer(new ArrayList<>(), 0);
    }

    /** Prepares the video from positionMs on, with the subtitle files as side-loaded text tracks. */
    public void preparePlayer(List<SubtitleFile> subtitles, long positionMs) {
        List<MediaItem.SubtitleConfiguration> tracks = new ArrayList<>();
        for (SubtitleFile file : subtitles) {
            // The MIME type comes from the file's type: "VTT" gives WebVTT, while "srt" or a null
            // type gives SubRip.
            tracks.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(file.getUrl()))
                    .setMimeType("vtt".equalsIgnoreCase(file.getType()) ? MimeTypes.TEXT_VTT : MimeTypes.APPLICATION_SUBRIP)
                    .setLanguage(file.getLanguage())
                    .setLabel(file.getTitle())
                    .build());
        }
        // A local video is a filesystem path and needs a file Uri; a stream is parsed as a URL.
        Uri uri = local ? Uri.fromFile(new File(videoUrl)) : Uri.parse(videoUrl);
        mExoPlayer.setMediaItem(new MediaItem.Builder().setUri(uri).setSubtitleConfigurations(tracks).build(), positionMs);
        mExoPlayer.prepare();
    }

    /**
     * Seeks first and then sets playWhenReady, so with autoPlay false the player waits paused at
     * the new position.
     */
    public void loadMedia(int positionMs, boolean autoPlay) {
        mExoPlayer.seekTo(positionMs);
        mExoPlayer.setPlayWhenReady(autoPlay);
    }

    /**
     * play and pause only change playWhenReady; the player stays prepared and keeps its position.
     */
    public void play() {
        mExoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    /**
     * FILL stretches the video over the whole view, ignoring its aspect ratio, while FIT below
     * keeps the ratio and may leave bars.
     */
    public void setMediaFull() {
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public void setMediaNormal() {
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    public PlayerView getSimpleExoPlayerView() {
        return simpleExoPlayerView;
    }
}
