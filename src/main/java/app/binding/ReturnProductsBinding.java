/*
 * Gives the screen built from activity_returning_products typed access to its seventeen required
 * views. The inflate overloads produce the tree and pass it to bind, which checks each id in a
 * fixed order and builds the binding only when every one is found. The first missing id ends bind
 * with a NullPointerException naming it. The root must be a LinearLayout, and the cast that checks
 * this runs only after all the lookups pass. The fields are final and set once by the private
 * constructor, so the binding is tied to a single inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ReturnProductsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnRequestCenter;

  @NonNull
  public final ImageButton ibAllCheckBox;

  @NonNull
  public final ImageButton ibFullReturn;

  @NonNull
  public final LinearLayout llAllSelect;

  @NonNull
  public final LinearLayout llFullReturn;

  @NonNull
  public final LinearLayout llReasons;

  @NonNull
  public final LinearLayout llRequestMore;

  @NonNull
  public final LinearLayout llRequestMoreCenter;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The view with this id must be a LoadMoreRecyclerView or a subclass. Otherwise the typed
   * assignment in bind throws ClassCastException instead of the missing-view exception. Every
   * other typed field follows the same rule.
   */
  @NonNull
  public final LoadMoreRecyclerView rvSalesReturn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvAllReason;

  @NonNull
  public final RobotoRegularTextView tvErrorMsg;

  @NonNull
  public final RobotoBoldTextView tvRequestMore;

  @NonNull
  public final RobotoRegularTextView tvSearchMsg;

  /**
   * The 18 parameters follow the field order. Several share a type: six LinearLayouts counting the
   * root, three RobotoRegularTextViews, two Buttons and two ImageButtons. Swapping two of the same
   * type still compiles but binds the wrong view.
   */
  private ReturnProductsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnContinue, @NonNull Button btnRequestCenter,
      @NonNull ImageButton ibAllCheckBox, @NonNull ImageButton ibFullReturn,
      @NonNull LinearLayout llAllSelect, @NonNull LinearLayout llFullReturn,
      @NonNull LinearLayout llReasons, @NonNull LinearLayout llRequestMore,
      @NonNull LinearLayout llRequestMoreCenter, @NonNull ProgressBar progressBar,
      @NonNull LoadMoreRecyclerView rvSalesReturn, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvAllReason, @NonNull RobotoRegularTextView tvErrorMsg,
      @NonNull RobotoBoldTextView tvRequestMore, @NonNull RobotoRegularTextView tvSearchMsg) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnContinue = btnContinue;
    this.btnRequestCenter = btnRequestCenter;
    this.ibAllCheckBox = ibAllCheckBox;
    this.ibFullReturn = ibFullReturn;
    this.llAllSelect = llAllSelect;
    this.llFullReturn = llFullReturn;
    this.llReasons = llReasons;
    this.llRequestMore = llRequestMore;
    this.llRequestMoreCenter = llRequestMoreCenter;
    this.progressBar = progressBar;
    this.rvSalesReturn = rvSalesReturn;
    this.toolbar = toolbar;
    this.tvAllReason = tvAllReason;
    this.tvErrorMsg = tvErrorMsg;
    this.tvRequestMore = tvRequestMore;
    this.tvSearchMsg = tvSearchMsg;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because it would then return the parent. bind must receive this
    // layout's LinearLayout root.
    View root = inflater.inflate(R.layout.activity_returning_products, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnProductsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the earliest is reported.
      // For example, with btnContinue and toolbar both absent, the message names btnContinue.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnRequestCenter;
      Button btnRequestCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestCenter == null) {
        break missingId;
      }

      id = R.id.ibAllCheckBox;
      ImageButton ibAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ibAllCheckBox == null) {
        break missingId;
      }

      id = R.id.ibFullReturn;
      ImageButton ibFullReturn = ViewBindings.findChildViewById(rootView, id);
      if (ibFullReturn == null) {
        break missingId;
      }

      id = R.id.llAllSelect;
      LinearLayout llAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (llAllSelect == null) {
        break missingId;
      }

      id = R.id.llFullReturn;
      LinearLayout llFullReturn = ViewBindings.findChildViewById(rootView, id);
      if (llFullReturn == null) {
        break missingId;
      }

      id = R.id.llReasons;
      LinearLayout llReasons = ViewBindings.findChildViewById(rootView, id);
      if (llReasons == null) {
        break missingId;
      }

      id = R.id.llRequestMore;
      LinearLayout llRequestMore = ViewBindings.findChildViewById(rootView, id);
      if (llRequestMore == null) {
        break missingId;
      }

      id = R.id.llRequestMoreCenter;
      LinearLayout llRequestMoreCenter = ViewBindings.findChildViewById(rootView, id);
      if (llRequestMoreCenter == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvSalesReturn;
      // The found view is returned under the LoadMoreRecyclerView type, so any paging behaviour of
      // that class is available to callers through this field.
      LoadMoreRecyclerView rvSalesReturn = ViewBindings.findChildViewById(rootView, id);
      if (rvSalesReturn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAllReason;
      RobotoRegularTextView tvAllReason = ViewBindings.findChildViewById(rootView, id);
      if (tvAllReason == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      RobotoRegularTextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvRequestMore;
      RobotoBoldTextView tvRequestMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestMore == null) {
        break missingId;
      }

      id = R.id.tvSearchMsg;
      RobotoRegularTextView tvSearchMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchMsg == null) {
        break missingId;
      }

      // The arguments must match the constructor order exactly. The five ll containers and the
      // three regular texts are matched only by type, so their relative order is the only guard
      // against crossed wiring.
      return new ReturnProductsBinding((LinearLayout) rootView, appBar, btnContinue, btnRequestCenter,
          ibAllCheckBox, ibFullReturn, llAllSelect, llFullReturn, llReasons, llRequestMore,
          llRequestMoreCenter, progressBar, rvSalesReturn, toolbar, tvAllReason, tvErrorMsg,
          tvRequestMore, tvSearchMsg);
    }
    // getResourceName turns the int id into a name of the form package:id/llReasons, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
