/*
 * Shows the navigation drawer: a header with user, location and store controls above an expandable
 * list of menu groups parsed from a category JSON. The presenter created in onViewCreated starts
 * loading when the network is up. onLoaded then builds the adapter and header, and
 * onNavMenuChanged rebuilds the group list, dropping entries by key according to stored flags,
 * payment type, region, child-user state and warehouse. Login changes, nav-menu events and a local
 * location broadcast all lead back to that rebuild. Clicks close the drawer and run their action
 * after a short delay on a main-looper handler that DrawerToggle also uses.
 */
package com.ralrerix.base.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adapters.NavigationAdapter;
import app.api.parser2.ResponseParser;
import app.callback4.ContextHandler;
import app.config2.ConfigFragment;
import app.event.LoginListener;
import app.event.LoginService;
import app.location.LocationPrefs;
import app.model2.Cart;
import app.navigation.NavMenuListener;
import app.navigation.NavMenuService;
import app.navigation2.ActionUrlNavigator;
import app.prefs.PreferenceManager2;
import app.presenter.NavigationPresenter;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.user.api.UserApi;
import app.util.AppConstants;
import app.util.AppEnvironment;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view3.LoadCallback;

import config.ConfigStore;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.customwidgets.AnimatedExpandableListView;

import connectivity.NetworkUtils;

