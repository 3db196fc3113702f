/*
 * Inflates or binds the refer-summary layout and keeps typed references to its toolbar, list,
 * no-data text, and content and progress layouts. Both inflate overloads route through bind, which
 * resolves the five children in a fixed order and throws on the first one absent, naming its
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import app.binding.ProgressBinding;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for activity_refer_summary: the toolbar, the summary list in its content layout, the
 * no-data text and the included progress layout.
 */
public final class ActivityReferSummaryBinding {
  private final LinearLayout rootView;

  public final LinearLayout contentLayout;

  /**
   * Wraps the included progress layout, bound through ProgressBinding.bind rather than kept as a
   * plain View.
   */
  public final ProgressBinding progressLayout;

  public final LoadMoreRecyclerView recyclerView;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvNoData;

  private ActivityReferSummaryBinding(LinearLayout rootView, LinearLayout contentLayout,
      ProgressBinding progressLayout, LoadMoreRecyclerView recyclerView, Toolbar toolbar,
      RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityReferSummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityReferSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the root is added to parent
    // afterwards, and a null parent would then throw.
    View root = inflater.inflate(R.layout.activity_refer_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityReferSummaryBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order; id is set before each search so that after a break it
    // holds the missing view's id.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The include is converted only after its null check, so ProgressBinding.bind never receives
      // null.
      ProgressBinding binding_progressLayout = ProgressBinding.bind(progressLayout);

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type would throw ClassCastException
      // here.
      return new ActivityReferSummaryBinding((LinearLayout) rootView, contentLayout,
          binding_progressLayout, recyclerView, toolbar, tvNoData);
    }
    // Reached only by a break: the numeric id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
