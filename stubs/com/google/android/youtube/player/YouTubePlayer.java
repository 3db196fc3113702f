/* Stand-in for the YouTube Android Player API's YouTubePlayer and its listeners. */
package com.google.android.youtube.player;

/**
 * The real interface also has play, pause, loadVideo and more.
 */
public interface YouTubePlayer {
    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreenControlFlags(int flags);

    void cueVideo(String videoId);

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
