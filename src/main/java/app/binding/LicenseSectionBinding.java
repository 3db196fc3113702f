/*
 * Turns the license_section views into thirteen typed fields, six edit icons, six detail texts and
 * the details group, through bind alone: it looks each up by id under the given root and builds
 * the binding only when all are found, otherwise throwing with the missing id's name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for license_section, the drug license details of the business profile: one text per
 * detail, each with its edit icon, and the group that holds the dates.
 */
public final class LicenseSectionBinding {
  public final ImageView editLicenseCityIcon;

  public final ImageView editLicenseDateIcon;

  public final ImageView editLicenseExpIcon;

  public final ImageView editLicenseNoIcon;

  public final ImageView editLicenseStateIcon;

  public final ImageView editLicenseTypeIcon;

  public final RobotoRegularTextView licenseCityText;

  public final RobotoRegularTextView licenseDateText;

  public final LinearLayout licenseDetailsGroup;

  public final RobotoRegularTextView licenseExpDateText;

  public final RobotoRegularTextView licenseNoText;

  public final RobotoRegularTextView licenseStateText;

  public final RobotoRegularTextView licenseTypeText;

  /**
   * Private, so a binding exists only through bind, which passes every view non-null; the fields
   * therefore never hold null.
   */
  private LicenseSectionBinding(ImageView editLicenseCityIcon, ImageView editLicenseDateIcon,
      ImageView editLicenseExpIcon, ImageView editLicenseNoIcon, ImageView editLicenseStateIcon,
      ImageView editLicenseTypeIcon, RobotoRegularTextView licenseCityText,
      RobotoRegularTextView licenseDateText, LinearLayout licenseDetailsGroup,
      RobotoRegularTextView licenseExpDateText, RobotoRegularTextView licenseNoText,
      RobotoRegularTextView licenseStateText, RobotoRegularTextView licenseTypeText) {
    this.editLicenseCityIcon = editLicenseCityIcon;
    this.editLicenseDateIcon = editLicenseDateIcon;
    this.editLicenseExpIcon = editLicenseExpIcon;
    this.editLicenseNoIcon = editLicenseNoIcon;
    this.editLicenseStateIcon = editLicenseStateIcon;
    this.editLicenseTypeIcon = editLicenseTypeIcon;
    this.licenseCityText = licenseCityText;
    this.licenseDateText = licenseDateText;
    this.licenseDetailsGroup = licenseDetailsGroup;
    this.licenseExpDateText = licenseExpDateText;
    this.licenseNoText = licenseNoText;
    this.licenseStateText = licenseStateText;
    this.licenseTypeText = licenseTypeText;
  }

  /**
   * The root is neither stored nor cast, so unlike the row bindings this one keeps no getRoot and
   * places no type requirement on the view it is given.
   */
  public static LicenseSectionBinding bind(View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it on the view that was missing and the
    // code after this block reports exactly that id.
    missingId: {
      // Lookups follow the fields' alphabetical order, icons first, and stop at the first miss:
      // with ivEditLicenseNo and tvLicenseType both absent, the message names ivEditLicenseNo and
      // the later texts are never searched.
      id = R.id.ivEditLicenseCity;
      ImageView editLicenseCityIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseCityIcon == null) {
        break missingId;
      }

      id = R.id.ivEditLicenseDate;
      ImageView editLicenseDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseDateIcon == null) {
        break missingId;
      }

      id = R.id.ivEditLicenseExp;
      ImageView editLicenseExpIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseExpIcon == null) {
        break missingId;
      }

      id = R.id.ivEditLicenseNo;
      ImageView editLicenseNoIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseNoIcon == null) {
        break missingId;
      }

      id = R.id.ivEditLicenseState;
      ImageView editLicenseStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseStateIcon == null) {
        break missingId;
      }

      id = R.id.ivEditLicenseType;
      ImageView editLicenseTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLicenseTypeIcon == null) {
        break missingId;
      }

      id = R.id.tvLicenseCity;
      RobotoRegularTextView licenseCityText = ViewBindings.findChildViewById(rootView, id);
      if (licenseCityText == null) {
        break missingId;
      }

      id = R.id.tvLicenseDate;
      RobotoRegularTextView licenseDateText = ViewBindings.findChildViewById(rootView, id);
      if (licenseDateText == null) {
        break missingId;
      }

      // The lookup's type comes from the variable it is assigned to, so a view with this id that
      // is not a LinearLayout throws ClassCastException here rather than breaking out.
      id = R.id.llLicenseDetails;
      LinearLayout licenseDetailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (licenseDetailsGroup == null) {
        break missingId;
      }

      id = R.id.tvLicenseExpDate;
      RobotoRegularTextView licenseExpDateText = ViewBindings.findChildViewById(rootView, id);
      if (licenseExpDateText == null) {
        break missingId;
      }

      id = R.id.tvLicenseNo;
      RobotoRegularTextView licenseNoText = ViewBindings.findChildViewById(rootView, id);
      if (licenseNoText == null) {
        break missingId;
      }

      id = R.id.tvLicenseState;
      RobotoRegularTextView licenseStateText = ViewBindings.findChildViewById(rootView, id);
      if (licenseStateText == null) {
        break missingId;
      }

      id = R.id.tvLicenseType;
      RobotoRegularTextView licenseTypeText = ViewBindings.findChildViewById(rootView, id);
      if (licenseTypeText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the argument order matches the
      // constructor's parameters, which follow the fields' order.
      return new LicenseSectionBinding(editLicenseCityIcon, editLicenseDateIcon,
          editLicenseExpIcon, editLicenseNoIcon, editLicenseStateIcon, editLicenseTypeIcon,
          licenseCityText, licenseDateText, licenseDetailsGroup, licenseExpDateText,
          licenseNoText, licenseStateText, licenseTypeText);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // missing view by name instead of number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
