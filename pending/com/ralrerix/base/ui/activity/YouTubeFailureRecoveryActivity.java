package com.ralrerix.base.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.ralrerix.R;

import g6.b_2;

/**
 * Base for YouTube player screens. The callback shows either a dialog that error returns, or a
 * toast with the error formatted into error_player.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements com.google.android.youtube.player.a_2.b_2 {
    @Override
    public void a(com.google.android.youtube.player.a_2.c_2 provider, b_2 error) {
        if (error.c()) {
            error.a(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), new Object[]{error}), 1).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
