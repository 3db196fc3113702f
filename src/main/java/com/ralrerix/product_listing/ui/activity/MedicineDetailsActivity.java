/*
 * Shows one product with its price, images, ratings, delivery-pin check, request option and cart
 * controls, plus a substitutes list and generic medicine information. onCreate binds views,
 * creates the two presenters, passing this activity to both, and calls fetchProductDetails.
 * Results come back through the view methods: showProductPair binds the product, which ends by
 * requesting substitutes, and onSubstitutesLoaded then requests generic salt data handled by
 * onMedicineInfoLoaded. Those two handlers set substituteExists and medicineInfoExists, which
 * updateSubstituteSection turns into the tab layout. Cart changes go through the shared
 * CartManager, whose listener callbacks redraw the add or remove controls.
 */
package com.ralrerix.product_listing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.product2.GenericSaltPresenter;
import app.product2.SubstitutesPresenter;
import app.product2.SubstituteProductsContract;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.feedback.product_review_rating.activity.ProductReviewRatingActivity;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.SimilarProductAdapter;
import app.analytics.EcommerceAnalytics;
import app.analytics.FirebaseAnalyticsLogger;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import app.decoration.DividerItemDecoration;
import app.dialog2.QuantityChangeDialog;
import app.dialogs.DialogHelper;
import app.feedback.ToastHelper;
import app.medicine2.GenericMedicineFragment;
import app.medicine2.ReplacementProductFragment;
import app.order.GenericDetail;
import app.order.GenericInfo;
import app.order.ProductInfo;
import product.response.ProductResponseParser;
import app.productsearch.contract.GenericSaltView;
import app.productsearch.contract.SubstituteProductsView;
import app.review4.ReviewStatsFetcher;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.ui.binding.ItemClickListener;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.DrawableFactory;
import app.util.LanguageHelper;
import app.util.LogUtil;
import connectivity.NetworkUtils;
import webengage.WebEngageEvents;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.ConfigStore;
import kotlin.text.StringsKt;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements the cart listener so cart changes redraw this screen. It also implements the two view
 * interfaces whose methods receive product details, substitutes, generic salt data, pin results
 * and loading state.
 */
public final class MedicineDetailsActivity extends BaseActivity implements CartUpdateListener, SubstituteProductsView, GenericSaltView {

    // ── Views ─────────────────────────────────────────────────────────────────
    private android.widget.ImageView productImageView;
    private FrameLayout imageFrame;
    private LinearLayout parentLayout;
    private TextView titleView;
    private TextView brandView;
    private TextView mrpView;
    private TextView genericNameView;
    private TextView expiryDateView;
    private TextView offerPriceView;
    private TextView ofsMrpView;
    private TextView statusView;
    private TextView offerPercentView;
    private Button addButton;
    private TextView ptrMsgView;
    private TextView descTitleView;

    private LinearLayout priceInfoLayout;

    private LinearLayout descLayout;
    private TextView descView;
    private LinearLayout similarLayout;
    private TextView similarTitleView;
    private Button substituteButton;
    private LinearLayout substituteLayout;
    private android.view.View similarDivider;
    private LinearLayout combineInfoLayout;
    private LinearLayout medicineInfoLayout;
    private FrameLayout medicineInfoFrame;
    private Button medicineInfoButton;
    private android.view.View medicineInfoDivider;
    private LinearLayout requestLayout;
    private TextView requestMessageView;
    private Button requestButton;
    private EditText deliveryPinEdit;
    private TextView checkPinView;
    private TextView deliveryStatusView;
    private TextView reviewInfoView;
    private TextView ratingView;
    private WebView descWebView;
    private NestedScrollView scrollView;
    private ProgressBar progressBar;
    private TextView itemCountView;

    // ── Simple fields ─────────────────────────────────────────────────────────
    private boolean loading;
    /**
     * Used as both the screen name and the class in the screen-view log, and as the prefix of cart
     * log lines.
     */
    private final String logTag = "MedicineDetailsActivity";
    /**
     * Stays null until onCreateOptionsMenu inflates the menu; showProductPair only reveals and
     * wires the share action when it is already set.
     */
    private MenuItem shareMenuItem;
    // ── Substitute tab state ──────────────────────────────────────────────────
    private boolean substituteExists;
    /**
     * Set by onMedicineInfoLoaded from whether the first generic entry has any details; it gates
     * showMedicineInfoTab the same way.
     */
    private boolean medicineInfoExists;
    /**
     * Copied from the product's PrescriptionOTC value in bindProductDetails and sent with both the
     * pin check and the product request; it is empty until the first bind.
     */
    private String prescriptionType = "";
    /**
     * Captured in bindProductDetails and sent as UserId by buildRequestParams.
     */
    private String userId = "";
    /**
     * Null until substitutes first arrive; refreshProduct redraws it on cart changes when it is
     * present.
     */
    private SimilarProductAdapter substituteAdapter;
    /**
     * Captured from the payment type in bindProductDetails and sent by buildRequestParams;
     * buildDetailsParams only logs it and reads the payment type itself.
     */
    private String bbGroupId = "";
    // Lazy view delegates
    private final Lazy ptrMsgLayout = ViewBindingKt.bindActivityViewLazy(R.id.llPTRMsg, this);
    private final Lazy returnMsgView = ViewBindingKt.bindActivityViewLazy(R.id.tvReturnRelatedMsg, this);
    private final Lazy replacementFrame = ViewBindingKt.bindActivityViewLazy(R.id.replacementProductFrame, this);
    private final Lazy ratingReviewLayout = ViewBindingKt.bindActivityViewLazy(R.id.llRatingReview, this);

    // ── Presenters ────────────────────────────────────────────────────────────
    private SubstituteProductsContract presenter;
    /**
     * Loads generic salt data; onSubstitutesLoaded calls it after each substitute result.
     */
    private SubstituteProductsContract.GenericSaltListener presenterCallback;
    /**
     * Posts presenter and review results onto the main thread before they touch views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The product last given to showProductPair. refreshProduct redraws its cart controls when the
     * cart changes, and does nothing while it is null.
     */
    private ProductInfo product;
    /**
     * The shared CartManager instance; this screen registers itself as a listener in onResume and
     * unregisters in onDestroy.
     */
    private CartManager cartManager = CartManager.Companion.getInstance();
    /**
     * Starts as the PRODUCT_ID extra and is replaced in fetchProductDetails when a substitute or
     * replacement product is opened. Review loading, pin checks, substitute fetches and requests
     * all read the current value.
     */
    private String productId = "";
    /**
     * Display name of the bound product, used in the substitutes title and in the generic salt
     * query.
     */
    private String displayName = "";
    /**
     * Salt id of the bound product, sent with the generic salt query in onSubstitutesLoaded.
     */
    private String saltId = "";
    /**
     * Captured from the product in bindProductDetails and returned by getSearchText.
     */
    private String routeId = "";
    private String productName = "";
    /**
     * The ELASTIC_SEARCH extra; the value GLOBAL_SEARCH makes the search action close this screen
     * instead of opening a new search screen.
     */
    private String elasticSearchFlag = "";
    private Toolbar toolbar;
    /**
     * Last availability map parsed from a pin-check response in showError, or null when parsing
     * gave nothing.
     */
    private java.util.Map<String, String> pincodeData;
    /**
     * Lazy holder for the substitutes RecyclerView, read through getSubstituteList.
     */
    private final  Lazy substituteList = ViewBindingKt.bindActivityViewLazy(R.id.rvSubstituteList, this);

