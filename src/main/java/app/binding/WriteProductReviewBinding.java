/*
 * Binds the activity_write_product_review layout into an object holding fourteen views as public
 * final fields, among them three buttons, two text inputs, a rating bar and a progress bar. Both
 * inflate overloads inflate the layout unattached and then call bind. bind searches fourteen ids
 * in a fixed order, casts each hit to its declared type and throws a NullPointerException naming
 * the first id that is not found. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for resource layout {@code activity_write_product_review}.
 */
public final class WriteProductReviewBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final Button btnLater;

  public final Button btnNoThanks;

  public final Button btnSend;

  public final TextInputEditText etFeedback;

  public final TextInputEditText etReviewTitle;

  public final ImageView ivImage;

  public final LinearLayout llFeedback;

  public final LinearLayout llFooter;

  public final ProgressBar progressBar;

  public final RatingBar ratingBar;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvProductTitle;

  public final RobotoRegularTextView tvPurchaseDate;

  private WriteProductReviewBinding(
      LinearLayout rootView,
      AppBarLayout appBar,
      Button btnLater,
      Button btnNoThanks,
      Button btnSend,
      TextInputEditText etFeedback,
      TextInputEditText etReviewTitle,
      ImageView ivImage,
      LinearLayout llFeedback,
      LinearLayout llFooter,
      ProgressBar progressBar,
      RatingBar ratingBar,
      Toolbar toolbar,
      RobotoRegularTextView tvProductTitle,
      RobotoRegularTextView tvPurchaseDate) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLater = btnLater;
    this.btnNoThanks = btnNoThanks;
    this.btnSend = btnSend;
    this.etFeedback = etFeedback;
    this.etReviewTitle = etReviewTitle;
    this.ivImage = ivImage;
    this.llFeedback = llFeedback;
    this.llFooter = llFooter;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.toolbar = toolbar;
    this.tvProductTitle = tvProductTitle;
    this.tvPurchaseDate = tvPurchaseDate;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WriteProductReviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WriteProductReviewBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so a given parent only supplies
    // layout parameters; addView attaches it only when asked and needs a non-null parent then. The
    // one-argument overload passes a null parent and false.
    View root = inflater.inflate(R.layout.activity_write_product_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WriteProductReviewBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, and the first missing one ends the
      // search; for example, a layout lacking both btnSend and toolbar reports only btnSend.
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // btnLater, btnNoThanks and btnSend are plain Buttons; each needs its own id in the layout,
      // because a single missing one aborts the whole bind.
      id = R.id.btnLater;
      Button btnLater = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      Button btnNoThanks = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      TextInputEditText etFeedback = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.etReviewTitle;
      TextInputEditText etReviewTitle = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etReviewTitle == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llFooter;
      LinearLayout llFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The RatingBar, like every lookup, is cast straight from the search result, so a view of
      // another class under ratingBar throws ClassCastException here.
      id = R.id.ratingBar;
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // Unlike the payment and product screens, this Toolbar comes from an id named toolbar, while
      // the AppBarLayout still uses appbar.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      RobotoRegularTextView tvProductTitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tvPurchaseDate;
      RobotoRegularTextView tvPurchaseDate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-id exception.
      return new WriteProductReviewBinding((LinearLayout) rootView, appBar, btnLater, btnNoThanks,
          btnSend, etFeedback, etReviewTitle, ivImage, llFeedback, llFooter, progressBar, ratingBar,
          toolbar, tvProductTitle, tvPurchaseDate);
    }
    // id still holds the failed constant, and getResourceName expands it to the full resource
    // name, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
