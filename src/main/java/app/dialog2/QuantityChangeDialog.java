/*
 * Lets the user pick a product quantity from a three-column number grid or type one, and reports
 * it to a QuantityCallback. The constructor normalizes the min and max bounds, takes the starting
 * quantity from the ProductInfo, and builds the views. A grid pick runs getRestrictionMessage
 * unless bypassChecks is set, and only the result "1" leads to onQuantitySelected. Any other
 * result is shown as a message: in a two-button upload prompt whose confirm calls onOpenUrl for
 * the homeopathy and food-licence cases, otherwise in a plain alert. Typed input is only
 * range-checked by a text watcher that controls the submit button; submit then reports currentQty
 * without restriction checks.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartManager;
import config.ConfigStore;
import app.dialogs.DialogHelper;
import app.order.ProductInfo;
import app.product.cart.NumberAdapter;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuantityChangeDialog extends Dialog {
    private final String tag = "QuantityChangeDialog";

    private Context context;

    /**
     * Null until setCallback is called. Every outcome path checks it, so without a callback, picks
     * and cancels only dismiss the dialog.
     */
    private QuantityCallback callback;

    /**
     * Inclusive lower bound for both the grid and typed input, fixed in the constructor.
     */
    private int minQty;

    /**
     * Inclusive upper bound for both the grid and typed input, fixed in the constructor.
     */
    private int maxQty;

    /**
     * Starts as the product's current item quantity. Every positive number typed overwrites it,
     * even one out of range, and submit sends its value.
     */
    private int currentQty;

    private ProductInfo product;

    /**
     * When true, grid picks skip getRestrictionMessage and go straight to onQuantitySelected.
     */
    private boolean bypassChecks;

    /**
     * Supplies the cart-type counts used by getRestrictionMessage. It is taken from the
     * CartManager singleton at construction.
     */
    private CartManager restrictionRepo;

    public interface QuantityCallback {
        void cancel();

        void onOpenUrl(String url);

        void onQuantitySelected(int quantity);
    }

    /**
     * context must be non-null, because checkNotNull throws otherwise. productInfo is dereferenced
     * below, so it must be non-null too.
     */
    public QuantityChangeDialog(Context context, int minQty, int maxQty, ProductInfo productInfo, boolean bypassChecks) {
        super(context);
        this.restrictionRepo = CartManager.Companion.getInstance();
        Intrinsics.checkNotNull(context);
        setCancelable(true);
        this.context = context;
        this.minQty = minQty;
        // A zero bound means unset: min falls back to 1 and max to 99. Negative values are kept as
        // given.
        if (minQty == 0) {
            this.minQty = 1;
        }
        this.maxQty = maxQty;
        if (maxQty == 0) {
            this.maxQty = 99;
        }
        // When min is 99 or more, max comes from the "maxQty" config entry instead. For example,
        // min 100 with max 0 first becomes max 99, then the configured value. The lookup throws if
        // the entry is null, and parseInt throws NumberFormatException if it is not an integer.
        if (99 <= this.minQty) {
            String configData = ConfigStore.getConfigData(getContext(), "maxQty");
            Intrinsics.checkNotNullExpressionValue(configData, "getConfigData(getContext(), \"maxQty\")");
            this.maxQty = Integer.parseInt(configData);
        }
        this.currentQty = productInfo.getItemQuantity();
        this.product = productInfo;
        this.bypassChecks = bypassChecks;
        setupViews();
    }

    private final void setupViews() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_qty_change_dialog_v2, (ViewGroup) null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rvNumber);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
        final EditText qtyInput = (EditText) contentView.findViewById(R.id.etQty);
        final ImageButton submitButton = (ImageButton) contentView.findViewById(R.id.ibSubmitQty);
        // Fills the grid with minQty..maxQty inclusive, so 1 and 99 give 99 entries. If min
        // exceeds max, the list stays empty. The equality test runs before the increment, so the
        // loop stops even when maxQty is Integer.MAX_VALUE.
        List<Integer> arrayList = new ArrayList<>();
        int qty = this.minQty;
        int lastQty = this.maxQty;
        if (qty <= lastQty) {
            while (true) {
                arrayList.add(Integer.valueOf(qty));
                if (qty == lastQty) {
                    break;
                } else {
                    qty++;
                }
            }
        }
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // Handles a grid pick: decides whether the quantity may be added, dismisses, then either
        // reports the quantity or shows the restriction message.
        NumberAdapter.OnNumberSelectedListener onNumberSelectedListener = new NumberAdapter.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int quantity) {
                OrderRecord user = SessionManager.INSTANCE.getUser();
                LogUtil.logError("isHomeopathyActive " + (user != null ? user.getIsHomeopathyActive() : null));
                LogUtil.logError("isFssaiActive " + (user != null ? user.getIsFssaiActive() : null));
                String message;
                // With bypassChecks, the result is forced to "1", so the pick always reaches
                // onQuantitySelected when a callback is set.
                if (bypassChecks) {
                    message = "1";
                } else {
                    Context dialogContext = getContext();
                    Intrinsics.checkNotNullExpressionValue(dialogContext, "context");
                    ProductInfo productInfo = product;
                    Intrinsics.checkNotNull(productInfo);
                    message = getRestrictionMessage(dialogContext, productInfo);
                }
                dismiss();
                // Without a callback the pick is dropped after the check, and no message is shown.
                if (callback == null) {
                    return;
                }
                // "1" is the only value that means allowed. Every other value is treated as text
                // to display.
                if (Intrinsics.areEqual("1", message)) {
                    QuantityCallback quantityCallback = callback;
                    Intrinsics.checkNotNull(quantityCallback);
                    quantityCallback.onQuantitySelected(quantity);
                    return;
                }
                // Missing licence documents: offer to open the account page for upload.
                if (Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "0")) {
                    ProductInfo productInfo = product;
                    String interactiveModule = productInfo != null ? productInfo.getInteractiveModule() : null;
                    // A null module compares as empty, so only an exact, case-sensitive
                    // "Homeopath" module triggers the upload prompt.
                    if (Intrinsics.areEqual("Homeopath", interactiveModule == null ? "" : interactiveModule)) {
                        Context ownerContext = QuantityChangeDialog.this.context;
                        Intrinsics.checkNotNull(ownerContext);
                        String uploadText = ownerContext.getString(R.string.lbl_upload_now);
                        Context ownerContext2 = QuantityChangeDialog.this.context;
                        Intrinsics.checkNotNull(ownerContext2);
                        String laterText = ownerContext2.getString(R.string.lbl_later);
                        // The restriction text becomes the prompt body. Confirm asks the callback
                        // to open the account page; later does nothing.
                        DialogHelper.showTwoButtonDialog(QuantityChangeDialog.this.context, message, uploadText, laterText, new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                QuantityCallback quantityCallback = callback;
                                if (quantityCallback != null) {
                                    quantityCallback.onOpenUrl("https://www.shop-portal.example/myaccount");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, false);
                        return;
                    }
                }
                // Applies when the user's food-licence flag is "0" and the product's stock status
                // is "1"; it shows the same upload prompt as the homeopathy case.
                if (Intrinsics.areEqual(user != null ? user.getIsFssaiActive() : null, "0")) {
                    ProductInfo productInfo = product;
                    if (Intrinsics.areEqual(productInfo != null ? productInfo.getStockStatus() : null, "1")) {
                        Context ownerContext = QuantityChangeDialog.this.context;
                        Intrinsics.checkNotNull(ownerContext);
                        String uploadText = ownerContext.getString(R.string.lbl_upload_now);
                        Context ownerContext2 = QuantityChangeDialog.this.context;
                        Intrinsics.checkNotNull(ownerContext2);
                        String laterText = ownerContext2.getString(R.string.lbl_later);
                        DialogHelper.showTwoButtonDialog(QuantityChangeDialog.this.context, message, uploadText, laterText, new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                QuantityCallback quantityCallback = callback;
                                if (quantityCallback != null) {
                                    quantityCallback.onOpenUrl("https://www.shop-portal.example/myaccount");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, false);
                        return;
                    }
                }
                // Any other restriction text goes to a single-button alert using the OK label.
                Context ownerContext = QuantityChangeDialog.this.context;
                Context ownerContext2 = QuantityChangeDialog.this.context;
                Intrinsics.checkNotNull(ownerContext2);
                DialogHelper.showLoggedAlert(ownerContext, message, ownerContext2.getString(R.string.lbl_ok_caps), false);
            }
        };
        recyclerView.setAdapter(new NumberAdapter(context, arrayList, onNumberSelectedListener));
        DeviceInfo deviceInfo = DeviceInfo.instance;
        Context ownerContext = this.context;
        Intrinsics.checkNotNull(ownerContext);
        deviceInfo.getScreenHeight(ownerContext);
        // Three numbers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cancelView.setOnClickListener(view -> onCancelClick(this, view));
        // Prefills only when the current quantity exceeds the minimum, so min 1 with current 1
        // leaves the field empty. This runs before the watcher is added, so prefilling does not
        // trigger it and the submit button keeps its visibility from the layout.
        if (this.currentQty > this.minQty) {
            qtyInput.setText(String.valueOf(this.currentQty));
        }
        qtyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // INVISIBLE hides the submit button and VISIBLE shows it. It shows only for a positive number
                // within minQty..maxQty. For example, with a range of 1..99, typing 150 still
                // stores 150 in currentQty but hides the button.
                int visibility = View.INVISIBLE;
                // The value is read from the field again rather than from s, so both give the same
                // text at this point.
                if (AppUtils.isPositiveNumber(qtyInput.getText().toString())) {
                    currentQty = Integer.parseInt(qtyInput.getText().toString());
                    if (currentQty >= minQty && currentQty <= maxQty) {
                        visibility = View.VISIBLE;
                    }
                }
                submitButton.setVisibility(visibility);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        });
        // Submit takes the typed path, which skips getRestrictionMessage.
        submitButton.setOnClickListener(view -> onSubmitClick(this, view));
        setContentView(contentView);
    }

    /**
     * Always dismisses. cancel() is called only when a callback is set.
     */
    private static final void onCancelClick(QuantityChangeDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        if (dialog.callback != null) {
            QuantityCallback quantityCallback = dialog.callback;
            Intrinsics.checkNotNull(quantityCallback);
            quantityCallback.cancel();
        }
    }

    /**
     * Sends currentQty only when it is positive and a callback exists. The range is enforced
     * solely by the watcher hiding this button.
     */
    private static final void onSubmitClick(QuantityChangeDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        if (dialog.callback != null && dialog.currentQty > 0) {
            QuantityCallback quantityCallback = dialog.callback;
            Intrinsics.checkNotNull(quantityCallback);
            quantityCallback.onQuantitySelected(dialog.currentQty);
        }
    }

    /**
     * Can be called after construction. The listeners read the field only when clicked, so the
     * latest value is the one used.
     */
    public final void setCallback(QuantityCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns "1" when the product may be added, otherwise the configured restriction message.
     */
    private final String getRestrictionMessage(Context context, ProductInfo productInfo) {
        OrderRecord user = SessionManager.INSTANCE.getUser();
        String strS = user != null ? user.getIsHomeopathyActive() : null;
        String interactiveModule2 = productInfo.getInteractiveModule();
        LogUtil.logError("isHomeopathyActive " + strS + " interactiveModule " + (interactiveModule2 != null ? interactiveModule2 : ""));
        String strR = user != null ? user.getIsFssaiActive() : null;
        String stockStatus2 = productInfo.getStockStatus();
        LogUtil.logError("isFssaiActive " + strR + " isFoodProduct " + stockStatus2);
        String message = "1";
        String expression;
        if (Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "1")) {
            String interactiveModule3 = productInfo.getInteractiveModule();
            if (Intrinsics.areEqual("Homeopath", interactiveModule3)) {
                // Uses the count getCartTypeCount returns for the product's module, with null
                // treated as empty. checkNotNull throws if the repository was null and the count
                // was never set. A restriction text is returned only for a count above zero.
                Integer count = null;
                CartManager cartManager = this.restrictionRepo;
                if (cartManager != null) {
                    String interactiveModule4 = productInfo.getInteractiveModule();
                    count = cartManager.getCartTypeCount(context, interactiveModule4 != null ? interactiveModule4 : "");
                }
                Intrinsics.checkNotNull(count);
                if (count.intValue() > 0) {
                    message = ConfigStore.getConfigData(context, "HomeoRestriction");
                }
            } else if (!Intrinsics.areEqual("Homeopath", productInfo.getInteractiveModule()) || AppUtils.isBlankValue(productInfo.getInteractiveModule())) {
                // user is non-null here, because its homeopathy flag equalled "1". This branch
                // covers licence "1" with stock status "1" and uses the cart-count check.
                if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") && Intrinsics.areEqual(productInfo.getStockStatus(), "1")) {
                    Integer count = null;
                    CartManager cartManager2 = this.restrictionRepo;
                    if (cartManager2 != null) {
                        String interactiveModule5 = productInfo.getInteractiveModule();
                        count = cartManager2.getCartTypeCount(context, interactiveModule5 != null ? interactiveModule5 : "");
                    }
                    Intrinsics.checkNotNull(count);
                    if (count.intValue() > 0) {
                        message = ConfigStore.getConfigData(context, "ProductRestriction");
                    }
                } else if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") && (Intrinsics.areEqual(productInfo.getStockStatus(), "0") || AppUtils.isBlankValue(productInfo.getStockStatus()))) {
                    Integer count = null;
                    CartManager cartManager3 = this.restrictionRepo;
                    if (cartManager3 != null) {
                        String interactiveModule6 = productInfo.getInteractiveModule();
                        count = cartManager3.getCartTypeCount(context, interactiveModule6 != null ? interactiveModule6 : "");
                    }
                    Intrinsics.checkNotNull(count);
                    if (count.intValue() > 0) {
                        message = ConfigStore.getConfigData(context, "ProductRestriction");
                    }
                } else if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") || Intrinsics.areEqual(productInfo.getStockStatus(), "1")) {
                    if (!Intrinsics.areEqual(user.getIsFssaiActive(), "1") && Intrinsics.areEqual(productInfo.getStockStatus(), "1")) {
                        message = ConfigStore.getConfigData(context, "FSSAILCIssue");
                    }
                } else {
                    Integer count = null;
                    CartManager cartManager4 = this.restrictionRepo;
                    if (cartManager4 != null) {
                        String interactiveModule7 = productInfo.getInteractiveModule();
                        count = cartManager4.getCartTypeCount(context, interactiveModule7 != null ? interactiveModule7 : "");
                    }
                    Intrinsics.checkNotNull(count);
                    if (count.intValue() > 0) {
                        message = ConfigStore.getConfigData(context, "ProductRestriction");
                    }
                }
            }
            expression = "{\n            if(RSConfi\u2026    }  else \"1\"\n        }";
        } else {
            // Any flag other than "0", including a missing user, allows the product outright.
            if (!Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "0")) {
                return message;
            }
            // Homeopath products get the homeopathy licence-issue text with no cart check. Other
            // products get the food licence-issue text only when the user's food flag is not "1"
            // and the stock status is "1".
            if (Intrinsics.areEqual("Homeopath", productInfo.getInteractiveModule())) {
                message = ConfigStore.getConfigData(context, "HomeoLCIssue");
            } else if (!Intrinsics.areEqual("Homeopath", productInfo.getInteractiveModule()) && !Intrinsics.areEqual(user.getIsFssaiActive(), "1") && Intrinsics.areEqual(productInfo.getStockStatus(), "1")) {
                message = ConfigStore.getConfigData(context, "FSSAILCIssue");
            }
            expression = "{\n            if(RSConfi\u2026     } else \"1\"\n        }";
        }
        // Throws if a config lookup returned null, so callers always receive a non-null string.
        Intrinsics.checkNotNullExpressionValue(message, expression);
        return message;
    }
}
