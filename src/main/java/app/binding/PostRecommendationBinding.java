/*
 * Holds the views of a post recommendation screen: app bar and toolbar, comment and order id
 * inputs, category and subcategory labels, three buttons, item and product containers and a
 * progress bar. inflate builds the screen from its layout and passes the root to bind, or callers
 * bind a root they already have. bind looks up sixteen children by id, one after another, and
 * throws on the first one not found, naming it by resource name; the root itself is not looked up
 * but cast when the binding is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class PostRecommendationBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id appbar.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnRequestProduct;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RobotoLightTextView countTextView;

  @NonNull
  public final TextInputEditText etComment;

  @NonNull
  public final TextInputEditText etOrderId;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout llOrderId;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by its own id; etComment is looked up separately, not taken from this layout.
   */
  @NonNull
  public final TextInputLayout tilComment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvCategory;

  /**
   * Typed and looked up as a Button, so the view under tvOuterUploadImage must be a Button or
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final Button tvOuterUploadImage;

  @NonNull
  public final RobotoRegularTextView tvSubCat;

  private PostRecommendationBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnRequestProduct, @NonNull Button btnSubmit,
      @NonNull RobotoLightTextView countTextView, @NonNull TextInputEditText etComment,
      @NonNull TextInputEditText etOrderId, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llItems, @NonNull LinearLayout llOrderId,
      @NonNull LinearLayout llProducts, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilComment, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvCategory, @NonNull Button tvOuterUploadImage,
      @NonNull RobotoRegularTextView tvSubCat) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnRequestProduct = btnRequestProduct;
    this.btnSubmit = btnSubmit;
    this.countTextView = countTextView;
    this.etComment = etComment;
    this.etOrderId = etOrderId;
    this.llContent = llContent;
    this.llItems = llItems;
    this.llOrderId = llOrderId;
    this.llProducts = llProducts;
    this.progressBar = progressBar;
    this.tilComment = tilComment;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvOuterUploadImage = tvOuterUploadImage;
    this.tvSubCat = tvSubCat;
  }

  /**
   * Returns the root LinearLayout the binding was built from.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static PostRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below; parent, if non-null, only lends layout
    // params. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_post_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostRecommendationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every lookup sets id first, so after a break id names the view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnRequestProduct;
      // A found view of the wrong class fails this cast with ClassCastException instead of
      // reaching the named NullPointerException.
      Button btnRequestProduct = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRequestProduct == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.countTextView;
      RobotoLightTextView countTextView = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.etComment;
      TextInputEditText etComment = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.etOrderId;
      TextInputEditText etOrderId = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etOrderId == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llItems;
      LinearLayout llItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.llOrderId;
      LinearLayout llOrderId = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOrderId == null) {
        break missingId;
      }

      id = R.id.llProducts;
      LinearLayout llProducts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilComment;
      TextInputLayout tilComment = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilComment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      RobotoRegularTextView tvCategory = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvOuterUploadImage;
      Button tvOuterUploadImage = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tvOuterUploadImage == null) {
        break missingId;
      }

      id = R.id.tvSubCat;
      RobotoRegularTextView tvSubCat = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubCat == null) {
        break missingId;
      }

      // The root cast happens only here, after all sixteen lookups pass; a root of another class
      // throws ClassCastException.
      return new PostRecommendationBinding((LinearLayout) rootView, appBar, btnRequestProduct,
          btnSubmit, countTextView, etComment, etOrderId, llContent, llItems, llOrderId,
          llProducts, progressBar, tilComment, toolbar, tvCategory, tvOuterUploadImage, tvSubCat);
    }
    // Example: with etOrderId absent, the first five lookups pass, id stays R.id.etOrderId, and
    // the ten views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
