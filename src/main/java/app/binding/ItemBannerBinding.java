/*
 * Turns an item_banner view into typed fields for its frame and image: inflate builds the view and
 * passes its root to bind, which looks up the image child and fails if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

/**
 * Binding for item_banner: the banner image inside its frame. container is the root itself.
 */
public final class ItemBannerBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final ImageView image;

  private ItemBannerBinding(FrameLayout rootView, FrameLayout container, ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemBannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the inflated frame itself rather than parent, so
    // bind receives the view it casts to FrameLayout; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBannerBinding bind(View rootView) {
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.image;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemBannerBinding((FrameLayout) rootView, container, image);
  }
}
