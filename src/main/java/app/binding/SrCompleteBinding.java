/*
 * Binds the views of R.layout.activity_sr_complete to typed final fields: an app bar and toolbar,
 * a comment input, an image section, a product name, an upload label, a progress bar and a submit
 * button. inflate creates the layout and calls bind. bind checks these nine required children in
 * order and throws a NullPointerException naming the first absent id, so every view field of a
 * returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class SrCompleteBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  public final RobotoRegularButton btnSubmit;

  /**
   * A Material TextInputEditText, unlike the ClearableEditText inputs in the business-profile
   * binding; it and tilComment are looked up separately, and both must be present.
   */
  public final TextInputEditText etComment;

  public final LinearLayout llImageSec;

  public final ProgressBar progressBar;

  public final TextInputLayout tilComment;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvProductName;

  /**
   * The only bold text type in this binding, so if the layout changes this view to the regular
   * text class, its typed lookup throws ClassCastException.
   */
  public final RobotoBoldTextView tvUploadImage;

  /**
   * Private, so only bind creates instances; the order of the arguments in bind's final call must
   * match this parameter list.
   */
  private SrCompleteBinding(LinearLayout rootView, AppBarLayout appbar,
      RobotoRegularButton btnSubmit, TextInputEditText etComment, LinearLayout llImageSec,
      ProgressBar progressBar, TextInputLayout tilComment, Toolbar toolbar,
      RobotoRegularTextView tvProductName, RobotoBoldTextView tvUploadImage) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSubmit = btnSubmit;
    this.etComment = etComment;
    this.llImageSec = llImageSec;
    this.progressBar = progressBar;
    this.tilComment = tilComment;
    this.toolbar = toolbar;
    this.tvProductName = tvProductName;
    this.tvUploadImage = tvUploadImage;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SrCompleteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is passed to LayoutInflater so the parent's LayoutParams are applied without attaching;
   * the root is then added by hand only when attachToParent is true, which requires a non-null
   * parent.
   */
  public static SrCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sr_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. For example, if etComment is absent, appbar and btnSubmit are
   * found, id is set to R.id.etComment, that lookup returns null, and the exception names
   * etComment.
   */
  public static SrCompleteBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      RobotoRegularButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etComment;
      TextInputEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.llImageSec;
      LinearLayout llImageSec = ViewBindings.findChildViewById(rootView, id);
      if (llImageSec == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilComment;
      TextInputLayout tilComment = ViewBindings.findChildViewById(rootView, id);
      if (tilComment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      RobotoRegularTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvUploadImage;
      RobotoBoldTextView tvUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImage == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SrCompleteBinding((LinearLayout) rootView, appbar, btnSubmit, etComment,
          llImageSec, progressBar, tilComment, toolbar, tvProductName, tvUploadImage);
    }
    // Reached only through a break, with id still naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
