/*
 * Binds the reorder screen's layout, whose widgets include an order list, a select-all check box,
 * an order button, a progress bar and several status texts. The inflate overloads create the
 * layout detached, attach it to a parent only on request, and pass it to bind; bind can also wrap
 * a root inflated elsewhere. bind checks eleven child ids in a fixed order and throws on the first
 * one absent, so a returned holder never has a null view field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ReorderBinding {
  private final LinearLayout rootView;

  public final Button btnOrderNow;

  public final CheckBox checkAll;

  public final LinearLayout llDataContainer;

  public final LinearLayout llOrder;

  /**
   * A plain ListView, so any adapter set on it must implement ListAdapter.
   */
  public final ListView lvOrderList;

  public final AppBarLayout myapplayout;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvItemSelected;

  public final RobotoBoldTextView tvMonthSelectionMsg;

  /**
   * Filled from the id tvNodata, whose capitalisation differs from this field's name; layout edits
   * must keep that id spelling.
   */
  public final RobotoRegularTextView tvNoData;

  private ReorderBinding(LinearLayout rootView, Button btnOrderNow,
      CheckBox checkAll, LinearLayout llDataContainer,
      LinearLayout llOrder, ListView lvOrderList,
      AppBarLayout myapplayout, ProgressBar progressBar,
      Toolbar toolbar, RobotoRegularTextView tvItemSelected,
      RobotoBoldTextView tvMonthSelectionMsg, RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.btnOrderNow = btnOrderNow;
    this.checkAll = checkAll;
    this.llDataContainer = llDataContainer;
    this.llOrder = llOrder;
    this.lvOrderList = lvOrderList;
    this.myapplayout = myapplayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvItemSelected = tvItemSelected;
    this.tvMonthSelectionMsg = tvMonthSelectionMsg;
    this.tvNoData = tvNoData;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params declared on the root are not applied and no
   * attachment is attempted.
   */
  public static ReorderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout params to the inflater. Attachment is a separate addView after
   * inflation, which needs a non-null parent when attachToParent is true.
   */
  public static ReorderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReorderBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    // For example, if llOrder is absent, the first three searches pass, id is left at the llOrder
    // id, and the break skips the remaining seven lookups and the constructor.
    missingId: {
      id = R.id.btnOrderNow;
      Button btnOrderNow = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOrderNow == null) {
        break missingId;
      }

      id = R.id.checkAll;
      CheckBox checkAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.llDataContainer;
      LinearLayout llDataContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDataContainer == null) {
        break missingId;
      }

      id = R.id.llOrder;
      LinearLayout llOrder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.lvOrderList;
      ListView lvOrderList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvOrderList == null) {
        break missingId;
      }

      id = R.id.myapplayout;
      AppBarLayout myapplayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (myapplayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvItemSelected;
      RobotoRegularTextView tvItemSelected =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemSelected == null) {
        break missingId;
      }

      id = R.id.tvMonthSelectionMsg;
      RobotoBoldTextView tvMonthSelectionMsg =
          (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMonthSelectionMsg == null) {
        break missingId;
      }

      // On failure, the error message reports the id's resource name, tvNodata, not the field
      // name.
      id = R.id.tvNodata;
      RobotoRegularTextView tvNoData =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root cast assumes a LinearLayout top view and throws
      // ClassCastException otherwise.
      return new ReorderBinding((LinearLayout) rootView, btnOrderNow, checkAll, llDataContainer,
          llOrder, lvOrderList, myapplayout, progressBar, toolbar, tvItemSelected,
          tvMonthSelectionMsg, tvNoData);
    }
    // getResourceName gives package, type and entry, so the message ends in id/checkAll when the
    // check box is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
