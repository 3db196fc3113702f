package com.ralrerix.language.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import app.util.LanguageHelper;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class LanguageSelectionActivityTest extends BackendTest {

    @Test
    public void choosingALanguageSavesItAndRestartsTheScreens() throws Exception {
        LanguageSelectionActivity activity = (LanguageSelectionActivity) AppHost.launch(
                new Intent(AppHost.app(), LanguageSelectionActivity.class));
        RecyclerView list = activity.findViewById(R.id.rvLanguages);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 5000));
        Screens.row(list, 1).findViewById(R.id.tvLangName).performClick();
        activity.findViewById(R.id.btnLangChoose).performClick();
        assertEquals("hi", LanguageHelper.getLanguage(activity));
        assertTrue(activity.isFinishing());
    }
}
