/*
 * Binds one item_due_report view. inflate builds the views under a given parent, and bind resolves
 * six text views by id, kept in public final fields. bind stops at the first missing view and
 * throws a NullPointerException that names it. The root must be a LinearLayout; the cast that
 * checks this runs only after all six lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ItemDueReportBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView balanceText;

  public final RobotoRegularTextView creditText;

  public final RobotoRegularTextView dateText;

  public final RobotoRegularTextView debitText;

  public final RobotoRegularTextView descriptionText;

  public final RobotoBoldTextView descriptionHeader;

  private ItemDueReportBinding(LinearLayout rootView, RobotoRegularTextView balanceText,
      RobotoRegularTextView creditText, RobotoRegularTextView dateText,
      RobotoRegularTextView debitText, RobotoRegularTextView descriptionText,
      RobotoBoldTextView descriptionHeader) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.creditText = creditText;
    this.dateText = dateText;
    this.debitText = debitText;
    this.descriptionText = descriptionText;
    this.descriptionHeader = descriptionHeader;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form here, so a parent always reaches the inflater, and the root's
   * XML layout params are built for that parent even when it is not attached. When attachToParent
   * is true, the root is added with addView afterwards.
   */
  public static ItemDueReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_due_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDueReportBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run tvBalance, tvCredit, tvDate, tvDebit, tvDesc, tvDescHead. If several are
    // missing, only the first in this order is reported, because id is overwritten just before
    // each search.
    missingId: {
      id = R.id.tvBalance;
      RobotoRegularTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.tvCredit;
      RobotoRegularTextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      RobotoRegularTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvDebit;
      RobotoRegularTextView debitText = ViewBindings.findChildViewById(rootView, id);
      if (debitText == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      RobotoRegularTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvDescHead;
      RobotoBoldTextView descriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHeader == null) {
        break missingId;
      }

      // The root is cast only here, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new ItemDueReportBinding((LinearLayout) rootView, balanceText, creditText, dateText,
          debitText, descriptionText, descriptionHeader);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
