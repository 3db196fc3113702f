/*
 * Holds typed references to the views of the activity_elastic_search layout, so callers avoid
 * repeated id lookups and casts. Both inflate overloads produce a root view and hand it to bind.
 * bind looks up eight children by id in a fixed order and passes them, with the root, to the
 * private constructor. bind can also be called on its own for a view that is already inflated.
 * Construction either yields an object with every field set or throws, so the fields need no null
 * checks afterward.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ActivityElasticSearchBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same LinearLayout that bind cast
   * from its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton crossButton;

  @NonNull
  public final LoadMoreRecyclerView productList;

  @NonNull
  public final RobotoRegularTextView noDataText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView statusText;

  private ActivityElasticSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchInput, @NonNull FrameLayout headerLayout,
      @NonNull ImageButton backButton, @NonNull ImageButton crossButton,
      @NonNull LoadMoreRecyclerView productList, @NonNull RobotoRegularTextView noDataText,
      @NonNull ProgressBar progressBar, @NonNull RobotoRegularTextView statusText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.crossButton = crossButton;
    this.productList = productList;
    this.noDataText = noDataText;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElasticSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is never
    // attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElasticSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout params
    // suited to parent without adding the view. Adding is done separately below, so bind always
    // receives this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_elastic_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElasticSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the view that was
    // not found. A full run returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.etSearch;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.flHeader;
      FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // backButton and crossButton have the same type, so only their ids tell them apart.
      id = R.id.ibCross;
      ImageButton crossButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.lvProductList;
      LoadMoreRecyclerView productList =
          (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.noDataTV;
      RobotoRegularTextView noDataText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView statusText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes this throw
      // ClassCastException rather than the missing-view error.
      return new ActivityElasticSearchBinding((LinearLayout) rootView, searchInput, headerLayout,
          backButton, crossButton, productList, noDataText, progressBar, statusText);
    }
    // For example, if ibClose were absent, the first two lookups succeed and id is left at
    // R.id.ibClose. getResourceName then turns it into a package:id/ibClose string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
