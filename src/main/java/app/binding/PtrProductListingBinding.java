/*
 * Inflates activity_ptr_product_listing and binds its app bar, toolbar, search field, containers,
 * lists, progress views and text views. It also wraps two included layouts in their own bindings.
 * inflate builds the tree and optionally adds it to a parent; bind then resolves the children in a
 * fixed order and throws, naming the first ID not found. The included layouts are found as plain
 * Views and handed to ProgressBinding.bind and TabsViewPagerBinding.bind, so lookups happen at two
 * levels.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class PtrProductListingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final ImageButton crossButton;

  /**
   * Nested binding for the included progress layout, not a raw view; it is a separate field from
   * progressBar.
   */
  @NonNull
  public final ProgressBinding progressLayout;

  @NonNull
  public final LinearLayout llProductList;

  @NonNull
  public final TabsViewPagerBinding mainContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView alphabetsList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView noDataText;

  @NonNull
  public final RobotoRegularTextView selectedText;

  private PtrProductListingBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppBarLayout appbar, @NonNull final EditText searchInput,
      @NonNull final LinearLayout filterContainer, @NonNull final FrameLayout flHeader,
      @NonNull final ImageButton crossButton, @NonNull final ProgressBinding progressLayout,
      @NonNull final LinearLayout llProductList, @NonNull final TabsViewPagerBinding mainContainer,
      @NonNull final ProgressBar progressBar, @NonNull final RecyclerView alphabetsList,
      @NonNull final Toolbar toolbar, @NonNull final RobotoRegularTextView noDataText,
      @NonNull final RobotoRegularTextView selectedText) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.searchInput = searchInput;
    this.filterContainer = filterContainer;
    this.flHeader = flHeader;
    this.crossButton = crossButton;
    this.progressLayout = progressLayout;
    this.llProductList = llProductList;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.alphabetsList = alphabetsList;
    this.toolbar = toolbar;
    this.noDataText = noDataText;
    this.selectedText = selectedText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrProductListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching, so the returned binding's root is in no hierarchy
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrProductListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root; parent
    // only supplies layout params.
    final View root = inflater.inflate(R.layout.activity_ptr_product_listing, parent, false);
    if (attachToParent) {
      // A true flag with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrProductListingBinding bind(@NonNull final View rootView) {
    // Set before each lookup; a break leaves it at the ID that was not found, which the message
    // below names.
    int id;
    missingId: {
      id = R.id.appbar;
      // The found view is cast to the variable's type, so a view of another class under this ID
      // throws ClassCastException instead of giving null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.filter;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.flHeader;
      FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.ibCross;
      ImageButton crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      // First stage: layout_progress must be present as a descendant of the root; a null here
      // breaks out and reports layout_progress.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Second stage: the include's own views are resolved by ProgressBinding.bind, which runs
      // before llProductList and the later IDs are checked.
      ProgressBinding binding_layoutProgress = ProgressBinding.bind(progressLayout);

      id = R.id.llProductList;
      LinearLayout llProductList = ViewBindings.findChildViewById(rootView, id);
      if (llProductList == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      View mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }
      // Same two-stage check as progressLayout: mainContainer must exist here and also contain
      // what TabsViewPagerBinding.bind requires.
      TabsViewPagerBinding binding_mainContainer = TabsViewPagerBinding.bind(mainContainer);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvAlphabets;
      RecyclerView alphabetsList = ViewBindings.findChildViewById(rootView, id);
      if (alphabetsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      RobotoRegularTextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      // The root is cast only at the end, so a non-LinearLayout root fails with ClassCastException
      // after all lookups pass.
      return new PtrProductListingBinding((LinearLayout) rootView, appbar, searchInput, filterContainer, flHeader, crossButton, binding_layoutProgress, llProductList, binding_mainContainer, progressBar, alphabetsList, toolbar, noDataText, selectedText);
    }
    // getResourceName turns the saved int ID into a readable resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
