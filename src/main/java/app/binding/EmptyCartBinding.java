/*
 * Binds an already inflated empty-cart view tree to typed fields. It has no inflate or getRoot
 * method, so it is reached through bind on a view found elsewhere, as MainCartBinding does. bind
 * looks up a button, two included layouts and a recycler view, and wraps each included layout in
 * its own binding class as soon as it is found. The root must be a LinearLayout and is stored both
 * as the private root and as contentLayout. A missing child ends bind with a NullPointerException
 * naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;

public final class EmptyCartBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnStartShopping;

  @NonNull
  public final ErrorMsgBinding layoutCartRemovedProduct;

  @NonNull
  public final ActionContentBinding layoutMessage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView rvOtherSections;

  private EmptyCartBinding(@NonNull LinearLayout rootView, @NonNull RobotoRegularButton btnStartShopping,
      @NonNull ErrorMsgBinding layoutCartRemovedProduct, @NonNull ActionContentBinding layoutMessage,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView rvOtherSections) {
    this.rootView = rootView;
    this.btnStartShopping = btnStartShopping;
    this.layoutCartRemovedProduct = layoutCartRemovedProduct;
    this.layoutMessage = layoutMessage;
    this.contentLayout = contentLayout;
    this.rvOtherSections = rvOtherSections;
  }

  @NonNull
  public static EmptyCartBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnStartShopping;
      RobotoRegularButton btnStartShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnStartShopping == null) {
        break missingId;
      }

      id = R.id.layout_cart_removed_product;
      View layoutCartRemovedProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutCartRemovedProduct == null) {
        break missingId;
      }
      // The included layout is bound at once, so any exception from ErrorMsgBinding.bind
      // propagates out before layout_message and rvOtherSections are checked.
      ErrorMsgBinding binding_layoutCartRemovedProduct = ErrorMsgBinding.bind(layoutCartRemovedProduct);

      id = R.id.layout_message;
      View layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }
      // Callers reach the included section only through this binding object, because the raw view
      // is not kept in any field.
      ActionContentBinding binding_layoutMessage = ActionContentBinding.bind(layoutMessage);

      // contentLayout is the root itself, cast rather than looked up by id. It and the root field
      // always refer to the same view, and a root of another type throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rvOtherSections;
      RecyclerView rvOtherSections = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherSections == null) {
        break missingId;
      }

      return new EmptyCartBinding((LinearLayout) rootView, btnStartShopping,
          binding_layoutCartRemovedProduct, binding_layoutMessage, contentLayout, rvOtherSections);
    }
    // The message carries the full resource name, for example package:id/rvOtherSections when that
    // list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
