/*
 * Builds and sends a service request with a RecommendationPresenter that calls back through
 * ProductListView. onCreate reads ORDER_ID, wires the pickers and buttons, and asks for the
 * categories. Picking a category resets the subcategory. Picking a subcategory sets which parts of
 * the form are shown, clears the product rows and can ask for the order's products, which come
 * back through showProductTypes. That method rebuilds the parallel lists orderItems, itemChecks
 * and itemReasons. submit checks the form in order, builds the request parameters and posts them.
 * Presenter callbacks are run on the main looper through handler.
 */
package com.ralrerix.service_request.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.R;
import com.ralrerix.base.ui.activity.ProductRequestFormActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.binding.PostRecommendationBinding;
import app.contract.ProductListView;
import app.dialog3.RecommendationOptionDialogFragment;
import app.feedback.ToastHelper;
import app.order.ProductInfo;
import app.presenter2.RecommendationPresenter;
import app.presenter2.RecommendationView;
import app.servicedb.ImageDatabase;
import app.support.ticket.SubCategory;
import app.util.AppConstants;
import app.util.AppUtils;
import connectivity.NetworkUtils;

/**
 * Raises a service request (or posts a recommendation): what it is about (category, then
 * subcategory), the order it concerns, the products of that order with a reason each, images and a
 * comment. Started by MyRecommendationActivity with ORDER_ID ("" for none) and ENTRY_POINT. Images
 * are picked and uploaded on UploadSubCatImageActivity (for the request) and
 * CustomerServiceUploadProductImageActivity (per product), which keep the uploaded names in
 * ImageDatabase. On success MyRecommendationActivity is told to reload and this screen closes.
 */
