/*
 * Wraps an already inflated view whose root is a LinearLayout, finding a LoadMoreRecyclerView
 * under lvList and a text view under noDataTV. It offers only bind, with no inflate or getRoot, so
 * the caller owns inflation and keeps hold of the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for a load-more list with an empty-state text.
 */
public final class RecyclerListBinding {
  private final LinearLayout rootView;

  public final LoadMoreRecyclerView lvList;

  public final RobotoRegularTextView noDataTV;

  private RecyclerListBinding(
      LinearLayout rootView, LoadMoreRecyclerView lvList, RobotoRegularTextView noDataTV) {
    this.rootView = rootView;
    this.lvList = lvList;
    this.noDataTV = noDataTV;
  }

  public static RecyclerListBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.lvList;
      LoadMoreRecyclerView lvList = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.noDataTV;
      RobotoRegularTextView noDataTV = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTV == null) {
        break missingId;
      }

      return new RecyclerListBinding((LinearLayout) rootView, lvList, noDataTV);
    }
    // If lvList is absent, noDataTV is never searched and the exception names lvList alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
