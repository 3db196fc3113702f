/*
 * Lets a user rate a delivery by choosing one of three sections (happy, ok, not happy), ticking
 * feedback options in a two-column grid and saving them. onCreate reads the "RESPONSE" JSON extra
 * and takes OrderId from ResponseData.data, closing the screen when either is missing, then asks
 * the presenter for the option lists. The presenter answers through the view methods, and those
 * that touch views post their work to mainHandler. feedbackOptions, feedbackAdapter and
 * selectedSection are shared state: selectSection swaps the grid's adapter, and Save reads that
 * adapter's selected ids together with selectedSection.
 */
package com.ralrerix.feedback.activity;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import unnamed.FeedbackContract;
import unnamed.FeedbackPresenter;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.feedback.ToastHelper;
import app.feedback2.FeedbackOptionAdapter;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.view2.ProductDetailsView;
import connectivity.NetworkUtils;
import kotlin.text.StringsKt;
import feedback2.FeedbackOption;
import kotlin.Lazy;
import kotlin.collections.MapsKt;
import ui.feedback.SnackbarHelper;
import webengage.WebEngageEvents;

import org.json.JSONObject;

public final class DeliveryRatingActivity extends BaseActivity implements ProductDetailsView {
    
    /**
     * Sent as the page name when the page view is tracked at the end of onCreate.
     */
    private final String screenTag = "DeliveryRatingActivity";
    /**
     * Each view below is resolved through bindActivityViewLazy when a getter first reads it; every
     * getter call in this class happens after setContentView in onCreate.
     */
    private final Lazy toolbarRef =
        ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy parentLayoutRef =
        ViewBindingKt.bindActivityViewLazy(R.id.llParent, this);
    private final Lazy deliveryTitleRef =
        ViewBindingKt.bindActivityViewLazy(R.id.tvDeliveryTitle, this);
    private final Lazy feedbackOptionsRef =
        ViewBindingKt.bindActivityViewLazy(R.id.rvFeedbackOption, this);
    private final Lazy happyLayoutRef =
        ViewBindingKt.bindActivityViewLazy(R.id.llHappy, this);
    private final Lazy happyIconRef =
        ViewBindingKt.bindActivityViewLazy(R.id.ivHappy, this);
    private final Lazy happyTextRef =
        ViewBindingKt.bindActivityViewLazy(R.id.tvHappy, this);
    private final Lazy okLayoutRef =
        ViewBindingKt.bindActivityViewLazy(R.id.llOK, this);
    private final Lazy okIconRef =
        ViewBindingKt.bindActivityViewLazy(R.id.ivOk, this);
    private final Lazy okTextRef =
        ViewBindingKt.bindActivityViewLazy(R.id.tvOk, this);
    private final Lazy notHappyLayoutRef =
        ViewBindingKt.bindActivityViewLazy(R.id.llNotHappy, this);
    private final Lazy notHappyIconRef =
        ViewBindingKt.bindActivityViewLazy(R.id.ivNotHappy, this);
    private final Lazy notHappyTextRef =
        ViewBindingKt.bindActivityViewLazy(R.id.tvNotHappy, this);
    private final Lazy messageRef =
        ViewBindingKt.bindActivityViewLazy(R.id.etMessage, this);
    private final Lazy deliveryRemarkRef =
        ViewBindingKt.bindActivityViewLazy(R.id.tvDeliveryRemark, this);
    private final Lazy laterButtonRef =
        ViewBindingKt.bindActivityViewLazy(R.id.btnLater, this);
    private final Lazy saveButtonRef =
        ViewBindingKt.bindActivityViewLazy(R.id.btnSave, this);
    private final Lazy progressBarRef =
        ViewBindingKt.bindActivityViewLazy(R.id.progressBar, this);

    /**
     * Set in onCreate before any presenter call; onDestroy hands it refresh().
     */
    private FeedbackContract presenter;
    /**
     * Adapter for the section on screen; null when that section has no options, which makes Save
     * show the selection error.
     */
    private FeedbackOptionAdapter feedbackAdapter;

    /**
     * Option lists keyed by section key ("5", "3", "1"); empty until showProductGroups delivers
     * the fetched map.
     */
    private Map<String, ? extends List<FeedbackOption>> feedbackOptions = MapsKt.emptyMap();
    private Map<String, String> labels = MapsKt.emptyMap();

    /**
     * Order being rated; getSelectedCategory hands it out.
     */
    private String orderId = "";

    /**
     * Key of the section on screen; starts at "5" (happy) and is updated by selectSection once the
     * grid is filled.
     */
    private String selectedSection = "5";
    /**
     * Comma-free copy of whatever getSelectedIds returns, or "" when nothing is selected; read
     * again by the Save click.
     */
    private String selectedRemark = "";

