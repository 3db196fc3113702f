/*
 * Shows three rating rows on a transparent screen and hands the choice on to
 * DeliveryRatingActivity. A null or empty "RESPONSE" extra closes it at once; otherwise each row,
 * if present in the layout, gets a listener. Tapping a row starts the rating screen with SECTION 0
 * (happy), 1 (ok) or 2 (not happy), passes along the same RESPONSE string and finishes this
 * screen.
 */
package com.ralrerix.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrerix.R;

import app.util.LogUtil;

public final class DeliveryRatingTransparentActivity extends AppCompatActivity {

    private LinearLayout happyLayout;
    private LinearLayout okLayout;
    private LinearLayout notHappyLayout;

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_delivery_rating_transparent);
        this.happyLayout = findViewById(R.id.llHappy);
        this.okLayout = findViewById(R.id.llOK);
        this.notHappyLayout = findViewById(R.id.llNotHappy);
        LogUtil.logError("in DeliveryRatingTransparentActivity");
        String response;
        if (getIntent().hasExtra("RESPONSE")) {
            response = getIntent().getStringExtra("RESPONSE");
        } else {
            response = "";
        }
        LogUtil.logError("in DeliveryRatingTransparentActivity " + response);
        if ((response == null || response.length() == 0 ? 1 : 0) != 0) {
            finish();
            return;
        }
        // Null checks skip the listener for any row the layout lacks.
        LinearLayout happyRow = this.happyLayout;
        if (happyRow != null) {
            // The listeners capture the same response string that the rating screen will parse
            // again.
            happyRow.setOnClickListener(view -> onHappyClicked(this, response, view));
        }
        LinearLayout okRow = this.okLayout;
        if (okRow != null) {
            okRow.setOnClickListener(view -> onOkClicked(this, response, view));
        }
        LinearLayout notHappyRow = this.notHappyLayout;
        if (notHappyRow != null) {
            notHappyRow.setOnClickListener(view -> onNotHappyClicked(this, response, view));
        }
    }

    private static final void onHappyClicked(DeliveryRatingTransparentActivity activity, String response, View view) {
        activity.openRatingActivity(0, response);
    }

    private static final void onOkClicked(DeliveryRatingTransparentActivity activity, String response, View view) {
        activity.openRatingActivity(1, response);
    }

    private static final void onNotHappyClicked(DeliveryRatingTransparentActivity activity, String response, View view) {
        activity.openRatingActivity(2, response);
    }

    private final void openRatingActivity(int section, String response) {
        // The section index becomes the SECTION extra that selects the starting section in
        // DeliveryRatingActivity.
        Intent intent = new Intent(this, DeliveryRatingActivity.class);
        intent.putExtra("SECTION", section);
        intent.putExtra("RESPONSE", response);
        startActivity(intent);
        // Finishing after startActivity keeps this screen out of the back stack, so back from the
        // rating screen does not return here.
        finish();
    }
}
