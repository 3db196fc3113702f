/*
 * Shows the onboarding screen with a promo carousel. `onCreate` sets the layout, creates the
 * fetcher, wires the buttons, requests startup content when online, then starts and binds
 * `AppStartUpService`. The fetcher returns banner URL and description lists through
 * `onListsReceived`. They are posted to the main thread, where the pager, the indicator and a
 * 3-second `AutoScroller` are built. Both buttons mark onboarding done and open either login or
 * pincode selection, then finish. `onDestroy` stops the scroller, detaches from the service and
 * unbinds it.
 */
package com.ralrerix.base.app_on_boarding.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.base.helper.AppStartUpService;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.analytics.FirebaseAnalyticsLogger;

import app.gridspacing.IndicatorAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import app.feedback.ToastHelper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.DeviceInfo;

import app.carousel.AutoScroller;

import connectivity.NetworkUtils;

import app.ui.binding.ViewBindingKt;

import app.onboarding.OnboardingFragment;

import onboarding.OnboardingDataFetcher;
import onboarding.OnboardingFetcher;

import net.melsatia.ListPairCallback;

import helper.AmountLimitHelper;

public final class OnBoardingActivity extends BaseActivity implements ListPairCallback, AppStartUpService.StartUpListener {
    private AutoScroller autoScroller;
    private Handler handler;
    private OnboardingFetcher presenter;
    private AppStartUpService startUpService;
    private final String screenName;
    /**
     * Each view is looked up only on its first `getValue`, so the getters work only after
     * `setContentView` in `onCreate`.
     */
    private final Lazy progressBarLazy;
    private final Lazy promoPagerLazy;
    private final Lazy indicatorListLazy;
    private final Lazy loginButtonLazy;
    private final Lazy skipButtonLazy;
    private final ServiceConnection serviceConnection;

