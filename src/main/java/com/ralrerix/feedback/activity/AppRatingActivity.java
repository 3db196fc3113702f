/*
 * Rating screen that collects a star rating and optional written feedback, posts them as a form
 * request and then closes according to the outcome. A rating of four or more is sent at once as
 * outcome 0 and leads to the Play in-app review. A lower rating reveals a feedback form whose
 * submit sends outcome 1, while remind-later and back send outcome 2. Network callbacks are posted
 * to a main-looper handler, and handleRatingOutcome decides how the screen ends.
 */
package com.ralrerix.feedback.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import app.dialogs.DialogHelper;

import java.util.HashMap;

import ui.feedback.SnackbarHelper;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.AppConstants;

import app.binding.AppRatingBinding;

import webengage.WebEngageEvents;

public final class AppRatingActivity extends BaseActivity implements TextWatcher, View.OnTouchListener {

    private AppRatingBinding binding;
    /**
     * Used as the page name passed to the page-view tracking call.
     */
    private final String tag = "AppRatingActivity";
    /**
     * Main-looper handler that runs the network callbacks, the progress hide and the delayed
     * finish, so these view changes happen on the UI thread.
     */
    private Handler handler;

    public AppRatingActivity() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AppRatingBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        // Without a stored user id the screen closes before any listener is set, so no request can
        // be sent from it.
        if (AppUtils.isBlankValue(AppConstants.getUserId(this))) {
            finish();
            return;
        }

