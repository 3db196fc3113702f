/*
 * Lists the user's bell notifications and routes a tap to the screen it points at. onCreate
 * creates a NotificationPresenter, which reports back through the ProductsView callbacks.
 * showProducts fills the RecyclerView, while showError and showToast replace it with an error
 * text. A tap on an item with an entry point first marks action-type "1" items read and drops them
 * from the shown list. openNotificationTarget then either hands a bundle to ActionUrlNavigator or,
 * for any other entry point, broadcasts it to the home screen and closes.
 */
package com.ralrerix.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.adapters.OffersAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.binding.NotificationBinding;
import app.callback4.ContextCallback;
import app.feedback.ToastHelper;
import app.model2.Offer;
import app.navigation2.ActionUrlNavigator;
import app.presenter.NotificationPresenter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view3.ProductsView;
import connectivity.NetworkUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Displays and manages bell notifications for the user.
 *
 * <p>Allows viewing, reading, and marking notifications as read
 * with error handling.</p>
 */
public final class BellNotificationActivity extends BaseActivity
        implements ProductsView {

    /*──────────────────────────
     * State
     *──────────────────────────*/

    private final String TAG = BellNotificationActivity.class.getSimpleName();

    /**
     * Typed as ContextCallback: onAction loads the list and showMessage marks one notification
     * read, each given this activity.
     */
    private ContextCallback presenter;
    private OffersAdapter adapter;
    private NotificationBinding binding;

    /*──────────────────────────
     * Lifecycle
     *──────────────────────────*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationBinding.inflate(getLayoutInflater());
        setContentView(binding != null ? binding.getRoot() : null);

        FirebaseAnalyticsLogger.shared
                .logScreenView(this, "BellNotification", "BellNotification");

        presenter = new NotificationPresenter(this);
        setupToolbar(getString(R.string.notification_txt));
        loadNotifications();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Runs back first, then returns the superclass result.
        return super.onSupportNavigateUp();
    }

    /*──────────────────────────
     * ProductsView callbacks
     *──────────────────────────*/

    private void loadNotifications() {
        // Offline, nothing is requested and only a toast appears; loadNotifications runs only from
        // onCreate, so the list stays empty for this instance.
        if (NetworkUtils.isConnected(this)) {
            if (presenter != null) {
                presenter.onAction(this);
            }
        } else {
            ToastHelper.showCenterToastShort(
                    BellNotificationActivity.this,
                    getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void showProducts(List<Offer> notifications) {
        if (binding != null) {
            // Hides an error text left by an earlier failure before the list is rebuilt.
            View v = binding.errMessage;
            if (v != null) v.setVisibility(View.GONE);
        }
        setupList(notifications);
    }

    /**
     * An empty result changes nothing on screen.
     */
    @Override
    public void showEmpty() {
        // Intentionally left blank
    }

    @Override
    public void showError(String msg) {
        // msg is ignored; the fixed no-notification text is always shown.
        if (binding != null && binding.errMessage != null) {
            binding.errMessage.setVisibility(View.VISIBLE);
        }
        if (binding != null && binding.listView != null) {
            binding.listView.setVisibility(View.GONE);
        }
        if (binding != null && binding.errMessage != null) {
            binding.errMessage.setText(
                    getString(R.string.no_bell_notification_txt));
        }
    }

    @Override
    public void showLoading() {
        postDismissProgress();
    }

    @Override
    public void hideLoading() {
        postShowProgress(false);
    }

    @Override
    public void showMessage(String errorMsg) {
        ToastHelper.showBottomToast(this, errorMsg);
    }

    @Override
    public void showToast(String errorMsg) {
        // Same swap as showError, but the text is the given message, or the fixed apology text
        // when it is empty.
        if (binding != null && binding.errMessage != null) {
            binding.errMessage.setVisibility(View.VISIBLE);
        }
        if (binding != null && binding.listView != null) {
            binding.listView.setVisibility(View.GONE);
        }
        if (binding != null && binding.errMessage != null) {
            binding.errMessage.setText(
                    AppUtils.hasValue(errorMsg)
                            ? errorMsg
                            : getString(R.string.sorry_bell_notification_txt));
        }
    }

    /*──────────────────────────
     * UI setup
     *──────────────────────────*/

    private void setupToolbar(String title) {
        // With a null binding the action bar is set to null, and the checks below skip the toolbar
        // calls.
        setSupportActionBar(
                binding != null ? binding.toolbar : null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Marks a notification as read.
     *
     * @param notificationId notification ID
     */
    private void markAsRead(String notificationId) {
        // Offline, no read mark is sent and a toast is shown; the caller in setupList still
        // removes the item from the list.
        if (NetworkUtils.isConnected(this)) {
            LogUtil.logFailure("Enter in readNotification");
            if (presenter != null) {
                presenter.showMessage(
                        BellNotificationActivity.this, notificationId);
            }
        } else {
            ToastHelper.showCenterToastShort(
                    BellNotificationActivity.this,
                    getString(R.string.txt_no_internet));
        }
    }

    private boolean removeMatchingNotification(
            Offer notification,
            List<Offer> notifications
    ) {
        // Matches by id, not by object. On the first match it removes the tapped object
        // (List.remove uses equals) and returns at once, so the loop never resumes over the
        // changed list. The result reports the id match, not what remove found.
        for (Offer notfy : notifications) {
            if (Objects.equals(notification.getId(), notfy.getId())) {
                notifications.remove(notification);
                return true;
            }
        }
        return false;
    }

    private void setupList(List<Offer> notifications) {
        if (binding != null && binding.listView != null) {
            binding.listView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each showProducts, so each response replaces the previous
        // list.
        adapter = new OffersAdapter(
                BellNotificationActivity.this,
                notifications,
                notification -> {
                    // Taps on items without an entry point do nothing.
                    if (AppUtils.hasValue(notification.getEntryPoint())) {
                        if (AppUtils.hasValue(notification.getActionType())
                                && "1".equals(notification.getActionType())) {
                            // requireNonNull throws on a null id before anything is removed or
                            // opened.
                            markAsRead(Objects.requireNonNull(notification.getId()));
                            try {
                                // The adapter holds the same list that is changed in place, so
                                // only a removal needs the refresh.
                                if (removeMatchingNotification(notification, notifications)) {
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Runs for every tap with an entry point, whether or not the item was
                        // marked read.
                        openNotificationTarget(notification);
                    }
                    // Returns Unit because the click lambda implements a Kotlin function type.
                    return Unit.INSTANCE;
                });
        if (binding != null && binding.listView != null) {
            binding.listView.setAdapter(adapter);
        }
        if (binding != null && binding.listView != null) {
            binding.listView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /*──────────────────────────
     * Navigation
     *──────────────────────────*/

    public void openNotificationTarget(Offer notification) {
        // Entry points are compared case-insensitively, but the bundle carries the value as
        // received; for example, "search" stays lowercase under ENTRY_POINT.
        String entryPoint = notification.getEntryPoint();
        LogUtil.logFailure("entry_point#" + entryPoint);

        Bundle bundle = new Bundle();
        // Each of the twelve named entry points sends a bundle with ENTRY_POINT to
        // ActionUrlNavigator, and this method does not finish the activity in those branches. The
        // branches differ only in their extras: a title for category and search, an id and title
        // for brands and category lists, and an id, title and OTC flag for product details.
        if ("SHOP_BY_CATEGORY".equalsIgnoreCase(notification.getEntryPoint())) {
            bundle.putString("PRODUCT_TITLE", notification.getTitle());
            bundle.putString("ENTRY_POINT", notification.getEntryPoint());
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("SEARCH".equalsIgnoreCase(entryPoint)) {
            bundle.putString("PRODUCT_TITLE", notification.getTitle());
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("APP_UPDATE".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("REORDER".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("ORDER_SHEET".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("POPULAR_BRAND_LISTING".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("MS_BRAND_LISTING".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("NEW_ARRIVAL_LISTING".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("OFFER_PRODUCTS_LISTING".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("SHOP_BY_BRAND".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            // The target id serves as the brand id here, and as the product id and the category id
            // in the next two branches.
            bundle.putString("BRAND_ID", notification.getTargetId());
            bundle.putString("BRAND_TITLE", notification.getTitle());
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("PRODUCT_DETAILS".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            bundle.putString("PRODUCT_ID", notification.getTargetId());
            bundle.putString("PRODUCT_TITLE", notification.getTitle());
            // The OTC flag is passed on as the string the model returns.
            bundle.putString("PRODUCT_IS_OTC", notification.getOtcFlag());
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else if ("CAT_PRODUCT_LIST".equalsIgnoreCase(entryPoint)) {
            bundle.putString("ENTRY_POINT", entryPoint);
            bundle.putString("PRODUCT_CATEGORY_ID", notification.getTargetId());
            bundle.putString("PRODUCT_TITLE", notification.getTitle());
            new ActionUrlNavigator().navigateFromNotification(
                    BellNotificationActivity.this,
                    bundle
            );

        } else {
            // Any other entry point, including null, is an action URL for the main navigator,
            // which only the home screen (MainActivity, below this one) runs: it is handed over as
            // the home-screen broadcast's action URL, with null passed on as an empty string.
            LogUtil.logError("Entry_Point->" + entryPoint);
            Intent home = new Intent("HOME_SCREEN_BROAD_CAST");
            home.putExtra(AppConstants.actionUrlKey, entryPoint == null ? "" : entryPoint);
            LocalBroadcastManager.getInstance(this).sendBroadcast(home);
            finish();
        }
    }
}
