/*
 * Wraps a list row layout whose top view is itself the text view. bind does no child search, so
 * text and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class SimpleListItemBinding {
  private final RobotoRegularTextView rootView;

  public final RobotoRegularTextView text;

  private SimpleListItemBinding(RobotoRegularTextView rootView,
      RobotoRegularTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public RobotoRegularTextView getRoot() {
    return rootView;
  }

  public static SimpleListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root throws NullPointerException with the message rootView; a root of any other class
   * fails the cast below with ClassCastException.
   */
  public static SimpleListItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RobotoRegularTextView text = (RobotoRegularTextView) rootView;

    return new SimpleListItemBinding((RobotoRegularTextView) rootView, text);
  }
}
