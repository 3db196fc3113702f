/*
 * Gives typed access to the views of the activity_generic_medicine layout, whose root must be a
 * CoordinatorLayout. Both inflate methods build the view tree and pass it to bind. bind looks up a
 * progress bar, a tab strip, a search text and a ViewPager2 by id, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;

import androidx.viewbinding.ViewBindings;

public final class GenericMedicineBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RobotoLightTextView searchText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private GenericMedicineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull ProgressBar progressBar,
      @NonNull TabLayout tabs, @NonNull RobotoLightTextView searchText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.searchText = searchText;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach gives a detached tree, and the root's layout_ attributes get no
    // parent LayoutParams to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the inflated root rather than the
    // parent, and bind gets the right view. Attaching is done separately below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_generic_medicine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericMedicineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException rather than a missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvActionSearch;
      RobotoLightTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GenericMedicineBinding((CoordinatorLayout) rootView, coordinator, progressBar,
          tabs, searchText, viewPager);
    }
    // Reached only through a break, with id still set to the lookup that failed. For example, if
    // the tabs are missing, id is R.id.tabs and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