    public OnBoardingActivity() {
        screenName = "OnBoardingActivity";
        progressBarLazy = ViewBindingKt.bindView(R.id.progressBar, this);
        promoPagerLazy = ViewBindingKt.bindView(R.id.vpPromo, this);
        indicatorListLazy = ViewBindingKt.bindView(R.id.rvIndicator, this);
        loginButtonLazy = ViewBindingKt.bindView(R.id.btnLogin, this);
        skipButtonLazy = ViewBindingKt.bindView(R.id.btnSkip, this);
        // On connection, the service is stored and this activity is registered as a listener
        // before `runStartUpSteps`, so events raised by those steps reach this activity.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.logError("AppStartUpService=>onServiceConnected");
                // The cast requires the binder to be the service's `LocalBinder`, which an
                // in-process service returns.
                AppStartUpService.LocalBinder binder = (AppStartUpService.LocalBinder) service;
                OnBoardingActivity.setStartUpService(OnBoardingActivity.this, binder.getService());
                AppStartUpService connectedService = OnBoardingActivity.getStartUpService(OnBoardingActivity.this);
                connectedService.addListener(OnBoardingActivity.this);
                AppStartUpService startingService = OnBoardingActivity.getStartUpService(OnBoardingActivity.this);
                startingService.runStartUpSteps();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.logError("AppStartUpService=>onServiceDisconnected");
            }
        };
    }

    /**
     * Static accessors used by the anonymous connection to read and write the service field.
     */
    public static final AppStartUpService getStartUpService(OnBoardingActivity activity) {
        return activity.startUpService;
    }

    public static final void setStartUpService(OnBoardingActivity activity, AppStartUpService startUpService) {
        activity.startUpService = startUpService;
    }

    private final Button getLoginButton() {
        return (Button) loginButtonLazy.getValue();
    }

    private final Button getSkipButton() {
        return (Button) skipButtonLazy.getValue();
    }

    private final void loadStartupContent() {
        // When offline, only a toast is shown; nothing is fetched, so no banners are built.
        if (NetworkUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.putAll(CommonUtils.getDefaultParams(this));
            // These three keys are put after the defaults, so they replace any default parameters
            // with the same names.
            map.put("Group", "garsalor_common");
            map.put("SubGroup", "mobileHomeApi");
            map.put("Section", "startup_app");
            presenter.fetchOnboarding(this, map);
        } else {
            ToastHelper.show(this, getString(R.string.txt_no_internet));
        }
    }

    private final ProgressBar getProgressBar() {
        return (ProgressBar) progressBarLazy.getValue();
    }

    private final RecyclerView getIndicatorList() {
        return (RecyclerView) indicatorListLazy.getValue();
    }

    private final ViewPager2 getPromoPager() {
        return (ViewPager2) promoPagerLazy.getValue();
    }

    private final void setupButtonListeners() {
        getLoginButton().setOnClickListener(view -> onLoginClicked(this, view));
        getSkipButton().setOnClickListener(view -> onSkipClicked(this, view));
    }

    private static void onLoginClicked(OnBoardingActivity activity, View view) {
        // Both buttons mark onboarding done before leaving; they differ only in which screen opens
        // next.
        AmountLimitHelper.INSTANCE.setOnBoardingDone(activity, true);
        activity.openNextScreen(true);
    }

    private static void onSkipClicked(OnBoardingActivity activity, View view) {
        AmountLimitHelper.INSTANCE.setOnBoardingDone(activity, true);
        activity.openNextScreen(false);
    }

    private static void hideProgressBar(OnBoardingActivity activity) {
        activity.getProgressBar().setVisibility(View.GONE);
    }

    private final void openNextScreen(boolean openLogin) {
        // Prevents a second launch when a click arrives while this activity is already finishing.
        if (isFinishing()) {
            return;
        }
        Intent intent;
        if (openLogin) {
            intent = new Intent(this, LoginSignUpActivity.class);
        } else {
            intent = new Intent(this, PincodeSelectionActivity.class);
        }
        intent.putExtra("ON_BOARDING_ACTIVITY", true);
        startActivity(intent);
        // Finishing removes onboarding from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    private final void showBanners(List<String> imageUrls, List<String> imageDescs) {
        if (isFinishing()) {
            return;
        }
        // With an empty URL list, the pager and indicator are left as they are and no scroller is
        // created.
        if (!imageUrls.isEmpty()) {
            getIndicatorList().setVisibility(View.VISIBLE);
            getPromoPager().setVisibility(View.VISIBLE);
            int size = imageUrls.size();
            IndicatorAdapter indicatorAdapter = new IndicatorAdapter(this, size);
            getIndicatorList().setAdapter(indicatorAdapter);
            getIndicatorList().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter reads descriptions by the same position as URLs, so `imageDescs` needs
            // at least as many entries as `imageUrls`.
            getPromoPager().setAdapter(new PromoPagerAdapter(this, imageUrls, imageDescs));
            // For example, with 4 URLs the scroller cycles 4 pages, moving every 3000 ms.
            autoScroller = new AutoScroller(getPromoPager(), size, 3000L);
            // The listener is set before `start`, so the first automatic page change already
            // updates the indicator.
            autoScroller.setListener(new BannerPageChangeListener(indicatorAdapter));
            if (autoScroller != null) {
                autoScroller.start();
            }
        }
        // The login button is hidden whenever a user ID is stored, even if no banners arrived;
        // INVISIBLE keeps its layout space.
        if (AppUtils.isNotEmpty(CommonUtils.getUserId(this))) {
            getLoginButton().setVisibility(View.INVISIBLE);
        }
    }

    private static void showBannersOnUi(OnBoardingActivity activity, List<String> imageUrls, List<String> imageDescs) {
        activity.showBanners(imageUrls, imageDescs);
    }

    @Override
    public void onListsReceived(List<String> imageUrl, List<String> imageDesc) {
        if (isFinishing()) {
            return;
        }
        // The lists are applied through the main-looper handler so the views are touched on the
        // main thread; `showBanners` checks `isFinishing` again because the activity may start
        // finishing before the posted task runs.
        handler.post(() -> showBannersOnUi(this, imageUrl, imageDesc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_on_boarding);
        FirebaseAnalyticsLogger.shared.logScreenView(this, screenName, screenName);
        // The handler and presenter must exist before `loadStartupContent`, because the fetch and
        // its callbacks use both.
        handler = new Handler(Looper.getMainLooper());
        presenter = new OnboardingDataFetcher(this);
        setupButtonListeners();
        loadStartupContent();
        Intent intent = new Intent(this, AppStartUpService.class);
        // `startService` keeps the service running after `onDestroy` unbinds; `bindService`
        // delivers the binder to `serviceConnection`.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (autoScroller != null) {
            autoScroller.stop();
        }
        // The field is still null if the service never connected, so the listener is removed only
        // when one was added.
        if (startUpService != null) {
            startUpService.removeListener(this);
        }
        unbindService(serviceConnection);
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Back is handled first, then the default up navigation runs.
        return super.onSupportNavigateUp();
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        // Posted to the main looper so that hiding works when the fetcher calls it from another
        // thread.
        handler.post(() -> hideProgressBar(this));
    }

    // The rest of BaseView, each the plain form of a member above; the fetcher calls only hideLoading.
    @Override public void showLoading() { getProgressBar().setVisibility(View.VISIBLE); }
    /**
     * `showLoading`, unlike `hideLoading`, sets the visibility directly, so `showProgress` and
     * `showLoading` must be called on the main thread.
     */
    @Override public void showProgress() { showLoading(); }
    @Override public void hideProgress() { hideLoading(); }
    @Override public void showProgressDialog() { postShowProgress(false); }
    @Override public void hideProgressDialog() { postDismissProgress(); }
    @Override public void showError(String message) { ToastHelper.show(this, message); }
    /**
     * `showToast`, `showMessageResId` and `showMessage` all resolve the resource ID and end in the
     * same toast as `showError`.
     */
    @Override public void showMessage(int messageResId) { showError(getString(messageResId)); }
    @Override public void showMessageResId(int messageResId) { showMessage(messageResId); }
    @Override public void showToast(int messageResId) { showMessage(messageResId); }
    @Override public boolean isNetworkConnected() { return NetworkUtils.isConnected(this); }
    @Override public boolean isNetworkAvailable() { return NetworkUtils.isNetworkAvailable(this); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return CommonUtils.getDefaultParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }

    /**
     * Creates one `OnboardingFragment` per banner; the screen size is read once, when the adapter
     * is built.
     */
    private final class PromoPagerAdapter extends FragmentStateAdapter {
        private final Context context;
        private final List<String> banners;
        private final List<String> bannersDesc;
        private final int screenWidth;
        private final int screenHeight;

        public PromoPagerAdapter(Context context, List<String> banners, List<String> bannersDesc) {
            // Passing the activity ties the page fragments to its fragment manager and lifecycle.
            super(OnBoardingActivity.this);
            this.context = context;
            this.banners = banners;
            this.bannersDesc = bannersDesc;
            this.screenWidth = DeviceInfo.getScreenWidth(context);
            this.screenHeight = DeviceInfo.instance.getScreenHeight(context);
        }

        @Override
        public Fragment createFragment(int position) {
            return new OnboardingFragment(banners.get(position), bannersDesc.get(position), screenWidth, screenHeight);
        }

        @Override
        public int getItemCount() {
            // The page count comes from the URL list alone, which is why the description list must
            // be at least as long.
            return banners.size();
        }
    }
}
