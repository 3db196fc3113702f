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

/**
 * Typed handles to the required views of activity_integrated_search; bind returns only when every
 * one is found, so no field is null.
 */
public final class BelveRoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView hlvSearchType;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageButton ibCross;

  @NonNull
  public final ImageButton ibFilter;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final LinearLayout llSearchType;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView tvNoData;

  private BelveRoBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextInputEditText etSearch, @NonNull final FrameLayout fragmentContainer,
      @NonNull final RecyclerView hlvSearchType, @NonNull final ImageButton ibClose,
      @NonNull final ImageButton ibCross, @NonNull final ImageButton ibFilter,
      @NonNull final ImageView ivMic, @NonNull final LinearLayout llSearchType,
      @NonNull final ProgressBar progressBar, @NonNull final RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.fragmentContainer = fragmentContainer;
    this.hlvSearchType = hlvSearchType;
    this.ibClose = ibClose;
    this.ibCross = ibCross;
    this.ibFilter = ibFilter;
    this.ivMic = ivMic;
    this.llSearchType = llSearchType;
    this.progressBar = progressBar;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelveRoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and attached afterwards, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static BelveRoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false still lets its layout params apply to the returned
    // root.
    final View root = inflater.inflate(R.layout.activity_integrated_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView in field order; rootView must be a LinearLayout, otherwise the cast in
   * the constructor call throws ClassCastException.
   */
  @NonNull
  public static BelveRoBinding bind(@NonNull final View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out names exactly the view that was missing;
    // later views are not checked.
    missingId: {
      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hlvSearchType;
      RecyclerView hlvSearchType = ViewBindings.findChildViewById(rootView, id);
      if (hlvSearchType == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ibCross;
      ImageButton ibCross = ViewBindings.findChildViewById(rootView, id);
      if (ibCross == null) {
        break missingId;
      }

      id = R.id.ibFilter;
      ImageButton ibFilter = ViewBindings.findChildViewById(rootView, id);
      if (ibFilter == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.llSearchType;
      LinearLayout llSearchType = ViewBindings.findChildViewById(rootView, id);
      if (llSearchType == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new BelveRoBinding((LinearLayout) rootView, etSearch, fragmentContainer, hlvSearchType, ibClose, ibCross, ibFilter, ivMic, llSearchType, progressBar, tvNoData);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
