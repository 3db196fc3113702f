package com.ralrerix.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrerix.R;

import app.util.LogUtil;

/**
 * Entry screen with three choice rows. Tapping one opens DeliveryRatingActivity with that row's
 * SECTION index and the same RESPONSE, then closes this screen.
 */
public final class DeliveryRatingTransparentActivity extends AppCompatActivity {

    private LinearLayout happyLayout;
    private LinearLayout okLayout;
    private LinearLayout notHappyLayout;

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_delivery_rating_transparent);
        this.happyLayout = (LinearLayout) findViewById(R.id.llHappy);
        this.okLayout = (LinearLayout) findViewById(R.id.llOK);
        this.notHappyLayout = (LinearLayout) findViewById(R.id.llNotHappy);
        LogUtil.logError("in DeliveryRatingTransparentActivity");
        String str;
        if (getIntent().hasExtra("RESPONSE")) {
            str = getIntent().getStringExtra("RESPONSE");
        } else {
            str = "";
        }
        LogUtil.logError("in DeliveryRatingTransparentActivity " + str);
        // A missing or empty RESPONSE closes the screen before any row becomes clickable.
        if ((str == null || str.length() == 0 ? 1 : 0) != 0) {
            finish();
            return;
        }
        // A row that the layout does not contain is simply left without a click action.
        LinearLayout linearLayout = this.happyLayout;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(view -> onHappyClicked(this, str, view));
        }
        LinearLayout linearLayout2 = this.okLayout;
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(view -> onOkClicked(this, str, view));
        }
        LinearLayout linearLayout3 = this.notHappyLayout;
        if (linearLayout3 != null) {
            linearLayout3.setOnClickListener(view -> onNotHappyClicked(this, str, view));
        }
    }

    private static final void onHappyClicked(DeliveryRatingTransparentActivity deliveryRatingTransparentActivity, String str, View view) {
        deliveryRatingTransparentActivity.openRatingActivity(0, str);
    }

    private static final void onOkClicked(DeliveryRatingTransparentActivity deliveryRatingTransparentActivity, String str, View view) {
        deliveryRatingTransparentActivity.openRatingActivity(1, str);
    }

    private static final void onNotHappyClicked(DeliveryRatingTransparentActivity deliveryRatingTransparentActivity, String str, View view) {
        deliveryRatingTransparentActivity.openRatingActivity(2, str);
    }

    private final void openRatingActivity(int i, String str) {
        Intent intent = new Intent(this, DeliveryRatingActivity.class);
        // Indexes 0, 1 and 2 follow the mapping in DeliveryRatingActivity.selectSection: happy, ok
        // and not happy.
        intent.putExtra("SECTION", i);
        intent.putExtra("RESPONSE", str);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the rating screen does not
        // return here.
        finish();
    }
}
