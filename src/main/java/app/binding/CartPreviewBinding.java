/*
 * Gives typed, final references to eight child views found by ID in a LinearLayout tree built
 * elsewhere, plus the root itself. bind searches for the eight children in a fixed order, takes
 * the root as rootView1 partway through, and calls the private constructor only when every search
 * succeeds; otherwise it throws, naming the first ID it could not find. The instance holds no
 * state beyond these references.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Offers only bind, with no inflate or getRoot. It wraps a tree that is already built; the root is
 * the public rootView, and rootView1 holds the same object.
 */
public final class CartPreviewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnCheckOut;

  @NonNull
  public final FrameLayout flCartPreview;

  @NonNull
  public final ImageButton ibCartPreview;

  @NonNull
  public final ImageButton ibCheckout;

  @NonNull
  public final LinearLayout llBottomCart;

  @NonNull
  public final LinearLayout rootView1;

  @NonNull
  public final RobotoRegularTextView tvMessage;

  @NonNull
  public final RobotoRegularTextView tvTotalItemCount;

  @NonNull
  public final RobotoRegularTextView tvTotalPrice;

  private CartPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton btnCheckOut, @NonNull FrameLayout flCartPreview,
      @NonNull ImageButton ibCartPreview, @NonNull ImageButton ibCheckout,
      @NonNull LinearLayout llBottomCart, @NonNull LinearLayout rootView1,
      @NonNull RobotoRegularTextView tvMessage, @NonNull RobotoRegularTextView tvTotalItemCount,
      @NonNull RobotoRegularTextView tvTotalPrice) {
    this.rootView = rootView;
    this.btnCheckOut = btnCheckOut;
    this.flCartPreview = flCartPreview;
    this.ibCartPreview = ibCartPreview;
    this.ibCheckout = ibCheckout;
    this.llBottomCart = llBottomCart;
    this.rootView1 = rootView1;
    this.tvMessage = tvMessage;
    this.tvTotalItemCount = tvTotalItemCount;
    this.tvTotalPrice = tvTotalPrice;
  }

  @NonNull
  public static CartPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnCheckOut;
      // Each lookup assigns to its declared type, so a view of another class under that ID throws
      // ClassCastException instead of taking the missing-ID path.
      RobotoRegularButton btnCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckOut == null) {
        break missingId;
      }

      id = R.id.flCartPreview;
      FrameLayout flCartPreview = ViewBindings.findChildViewById(rootView, id);
      if (flCartPreview == null) {
        break missingId;
      }

      id = R.id.ibCartPreview;
      ImageButton ibCartPreview = ViewBindings.findChildViewById(rootView, id);
      if (ibCartPreview == null) {
        break missingId;
      }

      id = R.id.ibCheckout;
      ImageButton ibCheckout = ViewBindings.findChildViewById(rootView, id);
      if (ibCheckout == null) {
        break missingId;
      }

      id = R.id.llBottomCart;
      LinearLayout llBottomCart = ViewBindings.findChildViewById(rootView, id);
      if (llBottomCart == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup: findChildViewById searches the root's children,
      // so the root's own ID could not be found that way. Being a cast, this step cannot hit the
      // missing-ID path.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.tvMessage;
      RobotoRegularTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTotalItemCount;
      RobotoRegularTextView tvTotalItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalItemCount == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      RobotoRegularTextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // Both rootView and rootView1 receive the root; this cast repeats the one above, so a root
      // of another type has already failed at the earlier cast, after the first five lookups.
      return new CartPreviewBinding((LinearLayout) rootView, btnCheckOut, flCartPreview,
          ibCartPreview, ibCheckout, llBottomCart, rootView1, tvMessage, tvTotalItemCount,
          tvTotalPrice);
    }
    // id still holds the last ID tried, which is the one that was missing; getResourceName turns
    // it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
