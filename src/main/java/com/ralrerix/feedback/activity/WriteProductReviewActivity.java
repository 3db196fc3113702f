/*
 * Runs the screen where a signed-in user rates and reviews one product, using Intent extras for
 * the product id, starting rating, display name, image URL, order date and footer visibility.
 * onCreate closes the screen at once unless extras, a stored user id and PRODUCT_ID are all
 * present. Only after that check does it create the ReviewSubmitter and wire the views, so later
 * code reads extras without null checks. On send, the presenter gets this activity as a FormView:
 * it pulls the rating, title and text through the getters and answers through the progress and
 * toast callbacks, and hideProgress closes the screen with a result code. The footer buttons post
 * a remind-later or not-review flag through postReviewFields and close without waiting for a
 * reply.
 */
package com.ralrerix.feedback.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.WriteProductReviewBinding;
import connectivity.NetworkUtils;
import app.feedback.ToastHelper;
import review2.ReviewPresenter;
import review2.ReviewSubmitter;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.AppConstants;
import app.view2.FormView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the FormView for ReviewPresenter, which reads form values through the overridden getters
 * and drives the UI through the progress and message callbacks.
 */
public final class WriteProductReviewActivity extends BaseActivity implements FormView {
    public static final Companion Companion = new Companion();
    private WriteProductReviewBinding binding;
    /**
     * Created in onCreate only after the extras check passes, so it stays null when the screen
     * finishes early; every use is null-guarded.
     */
    private ReviewSubmitter presenter;
    /**
     * Once onCreate gets past its guard, this is non-null and holds a non-empty PRODUCT_ID, which
     * is why later reads skip null checks.
     */
    private Bundle extras;
    // Codes telling submitFeedback which footer choice was made
    private final int remindLaterCode = 1;
    /**
     * Never assigned, so it keeps the default 0, which keeps it distinct from remindLaterCode.
     */
    private int notReviewCode;
    /**
     * Posting through this main-looper handler queues work on the UI thread after the current
     * message, whatever thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called after every edit of the feedback text; it re-checks the send button, whose state
     * depends only on the rating.
     */
    public static void onReviewTextChanged(WriteProductReviewActivity activity) {
        activity.updateSubmitButton();
    }

    /**
     * Posts finish instead of calling it directly, so the current click handling and the
     * postReviewFields call return before the activity closes; it does not wait for any response.
     */
    private void finishDelayed() {
        handler.post(() -> finishActivity(WriteProductReviewActivity.this));
    }

    private static void finishActivity(WriteProductReviewActivity activity) {
        activity.finish();
    }

