/*
 * Binds the single_salesreturn_image layout: a RelativeLayout root with an image button, an image
 * view and a nested RelativeLayout, each found by ID. inflate builds the tree under an optional
 * parent and passes its root to bind, which makes the object only after all three lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;

import androidx.viewbinding.ViewBindings;

public final class SalesReturnImageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageView ivImage;

  /**
   * A child RelativeLayout found by ID, a separate object from the private root returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  private SalesReturnImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull ImageView ivImage, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivImage = ivImage;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalesReturnImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so a given parent only shapes layout parameters; attachToParent true
    // with a null parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.single_salesreturn_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalesReturnImageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root cast follows all three lookups; a root of another type throws ClassCastException
      // rather than the missing-ID error.
      return new SalesReturnImageBinding((RelativeLayout) rootView, btnDelete, ivImage,
          relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
