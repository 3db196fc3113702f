/*
 * Crash screen for an error report passed in the ERROR_REPORT extra: the report is logged to
 * Firebase Crashlytics on creation and sent through an ErrorLogPresenter when the user taps send.
 * Without a network, tapping send exits the app at once; otherwise progress is shown first. The
 * RefreshListener callbacks onRefresh and onRetry both dismiss progress and exit, onRetry first
 * showing a thank-you toast, and back also exits.
 */
package com.ralrerix.base.ui;

import app.presenter.ErrorLogPresenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.ui.binding.ViewBindingKt;
import app.callback4.ContextMessenger;
import connectivity.NetworkUtils;
import app.feedback.ToastHelper;
import kotlin.Lazy;
import app.view3.RefreshListener;
import app.util.AppUtils;
import app.util.CommonUtils;

public final class CrashHandleActivity extends BaseActivity implements RefreshListener {

    private ContextMessenger reportSender;
    private final String tag = "CrashHandleActivity";

    private String errorReport = "";

    private Handler handler;

    private final Lazy btnSendReport = ViewBindingKt.bindActivityViewLazy(R.id.btnSendReport, this);
    private final Lazy tvErrorMessage = ViewBindingKt.bindActivityViewLazy(R.id.tvErrorMessage, this);

    private void sendReport(Context context, String errorReport) {
        // Progress is shown only on the network path; the offline path exits without touching the
        // screen.
        if (NetworkUtils.isNetworkAvailable(context)) {
            postShowProgress(true);

            reportSender.showToast(context, errorReport);
        } else {
            CommonUtils.exitApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_handle_activity);

        if (getIntent().hasExtra("ERROR_REPORT")) {
            // String.valueOf turns a null extra into the text "null", so errorReport is never
            // null.
            errorReport = String.valueOf(getIntent().getStringExtra("ERROR_REPORT"));
        }

        handler = new Handler(Looper.getMainLooper());
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(errorReport);
        CommonUtils.refreshSoftInputMode(this);

        // Created after the views are set, so a tap on send always finds reportSender ready.
        reportSender = new ErrorLogPresenter(this);

        getErrorMessageView().setText(AppUtils.toSpanned(getString(R.string.err_report)));
        getSendReportButton().setOnClickListener(v -> onSendClicked());
    }

    private Button getSendReportButton() {
        return (Button) btnSendReport.getValue();
    }
    private TextView  getErrorMessageView() {
        return (TextView) tvErrorMessage.getValue();
    }

    private void onSendClicked() {
        sendReport(this, this.errorReport);
    }
    @Override
    public void onRefresh() {
        // Progress is dismissed before exiting, on both the refresh and retry outcomes.
        postDismissProgress();
        CommonUtils.exitApp();
    }

    @Override
    public void onRetry() {
        ToastHelper.showCenterToastLong(this, getString(R.string.thanks_fb));
        postDismissProgress();
        CommonUtils.exitApp();
    }

    @Override
    public void onBackPressed() {
        CommonUtils.exitApp();
    }
}