    // ─────────────────────────────────────────────────────────────────────────
    // UI actions
    // ─────────────────────────────────────────────────────────────────────────
    private void showProductImages(String title, List<String> images) {
        Intent intent = new Intent(this, MultiImageViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("PRODUCT_IMAGE", new ArrayList<>(images));
        startActivity(intent);
    }

    private void openReviewRating(String productId) {
        Intent intent = new Intent(this, ProductReviewRatingActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        startActivity(intent);
    }

    /**
     * minQty and maxQty are the bounds handed to the dialog. A chosen quantity comes back through
     * QuantityDialogCallback, which adds the product to the cart and redraws this screen's count
     * and button.
     */
    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {
        final QuantityChangeDialog dialog =
                new QuantityChangeDialog(this, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityDialogCallback(product, this));
        dialog.show();
        // Once the dialog is showing, its window is sized to 300 by 480 dp, converted to pixels
        // for this device. checkNotNull throws if the dialog has no window.
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(
                DrawableFactory.dpToPx(300, this),
                DrawableFactory.dpToPx(480, this)
        );
    }

    /**
     * With no network, only a toast is shown and the current product stays on screen. Otherwise
     * the replacement area is reset and details are requested; the answer arrives through
     * showProductPair.
     */
    private void fetchProductDetails(String productId) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            LogUtil.logError("fetchProductDetails->" + this.productId);
            // Compared before the field is overwritten. From onCreate the ids match, so onCreate
            // loads reviews itself, while a substitute or replacement pick with a new id reloads
            // them below.
            boolean idChanged = !Intrinsics.areEqual(productId, this.productId);
            this.productId = productId;
            // The previous product's replacement frame and fragment are cleared and the rating row
            // is brought back, because bindProductDetails hides that row when it shows a
            // replacement.
            getReplacementFrame().setVisibility(View.GONE);
            getRatingReviewLayout().setVisibility(View.VISIBLE);
            removeReplacementDialog();
            Intrinsics.checkNotNull(presenter);
            presenter.fetchProductDetails(buildDetailsParams(productId));
            if (idChanged) {
                loadReviewRating();
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    /**
     * The selling unit is passed as both the brand group key and the listing title.
     */
    private static final void openBrandListing(MedicineDetailsActivity activity, ProductInfo product, View it) {
        Intent intent = new Intent(activity, ObvaVanProductListingActivity.class);
        intent.putExtra("SHOP_BRAND_MFG_GROUP", product.getSellingUnit());
        intent.putExtra("SHOP_BRAND_TITLE", product.getSellingUnit());
        activity.startActivity(intent);
    }

    /**
     * Fetches rating stats for the current productId. onStats posts the drawing to the main
     * thread, and onError leaves the rating row as it was.
     */
    private void loadReviewRating() {
        new ReviewStatsFetcher().fetchReviewStats(this, productId, new ReviewStatsFetcher.ReviewStatsCallback() {
            @Override
            public void onStats(Map<String, String> ratingData) {
                MedicineDetailsActivity activity = MedicineDetailsActivity.this;
                // The view work is posted to the main handler so it runs on the main thread,
                // whichever thread onStats is called on.
                activity.mainHandler.post(() -> showReviewRating(activity, ratingData));
            }

            @Override
            public void onError(String error) {
            }

            // Draws the average, the compact count summary and the click target from the stats
            // map.
            private static final void showReviewRating(MedicineDetailsActivity activity, Map ratingData) {
                TextView reviewView = activity.reviewInfoView;
                Intrinsics.checkNotNull(reviewView);
                // OR-ing the underline flag in keeps the view's other paint flags.
                reviewView.setPaintFlags(reviewView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Each value falls back to 0 unless AppUtils.isPositiveNumber accepts it.
                // reviewCount holds the "totalReviews" key (the review count), while ratingCount
                // holds "TotalRating" (the rating count).
                float avgRating = AppUtils.isPositiveNumber((String) ratingData.get("AvgRating"))
                        ? (float) Double.parseDouble((String) ratingData.get("AvgRating"))
                        : (float) Double.parseDouble("0");
                float reviewCount = AppUtils.isPositiveNumber((String) ratingData.get("totalReviews"))
                        ? (float) Double.parseDouble((String) ratingData.get("totalReviews"))
                        : (float) Double.parseDouble("0");
                float ratingCount = AppUtils.isPositiveNumber((String) ratingData.get("TotalRating"))
                        ? (float) Double.parseDouble((String) ratingData.get("TotalRating"))
                        : (float) Double.parseDouble("0");
                LogUtil.logError("ReviewRating(avgRating)" + avgRating);
                LogUtil.logError("ReviewRating(totalReview)" + reviewCount);
                LogUtil.logError("ReviewRating(totalReviews)" + ratingCount);
                // Only ratingCount picks the branch. For example, TotalRating 12 with totalReviews
                // 0 shows the average and just the ratings part; with totalReviews 3, an ampersand
                // and the reviews part are appended.
                if (ratingCount > 0.0f) {
                    TextView ratingView = activity.ratingView;
                    Intrinsics.checkNotNull(ratingView);
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView = activity.ratingView;
                    Intrinsics.checkNotNull(ratingView);
                    ratingView.setText(String.valueOf(avgRating));
                    String reviewText = CommonUtils.formatCompactNumber(ratingCount, 0)
                            + AppUtils.pluralize((int) ratingCount, "Rating");
                    if (reviewCount > 0.0f) {
                        reviewText = reviewText + " & " + CommonUtils.formatCompactNumber(reviewCount, 0)
                                + AppUtils.pluralize((int) reviewCount, "Review");
                    }
                    reviewView = activity.reviewInfoView;
                    Intrinsics.checkNotNull(reviewView);
                    reviewView.setText(reviewText);
                } else {
                    View ratingView = activity.ratingView;
                    Intrinsics.checkNotNull(ratingView);
                    ratingView.setVisibility(View.GONE);
                    reviewView = activity.reviewInfoView;
                    Intrinsics.checkNotNull(reviewView);
                    reviewView.setText(activity.getString(R.string.lbl_be_first_to_review));
                }
                reviewView = activity.reviewInfoView;
                Intrinsics.checkNotNull(reviewView);
                // Set in both branches, so tapping the summary opens the review screen even before
                // any rating exists.
                reviewView.setOnClickListener((v) -> onReviewClick(activity, v));
            }

            // Reads productId at tap time, so it follows the product currently shown.
            private static final void onReviewClick(MedicineDetailsActivity activity, View it) {
                activity.openReviewRating(activity.productId);
            }
        });
    }

    /**
     * Returns "1" when the product may be added; otherwise it returns a ConfigStore message that
     * onCartButtonClick shows in a dialog. Users with IsHomeopathyActive "1" are checked mostly
     * against cart contents. Users with "0" are checked only against IsFssaiActive, the product's
     * module and StockStatus, never the cart. Any other value, or no user at all, gets "1".
     */
    private String getRestrictionMessage(Context context, ProductInfo p) {
        SessionManager sessionManager = SessionManager.INSTANCE;
        OrderRecord user = sessionManager.getUser();
        String isHomeopathyActive = user != null ? user.getIsHomeopathyActive() : null;
        String isFssaiActive = user != null ? user.getIsFssaiActive() : null;
        LogUtil.logError("isHomeopathyActive " + isHomeopathyActive
                + " interactiveModule " + p.getInteractiveModule());
        LogUtil.logError("isFssaiActive " + isFssaiActive
                + " isFoodProduct " + p.getStockStatus());
        // "1" is the pass value; onCartButtonClick adds to the cart only when the result equals
        // it.
        String restriction = "1";
        if (Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "1")) {
            // A Homeopath item is blocked with HomeoRestriction only when
            // CartManager.getCartTypeCount for this module is above zero.
            if (Intrinsics.areEqual("Homeopath", p.getInteractiveModule())) {
                // getCartTypeCount is asked about the product's InteractiveModule; checkNotNull
                // throws rather than compare a null count.
                Integer homeo = cartManager != null ? cartManager.getCartTypeCount(context, p.getInteractiveModule()) : null;
                Intrinsics.checkNotNull(homeo);
                if (homeo > 0) {
                    restriction = ConfigStore.getConfig(context, "HomeoRestriction");
                }
            } else if (!Intrinsics.areEqual("Homeopath", p.getInteractiveModule()) || AppUtils.isBlankValue(p.getInteractiveModule())) {
                if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") && Intrinsics.areEqual(p.getStockStatus(), "1")) {
                    Integer got = cartManager != null ? cartManager.getCartTypeCount(context, p.getInteractiveModule()) : null;
                    Intrinsics.checkNotNull(got);
                    if (got > 0) {
                        restriction = ConfigStore.getConfig(context, "ProductRestriction");
                    }
                } else if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") &&
                        (Intrinsics.areEqual(p.getStockStatus(), "0") || AppUtils.isBlankValue(p.getStockStatus()))) {
                    Integer got = cartManager != null ? cartManager.getCartTypeCount(context, p.getInteractiveModule()) : null;
                    Intrinsics.checkNotNull(got);
                    if (got > 0) {
                        restriction = ConfigStore.getConfig(context, "ProductRestriction");
                    }
                } else if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") || Intrinsics.areEqual(p.getStockStatus(), "1")) {
                    if (Intrinsics.areEqual(user.getIsFssaiActive(), "1") || !Intrinsics.areEqual(p.getStockStatus(), "1")) {
                        // no-op
                    } else {
                        restriction = ConfigStore.getConfig(context, "FSSAILCIssue");
                    }
                } else {
                    Integer got = cartManager != null ? cartManager.getCartTypeCount(context, p.getInteractiveModule()) : null;
                    Intrinsics.checkNotNull(got);
                    if (got > 0) {
                        restriction = ConfigStore.getConfig(context, "ProductRestriction");
                    }
                }
            }
        } else {
            // No user, or an IsHomeopathyActive value other than "0", returns the pass value here.
            if (!Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "0")) {
                return restriction;
            }
            // For IsHomeopathyActive "0", Homeopath items get HomeoLCIssue. Other items get
            // FSSAILCIssue only when IsFssaiActive is not "1" and StockStatus is "1", and pass
            // otherwise.
            if (Intrinsics.areEqual("Homeopath", p.getInteractiveModule())) {
                restriction = ConfigStore.getConfig(context, "HomeoLCIssue");
            } else if (Intrinsics.areEqual("Homeopath", p.getInteractiveModule()) || Intrinsics.areEqual(user.getIsFssaiActive(), "1")
                    || !Intrinsics.areEqual(p.getStockStatus(), "1")) {
                // no-op
            } else {
                restriction = ConfigStore.getConfig(context, "FSSAILCIssue");
            }
        }
        return restriction;
    }

    /**
     * Must run after setContentView, since it looks every view up by id. It also wires the request
     * button, the pin check and the pin text watcher, and hides the description title and web
     * view.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.scrollView);
        progressBar = findViewById(R.id.progressBar);
        parentLayout = findViewById(R.id.llParentView);
        imageFrame = findViewById(R.id.flImageFrame);
        titleView = findViewById(R.id.tvTitle);
        brandView = findViewById(R.id.tvBrand);
        genericNameView = findViewById(R.id.tvGenericName);
        expiryDateView = findViewById(R.id.tvExpiryDate);
        priceInfoLayout = findViewById(R.id.llPriceInfo);
        mrpView = findViewById(R.id.tvMrp);
        offerPriceView = findViewById(R.id.tvOfferPrice);
        offerPercentView = findViewById(R.id.tvOfferPercentage);
        addButton = findViewById(R.id.btnPlus);
        itemCountView = findViewById(R.id.tvItemCount);
        productImageView = (android.widget.ImageView) findViewById(R.id.ivProductImage);
        ofsMrpView = findViewById(R.id.tvOfsMRP);
        statusView = findViewById(R.id.tvStatus);
        combineInfoLayout = findViewById(R.id.llCombineInfo);
        substituteLayout = findViewById(R.id.llSubstitute);
        substituteButton = findViewById(R.id.btnSubstitute);
        similarDivider = findViewById(R.id.viewSimilarDivider);
        similarLayout = findViewById(R.id.llSimilarComposition);
        similarTitleView = findViewById(R.id.tvSimilarTitle);
        medicineInfoLayout = findViewById(R.id.llMedicineInformation);
        medicineInfoButton = findViewById(R.id.btnMedicineInfo);
        medicineInfoDivider = findViewById(R.id.viewMedicineInfo);
        medicineInfoFrame = findViewById(R.id.flMedicineInfo);
        Intrinsics.checkNotNull(medicineInfoFrame);
        medicineInfoFrame.setFocusable(false);
        descLayout = findViewById(R.id.llDesc);
        descTitleView = findViewById(R.id.tvDescTitle);
        descTitleView.setVisibility(View.GONE);
        descView = findViewById(R.id.tvDesc);
        requestLayout = findViewById(R.id.llRequest);
        requestMessageView = findViewById(R.id.tvRequestMessage);
        requestButton = findViewById(R.id.btnRequest);
        ptrMsgView = findViewById(R.id.tvPTRMsg);
        deliveryPinEdit = findViewById(R.id.etDeliveryPin);
        checkPinView = findViewById(R.id.tvCheck);
        deliveryStatusView = findViewById(R.id.tvDeliveryStatus);
        reviewInfoView = findViewById(R.id.tvReviewInfo);
        ratingView = findViewById(R.id.tvRating);
        descWebView = findViewById(R.id.wbDesc);
        // The static helpers receive the activity explicitly: the button sends a product request
        // and the check link runs the pin check.
        requestButton.setOnClickListener((v) -> onRequestClick(this, v));
        checkPinView.setOnClickListener((v) -> onCheckPinClick(this, v));
        deliveryPinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPinTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Intrinsics.checkNotNull(descWebView);
        descWebView.setVisibility(View.GONE);
    }

    private static final void onRequestClick(MedicineDetailsActivity activity, View it) {
        activity.submitRequest();
    }

    private static final void onCheckPinClick(MedicineDetailsActivity activity, View it) {
        activity.checkPincode();
    }

    /**
     * Hides the delivery result only when the trimmed field is empty, so an earlier result stays
     * visible while a new pin is typed.
     */
    private void onPinTextChanged() {
        LogUtil.logError("onClosePress");
        if (deliveryPinEdit.getText().toString().trim().length() == 0) {
            View view = deliveryStatusView;
            Intrinsics.checkNotNull(view);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Posted from onSearchStarted so the section update runs on the main thread.
     */
    private static final void refreshSubstituteSection(MedicineDetailsActivity activity) {
        activity.updateSubstituteSection();
    }

    /**
     * The request is sent only when the trimmed pin has exactly 6 characters, and the trimmed
     * text is what goes in Pincode. An empty field shows the pin error. Lengths 1–5 or above 6
     * send nothing and show no message. The keyboard is hidden in every case.
     */
    private void checkPincode() {
        // The parameters are built before the length check. They carry the current productId and
        // the prescriptionType captured at bind time, which is empty before the first bind.
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "productApi");
        params.put("Section", "checkPincode");
        params.put("CustUserId", AppConstants.getUserId(this));
        params.put("ProductId", productId);
        params.put("Pincode", deliveryPinEdit.getText().toString().trim());
        params.put("PrescriptionOTC", prescriptionType);
        params.put("ModuleType", "RS");
        LogUtil.logError("etPinlength => " + deliveryPinEdit.getText().toString().trim().length());
        if (deliveryPinEdit.getText().toString().trim().length() != 6) {
            if (deliveryPinEdit.getText().toString().trim().length() == 0) {
                ToastHelper.showCenterToastLong(this, getString(R.string.pin_error));
            }
        } else {
            Intrinsics.checkNotNull(presenter);
            presenter.checkPinCode(params);
        }
        CommonUtils.hideKeyboardFromFocus(this);
    }

    /**
     * Lays out the substitutes and medicine-information block from the two flags; it returns early
     * once the activity is finishing.
     */
    private void updateSubstituteSection() {
        if (isFinishing()) return;
        LogUtil.logError("setUpCompositionAndInfo:(substituteExists)" + substituteExists);
        LogUtil.logError("setUpCompositionAndInfo:(medicineInfoExists)" + medicineInfoExists);
        // When neither result has content, the whole combined block is hidden and no tab listeners
        // are set.
        if (!substituteExists && !medicineInfoExists) {
            Intrinsics.checkNotNull(combineInfoLayout);
            combineInfoLayout.setVisibility(View.GONE);
            return;
        }
        Intrinsics.checkNotNull(combineInfoLayout);
        combineInfoLayout.setVisibility(View.VISIBLE);
        // When both are present, both tabs stay visible with the substitute tab selected (primary
        // text, blue divider), and the medicine information frame stays hidden until its tab is
        // tapped.
        if (substituteExists && medicineInfoExists) {
            Intrinsics.checkNotNull(similarLayout);
            similarLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(substituteButton);
            substituteButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_bg_dark_primary_text));
            Intrinsics.checkNotNull(similarDivider);
            similarDivider.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_700));
            Intrinsics.checkNotNull(medicineInfoFrame);
            medicineInfoFrame.setVisibility(View.GONE);
            Intrinsics.checkNotNull(medicineInfoDivider);
            medicineInfoDivider.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
            Intrinsics.checkNotNull(medicineInfoButton);
            medicineInfoButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_bg_dark_secondary_text));
        } else if (substituteExists) {
            Intrinsics.checkNotNull(medicineInfoLayout);
            medicineInfoLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(substituteLayout);
            substituteLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(medicineInfoFrame);
            medicineInfoFrame.setVisibility(View.GONE);
            Intrinsics.checkNotNull(similarLayout);
            similarLayout.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNull(medicineInfoLayout);
            medicineInfoLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(substituteLayout);
            substituteLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(similarLayout);
            similarLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(medicineInfoFrame);
            medicineInfoFrame.setVisibility(View.VISIBLE);
        }
        // Listeners are rebound on every call; each tab handler checks its own flag before
        // switching.
        Intrinsics.checkNotNull(substituteButton);
        substituteButton.setOnClickListener((v) -> showSubstituteTab(this, v));
        Intrinsics.checkNotNull(medicineInfoButton);
        medicineInfoButton.setOnClickListener((v) -> showMedicineInfoTab(this, v));
    }

    /**
     * Selects the substitute tab: it shows the list and gives its button the primary text colour
     * and a blue divider, then greys out the information tab and hides its frame.
     */
    private static final void showSubstituteTab(MedicineDetailsActivity activity, View v) {
        if (activity.substituteExists) {
            Intrinsics.checkNotNull(activity.similarLayout);
            activity.similarLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(activity.substituteButton);
            activity.substituteButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.light_bg_dark_primary_text));
            Intrinsics.checkNotNull(activity.similarDivider);
            activity.similarDivider.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.blue_700));
            Intrinsics.checkNotNull(activity.medicineInfoFrame);
            activity.medicineInfoFrame.setVisibility(View.GONE);
            Intrinsics.checkNotNull(activity.medicineInfoButton);
            activity.medicineInfoButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.light_bg_dark_secondary_text));
            Intrinsics.checkNotNull(activity.medicineInfoDivider);
            activity.medicineInfoDivider.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.grey_300));
        }
    }

    /**
     * Mirror of showSubstituteTab for the information tab; it does nothing while
     * medicineInfoExists is false.
     */
    private static final void showMedicineInfoTab(MedicineDetailsActivity activity, View v) {
        if (activity.medicineInfoExists) {
            Intrinsics.checkNotNull(activity.similarLayout);
            activity.similarLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNull(activity.substituteButton);
            activity.substituteButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.light_bg_dark_secondary_text));
            Intrinsics.checkNotNull(activity.similarDivider);
            activity.similarDivider.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.grey_300));
            Intrinsics.checkNotNull(activity.medicineInfoFrame);
            activity.medicineInfoFrame.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(activity.medicineInfoButton);
            activity.medicineInfoButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.light_bg_dark_primary_text));
            Intrinsics.checkNotNull(activity.medicineInfoDivider);
            activity.medicineInfoDivider.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.blue_700));
        }
    }

    /**
     * Parameters for the product details call. BBGroupId is read from AppConstants at call time
     * rather than from the bbGroupId field.
     */
    private final Map<String, String> buildDetailsParams(String productId) {
        LogUtil.logFailure("BBGroupId for details -> " + bbGroupId);
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "mobileApi");
        params.put("Section", "productDetailsMobile");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("BBGroupId", AppConstants.getPaymentType(this));
        params.put("productId", productId);
        return params;
    }

    /**
     * Called from the three cart listener callbacks. Redraws the substitute rows so their cart
     * state updates, then redraws the main product's add or remove controls once a product has
     * loaded.
     */
    private final void refreshProduct() {
        RecyclerView.Adapter adapter = substituteAdapter;
        if (adapter != null) {
            Intrinsics.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
        }
        ProductInfo p = product;
        if (p != null) {
            bindCartControls(p == null ? new ProductInfo() : p);
        }
    }

    /**
     * Uses replace rather than add, so a repeat load swaps the old fragment out. An exception from
     * the transaction, such as committing after state is saved, is printed and swallowed.
     */
    private void showMedicineInfoFragment(Fragment fragment) {
        if (isFinishing()) return;
        if (fragment != null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                tx.replace(R.id.flMedicineInfo, fragment, "GenericMedicineFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the fragment by the tag that showReplacementProduct uses and removes it; it does
     * nothing when none is attached.
     */
    private void removeReplacementDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("ReplacementProductDialog");
        if (fragment == null) return;
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * The image frame is shown only when AppUtils.isGifUrl accepts the link, and hidden otherwise.
     * Its height is 30% of the screen height with full width (MATCH_PARENT); for example, a
     * 2000 px screen gives a 600 px frame.
     */
    private void showProductImage(ProductInfo p) {
        if (AppUtils.isGifUrl(p.getProductImageLink())) {
            Intrinsics.checkNotNull(imageFrame);
            imageFrame.setVisibility(View.VISIBLE);
            // Picasso loads the image link into the product image, with a rectangle drawable as
            // the placeholder while it loads.
            Picasso.get()
                    .load(p.getProductImageLink())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(productImageView);
            Intrinsics.checkNotNull(imageFrame);
            // The click listener captures this product, so the gallery shows the product bound at
            // this call.
            imageFrame.setOnClickListener((v) -> onProductImageClick(p, this, v));
            Intrinsics.checkNotNull(imageFrame);
            imageFrame.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceInfo.instance.getScreenHeight(this) * 0.30))
            );
            LogUtil.logFailure("onProductDataReceived->" + p.getProductImageLink());
        } else {
            Intrinsics.checkNotNull(imageFrame);
            imageFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the gallery with the product's variant images, or with just the main image link when
     * there are none.
     */
    private static final void onProductImageClick(ProductInfo product, MedicineDetailsActivity activity, View it) {
        List<String> variants = product.getVariants();
        if (variants == null) variants = new ArrayList<>();
        if (variants.isEmpty()) {
            variants.add(product.getProductImageLink());
        }
        String displayName = product.getDisplayName();
        activity.showProductImages(displayName, variants);
    }

    /**
     * p is the product shown; product is the reference product from showProductPair, whose
     * refProductId decides whether a replacement appears and whether the request section stays
     * hidden. Values needed later by requests are captured first, and the method ends by asking
     * for substitutes.
     */
    private void bindProductDetails(ProductInfo p, ProductInfo product) {
        // The user id, prescription type and payment type are captured here for buildRequestParams
        // and the pin check.
        userId = AppConstants.getUserId(this);
        String prescriptionCode = p.getPrescriptionOTC();
        prescriptionType = prescriptionCode;
        bbGroupId = AppConstants.getPaymentType(this);
        Intrinsics.checkNotNull(parentLayout);
        parentLayout.setVisibility(View.VISIBLE);
        // displayName feeds the substitutes title and the generic salt query; saltId goes to the
        // same query.
        String displayNameValue = p.getDisplayName();
        displayName = displayNameValue;
        productName = displayNameValue;
        String saltValue = p.getSaltId();
        saltId = saltValue;
        String routeValue = p.getRouteId();
        routeId = routeValue;
        Intrinsics.checkNotNull(titleView);
        titleView.setText(p.getDisplayName());
        // The brand line shows only when a selling unit exists. Its click listener is set either
        // way and opens that unit's listing.
        if (AppUtils.hasValue(p.getSellingUnit())) {
            Intrinsics.checkNotNull(brandView);
            brandView.setText(p.getSellingUnit());
            Intrinsics.checkNotNull(brandView);
            brandView.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNull(brandView);
            brandView.setVisibility(View.GONE);
        }
        Intrinsics.checkNotNull(brandView);
        brandView.setOnClickListener((v) -> openBrandListing(this, p, v));
        Intrinsics.checkNotNull(genericNameView);
        // The note is first set as plain text, or cleared. When present, it is then replaced by
        // its AppUtils.toSpanned form, with an extra paint flag ORed in.
        genericNameView.setText(AppUtils.hasValue(p.getDiscountNote()) ? p.getDiscountNote() : "");
        if (AppUtils.hasValue(p.getDiscountNote())) {
            Intrinsics.checkNotNull(genericNameView);
            genericNameView.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(genericNameView);
            TextView textView = genericNameView;
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            Intrinsics.checkNotNull(genericNameView);
            genericNameView.setText(AppUtils.toSpanned(p.getDiscountNote()));
        } else {
            Intrinsics.checkNotNull(genericNameView);
            genericNameView.setVisibility(View.GONE);
        }
        // VatRate is shown through AppUtils.toSpanned in the expiry line and hidden when absent.
        if (AppUtils.hasValue(p.getVatRate())) {
            Intrinsics.checkNotNull(expiryDateView);
            expiryDateView.setText(AppUtils.toSpanned(p.getVatRate()));
            Intrinsics.checkNotNull(expiryDateView);
            expiryDateView.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNull(expiryDateView);
            expiryDateView.setVisibility(View.GONE);
        }
        LogUtil.logFailure("SchemeFreeBaseQtyOfferText " + p.getSchemeFreeBaseQtyOfferText());
        LogUtil.logFailure("IsPTRDiscAvailable " + p.getBatchCode());
        LogUtil.logFailure("PTR " + p.getPtr());
        LogUtil.logFailure("PTRDiscPercent " + p.getPtrDiscPercent());
        // MfgCode, when present, is the text of the PTR message row.
        if (AppUtils.hasValue(p.getMfgCode())) {
            Intrinsics.checkNotNull(ptrMsgView);
            ptrMsgView.setText(p.getMfgCode());
            getPtrMsgLayout().setVisibility(View.VISIBLE);
        } else {
            getPtrMsgLayout().setVisibility(View.GONE);
        }
        // Only the out-of-stock branches below show the last MRP again.
        Intrinsics.checkNotNull(ofsMrpView);
        ofsMrpView.setVisibility(View.GONE);
        // PTR pricing applies when BatchCode is "1" ignoring case, or when the guest PTR flag is
        // "1" and the product's prescription type is "P" ignoring case.
        if (StringsKt.equals("1", p.getBatchCode(), true) ||
                ("1".equals(AppConstants.getGuestPtrFlag(this))
                        && StringsKt.equals("P", p.getPrescriptionOTC(), true))) {
            // Example: ItemBasePrice 120 and Ptr 90 give "PTR : " plus the rupee string and 90,
            // and "MRP : " plus 120. The discount line appears only when PtrDiscPercent is
            // positive.
            if (AppUtils.isPositiveNumber(p.getItemBasePrice()) && AppUtils.isPositiveNumber(p.getPtr())) {
                Intrinsics.checkNotNull(statusView);
                statusView.setVisibility(View.GONE);
                Intrinsics.checkNotNull(priceInfoLayout);
                priceInfoLayout.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNull(offerPriceView);
                offerPriceView.setText("PTR : " + getResources().getString(R.string.rupee_sym_txt) + p.getPtr());
                Intrinsics.checkNotNull(mrpView);
                mrpView.setText("MRP : " + getResources().getString(R.string.rupee_sym_txt) + p.getItemBasePrice());
                if (!AppUtils.isPositiveNumber(p.getPtrDiscPercent())) {
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText("");
                } else {
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText(getString(R.string.lbl_discount) + " : " + p.getPtrDiscPercent() + "%");
                }
            } else if (AppUtils.isPositiveNumber(p.getItemBasePrice())) {
                Intrinsics.checkNotNull(statusView);
                statusView.setVisibility(View.GONE);
                Intrinsics.checkNotNull(priceInfoLayout);
                priceInfoLayout.setVisibility(View.VISIBLE);
                // MrpText holds the discount percentage. With MrpText 10, the offer price line
                // shows the offer price and the percent line shows "10% off"; without it, only the
                // MRP is shown, in the offer price slot.
                if (!AppUtils.isPositiveNumber(p.getMrpText())) {
                    Intrinsics.checkNotNull(mrpView);
                    mrpView.setText("");
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText("");
                    Intrinsics.checkNotNull(offerPriceView);
                    offerPriceView.setText(getString(R.string.lbl_mrp) + " : " + getResources().getString(R.string.rupee_sym_txt) + p.getItemBasePrice());
                } else {
                    Intrinsics.checkNotNull(offerPriceView);
                    offerPriceView.setText(getResources().getString(R.string.rupee_sym_txt) + p.getOfferPrice());
                    Intrinsics.checkNotNull(mrpView);
                    mrpView.setText(getString(R.string.lbl_mrp) + " : " + getResources().getString(R.string.rupee_sym_txt) + p.getItemBasePrice());
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText(p.getMrpText() + "% off");
                }
            } else {
                // When neither price is positive, the product is shown as out of stock with the
                // configured message.
                Intrinsics.checkNotNull(priceInfoLayout);
                priceInfoLayout.setVisibility(View.GONE);
                Intrinsics.checkNotNull(statusView);
                statusView.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNull(statusView);
                statusView.setText(ConfigStore.getConfig(this, "OutOfStockMsgMed"));
                // A positive LastMRP is shown through the item_mrp string format.
                if (AppUtils.isPositiveNumber(p.getLastMRP())) {
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setVisibility(View.VISIBLE);
                    String priceString = getString(R.string.item_mrp, p.getLastMRP());
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setText(priceString);
                } else {
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setVisibility(View.GONE);
                }
                LogUtil.logError("product.refProductId 1 " + product.getRefProductId());
                // An out-of-stock item with a reference product shows that product instead
                if (AppUtils.hasValue(product.getRefProductId())) {
                    Intrinsics.checkNotNull(statusView);
                    statusView.setVisibility(View.GONE);
                    getRatingReviewLayout().setVisibility(View.GONE);
                    showReplacementProduct(product);
                }
            }
        } else {
            if (AppUtils.isPositiveNumber(p.getItemBasePrice())) {
                Intrinsics.checkNotNull(statusView);
                statusView.setVisibility(View.GONE);
                Intrinsics.checkNotNull(priceInfoLayout);
                priceInfoLayout.setVisibility(View.VISIBLE);
                if (!AppUtils.isPositiveNumber(p.getMrpText())) {
                    Intrinsics.checkNotNull(mrpView);
                    mrpView.setText("");
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText("");
                    Intrinsics.checkNotNull(offerPriceView);
                    offerPriceView.setText(getString(R.string.lbl_mrp) + " : " + getResources().getString(R.string.rupee_sym_txt) + p.getItemBasePrice());
                } else {
                    Intrinsics.checkNotNull(offerPriceView);
                    offerPriceView.setText(getResources().getString(R.string.rupee_sym_txt) + p.getOfferPrice());
                    Intrinsics.checkNotNull(mrpView);
                    mrpView.setText(getString(R.string.lbl_mrp) + " : " + getResources().getString(R.string.rupee_sym_txt) + p.getItemBasePrice());
                    Intrinsics.checkNotNull(offerPercentView);
                    offerPercentView.setText(p.getMrpText() + "% off");
                }
            } else {
                Intrinsics.checkNotNull(priceInfoLayout);
                priceInfoLayout.setVisibility(View.GONE);
                Intrinsics.checkNotNull(statusView);
                statusView.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNull(statusView);
                statusView.setText(ConfigStore.getConfig(this, "OutOfStockMsgMed"));
                if (AppUtils.isPositiveNumber(p.getLastMRP())) {
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setVisibility(View.VISIBLE);
                    String priceString = getString(R.string.item_mrp, p.getLastMRP());
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setText(priceString);
                } else {
                    Intrinsics.checkNotNull(ofsMrpView);
                    ofsMrpView.setVisibility(View.GONE);
                }
                LogUtil.logError("product.refProductId 2 " + product.getRefProductId());
                if (AppUtils.hasValue(product.getRefProductId())) {
                    Intrinsics.checkNotNull(statusView);
                    statusView.setVisibility(View.GONE);
                    getRatingReviewLayout().setVisibility(View.GONE);
                    showReplacementProduct(product);
                }
            }
        }
        // Runs after the pricing branches and sets the final visibility of the price block. An
        // InteractionNote of "N", ignoring case, shows it, and any other value hides it.
        if (StringsKt.equals("N", p.getInteractionNote(), true)) {
            if (priceInfoLayout != null) priceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            if (priceInfoLayout != null) priceInfoLayout.setVisibility(View.GONE);
        }
        // The request section appears only when InteractionNote is "Y" and no reference product is
        // being shown as a replacement.
        if (!StringsKt.equals("Y", p.getInteractionNote(), true) ||
                AppUtils.hasValue(product.getRefProductId())) {
            LogUtil.logError("llRequest hide");
            Intrinsics.checkNotNull(requestLayout);
            requestLayout.setVisibility(View.GONE);
        } else {
            LogUtil.logError("llRequest show");
            Intrinsics.checkNotNull(requestLayout);
            requestLayout.setVisibility(View.VISIBLE);
        }
        // The configured VirtualMsg wins when non-empty; otherwise the built-in non-returnable
        // string is used.
        String nonReturnMsg = AppUtils.hasValue(ConfigStore.getConfig(this, "VirtualMsg"))
                ? ConfigStore.getConfig(this, "VirtualMsg")
                : getString(R.string.lbl_non_returnable_msg);
        // Only the Virtual and VirtualIce modules show the non-returnable notice.
        if (Intrinsics.areEqual("Virtual", p.getInteractiveModule()) ||
                Intrinsics.areEqual("VirtualIce", p.getInteractiveModule())) {
            getReturnMsgView().setText(nonReturnMsg);
            getReturnMsgView().setVisibility(View.VISIBLE);
        } else {
            getReturnMsgView().setVisibility(View.GONE);
        }
        LogUtil.logFailure("URL#" + p.getProductImageLink());
        // Substitutes are requested for the current productId. The result comes back through
        // showProductList, which then starts the generic salt request.
        Intrinsics.checkNotNull(presenter);
        presenter.fetchSubstituteProducts(this, productId);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Cart interactions
    // ─────────────────────────────────────────────────────────────────────────
    private void bindCartControls(ProductInfo p) {
        Intrinsics.checkNotNull(cartManager);
        int itemCount = cartManager.getProductCount(this, p.getProductId());
        if (itemCount >= 1) {
            Intrinsics.checkNotNull(itemCountView);
            itemCountView.setText(String.valueOf(itemCount));
            Intrinsics.checkNotNull(addButton);
            addButton.setBackgroundResource(R.drawable.btn_orange);
            Intrinsics.checkNotNull(addButton);
            addButton.setText(getString(R.string.lbl_remove));
        } else {
            Intrinsics.checkNotNull(itemCountView);
            itemCountView.setText(String.valueOf(p.getBbMinQty()));
            Intrinsics.checkNotNull(addButton);
            addButton.setBackgroundResource(R.drawable.btn_green);
            Intrinsics.checkNotNull(addButton);
            addButton.setText(getString(R.string.lbl_add));
        }
        // Both listeners capture p, so a later bind with another product replaces them.
        Intrinsics.checkNotNull(itemCountView);
        itemCountView.setOnClickListener((v) -> onAddClick(this, p, v));
        Intrinsics.checkNotNull(addButton);
        addButton.setOnClickListener((v) -> onCartButtonClick(this, p, v));
    }

    /**
     * The quantity dialog is bounded below by BbMinQty and above by DosageRestriction.
     */
    private static final void onAddClick(MedicineDetailsActivity activity, ProductInfo product, View v) {
        activity.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
    }

    /**
     * Reads the cart count at tap time rather than trusting the button label. If the product is in
     * the cart, the controls reset to Add and the item is removed. Otherwise getRestrictionMessage
     * decides between adding and showing a dialog.
     */
    private static final void onCartButtonClick(MedicineDetailsActivity activity, ProductInfo product, View v) {
        Intrinsics.checkNotNull(activity.cartManager);
        int count = activity.cartManager.getProductCount(activity, product.getProductId());
        if (count >= 1) {
            Intrinsics.checkNotNull(activity.itemCountView);
            activity.itemCountView.setText(String.valueOf(product.getBbMinQty()));
            Intrinsics.checkNotNull(activity.addButton);
            activity.addButton.setBackgroundResource(R.drawable.btn_green);
            Intrinsics.checkNotNull(activity.addButton);
            activity.addButton.setText(activity.getString(R.string.lbl_add));
            LogUtil.logError(activity.logTag + " " + product.getProductId() + " " +
                    product.getOfferPrice() +
                    " " + product.getItemQuantity() + " " + product.getDisplayName());
            WebEngageEvents.instance.trackRemoveFromCart(activity, product);
            Intrinsics.checkNotNull(activity.cartManager);
            activity.cartManager.removeItem(activity, product.getProductId());
        } else {
            SessionManager sessionManager = SessionManager.INSTANCE;
            OrderRecord user = sessionManager.getUser();
            String message = activity.getRestrictionMessage(activity, product);
            // On the pass value, the controls switch to Remove before addItem is called, and the
            // add is tracked.
            if (Intrinsics.areEqual("1", message)) {
                Intrinsics.checkNotNull(activity.itemCountView);
                activity.itemCountView.setText(String.valueOf(product.getBbMinQty()));
                Intrinsics.checkNotNull(activity.addButton);
                activity.addButton.setBackgroundResource(R.drawable.btn_orange);
                Intrinsics.checkNotNull(activity.addButton);
                activity.addButton.setText(activity.getString(R.string.lbl_remove));
                Intrinsics.checkNotNull(activity.cartManager);
                activity.cartManager.addItem(activity, product);
                LogUtil.logError(activity.logTag + " " + product.getProductId() + " " +
                        product.getOfferPrice() +
                        " " + product.getItemQuantity() + " " + product.getDisplayName());
                WebEngageEvents.instance.trackAddToCart(activity, product);
            } else if (Intrinsics.areEqual(user != null ? user.getIsHomeopathyActive() : null, "0")) {
                DialogHelper.INSTANCE.showTwoButtonDialog(
                        activity,
                        message,
                        activity.getString(R.string.lbl_upload_now),
                        activity.getString(R.string.lbl_later),
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                activity.openHomeWithUrl("https://www.wholesale-portal.example/myaccount");
                            }
                            @Override
                            public void onCancel() {
                            }
                        },
                        false
                );
            } else if (Intrinsics.areEqual(user != null ? user.getIsFssaiActive() : null, "0")) {
                DialogHelper.INSTANCE.showTwoButtonDialog(
                        activity,
                        message,
                        activity.getString(R.string.lbl_upload_now),
                        activity.getString(R.string.lbl_later),
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                activity.openHomeWithUrl("https://www.wholesale-portal.example/myaccount");
                            }
                            @Override
                            public void onCancel() {
                            }
                        },
                        false
                );
            } else {
                DialogHelper.showLoggedAlert(activity, message, activity.getString(R.string.lbl_ok_caps), false);
            }
        }
    }

    /**
     * Needs the layout inflated, since it finds the toolbar by id. The action bar shows an up
     * arrow and an empty title.
     */
    private void setUpToolbar(String title) {
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        Intrinsics.checkNotNull(getSupportActionBar());
        getSupportActionBar().setHomeButtonEnabled(true);
        Intrinsics.checkNotNull(getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intrinsics.checkNotNull(getSupportActionBar());
        getSupportActionBar().setTitle("");
    }

    /**
     * Shows the reference product in the replacement frame, under the tag that
     * removeReplacementDialog looks for. Picking an item there reloads this screen through
     * fetchProductDetails, which, when online, hides the frame and removes this fragment again.
     */
    private void showReplacementProduct(ProductInfo product) {
        if (isFinishing()) return;
        getReplacementFrame().setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReplacementProductFragment rpf = new ReplacementProductFragment(
                product,
                new ItemClickListener<ProductInfo>() {
                    @Override
                    public void onItemClick(ProductInfo item) {
                        String id = item.getProductId();
                        fetchProductDetails(id);
                    }
                }
        );
        transaction.replace(R.id.replacementProductFrame, rpf, "ReplacementProductDialog").commit();
    }

    private LinearLayout getPtrMsgLayout() {
        return (LinearLayout) ptrMsgLayout.getValue();
    }

    private LinearLayout getRatingReviewLayout() {
        return (LinearLayout) ratingReviewLayout.getValue();
    }

    private FrameLayout getReplacementFrame() {
        return (FrameLayout) replacementFrame.getValue();
    }

    private RecyclerView getSubstituteList() {
        return (RecyclerView) substituteList.getValue();
    }

    private TextView getReturnMsgView() {
        return (TextView) returnMsgView.getValue();
    }

    /**
     * Static accessors used by QuantityDialogCallback, a separate class that cannot reach these
     * private fields directly.
     */
    public static final Button getAddButton(MedicineDetailsActivity activity) {
        return activity.addButton;
    }

    public static final CartManager getCartManager(MedicineDetailsActivity activity) {
        return activity.cartManager;
    }

    public static final TextView getItemCountView(MedicineDetailsActivity activity) {
        return activity.itemCountView;
    }

    /**
     * Reports routeId as the search text; it is empty until the first bind.
     */
    @Override
    public String getSearchText() {
        return routeId;
    }

    /**
     * All three cart callbacks ignore the totals and just redraw through refreshProduct.
     */
    @Override
    public void onPriceUpdated(int totalQtyInCart, float totalPriceInCart) {
        refreshProduct();
    }

    @Override
    public void onQuantityUpdated(int totalQtyInCart, float totalPriceInCart) {
        refreshProduct();
    }

    @Override
    public void onItemRemoved(int totalQtyInCart, float totalPriceInCart) {
        refreshProduct();
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void onSearchFailed() {
    }

    /**
     * The exit animation is applied after super so it replaces the default close transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Order matters: the layout must be set before setUpToolbar and bindViews find views, and the
     * presenters must exist before fetchProductDetails uses one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_details);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Intent intent = getIntent();
        // An extra that is present but null becomes the text "null" through String.valueOf.
        productId = intent.hasExtra("PRODUCT_ID") ? String.valueOf(intent.getStringExtra("PRODUCT_ID")) : "";
        productName = intent.hasExtra("PRODUCT_TITLE") ? String.valueOf(intent.getStringExtra("PRODUCT_TITLE")) : "";
        elasticSearchFlag = intent.hasExtra("ELASTIC_SEARCH") ? String.valueOf(intent.getStringExtra("ELASTIC_SEARCH")) : "";
        // finish() only schedules the close; the rest of onCreate still runs for this call.
        if (AppUtils.isBlankValue(productId)) {
            finish();
        }
        // Both presenters receive this activity: presenter serves details, substitutes, pin checks
        // and requests, and presenterCallback serves generic salt data.
        presenter = new SubstitutesPresenter(this);
        presenterCallback = new GenericSaltPresenter(this);
        setUpToolbar(productName);
        bindViews();
        fetchProductDetails(productId);
        // Needed here because fetchProductDetails skips review loading when the id has not
        // changed, which is the case on first load.
        loadReviewRating();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.medicine_details_menu, menu);
        // Kept so showProductPair can reveal the share action once a product with a URL arrives.
        shareMenuItem = menu.findItem(R.id.action_share);
        return true;
    }

    /**
     * Unregisters the cart listener added in onResume before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        Intrinsics.checkNotNull(cartManager);
        cartManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * The search action is ignored while loading. When the screen was opened from global search,
     * the action closes this screen; otherwise it opens BelveRoActivity. The base handler runs
     * afterwards in every case except the ignored tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            if (loading) {
                return false;
            }
            if (Intrinsics.areEqual(elasticSearchFlag, "GLOBAL_SEARCH")) {
                finish();
            } else {
                startActivity(new Intent(this, BelveRoActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers for cart changes each time the screen returns, so changes made elsewhere redraw
     * it, and logs a screen view with logTag as both name and class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intrinsics.checkNotNull(cartManager);
        cartManager.addListener(this);
        FirebaseAnalyticsLogger shared = FirebaseAnalyticsLogger.shared;
        shared.logScreenView(this, logTag, logTag);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Refreshes the substitute section on the main thread; it is skipped while the activity is
     * finishing.
     */
    @Override
    public void onSearchStarted() {
        if (isFinishing()) return;
        MedicineDetailsActivity activity = MedicineDetailsActivity.this;
        mainHandler.post(() -> refreshSubstituteSection(activity));
    }

    /**
     * Shows the progress bar, makes the content invisible while keeping its space, and sets
     * loading so the search action is ignored.
     */
    @Override
    public void hideLoading() {
        Intrinsics.checkNotNull(progressBar);
        progressBar.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNull(parentLayout);
        parentLayout.setVisibility(View.INVISIBLE);
        loading = true;
    }

    /**
     * Hides the progress bar and clears loading; the content becomes visible again only through
     * bindProductDetails.
     */
    @Override
    public void clearProducts() {
        Intrinsics.checkNotNull(progressBar);
        progressBar.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Posts the generic salt result to the main thread unless the activity is finishing.
     */
    @Override
    public void showSuggestions(List<GenericInfo> list) {
        if (isFinishing()) return;
        MedicineDetailsActivity activity = MedicineDetailsActivity.this;
        mainHandler.post(() -> onMedicineInfoLoaded(list, activity));
    }

    /**
     * A null or empty list throws here. Only the first entry's details decide medicineInfoExists,
     * while the whole list goes to the fragment. The frame height comes from
     * DrawableFactory.calculateTotal with the detail count, the grid item height and 2.
     * updateSubstituteSection runs in every case; in the flow above, substituteExists is already
     * set by this point.
     */
    private static final void onMedicineInfoLoaded(List list, MedicineDetailsActivity activity) {
        Intrinsics.checkNotNull(list);
        List<GenericDetail> details = ((GenericInfo) list.get(0)).getDetails();
        Intrinsics.checkNotNull(details);
        activity.medicineInfoExists = !details.isEmpty();
        if (activity.medicineInfoExists) {
            int dim;
            GenericMedicineFragment fragment;

            int size = details.size();
            dim = (int) activity.getResources().getDimension(R.dimen.dimen_generic_grid_item_height);

            // A new fragment is created for each result and handed the whole list.
            fragment = GenericMedicineFragment.Companion.create();
            fragment.setItems(list);

            activity.showMedicineInfoFragment(fragment);
            Intrinsics.checkNotNull(activity.medicineInfoFrame);
            activity.medicineInfoFrame.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DrawableFactory.INSTANCE.calculateTotal(size, dim, 2))
            );

            // Once the fragment is placed, the scroll view is brought back to the top.
            Intrinsics.checkNotNull(activity.scrollView);
            activity.scrollView.fullScroll(33);

            Intrinsics.checkNotNull(activity.scrollView);
            activity.scrollView.smoothScrollTo(0, 0);

            Intrinsics.checkNotNull(activity.medicineInfoFrame);
            activity.medicineInfoFrame.setVisibility(View.VISIBLE);
        }
        activity.updateSubstituteSection();
    }

    /**
     * Posts the substitutes result to the main thread unless the activity is finishing.
     */
    @Override
    public void showProductList(List<? extends ProductInfo> list) {
        if (isFinishing()) return;
        MedicineDetailsActivity activity = MedicineDetailsActivity.this;
        mainHandler.post(() -> onSubstitutesLoaded(activity, list, activity));
    }

    /**
     * Builds a fresh adapter for each result and wires its cart actions. It then always requests
     * generic salt data with the product type code, salt id, display name, product id and
     * language, even when there are no substitutes.
     */
    private static final void onSubstitutesLoaded(MedicineDetailsActivity activity, List list, Context context) {
        activity.substituteExists = list != null && !list.isEmpty();
        if (activity.substituteExists) {
            Intrinsics.checkNotNull(activity.substituteLayout);
            activity.substituteLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(activity.similarLayout);
            activity.similarLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNull(activity.similarTitleView);
            activity.similarTitleView.setText(activity.getString(R.string.similar_comp) + " " + activity.displayName);
            activity.substituteAdapter = new SimilarProductAdapter(activity, list != null ? list : CollectionsKt.emptyList());
            activity.getSubstituteList().setAdapter(activity.substituteAdapter);
            if (activity.substituteAdapter != null) {
                activity.substituteAdapter.setListener(new SimilarProductAdapter.SimilarProductListener() {
                    @Override
                    public void onProductAdded(ProductInfo p) {
                        // Substitutes with PrescriptionOTC "M" or "O" are added to the cart; any
                        // other type goes through updateItem instead.
                        if (Intrinsics.areEqual("M", p.getPrescriptionOTC()) ||
                                Intrinsics.areEqual("O", p.getPrescriptionOTC())) {
                            Intrinsics.checkNotNull(activity.cartManager);
                            activity.cartManager.addItem(activity, p);
                        } else {
                            Intrinsics.checkNotNull(activity.cartManager);
                            activity.cartManager.updateItem(activity, p);
                        }
                    }
                    @Override
                    public void onProductRemoved(String id) {
                        Intrinsics.checkNotNull(activity.cartManager);
                        activity.cartManager.removeItem(activity, id);
                    }
                    // Tapping a substitute reloads this screen with that product rather than
                    // opening a new one.
                    @Override
                    public void onProductClicked(ProductInfo p) {
                        activity.fetchProductDetails(p.getProductId());
                    }
                });
            }
            // The layout manager is set on every load, but a divider is added only when none
            // exists, so repeated loads do not stack dividers.
            activity.getSubstituteList().setLayoutManager(new LinearLayoutManager(context));
            if (activity.getSubstituteList().getItemDecorationCount() == 0) {
                activity.getSubstituteList().addItemDecoration(new DividerItemDecoration(context));
            }
        } else {
            Intrinsics.checkNotNull(activity.similarLayout);
            activity.similarLayout.setVisibility(View.GONE);
        }
        String myPreference = LanguageHelper.getLanguage2(activity);
        Intrinsics.checkNotNull(activity.presenterCallback);
        SubstituteProductsContract.GenericSaltListener genericSaltListener =
                activity.presenterCallback;
        String itemId = activity.productId;
        genericSaltListener.loadGenericSalt(AppConstants.pTypeCode, activity.saltId, activity.displayName, itemId, myPreference);
    }

    /**
     * Stores the product first so cart callbacks can redraw it, then draws the image, details and
     * cart controls, and finally logs the view for analytics. refProduct is passed on to
     * bindProductDetails for the replacement check.
     */
    @Override
    public void showProductPair(ProductInfo product, ProductInfo refProduct) {
        LogUtil.logFailure("onProductDataReceived->" + product.getProductId());
        // The share action appears only when the product has a URL and the menu already exists;
        // its click shares that URL as text.
        if (AppUtils.hasValue(product.getProductUrl()) && shareMenuItem != null) {
            Intrinsics.checkNotNull(shareMenuItem);
            shareMenuItem.setVisible(true);
            Intrinsics.checkNotNull(shareMenuItem);
            shareMenuItem.setOnMenuItemClickListener((it) -> onShareMenuClick(product, this, it));
        }
        this.product = product;
        showProductImage(product);
        bindProductDetails(product, refProduct);
        bindCartControls(product);
        EcommerceAnalytics.logViewItem(this, product);
        WebEngageEvents.instance.trackProductViewed(this, product);
    }

    /**
     * Returning false leaves the click unconsumed, so after sharing the item also goes through the
     * normal options handling.
     */
    private static final boolean onShareMenuClick(ProductInfo product, MedicineDetailsActivity activity, MenuItem it) {
        LogUtil.logError("Product url " + product.getProductUrl());
        CommonUtils.shareText(activity, product.getProductUrl());
        return false;
    }

    /**
     * Clears loading, hides the content and shows the message as a toast.
     */
    @Override
    public void showInfo(String message) {
        loading = false;
        Intrinsics.checkNotNull(parentLayout);
        parentLayout.setVisibility(View.INVISIBLE);
        ToastHelper.showBottomToast(this, message);
    }

    /**
     * Shows a pin-check message in the delivery status line, falling back to the generic error
     * string when the message is empty.
     */
    @Override
    public void showWarning(String message) {
        if (AppUtils.hasValue(message)) {
            Intrinsics.checkNotNull(deliveryStatusView);
            deliveryStatusView.setText(message);
        } else {
            Intrinsics.checkNotNull(deliveryStatusView);
            deliveryStatusView.setText(getString(R.string.something_went_wrong));
        }
        Intrinsics.checkNotNull(deliveryStatusView);
        deliveryStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * Treats the text as a pin-check response. Empty input is ignored; when parsing yields null
     * the status line is hidden; a parsed map fills the line with a green serviceable message or a
     * red not-serviceable one.
     */
    @Override
    public void showError(String data) {
        if (!AppUtils.hasValue(data)) return;
        StringBuilder builder = new StringBuilder();
        pincodeData = ProductResponseParser.INSTANCE.parseAvailability(data);
        if (pincodeData != null) {
            Intrinsics.checkNotNull(pincodeData);
            Map<String, String> map = pincodeData;
            if (StringsKt.equals("Y", map.get("Serviceable"), true)) {
                String deliveryTemplate = getString(R.string.lbl_delivery_can_avail);
                // The "?" in the template becomes the pin as typed, not trimmed. trimIndent strips
                // the padding and the blank first and last lines, leaving the filled template plus
                // one newline, so the COD line follows on the next line.
                builder.append(StringsKt.trimIndent(
                        "\n    " + StringsKt.replace(deliveryTemplate, "?",
                                deliveryPinEdit.getText().toString(), false) + "\n\n    "
                ));
                Map<String, String> availability = pincodeData;
                Intrinsics.checkNotNull(availability);
                // The COD text depends on CODAvailable being "Y", ignoring case.
                builder.append(getString(StringsKt.equals(
                        "Y", availability.get("CODAvailable"), true)
                        ? R.string.lbl_cod_available
                        : R.string.lbl_cod_not_available));
                Intrinsics.checkNotNull(deliveryStatusView);
                deliveryStatusView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_600));
            } else {
                // When the pin is not serviceable, only the not-available line is shown, in red.
                String deliveryTemplate = getString(R.string.lbl_delivery_not_avail);
                builder.append(StringsKt.trimIndent(
                        "\n    " + StringsKt.replace(deliveryTemplate, "?",
                                deliveryPinEdit.getText().toString(), false) + "\n\n    "
                ));
                Intrinsics.checkNotNull(deliveryStatusView);
                deliveryStatusView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_400));
            }
            Intrinsics.checkNotNull(deliveryStatusView);
            deliveryStatusView.setText(builder);
            Intrinsics.checkNotNull(deliveryStatusView);
            deliveryStatusView.setVisibility(View.VISIBLE);
            return;
        }
        // When parsing gave null, any previous result is hidden.
        Intrinsics.checkNotNull(deliveryStatusView);
        deliveryStatusView.setVisibility(View.GONE);
    }

    /**
     * Shows the message as a long centred toast; nothing else changes.
     */
    @Override
    public void showLoading(String message) {
        ToastHelper.showCenterToastLong(this, message);
    }

    /**
     * Offline shows a toast, and no stored user id opens the login screen. Otherwise the request
     * is sent when a presenter exists.
     */
    public final void submitRequest() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (AppUtils.hasValue(AppConstants.getUserId(this))) {
                if (presenter != null) presenter.requestProduct(buildRequestParams());
            } else {
                startActivity(new Intent(this, LoginSignUpActivity.class));
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    /**
     * productName starts as the PRODUCT_TITLE extra and takes the loaded display name at bind time. userId,
     * bbGroupId and prescriptionType are the values captured at bind time.
     */
    private final Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", userId);
        params.put("BBGroupId", bbGroupId);
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("productType", prescriptionType);
        return params;
    }

    /**
     * Sends two local broadcasts in order: first the stack-clear action, then the home action
     * carrying actionUrl and an empty source. It then closes this screen. LocalBroadcastManager
     * delivers only to receivers in this app's process.
     */
    public final void openHomeWithUrl(String actionUrl) {
        Intent clearIntent = new Intent("ActivityStackClearBroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(clearIntent);
        Intent homeIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        homeIntent.putExtra(AppConstants.actionUrlKey, actionUrl);
        homeIntent.putExtra(AppConstants.actionUrlSourceKey, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(homeIntent);
        finish();
    }
}
