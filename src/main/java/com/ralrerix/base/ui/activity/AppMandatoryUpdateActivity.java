/*
 * Handles a required app update. onCreate inflates the binding, starts an update check of type 1
 * through InAppUpdateManager and records a page view. When the update starts, the screen closes.
 * When a type-1 update is skipped, the screen shows the mandatory-update message and a button that
 * calls CommonUtils.rateApp and then exits the app.
 */
package com.ralrerix.base.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.update.InAppUpdateManager;
import app.update.UpdateCallback;
import app.binding.MandatoryUpdateBinding;
import app.util.CommonUtils;
import webengage.WebEngageEvents;

public final class AppMandatoryUpdateActivity extends BaseActivity {

    private InAppUpdateManager updateManager;
    private MandatoryUpdateBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MandatoryUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        updateManager = new InAppUpdateManager();
        // setActivity runs before setupUpdateListener, so the manager already holds this activity
        // when the check starts.
        updateManager.setActivity(this);
        setupUpdateListener();

        // Track screen load
        WebEngageEvents.instance.trackPageViewed(
                this,
                "AppMandatoryUpdateActivity"
        );
    }

    private void setupUpdateListener() {
        if (updateManager != null) {
            updateManager.checkForUpdate(1, new UpdateCallback() {
                @Override
                public void onUpdateStarted() {
                    finish();
                }

                @Override
                public void onUpdateSkipped(int updateType) {
                    // Only a skipped type 1 changes the screen; any other type leaves the layout
                    // as inflated.
                    if (1 == updateType) {
                        if (binding != null && binding.tvMsg != null) {
                            binding.tvMsg.setText(getString(R.string.txt_app_update_mandetory));
                        }
                        if (binding != null && binding.btnPlayStore != null) {
                            binding.btnPlayStore.setOnClickListener(AppMandatoryUpdateActivity.this::onRateClicked);
                        }
                        if (binding != null && binding.rootView != null) {
                            binding.rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void onRateClicked(View v) {
        CommonUtils.rateApp(this);
        // Exits right after the rating call, so the app does not continue past this screen.
        CommonUtils.exitApp();
    }

    @Override
    public void onDestroy() {
        // Unregisters the manager's listener before the activity goes away.
        updateManager.unregisterListener();
        super.onDestroy();
    }

}
