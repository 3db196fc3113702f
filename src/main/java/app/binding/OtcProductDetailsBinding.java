/*
 * Binds the activity_otc_product_details layout into an object holding sixteen of its views, four
 * of them nested bindings built from included layouts. The inflate overloads inflate the layout
 * unattached, optionally add it to the parent, and hand the root to bind. bind looks up each id in
 * turn, casts it to the declared widget type and binds the includes as it meets them. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for resource layout {@code activity_otc_product_details}.
 */
public final class OtcProductDetailsBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;

  public final AppBarLayout appBar;

  public final ClearableEditText etPincode;

  /**
   * layoutMain, layoutRequest, layoutUnit and layoutWebview hold binding objects, not views; each
   * was built by that binding's own bind on the view found under the matching layout_ id.
   */
  public final ProductItemBinding layoutMain;

  public final RequestBinding layoutRequest;

  public final UnitListBinding layoutUnit;

  public final DescriptionBinding layoutWebview;

  public final LinearLayout llDetailsContainer;

  public final LinearLayoutCompat llDynamicSection;

  public final LinearLayout llParentView;

  public final RobotoRegularTextView noDataTV;

  public final ProgressBar progressBar;

  public final NestedScrollView scrollView;

  public final TextInputLayout tilPin;

  public final RobotoRegularTextView tvCheck;

  public final RobotoRegularTextView tvDeliveryStatus;

  private OtcProductDetailsBinding(
      LinearLayout rootView,
      Toolbar toolbar,
      AppBarLayout appBar,
      ClearableEditText etPincode,
      ProductItemBinding layoutMain,
      RequestBinding layoutRequest,
      UnitListBinding layoutUnit,
      DescriptionBinding layoutWebview,
      LinearLayout llDetailsContainer,
      LinearLayoutCompat llDynamicSection,
      LinearLayout llParentView,
      RobotoRegularTextView noDataTV,
      ProgressBar progressBar,
      NestedScrollView scrollView,
      TextInputLayout tilPin,
      RobotoRegularTextView tvCheck,
      RobotoRegularTextView tvDeliveryStatus) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.etPincode = etPincode;
    this.layoutMain = layoutMain;
    this.layoutRequest = layoutRequest;
    this.layoutUnit = layoutUnit;
    this.layoutWebview = layoutWebview;
    this.llDetailsContainer = llDetailsContainer;
    this.llDynamicSection = llDynamicSection;
    this.llParentView = llParentView;
    this.noDataTV = noDataTV;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.tilPin = tilPin;
    this.tvCheck = tvCheck;
    this.tvDeliveryStatus = tvDeliveryStatus;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static OtcProductDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OtcProductDetailsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a parent only supplies layout parameters; adding
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_otc_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OtcProductDetailsBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // As in the payment screen, app_bar yields the Toolbar and appbar the AppBarLayout; keep
      // these pairings when editing the layout.
      id = R.id.app_bar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The field etPincode is filled from the etDeliveryPin id, so searching the layout for the
      // field name will not find it.
      id = R.id.etDeliveryPin;
      ClearableEditText etPincode = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPincode == null) {
        break missingId;
      }

      id = R.id.layout_main;
      View layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }
      // Each include is bound right after its view is found, so the four nested binds run in the
      // order main, request, unit, webview; whatever they throw passes through unchanged, since
      // this block catches nothing.
      ProductItemBinding binding_layoutMain = ProductItemBinding.bind(layoutMain);

      id = R.id.layout_request;
      View layoutRequest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequest == null) {
        break missingId;
      }
      RequestBinding binding_layoutRequest = RequestBinding.bind(layoutRequest);

      id = R.id.layout_unit;
      View layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }
      UnitListBinding binding_layoutUnit = UnitListBinding.bind(layoutUnit);

      id = R.id.layout_webview;
      View layoutWebview = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebview == null) {
        break missingId;
      }
      DescriptionBinding binding_layoutWebview = DescriptionBinding.bind(layoutWebview);

      id = R.id.llDetailsContainer;
      LinearLayout llDetailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDetailsContainer == null) {
        break missingId;
      }

      id = R.id.llDynamicSection;
      LinearLayoutCompat llDynamicSection = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llDynamicSection == null) {
        break missingId;
      }

      id = R.id.llParentView;
      LinearLayout llParentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llParentView == null) {
        break missingId;
      }

      id = R.id.noDataTV;
      RobotoRegularTextView noDataTV = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id constant comes from com.razorpay.R, not the app's R, so the lookup depends on that
      // library keeping an id named scrollView, and a missing view is reported under that
      // library's resource name.
      id = com.razorpay.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tilPin;
      TextInputLayout tilPin = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPin == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      RobotoRegularTextView tvCheck = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvDeliveryStatus;
      RobotoRegularTextView tvDeliveryStatus = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryStatus == null) {
        break missingId;
      }

      // Only this return leaves the block normally; it casts the root to LinearLayout, so any
      // other root type throws ClassCastException even when all sixteen lookups succeed.
      return new OtcProductDetailsBinding((LinearLayout) rootView, toolbar, appBar, etPincode,
          binding_layoutMain, binding_layoutRequest, binding_layoutUnit, binding_layoutWebview,
          llDetailsContainer, llDynamicSection, llParentView, noDataTV, progressBar, scrollView,
          tilPin, tvCheck, tvDeliveryStatus);
    }
    // For example, if layout_unit is absent, id still holds R.id.layout_unit and the message names
    // it, while layout_webview and the nine ids after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
