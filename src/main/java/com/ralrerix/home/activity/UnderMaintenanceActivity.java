/*
 * Shows a maintenance screen from which the OK button and the back press both finish the activity
 * and then call CommonUtils.exitApp(). It logs a screen view each time the activity resumes.
 */
package com.ralrerix.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralrerix.R;
import app.analytics.FirebaseAnalyticsLogger;
import app.ui.binding.ViewBindingKt;
import app.util.CommonUtils;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import kotlin.Lazy;

public final class UnderMaintenanceActivity extends BaseActivity {
    /**
     * The button is looked up only on the first getValue() call, so getOkButton() must not run
     * before onCreate has set the layout.
     */
    private final Lazy okButton = ViewBindingKt.bindActivityViewLazy(R.id.btnOk, this);

    private Button getOkButton() {
        return (Button) okButton.getValue();
    }

    private static final void onOkClicked(UnderMaintenanceActivity activity, View view) {
        // The activity is finished before the app-wide exit call runs, the same order
        // onBackPressed uses.
        activity.finish();
        CommonUtils.exitApp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        CommonUtils.exitApp();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_under_maintenance);

        final UnderMaintenanceActivity activity = this;
        getOkButton().setOnClickListener(view -> onOkClicked(activity, view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsLogger.shared.logScreenView(this,"UnderMaintenanceActivity","UnderMaintenanceActivity");
    }
}
