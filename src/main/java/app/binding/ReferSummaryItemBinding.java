/*
 * Binds one row of R.layout.item_refer_summary to six text fields: retailer name, date, order
 * count, order amount, expense amount and bonus amount. Only the three-argument inflate is
 * offered, so a caller must always supply a parent and choose whether to attach. bind then locates
 * each text view in turn and throws on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;

import androidx.viewbinding.ViewBindings;

public final class ReferSummaryItemBinding {
  private final LinearLayout rootView;

  public final RobotoLightTextView bonusAmount;

  public final RobotoLightTextView date;

  public final RobotoLightTextView expenseAmount;

  public final RobotoLightTextView orderAmount;

  public final RobotoLightTextView orderCount;

  public final RobotoLightTextView retailerName;

  private ReferSummaryItemBinding(LinearLayout rootView,
      RobotoLightTextView bonusAmount, RobotoLightTextView date,
      RobotoLightTextView expenseAmount, RobotoLightTextView orderAmount,
      RobotoLightTextView orderCount, RobotoLightTextView retailerName) {
    this.rootView = rootView;
    this.bonusAmount = bonusAmount;
    this.date = date;
    this.expenseAmount = expenseAmount;
    this.orderAmount = orderAmount;
    this.orderCount = orderCount;
    this.retailerName = retailerName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent lets the row's layout parameters be resolved against it; with attachToParent
   * true the row is also added to parent at once, which then must be non-null.
   */
  public static ReferSummaryItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_refer_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the six lookups must succeed. tvOdrAmt fills orderAmount, tvOdrCnt fills orderCount,
   * tvExpAmt fills expenseAmount and tvBonusAmt fills bonusAmount.
   */
  public static ReferSummaryItemBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of the lookups fixes which id is reported when more than one is missing.
      id = R.id.tvBonusAmt;
      RobotoLightTextView bonusAmount = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (bonusAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      RobotoLightTextView date = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvExpAmt;
      RobotoLightTextView expenseAmount = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (expenseAmount == null) {
        break missingId;
      }

      id = R.id.tvOdrAmt;
      RobotoLightTextView orderAmount = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderAmount == null) {
        break missingId;
      }

      id = R.id.tvOdrCnt;
      RobotoLightTextView orderCount = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.tvRetailerName;
      RobotoLightTextView retailerName = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (retailerName == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ReferSummaryItemBinding((LinearLayout) rootView, bonusAmount, date, expenseAmount,
          orderAmount, orderCount, retailerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
