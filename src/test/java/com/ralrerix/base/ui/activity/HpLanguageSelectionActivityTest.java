/*
 * Opens the language popup, waits for its three language rows, taps the third and checks that the
 * app language becomes "bn" and that the popup finishes.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import app.prefs.PreferenceManager2;
import app.util.LanguageHelper;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class HpLanguageSelectionActivityTest extends BackendTest {

    @Test
    public void theFirstRunPopupAppliesTheTappedLanguage() throws Exception {
        Activity popup = AppHost.launch(new Intent(AppHost.app(), HpLanguageSelectionActivity.class));
        RecyclerView list = popup.findViewById(R.id.rvLanguages);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        // Once shown, the popup does not come back on the next home page.
        assertTrue(PreferenceManager2.INSTANCE.isLanguageEnabled(popup));
        // Row index 2 is the third language, and the tap goes to its name view.
        Screens.row(list, 2).findViewById(R.id.tvLangName).performClick();
        assertEquals("bn", LanguageHelper.getLanguage(popup));
        assertTrue(popup.isFinishing());
    }
}
