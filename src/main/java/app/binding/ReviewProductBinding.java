/*
 * Inflates item_pending_review_product, or wraps an existing root, and exposes its icon, rating
 * bar, purchase date and title views as public final fields. inflate always ends in bind, which
 * looks the four views up by id and builds the binding only when all are found. Only the
 * three-argument inflate is offered, so callers choose a parent and attachment each time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ReviewProductBinding {
  private final LinearLayout rootView;

  /**
   * iconImage comes from R.id.ivIcon and titleText from R.id.tvTitle; the other two fields match
   * their id names.
   */
  public final ImageView iconImage;

  public final RatingBar ratingBar;

  public final RobotoRegularTextView tvPurchaseDate;

  public final RobotoRegularTextView titleText;

  private ReviewProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull RatingBar ratingBar, @NonNull RobotoRegularTextView tvPurchaseDate,
      @NonNull RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.ratingBar = ratingBar;
    this.tvPurchaseDate = tvPurchaseDate;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater uses parent only for layout params. The adding
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pending_review_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvPurchaseDate;
      RobotoRegularTextView tvPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all four lookups pass. A root of another type
      // therefore throws ClassCastException, not the missing-view error.
      return new ReviewProductBinding((LinearLayout) rootView, iconImage, ratingBar, tvPurchaseDate,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
