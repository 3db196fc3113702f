/*
 * Shows a list of languages, marks the one currently saved, and on confirmation stores the chosen
 * code and broadcasts a request to rebuild the main screen. onCreate reads the saved code and asks
 * the presenter to load languages. The presenter answers through showResults or showMessage, which
 * post to the main thread before touching views. The list's click listener and the confirm button
 * share selectedItem: a tap sets it, and the button reads it, falling back to the saved code when
 * nothing was tapped.
 */
package com.ralrerix.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.LanguageSelectionBinding;
import app.feedback.ToastHelper;
import app.language.LanguageAdapter;
import app.brand.data.Brand;
import app.language2.LanguagePresenter;
import app.language2.LanguagePresenter2;
import app.search3.SearchResultView;
import app.util.LanguageHelper;
import app.util.LogUtil;
import webengage.WebEngageEvents;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.List;

import kotlin.text.StringsKt;

public final class LanguageSelectionActivity extends BaseActivity implements SearchResultView {

    private LanguageSelectionBinding binding;
    /**
     * Set only inside showResults; setupLanguageList iterates it, so it has to be assigned before
     * that method runs.
     */
    private List<Brand> languages;
    /**
     * Code read from LanguageHelper in onCreate. It is compared case-insensitively with each
     * entry's code to preselect a row, and it is the fallback when the user confirms without
     * tapping.
     */
    private String selectedLanguage;

    /**
     * Bound to the main looper so presenter callbacks arriving on any thread apply their view
     * changes on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entry last tapped in the list; it stays null until the first tap, and confirming then reuses
     * selectedLanguage.
     */
    private Brand selectedItem;
    private final String tag = "LanguageSelectionActivity";

    private LanguagePresenter presenter;
    private LanguageAdapter adapter;

    /**
     * Sends a local broadcast with the action BRActivityStackClearMainRecreate before finishing,
     * so a receiver registered for that action inside this app can react to the new locale.
     */
    private void clearStackAndFinish() {
        Intent intent = new Intent("BRActivityStackClearMainRecreate");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private void attachPresenter() {
        if (presenter != null)
            presenter.loadLanguages(this);
    }

    private void setupToolbar(String title) {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showProgress() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResults(List<Brand> list) {
        // Posting keeps the order fixed on the UI thread: hide progress, store the list, then
        // build the adapter that reads it.
        handler.post(() -> {
            hideProgress();
            languages = list;
            setupLanguageList();
        });
    }

    private void setupLanguageList() {

        // Only sets the flag and never clears it, so other entries keep whatever state they
        // arrived with. Because case is ignored, a saved "EN" matches an entry coded "en".
        for (Brand langInfo : languages) {
            if (StringsKt.equals(selectedLanguage, langInfo.getLangCode(), true)) {
                langInfo.setSelected(true);
            }
        }

        adapter = new LanguageAdapter(this, languages, new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Brand selectedLang) {
                LogUtil.logError("onClick " + selectedLang.getLangCode());
                // Clears every entry before marking the tapped one, so at most one row is
                // selected; notifyDataSetChanged then redraws all rows.
                for (Brand langInfo : languages) {
                    langInfo.setSelected(false);
                }
                selectedLang.setSelected(true);
                selectedItem = selectedLang;
                adapter.notifyDataSetChanged();
            }
        });

        // The adapter and its listener are created even without a binding, but nothing is attached
        // to views in that case.
        if (binding == null) {
            return;
        }
        binding.languageList.setAdapter(adapter);
        binding.languageList.setVisibility(View.VISIBLE);
        binding.languageButton.setVisibility(View.VISIBLE);
        binding.languageList.setLayoutManager(new LinearLayoutManager(this));

        binding.languageButton.setOnClickListener(view -> {
            // Example: with a saved code "en" and no tap, "en" is saved again; after tapping an
            // entry coded "hi", "hi" is saved.
            String lang = selectedItem != null ? selectedItem.getLangCode() : selectedLanguage;
            saveLanguage(lang);

            // Analytics is logged only for an explicit tap, and a null language name is sent as an
            // empty string.
            if (selectedItem != null) {
                String language = selectedItem.getLanguage();
                FirebaseAnalyticsLogger.shared.logLanguageSelected(LanguageSelectionActivity.this,
                        language == null ? "" : language);
            }
        });
    }

    private void saveLanguage(String lang) {
        // The locale is stored before the broadcast and finish, so whatever reacts to the
        // broadcast sees the new setting.
        LanguageHelper.setLocale(this, lang);
        clearStackAndFinish();
    }

    @Override
    public void showMessage(String error) {
        // On failure the list and the confirm button are hidden so no stale choice can be
        // confirmed, and the error appears as a long centered toast.
        handler.post(() -> {
            hideProgress();
            if (binding != null) {
                binding.languageList.setVisibility(View.GONE);
                binding.languageButton.setVisibility(View.GONE);
            }
            ToastHelper.showCenterToastLong(LanguageSelectionActivity.this, error);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LanguageSelectionBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        FirebaseAnalyticsLogger.shared.
                logScreenView(this, tag, tag);

        setupToolbar(getString(R.string.lbl_language_tile));
        LogUtil.logError("saved language " + LanguageHelper.getLanguage(this));
        // Read before the presenter is created, so the saved code is in place for preselection by
        // the time results arrive.
        selectedLanguage = LanguageHelper.getLanguage(this);

        presenter = new LanguagePresenter2(this);
        attachPresenter();

        WebEngageEvents.INSTANCE.trackPageViewed(this, tag);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void hideProgress() {
        // Skips view changes once the activity is finishing, since callbacks posted to the handler
        // can still run after finish().
        if (isFinishing()) return;
        if (binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

}
