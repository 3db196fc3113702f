/*
 * Shows the registration success screen. It inflates the binding, logs a screen view and wires the
 * continue button. It then reads the "registration_success_texts" config as a JSON array, taking
 * the title from entry 0 and the HTML message from entry 1. Leaving through the button, the back
 * key or a parse error always broadcasts "INTENT_FILTER_CLEAR_ACTIVITIES" and then finishes this
 * activity.
 */
package com.ralrerix.auth.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrerix.rs_base_ui.activity.BaseActivity;

import config.ConfigStore;

import app.analytics.FirebaseAnalyticsLogger;

import app.util.AppUtils;
import app.util.LogUtil;

import app.binding.RegistrationSuccessfulBinding;

import org.json.JSONArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RegistrationSuccessful extends BaseActivity {
    private final String screenName;
    private RegistrationSuccessfulBinding binding;

    public RegistrationSuccessful() {
        this.screenName = "RegistrationSuccessful";
    }

    private void clearActivitiesAndFinish() {
        // The broadcast goes through `LocalBroadcastManager`, so it reaches only receivers in this
        // process that registered for this action.
        Intent intent = new Intent("INTENT_FILTER_CLEAR_ACTIVITIES");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private static void onDoneClicked(@NonNull RegistrationSuccessful activity, View view) {
        activity.clearActivitiesAndFinish();
    }

    @Override
    public void onBackPressed() {
        // `super.onBackPressed` is not called, so back always runs the same broadcast-and-finish
        // path as the button.
        clearActivitiesAndFinish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = RegistrationSuccessfulBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRootView() : null);
        FirebaseAnalyticsLogger.shared.logScreenView(this, this.screenName, this.screenName);
        if (binding != null && binding.continueShoppingButton != null) {
            binding.continueShoppingButton.setOnClickListener(view -> onDoneClicked(this, view));
        }
        String texts = ConfigStore.getString(this, "registration_success_texts");
        LogUtil.logError(this.screenName + texts);
        try {
            // The first entry holds the title text, the second the HTML message
            JSONArray array = new JSONArray(texts);
            // Only an array of exactly two entries is applied; for a length of 1 or 3, the title
            // and message keep their layout defaults and no error is raised.
            if (2 == array.length()) {
                if (binding != null) {
                    if (binding.headerTitle != null) {
                        // If an entry is not a JSON object, `optJSONObject` returns null and
                        // `optString` throws; the catch below then closes the screen.
                        binding.headerTitle.setText(AppUtils.toSpanned(array.optJSONObject(0).optString("text")));
                    }
                    if (binding.successMessage != null) {
                        // The entry text is loaded as HTML with UTF-8 encoding.
                        binding.successMessage.loadData(array.optJSONObject(1).optString("text"), "text/html", "utf-8");
                    }
                }
            }
        } catch (Exception e) {
            // Config text that is not valid JSON lands here, and the screen closes at once through
            // the same clear-and-finish path.
            e.printStackTrace();
            clearActivitiesAndFinish();
        }
    }
}
