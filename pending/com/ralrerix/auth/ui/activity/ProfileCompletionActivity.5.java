package com.ralrerix.auth.ui.activity;

import android.view.View;
import app.binding.ProfileCompletionBinding;
import kotlin.jvm.internal.Intrinsics;
import app.ui.contract.PaymentPresenterView;
import app.feedback.ToastHelper;
import app.model2.GstinDetails;
import kotlin.text.StringsKt;
import app.util.AppUtils;
import app.util.LogUtil;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import java.util.List;

// This file holds a middle section of one large activity class. It covers the
// form validation step, where each input is checked in turn and the first
// failing field is focused, marked with an error and reported to the user.
// Used here, declared in other parts:
//   private final String getTrimmedLabel()
//   private final String trimmedDlExpDate()
//   private final String trimmedDrugLicenseNo()
public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {


    private ProfileCompletionBinding binding;

    /**
     * Compared against "2", "4" and "16" to decide which extra fields are required. It is logged
     * under the label mBBGroupId.
     */
    private String businessName;
    private boolean gstDocRequired;
    private GstinDetails gstData;
    /**
     * Must be non-null whenever gstDocRequired is true and gstData is set, because validateInputs
     * calls isEmpty on it in that case.
     */
    private List<String> attachedDocs;

    /**
     * Checks the form fields in a fixed order and stops at the first failure. Text fields get
     * focus and an inline error, while spinners and the GST attachment get a toast. Returns true
     * only when every check passes. Each field that passes has its error cleared, but fields after
     * the failing one keep any error shown by an earlier call.
     */
    private final boolean validateInputs() {
        // String.valueOf turns a missing binding or spinner into "null", which never equals the
        // hint text, so a missing spinner passes this check. Only the placeholder entry still
        // being selected fails it.
        if (Intrinsics.areEqual(String.valueOf(binding != null && binding.userTypeSpinner != null ? binding.userTypeSpinner.getSelectedItem() : null), getString(R.string.hint_usertype))) {
            ToastHelper.showCenterToastLong(this, getString(R.string.hint_usertype));
            if (binding != null && binding.scrollView != null) {
                binding.scrollView.fullScroll(View.FOCUS_UP);
            }
            return false;
        } else if ((Intrinsics.areEqual("2", businessName) || Intrinsics.areEqual("4", businessName) || Intrinsics.areEqual("16", businessName))
                && AppUtils.isBlankValue(String.valueOf(binding != null && binding.businessNameEdit != null ? binding.businessNameEdit.getText() : null))) {
            // Reached only when businessName is "2", "4" or "16" and the entered name is blank.
            // For other values a blank name is accepted.
            if (binding != null) {
                if (binding.businessNameEdit != null) binding.businessNameEdit.requestFocus();
                if (binding.businessNameLayout != null) binding.businessNameLayout.setErrorEnabled(true);
            }
            // If the layout is absent the field still fails; only the error text is skipped.
            if (binding == null || binding.businessNameLayout == null) return false;
            binding.businessNameLayout.setError(getString(R.string.bsnss_name_error));
            return false;

        } else {
            // This clearing runs on every path past the business name check, including values
            // where the name is optional. That removes an error left from an earlier call.
            if (binding != null && binding.businessNameLayout != null) binding.businessNameLayout.setErrorEnabled(false);
            if (binding != null && binding.businessNameLayout != null) binding.businessNameLayout.setError(null);
            if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.addressEdit != null ? binding.addressEdit.getText() : null))) {
                if (binding != null) {
                    if (binding.addressEdit != null) binding.addressEdit.requestFocus();
                    if (binding.addressLayout != null) binding.addressLayout.setErrorEnabled(true);
                }
                if (binding == null || binding.addressLayout == null) return false;
                binding.addressLayout.setError(getString(R.string.address_error));
                return false;
            } else {
                if (binding != null && binding.addressLayout != null) binding.addressLayout.setErrorEnabled(false);
                if (binding != null && binding.addressLayout != null) binding.addressLayout.setError(null);
                if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.landMarkEdit != null ? binding.landMarkEdit.getText() : null))) {
                    if (binding != null) {
                        if (binding.landMarkEdit != null) binding.landMarkEdit.requestFocus();
                        if (binding.landMarkLayout != null) binding.landMarkLayout.setErrorEnabled(true);
                    }
                    if (binding == null || binding.landMarkLayout == null) return false;
                    binding.landMarkLayout.setError(getString(R.string.landmark_error));
                    return false;
                } else {
                    if (binding != null && binding.landMarkLayout != null) binding.landMarkLayout.setErrorEnabled(false);
                    if (binding != null && binding.landMarkLayout != null) binding.landMarkLayout.setError(null);
                    if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.cityEdit != null ? binding.cityEdit.getText() : null))) {
                        if (binding != null) {
                            if (binding.cityEdit != null) binding.cityEdit.requestFocus();
                            if (binding.cityLayout != null) binding.cityLayout.setErrorEnabled(true);
                        }
                        if (binding == null || binding.cityLayout == null) return false;
                        binding.cityLayout.setError(getString(R.string.city_error));
                        return false;
                    } else {
                        if (binding != null && binding.cityLayout != null) binding.cityLayout.setErrorEnabled(false);
                        if (binding != null && binding.cityLayout != null) binding.cityLayout.setError(null);
                        if (Intrinsics.areEqual(String.valueOf(binding != null && binding.stateListSpinner != null ? binding.stateListSpinner.getSelectedItem() : null), getString(R.string.select_state))) {
                            // A state failure only shows a toast. No field is focused and no
                            // inline error is set.
                            ToastHelper.showCenterToastLong(this, getString(R.string.state_error));
                            return false;
                        } else {
                            if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.pinEdit != null ? binding.pinEdit.getText() : null))) {
                                if (binding != null) {
                                    if (binding.pinEdit != null) binding.pinEdit.requestFocus();
                                    if (binding.pinLayout != null) binding.pinLayout.setErrorEnabled(true);
                                }
                                if (binding == null || binding.pinLayout == null) return false;
                                binding.pinLayout.setError(getString(R.string.pin_error));
                                return false;
                            } else {
                                if (binding != null && binding.pinLayout != null) binding.pinLayout.setErrorEnabled(false);
                                if (binding != null && binding.pinLayout != null) binding.pinLayout.setError(null);
                                if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.personInChargeEdit != null ? binding.personInChargeEdit.getText() : null))) {
                                    if (binding != null) {
                                        if (binding.personInChargeEdit != null) binding.personInChargeEdit.requestFocus();
                                        if (binding.personInChargeLayout != null) binding.personInChargeLayout.setErrorEnabled(true);
                                    }
                                    if (binding == null || binding.personInChargeLayout == null) return false;
                                    binding.personInChargeLayout.setError(getString(R.string.contact_person_input_error));
                                    return false;
                                } else {
                                    if (binding != null && binding.personInChargeLayout != null) binding.personInChargeLayout.setErrorEnabled(false);
                                    if (binding != null && binding.personInChargeLayout != null) binding.personInChargeLayout.setError(null);
                                    // Only the email is trimmed before validation, so leading or
                                    // trailing spaces alone do not make it fail.
                                    if (!AppUtils.isValidEmail(StringsKt.trim(String.valueOf(binding != null && binding.emailEdit != null ? binding.emailEdit.getText() : null)).toString())) {
                                        if (binding != null) {
                                            if (binding.emailEdit != null) binding.emailEdit.requestFocus();
                                            if (binding.emailLayout != null) binding.emailLayout.setErrorEnabled(true);
                                        }
                                        if (binding == null || binding.emailLayout == null) return false;
                                        binding.emailLayout.setError(getString(R.string.enter_email_error));
                                        return false;
                                    } else {
                                        if (binding != null && binding.emailLayout != null) binding.emailLayout.setErrorEnabled(false);
                                        if (binding != null && binding.emailLayout != null) binding.emailLayout.setError(null);
                                        if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.contactNoEdit != null ? binding.contactNoEdit.getText() : null))) {
                                            if (binding != null) {
                                                if (binding.contactNoEdit != null) binding.contactNoEdit.requestFocus();
                                                if (binding.contactNoLayout != null) binding.contactNoLayout.setErrorEnabled(true);
                                            }
                                            if (binding == null || binding.contactNoLayout == null) return false;
                                            binding.contactNoLayout.setError(getString(R.string.phn_no_error));
                                            return false;
                                        } else {
                                            if (binding != null && binding.contactNoLayout != null) binding.contactNoLayout.setErrorEnabled(false);
                                            if (binding != null && binding.contactNoLayout != null) binding.contactNoLayout.setError(null);
                                            LogUtil.logError("mBBGroupId " + businessName);
                                            // Group "2" also needs the dlNo, dlDate and dlExpDate
                                            // fields, checked in that order. They run before the
                                            // GST attachment and registration source checks, which
                                            // both branches share.
                                            if (Intrinsics.areEqual("2", businessName)) {
                                                if (AppUtils.isBlankValue(trimmedDrugLicenseNo())) {
                                                    if (binding != null) {
                                                        if (binding.dlNoEdit != null) binding.dlNoEdit.requestFocus();
                                                        if (binding.dlNoLayout != null) binding.dlNoLayout.setErrorEnabled(true);
                                                    }
                                                    if (binding == null || binding.dlNoLayout == null) return false;
                                                    binding.dlNoLayout.setError(getString(R.string.enter_dl_no));
                                                    return false;
                                                } else {
                                                    if (binding != null && binding.dlNoLayout != null) binding.dlNoLayout.setErrorEnabled(false);
                                                    if (binding != null && binding.dlNoLayout != null) binding.dlNoLayout.setError(null);
                                                    // A blank result from getTrimmedLabel fails the
                                                    // dlDate field.
                                                    if (AppUtils.isBlankValue(getTrimmedLabel())) {
                                                        if (binding != null) {
                                                            if (binding.dlDateText != null) binding.dlDateText.requestFocus();
                                                            if (binding.dlDateLayout != null) binding.dlDateLayout.setErrorEnabled(true);
                                                        }
                                                        if (binding == null || binding.dlDateLayout == null) return false;
                                                        binding.dlDateLayout.setError(getString(R.string.enter_dl_date));
                                                        return false;
                                                    } else {
                                                        if (binding != null && binding.dlDateLayout != null) binding.dlDateLayout.setErrorEnabled(false);
                                                        if (binding != null && binding.dlDateLayout != null) binding.dlDateLayout.setError(null);
                                                        // This check is laid out the opposite way from the
                                                        // others. The passing path comes first, and the
                                                        // blank-expiry error is in the else branch.
                                                        if (!AppUtils.isBlankValue(trimmedDlExpDate())) {
                                                            if (binding != null && binding.dlExpDateLayout != null) binding.dlExpDateLayout.setErrorEnabled(false);
                                                            if (binding != null && binding.dlExpDateLayout != null) binding.dlExpDateLayout.setError(null);
                                                            // Short-circuit order matters here. attachedDocs is
                                                            // dereferenced only when a GST document is required
                                                            // and gstData is set, so it must be non-null in that
                                                            // case. An empty list then blocks submission.
                                                            if (gstDocRequired && gstData != null && attachedDocs.isEmpty()) {
                                                                ToastHelper.showCenterToastLong(this, getString(R.string.attach_valid_gst_doc));
                                                                return false;
                                                            } else {
                                                                // The " == " separator here and " === " in the other
                                                                // branch tell the two log lines apart.
                                                                LogUtil.logFailure(businessName + " " + (binding != null && binding.regSourceSpinner != null ? binding.regSourceSpinner.getSelectedItem() : null) +
                                                                        " == " + getString(R.string.choose_source));
                                                                // If the source is anything other than the
                                                                // placeholder, this branch falls through to the
                                                                // final return true.
                                                                if (Intrinsics.areEqual(String.valueOf(binding != null && binding.regSourceSpinner != null ? binding.regSourceSpinner.getSelectedItem() : null), getString(R.string.choose_source))) {
                                                                    ToastHelper.showCenterToastLong(this, getString(R.string.reg_source_error));
                                                                    return false;
                                                                }
                                                            }
                                                        } else {
                                                            if (binding != null) {
                                                                if (binding.dlExpDateText != null) binding.dlExpDateText.requestFocus();
                                                                if (binding.dlExpDateLayout != null) binding.dlExpDateLayout.setErrorEnabled(true);
                                                            }
                                                            if (binding == null || binding.dlExpDateLayout == null) return false;
                                                            binding.dlExpDateLayout.setError(getString(R.string.enter_dl_exp_date));
                                                            return false;
                                                        }
                                                    }
                                                }
                                            } else if (gstDocRequired && gstData != null && attachedDocs.isEmpty()) {
                                                // Outside group "2", the GST attachment and source
                                                // checks follow directly after the contact number.
                                                // They mirror the tail of the group "2" branch.
                                                ToastHelper.showCenterToastLong(this, getString(R.string.attach_valid_gst_doc));
                                                return false;
                                            } else {
                                                LogUtil.logFailure(businessName + " " + (binding != null && binding.regSourceSpinner != null ? binding.regSourceSpinner.getSelectedItem() : null) + " === " + getString(R.string.choose_source));
                                                // This is the same placeholder comparison as the
                                                // user type check. A missing spinner yields "null"
                                                // and passes.
                                                if (Intrinsics.areEqual(String.valueOf(binding != null && binding.regSourceSpinner != null ? binding.regSourceSpinner.getSelectedItem() : null), getString(R.string.choose_source))) {
                                                    ToastHelper.showCenterToastLong(this, getString(R.string.reg_source_error));
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no earlier check returned false.
        return true;
}
}
