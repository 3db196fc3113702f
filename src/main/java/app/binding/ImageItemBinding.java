/*
 * Binds an image list item, whose root is a RelativeLayout, to its main image and a remove icon.
 * inflate creates the item under a parent, and bind looks up both views, throwing with the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

public final class ImageItemBinding {

  private final RelativeLayout rootLayout;

  public final ImageView image;
  public final ImageView removeImage;

  private ImageItemBinding(RelativeLayout rootLayout,
      ImageView image, ImageView removeImage) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.removeImage = removeImage;
  }

  /**
   * There is only this three-argument form, so the caller must supply the parent. The layout is
   * inflated detached and added only when attachToParent is true.
   */
  public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.ralrerix.R.layout.adapter_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If image is missing, i still holds R.id.image, so the message names it and remove_imgIV is
   * never looked up.
   */
  public static ImageItemBinding bind(View rootView) {

    int i = R.id.image;

    ImageView image = ViewBindings.findChildViewById(rootView, i);
    if (image != null) {
      i = com.ralrerix.R.id.remove_imgIV;

      ImageView removeImage = ViewBindings.findChildViewById(rootView, i);
      if (removeImage != null) {
        return new ImageItemBinding((RelativeLayout) rootView, image, removeImage);
      }
    }

    String missing = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missing));
  }


  public RelativeLayout getRoot() {
    return rootLayout;
  }

}
