/*
 * Downloads an approval sheet for the docket number typed by the user. A button click checks that
 * the field is not blank and that the device is online, then asks DownloadLinkPresenter about the
 * docket. A positive showDownloadLink reply builds a file URL from two ConfigStore values, the
 * docket and the Base64 user id. After external-storage permission is granted, DownloadManager2
 * fetches the file and a nested listener drives the progress display. The lazily bound views work
 * only after onCreate has called setContentView.
 */
package com.ralrerix.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import webengage.WebEngageEvents;
import config.ConfigStore;
import app.config.DownloadManager2;
import connectivity.NetworkUtils;
import app.permission.PermissionCallback;
import app.report.presenter.DownloadLinkPresenter;
import contract.DownloadLinkView;
import app.feedback.ToastHelper;
import kotlin.Lazy;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.ui.binding.ViewBindingKt;

public final class ReturnApprovalSheetActivity extends BaseActivity implements DownloadLinkView {

    /**
     * Page name passed to trackPageViewed.
     */
    private final String TAG = "ReturnApprovalSheetActivity";
    private DownloadLinkPresenter presenter;

    /**
     * Main-looper handler, so presenter replies and the delayed dismissal run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * These views are looked up through Lazy. The getters are only called after setContentView
     * in onCreate.
     */
    private final Lazy toolbar = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy trackingNoField = ViewBindingKt.bindActivityViewLazy(R.id.etTrackingNo, this);
    private final Lazy downloadButton = ViewBindingKt.bindActivityViewLazy(R.id.btnDownload, this);

    /**
     * Each getter casts the lazily found view, so a view of another type under that id throws
     * ClassCastException.
     */
    private Button getDownloadButton() {
        return (Button) downloadButton.getValue();
    }

    private EditText getTrackingNoField() {
        return (EditText) trackingNoField.getValue();
    }

    private Toolbar getToolbar() {
        return (Toolbar) toolbar.getValue();
    }

    /**
     * Loader callbacks do nothing here; progress is driven by the download listener instead.
     */
    @Override
    public void showLoader() {
    }

    @Override
    public void hideLoader() {
    }

    @Override
    public void showError(String msg) {
        // Posted so the toast is shown from the UI thread.
        handler.post(() -> showMessage(msg, this));
    }

