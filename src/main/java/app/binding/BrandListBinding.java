/*
 * Wraps the view tree of the activity_brand_list layout in one object whose final fields give
 * typed access to its ten required child views. Either inflate overload builds the tree from the
 * layout and hands its root to bind, or a caller passes an existing root straight to bind. bind
 * finds every child by ID, casts the root to RelativeLayout and calls the private constructor, so
 * an instance exists only when all ten children were found. Fields are set once and the root stays
 * private behind getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class BrandListBinding {
  /**
   * Kept private; callers reach the root only through getRoot, typed as the RelativeLayout that
   * bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout filter;

  @NonNull
  public final ListView listAlphabetView;

  /**
   * Typed as GridView: bind assigns the view found under R.id.listView to this type, so a view of
   * another class under that ID makes bind throw ClassCastException rather than the missing-ID
   * error.
   */
  @NonNull
  public final GridView listView;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvNodata;

  @NonNull
  public final RobotoRegularTextView tvSelected;

  private BrandListBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button btnSearch, @NonNull EditText etSearch, @NonNull LinearLayout filter,
      @NonNull ListView listAlphabetView, @NonNull GridView listView,
      @NonNull LinearLayout llSearch, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvNodata, @NonNull RobotoRegularTextView tvSelected) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.filter = filter;
    this.listAlphabetView = listAlphabetView;
    this.listView = listView;
    this.llSearch = llSearch;
    this.toolbar = toolbar;
    this.tvNodata = tvNodata;
    this.tvSelected = tvSelected;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the tree is built standalone and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach false so a given parent can supply layout parameters for
    // the root's layout attributes, then attaches separately below; attachToParent true needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_brand_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.filter;
      LinearLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.listAlphabetView;
      ListView listAlphabetView = ViewBindings.findChildViewById(rootView, id);
      if (listAlphabetView == null) {
        break missingId;
      }

      id = R.id.listView;
      GridView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNodata;
      RobotoRegularTextView tvNodata = ViewBindings.findChildViewById(rootView, id);
      if (tvNodata == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      RobotoRegularTextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException, and only after all ten lookups have succeeded.
      return new BrandListBinding((RelativeLayout) rootView, appbar, btnSearch, etSearch, filter,
          listAlphabetView, listView, llSearch, toolbar, tvNodata, tvSelected);
    }
    // Reached only by a break, so id holds the ID that failed; e.g. if appbar and btnSearch are
    // found but etSearch is not, the message names etSearch and filter onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