        setupToolbar();
        setupListeners();
        WebEngageEvents.instance.trackPageViewed(this, tag);
    }

    private void setupToolbar() {
        setSupportActionBar(binding != null ? binding.toolbar : null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    private void setupListeners() {
        if (binding != null && binding.ratingBar != null) {
            // Fires on every rating change. For example, a rating of 4.5 sends outcome 0 with
            // RateVal "4.5" right away, while 3.0 only swaps the footer for the feedback form and
            // sends nothing.
            binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                if (rating >= 4.0f) {
                    if (binding != null && binding.llFeedback != null) {
                        binding.llFeedback.setVisibility(View.GONE);
                    }
                    if (binding != null && binding.llFooter != null) {
                        binding.llFooter.setVisibility(View.VISIBLE);
                    }

                    sendRating(0,String.valueOf(rating),"","","");
                } else {
                    if (binding != null && binding.llFooter != null) {
                        binding.llFooter.setVisibility(View.GONE);
                    }
                    if (binding != null && binding.llFeedback != null) {
                        binding.llFeedback.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setOnClickListener(view -> {
                String req_rating = String.valueOf(binding != null && binding.ratingBar != null ? binding.ratingBar.getRating() : null);
                String req_message = String.valueOf(binding != null && binding.etFeedback != null ? binding.etFeedback.getText() : null);
                // Outcome 1 carries the current rating and the trimmed message; the button is only
                // enabled once the field holds at least one character.
                sendRating(1,req_rating,req_message.trim(),"","");
            });
        }

        if (binding != null && binding.tvRemindMeLater != null) {
            // Remind-later uses outcome 2 with the reminder flag "1"; offline, sendRating does
            // nothing, so the tap has no effect.
            binding.tvRemindMeLater.setOnClickListener(view -> sendRating(2,"","","1",""));
        }

        // Sets the button state for the initially empty field; afterTextChanged keeps it current
        // after that.
        updateSubmitState();
        CommonUtils.hideKeyboard(this, binding != null ? binding.etFeedback : null);
        if (binding != null && binding.etFeedback != null) {
            binding.etFeedback.addTextChangedListener(this);
        }
        if(binding!=null && binding.etFeedback != null) {
            binding.etFeedback.setOnTouchListener(this);
        }
    }

    private void updateSubmitState() {
        // A length of 0 disables the button, and any character, even a space, enables it.
        int length = binding != null && binding.etFeedback != null ? binding.etFeedback.getText().length() : 0;
        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setEnabled(length > 0);
        }
        if (binding != null && binding.btnSubmit != null) {
            binding.btnSubmit.setClickable(length > 0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through the same remind-later path as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back sends the remind-later request. The screen closes from handleRatingOutcome
        // after a response; offline, nothing is sent and the screen closes at once.
        if (!NetworkUtils.isConnected(this)) {
            finish();
            return;
        }
        sendRating(2,"","","1","" );
    }

    /**
     * Does nothing when offline. outCome selects both the error handling and what
     * handleRatingOutcome does on success; lblNoThanks is empty at every call in this class.
     */
    private void sendRating(int outCome, String reqRating, String reqMessage, String lblNo_yes, String lblNoThanks) {
        if (NetworkUtils.isConnected(this)) {
            showProgress();
            HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String res) {
                    handler.post(() -> {
                        // A response that arrives after the screen has started finishing is
                        // dropped.
                        if (isFinishing()) return;
                        hideProgressDeferred();
                        // Rating and feedback errors show the server message and leave the screen
                        // open for another try; a failed remind-later closes the screen.
                        if (outCome == 0 || outCome == 1) {
                            SnackbarHelper.showMessage(binding != null ? binding.container : null, res);
                        } else {
                            finish();
                        }
                    });
                }

                @Override
                public void onSuccess(String tag, String response) {
                    handler.post(() -> {
                        hideProgressDeferred();
                        handleRatingOutcome(outCome);
                    });
                }
            });
            String emailId = AppConstants.getEmailId(this);
            LogUtil.logError("EmailId=>" + emailId);

            HashMap<String, String> params = new HashMap<>(AppConstants.buildRequestParams(this));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "feedback");
            params.put("Section", "insertReview");
            // The user id is sent Base64-encoded, and a missing email is sent as an empty string.
            params.put("CustUserId", AppUtils.encodeToBase64(AppConstants.getUserId(this)));
            params.put("EmailId",AppUtils.hasValue(emailId) ? emailId : "");
            params.put("Message", reqMessage);
            params.put("RateVal",reqRating);
            params.put("IsReminederLater",lblNo_yes);
            params.put("IsNotrate",lblNoThanks);

            service.postFormRequest("updateRating", ApiUrls.apiPostUrl, params);
        }
    }

    private void handleRatingOutcome(int outCome) {
        if (isFinishing()) return;
        CommonUtils.hideKeyboard(this, binding != null ? binding.etFeedback : null);
        // Outcome 0 asks Play for a ReviewInfo. If that succeeds, the in-app review is launched, a
        // launch failure opens the store through rateApp, and the screen finishes once the flow
        // completes. If the request fails, a yes/no dialog offers to open the store, and either
        // answer finishes the screen.
        if (outCome == 0) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            var requestFlow = manager.requestReviewFlow();
            requestFlow.addOnCompleteListener(request -> {
                if (request.isSuccessful()) {
                    ReviewInfo reviewInfo = request.getResult();
                    var flow = manager.launchReviewFlow(this,reviewInfo);
                    flow.addOnSuccessListener(v -> {});
                    flow.addOnFailureListener(task -> CommonUtils.rateApp(this));
                    flow.addOnCompleteListener(result -> finish());
                } else {
                    DialogHelper.INSTANCE.showTwoButtonDialog(this, getString(R.string.lbl_rate_us_google_pay),
                            getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    CommonUtils.rateApp(AppRatingActivity.this);
                                    finish();
                                }
                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            }, false);
                }
            });
        } else if (outCome == 1) {
            LinearLayout container = binding != null ? binding.container : null;
            String lblThanksForReview = getString(R.string.lbl_thanks_for_review);
            SnackbarHelper.showMessage(container, lblThanksForReview);
            // Finishing is delayed by one second so the thank-you snackbar stays visible.
            handler.postDelayed(this::finish, 1000L);
        } else {
            finish();
        }
    }

    private void showProgress() {
        View progressView = binding != null ? binding.progressBar : null;
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDeferred() {
        // Skipped once finishing. Otherwise the hide is posted again rather than run inline, so it
        // runs on a later pass of the main loop.
        if (isFinishing()) return;
        handler.post(() -> {
            View progressView = binding != null ? binding.progressBar : null;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitState();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Switches the window to resize for the keyboard, then scrolls the scroll view to its
        // bottom after 500 ms; returning false lets the EditText still handle the touch.
        CommonUtils.setSoftInputAdjustResize(this);

        if (binding != null && binding.scrollView != null) {
            binding.scrollView.postDelayed(() -> {
                if (binding != null && binding.scrollView != null) {
                    binding.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
        }
        return false;
    }
}