    private static void showMessage(String msg, ReturnApprovalSheetActivity activity) {
        // A missing or empty message falls back to the no_record_found text.
        if (!AppUtils.hasValue(msg)) msg = activity.getString(R.string.no_record_found);
        ToastHelper.showCenterToastLong(activity, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupToolbar and setupListeners, whose lazy lookups search this layout.
        setContentView(R.layout.activity_return_approval_sheet);
        presenter = new DownloadLinkPresenter(this);
        setupToolbar();
        setupListeners();
        WebEngageEvents.INSTANCE.trackPageViewed(this, TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showDownloadLink(boolean proceed) {
        // A false reply posts a task that does nothing.
        handler.post(() -> startDownload(proceed, ReturnApprovalSheetActivity.this));
    }

    private static void startDownload(boolean proceed, ReturnApprovalSheetActivity activity) {
        if (proceed) {
            // Example: a file-name value "sheet_#DOCKET#.pdf" with docket "AB12" becomes
            // "sheet_AB12.pdf", and the URL ends with
            // "?filename=sheet_AB12.pdf&DocketNo=AB12&UserId=" plus the Base64 user id.
            String baseDownloadPath = ConfigStore.getValue(activity, "ReversePickUPDownloadApi");
            String defaultFileName = ConfigStore.getValue(activity, "ReversePickUPDownloadApiFileName");
            // The docket is read from the field again at reply time, not at click time.
            defaultFileName = defaultFileName.replace("#DOCKET#", activity.getDocketNo());
            String fullDownloadPath = baseDownloadPath + "?filename=" + defaultFileName + "&DocketNo=" + activity.getDocketNo() + "&UserId=" + AppUtils.base64Encode(AppConstants.getUserId(activity));

            LogUtil.logError("fullDownloadPath " + fullDownloadPath);

            activity.downloadFile(fullDownloadPath);
        }
    }

    private static void closeSheet(ReturnApprovalSheetActivity activity) {
        activity.postDismissProgress();
    }

    /**
     * Passes the flag straight to postShowProgress; the listener calls it with false when the
     * download starts.
     */
    private static void setProgress(ReturnApprovalSheetActivity activity, boolean value) {
        activity.postShowProgress(value);
    }

    /**
     * Three outcomes: a blank docket gives a hint toast, offline gives a no-internet toast,
     * otherwise the link request is sent.
     */
    private static void onDownloadClick(ReturnApprovalSheetActivity activity, View it) {
        if (AppUtils.isBlankValue(activity.getDocketNo())) {
            ToastHelper.showBottomToast(activity, activity.getString(R.string.hint_enter_tracking_number));
        } else if (NetworkUtils.isConnected(activity)) {
            DownloadLinkPresenter presenter = activity.presenter;
            if (presenter != null) {
                presenter.fetchDownloadLink(activity.buildParams());
            }
        } else {
            ToastHelper.showBottomToast(activity, activity.getString(R.string.txt_no_internet));
        }
    }

    public final void downloadFile(String downloadLink) {

        // An empty or missing link is ignored without asking for permission.
        if (!AppUtils.hasValue(downloadLink)) return;

        // The download starts only after permission is granted; a refusal just dismisses the
        // progress.
        requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    DownloadManager2 mDownloadManager = DownloadManager2.getInstance();
                    // A fresh listener is set for each download, bound to this activity.
                    mDownloadManager.setDownloadListener(new DownloadListener(ReturnApprovalSheetActivity.this));
                    mDownloadManager.download(ReturnApprovalSheetActivity.this, getString(R.string.lbl_approval_sheet), "", downloadLink);
                } else {
                    closeSheet(ReturnApprovalSheetActivity.this);
                }
            }
        });
    }

    /**
     * LinkedHashMap keeps insertion order: shared params first, then the fixed keys, which replace
     * any same-named shared entry.
     */
    public final Map<String, String> buildParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "salesreturnreport");
        params.put("Section", "downloadByDocket");
        params.put("CustUserId", AppConstants.getUserId(this));
        params.put("DocketNo", getDocketNo());
        return params;
    }

    public String getDocketNo() {
        // Trimmed, so surrounding spaces are neither checked nor sent.
        return getTrackingNoField().getText().toString().trim();
    }

    public final void setupListeners() {
        getDownloadButton().setOnClickListener(it -> onDownloadClick(ReturnApprovalSheetActivity.this, it));

    }

    public final void setupToolbar() {
        setSupportActionBar(getToolbar());
        // requireNonNull throws NullPointerException if no action bar was set.
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.lbl_download_approval_sheet));
    }

    /**
     * Static, so it holds the activity only through its explicit field.
     */
    private static final class DownloadListener implements DownloadManager2.DownloadListener {

        final ReturnApprovalSheetActivity activity;

        DownloadListener(ReturnApprovalSheetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStarted() {
            LogUtil.logError("onDownloadStarted");
            setProgress(activity, false);
        }

        /**
         * Completion waits 5000 ms on the activity's handler before closing the progress.
         */
        @Override
        public void onDownloadCompleted(String filepath) {
            LogUtil.logError("onDownloadCompleted");
            // Dismiss the progress after a delay
            activity.handler.postDelayed(() -> dismissAfterDelay(activity), 5000);
        }

        private static void dismissAfterDelay(ReturnApprovalSheetActivity activity) {
            closeSheet(activity);
        }

        @Override
        public void onDownloadFailure(Exception e) {
            // Failure closes the progress at once, without the delay used on completion.
            closeSheet(activity);
            LogUtil.logError("onDownloadFailure#" + e.getMessage());
        }
    }
}
