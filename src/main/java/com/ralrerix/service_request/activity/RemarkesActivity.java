/*
 * Shows the remarks attached to a service ticket as a list. onCreate reads the REASON_DESC
 * serializable extra into the remarks list and finishes if it is null. It then sets up the
 * toolbar, looks up the list and progress bar, and posts rendering onto a main-looper Handler. An
 * empty list leaves the RecyclerView with no adapter.
 */
package com.ralrerix.service_request.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.recommendation.RemarkAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.model2.OrderAddress;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util.LogUtil;

public final  class RemarkesActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    private Handler handler = new Handler(Looper.getMainLooper());

    private Toolbar toolbar;

    private RecyclerView recyclerView;

    private ProgressBar progressBar;

    /**
     * Filled from REASON_DESC through an unchecked cast; its elements are handed to RemarkAdapter
     * as OrderAddress values.
     */
    private ArrayList<OrderAddress> remarks;


    private void setUpToolbar() {
        this.toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.lbl_show_remark));
        }

    }

    /**
     * Must run before showRemarks, because renderRemarks reads recyclerView without a null check.
     */
    private void bindViews() {
        this.recyclerView = this.findViewById(R.id.rvRemarkList);
        this.progressBar = this.findViewById(R.id.progressBar);
    }

    private void showRemarks(List<OrderAddress> messages) {
        // Skips the post when the activity is already finishing; the posted runnable does not
        // check again.
        if (!this.isFinishing()) {

            handler.post(() -> renderRemarks(messages, RemarkesActivity.this));
        }
    }

    /**
     * Installs the layout manager and RemarkAdapter only for a non-empty list, so with zero
     * remarks the list stays blank.
     */
    private static final void renderRemarks(List<OrderAddress> messages, RemarkesActivity activity) {
            if (!messages.isEmpty()) {
            RemarkAdapter adapter = new RemarkAdapter(activity, messages);
            RecyclerView listView = activity.recyclerView;
            listView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            listView = activity.recyclerView;
            listView.setAdapter(adapter);
        }

    }

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recommendation_remarkes);
        Intent intent = this.getIntent();
        ArrayList reasonExtra;
        // A missing extra becomes an empty list, so the screen opens with no rows. Only an extra
        // that is present with a null value ends the activity below.
        if (intent.hasExtra("REASON_DESC")) {
            reasonExtra = (ArrayList)intent.getSerializableExtra("REASON_DESC");
        } else {
            reasonExtra = new ArrayList();
        }

        this.remarks = reasonExtra;
        if (this.remarks == null) {
            this.finish();
            return;
        }

        LogUtil.logError("Messages " + this.remarks);
        FirebaseAnalyticsLogger.shared.logScreenView(this, "RemarkesActivity", "RemarkesActivity");
        this.setUpToolbar();
        this.bindViews();
        showRemarks(this.remarks);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
