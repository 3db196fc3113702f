/*
 * Shows a full-screen dialog for rating a product and writing a title and review, optionally
 * prefilled from a string map. It reports the rating and trimmed texts through
 * ReviewSubmitListener, then dismisses itself. Callers create it with Factory.create and must call
 * setReviewData and setListener before it is shown: onViewCreated reads the map, and the send
 * handler reads both, throwing NullPointerException if either is null. The send button is enabled
 * only while the rating is above zero, and is rechecked on every rating change and review edit.
 */
package app.review;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;
import app.util.CommonUtils;

import kotlin.text.StringsKt;

import com.ralrerix.R;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WriteReviewDialog extends DialogFragment {

    public interface ReviewSubmitListener {
        void onReviewSubmitted(float rating, String reviewTitle, String reviewDescription);
    }

    private WriteReviewDialog.ReviewSubmitListener listener;
    /**
     * Keys read: IsReviewed, Rating, ReviewTitle, Review and ReviewId.
     */
    private Map<String, String> reviewData;
    private RatingBar ratingBar;
    private EditText titleText;
    private EditText reviewText;
    private Button sendButton;
    public static final Factory companion = new Factory(null);

    private final void updateSendButton() {
        RatingBar bar = this.ratingBar;
        Intrinsics.checkNotNull(bar);
        // Only the rating gates sending: zero stars keeps the button disabled whatever the text,
        // while any rating above zero enables it, even with an empty title and review.
        boolean isRated = bar.getRating() > (float)0;
        View btnSend = this.sendButton;
        Intrinsics.checkNotNull(btnSend);
        btnSend.setEnabled(isRated);
        btnSend = this.sendButton;
        Intrinsics.checkNotNull(btnSend);
        btnSend.setClickable(isRated);
    }

    // Fills the form from an existing review; returns early when "IsReviewed" is "N".
    private final void populateFields() {
        Map<String, String> data = this.reviewData;
        Intrinsics.checkNotNull(data);
        // The comparison ignores case, so "n" also skips. A missing key gives null, which does not
        // match "N", so the fields are filled.
        if (StringsKt.equals("N", data.get("IsReviewed"), true)) {
            return;
        }

        data = this.reviewData;
        Intrinsics.checkNotNull(data);
        String rating = data.get("Rating");
        double ratingValue;
        // Rating is parsed only when AppUtils.isPositiveNumber accepts it, otherwise it is 0; e.g.
        // "4" gives 4.0 stars, while a rejected value gives 0 and leaves sending disabled.
        if (AppUtils.isPositiveNumber(rating)) {
            Intrinsics.checkNotNull(rating);
            ratingValue = Double.parseDouble(rating);
        } else {
            ratingValue = 0.0;
        }

        RatingBar bar = this.ratingBar;
        Intrinsics.checkNotNull(bar);
        // The rating listener is attached before populateFields runs, so setting the rating here
        // also refreshes the send button.
        bar.setRating((float) ratingValue);
        data = this.reviewData;
        Intrinsics.checkNotNull(data);
        String title = data.get("ReviewTitle");
        TextView it = this.titleText;
        Intrinsics.checkNotNull(it);
        // Titles that AppUtils.hasValue rejects are shown as empty text instead.
        it.setText(!AppUtils.hasValue(title) ? "" : title);

        CommonUtils.moveCursorToEnd(this.reviewText);
        data = this.reviewData;
        Intrinsics.checkNotNull(data);
        String feedback = data.get("Review");

        TextView feedbackView = this.reviewText;
        Intrinsics.checkNotNull(feedbackView);
        feedbackView.setText(AppUtils.hasValue(feedback) ? feedback : "");
        // Places the cursor at the end of the review text after it is filled.
        CommonUtils.moveCursorToEnd(this.reviewText);
    }

    public final void setReviewData(Map<String, String> reviewData) {
        this.reviewData = reviewData;
    }

    public final void setListener(WriteReviewDialog.ReviewSubmitListener listener) {
        this.listener = listener;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.dialog_animation;
        // SOFT_INPUT_ADJUST_PAN makes the window pan rather than resize when the keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cloning the inflater with an AppTheme wrapper around the activity styles the layout's
        // views with that theme.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), R.style.AppTheme));
        return themedInflater.inflate(R.layout.dialog_write_product_review, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View closeBut = (ImageButton)view.findViewById(R.id.btnClose);
        View found = view.findViewById(R.id.ratingBar);
        this.ratingBar = (RatingBar)found;
        found = view.findViewById(R.id.etFeedback);
        this.reviewText = (EditText)found;
        found = view.findViewById(R.id.btnSend);
        this.sendButton = (Button)found;
        found = view.findViewById(R.id.etReviewTitle);
        this.titleText = (EditText)found;
        // Closing dismisses the dialog without calling the listener.
        closeBut.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View clicked) {
                Dialog dialog = WriteReviewDialog.this.getDialog();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
            }
        });
        View btnSend = this.sendButton;
        Intrinsics.checkNotNull(btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View clicked) {
                Map<String, String> data = WriteReviewDialog.this.reviewData;
                Intrinsics.checkNotNull(data);
                if (!data.isEmpty() && AppUtils.hasValue(data.get("ReviewId"))) {
                    String reviewId = data.get("ReviewId");
                }

                // The listener gets the raw float rating and trimmed texts, e.g. "  Great  "
                // arrives as "Great". The dialog is dismissed only after the callback returns.
                WriteReviewDialog.ReviewSubmitListener submitListener = WriteReviewDialog.this.listener;
                Intrinsics.checkNotNull(submitListener);
                RatingBar bar = WriteReviewDialog.this.ratingBar;
                Intrinsics.checkNotNull(bar);
                float rating = bar.getRating();
                EditText title = WriteReviewDialog.this.titleText;
                Intrinsics.checkNotNull(title);
                String reviewTitle = title.getText().toString().trim();
                EditText review = WriteReviewDialog.this.reviewText;
                Intrinsics.checkNotNull(review);
                submitListener.onReviewSubmitted(rating, reviewTitle, review.getText().toString().trim());

                Dialog dialog = WriteReviewDialog.this.getDialog();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
            }
        });
        RatingBar bar = this.ratingBar;
        Intrinsics.checkNotNull(bar);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public final void onRatingChanged(RatingBar changedBar, float rating, boolean fromUser) {
                WriteReviewDialog.this.updateSendButton();
            }
        });
        TextView feedbackView = this.reviewText;
        Intrinsics.checkNotNull(feedbackView);
        // Review edits recheck the button, but the result still depends only on the rating; the
        // title field has no watcher.
        feedbackView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                WriteReviewDialog.this.updateSendButton();
            }
        });
        // First set the button from the default rating, then prefill; a prefilled rating updates
        // the button again through the rating listener.
        this.updateSendButton();
        this.populateFields();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Returns a dialog with no arguments; its data and listener come only through the setters.
         */
        public final WriteReviewDialog create() {
            return new WriteReviewDialog();
        }

        /**
         * The marker argument is ignored; this delegates to the private constructor so the static
         * companion field can be created.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
