/*
 * Holds typed references to the six text views of one invoice row layout. inflate creates the row
 * detached, adds it to the parent only when asked, then hands it to bind; bind can also be called
 * on an existing row. bind looks up the six ids one by one and either returns a holder over all of
 * them or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemInvoiceBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView tvBillAmnt;

  public final RobotoRegularTextView tvInvoiceNo;

  public final RobotoBoldTextView tvMrp;

  public final RobotoRegularTextView tvProdCount;

  public final RobotoRegularTextView tvSaveAmnt;

  public final RobotoRegularTextView tvSavePrcnt;

  private ItemInvoiceBinding(LinearLayout rootView,
      RobotoRegularTextView tvBillAmnt, RobotoRegularTextView tvInvoiceNo,
      RobotoBoldTextView tvMrp, RobotoRegularTextView tvProdCount,
      RobotoRegularTextView tvSaveAmnt, RobotoRegularTextView tvSavePrcnt) {
    this.rootView = rootView;
    this.tvBillAmnt = tvBillAmnt;
    this.tvInvoiceNo = tvInvoiceNo;
    this.tvMrp = tvMrp;
    this.tvProdCount = tvProdCount;
    this.tvSaveAmnt = tvSaveAmnt;
    this.tvSavePrcnt = tvSavePrcnt;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller supplies the parent, which gives the row its layout params even when attachToParent
   * is false. Passing true with a null parent fails at addView.
   */
  public static ItemInvoiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemInvoiceBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    // Lookups run in field order from tvBillAmnt to tvSavePrcnt. If several views are absent, the
    // error names only the earliest one in that order.
    missingId: {
      id = R.id.tvBillAmnt;
      RobotoRegularTextView tvBillAmnt =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBillAmnt == null) {
        break missingId;
      }

      id = R.id.tvInvoiceNo;
      RobotoRegularTextView tvInvoiceNo =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNo == null) {
        break missingId;
      }

      id = R.id.tvMrp;
      // tvMrp is the one bold-styled widget type here; the cast must match the class the layout
      // declares, or it throws ClassCastException.
      RobotoBoldTextView tvMrp = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMrp == null) {
        break missingId;
      }

      id = R.id.tvProdCount;
      RobotoRegularTextView tvProdCount =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProdCount == null) {
        break missingId;
      }

      id = R.id.tvSaveAmnt;
      RobotoRegularTextView tvSaveAmnt =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAmnt == null) {
        break missingId;
      }

      id = R.id.tvSavePrcnt;
      RobotoRegularTextView tvSavePrcnt =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSavePrcnt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and getRoot returns this same view.
      return new ItemInvoiceBinding((LinearLayout) rootView, tvBillAmnt, tvInvoiceNo, tvMrp,
          tvProdCount, tvSaveAmnt, tvSavePrcnt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
