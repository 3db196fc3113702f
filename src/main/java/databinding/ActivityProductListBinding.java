/*
 * Inflates or binds the product-list layout and holds typed references to its views. Both inflate
 * overloads inflate without attaching, add the root to the parent if asked, then call bind. bind
 * looks up each required child by id and throws if any is missing, so a caller gets either a
 * complete binding or an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.binding.ToolbarBinding;

import com.ralrerix.R;

/**
 * Binding for activity_product_list: the included toolbar and the cross shown while filters are
 * active. The list fragments go into the layout's sbcContainer.
 */
public final class ActivityProductListBinding {
  private final LinearLayout rootView;

  public final ImageView crossButton;

  public final ToolbarBinding toolbarLayout;

  private ActivityProductListBinding(LinearLayout rootView, ImageView crossButton,
      ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.crossButton = crossButton;
    this.toolbarLayout = toolbarLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityProductListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityProductListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added afterwards; with attachToParent true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityProductListBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view not found, which the message below reports.
    missingId: {
      id = R.id.ivCross;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ActivityProductListBinding((LinearLayout) rootView, crossButton,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
