/*
 * Shows a cancel-order panel for the order id in the launching intent, requests the cancellation
 * message and reasons through an OrderActions presenter, and submits the reason the user taps. The
 * SelectionView callbacks update the panel when they are invoked: showFilters stores the cancel
 * flags and picks the message, showTags fills the reason list, showOptions reports a finished
 * cancel back to the caller, and showError/showMessage show toasts. Most callbacks post their view
 * work to a main-looper Handler. assocOrdValidationReq, stored by showFilters, is sent back later
 * when a reason is submitted; until then it is "0".
 */
package com.ralrerix.order.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.orders2.StringListAdapter;
import com.ralrerix.R;
import config.ConfigStore;
import connectivity.NetworkUtils;
import app.review.contract.SelectionView;
import app.binding.ActivityOrderCancelBinding;
import app.decoration.DividerItemDecoration;
import app.feedback.ToastHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.Unit;
import org.json.JSONObject;
import app.order2.OrderActions;
import app.order2.OrderPresenter;
import app.session.SessionManager;
import app.state.OrderRecord;
import webengage.WebEngageEvents;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

/**
 * Implements SelectionView so the OrderPresenter built in onCreate with this activity can drive
 * the panel and read headers, request params and the user id from it.
 */
public final class OrderCancelActivity extends AppCompatActivity implements SelectionView {
    public static final Companion Companion = new Companion();
    private static String TAG = "OrderCancelActivity";
    private OrderActions cancelPresenter;
    private String orderId;
    private ActivityOrderCancelBinding binding;
    /**
     * Session user read once in onCreate; when it is null, getUserId yields "" for every request
     * map.
     */
    private OrderRecord userSession;
    /**
     * Amount text from the ORDER_AMOUNT extra; it is only parsed, as a float, when showOptions
     * reports a completed cancel.
     */
    private String orderAmount = "";
    /**
     * Reason from the last submitCancel that reached the presenter, kept for the analytics event
     * sent in showOptions.
     */
    private String cancelReason = "";
    /**
     * Set from the cancelVal entry by showFilters; "0" hides the reason list and shows the
     * cannot-cancel text. A missing entry becomes the text "null", which is not "0", so the
     * reasons stay shown.
     */
    private String cancelValue = "0";
    /**
     * Set by showFilters and used twice: as the key into the OrderCancelMessage config JSON and as
     * the AsscocOrdCancel parameter of the cancel request.
     */
    private String assocOrdValidationReq = "0";
    /**
     * Callbacks post onto this handler so view changes run on the main thread whatever thread the
     * callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts from the shared base params in AppConstants and then adds the fixed
     * Group/SubGroup/Section entries; because they are put after putAll, they replace any base
     * entries with the same names. A null orderId is sent as an empty string.
     */
    private final Map<String, String> buildCancelParams(String comments) {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "myorders");
        params.put("Section", "cancelOrderparent");
        String currentOrderId = this.orderId;
        params.put("pOrderId", currentOrderId == null ? "" : currentOrderId);
        params.put("pComments", comments);
        params.put("pUpdatedBy", getUserId());
        // Carries whatever flag showFilters stored last, or the initial "0" if showFilters has not
        // run.
        params.put("AsscocOrdCancel", this.assocOrdValidationReq);
        return params;
    }

    /**
     * Walks every key of the JSON object and returns the optString value of the key equal to key,
     * or "" when none matches; for {"0":"a","1":"b"} and key "1" the result is "b". A JSON parse
     * failure is not caught as a checked exception but rethrown as is.
     */
    private final String findConfigValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            String value = "";
            while (keys.hasNext()) {
                String next = keys.next();
                if (Objects.equals(next, key)) {
                    value = jsonObject.optString(next);
                }
            }
            return value;
        } catch (Throwable th) {
            // parsing errors propagate unchecked
            throw rethrow(th);
        }
    }

    /**
     * Builds the message request on top of the same base params as buildCancelParams; with no
     * network it shows the no-internet toast and sends nothing.
     */
    private final void requestCancelMessage() {
        if (!isNetworkAvailable()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(this));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "myorders");
        map.put("Section", "order_cancellation_msg");
        // String.valueOf turns a null orderId into the text "null" here, while buildCancelParams
        // sends "" for the same case.
        map.put("OrderId", String.valueOf(this.orderId));
        map.put("UpdatedBy", getUserId());
        OrderActions orderActions = this.cancelPresenter;
        if (orderActions != null) {
            orderActions.fetchCancelReasons(map);
        }
    }

    /**
     * Sizes the panel, wires the close button, makes the panel and the close button visible, and
     * only then starts the message request.
     */
    private final void setupViews() {
        ImageView imageView;
        // Width is 90% of the screen and height keeps a 1024:1536 (2:3) ratio; a 1080 px wide
        // screen gives width 972 and height (972 / 1024) * 1536 = 1458.
        int width = (int) (CommonUtils.getScreenWidth(this) * 0.9d);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) ((width / 1024.0d) * 1536.0d));
        ActivityOrderCancelBinding viewBinding = this.binding;
        View rootContent = viewBinding != null ? viewBinding.rootContent : null;
        if (rootContent != null) {
            rootContent.setLayoutParams(layoutParams);
        }
        viewBinding = this.binding;
        if (viewBinding != null && (imageView = viewBinding.ivClose) != null) {
            // Close finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            imageView.setOnClickListener(view -> finish());
        }
        viewBinding = this.binding;
        rootContent = viewBinding != null ? viewBinding.rootContent : null;
        if (rootContent != null) {
            rootContent.setVisibility(View.VISIBLE);
        }
        viewBinding = this.binding;
        imageView = viewBinding != null ? viewBinding.ivClose : null;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        requestCancelMessage();
    }

    /**
     * Sends the cancel request for the tapped reason and remembers that reason for the success
     * event. With no network nothing is sent and cancelReason keeps its earlier value.
     */
    private final void submitCancel(String reason) {
        if (!isNetworkAvailable()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.txt_no_internet));
            return;
        }
        OrderActions orderActions = this.cancelPresenter;
        if (orderActions != null) {
            orderActions.cancelOrder(buildCancelParams(reason));
        }
        this.cancelReason = reason;
    }

    /**
     * Runs on the UI thread in two steps: the config message keyed by assocOrdValidationReq is
     * shown, or the message view is hidden when that entry is empty or missing; then cancelVal
     * decides between the cannot-cancel layout and the reason list.
     */
    @Override
    public void showFilters(Map<String, String> data) {
        this.mainHandler.post(() -> {
            this.cancelValue = String.valueOf(data.get("cancelVal"));
            this.assocOrdValidationReq = String.valueOf(data.get("assocOrdValidationReq"));
            String config = ConfigStore.getConfigData(this, "OrderCancelMessage");
            // The message is chosen by the flag value itself; a flag of "1" reads the entry stored
            // under key "1" in the OrderCancelMessage config.
            String message = findConfigValue(config, this.assocOrdValidationReq);
            if (AppUtils.hasValue(message)) {
                ActivityOrderCancelBinding viewBinding = this.binding;
                TextView textView = viewBinding != null ? viewBinding.tvCancelMessage : null;
                if (textView != null) {
                    textView.setText(AppUtils.fromHtml(message));
                }
                viewBinding = this.binding;
                View messageView = viewBinding != null ? viewBinding.tvCancelMessage : null;
                if (messageView != null) {
                    messageView.setVisibility(View.VISIBLE);
                }
            } else {
                ActivityOrderCancelBinding viewBinding = this.binding;
                View messageView = viewBinding != null ? viewBinding.tvCancelMessage : null;
                if (messageView != null) {
                    messageView.setVisibility(View.GONE);
                }
            }
            // Runs after the config message step and overrides it. The cannot-cancel text replaces
            // any config message, and the panel height switches to wrap_content instead of
            // the fixed 2:3 height.
            if (Objects.equals(this.cancelValue, "0")) {
                ActivityOrderCancelBinding viewBinding = this.binding;
                TextView textView = viewBinding != null ? viewBinding.tvCancelMessage : null;
                if (textView != null) {
                    textView.setText(AppUtils.fromHtml(getString(R.string.lbl_can_not_cancel_order)));
                }
                viewBinding = this.binding;
                View messageView = viewBinding != null ? viewBinding.tvCancelMessage : null;
                if (messageView != null) {
                    messageView.setVisibility(View.VISIBLE);
                }
                viewBinding = this.binding;
                View reasonsView = viewBinding != null ? viewBinding.layoutReasons : null;
                if (reasonsView != null) {
                    reasonsView.setVisibility(View.GONE);
                }
                int width = (int) (CommonUtils.getScreenWidth(this) * 0.9d);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                viewBinding = this.binding;
                View rootContent = viewBinding != null ? viewBinding.rootContent : null;
                if (rootContent != null) {
                    rootContent.setLayoutParams(layoutParams);
                }
            } else {
                // Any value other than "0", including "null" for a missing entry, shows the
                // reasons and keeps the fixed 2:3 size set by setupViews.
                ActivityOrderCancelBinding viewBinding = this.binding;
                View reasonsView = viewBinding != null ? viewBinding.layoutReasons : null;
                if (reasonsView != null) {
                    reasonsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Throws the given Throwable unchanged: the cast to T is erased at runtime, so a checked
     * exception such as JSONException leaves a method that does not declare it. The
     * RuntimeException return type only lets callers write throw rethrow(th); the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Returns "" when there is no session user or it has no id, so request maps never hold a null
     * user id.
     */
    @Override
    public String getUserId() {
        String userId;
        OrderRecord orderRecord = this.userSession;
        return (orderRecord == null || (userId = orderRecord.getUserId()) == null) ? "" : userId;
    }

    /**
     * Does nothing once the activity is finishing, otherwise hides the bar on the UI thread.
     * showProgress touches the view directly, so it must be called on the main thread.
     */
    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        this.mainHandler.post(() -> {
            ActivityOrderCancelBinding viewBinding = this.binding;
            View progressBar = viewBinding != null ? viewBinding.progressBar : null;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Dropped while finishing so no toast is queued for a closing screen; otherwise shown as a
     * bottom toast on the UI thread.
     */
    @Override
    public void showError(String res) {
        if (isFinishing()) {
            return;
        }
        this.mainHandler.post(() -> ToastHelper.showBottomToast(this, res));
    }

    /**
     * Treats the call as a completed cancel: it sends an analytics event with the last reason and
     * the order amount, returns RESULT_OK with the given order list and closes the panel.
     */
    @Override
    public void showOptions(final ArrayList<String> cancelOrders) {
        this.mainHandler.post(() -> {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("reason", this.cancelReason);
            // parseFloat needs orderAmount to hold a number; the text "null" stored for a missing
            // extra makes it throw NumberFormatException.
            eventData.put("orderAmount", Float.parseFloat(this.orderAmount));
            WebEngageEvents.INSTANCE.trackCancelOrder(this, eventData);
            Intent intent = new Intent();
            intent.setType("Cancelled");
            intent.putStringArrayListExtra("finalOrderLists", cancelOrders);
            // The caller reads the "Cancelled" type and the finalOrderLists extra.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void showProgress() {
        ActivityOrderCancelBinding viewBinding = this.binding;
        View progressBar = viewBinding != null ? viewBinding.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty list gets one row per reason in a vertical RecyclerView, and tapping a row with
     * a non-blank value submits it through submitCancel. An empty list makes the list INVISIBLE,
     * so it keeps its space in the layout.
     */
    @Override
    public void showTags(final List<String> list) {
        this.mainHandler.post(() -> {
            if (!list.isEmpty()) {
                ActivityOrderCancelBinding viewBinding = this.binding;
                RecyclerView recyclerView = viewBinding != null ? viewBinding.rvCancelReasonList : null;
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                viewBinding = this.binding;
                recyclerView = viewBinding != null ? viewBinding.rvCancelReasonList : null;
                if (recyclerView != null) {
                    recyclerView.setAdapter(new StringListAdapter(this, list, selectedItem -> {
                        if (AppUtils.hasValue(selectedItem)) {
                            submitCancel(selectedItem);
                        }
                        // The adapter's click callback is a Kotlin function type, so the Java
                        // lambda has to return Unit.INSTANCE.
                        return Unit.INSTANCE;
                    }));
                }
                viewBinding = this.binding;
                recyclerView = viewBinding != null ? viewBinding.rvCancelReasonList : null;
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                }
                viewBinding = this.binding;
                if (viewBinding != null && (recyclerView = viewBinding.rvCancelReasonList) != null) {
                    // addItemDecoration appends, so every call here adds one more divider
                    // decoration to the same view.
                    recyclerView.addItemDecoration(new DividerItemDecoration(this));
                }
            } else {
                ActivityOrderCancelBinding viewBinding = this.binding;
                RecyclerView recyclerView = viewBinding != null ? viewBinding.rvCancelReasonList : null;
                recyclerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Inflates the binding, reads the ORDER_ID and ORDER_AMOUNT extras, creates the presenter and
     * reads the session user, then runs setupViews.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityOrderCancelBinding activityOrderCancelBindingInflate = ActivityOrderCancelBinding.inflate(getLayoutInflater());
        this.binding = activityOrderCancelBindingInflate;
        setContentView(activityOrderCancelBindingInflate != null ? activityOrderCancelBindingInflate.getRoot() : null);
        this.orderId = getIntent().getStringExtra("ORDER_ID");
        // String.valueOf stores the text "null" when ORDER_AMOUNT is absent.
        this.orderAmount = String.valueOf(getIntent().getStringExtra("ORDER_AMOUNT"));
        // finish() only schedules the close; execution continues, so the presenter is still
        // created and setupViews still runs.
        if (AppUtils.isBlankValue(this.orderId)) {
            LogUtil.logFailure(TAG + " # finished");
            finish();
        }
        // Must exist before setupViews, whose message request goes through this presenter.
        this.cancelPresenter = new OrderPresenter(this);
        this.userSession = SessionManager.INSTANCE.getUser();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the window pans for the soft keyboard.
        CommonUtils.setSoftInputAdjustPan(this);
    }

    @Override
    public void showMessage(int resId) {
        if (isFinishing()) {
            return;
        }
        // Resolves the resource here, then goes through the String message.
        showError(getString(resId));
    }

    /**
     * Each loading, dialog and toast variant of SelectionView below goes to the same progress bar,
     * toast and AppConstants helpers.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void showMessageResId(int messageResId) {
        showMessage(messageResId);
    }

    @Override
    public void showToast(int messageResId) {
        showMessage(messageResId);
    }

    @Override
    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    @Override
    public String getCustomerId() {
        return getUserId();
    }

    /**
     * The header and param getters hand out the app-wide values from AppConstants;
     * getDefaultParams returns the same base map that both request builders start from.
     */
    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.getCommonParams(this);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
