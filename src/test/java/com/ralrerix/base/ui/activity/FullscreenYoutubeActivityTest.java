/*
 * Launches FullscreenYoutubeActivity with no extras and expects it to finish at once, as there is
 * no video code to play.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;

public class FullscreenYoutubeActivityTest extends BackendTest {

    @Test
    public void withoutAVideoCodeThePlayerCloses() throws Exception {
        assertTrue(AppHost.launch(new Intent(AppHost.app(), FullscreenYoutubeActivity.class)).isFinishing());
    }
}
