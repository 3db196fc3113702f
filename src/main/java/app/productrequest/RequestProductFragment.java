/*
 * Collects a product request from a form and submits it. The product field cannot be typed into:
 * tapping it opens RequestProductSearch for request code 100, and onActivityResult writes back the
 * chosen name and productId. The name, email, phone and comment fields are re-validated on each
 * edit through FieldTextWatcher, and validateAll checks the fields in order when submit is
 * pressed. A valid form becomes a parameter map for ProductRequestClient. On success, confirming
 * the dialog goes through RequestDoneCallback and notifyRequestSent to send a local broadcast.
 * Every view field is bound in onCreateView, so the other methods need that to have run first, or
 * their null checks throw.
 */
package app.productrequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.customer_service.activity.RequestProductSearch;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.request.ProductRequestClient;
import app.dialogs.DialogHelper;
import webengage.WebEngageEvents;
import app.config2.ConfigFragment;
import app.feedback.ToastHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class RequestProductFragment extends ConfigFragment {
    public static final Companion Companion = new Companion(null);
    private Button submitButton;
    private EditText productInput;
    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText commentInput;
    private EditText quantityInput;
    private TextInputLayout productLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout commentLayout;
    private RadioButton personalCareRadioButton;
    private RadioButton medicineRadioButton;
    private RadioGroup radioGroup;
    /**
     * Id of the product picked in search; it stays "" until onActivityResult sets it, and
     * submitRequest sends it as ProductId.
     */
    private String productId = "";
    private View rootView;

    /**
     * After each edit, this runs the validator that matches the watched view's id, so errors
     * appear and clear while typing; a failing validator also pulls focus to its field.
     */
    private final class FieldTextWatcher implements TextWatcher {
        private final View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Intrinsics.checkNotNullParameter(editable, "editable");
            Intrinsics.checkNotNull(view);
            switch (view.getId()) {
                case R.id.request_input_comment:
                    RequestProductFragment.this.validateComment();
                    return;
                case R.id.request_input_email:
                    RequestProductFragment.this.validateEmail();
                    return;
                case R.id.request_input_name:
                    RequestProductFragment.this.validateName();
                    return;
                case R.id.request_input_phone:
                    RequestProductFragment.this.validatePhone();
                    return;
                case R.id.requestInputProduct:
                    RequestProductFragment.this.validateProductName();
                    return;
                default:
                    return;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new fragment with no arguments; its views and listeners are set up later, in
         * onCreateView.
         */
        public final RequestProductFragment getInstance() {
            return new RequestProductFragment();
        }

        private final boolean isEmailFormat(String email) {
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return false;
            }
            return true;
        }
    }

    // Used by RequestDoneCallback once the success dialog is confirmed.
    public static final void notifyRequestSent(RequestProductFragment requestProductFragment) {
        requestProductFragment.sendRequestBroadcast();
    }

    /**
     * Clears the product text whenever the type radio changes, so validateProductName fails until
     * a product of the new type is picked from search again.
     */
    private static final void onProductTypeChanged(RequestProductFragment requestProductFragment, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(requestProductFragment, "requestProductFragment");
        TextView textView = requestProductFragment.productInput;
        Intrinsics.checkNotNull(textView);
        textView.setText("");
    }

    // Opens the product search; the chosen product comes back in onActivityResult.
    private static final boolean onProductTouch(RequestProductFragment requestProductFragment, View view, MotionEvent motionEvent) {
        // Only ACTION_UP opens search, so it opens once per tap rather than on every
        // move event. Returning true consumes all touches, so the field can only be filled from
        // search.
        Intrinsics.checkNotNullParameter(requestProductFragment, "requestProductFragment");
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View button = requestProductFragment.submitButton;
            Intrinsics.checkNotNull(button);
            // Turns submit back on after onSubmitClick turned it off, so picking a product starts
            // a new request.
            button.setEnabled(true);
            Intent intent = new Intent(requestProductFragment.getActivity(), RequestProductSearch.class);
            RadioGroup group = requestProductFragment.radioGroup;
            Intrinsics.checkNotNull(group);
            // The search gets "P" when the medicine radio is checked and "O" otherwise, the same
            // mapping getProductType uses.
            intent.putExtra("PRODUCT_TYPE", group.getCheckedRadioButtonId() == R.id.medicineandRelatedRadioButton ? "P" : "O");
            requestProductFragment.startActivityForResult(intent, 100);
        }
        return true;
    }

    private static final void onSubmitClick(RequestProductFragment requestProductFragment, View view) {
        Intrinsics.checkNotNullParameter(requestProductFragment, "requestProductFragment");
        // The host activity must be a MainActivity here, or the cast throws before any validation
        // runs.
        CommonUtils.setSoftInputAdjustPan((MainActivity) requestProductFragment.getActivity());
        if (requestProductFragment.validateAll()) {
            requestProductFragment.submitRequest();
            View button = requestProductFragment.submitButton;
            Intrinsics.checkNotNull(button);
            // Submit is turned off only when validation passed and the request was started, so
            // repeated taps cannot resend the same form; it comes back only when the product field
            // is touched.
            button.setEnabled(false);
        }
    }

    private final void focusView(View view) {
        // The keyboard is forced open (SOFT_INPUT_STATE_ALWAYS_VISIBLE) only if
        // the view actually took focus.
        Intrinsics.checkNotNull(view);
        if (view.requestFocus()) {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private final String getComment() {
        EditText editText = this.commentInput;
        Intrinsics.checkNotNull(editText);
        return editText.getText().toString();
    }

    private final String getEmail() {
        EditText editText = this.emailInput;
        Intrinsics.checkNotNull(editText);
        return editText.getText().toString();
    }

    private final String getName() {
        EditText editText = this.nameInput;
        Intrinsics.checkNotNull(editText);
        return editText.getText().toString();
    }

    private final String getPhone() {
        EditText editText = this.phoneInput;
        Intrinsics.checkNotNull(editText);
        return editText.getText().toString();
    }

    private final String getProductName() {
        EditText editText = this.productInput;
        Intrinsics.checkNotNull(editText);
        // Logs the current product text through LogUtil.logFailure each time the name is read,
        // which includes every submit.
        LogUtil.logFailure("getProductName-> " + editText.getText());
        editText = this.productInput;
        Intrinsics.checkNotNull(editText);
        return editText.getText().toString();
    }

    /**
     * Returns "" unless AppUtils.hasValue accepts the text, and then returns the untrimmed text;
     * quantity has no validator and is sent as entered.
     */
    private final String getQuantity() {
        EditText editText = this.quantityInput;
        Intrinsics.checkNotNull(editText);
        String quantity = "";
        if (AppUtils.hasValue(editText.getText().toString())) {
            editText = this.quantityInput;
            Intrinsics.checkNotNull(editText);
            quantity = editText.getText().toString();
        }
        return quantity;
    }

    /**
     * Maps the radio selection to the request's type code: "P" for medicine and "O" for anything
     * else, including no selection (id -1).
     */
    private final String getProductType() {
        RadioGroup group = this.radioGroup;
        Intrinsics.checkNotNull(group);
        return group.getCheckedRadioButtonId() == R.id.medicineandRelatedRadioButton ? "P" : "O";
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this app process
     * get the REQT_PRODUCT_BROAD_CAST action; the intent carries no extras.
     */
    private final void sendRequestBroadcast() {
        Intent intent = new Intent("REQT_PRODUCT_BROAD_CAST");
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private final void submitRequest() {
        // Each value is read from the views at the time of the call, and text fields are sent even
        // when they are empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("ProductType", getProductType());
        params.put("ProductId", this.productId);
        params.put("ProductName", getProductName());
        params.put("CustName", getName());
        params.put("CustEmail", getEmail());
        params.put("CustMobile", getPhone());
        params.put("Comment", getComment());
        params.put("QuantityReq", getQuantity());
        new ProductRequestClient().sendProductRequest(getContext(), params, new ProductRequestClient.RequestCallback() {
            @Override
            public void onFailure(String message) {
                // Shows the client's failure message to the user as a toast.
                LogUtil.logError("ProductRequestIntercept#error");
                ToastHelper.showMessage(RequestProductFragment.this.getContext(), message);
            }

            @Override
            public void onSuccess() {
                // Confirming the success dialog reaches sendRequestBroadcast through
                // RequestDoneCallback; cancelling it sends nothing.
                LogUtil.logError("ProductRequestIntercept#submitSuccess in RequestProduct");
                DialogHelper.showAlertDialog(RequestProductFragment.this.getContext(),
                        RequestProductFragment.this.getString(R.string.lbl_product_request_success),
                        RequestProductFragment.this.getString(R.string.lbl_ok),
                        new RequestDoneCallback(RequestProductFragment.this), false);
            }
        });
    }

    private final boolean validateAll() {
        // The && chain stops at the first invalid field, so only that field shows an error and
        // gets focus; e.g. with an empty name and a 5-character phone, validateName fails,
        // validatePhone never runs and the name field is focused.
        boolean valid = validateProductName() && validateName() && validateEmail() && validatePhone() && validateComment();
        LogUtil.logError("no_error " + valid);
        return valid;
    }

    /**
     * The comment is required, and whitespace-only text counts as empty; passing turns the
     * layout's error display off with setErrorEnabled(false).
     */
    private final boolean validateComment() {
        EditText editText = this.commentInput;
        Intrinsics.checkNotNull(editText);
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            TextInputLayout textInputLayout = this.commentLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setError(getString(R.string.enter_comment_error));
            focusView(this.commentInput);
            return false;
        }
        TextInputLayout textInputLayout = this.commentLayout;
        Intrinsics.checkNotNull(textInputLayout);
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    private final boolean validateEmail() {
        EditText editText = this.emailInput;
        Intrinsics.checkNotNull(editText);
        String allTrim = editText.getText().toString().trim();
        if (TextUtils.isEmpty(allTrim) || Companion.isEmailFormat(allTrim)) {
            TextInputLayout textInputLayout = this.emailLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setErrorEnabled(false);
            return true;
        }
        TextInputLayout textInputLayout = this.emailLayout;
        Intrinsics.checkNotNull(textInputLayout);
        textInputLayout.setError(getString(R.string.enter_email_error));
        focusView(this.emailInput);
        return false;
    }

    /**
     * Name is required; e.g. "   " trims to empty and fails with the name error.
     */
    private final boolean validateName() {
        EditText editText = this.nameInput;
        Intrinsics.checkNotNull(editText);
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            TextInputLayout textInputLayout = this.nameLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setError(getString(R.string.enter_name_error));
            focusView(this.nameInput);
            return false;
        }
        TextInputLayout textInputLayout = this.nameLayout;
        Intrinsics.checkNotNull(textInputLayout);
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Phone must be exactly 10 characters after trimming the ends, and this method does not check
     * that they are digits; e.g. " 9876543210 " passes, while "98765" and "" show the mobile
     * error.
     */
    private final boolean validatePhone() {
        EditText editText = this.phoneInput;
        Intrinsics.checkNotNull(editText);
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText = this.phoneInput;
            Intrinsics.checkNotNull(editText);
            if (editText.getText().toString().trim().length() == 10) {
                TextInputLayout textInputLayout = this.phoneLayout;
                Intrinsics.checkNotNull(textInputLayout);
                textInputLayout.setErrorEnabled(false);
                return true;
            }
        }
        TextInputLayout textInputLayout = this.phoneLayout;
        Intrinsics.checkNotNull(textInputLayout);
        textInputLayout.setError(getString(R.string.enter_mobile_error));
        focusView(this.phoneInput);
        return false;
    }

    /**
     * Product name is required; it is normally filled only by onActivityResult, because
     * onProductTouch takes the field's touches.
     */
    private final boolean validateProductName() {
        EditText editText = this.productInput;
        Intrinsics.checkNotNull(editText);
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            TextInputLayout textInputLayout = this.productLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setError(getString(R.string.enter_product_name_error));
            focusView(this.productInput);
            return false;
        }
        TextInputLayout textInputLayout = this.productLayout;
        Intrinsics.checkNotNull(textInputLayout);
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText fires the FieldTextWatchers added in onCreateView, so each prefill runs its
        // validator at once: an empty name, or a phone that is not 10 characters, shows its error
        // and takes focus.
        TextView textView = this.nameInput;
        Intrinsics.checkNotNull(textView);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        textView.setText(AppUtils.nullToEmpty(AppConstants.getStoreId(context)));
        textView = this.emailInput;
        Intrinsics.checkNotNull(textView);
        context = getContext();
        Intrinsics.checkNotNull(context);
        textView.setText(AppUtils.nullToEmpty(AppConstants.getCategoryId(context)));
        textView = this.phoneInput;
        Intrinsics.checkNotNull(textView);
        context = getContext();
        Intrinsics.checkNotNull(context);
        textView.setText(AppConstants.getCustomerPhone(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only results for request code 100, the product search, that come with a data
        // intent; its extras must be present or checkNotNull throws.
        if (requestCode == 100 && intent != null) {
            Bundle extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            String productName = extras.getString("PRODUCT_NAME");
            extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            // Keeping the id lets submitRequest send it along with the displayed product name.
            this.productId = extras.getString("PRODUCT_ID");
            TextView textView = this.productInput;
            Intrinsics.checkNotNull(textView);
            textView.setText(productName);
            TextInputLayout textInputLayout = this.productLayout;
            Intrinsics.checkNotNull(textInputLayout);
            // The product error is cleared here directly because the product field has no
            // FieldTextWatcher that would do it.
            textInputLayout.setErrorEnabled(false);
            // The host must be a BaseActivity here, or the cast throws.
            CommonUtils.setSoftInputAdjustPan((BaseActivity) getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebEngageEvents instance = WebEngageEvents.INSTANCE;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Records a "RequestProduct" page view through WebEngageEvents each time the fragment is
        // created.
        instance.trackPageViewed(context, "RequestProduct");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_request_product, container, false);
        this.rootView = root;
        Intrinsics.checkNotNull(root);
        radioGroup = (RadioGroup) root.findViewById(R.id.requestProductRadioGroup);
        View view = this.rootView;
        Intrinsics.checkNotNull(view);
        medicineRadioButton = (RadioButton) view.findViewById(R.id.medicineandRelatedRadioButton);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        personalCareRadioButton = (RadioButton) view.findViewById(R.id.beautiPersonalBabyCareRadioButton);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        productInput = (EditText) view.findViewById(R.id.requestInputProduct);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        productLayout = (TextInputLayout) view.findViewById(R.id.request_input_layout_product);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        nameInput = (EditText) view.findViewById(R.id.request_input_name);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        nameLayout = (TextInputLayout) view.findViewById(R.id.request_input_layout_name);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        emailInput = (EditText) view.findViewById(R.id.request_input_email);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        emailLayout = (TextInputLayout) view.findViewById(R.id.request_input_layout_email);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        phoneInput = (EditText) view.findViewById(R.id.request_input_phone);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        phoneLayout = (TextInputLayout) view.findViewById(R.id.request_input_layout_phone);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        commentInput = (EditText) view.findViewById(R.id.request_input_comment);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        commentLayout = (TextInputLayout) view.findViewById(R.id.request_input_layout_comment);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        submitButton = (Button) view.findViewById(R.id.requestProductButton);
        view = this.rootView;
        Intrinsics.checkNotNull(view);
        quantityInput = (EditText) view.findViewById(R.id.etQty);
        // Product and quantity get no watcher: the product is set from search results and quantity
        // is never validated.
        TextView textView = this.nameInput;
        Intrinsics.checkNotNull(textView);
        textView.addTextChangedListener(new FieldTextWatcher(this.nameInput));
        textView = this.emailInput;
        Intrinsics.checkNotNull(textView);
        textView.addTextChangedListener(new FieldTextWatcher(this.emailInput));
        textView = this.phoneInput;
        Intrinsics.checkNotNull(textView);
        textView.addTextChangedListener(new FieldTextWatcher(this.phoneInput));
        textView = this.commentInput;
        Intrinsics.checkNotNull(textView);
        textView.addTextChangedListener(new FieldTextWatcher(this.commentInput));
        RadioGroup typeGroup = this.radioGroup;
        Intrinsics.checkNotNull(typeGroup);
        // The listener is registered before the medicine radio is checked below, so that
        // setChecked also calls onProductTypeChanged and clears the product text, which is still
        // empty.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> onProductTypeChanged(this, group, checkedId));
        View productView = this.productInput;
        Intrinsics.checkNotNull(productView);
        // This touch listener takes the place of typing in the product field and opens the search
        // screen instead; see onProductTouch.
        productView.setOnTouchListener((touchedView, motionEvent) -> onProductTouch(this, touchedView, motionEvent));
        RadioButton radioButton = this.medicineRadioButton;
        Intrinsics.checkNotNull(radioButton);
        // Medicine is the default type, so getProductType returns "P" until the user picks the
        // other radio.
        radioButton.setChecked(true);
        View button = this.submitButton;
        Intrinsics.checkNotNull(button);
        button.setOnClickListener(clickedView -> onSubmitClick(this, clickedView));
        return this.rootView;
    }
}
