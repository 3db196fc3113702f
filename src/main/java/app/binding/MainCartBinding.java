/*
 * Gives the cart screen built from activity_main_cart_v2 typed access to its views, including a
 * nested EmptyCartBinding for the empty-state section. The inflate overloads create the tree and
 * pass it to bind. bind checks each required child in a fixed order, and for the empty section it
 * hands the found view to EmptyCartBinding.bind, so that section's own children are checked as
 * well. The first missing id ends bind with a NullPointerException naming it. The root must be a
 * LinearLayout. The fields are final and set only by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;

public final class MainCartBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton ibClearCart;

  /**
   * Holds a binding rather than a view, so the empty section's button and lists are reached as
   * layoutEmpty's fields.
   */
  @NonNull
  public final EmptyCartBinding layoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCartItems;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoBoldTextView tvSearch;

  private MainCartBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton ibClearCart, @NonNull EmptyCartBinding layoutEmpty,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCartItems,
      @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull RobotoBoldTextView tvSearch) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ibClearCart = ibClearCart;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
    this.rvCartItems = rvCartItems;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because it would then return the parent, and bind must
    // receive this layout's root.
    View root = inflater.inflate(R.layout.activity_main_cart_v2, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCartBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ibClearCart;
      ImageButton ibClearCart = ViewBindings.findChildViewById(rootView, id);
      if (ibClearCart == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // EmptyCartBinding.bind casts this view to LinearLayout and looks up its own button,
      // included layouts and recycler view. A change to that section's layout can therefore make
      // this bind fail with one of those ids instead of one listed in this method.
      EmptyCartBinding binding_layoutEmpty = EmptyCartBinding.bind(layoutEmpty);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCartItems;
      RecyclerView rvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (rvCartItems == null) {
        break missingId;
      }

      // This id comes from the com.razorpay R class, not R.id. The layout's scroll view must
      // carry that same id value, or this lookup breaks out.
      id = com.razorpay.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      RobotoBoldTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The nested binding is passed, not the raw layout_empty view. The arguments follow the
      // constructor order, where appBar through tvSearch are matched by position.
      return new MainCartBinding((LinearLayout) rootView, appBar, ibClearCart, binding_layoutEmpty,
          progressBar, rvCartItems, scrollView, toolbar, tvSearch);
    }
    // Only the first missing id in the lookup order is reported. For example, if progressBar and
    // tvSearch are both absent, the message names progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