import helper.AmountLimitHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public final class FragmentNavigationDrawer extends ConfigFragment implements LoginListener,LoadCallback,NavMenuListener {


    private ProgressBar progressBar;
    private AnimatedExpandableListView drawerList;
    private View headerView;
    private ContextHandler presenter;
    private NavigationAdapter drawerAdapter;
    /**
     * Header views stay null until onLoaded inflates the header, which is why every method
     * touching them checks for null first.
     */
    private TextView loginRegisterView;
    private TextView userNameView;

    private List<Cart> items;
    /**
     * Milliseconds between closing the drawer and starting navigation, login or pincode selection,
     * so the close begins before the next screen appears.
     */
    private final long delayMillis = 250;
    private DrawerLayout drawerLayout;

    private TextView locationInfoView;
    private TextView selectStoreView;

    private final String TAG = "FragmentNavigationDrawer";

    /**
     * Receives the local "LOCATION_CHANGE" broadcast registered in onResume and reloads config and
     * rebuilds the menu groups.
     */
    private final BroadcastReceiver locationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh app config and nav menu
            fetchAppConfig();
            onNavMenuChanged();
        }
    };
    /**
     * Main-looper handler shared with the presenter and, through getHandler, with DrawerToggle, so
     * all posted work runs on the UI thread.
     */
    private Handler handler =new Handler(Looper.getMainLooper());

    public FragmentNavigationDrawer() {}

    /**
     * Static accessor that lets DrawerToggle in the same package reach the private handler.
     */
    static Handler getHandler(FragmentNavigationDrawer drawer) {
        return drawer.handler;
    }

    /**
     * Must be called by the host with its drawer and toolbar. Several click handlers use
     * drawerLayout without a null check, so this has to run before the drawer is used.
     */
    public void setupDrawer(DrawerLayout mDrawerLayout, Toolbar mToolbar){
        this.drawerLayout = mDrawerLayout;
        ActionBarDrawerToggle mDrawerToggle = new DrawerToggle(mDrawerLayout,mToolbar,this,getActivity());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // update drawer toggle state once the layout is ready
        mDrawerLayout.post(mDrawerToggle::syncState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before bindViews, which asks it to load only when it is
        // non-null.
        presenter = new NavigationPresenter(this, handler);
        bindViews(view);
    }

    @Override
    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        // A load failure hides the whole list; drawerList must already be bound by bindViews.
        drawerList.setVisibility(View.GONE);
    }

    @Override
    public void onLoaded(@NonNull final List<Cart> carts) {
        // Ignored when the fragment is detached or the list is empty, so such a load leaves the
        // drawer as it was.
        if (getContext() != null && !carts.isEmpty()) {
            items = carts;
            drawerList.setVisibility(View.VISIBLE);
            drawerAdapter = new NavigationAdapter(requireContext(), new NavigationAdapter.NavigationListener() {

                @Override
                public void onChildClicked(Cart.NavigationChild item, int groupPosition, int childPosition) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    openActionUrl(item.getActionUrl());
                }

                @Override
                public void onGroupClicked(Cart cart, int position) {
                    // Express groups act as folders toggled open or shut in place; any other group
                    // is a direct link that closes the drawer and navigates.
                    if (cart.isExpress()) {
                        if (drawerList.isGroupExpanded(position)) {
                            drawerList.collapseGroupAnimated(position);
                        } else {
                            drawerList.expandGroupAnimated(position);
                        }
                    } else {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        openActionUrl(cart.getActionUrl());
                    }
                }
            });
            // These unfiltered groups are replaced by the filtered list when onNavMenuChanged runs
            // at the end of this method.
            drawerAdapter.addGroups(carts);
            // Header View

            headerView = LayoutInflater.from(getContext()).inflate(R.layout.nav_header_view_v1, null, false);
            userNameView = headerView.findViewById(R.id.tvUserName);
            loginRegisterView = headerView.findViewById(R.id.tvLoginRegister);
            locationInfoView = headerView.findViewById(R.id.tvLocationInfo);
            selectStoreView = headerView.findViewById(R.id.tvSelectStore);
            if (loginRegisterView != null) loginRegisterView.setText(AppUtils.toSpanned(getString(R.string.lbl_login_reg)));
            drawerList.addHeaderView(headerView);
            drawerList.setAdapter(drawerAdapter);
            if (selectStoreView != null) selectStoreView.setOnClickListener(v -> {
                if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
                openActionUrl("https://www.shop.example/select_store");
            });
            // Order matters: onNavMenuChanged runs last, so its choice of selectStoreView
            // visibility overrides the one made in updateUserHeader.
            updateUserHeader();
            updateLocationText();
            onNavMenuChanged();

        }
    }

    /**
     * Fetches full config only when no config is stored yet; otherwise it just refreshes the user.
     * The fetch's success callback does nothing and a failure is only logged.
     */
    private void fetchAppConfig() {
        Map<String, String> configMap = ConfigStore.getConfigMap(getContext());
        boolean configStoreEmpty = configMap == null || configMap.isEmpty();
        UserApi userApi = new UserApi();
        if (configStoreEmpty) {
            userApi.fetchConfig(getContext(), new UserApi.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(boolean underMaintenance) {
                    LogUtil.logError("FetchAppConfigIntercept#error");
                }
            });
        } else {
            userApi.refreshUser(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer1, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for login, nav-menu and location events; the matching removals happen in
        // onDestroy.
        LoginService.Companion.getInstance().addListener(this);
        NavMenuService.companion.getInstance().registerListener(this);
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(locationChangeReceiver, new IntentFilter("LOCATION_CHANGE"));

    }

    /**
     * Logging in and logging out run the same refresh: header, then config, then menu.
     */
    @Override
    public void onLoggedOut() {
        updateUserHeader();
        fetchAppConfig();
        onNavMenuChanged();
    }

    @Override
    public void onLoggedIn() {
        updateUserHeader();
        fetchAppConfig();
        onNavMenuChanged();
    }

    @Override
    public void onNavMenuChanged() {

        // Starts empty, so when no category JSON is stored the adapter ends up cleared with no
        // groups.
        List<Cart> carts = new ArrayList<>();
        String catJson = AmountLimitHelper.INSTANCE.getLimitValue(getContext());
        if (AppUtils.hasValue(catJson) ) {
            carts = ResponseParser.INSTANCE.parseCategoryTree(catJson);
        }
        String checkNewPharmacy = PreferenceManager2.INSTANCE.getDynamicExtraData(getContext(), "IsNewRetailer"); ;

        // The new-pharmacy entry is kept only when IsNewRetailer is exactly "1"; null or any other
        // value removes it. Like every filter below, the break removes at most the first matching
        // entry, so duplicates with the same key stay.
        if (!"1".equals(checkNewPharmacy)) {
            Iterator<Cart> iterator = carts.iterator();
            while (iterator.hasNext()) {
                Cart item = iterator.next();
                if (StringsKt.equals("lbl_new_pharmacy", item.getCoupon(), true)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // When the payment type string equals "16", the first group keyed generic_medicine is
        // removed.
        if (Objects.equals("16", AppConstants.getPaymentType(requireContext()))) {
            for (Iterator<Cart> iterator = carts.iterator(); iterator.hasNext(); ) {
                Cart item = iterator.next();
                if (StringsKt.equals("generic_medicine", item.getCoupon(), true)) {
                    iterator.remove();
                    break;
                }
            }
        }

        LogUtil.logError(TAG + "#isPanIndia " + AppConstants.getPanIndia(requireContext()));

        // When getPanIndia is anything but "1", the return_approval_sheet child is removed from an
        // expandable report group. Children are matched by their icon field, not by a coupon key.
        if (!Objects.equals("1", AppConstants.getPanIndia(requireContext()))) {

            for (Cart item : carts) {
                if (StringsKt.equals("report", item.getCoupon() ,true)) {
                    LogUtil.logError(TAG + "#item " + item.getCoupon());
                    if (item.isExpress()) {
                        List<Cart.NavigationChild> items = item.getItems();
                        if (!items.isEmpty()) {
                            Iterator<Cart.NavigationChild> childIterator = items.iterator();
                            while (childIterator.hasNext()) {
                                Cart.NavigationChild child = childIterator.next();
                                if (StringsKt.equals("return_approval_sheet", child.getIcon(),true)) {
                                    childIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }


        // Check Child User List
        OrderRecord user = SessionManager.INSTANCE.getChildUser();

        String isParent = PreferenceManager2.INSTANCE.getDynamicExtraData(getContext(), "IsParent");
        LogUtil.logError(" checkChildListIcon IsParent "+isParent+ " child id "+ (user != null ? user.getUserId() : null));

        // The store selector is shown when IsParent is "1" (case-insensitive) or a child user with
        // an id is set, and hidden otherwise.
        if (StringsKt.equals("1", PreferenceManager2.INSTANCE.getDynamicExtraData(getContext(), "IsParent"),true)
                || AppUtils.hasValue(user != null ? user.getUserId():null)) {
            if (selectStoreView != null) selectStoreView.setVisibility(View.VISIBLE);
        } else {
            if (selectStoreView != null) selectStoreView.setVisibility(View.GONE);
        }

        // While a child user with an id is active, the change_password entry is removed.
        if (AppUtils.hasValue(user != null ? user.getUserId():null)) {
            Iterator<Cart> iterator = carts.iterator();
            while (iterator.hasNext()) {
                Cart item = iterator.next();
                if (StringsKt.equals("change_password", item.getCoupon(),true)) {
                    iterator.remove();
                    break;
                }
            }
        }

        String currentWhId = AppConstants.getWarehouseId(requireContext());

        String whIdList = ConfigStore.getConfigValue(getContext(), "RefernEarnShowWHID");
        LogUtil.logError("whIdList " + whIdList+" "+currentWhId);

        // Each single character of the RefernEarnShowWHID value is compared with the whole current
        // warehouse id. For example, list "123" with id "2" matches '2', while id "12" matches
        // nothing and selectedWh stays null.
        Character selectedWh = null;
        if (!whIdList.isEmpty()) {
            for (int i = 0; i < whIdList.length(); i++) {
                char whId = whIdList.charAt(i);
                if (Objects.equals(String.valueOf(whId), currentWhId)) {
                    selectedWh = whId;
                    break;
                }
            }
            LogUtil.logError("whIdList " + selectedWh+" ");
            // The removal rests on AppUtils.isBlankValue applied to the string form of selectedWh.
            // When it holds, the invite entry is removed if invites are enabled, or the refer_earn
            // entry otherwise.
            if (AppUtils.isBlankValue(String.valueOf(selectedWh))) {

            for (Iterator<Cart> iterator = carts.iterator(); iterator.hasNext(); ) {
                Cart item = iterator.next();
                if ((AppEnvironment.INSTANCE.isInviteEnabled()) ?
                        StringsKt.equals("lbl_invite_retailer", item.getCoupon(), true)
                        :
                        StringsKt.equals("refer_earn", item.getCoupon(), true)
                        ) {
                    iterator.remove();
                    break;
                }
            }
        }
        }


        // The adapter exists only after a successful onLoaded; before that, the filtered list is
        // built and then discarded.
        if (drawerAdapter != null) {
            drawerAdapter.clear();

            drawerAdapter.addGroups(carts);
            drawerAdapter.notifyDataSetChanged();

        }

    }
    @Override
    public void onDestroy() {
        // Removes everything registered in onResume before the superclass tears down;
        // requireActivity needs the fragment still attached at this point.
        LoginService.Companion.getInstance().removeListener(this);
        NavMenuService.companion.getInstance().unregisterListener(this);
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(locationChangeReceiver);
        super.onDestroy();
    }

    /**
     * Login state comes from the stored user id alone. The session user only supplies the display
     * name, falling back to "GUEST" when it has none.
     */
    private void updateUserHeader() {
        Context ctx = requireContext();
        String userId = AppConstants.getUserId(ctx);
        boolean loggedIn = AppUtils.hasValue(userId);

        if (loggedIn) {
            OrderRecord user = SessionManager.INSTANCE.getUser();
            if (userNameView != null) {
                userNameView.setText(user!= null && AppUtils.hasValue(user.getCustomerName()) ? user.getCustomerName() : "GUEST");
            }
            if (loginRegisterView != null) loginRegisterView.setVisibility(View.GONE);
            if (locationInfoView != null) {
                locationInfoView.setVisibility(View.GONE);
            }

        } else {
            if (locationInfoView != null) {
                locationInfoView.setVisibility(View.VISIBLE);
            }
            if(selectStoreView!=null){
                selectStoreView.setVisibility(View.GONE);
            }
            // Guest header
            if (userNameView != null) userNameView.setText(requireContext().getString(R.string.lbl_guest));
            if (loginRegisterView != null) loginRegisterView.setVisibility(View.VISIBLE);
            // Open login/register flow
            if (loginRegisterView != null) loginRegisterView.setOnClickListener(v -> {
                drawerLayout.closeDrawer(GravityCompat.START);
                // After the delay, login state is read again, since it can change while the drawer
                // closes, and login opens with request code 1001 only if still logged out. The
                // getContext check skips the work if the fragment detached meanwhile.
                handler.postDelayed(() ->{
                    if (getContext() == null) return;
                    String currentUserId = AppConstants.getUserId(requireContext());
                    boolean nowLoggedIn = AppUtils.hasValue(currentUserId);
                    if (!nowLoggedIn) {
                        startLoginForResult(1001);
                    }
                }, delayMillis);

            });
        }
        if (userNameView != null) {
            // The name also leads to login, but for a signed-in user the delayed check finds a
            // user id, so a tap only closes the drawer.
            userNameView.setOnClickListener(v -> {
                drawerLayout.closeDrawer(GravityCompat.START);
                handler.postDelayed(() -> {
                    if (getContext() == null) return;
                    String currentUserId = AppConstants.getUserId(requireContext());
                    boolean nowLoggedIn = AppUtils.hasValue(currentUserId);
                    if (!nowLoggedIn) {
                        startLoginForResult(1001);
                    }
                }, delayMillis);
            });
        }
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        drawerList = view.findViewById(R.id.drawerList);
        // Loading is requested only with a connection; offline, nothing is asked of the presenter.
        if (NetworkUtils.isConnected(getContext())){
            if(presenter!=null) {
                presenter.handle(requireContext());
            }
        }
    }

    private void openActionUrl(final String actionUrl) {
        // Navigation runs after the delay and only when hosted by MainActivity; with any other
        // activity, or none, the URL is only logged.
        handler.postDelayed(() -> {
            LogUtil.logFailure(TAG + "#actionUrl->" + actionUrl);
                if (getActivity() instanceof MainActivity) {
                    new ActionUrlNavigator().navigateFromMainActionUrl((MainActivity) FragmentNavigationDrawer.this.getActivity(), actionUrl);
                }

        }, delayMillis);
    }

    private void startLoginForResult(int requestCode) {
        Intent intent = new Intent(getActivity(), LoginSignUpActivity.class);
        startActivityForResult(intent, requestCode);

    }
    /**
     * Package-private so DrawerToggle can refresh the text after each close.
     */
    void updateLocationText() {
        if (locationInfoView == null) return;
        String warehouseId = LocationPrefs.getLocationValue(getContext(), "WarehouseId");
        if (AppUtils.hasValue(warehouseId)) {
            String cityName = LocationPrefs.getLocationValue(getContext(), "CityName");
            String pinCode = LocationPrefs.getLocationValue(getContext(), "Pincode");
            // A city named Others (any case) shows just the pin code; otherwise city and pin are
            // joined, e.g. city X with pin 12345 gives "X - 12345".
            String cityPinCode = (!StringsKt.equals("Others", cityName, true)) ? cityName + " - " + pinCode : pinCode;
            locationInfoView.setText(cityPinCode);
        } else {
            locationInfoView.setText(getString(R.string.lbl_change_location));
        }

        // Set on every refresh, replacing the previous listener; pincode selection opens after the
        // same close delay used for navigation.
        locationInfoView.setOnClickListener(v -> {
            if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
            handler.postDelayed(() -> {
               openPincodeSelection();
            }, delayMillis);

        });
    }

    private void openPincodeSelection() {
        Intent intent = new Intent(getActivity(), PincodeSelectionActivity.class);
        // Launches pincode selection with a NAVIGATION_DRAWER extra set to true.
        intent.putExtra("NAVIGATION_DRAWER",true);
        startActivity(intent);
    }


}
