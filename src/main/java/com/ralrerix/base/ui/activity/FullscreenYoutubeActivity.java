/*
 * Plays one YouTube video whose code arrives in the "videoCode" intent extra, and finishes at once
 * when that extra has no value. Once the player view is initialized, the success callback applies
 * fullscreen flags, registers this activity for fullscreen events, which it ignores, and cues the
 * video.
 */
package com.ralrerix.base.ui.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralrerix.R;

import app.util.AppUtils;

public final class FullscreenYoutubeActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {
    private String videoCode;
    private YouTubePlayerView playerView;

    @Override
    public void onFullscreen(boolean isFullscreen) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setFullscreenControlFlags(8);

        // Listen for fullscreen events
        player.setOnFullscreenListener(this);
        // A restored player keeps its own video state, so the video is cued only on a fresh start.
        // Cueing loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_full_screen);

        videoCode = getIntent().getStringExtra("videoCode");

        if (!AppUtils.hasValue(videoCode)) {
            finish();
            return;
        }

        playerView = findViewById(R.id.player);
        playerView.initialize(videoCode, this);
    }
}
