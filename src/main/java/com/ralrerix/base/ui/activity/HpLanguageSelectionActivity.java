/*
 * Shows the available languages as a horizontal list, marks the one matching the stored language
 * code, and switches the app locale when the user taps another. onCreate reads the stored code,
 * creates the presenter and asks it to load languages with this activity as its view. Results
 * arrive through showResults or showMessage, which both post their work to the main thread. A
 * loaded list is bound to an adapter whose click handler applies the locale, sends a local
 * stack-clear broadcast and finishes. A load failure or the close button simply finishes the
 * screen.
 */
package com.ralrerix.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LanguageAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.brand.data.Brand;
import app.search3.SearchResultView;
import app.binding.LanguagePopupBinding;
import app.language2.LanguagePresenter;
import app.language2.LanguagePresenter2;
import app.prefs.PreferenceManager2;
import app.util.LanguageHelper;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class HpLanguageSelectionActivity extends AppCompatActivity implements SearchResultView {
    private LanguagePopupBinding binding;
    private LanguagePresenter presenter;
    /**
     * Set only when the presenter delivers results; showLanguages and the click handler require it
     * to be non-null and keep selection state directly on these objects.
     */
    private List<Brand> languages;
    private Brand selectedLanguage;
    /**
     * Stored language code read in onCreate and compared case-insensitively, so "EN" matches an
     * entry coded "en".
     */
    private String savedLanguageCode;
    private LanguageAdapter adapter;
    private final String logTag = "HpLanguageSelectionActivity";
    /**
     * Presenter callbacks are posted through this handler, so the list and views are touched on
     * the UI thread whichever thread calls showResults or showMessage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void sendStackClearBroadcast() {
        // The local broadcast reaches only receivers registered in this app process; finish()
        // follows so this screen closes as well.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("BRActivityStackClearMainRecreate")
        );
        finish();
    }

    private void fetchLanguages() {
        // The presenter is created in onCreate just before the only call here, so this check only
        // matters for calls made before that.
        if (presenter != null) {
            presenter.loadLanguages(this);
        }
    }

    private static void onBackClicked(HpLanguageSelectionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.finish();
    }

    private static void onLanguagesLoaded(HpLanguageSelectionActivity activity, List<Brand> list) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.hideLoading2();
        // A null list is stored as is and then makes showLanguages throw at its not-null check.
        activity.languages = list;
        activity.showLanguages();
    }

    public void hideLoading2() {
    }

    private static void onLoadFailed(HpLanguageSelectionActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.finish();
    }

    private void showLanguages() {
        // Runs on every successful load, before the user has chosen anything.
        PreferenceManager2.INSTANCE.saveLanguage(this, true);
        List<Brand> adapterLanguages = languages;
        Intrinsics.checkNotNull(adapterLanguages);
        // Marks every entry whose code equals the stored one; if two entries share that code, both
        // start out selected.
        for (Brand brand : adapterLanguages) {
            String langCode = brand.getLangCode();
            if (StringsKt.equals(savedLanguageCode, langCode, true)) {
                brand.setSelected(true);
            }
        }

        adapterLanguages = languages;
        Intrinsics.checkNotNull(adapterLanguages);
        LanguageAdapter.OnLanguageClickListener clickListener = new LanguageAdapter.OnLanguageClickListener() {
            @Override
            public void onItemClick(Brand brand) {
                Intrinsics.checkNotNull(brand);
                LogUtil.logError("onClick " + brand.getLangCode());
                List<Brand> list = languages;
                Intrinsics.checkNotNull(list);
                // All flags are cleared first so only the tapped entry is selected when the
                // adapter redraws.
                for (Brand item : list) {
                    item.setSelected(false);
                }
                brand.setSelected(true);
                selectedLanguage = brand;
                LanguageAdapter languageAdapter = adapter;
                Intrinsics.checkNotNull(languageAdapter);
                languageAdapter.notifyDataSetChanged();
                // selectedLanguage was just set, so the tapped entry's code is used. This changes
                // the locale and finishes the activity, but the analytics call below still runs
                // because finish() does not return from this method.
                applyLanguage(selectedLanguage != null ? selectedLanguage.getLangCode() : savedLanguageCode);

                // Track language selection
                FirebaseAnalyticsLogger.shared.logLanguageSelected(
                        HpLanguageSelectionActivity.this,
                        selectedLanguage.getLanguage() != null ? selectedLanguage.getLanguage() : ""
                );
            }
        };
        adapter = new LanguageAdapter(this, adapterLanguages, clickListener);

        RecyclerView recyclerView = null;
        if (binding != null) {
            recyclerView = binding.languagesRecycler;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (binding != null) {
            recyclerView = binding.languagesRecycler;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (binding != null) {
            recyclerView = binding.languagesRecycler;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }
    }

    private void applyLanguage(String langCode) {
        LanguageHelper.setLocale(this, langCode);
        sendStackClearBroadcast();
    }
    @Override
    public void showMessage(final String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        final HpLanguageSelectionActivity activity = this;
        // Any message, whatever its text, is handled as a failed load and closes the screen.
        mainHandler.post(() -> onLoadFailed(activity));

    }

    @Override
    public void showResults(List<Brand> results) {
        final HpLanguageSelectionActivity activity = this;
        mainHandler.post(() -> onLanguagesLoaded(activity, results));
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LanguagePopupBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        LogUtil.logError("saved language " + LanguageHelper.getLanguage2(this));
        savedLanguageCode = LanguageHelper.getLanguage2(this);

        presenter = new LanguagePresenter2(this);
        // Track screen visit
        FirebaseAnalyticsLogger.shared.logScreenView(this,  logTag, logTag);
        if (binding != null) {
            View closeButton = binding.closeButton;
            if (closeButton != null) {
                final HpLanguageSelectionActivity activity = this;
                closeButton.setOnClickListener(view -> onBackClicked(activity, view));
            }
        }
        fetchLanguages();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar Up is handled like the Back key before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
