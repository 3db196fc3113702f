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

/**
 * Refer-and-earn screen. It shows a banner fetched from the server, a message or code area chosen
 * from the session user, a share action and a WebView. The user is read once, in onCreate.
 */
public final class ReferNEarnActivity extends BaseActivity {

    private ReferActivityBinding binding;
    private final String tag;
    /**
     * While true, back and up navigation show a wait message instead of closing.
     */
    private boolean isLoading;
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
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null)
            actionBar2.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        if (actionBar3 != null)
            actionBar3.setTitle(getString(R.string.lbl_refer_n_earn));
    }

    /**
     * Shows the progress bar, then requests the banner. updateReferralUi runs right away, without
     * waiting for the response.
     */
    private final void fetchReferralContent() {
        ReferActivityBinding referActivityBinding = binding;
        View view = null;
        if (referActivityBinding != null)
            view = referActivityBinding.progressBar;
        if (view != null)
            view.setVisibility(View.VISIBLE);
        (new BannerLoader()).fetchReferral(this, "R", new BannerLoader.ReferralFetchListener() {
            // The callbacks read binding when they fire, not when the request started.
            @Override
            public void onSuccess(String str) {
                ResponseParser responseParser = ResponseParser.instance;
                ArrayList<Banner> list = responseParser.parseBannerItems(str);
                // Only the first banner is shown, and a null or empty list hides the banner view.
                // The progress bar is hidden on both success paths.
                if (list != null && !list.isEmpty()) {
                    RequestCreator picassoRequestCreator = Picasso.get().load(list.get(0).getImageUrl()).fit();
                    ReferActivityBinding referActivityBinding = binding;
                    ImageView imageView = null;
                    if (referActivityBinding != null)
                        imageView = referActivityBinding.ivBanner;
                    picassoRequestCreator.into(imageView);
                    ReferActivityBinding referActivityBinding2 = binding;
                    View view2 = null;
                    if (referActivityBinding2 != null)
                        view2 = referActivityBinding2.ivBanner;
                    if (view2 != null)
                        view2.setVisibility(View.VISIBLE);
                } else {
                    ReferActivityBinding referActivityBinding3 = binding;
                    View view3 = null;
                    if (referActivityBinding3 == null)
                        view3 = null;
                    else
                        view3 = referActivityBinding3.ivBanner;
                    if (view3 != null)
                        view3.setVisibility(View.GONE);
                }
                ReferActivityBinding referActivityBinding4 = binding;
                View view4 = null;
                if (referActivityBinding4 != null)
                    view4 = referActivityBinding4.progressBar;
                if (view4 != null)
                    view4.setVisibility(View.GONE);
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
        // str stays empty unless the user has both a mobile number and a referral code. In the
        // other two states the shared message gets an empty replacement for its "?".
        String str = "";
        boolean z = false;
        OrderRecord orderRecord = userProfile;
        if (AppUtils.hasValue(orderRecord != null ? orderRecord.getMobileNo() : null)) {
            OrderRecord orderRecord2 = userProfile;
            if (AppUtils.hasValue(orderRecord2 != null ? orderRecord2.getReferralCode() : null)) {
                z = true;
            }
        }

        if (z) {
            LogUtil.logError("show refer code");
            ReferActivityBinding referActivityBinding = binding;
            TextView textView2 = null;
            if (referActivityBinding != null)
                textView2 = referActivityBinding.tvReferMessage;
            if (textView2 != null)
                textView2.setText(R.string.lbl_share_refer_code);
            str = orderRecord.getReferralCode();
            ReferActivityBinding referActivityBinding2 = binding;
            TextView textView3 = null;
            if (referActivityBinding2 != null)
                textView3 = referActivityBinding2.tvReferCode;
            if (textView3 != null)
                textView3.setText(str);
            ReferActivityBinding referActivityBinding3 = binding;
            View view = null;
            if (referActivityBinding3 == null)
                view = null;
            else
                view = referActivityBinding3.btnLoginForReferCode;
            if (view != null)
                view.setVisibility(View.GONE);
            ReferActivityBinding referActivityBinding4 = binding;
            View view2 = null;
            if (referActivityBinding4 == null)
                view2 = null;
            else
                view2 = referActivityBinding4.layoutReferCode;
            if (view2 != null)
                view2.setVisibility(View.VISIBLE);
        } else {
            // Reached when the mobile number or the referral code is missing. A user with a mobile
            // number but a blank code is asked to complete the profile. Everyone else, including
            // the case with no session user, gets the login prompt.
            boolean z2 = false;
            OrderRecord orderRecord3 = userProfile;
            if (AppUtils.hasValue(orderRecord3 != null ? orderRecord3.getMobileNo() : null)) {
                OrderRecord orderRecord4 = userProfile;
                if (AppUtils.isBlankValue(orderRecord4 != null ? orderRecord4.getReferralCode() : null)) {
                    z2 = true;
                }
            }

            if (z2) {
                LogUtil.logError("refercode null not show refer code");
                ReferActivityBinding referActivityBinding5 = binding;
                TextView textView4 = null;
                if (referActivityBinding5 != null)
                    textView4 = referActivityBinding5.tvReferMessage;
                if (textView4 != null)
                    textView4.setText(R.string.lbl_complete_prof_for_refer_code);
                ReferActivityBinding referActivityBinding6 = binding;
                TextView textView5 = null;
                if (referActivityBinding6 != null)
                    textView5 = referActivityBinding6.tvReferMessage;
                if (textView5 != null)
                    textView5.setGravity(Gravity.CENTER);
                ReferActivityBinding referActivityBinding7 = binding;
                View view3 = null;
                if (referActivityBinding7 == null)
                    view3 = null;
                else
                    view3 = referActivityBinding7.btnLoginForReferCode;
                if (view3 != null)
                    view3.setVisibility(View.GONE);
                ReferActivityBinding referActivityBinding8 = binding;
                View view4 = null;
                if (referActivityBinding8 == null)
                    view4 = null;
                else
                    view4 = referActivityBinding8.tvReferCode;
                if (view4 != null)
                    view4.setVisibility(View.GONE);
            } else {
                LogUtil.logError("user null not show refer code");
                ReferActivityBinding referActivityBinding9 = binding;
                TextView textView6 = null;
                if (referActivityBinding9 != null) {
                    textView6 = referActivityBinding9.tvReferMessage;
                }
                if (textView6 != null) {
                    textView6.setText(R.string.login_for_refer_code);
                }
                ReferActivityBinding referActivityBinding10 = binding;
                if (referActivityBinding10 != null) {
                    View view3 = referActivityBinding10.btnLoginForReferCode;
                    if (view3 != null) {
                        // The login button is wired only in this state.
                        view3.setOnClickListener((view)-> openLogin(this,view));
                    }
                }
                ReferActivityBinding referActivityBinding11 = binding;
                TextView textView7 = null;
                if (referActivityBinding11 != null) {
                    textView7 = referActivityBinding11.btnLoginForReferCode;
                }
                if (textView7 != null) {
                    textView7.setText(R.string.login_for_refer_code);
                }
                ReferActivityBinding referActivityBinding12 = binding;
                View view4 = null;
                if (referActivityBinding12 != null) {
                    view4 = referActivityBinding12.btnLoginForReferCode;
                }
                if (view4 != null) {
                    view4.setVisibility(View.VISIBLE);
                }
                ReferActivityBinding referActivityBinding13 = binding;
                View view5 = null;
                if (referActivityBinding13 != null) {
                    view5 = referActivityBinding13.layoutReferCode;
                }
                if (view5 != null) {
                    view5.setVisibility(View.GONE);
                }
            }
        }
        // Placeholder in the referral message that is replaced with str.
        String carrageleft = "?";
        String stringValue = ConfigStore.getConfigValue(this, "ReferMsg");
        // A "ReferMsg" config value overrides the built-in message; without one the string
        // resource is used.
        if (!AppUtils.hasValue(stringValue)) {
            stringValue = getString(R.string.lbl_refer_msg);
        } else {
            stringValue = ConfigStore.getConfigValue(this, "ReferMsg");
        }
        String changeString = StringsKt.replace(stringValue, carrageleft, str, false);
        ReferActivityBinding referActivityBinding14 = binding;
        View view6 = null;
        if (referActivityBinding14 != null) {
            view6 = referActivityBinding14.tvReferCode;
        }
        if (view6 != null) {
            // Tapping the code shares the finished message. The listener is attached in every
            // state, even when tvReferCode is hidden.
            view6.setOnClickListener((view) -> shareReferral(this, changeString, view));
        }
        ReferActivityBinding referActivityBinding15 = binding;
        WebView webView = null;
        WebSettings webSettings = null;
        if (referActivityBinding15 != null) {
            webView = referActivityBinding15.webView;
        }
        if (webView == null) {
            webSettings = null;
        } else {
            webSettings = webView.getSettings();
        }
        // JavaScript and the chrome client are set before loadUrl so they apply to the page being
        // loaded.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        ReferActivityBinding referActivityBinding16 = binding;
        WebView webView2 = null;
        if (referActivityBinding16 != null) {
            webView2 = referActivityBinding16.webView;
        }
        if (webView2 != null) {
            webView2.setWebChromeClient(new WebChromeClient());
        }
        ReferActivityBinding referActivityBinding17 = binding;
        WebView webView3 = null;
        if (referActivityBinding17 != null) {
            webView3 = referActivityBinding17.webView;
        }
        if (webView3 == null) {
            return;
        }
        String orderUrl = ApiUrls.instance.getOrderUrl();
        // A null order URL loads the empty string instead.
        webView3.loadUrl(orderUrl != null ? orderUrl : "");
    }

    /**
     * The extra is set to true for the login screen to read. This activity is not finished, so it
     * stays on the back stack.
     */
    private static final void openLogin(ReferNEarnActivity referNEarnActivity, View view) {
        Intent intent = new Intent(referNEarnActivity, LoginSignUpActivity.class);
        intent.putExtra("REDIRECT_TO_REFER_AFTER_LOGIN", true);
        referNEarnActivity.startActivity(intent);
    }

    private static final void shareReferral(ReferNEarnActivity referNEarnActivity, String str, View view) {
        CommonUtils.shareText(referNEarnActivity, str);
    }

    @Override
    public void onBackPressed() {
        // While isLoading is set, back only shows a wait message.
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
        // userProfile must be read before fetchReferralContent, which renders the referral state
        // from it.
        userProfile = SessionManager.INSTANCE.getUser();
        setupActionBar();
        fetchReferralContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, after the pass made from fetchReferralContent, so the UI is
        // built twice and the WebView loads twice. The re-render uses the userProfile captured in
        // onCreate.
        updateReferralUi();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it follows the same isLoading rule as the
        // back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
