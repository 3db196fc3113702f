/*
 * Inflates the activity_integrated_search layout and binds the ten child views it needs to typed
 * public fields. Both inflate overloads end in bind, which resolves the children in a fixed order.
 * It either returns a fully populated instance or throws a NullPointerException naming the first
 * ID not found. The root must be a LinearLayout, since bind casts it so that getRoot can return
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class BelveRoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView searchTypeList;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton crossButton;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final LinearLayout searchTypeContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView noDataText;

  private BelveRoBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextInputEditText searchInput, @NonNull final FrameLayout fragmentContainer,
      @NonNull final RecyclerView searchTypeList, @NonNull final ImageButton closeButton,
      @NonNull final ImageButton crossButton, @NonNull final ImageButton filterButton,
      @NonNull final ImageView micIcon, @NonNull final LinearLayout searchTypeContainer,
      @NonNull final ProgressBar progressBar, @NonNull final RobotoRegularTextView noDataText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.fragmentContainer = fragmentContainer;
    this.searchTypeList = searchTypeList;
    this.closeButton = closeButton;
    this.crossButton = crossButton;
    this.filterButton = filterButton;
    this.micIcon = micIcon;
    this.searchTypeContainer = searchTypeContainer;
    this.progressBar = progressBar;
    this.noDataText = noDataText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelveRoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // root's own layout attributes are not applied as params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BelveRoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that inflate returns the layout's own root rather than
    // parent. parent is still given so the root gets layout params that fit it, and attaching is
    // done by hand below.
    final View root = inflater.inflate(R.layout.activity_integrated_search, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BelveRoBinding bind(@NonNull final View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the first missing view for
    // the message below.
    int id;
    missingId: {
      id = R.id.etSearch;
      // findChildViewById infers its return type from the variable, so a view with this ID but of
      // another class throws ClassCastException at this assignment instead of giving null.
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hlvSearchType;
      RecyclerView searchTypeList = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeList == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ibCross;
      ImageButton crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.ibFilter;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.llSearchType;
      LinearLayout searchTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a non-LinearLayout root
      // fails with ClassCastException rather than with the missing-view exception.
      return new BelveRoBinding((LinearLayout) rootView, searchInput, fragmentContainer, searchTypeList, closeButton, crossButton, filterButton, micIcon, searchTypeContainer, progressBar, noDataText);
    }
    // getResourceName turns the int ID into its package:type/name form, so a missing ivMic is
    // reported by name, not by number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
