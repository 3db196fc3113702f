/*
 * Binds the product search screen: a search text field, two image buttons, a header frame, a field
 * container, a load-more list, two status texts and a progress bar. Both inflate overloads lead
 * into bind after optional attachment. bind resolves the nine child ids in a fixed order and
 * throws with the first absent id's name instead of returning a partial holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class RequestProductSearchBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView belowData;

  public final ImageButton closeBtn;

  public final ImageButton cross;

  public final LinearLayout fieldSet;

  public final FrameLayout header;

  /**
   * A widget class from the app's own custom widgets; the cast requires the layout to declare this
   * class or a subclass of it.
   */
  public final LoadMoreRecyclerView listView;

  public final RobotoRegularTextView noData;

  public final ProgressBar progressBar;

  /**
   * An AutoCompleteTextView, so its suggestions come from an adapter set on the view itself, not
   * from this binding.
   */
  public final AutoCompleteTextView searchET;

  private RequestProductSearchBinding(LinearLayout rootView,
      RobotoRegularTextView belowData, ImageButton closeBtn,
      ImageButton cross, LinearLayout fieldSet, FrameLayout header,
      LoadMoreRecyclerView listView, RobotoRegularTextView noData,
      ProgressBar progressBar, AutoCompleteTextView searchET) {
    this.rootView = rootView;
    this.belowData = belowData;
    this.closeBtn = closeBtn;
    this.cross = cross;
    this.fieldSet = fieldSet;
    this.header = header;
    this.listView = listView;
    this.noData = noData;
    this.progressBar = progressBar;
    this.searchET = searchET;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RequestProductSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is added with addView after
   * the inflater returns it unattached.
   */
  public static RequestProductSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_request_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RequestProductSearchBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    // Nine lookups, one per public view field. For example, a layout without the cross ImageButton
    // fails after belowData and closeBtn were found, with id left at the cross id.
    missingId: {
      id = R.id.belowData;
      RobotoRegularTextView belowData =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (belowData == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageButton cross = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.fieldSet;
      LinearLayout fieldSet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fieldSet == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreRecyclerView listView =
          (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noData;
      RobotoRegularTextView noData =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchET;
      AutoCompleteTextView searchET =
          (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchET == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null; the root must be a LinearLayout, or the cast
      // throws.
      return new RequestProductSearchBinding((LinearLayout) rootView, belowData, closeBtn, cross,
          fieldSet, header, listView, noData, progressBar, searchET);
    }
    // Converts the failed id to its resource name for the message; id is always set before the
    // break that reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
