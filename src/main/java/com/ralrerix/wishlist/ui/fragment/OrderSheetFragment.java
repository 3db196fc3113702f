/*
 * Shows the logged-in user's shopping list as a list and lets the user order selected rows, open a
 * product, change a quantity or delete a row. Loads start in fetchWishList, which builds request
 * parameters for ReorderPresenter; the presenter answers through the ReorderView callbacks
 * (showReorderList, showEmptyList, onError, onRemovedFromWishList), and these rebuild the adapter
 * in setProductAdapter. A delete takes two adapter callbacks in order: onSelected stores the row
 * in deletePosition, then onProductIdSelected opens a confirm dialog whose DeleteConfirmListener
 * sends quantity "0". When the update succeeds, that row is removed from products and the list is
 * redrawn. A quantity change sets deletePosition to -1 first, so the same success callback keeps
 * the list as it is. Login state is checked on each resume: logged-out users get an indefinite
 * login snackbar, and a login reported through LoginListener makes the next logged-in resume fetch
 * again.
 */
package com.ralrerix.wishlist.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.wishlist.ui.activity.ElasticSearchWishListActivity;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.OrderListBinding;
import app.cart.CartManager;
import app.dialogs.DialogHelper;
import app.event.LoginListener;
import app.event.LoginService;
import app.feedback.ToastHelper;
import app.navigation2.CartNavigator;
import app.order.ProductInfo;
import app.product.list.ProductAdapter2;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.user.api.LoginNavigator;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.wishlist.ReorderPresenter;
import connectivity.NetworkUtils;
import webengage.WebEngageEvents;
import app.view.ReorderView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderSheetFragment extends Fragment implements ReorderView,
        ProductAdapter2.OnProductActionListener,
        ProductAdapter2.OnPositionSelectedListener,
        LoginListener {
    public static final Companion companion = new Companion();
    private OrderListBinding binding;
    private List<ProductInfo> products;
    /**
     * Adapter position of the row picked for deletion. onRemovedFromWishList removes that row only while
     * this is >= 0.
     */
    private int deletePosition;
    private ProductAdapter2 adapter;
    private ReorderPresenter presenter;
    /**
     * Set by onLoggedIn when the session has a user; the next logged-in onResume reads it, fetches
     * once and clears it.
     */
    private boolean resumeAfterLogin;
    private OrderRecord user;
    /**
     * Last login prompt shown; a logged-in onResume and onDetach dismiss it.
     */
    private Snackbar snackbar;

    public OrderSheetFragment() {
        super(R.layout.fragment_order_sheet);
    }

    /**
     * Registered in onResume only while logged in, for the ORDER_SHEET_BROAD_CAST action; each
     * broadcast triggers a full reload.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            LogUtil.logFailure("OrderSheetFragment=>OrderSheetFragment#ShowBroadcastReceiver=>onReceive=>");
            fetchWishList();
        }
    };
    /**
     * Reacts only while visible. Clearing the adapter first means Order Now shows the
     * first-add-product toast until the reload delivers a list.
     */
    private final BroadcastReceiver childUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (isVisible()) {
                adapter = null;
                fetchWishList();
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registered here and removed in onDetach, so login events arrive for the whole time the
        // fragment is attached, even while it is paused.
        LoginService.Companion.getInstance().addListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; the fetch methods skip the request while it is null.
        presenter = new ReorderPresenter(this);
        FirebaseAnalyticsLogger.shared.logScreenView(
                getContext(), "OrderSheetFragment", "OrderSheetFragment");
        WebEngageEvents.instance.trackPageViewed(requireContext(), "OrderSheetFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        LogUtil.logFailure("OrderSheetFragment#onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // All later view access goes through this binding, which is why most view updates check it
        // for null.
        binding = OrderListBinding.bind(view);
        setupClickListeners();
    }

    private void setupClickListeners() {
        if (binding != null) {
            binding.tvFilter.setOnClickListener(v -> startActivity(new Intent(getActivity(), ElasticSearchWishListActivity.class)));
            binding.btnOrderNow.setOnClickListener(v -> {
                if (adapter != null) {
                    // The adapter's product map is used as the selection: an empty map shows the
                    // select-an-item toast, otherwise its values are sent to the cart.
                    Map<String, ProductInfo> map = adapter.getProductMap();
                    if (!map.isEmpty()) {
                        ArrayList<ProductInfo> productInfo = new ArrayList<ProductInfo>(map.values());
                        addToCart(productInfo);
                    } else {
                        ToastHelper.showBottomToast(getActivity(), getString(R.string.select_an_item));
                    }
                } else {
                    // A null adapter means no list was loaded or the last list was empty.
                    ToastHelper.showCenterToast(getContext(), requireContext().getString(R.string.first_add_product));
                }
            });
        }
        // The first load happens here only for a user who is already logged in; otherwise the
        // login prompt in onResume and a later onLoggedIn lead to the fetch.
        if (SessionManager.INSTANCE.isUserLoggedIn()) {
            fetchWishList();
        }
    }

    /**
     * Products with prescription code "O" or "M" go through addItem, and any other code goes
     * through updateItem. A null or empty list shows the first-add-product toast instead.
     */
    private void addToCart(ArrayList<ProductInfo> selProducts) {
        if (selProducts != null && !selProducts.isEmpty()) {
            for (ProductInfo p : selProducts) {
                if ("O".equals(p.getPrescriptionOtc()) || "M".equals(p.getPrescriptionOtc())) {
                    CartManager.Companion.getInstance().addItem(requireActivity(), p);
                } else {
                    CartManager.Companion.getInstance().updateItem(requireActivity(), p);
                }
                LogUtil.logFailure(p.getPrescriptionOtc());
            }
            // The cart opens only if it holds at least one item after the loop.
            if (CartManager.Companion.getInstance().getTotalItemCount(requireActivity()) > 0) {
                CartNavigator.COMPANION.openCart(requireActivity());
            }
        } else {
            ToastHelper.showCenterToast(getContext(), requireContext().getString(R.string.first_add_product));
        }
    }

    /**
     * A non-empty list gets a new adapter with both listeners attached and a new layout manager,
     * and the list is shown. A null or empty list drops the adapter, shows the no-data text and
     * hides the list without freeing its space.
     */
    private void setProductAdapter(List<? extends ProductInfo> productInfoList) {
        LogUtil.logFailure("OrderSheetFragment#setProductAdapter");
        if (binding != null) {
            binding.rlContainer.setVisibility(View.VISIBLE);
        }
        if (productInfoList != null && !productInfoList.isEmpty()) {
            adapter = new ProductAdapter2(requireActivity(), productInfoList);
            binding.tvNodata.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setActionListener(this);
            }
            if (adapter != null) {
                adapter.setPositionListener(this);
            }
            if (binding != null) {
                binding.lvOrderList.setAdapter(adapter);
            }
            if (binding != null) {
                binding.lvOrderList.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            if (binding != null) {
                binding.lvOrderList.setVisibility(View.VISIBLE);
            }
        } else {
            adapter = null;
            if (binding != null) {
                binding.tvNodata.setVisibility(View.VISIBLE);
            }
            if (binding != null) {
                binding.lvOrderList.setVisibility(View.INVISIBLE);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the message into the no-data text; when the view is gone the message is dropped.
     */
    private void showError(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.toSpanned(message));
        if (binding != null) {
            binding.tvNodata.setText(AppUtils.toSpanned(sb.toString()));
        }
    }

    /**
     * Each call makes a new indefinite snackbar anchored to viewFake, whose action opens login. It
     * is stored in the field so it can be dismissed later.
     */
    private void showLoginSnackbar() {
        Snackbar snackbar = Snackbar.make(binding.llContent, getString(R.string.login_to_view_order_sheet),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAnchorView(binding.viewFake);
        snackbar.setAction(R.string.login_txt, v -> {
            LoginNavigator.openLogin(requireContext());
        });
        snackbar.show();
        this.snackbar = snackbar;
    }

    /**
     * Static entry point used by DeleteConfirmListener. It does not touch deletePosition, so
     * whether a row is removed afterwards depends on the last onSelected.
     */
    public static final void requestWishListUpdate(OrderSheetFragment fragment, String prodId, String qty) {
        fragment.updateWishListItem(prodId, qty);
    }

    /**
     * When offline, it shows a toast and sends nothing. The parameters start from the shared base
     * set; the puts that follow overwrite any base entries with the same keys and pick the
     * shopping-list section for this user.
     */
    private void fetchWishList() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(getActivity()));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "shopingListMobile");
            params.put("UserId", AppConstants.getUserId(requireContext()));
            if (presenter != null) {
                presenter.fetchReorderList(params);
            }
        } else {
            ToastHelper.showBottomToast(getActivity(), getString(R.string.txt_no_internet));
        }
    }

    /**
     * Deletes (qty "0") and quantity changes both use this request and
     * presenter.removeFromWishList; deletePosition decides afterwards whether a row is removed.
     * The product id is sent Base64-encoded, and UpdatedBy falls back to an empty string when the
     * session has no user id.
     */
    private void updateWishListItem(String prodId, String qty) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(getActivity()));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileApi");
            params.put("Section", "addUpdateDeleteToShopingList_v2");
            params.put("UserId", AppConstants.getUserId(requireContext()));
            String updatedBy = SessionManager.INSTANCE.getUserId();
            params.put("UpdatedBy", updatedBy != null ? updatedBy : "");
            params.put("product_id", AppUtils.base64Encode(prodId));
            params.put("qty", qty);
            if (presenter != null) {
                presenter.removeFromWishList(params);
            }
        } else {
            ToastHelper.showBottomToast(getActivity(), getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void onLoggedOut() {
    }

    /**
     * Shows the container with the no-data text in place of the list; it leaves the adapter field
     * as it is.
     */
    @Override
    public void showEmptyList() {
        hideProgress();
        if (binding != null) {
            binding.rlContainer.setVisibility(View.VISIBLE);
        }
        if (binding != null) {
            binding.lvOrderList.setVisibility(View.INVISIBLE);
        }
        if (binding != null) {
            binding.tvNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Worked example: after onSelected(2) and a confirmed delete, success removes products[2] and
     * rebuilds the adapter from the shorter list. After onProductUpdated sets -1, the list is left
     * as it is and only the toast appears.
     */
    @Override
    public void onRemovedFromWishList(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        hideProgress();
        ToastHelper.showBottomToast(getActivity(), message);
        if (deletePosition >= 0) {
            products.remove(deletePosition);
            setProductAdapter(products);
        }
    }

    /**
     * Code "P" opens the medicine details screen, and any other code opens the OTC details screen.
     * The intent carries the id, the display name and the fixed ELASTIC_SEARCH marker. A null
     * product throws before any screen opens.
     */
    public final void openProductDetails(ProductInfo product) {
        Intent intent;
        Intrinsics.checkNotNull(product);
        if ("P".equals(product.getPrescriptionOtc())) {
            intent = new Intent(getActivity(), MedicineDetailsActivity.class);
        } else {
            intent = new Intent(getActivity(), OtcProductDetailsActivity.class);
        }
        intent.putExtra("PRODUCT_ID", product.getProductId());
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        startActivity(intent);
    }

    /**
     * Asks for confirmation only; the request is sent from DeleteConfirmListener.onConfirm.
     */
    @Override
    public void onProductIdSelected(String productId) {
        DialogHelper.showDialogAsync(getActivity(), "", requireContext().getString(R.string.lbl_want_delete),
                requireContext().getString(R.string.lbl_yes), requireContext().getString(R.string.lbl_no), new DeleteConfirmListener(productId, this), false);
    }

    @Override
    public void hideProgress() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductUpdated(ProductInfo productInfo) {
        if (productInfo == null) return;
        // A quantity update must not remove the row once the request succeeds
        deletePosition = -1;
        // The quantity is sent as its decimal string, for example 3 becomes "3".
        updateWishListItem(productInfo.getProductId(), String.valueOf(productInfo.getItemQuantity()));
    }

    @Override
    public void showProgress() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on a row opens that product's detail screen.
     */
    @Override
    public void onProductAction(ProductInfo productInfo) {
        openProductDetails(productInfo);
    }


    /**
     * Unregisters both receivers that a logged-in onResume registers.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(childUserReceiver);
        super.onDestroy();
    }

    /**
     * Dismisses any login prompt still showing and stops login events; this pairs with the
     * registration in onAttach.
     */
    @Override
    public void onDetach() {
        if (snackbar != null) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
        LoginService.Companion.getInstance().removeListener(this);
        super.onDetach();
    }

    @Override
    public void onError(String error) {
        hideProgress();
        // showEmptyList makes the no-data text visible first, then showError fills it with the
        // message.
        showEmptyList();
        showError(error);
    }

    /**
     * Logged out: hides the list container and shows the login prompt; no receivers are
     * registered. Logged in: dismisses the prompt, fetches once if a login came in since the last
     * resume, then registers both receivers.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logFailure("OrderSheetFragment onResume");
        if (!SessionManager.INSTANCE.isUserLoggedIn()) {
            if (binding != null) {
                binding.rlContainer.setVisibility(View.GONE);
            }
            showLoginSnackbar();
        } else {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            if (resumeAfterLogin) {
                fetchWishList();
                resumeAfterLogin = false;
            }
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, new IntentFilter("ORDER_SHEET_BROAD_CAST"));
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(childUserReceiver, new IntentFilter("CHILD_USER_CHANGE"));
        }
    }

    /**
     * Stores the row that the next successful update removes; it has to arrive before the
     * confirmed delete's result comes back.
     */
    @Override
    public void onSelected(int adapterPosition) {
        deletePosition = adapterPosition;
        LogUtil.logFailure("onDeleteClick" + adapterPosition);
    }

    /**
     * Hides the spinner, shows the container, stores the list and builds the adapter from it.
     */
    @Override
    public void showReorderList(List<ProductInfo> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        hideProgress();
        if (binding != null) {
            binding.rlContainer.setVisibility(View.VISIBLE);
        }
        // Kept so onRemovedFromWishList can remove a row by adapter position.
        this.products = list;
        setProductAdapter(list);
    }

    /**
     * Only records state; the fetch runs in the next logged-in onResume.
     */
    @Override
    public void onLoggedIn() {
        user = SessionManager.INSTANCE.getUser();
        LogUtil.logError("OrderSheetFragment user " + user);
        resumeAfterLogin = user != null;
        LogUtil.logError("OrderSheetFragment isResumeFragmentAfterUserLogin " + resumeAfterLogin);
    }

    /**
     * Holds no members, and its private constructor leaves the static field as its only instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
