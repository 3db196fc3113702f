/*
 * Binds the activity_legal_info layout. inflate builds the tree and passes its root to bind, which
 * resolves eight views by id: the app bar and toolbar, two nested LinearLayouts, a RecyclerView
 * and three text views. bind stops at the first id not found and throws a NullPointerException
 * naming it. The binding is created only when all eight views exist, and the root must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class LegalInfoBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final LinearLayout genericNameLayout;

  public final LinearLayout legalInfoLayout;

  public final RecyclerView infoList;

  public final Toolbar toolbar;

  public final RobotoRegularTextView genericInfoText;

  public final RobotoRegularTextView originInfoText;

  public final RobotoRegularTextView productTitleText;

  private LegalInfoBinding(LinearLayout rootView, AppBarLayout appBar,
      LinearLayout genericNameLayout, LinearLayout legalInfoLayout, RecyclerView infoList,
      Toolbar toolbar, RobotoRegularTextView genericInfoText, RobotoRegularTextView originInfoText,
      RobotoRegularTextView productTitleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.genericNameLayout = genericNameLayout;
    this.legalInfoLayout = legalInfoLayout;
    this.infoList = infoList;
    this.toolbar = toolbar;
    this.genericInfoText = genericInfoText;
    this.originInfoText = originInfoText;
    this.productTitleText = productTitleText;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout; this is the view to hand to
   * setContentView or to add to a parent.
   */
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached.
   */
  public static LegalInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false for the inflater; attaching is done here by addView, so parent
   * must be non-null when attachToParent is true.
   */
  public static LegalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_legal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LegalInfoBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow a fixed order, and each sets id first, so the message names the first missing
    // view. For example, with appbar, llGenericName and llLegalInfo present but rvInfo absent, the
    // exception names rvInfo and the remaining four lookups are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // llGenericName and llLegalInfo are nested LinearLayouts found by id under the root; the
      // root itself is not searched for them.
      id = R.id.llGenericName;
      LinearLayout genericNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericNameLayout == null) {
        break missingId;
      }

      id = R.id.llLegalInfo;
      LinearLayout legalInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (legalInfoLayout == null) {
        break missingId;
      }

      id = R.id.rvInfo;
      RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvGenericInfo;
      RobotoRegularTextView genericInfoText = ViewBindings.findChildViewById(rootView, id);
      if (genericInfoText == null) {
        break missingId;
      }

      id = R.id.tvOriginInfo;
      RobotoRegularTextView originInfoText = ViewBindings.findChildViewById(rootView, id);
      if (originInfoText == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      RobotoRegularTextView productTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productTitleText == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // only after every child lookup passed.
      return new LegalInfoBinding((LinearLayout) rootView, appBar, genericNameLayout,
          legalInfoLayout, infoList, toolbar, genericInfoText, originInfoText, productTitleText);
    }
    // Reached only through a break, with id still holding the failing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
