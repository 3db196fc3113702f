/*
 * Collects a product request (product type, a product picked from a search dialog, customer name,
 * email, mobile, quantity and comment) and sends it through ProductRequestClient. onCreate
 * inflates the binding and then sets up the toolbar, the type spinner and the click handlers, all
 * of which read that binding. Tapping the product field opens SearchProductDialogFragment for the
 * current type, and the chosen product comes back through onProductSelected, which fills the field
 * and remembers its id. Submit runs validateForm, which stops at the first bad field, and only
 * then builds the request map; success shows a toast and finishes, failure shows the returned
 * message.
 */
package com.ralrerix.base.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.adapters.ProductListAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ProductRequestFormBinding;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.request.ProductRequestClient;
import app.search2.SearchProductDialogFragment;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProductRequestFormActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, ProductListAdapter.OnProductSelectedListener {
    private ProductRequestFormBinding binding;
    /**
     * Backed by the R.array.product_type resource; only position 0 is given a meaning, by
     * getProductType.
     */
    private ArrayAdapter<CharSequence> productTypeAdapter;
    final private String logTag = "ProductRequestFormActivity";
    /**
     * Set only by onProductSelected; stays null, and is sent as null, if the user never picks a
     * product from the dialog.
     */
    private String productId;

    public final String getLogTag() {
        return this.logTag;
    }

    /**
     * Enables the Up arrow, handled in onSupportNavigateUp, and sets the screen title; each step
     * re-reads the action bar and skips it when none is set.
     */
    private final void setupToolbar() {
        ProductRequestFormBinding binding = this.binding;
        setSupportActionBar(binding != null ? binding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.lbl_request_product));
        }
    }

    private final void setupProductTypeSpinner() {
        // The closed spinner and its drop-down use different platform layouts for the same
        // string-array entries.
        this.productTypeAdapter = ArrayAdapter.createFromResource(this, R.array.product_type, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> arrayAdapter = this.productTypeAdapter;
        Intrinsics.checkNotNull(arrayAdapter);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ProductRequestFormBinding binding = this.binding;
        AppCompatSpinner appCompatSpinner = null;
        AppCompatSpinner productTypeSpinner = binding != null ? binding.productTypeSpinner : null;
        if (productTypeSpinner != null) {
            productTypeSpinner.setAdapter(this.productTypeAdapter);
        }
        binding = this.binding;
        if (binding != null) {
            appCompatSpinner = binding.productTypeSpinner;
        }
        if (appCompatSpinner != null) {
            appCompatSpinner.setOnItemSelectedListener(this);
        }

        binding = this.binding;
        if (binding != null) {
            AppCompatTextView appCompatTextView = binding.productText;
            if (appCompatTextView != null) {
                // The product field is not typed into; a tap opens the search dialog instead.
                appCompatTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProductRequestFormActivity.showProductTypeDialog(ProductRequestFormActivity.this, view);
                    }
                });
            }
        }
        binding = this.binding;
        if (binding != null) {
            View submitView = binding.submitText;
            if (submitView != null) {
                submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProductRequestFormActivity.onSubmitClicked(ProductRequestFormActivity.this, view);
                    }
                });
            }
        }
    }

    private static final void showProductTypeDialog(ProductRequestFormActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A new dialog is created on each tap and given the current type code from getProductType
        // ("P" or "O").
        SearchProductDialogFragment newInstance = SearchProductDialogFragment.Companion.newInstance();
        newInstance.setPType(activity.getProductType());
        newInstance.show(activity.getSupportFragmentManager(), newInstance.getDialogTag());
    }

    private static final void onSubmitClicked(ProductRequestFormActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Nothing is sent unless every check passes; validateForm has already shown the error for
        // the first failing field.
        if (activity.validateForm()) {
            activity.submitRequest();
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure: a missing product name by
     * toast, then name, email, mobile and comment by setting an error on the matching layout and
     * focusing it. Quantity is not checked here.
     */
    private final boolean validateForm() {
        if (!AppUtils.hasValue(getProductName())) {
            ToastHelper.showBottomToast(this, getString(R.string.enter_product_name_error));
            return false;
        } else if (!AppUtils.hasValue(getCustomerName())) {
            ProductRequestFormBinding binding = this.binding;
            TextInputLayout layout = null;
            TextInputLayout textInputLayout = binding != null ? binding.nameLayout : null;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.enter_name_error));
            }
            binding = this.binding;
            if (binding != null) {
                layout = binding.nameLayout;
            }
            focusAndShowKeyboard(layout);
            return false;
        } else if (getEmail().length() != 0 && !AppUtils.isValidEmail(getEmail())) {
            ProductRequestFormBinding binding = this.binding;
            TextInputLayout layout = null;
            TextInputLayout textInputLayout = binding != null ? binding.emailLayout : null;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.enter_email_error));
            }
            binding = this.binding;
            if (binding != null) {
                layout = binding.emailLayout;
            }
            focusAndShowKeyboard(layout);
            return false;
        } else if (getMobile().length() < 10) {
            ProductRequestFormBinding binding = this.binding;
            TextInputLayout layout = null;
            TextInputLayout textInputLayout = binding != null ? binding.mobileLayout : null;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.enter_contact_error));
            }
            binding = this.binding;
            if (binding != null) {
                layout = binding.mobileLayout;
            }
            focusAndShowKeyboard(layout);
            return false;
        } else if (AppUtils.hasValue(getComment())) {
            return true;
        } else {
            ProductRequestFormBinding binding = this.binding;
            TextInputLayout layout = null;
            TextInputLayout textInputLayout = binding != null ? binding.commentLayout : null;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.enter_comment_error));
            }
            binding = this.binding;
            if (binding != null) {
                layout = binding.commentLayout;
            }
            focusAndShowKeyboard(layout);
            return false;
        }
    }

    private final void focusAndShowKeyboard(View view) {
        // Throws if the layout is null, which happens when the binding is missing; when focus is
        // taken, the window is asked to keep the soft keyboard shown.
        Intrinsics.checkNotNull(view);
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private final void submitRequest() {

        // The map is handed to ProductRequestClient as is; ProductId may be null, and the other
        // values are strings read from the views at this moment.
        Map hashMap = new HashMap();
        hashMap.put("ProductType", getProductType());
        hashMap.put("ProductId", productId);
        hashMap.put("ProductName", getProductName());
        hashMap.put("CustName", getCustomerName());
        hashMap.put("CustEmail", getEmail());
        hashMap.put("CustMobile", getMobile());
        hashMap.put("Comment", getComment());
        hashMap.put("QuantityReq", getQuantityText());

        new ProductRequestClient().sendProductRequest(this, hashMap, new ProductRequestClient.RequestCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logError("ProductRequestIntercept#submitSuccess in " + getLogTag());
                ToastHelper.showBottomToast(ProductRequestFormActivity.this, getString(R.string.lbl_product_request_success));
                // finish() runs only on success, so on failure the form stays filled for another
                // attempt.
                finish();
            }

            @Override
            public void onFailure(String message) {
                LogUtil.logError("ProductRequestIntercept#error");
                ToastHelper.showBottomToast(ProductRequestFormActivity.this, message);
            }
        });
    }

    /**
     * Reads the text twice, once for the log and once for the result; String.valueOf turns a
     * missing view into the text "null" rather than null.
     */
    private String getProductName() {
        ProductRequestFormBinding binding = this.binding;
        CharSequence productName = null;
        AppCompatTextView appCompatTextView = binding != null ? binding.productText : null;
        LogUtil.logFailure("getProductName-> " + (appCompatTextView != null ? appCompatTextView.getText() : null));

        binding = this.binding;
        if (binding != null && binding.productText != null) {
            productName = binding.productText.getText();
        }
        return String.valueOf(productName);
    }

    /**
     * Like the other field getters, returns the text "null" if the binding or input is missing, so
     * callers never receive null.
     */
    private String getCustomerName() {
        Editable editable = null;
        ProductRequestFormBinding binding = this.binding;
        if (binding != null && binding.nameInput != null) {
            editable = binding.nameInput.getText();
        }
        return String.valueOf(editable);
    }

    private String getEmail() {
        Editable editable = null;
        ProductRequestFormBinding binding = this.binding;
        if (binding != null && binding.emailInput != null) {
            editable = binding.emailInput.getText();
        }
        return String.valueOf(editable);
    }

    private String getMobile() {
        Editable editable = null;
        ProductRequestFormBinding binding = this.binding;
        if (binding != null && binding.mobileInput != null) {
            editable = binding.mobileInput.getText();
        }
        return String.valueOf(editable);
    }

    private String getComment() {
        Editable editable = null;
        ProductRequestFormBinding binding = this.binding;
        if (binding != null && binding.commentInput != null) {
            editable = binding.commentInput.getText();
        }
        return String.valueOf(editable);
    }

    private String getQuantityText() {
        Editable editable = null;
        ProductRequestFormBinding binding = this.binding;
        if (binding != null && binding.quantityInput != null) {
            editable = binding.quantityInput.getText();
        }
        return String.valueOf(editable);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        LogUtil.logFailure("onItemSelected-> " + pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
        LogUtil.logFailure("onNothingSelected " + adapterView.getItemIdAtPosition(0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // The first spinner entry maps to "P", every other case to "O".
    private final String getProductType() {
        boolean firstSelected = true;
        ProductRequestFormBinding binding = this.binding;
        AppCompatSpinner spinner;
        // Short-circuit order matters: the spinner is read only when the binding exists, and the
        // assignment inside the condition captures it for the position check.
        if (binding == null || (spinner = binding.productTypeSpinner) == null || spinner.getSelectedItemPosition() != 0) {
            firstSelected = false;
        }
        return firstSelected ? "P" : "O";
    }

    @Override
    public void onProductSelected(ProductInfo product) {
        // A null product leaves both the shown name and the stored id unchanged.
        if (product == null) {
            return;
        }

        ProductRequestFormBinding binding = this.binding;
        AppCompatTextView appCompatTextView = binding != null ? binding.productText : null;
        if (appCompatTextView != null) {
            appCompatTextView.setText(product.getProductDisplayName());
        }

        // Name and id are updated together, so the request's ProductName and ProductId describe
        // the same chosen product.
        this.productId = product.getProductId();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before the setup calls below, which read it for every view they
        // wire.
        this.binding = ProductRequestFormBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        setupToolbar();
        setupProductTypeSpinner();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a screen view is logged each time this form returns to the
        // foreground.
        LogUtil.logFailure(logTag + "onResume");
        // Track screen visit
        FirebaseAnalyticsLogger.shared.logScreenView(this,  logTag, logTag);
    }
}
