/*
 * Shows a cart preview strip inside a host activity, driven by the shared CartManager. With items
 * it shows the count and a rupee total; with none it hides the bottom bar and shows a configured
 * "Message" text or hides itself. onViewCreated binds the view and wires clicks, and onResume
 * registers the listener and draws current totals. onDestroyView drops the binding, so every view
 * access is null-checked. The price and the preview open RSLocalCartActivity, while checkout
 * depends on whether a user id is stored.
 */
package com.ralrerix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.ui.activity.RSLocalCartActivity;

import app.binding.CartPreviewBinding;
import app.cart.CartManager;
import app.cart.CartUpdateListener;
import config.ConfigStore;
import app.navigation2.CartNavigator;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

public final class LocalCartBasketFragment extends Fragment implements CartUpdateListener {

    // ==============================
    // Binding
    // ==============================

    private CartPreviewBinding binding;

    public LocalCartBasketFragment() {
        // The layout id passed here lets the framework inflate the view, so onViewCreated binds to
        // that view instead of inflating again.
        super(R.layout.fragment_cart_basket);
    }

    // ==============================
    // Cart Logic
    // ==============================

    /**
     * Update Cart Summary UI
     */
    private void updateCartSummary(
            int itemCount,
            float totalPrice
    ) {

        // Example: 2 items totalling 149.5 show "2" and the rupee symbol followed by "149.5"; with
        // 0 items the bar hides and updateMessageView decides whether the root stays visible.
        if (itemCount > 0) {

            if (binding != null) {

                binding.rootView
                        .setVisibility(View.VISIBLE);
            }

            if (binding != null) {

                binding.llBottomCart
                        .setVisibility(View.VISIBLE);
            }

            if (binding != null) {

                binding.tvMessage
                        .setVisibility(View.GONE);
            }

            if (binding != null) {

                binding.tvTotalItemCount
                        .setText(String.valueOf(itemCount));
            }

            if (binding != null) {

                // The float is appended by plain string conversion, so 150.0 shows as "150.0" with
                // no rounding or fixed decimals.
                binding.tvTotalPrice
                        .setText(
                                getString(R.string.rupee_sym_txt) + totalPrice
                        );
            }

        } else {

            if (binding != null) {

                binding.llBottomCart
                        .setVisibility(View.GONE);
            }

            updateMessageView();
        }
    }

    /**
     * Update Message View
     */
    private void updateMessageView() {

        // True when the config store holds a non-empty "Message"; the strip then stays visible to
        // show that text even with an empty cart, otherwise the whole root is hidden.
        boolean isCartNotAvailable =
                AppUtils.isNotEmpty(
                        ConfigStore.getString(
                                getActivity(),
                                "Message"
                        )
                );

        if (isCartNotAvailable) {

            if (binding != null) {

                binding.rootView
                        .setVisibility(View.VISIBLE);
            }

            if (binding != null) {

                binding.tvMessage
                        .setVisibility(View.VISIBLE);
            }

            if (binding != null) {

                // The message is read from the config store a second time rather than reusing the
                // value checked above.
                binding.tvMessage
                        .setText(
                                ConfigStore.getString(
                                        getActivity(),
                                        "Message"
                                )
                        );
            }

        } else {

            if (binding != null) {

                binding.rootView
                        .setVisibility(View.GONE);
            }

            if (binding != null) {

                binding.tvMessage
                        .setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setup Click Listeners
     */
    private void setupClickListeners() {

        // Runs before any cart totals are known so the first visibility reflects the configured
        // message; onResume later overrides it through updateCartSummary.
        updateMessageView();

        if (binding != null) {

            binding.tvTotalPrice
                    .setOnClickListener(v ->
                            navigateToCart());
        }

        if (binding != null) {

            binding.flCartPreview
                    .setOnClickListener(v ->
                            navigateToCart());
        }

        // Logged-in users go to the cart, others are sent to login first
        if (binding != null) {

            binding.btnCheckOut
                    .setOnClickListener(v -> {

                        if (AppUtils.isNotEmpty(
                                AppConstants.getUserId(
                                        getContext()
                                )
                        )) {

                            // Logged-in checkout goes through CartNavigator rather than starting
                            // RSLocalCartActivity the way the price and preview taps do.
                            CartNavigator.COMPANION
                                    .openCart(
                                            getContext()
                                    );

                        } else {

                            Intent intent =
                                    new Intent(
                                            getActivity(),
                                            LoginSignUpActivity.class
                                    );

                            // The login screen receives a true REDIRECT_TO_CART_AFTER_LOGIN extra
                            // along with the intent.
                            intent.putExtra(
                                    "REDIRECT_TO_CART_AFTER_LOGIN",
                                    true
                            );

                            startActivity(intent);
                        }
                    });
        }
    }

    // ==============================
    // Navigation
    // ==============================

    /**
     * Navigate to Cart
     */
    private void navigateToCart() {

        // Inside RSLocalCartActivity the user is already on the cart, so nothing is started
        // instead of stacking a second cart activity on top.
        if (getActivity()
                instanceof RSLocalCartActivity) {

            return;

        } else {

            startActivity(
                    new Intent(
                            getActivity(),
                            RSLocalCartActivity.class
                    )
            );
        }
    }

    // ==============================
    // CartUpdateListener
    // ==============================

    @Override
    public void onItemRemoved(
            int itemCount,
            float totalPrice
    ) {

        // All three cart callbacks forward the count and total unchanged to the same summary
        // update.
        updateCartSummary(
                itemCount,
                totalPrice
        );
    }

    @Override
    public void onQuantityUpdated(
            int itemCount,
            float totalPrice
    ) {

        updateCartSummary(
                itemCount,
                totalPrice
        );
    }

    @Override
    public void onPriceUpdated(
            int itemCount,
            float totalPrice
    ) {

        updateCartSummary(
                itemCount,
                totalPrice
        );
    }

    // ==============================
    // Lifecycle
    // ==============================

    @Override
    public void onDestroy() {

        LogUtil.logFailure(
                "LocalCartBasketFragment->onDestroy"
        );

        // The listener is removed in onDestroy, not onDestroyView, so callbacks can arrive after
        // the binding is null; the null checks in the update methods keep those calls away from
        // the views.
        CartManager.Companion.getSharedInstance()
                .removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Released with the view; any code that runs afterwards must expect a null binding.
        binding = null;
    }

    @Override
    public void onResume() {

        super.onResume();

        LogUtil.logFailure(
                "LocalCartBasketFragment->onResume"
        );

        // Added again on every resume and removed only in onDestroy.
        CartManager.Companion.getSharedInstance()
                .addListener(this);

        LogUtil.logError(
                "TotalNoOfItems-> "
                        + CartManager.Companion.getSharedInstance()
                        .getItemCount(getContext())
        );

        LogUtil.logError(
                "TotalPrice-> "
                        + CartManager.Companion.getSharedInstance()
                        .getTotalPrice(getContext())
        );

        // Drawing the current state here keeps the strip correct even if no cart callback fires
        // after returning to the screen.
        updateCartSummary(
                CartManager.Companion.getSharedInstance()
                        .getItemCount(getContext()),
                CartManager.Companion.getSharedInstance()
                        .getTotalPrice(getContext())
        );
    }

    // ==============================
    // Fragment Lifecycle
    // ==============================

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {

        super.onViewCreated(
                view,
                savedInstanceState
        );

        // Must be bound before setupClickListeners, which reads the binding to attach its
        // handlers.
        binding = CartPreviewBinding.bind(view);

        setupClickListeners();
    }
}