    /**
     * Presenter callbacks that change views, and the delayed finish, are posted here so they run
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle bundle) {
        // The whole body is wrapped so a checked exception from JSON parsing can be rethrown
        // through sneakyThrow.
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_delivery_rating);
            LogUtil.logError("in DeliveryRatingActivity");
            presenter = new FeedbackPresenter(this);
            String response = "";
            if (getIntent().hasExtra("RESPONSE")) {
                response = getIntent().getStringExtra("RESPONSE");
            }
            // The condition is 1 when the extra is absent, null or "", and any of those closes the
            // screen before parsing.
            if ((response == null || response.length() == 0 ? 1 : 0) != 0) {
                finish();
                return;
            }
            JSONObject jSONObject = new JSONObject(response);
            // optString yields "" when OrderId is absent, and the hasValue check below then closes
            // the screen.
            String orderId = jSONObject.optJSONObject("ResponseData").
                optJSONObject("data").optString("OrderId");
            this.orderId = orderId;
            LogUtil.logError("DeliveryRatingActivity orderId " + orderId);
            if (!AppUtils.hasValue(orderId)) {
                finish();
                return;
            }
            // Toolbar and listeners are set up before the fetch, so the rows respond as soon as
            // the options arrive.
            setupToolbar();
            setupClickListeners();
            loadFeedbackOptions();
            WebEngageEvents.INSTANCE.trackPageViewed(this, screenTag);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override 
    protected void onDestroy() {
        FeedbackContract presenter = this.presenter;
        if (presenter != null) {
            presenter.refresh();
        }
        super.onDestroy();
    }

    /**
     * Request params are the common defaults plus Group, SubGroup and Section; the three puts come
     * after putAll, so they replace any default with the same key.
     */
    private final void loadFeedbackOptions() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(AppConstants.buildRequestParams(this));
        hashMap.put("Group", "garsalor_front");
        hashMap.put("SubGroup", "feedback");
        hashMap.put("Section", "FeedBackMasterList");
        FeedbackContract presenter = this.presenter;
        if (presenter != null) {
            presenter.fetchQuestions(this, hashMap);
        }
    }

    private Button getBtnLater() {
        return (Button) this.laterButtonRef.getValue();
    }

    private Button getBtnSave() {
        return (Button) this.saveButtonRef.getValue();
    }

    private EditText getEtMessage() {
        return (EditText) this.messageRef.getValue();
    }

    private ImageView getIvHappy() {
        return (ImageView) this.happyIconRef.getValue();
    }

    private ImageView getIvNotHappy() {
        return (ImageView) this.notHappyIconRef.getValue();
    }

    private ImageView getIvOk() {
        return (ImageView) this.okIconRef.getValue();
    }

    private LinearLayout getLlHappy() {
        return (LinearLayout) this.happyLayoutRef.getValue();
    }

    private LinearLayout getLlNotHappy() {
        return (LinearLayout) this.notHappyLayoutRef.getValue();
    }

    private LinearLayout getLlOk() {
        return (LinearLayout) this.okLayoutRef.getValue();
    }

    private LinearLayout getLlParent() {
        return (LinearLayout) this.parentLayoutRef.getValue();
    }

    private ProgressBar getProgressBar() {
        return (ProgressBar) this.progressBarRef.getValue();
    }

    // Height of a two-column grid: one row per pair of options
    private int computeListHeight(int itemCount) {
        // Worked example: 5 options gives 5 / 2 = 2 rows, plus 1 for the remainder, so 3 × 58dp in
        // pixels; 0 options gives 0.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_58dp);
        int remainder = itemCount % 2;
        int rows = itemCount / 2;
        if (remainder != 0) {
            rows++;
        }
        return dimensionPixelSize * rows;
    }

    private RecyclerView getRvFeedbackOption() {
        return (RecyclerView) this.feedbackOptionsRef.getValue();
    }

    private Toolbar getToolbar() {
        return (Toolbar) this.toolbarRef.getValue();
    }

    private TextView getTvHappy() {
        return (TextView) this.happyTextRef.getValue();
    }

    private TextView getTvNotHappy() {
        return (TextView) this.notHappyTextRef.getValue();
    }

    private TextView getTvOk() {
        return (TextView) this.okTextRef.getValue();
    }

    /**
     * The up arrow enabled here leads to onSupportNavigateUp. Each requireNonNull throws if the
     * theme supplies no action bar.
     */
    private void setupToolbar() {
        setSupportActionBar(getToolbar());
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle("");
    }

    private final void populateFeedbackList(String sectionKey) {
        // The map must hold sectionKey: a fetched map lacking, say, "3" makes requireNonNull throw
        // when the ok row is chosen.
        List<FeedbackOption> list = feedbackOptions.get(sectionKey);
        Objects.requireNonNull(list);
        if (!list.isEmpty()) {
            // A new adapter is built on every switch, so Save reads only the selections made in
            // the section now shown.
            this.feedbackAdapter = new FeedbackOptionAdapter(list, this);
            getRvFeedbackOption().setAdapter(this.feedbackAdapter);
            getRvFeedbackOption().setLayoutManager(new GridLayoutManager(this, 2));
            // The height is fixed to fit every row, and nested scrolling is
            // off, so the grid never scrolls inside its parent.
            getRvFeedbackOption().setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, computeListHeight(list.size()))
            );
            getRvFeedbackOption().setNestedScrollingEnabled(false);
            getRvFeedbackOption().setVisibility(View.VISIBLE);
            return;
        }
        // An empty list clears the adapter and hides the grid, and Save then shows the selection
        // error.
        this.feedbackAdapter = null;
        getRvFeedbackOption().setVisibility(View.GONE);
    }

    // Section 0 = happy ("5"), 1 = ok ("3"), 2 = not happy ("1")
    private final void selectSection(int index) {
        // Each branch highlights its row with a grey_100 background, a stronger icon tint, primary
        // text colour and a blue_500 bar, and resets the other two rows to white, secondary text
        // and grey_200 bars.
        String sectionKey;
        if (index == 0) {
            getLlHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.grey_100));
            getLlOk().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getLlNotHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            DrawableCompat.setTint(getIvHappy().getDrawable(), ContextCompat.getColor(this, R.color.green_500));
            DrawableCompat.setTint(getIvOk().getDrawable(), ContextCompat.getColor(this, R.color.orange_100));
            DrawableCompat.setTint(getIvNotHappy().getDrawable(), ContextCompat.getColor(this, R.color.red_50));
            getTvHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_primary_text));
            getTvOk().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            getTvNotHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            findViewById(R.id.vHappy).setBackgroundColor(ContextCompat.getColor(this, R.color.blue_500));
            findViewById(R.id.vOk).
                setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            findViewById(R.id.vNotHappy).
                setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            sectionKey = "5";
        } else if (index == 1) {
            getLlHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getLlOk().setBackgroundColor(ContextCompat.getColor(this, R.color.grey_100));
            getLlNotHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            DrawableCompat.setTint(getIvHappy().getDrawable(), ContextCompat.getColor(this, R.color.green_200));
            DrawableCompat.setTint(getIvOk().getDrawable(), ContextCompat.getColor(this, R.color.orange_300));
            DrawableCompat.setTint(getIvNotHappy().getDrawable(), ContextCompat.getColor(this, R.color.red_50));
            getTvHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            getTvOk().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_primary_text));
            getTvNotHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            findViewById(R.id.vHappy).
                setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            findViewById(R.id.vOk).setBackgroundColor(ContextCompat.getColor(this, R.color.blue_500));
            findViewById(R.id.vNotHappy).
                setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            sectionKey = "3";
        } else {
            // Any index outside 0..2, such as a SECTION extra of 3, returns here and leaves the
            // grid and selectedSection unchanged.
            if (index != 2) {
                return;
            }
            getLlHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getLlOk().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            getLlNotHappy().setBackgroundColor(ContextCompat.getColor(this, R.color.grey_100));
            DrawableCompat.setTint(getIvHappy().getDrawable(), ContextCompat.getColor(this, R.color.green_200));
            DrawableCompat.setTint(getIvOk().getDrawable(), ContextCompat.getColor(this, R.color.orange_300));
            DrawableCompat.setTint(getIvNotHappy().getDrawable(), ContextCompat.getColor(this, R.color.red_100));
            getTvHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            getTvOk().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_secondary_text));
            getTvNotHappy().setTextColor(ContextCompat.getColor(this, R.color.light_bg_dark_primary_text));
            findViewById(R.id.vHappy).setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            findViewById(R.id.vOk).
                setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200));
            findViewById(R.id.vNotHappy).
                setBackgroundColor(ContextCompat.getColor(this, R.color.blue_500));
            sectionKey = "1";
        }
        // The grid is filled before selectedSection changes, so if populateFeedbackList throws,
        // the old key stays.
        populateFeedbackList(sectionKey);
        this.selectedSection = sectionKey;
    }

    @Override
    public String getSearchQuery() {
        // The typed message, with whitespace trimmed from both ends: "  late  " becomes "late".
        return StringsKt.trim(getEtMessage().getText().toString()).toString();
    }

    @Override
    public String getSelectedCategory() {
        // The interface's category slot carries the order id parsed in onCreate.
        return this.orderId;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public void setLastUpdated(final long delayMillis) {
        // Nothing is scheduled once the screen is finishing; otherwise finish runs on the main
        // thread after delayMillis.
        if (isFinishing()) {
            return;
        }
        this.mainHandler.postDelayed(() -> finishScreen(this), delayMillis);
    }

    private static final void finishScreen(DeliveryRatingActivity activity) {
        activity.finish();
    }

    @Override
    public void showLoading() {
        // This runs on the caller's thread directly, unlike hideLoading, which posts to
        // mainHandler.
        getProgressBar().
            setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(this, getEtMessage());
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        this.mainHandler.post(() -> hideProgress(this));
    }

    private static final void hideProgress(DeliveryRatingActivity activity) {
        activity.getProgressBar().
            setVisibility(View.GONE);
    }

    @Override
    public void showProductGroups(final Map<String, List<FeedbackOption>> map) {
        // The map is stored and the section chosen on the main thread, because selectSection
        // changes views.
        this.mainHandler.post(() -> applyFeedbackOptions(this, map));
    }

    private static final void applyFeedbackOptions(DeliveryRatingActivity activity, Map<String, List<FeedbackOption>> map) {
        activity.feedbackOptions = map;
        // An empty map leaves the grid unfilled and shows a toast; otherwise the SECTION extra
        // picks the first section, with 0 (happy) when it is absent.
        if (map.isEmpty()) {
            ToastHelper.showBottomToast(activity, activity.getString(R.string.something_went_wrong));
        } else {
            activity.selectSection(activity.getIntent().getIntExtra("SECTION", 0));
        }
    }

    @Override
    public void showMessage(final String message) {
        this.mainHandler.post(() -> showErrorToast(this, message));
    }

    private static final void showErrorToast(DeliveryRatingActivity activity, String message) {
        ToastHelper.showBottomToast(activity, message);
    }

    @Override
    public void showToast(int resId) {
        // Resource messages end up as a snackbar through showError, not as a toast.
        showError(getString(resId));
    }

    @Override
    public void showError(final String message) {
        // Nothing is posted once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        this.mainHandler.post(() -> showSnackbar(this, message));
    }

    private static final void showSnackbar(DeliveryRatingActivity activity, String message) {
        // The snackbar is anchored on the root layout.
        SnackbarHelper.showMessage(activity.getLlParent(), message);
    }

    // The rest of BaseView, each the plain form of a member above.
    @Override public void showProgress() { showLoading(); }
    @Override public void hideProgress() { hideLoading(); }
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    @Override public void showMessage(int messageResId) { showToast(messageResId); }
    @Override public void showMessageResId(int messageResId) { showToast(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }

    /**
     * super is not called, so pressing back does not close the screen by itself. It only hands a
     * not-rated submission to the presenter; offline, nothing is sent and the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (!isNetworkAvailable()) {
            finish();
            return;
        }
        FeedbackContract presenter = this.presenter;
        if (presenter != null) {
            presenter.submitNotRated(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back: a not-rated submission when online, an immediate close
        // when offline.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Rethrows checked exceptions (e.g. from JSON parsing) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
        // compiler sees the path end.
        throw (T) th;
    }

    private final void setupClickListeners() {
        // Rows map to sections 0, 1 and 2; Later hands the presenter a skip instead of a rating.
        getLlHappy().setOnClickListener(v -> selectSection(0));
        getLlOk().setOnClickListener(v -> selectSection(1));
        getLlNotHappy().setOnClickListener(v -> selectSection(2));
        getBtnLater().setOnClickListener(v -> {
            FeedbackContract presenter = this.presenter;
            if (presenter != null) {
                presenter.skipRating(this);
            }
        });
        getBtnSave().setOnClickListener(v -> {
            FeedbackOptionAdapter feedbackOptionAdapter = this.feedbackAdapter;
            // A null adapter or null ids both end up as "", so the check below treats them as no
            // selection.
            this.selectedRemark = feedbackOptionAdapter != null ? feedbackOptionAdapter.getSelectedIds() : null;
            if (this.selectedRemark == null) {
                this.selectedRemark = "";
            }
            // Only a non-empty selection is submitted, with the section key, for example "3" and
            // the ids; otherwise a long centred error toast appears.
            if (AppUtils.hasValue(this.selectedRemark)) {
                FeedbackContract presenter = this.presenter;
                if (presenter != null) {
                    presenter.submitRating(this, this.selectedSection, this.selectedRemark);
                }
            } else {
                ToastHelper.showCenterToastLong(this, getString(R.string.sr_select_error));
            }
        });
    }
}
