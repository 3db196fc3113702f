/*
 * Shows one product's details and lets the user add it to the cart, check delivery to a pincode,
 * request an out-of-stock item and jump to related products without leaving the screen. onCreate
 * reads the intent extras and hands the product id to fetchProductDetails, which asks
 * SimilarProductsPresenter for the details and loads the rating summary. The presenter answers
 * through the SimilarProductsView callbacks. showProductPair binds the images, prices, cart button
 * and description, then requests similar products, which showProductList draws as a horizontal
 * section. The productId field is shared by every loader, so tapping a unit, a similar product or
 * a replacement reloads this same activity with a new id. Cart changes arrive through
 * CartUpdateListener, registered in onResume and removed in onDestroy, and each one rebinds the
 * cart button and the similar-products list.
 */
package com.ralrerix.product_listing.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import kotlin.Unit;

import app.cart.CartManager;
import app.cart.CartUpdateListener;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.DrawableFactory;
import app.util.LogUtil;

import app.binding.OtcProductDetailsBinding;

import app.adapter.BasicProductAdapter;
import app.adapter.ProductImageAdapter;
import app.adapter.UnitAdapter;

import app.medicine2.ReplacementProductFragment;

import app.order.OrderLine;
import app.order.ProductInfo;

import app.product2.SimilarProductsContract;
import app.product2.SimilarProductsPresenter;

import app.productsearch.contract.SimilarProductsView;

import app.analytics.EcommerceAnalytics;
import app.analytics.FirebaseAnalyticsLogger;

import app.dialogs.DialogHelper;
import app.dialog2.QuantityChangeDialog;
import app.feedback.ToastHelper;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.review4.ReviewStatsFetcher;
import webengage.WebEngageEvents;
import product.response.ProductResponseParser;
import connectivity.NetworkUtils;
import config.ConfigStore;
import kotlin.text.StringsKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * OtcProductDetailsActivity
 * <p>
 * Displays detailed information about an OTC (Over-The-Counter) product.
 * Features: image gallery, product info, pricing display, quantity selector,
 * add to cart, pincode delivery check, prescription OTC handling, offers and similar products.
 */
