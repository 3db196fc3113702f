/*
 * Binds the local cart screen. The inflate path creates the layout detached and optionally
 * attaches it, then bind resolves the clear button, the included empty-state layout, the product
 * RecyclerView and the toolbar. The included layout is itself bound through EmptyCartBinding, so
 * this holder nests a second binding rather than a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import androidx.viewbinding.ViewBindings;

public final class LocalCartBinding {
  private final LinearLayout rootView;

  public final ImageButton ibClearCart;

  public final EmptyCartBinding layoutEmpty;

  public final RecyclerView lvProduct;

  public final Toolbar toolbar;

  private LocalCartBinding(LinearLayout rootView, ImageButton ibClearCart,
      EmptyCartBinding layoutEmpty, RecyclerView lvProduct,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.ibClearCart = ibClearCart;
    this.layoutEmpty = layoutEmpty;
    this.lvProduct = lvProduct;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LocalCartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LocalCartBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_local_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LocalCartBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    missingId: {
      id = R.id.ibClearCart;
      ImageButton ibClearCart = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibClearCart == null) {
        break missingId;
      }

      // The include's root is found like any other child and checked for null here; only after
      // that check is its own binding built from it.
      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Lookups inside the included layout are left to EmptyCartBinding.bind, so any failure
      // within that layout comes from this call and not from the error path at the end of this
      // method.
      EmptyCartBinding bindingLayoutEmpty = EmptyCartBinding.bind(layoutEmpty);

      id = R.id.lvProduct;
      RecyclerView lvProduct = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (lvProduct == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LocalCartBinding((LinearLayout) rootView, ibClearCart, bindingLayoutEmpty,
          lvProduct, toolbar);
    }
    // Names the first absent id among ibClearCart, layout_empty, lvProduct and toolbar, which are
    // checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