public final class PostRecommendationActivity extends BaseActivity
        implements ProductListView, RecommendationOptionDialogFragment.OptionSelectedListener {

    private PostRecommendationBinding binding;
    private RecommendationView presenter;
    /**
     * Presenter callbacks post their view work here, so it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String orderId = "";
    /**
     * The map is empty until showCategoryMap replaces it; until then the category dialog has no
     * keys to offer.
     */
    private Map<SubCategory, ? extends List<SubCategory>> categoryMap = new LinkedHashMap<>();
    /**
     * Both the category and the subcategory are null until they are chosen, and submit refuses
     * while either is unset.
     */
    private SubCategory category;
    private SubCategory subCategory;
    /** One row per product of the order: its check box, and the reason spinner when the subcategory has reasons. */
    private final List<ProductInfo> orderItems = new ArrayList<>();
    /**
     * Index i in these two lists and in orderItems refers to the same product. itemReasons holds
     * null for a row that has no spinner.
     */
    private final List<CheckBox> itemChecks = new ArrayList<>();
    private final List<Spinner> itemReasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PostRecommendationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String orderIdExtra = getIntent().getStringExtra("ORDER_ID");
        // A missing ORDER_ID becomes "".
        orderId = orderIdExtra != null ? orderIdExtra : "";

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(AppUtils.isValid(orderId) ? R.string.lbl_service_request : R.string.lbl_post_recommendation));
        }
        // The text is set before the watcher is added, so the initial order id does not trigger a
        // reload.
        binding.etOrderId.setText(orderId);
        binding.etOrderId.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Editing the order id replays the current subcategory choice, which clears the
                // rows and asks again for that order's products.
                if (subCategory != null) onSubCategorySelected(subCategory);
            }
        });

        // A null second argument makes the dialog offer categories; the subcategory button passes
        // null first instead.
        binding.tvCategory.setOnClickListener(v -> showOptions(new ArrayList<>(categoryMap.keySet()), null));
        binding.tvSubCat.setOnClickListener(v -> {
            if (category == null) {
                ToastHelper.showShortToast(this, getString(R.string.select_cat_option));
            } else {
                showOptions(null, categoryMap.get(category));
            }
        });
        binding.tvOuterUploadImage.setOnClickListener(v -> {
            Intent intent = new Intent(this, UploadSubCatImageActivity.class);
            intent.putExtra("SERVICE_CATEGORY_ID", subCategory.getSubCatId());
            // The map key joins the category id and subcategory id with an underscore, e.g. 4 and
            // 17 give "4_17".
            intent.putExtra("CUST_SERVICE_MAP_KEY", category.getCatId() + "_" + subCategory.getSubCatId());
            startActivity(intent);
        });
        binding.btnRequestProduct.setOnClickListener(v -> startActivity(new Intent(this, ProductRequestFormActivity.class)));
        binding.btnSubmit.setOnClickListener(v -> submit());

        presenter = new RecommendationPresenter(this);
        // The category request is the first thing the presenter does; showCategoryMap receives the
        // result.
        presenter.loadCategories();
    }

    @Override
    protected void onDestroy() {
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void showOptions(List<SubCategory> categories, List<SubCategory> subCategories) {
        RecommendationOptionDialogFragment dialog = new RecommendationOptionDialogFragment();
        dialog.setCategoryOptions(categories);
        dialog.setSubCategoryOptions(subCategories);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "RecommendationOptions");
    }

    @Override
    public void onCategorySelected(SubCategory selected) {
        category = selected;
        binding.tvCategory.setText(selected.getCatDesc());
        // Choosing a category clears the subcategory, which hides the order and image parts and
        // empties the product rows.
        onSubCategorySelected(null);
    }

    /**
     * The subcategory's flags decide the rest of the form: OrderId "1" asks for the order, image
     * "1" offers images, ProductId "1" lists the order's products to pick from.
     */
    @Override
    public void onSubCategorySelected(SubCategory selected) {
        subCategory = selected;
        binding.tvSubCat.setText(selected != null ? selected.getSubCatDesc() : getString(R.string.select_sub_cat_option));
        binding.llOrderId.setVisibility(selected != null && "1".equals(selected.getOrderId()) ? View.VISIBLE : View.GONE);
        binding.tvOuterUploadImage.setVisibility(selected != null && "1".equals(selected.getImage()) ? View.VISIBLE : View.GONE);
        // The clearing is posted ahead of any reply to the load below, so the old rows are removed
        // before new ones arrive.
        showProductTypes(new ArrayList<ProductInfo>());
        // Products are asked for only when the ProductId flag is "1" and the order id field is not
        // blank.
        if (selected != null && "1".equals(selected.getProductId()) && AppUtils.hasValue(getCategoryId())) {
            presenter.loadOrderItems();
        }
    }

    private void submit() {
        // The checks run in order: category, subcategory, order id, chosen products, then comment;
        // the first failure shows its message and stops the submit.
        if (category == null || subCategory == null) {
            ToastHelper.showShortToast(this, getString(category == null ? R.string.select_cat_option : R.string.select_sub_cat_option));
            return;
        }
        String order = getCategoryId();
        // An order id is required only when the subcategory's OrderId flag is "1".
        if ("1".equals(subCategory.getOrderId()) && !AppUtils.hasValue(order)) {
            binding.etOrderId.setError(getString(R.string.lbl_order_id));
            return;
        }
        JSONArray products = selectedProducts();
        // At least one checked product is required only when the ProductId flag is "1" and there
        // are rows to pick from.
        if ("1".equals(subCategory.getProductId()) && !orderItems.isEmpty() && products.length() == 0) {
            ToastHelper.showShortToast(this, getString(R.string.select_an_item));
            return;
        }
        String comment = String.valueOf(binding.etComment.getText()).trim();
        if (comment.isEmpty()) {
            binding.tilComment.setError(getString(R.string.enter_comment_error));
            return;
        }
        // The comment error is cleared once the comment passes.
        binding.tilComment.setError(null);
        ImageDatabase images = ImageDatabase.PROVIDER.getInstance();
        // The common parameters are copied first, so the keys put below replace any of the same
        // name.
        Map<String, String> params = new LinkedHashMap<>(getCommonParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "recommendation");
        params.put("Section", "save");
        params.put("CustUserId", getCustomerId());
        params.put("CategoryId", category.getCatId());
        params.put("SubCategoryId", subCategory.getSubCatId());
        params.put("OrderId", order);
        params.put("Comment", comment);
        params.put("Products", products.toString());
        // The images sent are the ones uploaded for this subcategory.
        params.put("img", new JSONArray(images.getUploadedImagesByCat(this, subCategory.getSubCatId())).toString());
        presenter.postRecommendation(params);
    }

    /** The checked products as the request sends them, each with its reason and uploaded images. */
    private JSONArray selectedProducts() {
        JSONArray products = new JSONArray();
        ImageDatabase images = ImageDatabase.PROVIDER.getInstance();
        // A spinner position indexes into this list, because the spinner texts were built from the
        // same subcategory's reasons.
        List<SubCategory> reasons = subCategory.getReasons();
        try {
            for (int i = 0; i < orderItems.size(); i++) {
                // Unchecked rows are skipped; i indexes the three parallel lists alike.
                if (!itemChecks.get(i).isChecked()) continue;
                ProductInfo product = orderItems.get(i);
                Spinner reason = itemReasons.get(i);
                products.put(new JSONObject()
                        .put("ProductId", product.getProductId())
                        .put("DisplayName", product.getProductDisplayName())
                        .put("ReasonId", reason != null ? reasons.get(reason.getSelectedItemPosition()).getReasonId() : "")
                        .put("quantity", String.valueOf(product.getItemQuantity()))
                        .put("img", new JSONArray(images.getUploadedImagesByProduct(this, product.getProductId()))));
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, and the products added before it are still returned.
            e.printStackTrace();
        }
        return products;
    }

    private View productRow(ProductInfo product, List<String> reasonTexts) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        CheckBox check = new CheckBox(this);
        // The label shows the name with the quantity, e.g. "Aspirin (2)".
        check.setText(product.getProductDisplayName() + " (" + product.getItemQuantity() + ")");
        check.setOnCheckedChangeListener((button, checked) -> showSelectedCount());
        row.addView(check);
        itemChecks.add(check);
        Spinner reason = null;
        if (!reasonTexts.isEmpty()) {
            reason = new Spinner(this);
            reason.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, reasonTexts));
            row.addView(reason);
        }
        // A null entry is added even when there is no spinner, so the lists keep the same indexes.
        itemReasons.add(reason);
        // Each row gets its own upload button only when the subcategory's image flag is "1".
        if ("1".equals(subCategory.getImage())) {
            Button upload = new Button(this);
            upload.setText(R.string.upload_image);
            upload.setOnClickListener(v -> {
                Intent intent = new Intent(this, CustomerServiceUploadProductImageActivity.class);
                // The order id is read from the field when the button is clicked, not when the row
                // is built.
                intent.putExtra("ORDER_ID", getCategoryId());
                intent.putExtra("PRODUCT_ID", product.getProductId());
                intent.putExtra("CUST_SERVICE_MAP_KEY", category.getCatId() + "_" + subCategory.getSubCatId());
                startActivity(intent);
            });
            row.addView(upload);
        }
        return row;
    }

    private void showSelectedCount() {
        int count = 0;
        for (CheckBox check : itemChecks) {
            if (check.isChecked()) count++;
        }
        // For example, two ticked boxes show "2 " followed by the label.
        binding.countTextView.setText(count + " " + getString(R.string.lbl_item_selected));
    }

    // ProductListView, as RecommendationPresenter calls it (from its worker threads).

    @Override
    public void showCategoryMap(Map<SubCategory, ? extends List<SubCategory>> map) {
        // The map is replaced on the UI thread, where the category picker reads it.
        handler.post(() -> categoryMap = map);
    }

    @Override
    public void showProductTypes(List<? extends ProductInfo> productTypes) {
        handler.post(() -> {
            // All three lists and the row views are cleared together, so the indexes stay in step.
            orderItems.clear();
            orderItems.addAll(productTypes);
            itemChecks.clear();
            itemReasons.clear();
            binding.llItems.removeAllViews();
            List<String> reasonTexts = new ArrayList<>();
            // With no subcategory there are no reason texts, so no spinners are built.
            if (subCategory != null) {
                for (SubCategory reason : subCategory.getReasons()) reasonTexts.add(reason.getReasonDesc());
            }
            for (ProductInfo product : orderItems) binding.llItems.addView(productRow(product, reasonTexts));
            // The products section is hidden when there are no rows.
            binding.llProducts.setVisibility(orderItems.isEmpty() ? View.GONE : View.VISIBLE);
            // The new boxes start unchecked, so the counter resets to 0.
            showSelectedCount();
        });
    }

    /** No categories came back: nothing can be raised. */
    @Override
    public void showProgress() {
        handler.post(() -> ToastHelper.showShortToast(this, getString(R.string.something_went_wrong)));
    }

    /** The order's products could not be had: the product list stays hidden. */
    @Override
    public void hideProgress() {
        handler.post(() -> binding.llProducts.setVisibility(View.GONE));
    }

    /** The request is registered: the server's message, the list told to reload, and back to it. */
    @Override
    public void showMessage(String message) {
        handler.post(() -> {
            ToastHelper.showShortToast(this, message);
            // Every stored upload is cleared, so the next request starts with no images.
            ImageDatabase.PROVIDER.getInstance().clearAllImages(this);
            // This broadcast is what tells MyRecommendationActivity to reload.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RECOMMENDATION_SCREEN_BROAD_CAST"));
            finish();
        });
    }

    @Override
    public void showEmptyState() {
        handler.post(() -> ToastHelper.showShortToast(this, getString(R.string.something_went_wrong)));
    }

    /** Sent with the category list when this screen is about one order. */
    @Override
    public String getSelectedCategory() {
        return orderId;
    }

    /** The order whose products are listed and that the request is about. */
    @Override
    public String getCategoryId() {
        // The trimmed field text is used for loading products, for submitting and for the upload
        // screens.
        return String.valueOf(binding.etOrderId.getText()).trim();
    }

    @Override
    public void showLoading() {
        handler.post(() -> binding.progressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        handler.post(() -> binding.progressBar.setVisibility(View.GONE));
    }

    // The rest of BaseView, each the plain form of a member above.
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    /**
     * showError posts a toast, and the three int variants below resolve their string and call it.
     */
    @Override public void showError(String message) { handler.post(() -> ToastHelper.showShortToast(this, message)); }
    @Override public void showMessage(int messageResId) { showError(getString(messageResId)); }
    @Override public void showMessageResId(int messageResId) { showError(getString(messageResId)); }
    @Override public void showToast(int messageResId) { showError(getString(messageResId)); }
    @Override public boolean isNetworkConnected() { return NetworkUtils.isConnected(this); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public boolean isNetworkAvailable() { return NetworkUtils.isConnected(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.buildRequestParams(this); }
}
