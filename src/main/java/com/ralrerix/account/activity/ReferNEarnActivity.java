/*
 * Shows the refer-and-earn screen: a banner fetched from the server, the user's referral code with
 * a share action, and a web page. onCreate reads the session user once, then fetchReferralContent
 * starts the banner request and calls updateReferralUi. onResume calls updateReferralUi again, so
 * it runs twice on first launch. updateReferralUi picks one of three states from the stored user
 * (a code is available, there is a mobile number but no code, or neither) and sets the message,
 * code, login button and code layout to match.
 */
package com.ralrerix.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.api.parser2.ResponseParser;
import app.binding.ReferActivityBinding;
import app.config.ApiUrls;
import app.feedback.ToastHelper;
import app.model2.Banner;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.user.api.BannerLoader;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import config.ConfigStore;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public final class ReferNEarnActivity extends BaseActivity {

    private ReferActivityBinding binding;
    private final String tag;
    /**
     * When true, back shows a wait toast instead of leaving.
     */
    private boolean isLoading;
    /**
     * Read once in onCreate; every updateReferralUi call, including the ones from onResume, uses
     * this same value.
     */
    private OrderRecord userProfile;

    public ReferNEarnActivity() {
        tag = "ReferNEarnActivity";
    }
    private final void setupActionBar() {
        ReferActivityBinding referActivityBinding = binding;
        setSupportActionBar(referActivityBinding != null ? referActivityBinding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setHomeButtonEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(getString(R.string.lbl_refer_n_earn));
    }

    /**
     * Shows the progress bar and requests referral banners with the key "R". updateReferralUi runs
     * straight after the request is started, without waiting for its response.
     */
    private final void fetchReferralContent() {
        ReferActivityBinding referActivityBinding = binding;
        View view = null;
        if (referActivityBinding != null)
            view = referActivityBinding.progressBar;
        if (view != null)
            view.setVisibility(View.VISIBLE);
        (new BannerLoader()).fetchReferral(this, "R", new BannerLoader.ReferralFetchListener() {
            @Override
            public void onSuccess(String response) {
                ResponseParser responseParser = ResponseParser.instance;
                ArrayList<Banner> list = responseParser.parseBannerItems(response);
                // Only the first banner is used; a null or empty list hides the banner image
                // instead.
                if (list != null && !list.isEmpty()) {
                    // fit() resizes the image to the ImageView's bounds, so Picasso waits until
                    // the view has been measured before loading.
                    RequestCreator picassoRequestCreator = Picasso.get().load(list.get(0).getImageUrl()).fit();
                    ReferActivityBinding referActivityBinding = binding;
                    ImageView imageView = null;
                    if (referActivityBinding != null)
                        imageView = referActivityBinding.ivBanner;
                    picassoRequestCreator.into(imageView);
                    referActivityBinding = binding;
                    imageView = null;
                    if (referActivityBinding != null)
                        imageView = referActivityBinding.ivBanner;
                    if (imageView != null)
                        imageView.setVisibility(View.VISIBLE);
                } else {
                    ReferActivityBinding referActivityBinding = binding;
                    View bannerView = null;
                    if (referActivityBinding == null)
                        bannerView = null;
                    else
                        bannerView = referActivityBinding.ivBanner;
                    if (bannerView != null)
                        bannerView.setVisibility(View.GONE);
                }
                // Reached from both branches, so any parsed response hides the progress bar.
                ReferActivityBinding referActivityBinding = binding;
                View view = null;
                if (referActivityBinding != null)
                    view = referActivityBinding.progressBar;
                if (view != null)
                    view.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                ReferActivityBinding referActivityBinding = binding;
                View view = null;
                if (referActivityBinding != null)
                    view = referActivityBinding.progressBar;
                if (view == null)
                    return;
                view.setVisibility(View.GONE);
            }
        });
        updateReferralUi();
    }

    // Shows the referral code if the user has one, otherwise asks to complete the profile or to log in.
    private final void updateReferralUi() {
        // referralCode stays empty unless the user has both a mobile number and a referral code. In the
        // other two states the shared message gets an empty replacement for its "?".
        String referralCode = "";
        boolean hasReferralCode = false;
        OrderRecord orderRecord = userProfile;
        // The code state needs both a mobile number and a referral code. A mobile number with a
        // blank code goes to the complete-profile branch, and no mobile number goes to the login
        // branch.
        if (AppUtils.hasValue(orderRecord != null ? orderRecord.getMobileNo() : null)) {
            orderRecord = userProfile;
            if (AppUtils.hasValue(orderRecord != null ? orderRecord.getReferralCode() : null)) {
                hasReferralCode = true;
            }
        }

        if (hasReferralCode) {
            LogUtil.logError("show refer code");
            ReferActivityBinding referActivityBinding = binding;
            TextView messageView = null;
            if (referActivityBinding != null)
                messageView = referActivityBinding.tvReferMessage;
            if (messageView != null)
                messageView.setText(R.string.lbl_share_refer_code);
            // Fills the code view and, through the same variable, the share message built below.
            referralCode = orderRecord.getReferralCode();
            referActivityBinding = binding;
            TextView codeView = null;
            if (referActivityBinding != null)
                codeView = referActivityBinding.tvReferCode;
            if (codeView != null)
                codeView.setText(referralCode);
            referActivityBinding = binding;
            View loginButton = null;
            if (referActivityBinding == null)
                loginButton = null;
            else
                loginButton = referActivityBinding.btnLoginForReferCode;
            if (loginButton != null)
                loginButton.setVisibility(View.GONE);
            referActivityBinding = binding;
            View codeLayout = null;
            if (referActivityBinding == null)
                codeLayout = null;
            else
                codeLayout = referActivityBinding.layoutReferCode;
            if (codeLayout != null)
                codeLayout.setVisibility(View.VISIBLE);
        } else {
            boolean needsProfile = false;
            orderRecord = userProfile;
            // Mobile number present but code blank: this branch hides the login button and the
            // code text but leaves layoutReferCode's visibility as it was.
            if (AppUtils.hasValue(orderRecord != null ? orderRecord.getMobileNo() : null)) {
                orderRecord = userProfile;
                if (AppUtils.isBlankValue(orderRecord != null ? orderRecord.getReferralCode() : null)) {
                    needsProfile = true;
                }
            }

            if (needsProfile) {
                LogUtil.logError("refercode null not show refer code");
                ReferActivityBinding referActivityBinding = binding;
                TextView messageView = null;
                if (referActivityBinding != null)
                    messageView = referActivityBinding.tvReferMessage;
                if (messageView != null)
                    messageView.setText(R.string.lbl_complete_prof_for_refer_code);
                referActivityBinding = binding;
                messageView = null;
                if (referActivityBinding != null)
                    messageView = referActivityBinding.tvReferMessage;
                if (messageView != null)
                    messageView.setGravity(Gravity.CENTER);
                referActivityBinding = binding;
                View loginButton = null;
                if (referActivityBinding == null)
                    loginButton = null;
                else
                    loginButton = referActivityBinding.btnLoginForReferCode;
                if (loginButton != null)
                    loginButton.setVisibility(View.GONE);
                referActivityBinding = binding;
                View codeView = null;
                if (referActivityBinding == null)
                    codeView = null;
                else
                    codeView = referActivityBinding.tvReferCode;
                if (codeView != null)
                    codeView.setVisibility(View.GONE);
            } else {
                // Neither state applies, which includes a null user: shows the login prompt and
                // the login button and hides the code layout.
                LogUtil.logError("user null not show refer code");
                ReferActivityBinding referActivityBinding = binding;
                TextView messageView = null;
                if (referActivityBinding != null) {
                    messageView = referActivityBinding.tvReferMessage;
                }
                if (messageView != null) {
                    messageView.setText(R.string.login_for_refer_code);
                }
                referActivityBinding = binding;
                if (referActivityBinding != null) {
                    View loginButtonView = referActivityBinding.btnLoginForReferCode;
                    if (loginButtonView != null) {
                        // Set again on every call; each new listener replaces the previous one.
                        loginButtonView.setOnClickListener((view)-> openLogin(this,view));
                    }
                }
                referActivityBinding = binding;
                TextView loginButton = null;
                if (referActivityBinding != null) {
                    loginButton = referActivityBinding.btnLoginForReferCode;
                }
                if (loginButton != null) {
                    loginButton.setText(R.string.login_for_refer_code);
                }
                referActivityBinding = binding;
                loginButton = null;
                if (referActivityBinding != null) {
                    loginButton = referActivityBinding.btnLoginForReferCode;
                }
                if (loginButton != null) {
                    loginButton.setVisibility(View.VISIBLE);
                }
                referActivityBinding = binding;
                View codeLayout = null;
                if (referActivityBinding != null) {
                    codeLayout = referActivityBinding.layoutReferCode;
                }
                if (codeLayout != null) {
                    codeLayout.setVisibility(View.GONE);
                }
            }
        }
        // Placeholder in the referral message that is replaced with referralCode.
        String carrageleft = "?";
        // The "ReferMsg" config value is used when present, otherwise the bundled string. With
        // code ABC, "Use code ? to join" becomes "Use code ABC to join".
        String stringValue = ConfigStore.getConfigValue(this, "ReferMsg");
        if (!AppUtils.hasValue(stringValue)) {
            stringValue = getString(R.string.lbl_refer_msg);
        } else {
            stringValue = ConfigStore.getConfigValue(this, "ReferMsg");
        }
        String changeString = StringsKt.replace(stringValue, carrageleft, referralCode, false);
        ReferActivityBinding referActivityBinding = binding;
        View codeView = null;
        if (referActivityBinding != null) {
            codeView = referActivityBinding.tvReferCode;
        }
        if (codeView != null) {
            // Tapping the code shares the filled-in message built above.
            codeView.setOnClickListener((view) -> shareReferral(this, changeString, view));
        }
        referActivityBinding = binding;
        WebView webView = null;
        WebSettings webSettings = null;
        if (referActivityBinding != null) {
            webView = referActivityBinding.webView;
        }
        if (webView == null) {
            webSettings = null;
        } else {
            webSettings = webView.getSettings();
        }
        if (webSettings != null) {
            // JavaScript is enabled for the page loaded below, and a default WebChromeClient is
            // attached before loading.
            webSettings.setJavaScriptEnabled(true);
        }
        referActivityBinding = binding;
        webView = null;
        if (referActivityBinding != null) {
            webView = referActivityBinding.webView;
        }
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        referActivityBinding = binding;
        webView = null;
        if (referActivityBinding != null) {
            webView = referActivityBinding.webView;
        }
        if (webView == null) {
            return;
        }
        String orderUrl = ApiUrls.instance.getOrderUrl();
        // Loads the order URL from ApiUrls, or an empty string when it is null.
        webView.loadUrl(orderUrl != null ? orderUrl : "");
    }

    /**
     * Opens login with REDIRECT_TO_REFER_AFTER_LOGIN set to true in the intent.
     */
    private static final void openLogin(ReferNEarnActivity referNEarnActivity, View view) {
        Intent intent = new Intent(referNEarnActivity, LoginSignUpActivity.class);
        intent.putExtra("REDIRECT_TO_REFER_AFTER_LOGIN", true);
        referNEarnActivity.startActivity(intent);
    }

    /**
     * Hands the filled referral message to CommonUtils.shareText.
     */
    private static final void shareReferral(ReferNEarnActivity referNEarnActivity, String message, View view) {
        CommonUtils.shareText(referNEarnActivity, message);
    }

    /**
     * While isLoading is true, back only shows the please-wait toast and stays on the screen.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ReferActivityBinding.inflate(getLayoutInflater());
        View rootView = null;
        ReferActivityBinding referActivityBinding = binding;
        if (referActivityBinding != null) {
            rootView = referActivityBinding.getRoot();
        }
        setContentView(rootView);
        // The user is read before fetchReferralContent, because that call runs updateReferralUi,
        // which depends on it.
        userProfile = SessionManager.INSTANCE.getUser();
        setupActionBar();
        fetchReferralContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateReferralUi();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
