/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (no registry serves the API).
 * Initialising always succeeds; the player cannot stream here, so the view shows the cued video's
 * id on a dark panel instead of the video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String videoId = "";
    private int fullscreenFlags;
    private YouTubePlayer.OnFullscreenListener fullscreenListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("\u25B6 " + videoId, getWidth() / 2f, getHeight() / 2f, text);
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenFlags = flags;
        }

        @Override
        public void cueVideo(String id) {
            videoId = id == null ? "" : id;
            invalidate();
        }
    }
}
