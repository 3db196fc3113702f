/*
 * Shows the local cart as a list backed by the shared CartManager instance held in
 * localCartProvider. onCreate wires the layout, toolbar and buttons. onResume registers this
 * activity as a cart listener, builds a ProductAdapter from the current items and switches between
 * the list and the empty layout by item count. Adapter actions are forwarded to the cart store,
 * whose callbacks refresh the adapter and the empty state. The listener is removed in onDestroy,
 * and clearing the cart needs confirmation.
 */
package com.ralrerix.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.binding.LocalCartBinding;
import app.cart.CartManager;
import app.cart.CartStore;
import app.cart.CartUpdateListener;
import app.product.cart.ProductAdapter;
import app.dialogs.DialogHelper;
import app.order.ProductInfo;

import java.util.List;

public final class RSLocalCartActivity extends BaseActivity
        implements
        CartUpdateListener,
        ProductAdapter.OnProductActionListener {

    private final String tag =
            "RSLocalCartActivity";

    private LocalCartBinding binding;

    private ProductAdapter adapter;

    /**
     * Assigned in onCreate and then used without null checks in onResume, onDestroy and every
     * callback, so all of them rely on onCreate having run first.
     */
    private CartStore
            localCartProvider;

    /**
     * Show Clear Cart Dialog
     */
    private void showClearCartDialog() {

        // A count of zero or below returns early, so the confirmation never appears for an empty
        // cart.
        if (CartManager
                .Companion
                .getSharedInstance()
                .getItemCount(this) <= 0) {

            return;
        }

        DialogHelper.INSTANCE
                .showDialogAsync(
                        this,
                        "",
                        getString(
                                R.string.qst_clear_cart
                        ),
                        getString(
                                R.string.lbl_yes
                        ),
                        getString(
                                R.string.lbl_no
                        ),
                        new DialogHelper.DialogCallback() {

                            @Override
                            public void onConfirm() {

                                // Nothing is redrawn here directly; the screen only changes if the
                                // store reports the clear through the cart callbacks below.
                                localCartProvider.clearCart(
                                        RSLocalCartActivity.this
                                );
                            }

                            @Override
                            public void onCancel() {
                            }
                        },
                        false
                );
    }

    /**
     * Setup Toolbar
     */
    private void setupToolbar() {

        setSupportActionBar(binding != null ? binding.toolbar : null);

        if (getSupportActionBar() != null) {

            getSupportActionBar()
                    .setHomeButtonEnabled(true);

            getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);

            getSupportActionBar()
                    .setTitle(
                            getString(
                                    R.string.lbl_my_cart
                            )
                    );
        }
    }

    /**
     * Setup Click Listeners
     */
    private void setupClickListeners() {

        if (binding != null) {

            binding.ibClearCart
                    .setOnClickListener(v ->
                            showClearCartDialog());
        }

        if (binding != null) {

            // Start shopping on the empty layout just finishes this activity, returning to
            // whichever screen lies beneath it.
            binding.layoutEmpty
                    .btnStartShopping
                    .setOnClickListener(v ->
                            finish());
        }
    }

    /**
     * Refresh Adapter
     */
    private void refreshAdapter() {

        if (adapter != null) {

            // Cart callbacks carry only a count and a total, not which row changed, so every row
            // is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Update Empty State
     */
    private void updateEmptyState(
            int itemCount
    ) {

        // Example: a count of 3 shows the list and hides the empty layout; a count of 0 makes the
        // list INVISIBLE, keeping its space, and shows the empty layout.
        if (itemCount > 0) {

            if (binding != null) {

                binding.lvProduct
                        .setVisibility(
                                View.VISIBLE
                        );
            }

            if (binding != null) {

                binding.layoutEmpty
                        .contentLayout
                        .setVisibility(
                                View.GONE
                        );
            }

        } else {

            if (binding != null) {

                binding.lvProduct
                        .setVisibility(
                                View.INVISIBLE
                        );
            }

            if (binding != null) {

                binding.layoutEmpty
                        .contentLayout
                        .setVisibility(
                                View.VISIBLE
                        );
            }
        }
    }

    /**
     * Show Cart Items
     */
    private void showCartItems(
            List<ProductInfo>
                    cartItemsList
    ) {

        // With a null or empty list nothing is built and any earlier adapter stays attached; the
        // updateEmptyState call that follows in onResume is what shows the empty layout in that
        // case.
        if (cartItemsList == null
                || cartItemsList.isEmpty()) {

            return;
        }

        if (binding != null) {

            binding.lvProduct
                    .setVisibility(
                            View.VISIBLE
                    );
        }

        if (binding != null) {

            binding.layoutEmpty
                    .contentLayout
                    .setVisibility(
                            View.GONE
                    );
        }

        // A new adapter is built on each call, that is on each resume with items, and the field is
        // replaced so refreshAdapter acts on the one currently attached.
        adapter =
                new ProductAdapter(
                        this,
                        cartItemsList
                );

        adapter.setListener(this);

        if (binding != null) {

            binding.lvProduct
                    .setAdapter(adapter);
        }

        if (binding != null) {

            // The linear layout manager is set again on every rebuild, giving a vertical list.
            binding.lvProduct
                    .setLayoutManager(
                            new LinearLayoutManager(
                                    this
                            )
                    );
        }
    }

    // ==============================
    // ProductAdapter Callback
    // ==============================

    @Override
    public void onQuantityChanged(
            ProductInfo info
    ) {

        // Only types "O" and "M" are added as new cart items. Any other type, including null, updates
        // the item already there. info itself must not be null.
        if ("O"
                .equals(info.getProductType())
                || "M"
                .equals(info.getProductType())) {

            localCartProvider
                    .addItem(this, info);

        } else {

            localCartProvider
                    .updateItem(this, info);
        }
    }

    @Override
    public void onItemRemoved(String productId) {

        // Only the store is changed here; the visible list follows when the store reports back
        // through a cart callback.
        localCartProvider.removeItem(
                this,
                productId
        );
    }

    // ==============================
    // Cart Callback
    // ==============================

    @Override
    public void onItemRemoved(
            int itemCount,
            float totalPrice
    ) {

        // This overload is the cart callback, distinct from the adapter's String variant above;
        // totalPrice is ignored because this screen shows no total, and only the count drives the
        // empty state.
        refreshAdapter();

        updateEmptyState(
                itemCount
        );
    }

    @Override
    public void onQuantityUpdated(
            int itemCount,
            float totalPrice
    ) {

        refreshAdapter();

        updateEmptyState(
                itemCount
        );
    }

    @Override
    public void onPriceUpdated(
            int itemCount,
            float totalPrice
    ) {

        // All three cart callbacks do the same work, so a new callback type needing different
        // handling must not copy this body.
        refreshAdapter();

        updateEmptyState(
                itemCount
        );
    }

    // ==============================
    // Lifecycle
    // ==============================

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(
                savedInstanceState
        );

        binding =
                LocalCartBinding.inflate(
                        getLayoutInflater()
                );

        setContentView(
                binding != null ? binding.getRoot() : null
        );

        setupClickListeners();

        setupToolbar();

        // Fetched after the click listeners are set; that order works because the clear-cart
        // handler only reads this field once the user clicks.
        this.localCartProvider =
                CartManager
                        .Companion
                        .getSharedInstance();
    }

    @Override
    protected void onDestroy() {

        // Unregistering before super stops the store from calling into this activity once it is
        // destroyed.
        localCartProvider.removeListener(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Registered on every resume but removed only in onDestroy, so callbacks keep arriving
        // while the activity is paused or stopped behind another screen.
        localCartProvider.addListener(this);

        // Items are reloaded on each resume so changes made on other screens appear; the empty
        // case, which showCartItems skips, is then handled by updateEmptyState.
        showCartItems(
                localCartProvider.getCartItems(this)
        );

        updateEmptyState(
                localCartProvider.getItemCount(this)
        );
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }
}
