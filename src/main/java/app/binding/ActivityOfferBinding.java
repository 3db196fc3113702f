/*
 * Binds the activity_offer layout: a root LinearLayout, an app bar, a toolbar, a progress bar, a
 * RecyclerView, a no-data text view, a LinearLayoutCompat and two included sections that get their
 * own binding objects. inflate creates the tree and delegates to bind; bind resolves eight
 * children in order and, for each include, hands the found view to the nested binding's bind. A
 * missing id ends the search and is reported by resource name through a NullPointerException;
 * otherwise every field of the new instance is filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityOfferBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A binding object over the included brand section, not the raw view found under id
   * layout_brand.
   */
  @NonNull
  public final BrandsBinding layoutBrand;

  @NonNull
  public final CategoriesSectionBinding layoutCategory;

  @NonNull
  public final LinearLayoutCompat llOffer;

  @NonNull
  public final ProgressBar pbOffer;

  @NonNull
  public final RecyclerView rvOffers;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvNoData;

  private ActivityOfferBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BrandsBinding layoutBrand, @NonNull CategoriesSectionBinding layoutCategory,
      @NonNull LinearLayoutCompat llOffer, @NonNull ProgressBar pbOffer,
      @NonNull RecyclerView rvOffers, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutBrand = layoutBrand;
    this.layoutCategory = layoutCategory;
    this.llOffer = llOffer;
    this.pbOffer = pbOffer;
    this.rvOffers = rvOffers;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent only used for layout params; addView then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_brand;
      // Fetched as a plain View because it is wrapped by BrandsBinding.bind next; this null check
      // only proves the include itself is present.
      View layoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrand == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so anything it throws surfaces ahead
      // of a missing llOffer or any later id.
      BrandsBinding binding_layoutBrand = BrandsBinding.bind(layoutBrand);

      id = R.id.layout_category;
      View layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }
      CategoriesSectionBinding binding_layoutCategory = CategoriesSectionBinding.bind(layoutCategory);

      id = R.id.llOffer;
      LinearLayoutCompat llOffer = ViewBindings.findChildViewById(rootView, id);
      if (llOffer == null) {
        break missingId;
      }

      id = R.id.pbOffer;
      ProgressBar pbOffer = ViewBindings.findChildViewById(rootView, id);
      if (pbOffer == null) {
        break missingId;
      }

      id = R.id.rvOffers;
      RecyclerView rvOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvOffers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      // findChildViewById infers RobotoRegularTextView from this declaration, so a view of another
      // class under tvNoData fails with ClassCastException here rather than with the missing-view
      // error.
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The constructor receives the two nested binding objects, not their root views.
      return new ActivityOfferBinding((LinearLayout) rootView, appBar, binding_layoutBrand,
          binding_layoutCategory, llOffer, pbOffer, rvOffers, toolbar, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