public final class OtcProductDetailsActivity
        extends BaseActivity
        implements CartUpdateListener, SimilarProductsView {

    /**
     * Used as both the screen name and screen class in the screen-view event, and as a prefix in
     * the cart add/remove debug logs.
     */
    private final String TAG = "OtcProductDetailsActivity";

    /**
     * Bound to the main looper so that work posted from the rating callback and from
     * showProductList runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // ---- State ----
    private String productId = "";
    /**
     * Title from the launching intent. It is only used as the productName of a product request
     * made before any product has loaded.
     */
    private String productTitle = "";
    /**
     * Holds the ELASTIC_SEARCH extra. The value "GLOBAL_SEARCH" makes the search menu item close
     * this screen instead of opening a new search screen.
     */
    private String searchSource = "";
    /**
     * Copied from the bound product in bindProductDetails. The offers strip checks it against "O",
     * and it is also sent as PrescriptionOTC with the pincode check and as productType with a
     * product request.
     */
    private String prescriptionOtc = "";

    /**
     * This is true from hideLoading until clearProducts or showInfo. While it is set, the
     * search menu item is ignored.
     */
    private boolean isLoading;
    /**
     * Set by each price branch of bindProductDetails, which runs before bindOffers, so the offers
     * strip always sees the stock state of the product being bound.
     */
    private boolean isInStock;

    /**
     * Stays null until onCreateOptionsMenu runs. If the product arrives before the menu exists,
     * the share action is not wired for that load.
     */
    @Nullable
    private MenuItem shareMenuItem;
    /**
     * Inflated in onCreate before setContentView. Every bind method writes through it.
     */
    private OtcProductDetailsBinding binding;

    /**
     * Created in onCreate only after the product id check passes, so it is non-null for any call
     * made after onCreate returns normally.
     */
    @Nullable
    private SimilarProductsContract presenter;
    /**
     * The product currently shown. It is set in showProductPair before any binding, so cart
     * callbacks and product requests use the latest load.
     */
    @Nullable
    private ProductInfo product;
    /**
     * Points at the adapter of the most recently added similar-products section. Cart callbacks
     * notify it so that its add/remove buttons follow the cart.
     */
    @Nullable
    private BasicProductAdapter similarProductsAdapter;
    /**
     * Shared cart singleton, read at field initialisation. It is used for counts, adds and
     * removals, and for listener registration.
     */
    @Nullable
    private CartManager cartManager = CartManager.Companion.getInstance();

    // Updated on delivery API response
    @Nullable
    private Map<String, String> deliveryInfo;

    /**
     * Every path that loads a product starts here. Without a PRODUCT_ID extra the activity
     * finishes before any analytics, presenter or UI setup is done.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OtcProductDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Plays the slide-in animation for this screen. onBackPressed plays the matching
        // slide-out.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Intent intent = getIntent();
        // Each extra falls back to an empty string when absent, so the later empty checks and
        // string comparisons never see null from an absent key.
        productId = intent.hasExtra("PRODUCT_ID")
                ? String.valueOf(intent.getStringExtra("PRODUCT_ID"))
                : "";
        productTitle = intent.hasExtra("PRODUCT_TITLE")
                ? String.valueOf(intent.getStringExtra("PRODUCT_TITLE"))
                : "";
        searchSource = intent.hasExtra("ELASTIC_SEARCH")
                ? String.valueOf(intent.getStringExtra("ELASTIC_SEARCH"))
                : "";

        // A product id that AppUtils.isEmpty rejects closes the screen at once. The return keeps
        // the rest of onCreate from running on a finishing activity.
        if (AppUtils.isEmpty(productId)) {
            finish();
            return;
        }

        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
        // The presenter must exist before fetchProductDetails below, which calls it without a null
        // check.
        this.presenter = new SimilarProductsPresenter(this);

        // The toolbar title is cleared, so the product name appears only in the title view of the
        // layout, not in the action bar.
        setupToolbar(productTitle);
        setupListeners();
        fetchProductDetails(productId);
    }

    private void setupToolbar(String title) {
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    private void setupListeners() {
        // The request button sends an insert-request call for the current productId through
        // submitProductRequest.
        this.binding.layoutRequest.btnRequest.setOnClickListener(v -> this.submitProductRequest());
        this.binding.tvCheck.setOnClickListener(v -> this.checkPincode());
        // Only onTextChanged does work. Clearing the pincode field hides any earlier delivery
        // result.
        this.binding.etPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OtcProductDetailsActivity.this.clearDeliveryMessageIfEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //#region Product Details

    private void fetchProductDetails(String productId) {
        // Hides the replacement frame and removes its fragment first, so a replacement offer from
        // the previous product does not stay on screen while the next one loads.
        if (binding.layoutMain.replacementProductFrame != null) {
            binding.layoutMain.replacementProductFrame.setVisibility(View.GONE);
        }
        removeReplacementDialog();
        // Scrolls back to the top, because in-screen navigation reuses the same scroll view for a
        // different product.
        binding.scrollView.scrollTo(0, 0);

        // When offline, the content is hidden and the no-internet text is shown. productId is then
        // not updated, and no request is made.
        if (NetworkUtils.isConnected(this)) {
            // This logs the field before the assignment below, so it shows the previously loaded
            // id.
            LogUtil.debug("fetchProductDetails->" + this.productId);
            // Stored before the request, so later pincode checks, requests and rating lookups
            // target the product being loaded.
            this.productId = productId;
            presenter.fetchProductDetails(buildProductDetailsParams(productId));
            // Ratings are requested in parallel with the details. They use the productId field
            // just assigned.
            loadRatings();
        } else {
            binding.llParentView.setVisibility(View.INVISIBLE);
            binding.noDataTV.setVisibility(View.VISIBLE);
            binding.noDataTV.setText(getString(R.string.txt_no_internet));
        }
    }


    /**
     * Uses one of three image sources in order: the main product image with its variant strip, a
     * single image URL, or a bundled no-image drawable. Only the first one makes the image frame
     * open the gallery.
     */
    private void bindProductImages(@NonNull ProductInfo product) {
        // AppUtils.isValid decides which branch applies. A product with both fields set always
        // uses getProductImage.
        if (AppUtils.isValid(product.getProductImage())) {
            loadProductImage(product.getProductImage());

            List<String> images = product.getVariants();
            if (images == null || images.isEmpty()) {
                binding.layoutMain.imagesRecycler.setVisibility(View.GONE);
            } else {
                binding.layoutMain.imagesRecycler.setVisibility(View.VISIBLE);
                // Each variant thumbnail, when tapped, swaps the large image for that variant.
                binding.layoutMain.imagesRecycler.setAdapter(new ProductImageAdapter(this, images, image -> {
                    // Removes every "/thumb" segment to load the full-size file. For example,
                    // ".../thumb/a.jpg" becomes ".../a.jpg".
                    String hq = StringsKt.replace(image, "/thumb", "", false);
                    loadProductImage(hq);
                }));
                // Horizontal, non-reversed layout, so variants scroll sideways under the main
                // image.
                binding.layoutMain.imagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            // Set non-focusable so it does not take focus from the scroll view.
            binding.layoutMain.imagesRecycler.setFocusable(false);

            binding.layoutMain.imageFrame.setOnClickListener(v -> {
                // The list is read at click time. A null list is replaced, and an empty one gets
                // the main image added, so the gallery always receives at least one image.
                List<String> allImages = product.getVariants();
                if (allImages == null) allImages = new ArrayList<>();
                if (allImages.isEmpty()) {
                    allImages.add(product.getProductImage());
                }
                openImageGallery(product.getDisplayName(), allImages);
            });

            // The order-count badge appears only for a positive count. It shows the formatted
            // number followed by the pluralized order label.
            if (product.getOrderCount() > 0) {
                binding.layoutMain.orderCount.setVisibility(View.VISIBLE);
                binding.layoutMain.orderCount.setText(AppUtils.formatCount(product.getOrderCount(), 0) +
                        AppUtils.pluralize(product.getOrderCount(), getString(R.string.txt_order)));
            } else {
                binding.layoutMain.orderCount.setVisibility(View.GONE);
            }

            // The frame is 30% of the screen height, truncated to int. For example, a 1999 px
            // screen gives 599.7, so 599 px.
            binding.layoutMain.imageFrame.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (DeviceInfo.instance.getScreenHeight(this) * 0.3)
            ));

            LogUtil.info("onProductDataReceived->" + product.getProductImage());

        } else if (AppUtils.isValid(product.getProductImageUrl())) {
            Picasso.get()
                    .load(product.getProductImageUrl())
                    .placeholder(DrawableFactory.getPlaceholder())
                    .into(binding.layoutMain.productImage);
            // These views are reset here so that nothing from a previously loaded product stays on
            // screen.
            binding.layoutMain.imagesRecycler.setVisibility(View.GONE);
            binding.layoutMain.orderCount.setVisibility(View.GONE);
            binding.layoutMain.imageFrame.setOnClickListener(null);

        } else {
            // Shows the no-image drawable in a shorter frame: 20% of the screen height, for
            // example 400 px on a 2000 px screen.
            Picasso.get()
                    .load(R.drawable.icon_no_image)
                    .into(binding.layoutMain.productImage);

            binding.layoutMain.imageFrame.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (DeviceInfo.instance.getScreenHeight(this) * 0.2)
            ));
        }
    }

    /**
     * Loads a URL into the main image view with the shared placeholder. Both the first bind and
     * variant taps use it.
     */
    private void loadProductImage(String url) {
        Picasso.get()
                .load(url)
                .placeholder(DrawableFactory.getPlaceholder())
                .into(binding.layoutMain.productImage);
    }

    /**
     * Passes the images as an ArrayList extra under PRODUCT_IMAGE, with the product name as the
     * gallery title.
     */
    private void openImageGallery(String title, List<String> images) {
        Intent intent = new Intent(this, MultiImageViewActivity.class);
        intent.putExtra("TITLE", title);
        // Wrapped in a new ArrayList because putExtra needs a Serializable concrete list type.
        intent.putExtra("PRODUCT_IMAGE", new ArrayList<>(images));
        startActivity(intent);
    }

    /**
     * refProduct only matters when the product is unavailable. A non-empty ref id then swaps the
     * out-of-stock message for the replacement fragment.
     */
    private void bindProductDetails(@NonNull ProductInfo product, @NonNull ProductInfo refProduct) {
        // Makes the content visible again after hideLoading or showInfo hid it.
        binding.llParentView.setVisibility(View.VISIBLE);
        if (binding.layoutMain.ratingReviewLayout != null) {
            binding.layoutMain.ratingReviewLayout.setVisibility(View.VISIBLE);
        }

        binding.layoutMain.title.setText(product.getDisplayName());
        // Stored before bindOffers runs at the end of this method, because bindOffers reads it.
        this.prescriptionOtc = product.getPrescriptionOTC();

        if (AppUtils.isNotEmpty(product.getMfgGroup())) {
            binding.layoutMain.brand.setText(product.getMfgGroup());
            binding.layoutMain.brand.setVisibility(View.VISIBLE);
        } else {
            binding.layoutMain.brand.setVisibility(View.GONE);
        }
        // The brand click handler is set even when the brand view is hidden. It opens the brand
        // listing for this product's mfg group.
        binding.layoutMain.brand.setOnClickListener(v -> openBrandListing(this, product, v));

        LogUtil.info("SchemeFreeBaseQty " + product.getSchemeFreeBaseQty());
        LogUtil.info("IsPTRDiscAvailable " + product.getIsPTRDiscAvailable());
        LogUtil.info("PTR " + product.getPTR());
        LogUtil.info("PTRDiscPercent " + product.getPTRDiscPercent());

        // mfgCode, when present, is shown as the text of ptrMsg. The wrapper layout is shown or
        // hidden with it when that layout exists.
        if (AppUtils.isNotEmpty(product.mfgCode)) {
            binding.layoutMain.ptrMsg.setText(product.mfgCode);
            if (binding.layoutMain.ptrMsgLayout != null) {
                binding.layoutMain.ptrMsgLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.layoutMain.ptrMsgLayout != null) {
                binding.layoutMain.ptrMsgLayout.setVisibility(View.GONE);
            }
        }

        if (AppUtils.isNotEmpty(product.getCategory())) {
            binding.layoutMain.size.setText(AppUtils.formatText(product.getCategory()));
            binding.layoutMain.size.setVisibility(View.VISIBLE);
        } else {
            binding.layoutMain.size.setVisibility(View.GONE);
        }

        // Price mode is chosen by getIsPTRDiscAvailable. A value of "1" (any case) shows PTR
        // against MRP. Any other value shows the offer price, with MRP and saving.
        if (StringsKt.equals("1", product.getIsPTRDiscAvailable(), true)) {
            // PTR mode needs both MRP and PTR to pass isNonZero. Otherwise the product is treated
            // as out of stock, the same way the other mode treats a failed MRP check.
            if (AppUtils.isNonZero(product.getMRP()) && AppUtils.isNonZero(product.getPTR())) {
                binding.layoutMain.status.setVisibility(View.GONE);
                binding.layoutMain.ofsMrp.setVisibility(View.GONE);
                binding.layoutMain.priceInfoLayout.setVisibility(View.VISIBLE);
                isInStock = true;
                // Builds the PTR label, a colon and the rupee symbol, then the PTR value as given
                // by the product.
                binding.layoutMain.offerPrice.setText(getString(R.string.lbl_ptr) + " : " +
                        getResources().getString(R.string.rupee_sym_txt) + product.getPTR());
                binding.layoutMain.mrp.setText(getString(R.string.lbl_mrp) + " : " +
                        getResources().getString(R.string.rupee_sym_txt) + product.getMRP());

                // The discount line is cleared when the percent fails isNonZero. Otherwise it
                // reads the discount label, a colon and the percent with a "%" sign.
                if (!AppUtils.isNonZero(product.getPTRDiscPercent())) {
                    binding.layoutMain.offerPercentage.setText("");
                } else {
                    String discountText = getString(R.string.lbl_discount) +
                            " : " + product.getPTRDiscPercent() + "%";
                    binding.layoutMain.offerPercentage.setText(discountText);
                }

            } else {
                binding.layoutMain.priceInfoLayout.setVisibility(View.GONE);
                binding.layoutMain.status.setVisibility(View.VISIBLE);
                isInStock = false;

                // The out-of-stock text comes from ConfigStore key OutOfStockMsgOtc, not from a
                // string resource.
                binding.layoutMain.status.setText(ConfigStore.getValue(this, "OutOfStockMsgOtc"));

                // The last known MRP is shown under the stock message only when it passes
                // isNonZero.
                if (AppUtils.isNonZero(product.getLastMRP())) {
                    binding.layoutMain.ofsMrp.setVisibility(View.VISIBLE);
                    String mrpText = getString(R.string.item_mrp, product.getLastMRP());
                    binding.layoutMain.ofsMrp.setText(mrpText);
                } else {
                    binding.layoutMain.ofsMrp.setVisibility(View.GONE);
                }

                // When a replacement id is set, the stock message and the rating row are hidden
                // and the replacement fragment is shown in their place.
                if (AppUtils.isNotEmpty(refProduct.getRefProductId())) {
                    binding.layoutMain.status.setVisibility(View.GONE);
                    if (binding.layoutMain.ratingReviewLayout != null) {
                        binding.layoutMain.ratingReviewLayout.setVisibility(View.GONE);
                    }
                    showReplacementDialog(refProduct);
                }
            }
        } else {
            // A failed MRP check takes the same out-of-stock path as the PTR branch above,
            // including the replacement offer.
            if (!AppUtils.isNonZero(product.getMRP())) {
                binding.layoutMain.priceInfoLayout.setVisibility(View.GONE);
                binding.layoutMain.status.setVisibility(View.VISIBLE);
                isInStock = false;

                binding.layoutMain.status.setText(ConfigStore.getValue(this, "OutOfStockMsgOtc"));

                if (AppUtils.isNonZero(product.getLastMRP())) {
                    binding.layoutMain.ofsMrp.setVisibility(View.VISIBLE);
                    String mrpText = getString(R.string.item_mrp, product.getLastMRP());
                    binding.layoutMain.ofsMrp.setText(mrpText);
                } else {
                    binding.layoutMain.ofsMrp.setVisibility(View.GONE);
                }

                if (AppUtils.isNotEmpty(refProduct.getRefProductId())) {
                    binding.layoutMain.status.setVisibility(View.GONE);
                    if (binding.layoutMain.ratingReviewLayout != null) {
                        binding.layoutMain.ratingReviewLayout.setVisibility(View.GONE);
                    }
                    showReplacementDialog(refProduct);
                }
            } else {
                binding.layoutMain.status.setVisibility(View.GONE);
                binding.layoutMain.priceInfoLayout.setVisibility(View.VISIBLE);
                isInStock = true;
                binding.layoutMain.ofsMrp.setVisibility(View.GONE);

                // Without a saving percent, the offer price view shows the MRP line itself and the
                // other two views are cleared. With one, it shows offer price, MRP and the saved
                // percent. For example, 20 gives the saved label followed by " 20% ".
                if (!AppUtils.isNonZero(product.getSavingPercent())) {
                    binding.layoutMain.mrp.setText("");
                    binding.layoutMain.offerPercentage.setText("");
                    binding.layoutMain.offerPrice.setText(getString(R.string.lbl_mrp) + " : " +
                            getResources().getString(R.string.rupee_sym_txt) + product.getMRP());
                } else {
                    binding.layoutMain.offerPrice.setText(getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());
                    binding.layoutMain.mrp.setText(getString(R.string.lbl_mrp) + " : " + getResources().getString(R.string.rupee_sym_txt) + product.getMRP());
                    String savedText = getString(R.string.lbl_you_saved) + " " + product.getSavingPercent() + "% ";
                    binding.layoutMain.offerPercentage.setText(savedText);
                }
            }
        }

        // The OutOfStock flag is applied last, so it sets the visibility of the price block
        // whatever the branches above chose: "N" (any case) shows it, and any other value hides
        // it.
        if (StringsKt.equals("N", product.getOutOfStock(), true)) {
            if (binding.layoutMain.priceInfoLayout != null) {
                binding.layoutMain.priceInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.layoutMain.priceInfoLayout != null) {
                binding.layoutMain.priceInfoLayout.setVisibility(View.GONE);
            }
        }

        // The request-product block appears only for an out-of-stock product that has no
        // replacement to offer.
        if (StringsKt.equals("Y", product.getOutOfStock(), true) &&
                !AppUtils.isNotEmpty(refProduct.getRefProductId())) {
            binding.layoutRequest.container.setVisibility(View.VISIBLE);
        } else {
            binding.layoutRequest.container.setVisibility(View.GONE);
        }

        // The non-returnable text comes from ConfigStore key VirtualMsg when it is non-empty,
        // otherwise from the bundled string.
        String nonReturnableMsg = AppUtils.isNotEmpty(ConfigStore.getValue(this, "VirtualMsg"))
                ? ConfigStore.getValue(this, "VirtualMsg")
                : getString(R.string.lbl_non_returnable_msg);

        // Only the interactive modules "Virtual" and "VirtualIce" (exact case) show the
        // non-returnable notice.
        if ("Virtual".equals(product.getInteractiveModule()) || "VirtualIce".equals(product.getInteractiveModule())) {
            if (binding.layoutMain.returnRelatedMsg != null) {
                binding.layoutMain.returnRelatedMsg.setText(nonReturnableMsg);
                binding.layoutMain.returnRelatedMsg.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.layoutMain.returnRelatedMsg != null) {
                binding.layoutMain.returnRelatedMsg.setVisibility(View.GONE);
            }
        }

        // Runs after isInStock and prescriptionOtc have been set above. bindOffers depends on
        // both.
        bindOffers(product.getSubItems());

        // getVatRate, when present, is shown in the expiryDate view.
        if (AppUtils.isNotEmpty(product.getVatRate())) {
            binding.layoutMain.expiryDate.setText(product.getVatRate());
            binding.layoutMain.expiryDate.setVisibility(View.VISIBLE);
        } else {
            binding.layoutMain.expiryDate.setVisibility(View.GONE);
        }
    }

    /**
     * The unit strip appears only for an in-stock product whose prescriptionOtc is "O" (any case)
     * and that has at least one sub-item. In every other case it is hidden.
     */
    private void bindOffers(@Nullable List<OrderLine> foc_products) {
        if (foc_products != null && !foc_products.isEmpty() &&
                isInStock && StringsKt.equals("O", prescriptionOtc, true)) {
            binding.layoutUnit.llContainer.setVisibility(View.VISIBLE);

            UnitAdapter adapter = new UnitAdapter(this, foc_products, item -> {
                // A unit with no code sets productId to an empty string before the reload. Tapping
                // a unit reloads this screen for that code.
                productId = item.getCode() != null ? item.getCode() : "";
                fetchProductDetails(productId);
                // The adapter takes a function returning Unit, so the lambda returns
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });

            if (binding.layoutUnit.hlvUnit != null) {
                binding.layoutUnit.hlvUnit.setAdapter(adapter);
                binding.layoutUnit.hlvUnit.setLayoutManager(new LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                ));
            }
            binding.layoutUnit.hlvUnit.setFocusable(false);

        } else {
            binding.layoutUnit.llContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback with the loaded product and its replacement reference. It binds the whole
     * screen in order, then starts the similar-products request.
     */
    @Override
    public void showProductPair(@NonNull ProductInfo product, @NonNull ProductInfo refProduct) {
        LogUtil.info("onProductDataReceived->" + product.getProductId() + ">>" + product.getMinOrderQty());

        // Share is enabled only when the product has a URL. The click shares that URL as plain
        // text, and returning false lets the menu's normal handling go on.
        if (AppUtils.isNotEmpty(product.getProductUrl())) {
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(true);
                shareMenuItem.setOnMenuItemClickListener(item -> {
                    LogUtil.debug("Product url " + product.getProductUrl());
                    CommonUtils.shareText(this, product.getProductUrl());
                    return false;
                });
            }
        }

        // Set before binding, so cart callbacks arriving during or after the bind use this
        // product.
        this.product = product;

        binding.noDataTV.setVisibility(View.GONE);
        bindProductImages(product);
        bindProductDetails(product, refProduct);
        // The cart button is bound after the details, and again on each cart change through
        // refreshCartState.
        bindCartButton(product);
        bindDescription(product);

        EcommerceAnalytics.logViewItem(this, product);

        binding.layoutMain.completeInfo.setOnClickListener(v -> openLegalProductInfo(product));

        // Similar products are requested only after a detail load succeeds. The answer arrives in
        // showProductList.
        presenter.fetchSimilarProducts(this, product.getProductId());

        WebEngageEvents.INSTANCE.trackProductViewed(this, product);
    }

    //#endregion Product Details

    @Override
    public void showError(@NonNull String data) {
        if (!AppUtils.isNotEmpty(data)) return;

        StringBuilder message = new StringBuilder();
        deliveryInfo = ProductResponseParser.INSTANCE.parseAvailability(data);

        if (deliveryInfo == null) {
            binding.tvDeliveryStatus.setVisibility(View.GONE);
            return;
        }

        // Serviceable "Y" (any case) gives a green message with a COD line. Any other value gives
        // a red not-deliverable message.
        if (StringsKt.equals("Y", deliveryInfo.get("Serviceable"), true)) {
            String msg = getString(R.string.lbl_delivery_can_avail)
                    .replace("?", String.valueOf(binding.etPincode.getText()));
            // trimIndent drops the blank first and last lines and the shared four-space indent.
            // "\n    msg\n\n    " becomes "msg\n", so the COD line starts on the next line.
            message.append(StringsKt.trimIndent("\n    " + msg + "\n\n    "));
            message.append(getString(
                    StringsKt.equals("Y", deliveryInfo.get("CODAvailable"), true)
                            ? R.string.lbl_cod_available
                            : R.string.lbl_cod_not_available
            ));
            binding.tvDeliveryStatus.setTextColor(ContextCompat.getColor(
                    getApplicationContext(), R.color.green_600));
        } else {
            String msg = getString(R.string.lbl_delivery_not_avail)
                    .replace("?", String.valueOf(binding.etPincode.getText()));
            message.append(StringsKt.trimIndent("\n    " + msg + "\n\n    "));
            binding.tvDeliveryStatus.setTextColor(getResources().getColor(R.color.red_400));
        }

        binding.tvDeliveryStatus.setText(message);
        binding.tvDeliveryStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProductList(@Nullable List<? extends ProductInfo> products) {
        // Does nothing while finishing or for a null or empty list. Otherwise it clears earlier
        // sections, so repeated loads do not stack.
        if (!isFinishing() && products != null && !products.isEmpty()) {
            binding.llDynamicSection.removeAllViews();
            // The header map is empty, so bindSectionHeader always falls back to its default icon,
            // colour and title here.
            Map<String, String> headerMap = new HashMap<>();
            // Posted to the main looper, so the section is built on the UI thread after the
            // current callback returns.
            mainHandler.post(() ->
                    addProductSection(
                            this, headerMap, products,
                            binding.llDynamicSection,
                            (p, position) -> {
                                LogUtil.debug("setSimilarProducts mProductId " + productId +
                                        " clicked id " + p.getProductId());
                                // Tapping the product already shown does nothing. Any other
                                // product is logged as a similar-product click and loaded into
                                // this screen.
                                if (!productId.equals(p.getProductId())) {
                                    FirebaseAnalyticsLogger.shared
                                            .logItemClick(this, p.getProductId(), p.getDisplayName(), "", "SimilarProducts");
                                    fetchProductDetails(p.getProductId());
                                }
                            }
                    )
            );
        }
    }

    @Override
    public void showWarning(@NonNull String data) {
        // Shows the given text in the delivery status view, or the generic error text when the
        // text is empty.
        if (AppUtils.isNotEmpty(data)) {
            binding.tvDeliveryStatus.setText(data);
        } else {
            binding.tvDeliveryStatus.setText(getString(R.string.something_went_wrong));
        }
        binding.tvDeliveryStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(@NonNull String message) {
        // Shows the message as a long toast in the centre of the screen.
        ToastHelper.showCenterToastLong(this, message);
    }

    @Override
    public void showInfo(@NonNull String message) {
        // Clears the loading flag and swaps the content for the message, as used for a failed or
        // empty load.
        isLoading = false;
        binding.llParentView.setVisibility(View.INVISIBLE);
        binding.noDataTV.setVisibility(View.VISIBLE);
        binding.noDataTV.setText(message);
    }

    @Override
    public void hideLoading() {
        // This shows the progress bar and hides the content. isLoading stays true until
        // clearProducts or showInfo.
        if (binding.progressBar != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        binding.llParentView.setVisibility(View.INVISIBLE);
        isLoading = true;
    }

    @Override
    public void clearProducts() {
        // Hides the progress bar and clears the loading flag. The content itself becomes visible
        // again through bindProductDetails.
        if (binding.progressBar != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * Sends name, generic name and more-info text in one bundle under BUNDLE_DATA to
     * LegalProductDetailsInfo.
     */
    private void openLegalProductInfo(@NonNull ProductInfo product) {
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_NAME", product.getDisplayName());
        bundle.putString("PRODUCT_GENERIC", product.getGenericName());
        bundle.putString("PRODUCT_MORE_INFO", product.getMoreInfo());

        Intent intent = new Intent(this, LegalProductDetailsInfo.class);
        intent.putExtra("BUNDLE_DATA", bundle);
        startActivity(intent);
    }

    /**
     * Runs after every cart change. It redraws the similar-products buttons and rebinds the main
     * cart button from the current product.
     */
    private void refreshCartState() {
        if (similarProductsAdapter != null) {
            similarProductsAdapter.notifyDataSetChanged();
        }
        if (product != null) {
            bindCartButton(product);
        }
    }

    /**
     * Public so the adapter's listener classes can redraw one row after a cart action.
     */
    public final void notifyProductChanged(int position) {
        if (similarProductsAdapter != null) {
            similarProductsAdapter.notifyItemChanged(position);
        }
    }

    // Accessors for the listener classes of this screen
    public static final CartManager getCartManager(OtcProductDetailsActivity activity) {
        // Static so that listener classes of this screen can reach the cart singleton.
        return activity.cartManager;
    }

    public static final OtcProductDetailsBinding getBinding(OtcProductDetailsActivity activity) {
        // Static access to the view binding for the same listener classes.
        return activity.binding;
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is set after super, so it applies to the finish that super
        // starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    //#region Implementation of the CartUpdateListener interface through CartManager.
    @Override
    public void onItemRemoved(int count, float totalPrice) {
        // The count and total are ignored. All three callbacks rebind from the cart's current
        // state.
        refreshCartState();
    }
    @Override
    public void onPriceUpdated(int count, float totalPrice) {
        refreshCartState();
    }

    @Override
    public void onQuantityUpdated(int count, float totalPrice) {
        refreshCartState();
    }
    //#endregion Implementation of the CartUpdateListener interface through CartManager.

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on each resume and removed only in onDestroy.
        cartManager.addListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button, including its exit animation.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.medicine_details_menu, menu);
        // Kept so that showProductPair can show and wire the share action once a product URL is
        // known.
        shareMenuItem = menu.findItem(R.id.action_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The search item is ignored while isLoading is set. Otherwise, a screen opened from
        // global search closes, and any other screen opens BelveRoActivity.
        if (item.getItemId() == R.id.action_search) {
            if (isLoading) return false;

            if ("GLOBAL_SEARCH".equals(searchSource)) {
                finish();
            } else {
                Intent searchIntent = new Intent(this, BelveRoActivity.class);
                startActivity(searchIntent);
            }
        }
        // Every item, including search, still goes through the base handling, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in onResume, so the cart singleton stops calling this
        // activity once it is destroyed.
        cartManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Looks up the fragment by the tag that showReplacementDialog uses. If no such fragment
     * exists, nothing is done.
     */
    private void removeReplacementDialog() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("ReplacementProductDialog");
        if (fragment == null) return;

        // commit is asynchronous, so the fragment is removed on a later pass of the main thread.
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }


    private void showReplacementDialog(ProductInfo refProduct) {
        // Returns early on a finishing activity so that no fragment transaction is started for it.
        if (isFinishing()) return;

        if (binding.layoutMain.replacementProductFrame != null) {
            binding.layoutMain.replacementProductFrame.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReplacementProductFragment fragment = new ReplacementProductFragment(
                refProduct,
                item -> fetchProductDetails(item.getProductId())
        );

        // replace keeps at most one fragment in the frame. Picking an item there loads that
        // product into this screen.
        transaction.replace(R.id.replacementProductFrame, fragment, "ReplacementProductDialog").commit();
    }

    /**
     * HTML descriptions are rendered in the web view. An empty description hides the whole box.
     */
    private void bindDescription(@NonNull ProductInfo product) {
        if (AppUtils.isNotEmpty(product.getDescription())) {
            if (binding.layoutWebview.box != null) {
                binding.layoutWebview.box.setVisibility(View.VISIBLE);
            }

            if (binding.layoutWebview.wbDesc != null) {
                // The description is passed to loadData as text/html with utf-8 encoding.
                binding.layoutWebview.wbDesc.loadData(product.getDescription(), "text/html", "utf-8");
                binding.layoutWebview.wbDesc.setFocusable(false);
            }
        } else {
            if (binding.layoutWebview.box != null) {
                binding.layoutWebview.box.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The initial state comes from the cart. A count of 1 or more shows that count with an orange
     * Remove button. Otherwise the minimum order quantity is shown with a green Add button.
     */
    private void bindCartButton(@NonNull ProductInfo product) {
        int count = cartManager.getProductCount(this, product.getProductId());

        if (count >= 1) {
            binding.layoutMain.addLayout.itemCount.setText(String.valueOf(count));
            // Keeps the product's selected quantity in step with the count shown.
            product.setSelectedQty(count);
            binding.layoutMain.addLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
            binding.layoutMain.addLayout.plusButton.setText(getString(R.string.lbl_remove));
        } else {
            binding.layoutMain.addLayout.itemCount.setText(String.valueOf(product.getMinOrderQty()));
            product.setSelectedQty(product.getMinOrderQty());
            binding.layoutMain.addLayout.plusButton.setBackgroundResource(R.drawable.btn_green);
            binding.layoutMain.addLayout.plusButton.setText(getString(R.string.lbl_add));
        }

        // Tapping the count opens the quantity dialog, limited by the product's min and max order
        // quantities.
        binding.layoutMain.addLayout.itemCount.setOnClickListener(
                v -> showQuantityDialog(product, product.getMinOrderQty(), product.getMaxOrderQty())
        );

        binding.layoutMain.addLayout.plusButton.setOnClickListener(v -> {
            // The count is read again at click time, so the button acts on the cart's current
            // state and not on the count from binding time.
            int currentCount = cartManager.getProductCount(this, product.getProductId());

            // Removing resets the view to the minimum quantity and Add state before the cart is
            // changed.
            if (currentCount >= 1) {
                binding.layoutMain.addLayout.itemCount.setText(String.valueOf(product.getMinOrderQty()));
                product.setSelectedQty(product.getMinOrderQty());
                binding.layoutMain.addLayout.plusButton.setBackgroundResource(R.drawable.btn_green);
                binding.layoutMain.addLayout.plusButton.setText(getString(R.string.lbl_add));

                LogUtil.debug(TAG + " remove " + product.getProductId() + " " + product.getOfferPrice() + " " +
                        Float.parseFloat(product.getOfferPrice()) + " " + product.getSelectedQty() + " " + product.getDisplayName());
                WebEngageEvents.INSTANCE.trackRemovedFromCart(this, product);
                cartManager.removeProduct(this, product.getProductId());
            } else {
                OrderRecord user = SessionManager.INSTANCE.getUser();
                // A message of "1" means the add is allowed. Any other value is the restriction
                // text to show.
                String message = getRestrictionMessage(this, product);

                // On success the button switches to Remove first, then the product is added with
                // the minimum quantity as its selected quantity.
                if ("1".equals(message)) {
                    binding.layoutMain.addLayout.itemCount.setText(String.valueOf(product.getMinOrderQty()));
                    product.setSelectedQty(product.getMinOrderQty());
                    binding.layoutMain.addLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
                    binding.layoutMain.addLayout.plusButton.setText(getString(R.string.lbl_remove));
                    cartManager.addProduct(this, product);

                    LogUtil.debug(TAG + " add " + product.getProductId() + " " + product.getOfferPrice() + " " +
                            Float.parseFloat(product.getOfferPrice()) + " " + product.getSelectedQty() + " " + product.getDisplayName());
                    WebEngageEvents.INSTANCE.trackAddedToCart(this, product);
                } else {
                    // Missing licence documents: offer to open the account page to upload them
                    if ("0".equals(user != null ? user.getIsHomeopathyActive() : null)
                            || "0".equals(user != null ? user.getIsFssaiActive() : null)) {
                        DialogHelper.INSTANCE.showTwoButtonDialog(
                                this,
                                message,
                                getString(R.string.lbl_upload_now),
                                getString(R.string.lbl_later),
                                new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        navigateToHomeWithAction("https://www.store.example/myaccount");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                false
                        );
                    } else {
                        DialogHelper.showLoggedAlert(this, message, getString(R.string.lbl_ok_caps), false);
                    }
                }
            }
        });
    }

    /**
     * The dialog calls back through QuantityCallbackListener, which gets this product and this
     * activity.
     */
    private void showQuantityDialog(@NonNull ProductInfo product, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(this, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityCallbackListener(product, this));
        dialog.show();

        Window window = dialog.getWindow();
        // The window size is set after show(), because the dialog window only accepts layout sizes
        // once it is shown. The size is 300 by 480 dp, converted to pixels.
        window.setLayout(
                DrawableFactory.dpToPx(300, this),
                DrawableFactory.dpToPx(480, this)
        );
    }


    // Returns "1" when the product may be added, otherwise the restriction message to show
    @NonNull
    private String getRestrictionMessage(@NonNull Context ctx, @NonNull ProductInfo product) {
        // Works from the logged-in user's homeopathy and FSSAI flags and the product's module and
        // food flag. A null user matches neither outer branch and so returns "1".
        OrderRecord user = SessionManager.INSTANCE.getUser();
        Integer cartTypeCount = null;
        LogUtil.debug("isHomeopathyActive " + (user != null ? user.getIsHomeopathyActive() : null) +
                " interactiveModule " + product.getInteractiveModule());
        LogUtil.debug("isFssaiActive " + (user != null ? user.getIsFssaiActive() : null) +
                " isFoodProduct " + product.getIsFoodProduct());

        String message = "1";
        // For a user with homeopathy active, a Homeopath product is blocked only when the cart
        // already holds items of that module type. For example, a count of 2 returns the
        // HomeoRestriction text.
        if ("1".equals(user != null ? user.getIsHomeopathyActive() : null)) {
            if ("Homeopath".equals(product.getInteractiveModule())) {
                if (cartManager != null) {
                    cartTypeCount = cartManager.getCartTypeCount(ctx, product.getInteractiveModule());
                }
                if (cartTypeCount.intValue() > 0) {
                    message = ConfigStore.getValue(ctx, "HomeoRestriction");
                }
            } else if (!"Homeopath".equals(product.getInteractiveModule()) || AppUtils.isEmpty(product.getInteractiveModule())) {
                // With FSSAI active and the food flag "1", "0" or empty, the add is blocked with
                // ProductRestriction when the cart already holds items of this module type.
                if ("1".equals(user.getIsFssaiActive()) && "1".equals(product.getIsFoodProduct())) {
                    if (cartManager != null) {
                        cartTypeCount = cartManager.getCartTypeCount(ctx, product.getInteractiveModule());
                    }
                    if (cartTypeCount.intValue() > 0) {
                        message = ConfigStore.getValue(ctx, "ProductRestriction");
                    }
                } else if ("1".equals(user.getIsFssaiActive()) && ("0".equals(product.getIsFoodProduct()) || AppUtils.isEmpty(product.getIsFoodProduct()))) {
                    if (cartManager != null) {
                        cartTypeCount = cartManager.getCartTypeCount(ctx, product.getInteractiveModule());
                    }
                    if (cartTypeCount.intValue() > 0) {
                        message = ConfigStore.getValue(ctx, "ProductRestriction");
                    }
                } else if ("1".equals(user.getIsFssaiActive()) || "1".equals(product.getIsFoodProduct())) {
                    if (!"1".equals(user.getIsFssaiActive()) && "1".equals(product.getIsFoodProduct())) {
                        message = ConfigStore.getValue(ctx, "FSSAILCIssue");
                    }
                } else {
                    // Neither flag is "1": the same cart-type check applies, with the
                    // ProductRestriction text.
                    if (cartManager != null) {
                        cartTypeCount = cartManager.getCartTypeCount(ctx, product.getInteractiveModule());
                    }
                    if (cartTypeCount.intValue() > 0) {
                        message = ConfigStore.getValue(ctx, "ProductRestriction");
                    }
                }
            }
        } else if ("0".equals(user != null ? user.getIsHomeopathyActive() : null)) {
            if ("Homeopath".equals(product.getInteractiveModule())) {
                message = ConfigStore.getValue(ctx, "HomeoLCIssue");
            } else if (!"Homeopath".equals(product.getInteractiveModule()) && !"1".equals(user.getIsFssaiActive()) &&
                    "1".equals(product.getIsFoodProduct())) {
                message = ConfigStore.getValue(ctx, "FSSAILCIssue");
            }
        }

        return message;
    }

    /**
     * Sends two local broadcasts in order, first the stack-clear action and then the home action
     * carrying the URL with empty data, and then finishes this screen.
     */
    public final void navigateToHomeWithAction(@NonNull String actionUrl) {
        Intent intent = new Intent("ActivityStackClearBroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent homeIntent = new Intent("HOME_SCREEN_BROAD_CAST");
        homeIntent.putExtra(AppConstants.ACTION_URL, actionUrl);
        homeIntent.putExtra(AppConstants.ARG_DATA, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(homeIntent);
        finish();
    }

    /**
     * Offline shows a no-internet toast. A user without an id is sent to LoginSignUpActivity.
     * Otherwise the request goes to the presenter.
     */
    public final void submitProductRequest() {
        if (NetworkUtils.isConnected(this)) {
            if (!AppUtils.isNotEmpty(AppConstants.getUserId(this))) {
                startActivity(new Intent(this, LoginSignUpActivity.class));
            } else if (presenter != null) {
                presenter.requestProduct(buildInsertRequestParams());
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    /**
     * Opens ProductReviewRatingActivity for the given id.
     */
    private void openReviewRating(String productId) {
        Intent intent = new Intent(this, ProductReviewRatingActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        startActivity(intent);
    }

    /**
     * Errors are ignored, so the rating views keep whatever they showed before.
     */
    private void loadRatings() {
        // Called for every product load, so the ratings follow in-screen navigation.
        new ReviewStatsFetcher().fetchReviewStats(this, productId,
                new ReviewStatsFetcher.ReviewStatsCallback() {
                    @Override
                    public void onStats(@NonNull Map<String, String> ratingData) {
                        // The callback may arrive off the UI thread, so binding is posted to the
                        // main looper.
                        mainHandler.post(() -> bindRatingView(OtcProductDetailsActivity.this, ratingData));
                    }

                    @Override
                    public void onError(String message) {}
                });
    }

    // Binds a map of {AvgRating, totalReviews, TotalRating} to product views
    private static void bindRatingView(@NonNull OtcProductDetailsActivity activity,
                                       @NonNull Map<String, String> ratingData) {
        // Static and given the activity explicitly. It underlines the rating text and makes it
        // open ProductReviewRatingActivity.
        TextView reviewInfo = activity.binding.layoutMain.reviewInfo;

        reviewInfo.setPaintFlags(
                activity.binding.layoutMain.reviewInfo.getPaintFlags()
                        | android.graphics.Paint.UNDERLINE_TEXT_FLAG
        );

        // Each value that isNonZero rejects falls back to "0" before parsing. For example,
        // AvgRating "4.5" shows 4.5, and an absent key shows 0.
        float avgRating = (float) Double.parseDouble(
                AppUtils.isNonZero(ratingData.get("AvgRating")) ? ratingData.get("AvgRating") : "0");
        float totalReview = (float) Double.parseDouble(
                AppUtils.isNonZero(ratingData.get("totalReviews")) ? ratingData.get("totalReviews") : "0");
        float totalRating = (float) Double.parseDouble(
                AppUtils.isNonZero(ratingData.get("TotalRating")) ? ratingData.get("TotalRating") : "0");

        LogUtil.debug("ReviewRating(avgRating)" + avgRating);
        LogUtil.debug("ReviewRating(totalReview)" + totalReview);
        LogUtil.debug("ReviewRating(totalReviews)" + totalRating);

        TextView avgRatingView = activity.binding.layoutMain.rating;
        // The average and counts appear only when TotalRating is positive, and the review count is
        // added only when it is also positive. Otherwise the average is hidden and the be-first
        // prompt is shown.
        if (totalRating > 0) {
            if (avgRatingView != null) avgRatingView.setVisibility(View.VISIBLE);
            if (avgRatingView != null) avgRatingView.setText(String.valueOf(avgRating));

            String reviewText = CommonUtils.formatNumber(totalRating, 0) +
                    AppUtils.pluralize((int) totalRating, "Rating");
            if (totalReview > 0) {
                reviewText = reviewText + " & " +
                        CommonUtils.formatNumber(totalReview, 0) +
                        AppUtils.pluralize((int) totalReview, "Review");
            }
            reviewInfo.setText(reviewText);
        } else {
            if (avgRatingView != null) avgRatingView.setVisibility(View.GONE);
            reviewInfo.setText(activity.getString(R.string.lbl_be_first_to_review));
        }

        // Reads productId at click time, so after in-screen navigation it opens ratings for the
        // product now shown.
        reviewInfo.setOnClickListener(v -> activity.openReviewRating(activity.productId));
    }

    /**
     * Builds the checkPincode request for the current product and sends it only for a 6-character
     * trimmed pincode.
     */
    private void checkPincode() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.getCommonParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "productApi");
        params.put("Section", "checkPincode");
        params.put("CustUserId", AppConstants.getUserId(this));
        params.put("ProductId", productId);
        // The trimmed text is sent. For example, " 560001 " passes the length check as 6 and is
        // sent without its spaces.
        params.put("Pincode", String.valueOf(binding.etPincode.getText()).trim());
        params.put("PrescriptionOTC", this.prescriptionOtc);
        params.put("ModuleType", "RS");

        String pin = String.valueOf(binding.etPincode.getText());
        LogUtil.debug("etPinlength => " + pin.trim().length());

        // An empty field shows the pin error toast. A non-empty value of another length sends
        // nothing and shows no message.
        if (String.valueOf(binding.etPincode.getText()).trim().length() != 6) {
            if (String.valueOf(binding.etPincode.getText()).trim().length() == 0) {
                ToastHelper.showCenterToastLong(this, getString(R.string.pin_error));
            }
        } else {
            presenter.checkPinCode(params);
        }

        // The keyboard is hidden in every case, after the check.
        CommonUtils.hideKeyboard(this);
    }

    /**
     * Called on every text change. It hides the delivery result only when the field is blank after
     * trimming.
     */
    private void clearDeliveryMessageIfEmpty() {
        LogUtil.debug("onClosePress");
        if (String.valueOf(binding.etPincode.getText()).trim().isEmpty()) {
            binding.tvDeliveryStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Detail request parameters: the common parameters plus group, section, user id, group id and
     * the lowercase productId key.
     */
    private Map<String, String> buildProductDetailsParams(String productId) {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.getCommonParams(this));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "mobileApi");
        params.put("Section", "productDetailsMobile");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("BBGroupId", AppConstants.getGroupId(this));
        params.put("productId", productId);
        return params;
    }

    /**
     * Parameters for the product request. productType carries the prescriptionOtc value of the
     * last bound product.
     */
    private Map<String, String> buildInsertRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.getCommonParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", AppConstants.getUserId(this));
        params.put("BBGroupId", AppConstants.getGroupId(this));
        params.put("productId", productId);
        // productName is the name of the product currently loaded, or the title from the
        // launching intent before any product has loaded.
        params.put("productName", product != null ? product.getDisplayName() : productTitle);
        params.put("productType", prescriptionOtc);
        return params;
    }

    //#region Similar Products Listing
    public final void addProductSection(
            Context context,
            Map<String, String> sectionHeader,
            List<? extends ProductInfo> products,
            LinearLayoutCompat sectionContainer,
            ProductClickListener listener
    ) {
        // A null context adds nothing. Otherwise one inflated section with a header and a
        // horizontal product list is appended to the container.
        if (context == null) return;

        sectionContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View productLayout = inflater.inflate(
                R.layout.layout_product_list,
                sectionContainer, false
        );

        LinearLayout sectionHeaderContainer = productLayout.findViewById(R.id.llSectionHeader);
        ImageView sectionIcon = productLayout.findViewById(R.id.ivSectionIcon);
        TextView sectionTitle = productLayout.findViewById(R.id.tvSectionTitle);

        bindSectionHeader(context, sectionHeader, sectionIcon, sectionHeaderContainer, sectionTitle);

        RecyclerView productListRecyclerView = productLayout.findViewById(R.id.rvProducts);
        // Clicks go through ProductActionListener, which receives the caller's listener and this
        // activity.
        BasicProductAdapter productAdapter = new BasicProductAdapter(context, products,
                new ProductActionListener(listener, this));

        // Kept so that later cart changes notify this adapter. Each new section replaces the
        // reference.
        this.similarProductsAdapter = productAdapter;
        productListRecyclerView.setAdapter(productAdapter);
        productListRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        productListRecyclerView.setFocusable(false);
        // Nested scrolling is turned off, so vertical scrolling stays with the outer scroll view.
        productListRecyclerView.setNestedScrollingEnabled(false);

        sectionContainer.addView(productLayout);
    }

    private void bindSectionHeader(
            Context context,
            Map<String, String> sectionHeader,
            ImageView sectionIcon,
            LinearLayout sectionHeaderContainer,
            TextView sectionTitle
    ) {
        // Uses the TITLE, COLOR and IMAGE keys, each with its own fallback.
        if (context == null) return;

        String headerTitle = sectionHeader.get("TITLE");
        String headerColor = sectionHeader.get("COLOR");
        String headerIconUrl = sectionHeader.get("IMAGE");

        // A non-empty icon URL is loaded with the default icon as placeholder. Otherwise the
        // default icon is set directly.
        if (AppUtils.isNotEmpty(headerIconUrl)) {
            Picasso.get()
                    .load(headerIconUrl)
                    .placeholder(R.drawable.ic_relevant)
                    .into(sectionIcon);
        } else {
            sectionIcon.setImageResource(R.drawable.ic_relevant);
        }

        // A null or unparseable colour makes parseColor throw, and the catch uses colorPrimary
        // instead.
        try {
            sectionHeaderContainer.setBackgroundColor(Color.parseColor(headerColor));
        } catch (Exception e) {
            int defaultColor = ContextCompat.getColor(context, R.color.colorPrimary);
            sectionHeaderContainer.setBackgroundColor(defaultColor);
        }

        // An empty title falls back to the relevant-product label.
        sectionTitle.setText(
                AppUtils.isNotEmpty(headerTitle) ? headerTitle : getString(R.string.lbl_relevent_product)
        );
    }

    /**
     * Callback from the similar-products section with the tapped product and its adapter position.
     */
    public interface ProductClickListener {
        void onProductClick(ProductInfo product, int position);
    }

    //#endregion Similar Products Listing

    private static void openBrandListing(@NonNull Activity activity,
                                         @NonNull ProductInfo product,
                                         @NonNull View view) {
        // Opens the brand listing, with the product's mfg group used both as the filter value and
        // as the screen title.
        Intent intent = new Intent(activity, ObvaVanProductListingActivity.class);
        intent.putExtra("SHOP_BRAND_MFG_GROUP", product.getMfgGroup());
        intent.putExtra("SHOP_BRAND_TITLE", product.getMfgGroup());
        activity.startActivity(intent);
    }
}
