/*
 * Binds the views of the keyword activity layout to typed fields, so callers do not have to look
 * views up themselves. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and builds the instance, or throws an
 * exception naming the first id it could not find. The nested toolbar is wrapped in its own
 * ToolbarBinding rather than kept as a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

public final class ByKeywordActivityBinding {
  private final LinearLayout rootView;

  public final FrameLayout bodyContainer;

  public final ImageView filterIndicator;

  public final ToolbarBinding toolbar;

  private ByKeywordActivityBinding(LinearLayout rootView, FrameLayout bodyContainer,
      ImageView filterIndicator, ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.filterIndicator = filterIndicator;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ByKeywordActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ByKeywordActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view by hand lets parent supply layout params while attachment
    // is decided here. Parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_is_by_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ByKeywordActivityBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id holds the one that failed.
    // For example, with ivFilterIndicator absent, container_body has already passed and the
    // message names ivFilterIndicator.
    missingId: {
      id = R.id.container_body;
      FrameLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.ivFilterIndicator;
      ImageView filterIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ByKeywordActivityBinding((LinearLayout) rootView, bodyContainer, filterIndicator,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