    private static void hideProgressBar(WriteProductReviewActivity activity) {
        if (activity.binding != null) {
            if (activity.binding.progressBar != null) {
                activity.binding.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the binding's toolbar as the action bar with an up arrow; onSupportNavigateUp sends
     * that arrow to back handling.
     */
    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_review_product));
        }
    }

    /**
     * Must run after onCreate has checked extras. The rating bar is seeded from the float extra
     * "rating" (0 when absent) before its change listener is attached, so the seed does not fire
     * onRatingChanged; the updateSubmitButton call near the end applies the initial state instead.
     */
    private void setupListeners() {
        if (binding != null) {
            if (binding.btnLater != null) {
                binding.btnLater.setOnClickListener((v) -> onRemindLaterClicked(WriteProductReviewActivity.this, v));
            }
        }

        if (binding != null) {
            if (binding.btnNoThanks != null) {
                binding.btnNoThanks.setOnClickListener((v) -> onNotReviewClicked(WriteProductReviewActivity.this, v));
            }
        }

        if (binding != null) {
            if (binding.ratingBar != null) {
                binding.ratingBar.setRating(extras.getFloat("rating"));
            }
        }

        if (binding != null) {
            if (binding.etFeedback != null) {
                // onContentTouch returns false, so the touch is not consumed and the field still
                // takes focus; touching it switches soft input from the adjust-pan set in onCreate
                // to adjust-resize.
                binding.etFeedback.setOnTouchListener((v, event) -> onContentTouch(WriteProductReviewActivity.this, v, event));
            }
        }

        if (binding != null) {
            if (binding.etFeedback != null) {
                // Shows a Done key on the keyboard; onEditorAction handles it.
                binding.etFeedback.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }

        if (binding != null) {
            if (binding.etFeedback != null) {
                binding.etFeedback.setOnEditorActionListener((v, actionId, event) -> onEditorAction(WriteProductReviewActivity.this, v, actionId, event));
            }
        }

        if (binding != null) {
            if (binding.btnSend != null) {
                binding.btnSend.setOnClickListener((v) -> onSubmitClicked(WriteProductReviewActivity.this, v));
            }
        }

        populateProductDetails();

        CommonUtils.hideKeyboard(this, binding != null ? binding.etFeedback : null);

        if (binding != null) {
            if (binding.ratingBar != null) {
                binding.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRatingChanged(WriteProductReviewActivity.this, bar, rating, fromUser));
            }
        }


        if (binding != null) {
            if (binding.etFeedback != null) {
                binding.etFeedback.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        onReviewTextChanged(WriteProductReviewActivity.this);
                    }
                });
            }
        }

        // Sets the send button from the seeded rating; a rating extra of 0 leaves it disabled
        // until the user picks a star.
        updateSubmitButton();
        if (binding != null) {
            if (binding.llFooter != null) {
                // An extra HIDE of true removes the footer buttons; when the extra is missing the
                // footer stays visible.
                binding.llFooter.setVisibility(extras.getBoolean("HIDE", false) ? View.GONE : View.VISIBLE);
            }
        }
    }

    private static void onRemindLaterClicked(WriteProductReviewActivity activity, View v) {
        CommonUtils.hideKeyboard(activity, activity.binding != null ? activity.binding.etFeedback : null);
        activity.submitFeedback(activity.remindLaterCode);
    }

    private static void onNotReviewClicked(WriteProductReviewActivity activity, View v) {
        CommonUtils.hideKeyboard(activity, activity.binding != null ? activity.binding.etFeedback : null);
        activity.submitFeedback(activity.notReviewCode);
    }

    private static boolean onContentTouch(WriteProductReviewActivity activity, View v, MotionEvent event) {
        CommonUtils.setSoftInputAdjustResize(activity);
        return false;
    }

    /**
     * Returning false lets the text view still apply its default editor action after the keyboard
     * is hidden.
     */
    private static boolean onEditorAction(WriteProductReviewActivity activity, TextView v, int actionId, KeyEvent event) {
        CommonUtils.hideKeyboard(activity, activity.binding != null ? activity.binding.etFeedback : null);

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            CommonUtils.hideKeyboard(activity, activity.binding != null ? activity.binding.etFeedback : null);

        }
        return false;
    }

    /**
     * Submits only when PRODUCT_ID has a value; the presenter then reads the form through the
     * getters below.
     */
    private static void onSubmitClicked(WriteProductReviewActivity activity, View v) {
        CommonUtils.hideKeyboard(activity, activity.binding != null ? activity.binding.etFeedback : null);
        if (activity.extras != null && AppUtils.hasValue(activity.extras.getString("PRODUCT_ID"))) {
            activity.submitReview();
        }
    }

    private static void onRatingChanged(WriteProductReviewActivity activity, RatingBar bar, float rating, boolean fromUser) {
        activity.updateSubmitButton();
    }

    /**
     * Builds the footer request from the user id, the product id from getEmail, and exactly one of
     * IsNotReview or IsRemindLater set to "1" with the other blank. For remind later (code 1) it
     * sends IsNotReview "" and IsRemindLater "1". The activity then closes whether or not a
     * presenter exists.
     */
    private void submitFeedback(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("CustUserId", AppConstants.getUserId(this));
        params.put("ProductId", getEmail());

        if (notReviewCode == code) {
            params.put("IsNotReview", "1");
            params.put("IsRemindLater", "");
        }
        if (remindLaterCode == code) {
            params.put("IsNotReview", "");
            params.put("IsRemindLater", "1");
        }

        if (presenter != null) {
            presenter.postReviewFields(params);
        }
        finishDelayed();
    }

    private void submitReview() {
        if (presenter != null) {
            presenter.submitReview(this);
        }
    }

    /**
     * Sets result code 102 for the calling screen before finishing; reached through hideProgress.
     */
    private static void finishWithSuccess(WriteProductReviewActivity activity) {
        activity.setResult(102);
        activity.finish();
    }

    private void updateSubmitButton() {
        // Enabled only for a rating above 0: 0.5 stars enables it and 0 disables it. Both enabled
        // and clickable are set, so taps are ignored while it is disabled.
        boolean enable = (binding != null && binding.ratingBar != null ? binding.ratingBar.getRating() : null) > 0;
        if (binding != null) {
            if (binding.btnSend != null) {
                binding.btnSend.setEnabled(enable);
            }
        }
        if (binding != null) {
            if (binding.btnSend != null) {
                binding.btnSend.setClickable(enable);
            }
        }
    }


    /**
     * Picasso loads the product image only when the ProductImageUrl extra is present and
     * AppUtils.isGifUrl accepts it, showing the placeholder while loading.
     */
    private void populateProductDetails() {
        if (extras != null) {
            if (extras.containsKey("ProductImageUrl")) {
                if (AppUtils.isGifUrl(extras.getString("ProductImageUrl"))) {
                    Picasso.get().load(extras.getString("ProductImageUrl")).placeholder(R.drawable.icon_no_image).into(binding != null ? binding.ivImage : null);
                }
            }
        }
        if (binding != null) {
            if (binding.tvProductTitle != null) {
                binding.tvProductTitle.setText(extras != null ? extras.getString("DisplayName") : "");
            }
        }
        // The purchase date shows only when OrderDate has a value, with the reformatted date put
        // in place of the "#" in lbl_purchased_on; otherwise the view is removed from layout.
        String orderDate = extras.getString("OrderDate");
        if (AppUtils.hasValue(orderDate)) {
            if (binding != null) {
                if (binding.tvPurchaseDate != null) {
                    binding.tvPurchaseDate.setVisibility(View.VISIBLE);
                }
            }
            if (binding != null) {
                if (binding.tvPurchaseDate != null) {
                    String formatted = getString(R.string.lbl_purchased_on);
                    binding.tvPurchaseDate.setText(formatted.replace("#", AppUtils.ChangeDateFormatToMMMDDYYYYNoTime(orderDate)));
                }
            }
        } else {
            if (binding != null) {
                if (binding.tvPurchaseDate != null) {
                    binding.tvPurchaseDate.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getEmail() {
        // Returns the product id extra, which submitFeedback also sends as ProductId.
        return extras.getString("PRODUCT_ID");
    }

    @Override
    public String getPhone() {
        // Returns the trimmed review title text for the presenter.
        return String.valueOf(binding != null && binding.etReviewTitle != null ? binding.etReviewTitle.getText() : null).trim();
    }

    @Override
    public int getCount() {
        // The star rating is cut to an int, so 3.5 becomes 3; it is 0 when the bar is absent.
        return binding != null ? binding.ratingBar != null ? (int) binding.ratingBar.getRating() : 0 : 0;
    }

    @Override
    public String getProfileName() {
        // Returns the trimmed feedback body text.
        return String.valueOf(binding != null && binding.etFeedback != null ? binding.etFeedback.getText() : null).trim();
    }

    @Override
    public void showProgress() {
        // Ignored once the activity is finishing, so no UI work is queued against a closing
        // screen.
        if (isFinishing()) {
            return;
        }

        // Posts the hiding of the progress bar to the main thread.
        handler.post(() -> hideProgressBar(WriteProductReviewActivity.this));


    }

    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        // Posts finishWithSuccess, so this callback closes the screen with result 102.
        handler.post(() -> finishWithSuccess(WriteProductReviewActivity.this));
    }

    @Override
    public void dismissLoading() {
        // Makes the progress bar visible, and runs on the caller's thread, unlike showProgress and
        // hideProgress.
        if (binding != null) {
            if (binding.progressBar != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setProfileName(String error) {
        if (isFinishing()) {
            return;
        }
        // Shows the given text as a bottom toast unless the screen is finishing.
        ToastHelper.showBottomToast(this, error);
    }

    @Override
    public void setCount(int count) {
        if (isFinishing()) {
            return;
        }
        // Shows the number as a short centered toast.
        ToastHelper.showCenterToastShort(this, String.valueOf(count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WriteProductReviewBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);
        extras = getIntent().getExtras();
        // Closes at once when extras are missing or empty, no user id is stored, or PRODUCT_ID is
        // blank; the return skips presenter creation and listener setup, leaving presenter null.
        if (extras == null || extras.isEmpty() || !AppUtils.hasValue(AppConstants.getUserId(this)) || !AppUtils.hasValue(extras.getString("PRODUCT_ID"))) {
            finish();
            return;
        }

        FirebaseAnalyticsLogger.shared.logScreenView(this, "WriteProductReviewActivity", "WriteProductReviewActivity");

        presenter = new ReviewPresenter(this);
        // Adjust-pan stays in effect until the feedback field is touched.
        CommonUtils.setSoftInputAdjustPan(this);
        setupToolbar();
        setupListeners();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean isEnabled() {
        // Reports through NetworkUtils whether a network connection is available.
        return NetworkUtils.isNetworkAvailable(this);
    }

    public static final class Companion {
        private Companion() {}
    }
}
