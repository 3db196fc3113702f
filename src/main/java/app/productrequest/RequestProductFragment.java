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

/**
 * Form for requesting a product. Every field is looked up in onCreateView, and later methods throw
 * through checkNotNull if they run before that.
 */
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
     * Set only from the search result in onActivityResult. It is sent as-is, so it stays "" until
     * a product is picked.
     */
    private String productId = "";
    private View rootView;

    /**
     * Re-validates one field after each edit, so its error shows or clears while typing. A failing
     * check also moves focus to that field.
     */
    private final class FieldTextWatcher implements TextWatcher {
        private final View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Intrinsics.checkNotNullParameter(editable, "editable");
            // The switch is keyed on the view id, so a view whose id isn't listed is ignored.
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
         * Creates a fragment with no arguments; nothing is read from getArguments.
         */
        public final RequestProductFragment getInstance() {
            return new RequestProductFragment();
        }

        /**
         * An empty string is never an email here. validateEmail lets empty input through before
         * calling this.
         */
        private final boolean isEmailFormat(String str) {
            if (TextUtils.isEmpty(str) || !Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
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
     * Switching the product type clears the product field, because the picked name belongs to the
     * other category.
     */
    private static final void onProductTypeChanged(RequestProductFragment requestProductFragment, RadioGroup radioGroup2, int i) {
        Intrinsics.checkNotNullParameter(requestProductFragment, "this$0");
        TextView textView = requestProductFragment.productInput;
        Intrinsics.checkNotNull(textView);
        textView.setText("");
    }

    // Opens the product search; the chosen product comes back in onActivityResult.
    private static final boolean onProductTouch(RequestProductFragment requestProductFragment, View view, MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP, so search opens once per tap rather than on every
        // move event. Returning true consumes all touches, so the field can only be filled from
        // search.
        Intrinsics.checkNotNullParameter(requestProductFragment, "this$0");
        if (motionEvent.getAction() == 1) {
            View view2 = requestProductFragment.submitButton;
            Intrinsics.checkNotNull(view2);
            // Re-enables submit, which is turned off after a successful validation and send.
            view2.setEnabled(true);
            Intent intent = new Intent(requestProductFragment.getActivity(), RequestProductSearch.class);
            RadioGroup radioGroup2 = requestProductFragment.radioGroup;
            Intrinsics.checkNotNull(radioGroup2);
            // "P" is medicine; any other checked button, or none, sends "O". This must match
            // getProductType.
            intent.putExtra("PRODUCT_TYPE", radioGroup2.getCheckedRadioButtonId() == R.id.medicineandRelatedRadioButton ? "P" : "O");
            // Request code 100 must match the check in onActivityResult.
            requestProductFragment.startActivityForResult(intent, 100);
        }
        return true;
    }

    private static final void onSubmitClick(RequestProductFragment requestProductFragment, View view) {
        Intrinsics.checkNotNullParameter(requestProductFragment, "this$0");
        // The cast requires the host activity to be a MainActivity; any other host throws here.
        CommonUtils.setSoftInputAdjustPan((MainActivity) requestProductFragment.getActivity());
        if (requestProductFragment.validateAll()) {
            requestProductFragment.submitRequest();
            View view2 = requestProductFragment.submitButton;
            Intrinsics.checkNotNull(view2);
            // Disabled after sending so repeated taps can't send duplicate requests. Touching the
            // product field enables it again.
            view2.setEnabled(false);
        }
    }

    private final void focusView(View view) {
        // Keyboard mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE. The keyboard is forced open only if
        // the view actually took focus.
        Intrinsics.checkNotNull(view);
        if (view.requestFocus()) {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            activity.getWindow().setSoftInputMode(5);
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
        LogUtil.logFailure("getProductName-> " + editText.getText());
        EditText editText2 = this.productInput;
        Intrinsics.checkNotNull(editText2);
        return editText2.getText().toString();
    }

    private final String getQuantity() {
        EditText editText = this.quantityInput;
        Intrinsics.checkNotNull(editText);
        // An empty field gives "" rather than null, so the map always holds a QuantityReq key.
        String str = "";
        if (AppUtils.hasValue(editText.getText().toString())) {
            EditText editText2 = this.quantityInput;
            Intrinsics.checkNotNull(editText2);
            str = editText2.getText().toString();
        }
        return str;
    }

    private final String getProductType() {
        RadioGroup radioGroup2 = this.radioGroup;
        Intrinsics.checkNotNull(radioGroup2);
        return radioGroup2.getCheckedRadioButtonId() == R.id.medicineandRelatedRadioButton ? "P" : "O";
    }

    private final void sendRequestBroadcast() {
        Intent intent = new Intent("REQT_PRODUCT_BROAD_CAST");
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * The keys below are the request field names. ProductId may be "" if nothing was picked from
     * search.
     */
    private final void submitRequest() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ProductType", getProductType());
        hashMap.put("ProductId", this.productId);
        hashMap.put("ProductName", getProductName());
        hashMap.put("CustName", getName());
        hashMap.put("CustEmail", getEmail());
        hashMap.put("CustMobile", getPhone());
        hashMap.put("Comment", getComment());
        hashMap.put("QuantityReq", getQuantity());
        new ProductRequestClient().sendProductRequest(getContext(), hashMap, new ProductRequestClient.RequestCallback() {
            @Override
            public void onFailure(String message) {
                LogUtil.logError("ProductRequestIntercept#error");
                // The error message from the client is shown to the user unchanged.
                ToastHelper.showMessage(RequestProductFragment.this.getContext(), message);
            }

            @Override
            public void onSuccess() {
                LogUtil.logError("ProductRequestIntercept#submitSuccess in RequestProduct");
                // The broadcast is sent only when the user confirms this dialog, via
                // RequestDoneCallback.onConfirm.
                DialogHelper.showAlertDialog(RequestProductFragment.this.getContext(),
                        RequestProductFragment.this.getString(R.string.lbl_product_request_success),
                        RequestProductFragment.this.getString(R.string.lbl_ok),
                        new RequestDoneCallback(RequestProductFragment.this), false);
            }
        });
    }

    private final boolean validateAll() {
        // This chain short-circuits in screen order, so only the first invalid field gets its
        // error and focus. Later fields keep their previous error state.
        boolean z = validateProductName() && validateName() && validateEmail() && validatePhone() && validateComment();
        LogUtil.logError("no_error " + z);
        return z;
    }

    private final boolean validateComment() {
        EditText editText = this.commentInput;
        Intrinsics.checkNotNull(editText);
        // Whitespace-only comments count as empty. The comment itself is sent untrimmed.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            TextInputLayout textInputLayout = this.commentLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setError(getString(R.string.enter_comment_error));
            focusView(this.commentInput);
            return false;
        }
        TextInputLayout textInputLayout2 = this.commentLayout;
        Intrinsics.checkNotNull(textInputLayout2);
        textInputLayout2.setErrorEnabled(false);
        return true;
    }

    private final boolean validateEmail() {
        EditText editText = this.emailInput;
        Intrinsics.checkNotNull(editText);
        String allTrim = editText.getText().toString().trim();
        // Email is optional: empty passes, and text that is present must match
        // Patterns.EMAIL_ADDRESS.
        if (TextUtils.isEmpty(allTrim) || Companion.isEmailFormat(allTrim)) {
            TextInputLayout textInputLayout = this.emailLayout;
            Intrinsics.checkNotNull(textInputLayout);
            textInputLayout.setErrorEnabled(false);
            return true;
        }
        TextInputLayout textInputLayout2 = this.emailLayout;
        Intrinsics.checkNotNull(textInputLayout2);
        textInputLayout2.setError(getString(R.string.enter_email_error));
        focusView(this.emailInput);
        return false;
    }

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
        TextInputLayout textInputLayout2 = this.nameLayout;
        Intrinsics.checkNotNull(textInputLayout2);
        textInputLayout2.setErrorEnabled(false);
        return true;
    }

    private final boolean validatePhone() {
        EditText editText = this.phoneInput;
        Intrinsics.checkNotNull(editText);
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            EditText editText2 = this.phoneInput;
            Intrinsics.checkNotNull(editText2);
            // Exactly 10 characters after trimming passes. Only length is checked here, so "12345
            // 7890" (10 characters) would pass.
            if (editText2.getText().toString().trim().length() == 10) {
                TextInputLayout textInputLayout = this.phoneLayout;
                Intrinsics.checkNotNull(textInputLayout);
                textInputLayout.setErrorEnabled(false);
                return true;
            }
        }
        TextInputLayout textInputLayout2 = this.phoneLayout;
        Intrinsics.checkNotNull(textInputLayout2);
        textInputLayout2.setError(getString(R.string.enter_mobile_error));
        focusView(this.phoneInput);
        return false;
    }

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
        TextInputLayout textInputLayout2 = this.productLayout;
        Intrinsics.checkNotNull(textInputLayout2);
        textInputLayout2.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // These run after onCreateView, so the fields exist. AppUtils.nullToEmpty wraps the first
        // two values; the third is set without that wrapper.
        TextView textView = this.nameInput;
        Intrinsics.checkNotNull(textView);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        textView.setText(AppUtils.nullToEmpty(AppConstants.getStoreId(context)));
        TextView textView2 = this.emailInput;
        Intrinsics.checkNotNull(textView2);
        Context context2 = getContext();
        Intrinsics.checkNotNull(context2);
        textView2.setText(AppUtils.nullToEmpty(AppConstants.getCategoryId(context2)));
        TextView textView3 = this.phoneInput;
        Intrinsics.checkNotNull(textView3);
        Context context3 = getContext();
        Intrinsics.checkNotNull(context3);
        textView3.setText(AppConstants.getCustomerPhone(context3));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the search started in onProductTouch is handled; the result code isn't checked. The
        // intent must carry extras, or checkNotNull throws.
        if (i == 100 && intent != null) {
            Bundle extras3 = intent.getExtras();
            Intrinsics.checkNotNull(extras3);
            String string = extras3.getString("PRODUCT_NAME");
            Bundle extras4 = intent.getExtras();
            Intrinsics.checkNotNull(extras4);
            this.productId = extras4.getString("PRODUCT_ID");
            TextView textView = this.productInput;
            Intrinsics.checkNotNull(textView);
            textView.setText(string);
            TextInputLayout textInputLayout = this.productLayout;
            Intrinsics.checkNotNull(textInputLayout);
            // The name came from search, so any old "enter product" error is cleared directly. The
            // product field has no text watcher.
            textInputLayout.setErrorEnabled(false);
            // The cast requires a BaseActivity host.
            CommonUtils.setSoftInputAdjustPan((BaseActivity) getActivity());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebEngageEvents instance = WebEngageEvents.INSTANCE;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // Counted once per fragment creation, not on each view re-creation.
        instance.trackPageViewed(requireContext, "RequestProduct");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_request_product, viewGroup, false);
        this.rootView = inflate;
        Intrinsics.checkNotNull(inflate);
        radioGroup = (RadioGroup) inflate.findViewById(R.id.requestProductRadioGroup);
        View view = this.rootView;
        Intrinsics.checkNotNull(view);
        medicineRadioButton = (RadioButton) view.findViewById(R.id.medicineandRelatedRadioButton);
        View view2 = this.rootView;
        Intrinsics.checkNotNull(view2);
        personalCareRadioButton = (RadioButton) view2.findViewById(R.id.beautiPersonalBabyCareRadioButton);
        View view3 = this.rootView;
        Intrinsics.checkNotNull(view3);
        productInput = (EditText) view3.findViewById(R.id.requestInputProduct);
        View view4 = this.rootView;
        Intrinsics.checkNotNull(view4);
        productLayout = (TextInputLayout) view4.findViewById(R.id.request_input_layout_product);
        View view5 = this.rootView;
        Intrinsics.checkNotNull(view5);
        nameInput = (EditText) view5.findViewById(R.id.request_input_name);
        View view6 = this.rootView;
        Intrinsics.checkNotNull(view6);
        nameLayout = (TextInputLayout) view6.findViewById(R.id.request_input_layout_name);
        View view7 = this.rootView;
        Intrinsics.checkNotNull(view7);
        emailInput = (EditText) view7.findViewById(R.id.request_input_email);
        View view8 = this.rootView;
        Intrinsics.checkNotNull(view8);
        emailLayout = (TextInputLayout) view8.findViewById(R.id.request_input_layout_email);
        View view9 = this.rootView;
        Intrinsics.checkNotNull(view9);
        phoneInput = (EditText) view9.findViewById(R.id.request_input_phone);
        View view10 = this.rootView;
        Intrinsics.checkNotNull(view10);
        phoneLayout = (TextInputLayout) view10.findViewById(R.id.request_input_layout_phone);
        View view11 = this.rootView;
        Intrinsics.checkNotNull(view11);
        commentInput = (EditText) view11.findViewById(R.id.request_input_comment);
        View view12 = this.rootView;
        Intrinsics.checkNotNull(view12);
        commentLayout = (TextInputLayout) view12.findViewById(R.id.request_input_layout_comment);
        View view13 = this.rootView;
        Intrinsics.checkNotNull(view13);
        submitButton = (Button) view13.findViewById(R.id.requestProductButton);
        View view14 = this.rootView;
        Intrinsics.checkNotNull(view14);
        quantityInput = (EditText) view14.findViewById(R.id.etQty);
        TextView textView = this.nameInput;
        Intrinsics.checkNotNull(textView);
        // Product and quantity get no watcher. The product field is checked only on submit, and
        // quantity is never checked.
        textView.addTextChangedListener(new FieldTextWatcher(this.nameInput));
        TextView textView2 = this.emailInput;
        Intrinsics.checkNotNull(textView2);
        textView2.addTextChangedListener(new FieldTextWatcher(this.emailInput));
        TextView textView3 = this.phoneInput;
        Intrinsics.checkNotNull(textView3);
        textView3.addTextChangedListener(new FieldTextWatcher(this.phoneInput));
        TextView textView4 = this.commentInput;
        Intrinsics.checkNotNull(textView4);
        textView4.addTextChangedListener(new FieldTextWatcher(this.commentInput));
        RadioGroup radioGroup2 = this.radioGroup;
        Intrinsics.checkNotNull(radioGroup2);
        // This listener is set before medicine is checked below, so that initial check also runs
        // it and clears the product field.
        radioGroup2.setOnCheckedChangeListener((group, checkedId) -> onProductTypeChanged(this, group, checkedId));
        View view15 = this.productInput;
        Intrinsics.checkNotNull(view15);
        view15.setOnTouchListener((touchedView, motionEvent) -> onProductTouch(this, touchedView, motionEvent));
        RadioButton radioButton = this.medicineRadioButton;
        Intrinsics.checkNotNull(radioButton);
        // Default category is medicine, so "P" is sent unless the user switches.
        radioButton.setChecked(true);
        View view16 = this.submitButton;
        Intrinsics.checkNotNull(view16);
        view16.setOnClickListener(clickedView -> onSubmitClick(this, clickedView));
        return this.rootView;
    }
}
