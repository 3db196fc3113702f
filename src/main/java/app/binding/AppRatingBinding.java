/*
 * Binds the rating screen's inflated layout to typed view fields, so callers reach each widget
 * without repeated lookups. Both inflate methods end in bind, and bind can also be given a root
 * that was inflated elsewhere. bind resolves each required child by id in a fixed order and stops
 * at the first one absent, throwing with that id's resource name. Otherwise it builds one holder
 * whose final fields all point into the same view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class AppRatingBinding {
  /**
   * The inflated layout's top view; getRoot hands it out, and it is the same object as container.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  public final Button btnSubmit;

  public final TextInputEditText etFeedback;

  public final LinearLayout llFeedback;

  public final LinearLayout llFooter;

  public final LinearLayout container;

  public final ProgressBar progressBar;

  public final RatingBar ratingBar;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvRemindMeLater;

  public final RobotoBoldTextView tvTitle;

  private AppRatingBinding(LinearLayout rootView, AppBarLayout appbar,
      Button btnSubmit, TextInputEditText etFeedback,
      LinearLayout llFeedback, LinearLayout llFooter,
      LinearLayout container, ProgressBar progressBar,
      RatingBar ratingBar, NestedScrollView scrollView,
      Toolbar toolbar, RobotoRegularTextView tvRemindMeLater,
      RobotoBoldTextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSubmit = btnSubmit;
    this.etFeedback = etFeedback;
    this.llFeedback = llFeedback;
    this.llFooter = llFooter;
    this.container = container;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvRemindMeLater = tvRemindMeLater;
    this.tvTitle = tvTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so layout params declared on the root are not applied and
   * the addView step is never reached.
   */
  public static AppRatingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppRatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only supplies the root's layout
    // params. Attachment happens separately below, so attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_app_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  public static AppRatingBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    // Each lookup sets id before searching. A null result breaks out of this block, skipping the
    // constructor and landing on the error code below with id still naming the view just searched
    // for.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      TextInputEditText etFeedback =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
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

      // container is the root itself rather than a child lookup, so it needs no null check and
      // leaves id unchanged. container and getRoot return the same view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // This id constant comes from a different package than every other lookup here; both the
      // search and any error message use its value.
      id = com.razorpay.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvRemindMeLater;
      RobotoRegularTextView tvRemindMeLater =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemindMeLater == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoBoldTextView tvTitle = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes a LinearLayout top view; any
      // other root type throws ClassCastException instead of the missing-view error.
      return new AppRatingBinding((LinearLayout) rootView, appbar, btnSubmit, etFeedback,
          llFeedback, llFooter, container, progressBar, ratingBar, scrollView, toolbar,
          tvRemindMeLater, tvTitle);
    }
    // Turns the numeric id into its full resource name. For example, if the button is absent the
    // message reads "Missing required view with ID: pkg:id/btnSubmit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
