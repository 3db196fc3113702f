package com.ralrerix.auth.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ralrerix.rs_base_ui.activity.BaseActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import app.util.AppConstants;
import app.util.LogUtil;

import app.ui.contract.PaymentPresenterView;

import app.binding.ProfileCompletionBinding;

import app.config.DownloadManager2;
import app.permission.PermissionCallback;
import app.prefs.PreferenceManager2;
import app.registration.ProfileCompletionPresenter;
import app.feedback.ToastHelper;
import app.model2.OrderAddress;

import org.json.JSONArray;
import org.json.JSONException;

public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {

    private ProfileCompletionPresenter presenter;
    private List<String> baseImages;
    private String bankName;
    private ProfileCompletionBinding binding;


    private void restoreImageList() {
        try {
            JSONArray jsonArray;
            String imageStr = PreferenceManager2.getRegistration(ProfileCompletionActivity.this, "imageList");
            jsonArray = new JSONArray(imageStr);
            // The array is walked without reading its entries
            for (int i = 0; i < jsonArray.length(); i++) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateViewVisibility() {
        View homeoQuestion = binding != null && binding.licenseSection != null
                ? binding.licenseSection.llHomeoQuestion : null;
        // Nothing is changed until the binding and license section exist.
        if (homeoQuestion == null) {
            return;
        }
        // Comparing on the literal keeps a null bankName from throwing. Null or any value other
        // than "1" hides the question.
        if ("1".equals(bankName)) {
            homeoQuestion.setVisibility(View.VISIBLE);
        } else {
            homeoQuestion.setVisibility(View.GONE);
        }
    }


    private void fetchGstDetails() {
        Map<String, String> params = new HashMap<>();
        // Common request parameters go in first, so the Group, SubGroup and Section keys put after
        // them win over any same-named keys.
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "user");
        params.put("Section", "getGstdata");
        Editable gstText = binding != null && binding.licenseSection != null && binding.licenseSection.gstNo != null
                ? binding.licenseSection.gstNo.getText() : null;
        // If the GST field or its binding is absent, String.valueOf receives null and the
        // parameter becomes the four-letter text "null", not an empty value.
        params.put("GstNo", String.valueOf(gstText));


        presenter.fetchGstData(params);
    }

    private void clearSavedPreferences() {
        // Keys are overwritten with empty text rather than removed. If that empty text reaches
        // restoreImageList, new JSONArray throws JSONException and the catch logs it.
        PreferenceManager2.INSTANCE.saveRegistration(this, "imageList", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "registeredStateCode", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "BBStateId", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "BBGroupId", "");
    }

    private static void dismissLoadingOverlay(ProfileCompletionActivity activity) {
        // While FLAG_NOT_TOUCHABLE is set, the window ignores touches. Clearing it gives input
        // back even when the progress bar view is missing.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View progressBar = activity.binding != null && activity.binding.progressSection != null
                ? activity.binding.progressSection.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void clearAndFinish() {
        // Stored registration values are cleared before the activity closes.
        clearSavedPreferences();
        finish();
    }

    private void validateBillPin() {
        Map<String, String> urlParam = new HashMap<>();
        urlParam.putAll(AppConstants.buildRequestParams(this));
        urlParam.put("Group", "garsalor_admin");
        urlParam.put("SubGroup", "customer");
        urlParam.put("Section", "checkpin");
        urlParam.put("billpin", String.valueOf(binding != null && binding.pinEdit != null ? binding.pinEdit.getText() : null));
        String etPinlength = String.valueOf(binding != null && binding.pinEdit != null ? binding.pinEdit.getText() : null);
        LogUtil.logError("etPinlength => " + etPinlength.trim().length());
        // Only exactly 6 characters after trimming start the pin check. A missing field yields
        // "null", which trims to length 4, so it neither sends the check nor clears the error.
        if (etPinlength.trim().length() == 6) {
            postShowProgress(false);
            presenter.checkPin(urlParam);
            // onPinValidated runs straight after checkPin is issued, in the same call.
            presenter.onPinValidated();
        } else {
            // Only fully empty input clears the error flag. Lengths 1 to 5 or above 6 leave the
            // current error state as it is.
            if (String.valueOf(binding != null && binding.pinEdit != null ? binding.pinEdit.getText() : null).trim().length() == 0) {
                if (binding != null && binding.pinLayout != null) {
                    binding.pinLayout.setErrorEnabled(false);
                }
            }
        }

    }

    private void downloadDocument(final OrderAddress order) {

        // A null order skips the permission request entirely.
        if (order == null) return;
        requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isGranted) {
                if (isGranted) {
                    DownloadManager2 downloadManager = DownloadManager2.Companion.getInstance();
                    downloadManager.setDownloadListener(new ProfileDownloadListener());
                    downloadManager.downloadFile(
                            ProfileCompletionActivity.this,
                            order.getEmail() != null ? order.getEmail() : "",
                            order.getEmail() != null ? order.getEmail() : "",
                            order.getCity()
                    );
                } else {
                    // Handle permission denied
                    reloadData(ProfileCompletionActivity.this);
                }
            }
        });
    }

    private void showDatePicker(TextView dateTextView) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Move the calendar to tomorrow
        calendar.set(year, month, day + 1);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year1, monthOfYear, dayOfMonth) -> onDateSet(calendar, dateTextView, this, view, year1,
                        monthOfYear, dayOfMonth),
                year,
                month,
                day
        );
        datePickerDialog.show();
    }

    /**
     * Static entry points that forward to private members of the given activity.
     */
    public static void accessHandleResponse(ProfileCompletionActivity activity, String response) {
        activity.handleResponse(response);
    }

    private void fetchBusinessDocTypes() {
        Map<String, String> urlParam = new HashMap<>();
        urlParam.putAll(AppConstants.buildRequestParams(this));
        urlParam.put("Group", "garsalor_admin");
        urlParam.put("SubGroup", "Customer");
        urlParam.put("Section", "getBusinessDocType");
        presenter.fetchBusinessDocTypes(urlParam);
    }

    private static void onDateSet(Calendar calendar, TextView dateTextView, ProfileCompletionActivity activity,
            DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Picker months are zero-based. monthOfYear 2 with dayOfMonth 5 prints as 05-03-yyyy, the
        // same pattern showDatePickerWithMinDate parses back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateTextView.setText(sdf.format(calendar.getTime()));
        activity.onDateSelected();
    }

    public static void accessUpdateViewVisibility(ProfileCompletionActivity activity) {
        activity.updateViewVisibility();
    }

    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/pdf"};  // Accept images and PDFs

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes); // Specify allowed MIME types
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The picked file comes back to onActivityResult under fileChooserRequestCode.
        startActivityForResult(Intent.createChooser(intent, "Select File"), fileChooserRequestCode);
    }

    private final int fileChooserRequestCode;

    // Method to show DatePicker with validation for expiration date
    private void showDatePickerWithMinDate(final TextView dateTextView, String validDateTo) {
        try {
            LogUtil.logError("openCalendarDlExpDate->" + validDateTo);
            // Parse the validDateTo string
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Text that does not match dd-MM-yyyy throws ParseException. No dialog opens and the
            // toast is shown instead.
            Date validDate = sdf.parse(validDateTo);

            // Calendar set to the parsed date
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(validDate);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            LogUtil.logError("openCalendarDlExpDate->" + year + "-" + month + "-" + day);
            LogUtil.logError("openCalendarDlExpDate->" + validDate);
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    (view, year1, monthOfYear, dayOfMonth) -> onExpiryDateSet(calendar, dateTextView, this, view,
                            year1, monthOfYear, dayOfMonth),
                    year,
                    month,
                    day
            );

            // Dates before the parsed date cannot be picked
            long minDate = calendar.getTimeInMillis();
            // The parsed date has no time part, so it is midnight of that day, and that day itself
            // stays selectable.
            datePickerDialog.getDatePicker().setMinDate(minDate);

            datePickerDialog.show();

        } catch (ParseException e) {
            // Handle parsing errors
            e.printStackTrace();
            ToastHelper.showCenterToastLong(getActivityInstance(), "Enter valid dates in date fields");
        }
    }

    public static void accessDownloadDocument(ProfileCompletionActivity activity, OrderAddress order) {
        activity.downloadDocument(order);
    }

    private ProfileCompletionActivity getActivityInstance() {
        return this;
    }

    private static void onExpiryDateSet(Calendar calendar, TextView dateTextView, ProfileCompletionActivity activity,
            DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateTextView.setText(sdf1.format(calendar.getTime()));
        activity.onDateSelected();
    }

    /**
     * Returns the field itself, not a copy, so changes through it affect this activity's list.
     */
    public static List getImagePaths(ProfileCompletionActivity activity) {
        return activity.baseImages;
    }

    private String getTrimmedLabel() {
        CharSequence labelText = binding != null && binding.dlDateText != null ? binding.dlDateText.getText() : null;
        // A missing date view gives the text "null" here, not an empty string.
        String dateText = String.valueOf(labelText);
        return dateText.trim(); // Trim leading and trailing spaces
    }
}
