/* Stand-in for the YouTube Android Player API (no registry serves it): the base of screens that hold a YouTubePlayerView. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
