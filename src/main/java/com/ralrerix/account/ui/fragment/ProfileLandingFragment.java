/*
 * Shows the signed-in user's business profile, registration-completion score and savings totals,
 * and offers logout. onViewCreated wires the views and, for a logged-in user, loadProfile sends
 * three presenter requests: the profile list view, the registration score and the savings summary.
 * Results come back through the ApiRequestView callbacks, which mostly post onto a main-looper
 * handler before touching views. A LoginService listener, active between onAttach and onDetach,
 * sets a flag that makes the next onResume reload the profile. Two local broadcast receivers,
 * registered in onResume and removed in onDestroy, re-request the profile. Logout runs through a
 * confirmation dialog into a tracking request, and onBack clears every stored session.
 */
package com.ralrerix.account.ui.fragment;

import app.view.ApiRequestView;

import app.presenter.LogoutPresenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import az.plainpie.PieView;

import config.ConfigStore;

import app.user.api.LoginNavigator;

import kotlin.text.StringsKt;

import com.google.android.material.snackbar.Snackbar;
import com.razorpay.Checkout;
import com.ralrerix.R;
import com.ralrerix.account.activity.ChangePasswordActivity;
import com.ralrerix.account.activity.EditProfileActivity;
import com.ralrerix.account.activity.UploadDocumentActivity;
import com.ralrerix.account.my_dashboard.activity.MyDashboardActivity;
import com.ralrerix.auth.ui.activity.ProfileCompletionActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.report.activity.ReferSummaryActivity;

import androidx.navigation.NavOptions;

import app.session.SessionManager;

import androidx.navigation.fragment.NavHostFragment;

import app.dialogs.DialogHelper;

import app.analytics.FirebaseAnalyticsLogger;

import webengage.WebEngageEvents;

import app.prefs.PreferenceManager2;

import app.event.LoginListener;
import app.event.LoginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.view3.BackListener;

import app.feedback.ToastHelper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import connectivity.NetworkUtils;

import app.binding.BusinessDetailsBinding;

import app.api.parser.ResponseParser;

import adapters2.ConsentListener;

import app.state.BusinessProfile;
import app.state.OrderRecord;

import app.prefs2.PrefsStore;

import app.account.ProfileApi;
import app.account.ProfilePresenter;

import app.model2.OrderAddress;

import dialogs.ConsentBottomSheetDialog;


/**
 * ApiRequestView receives the presenter's results, BackListener supplies onBack to wipe session
 * state, and LoginListener gets login and logout notifications from LoginService.
 */
public final class ProfileLandingFragment extends Fragment implements ApiRequestView, BackListener, LoginListener {

    /**
     * Shared holder whose newInstance returns a new fragment created with no arguments.
     */
    public static final Factory factory = new Factory();

    /**
     * Used as both the screen name and the screen class for analytics, and as the log prefix.
     */
    private String tag = "ProfileLandingFragment";
    /**
     * Created in onCreate. The receivers check it for null because their callbacks are not tied to
     * that call.
     */
    private ProfileApi presenter;
    /**
     * Holds the most recent login prompt so onDetach can dismiss it. Each logged-out onResume
     * replaces it with a new one.
     */
    private Snackbar snackbar;

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every view access outside that window
     * is guarded against null.
     */
    private BusinessDetailsBinding binding;
    /**
     * Re-read from SessionManager in showRequestResult and onLoggedIn. Its group id decides
     * whether the completion banner and the incomplete-registration dialog appear.
     */
    private OrderRecord user;
    /**
     * Set by onLoggedIn when a user is stored. onResume consumes it once to reload the profile,
     * then resets it to false.
     */
    private boolean resumeFragmentAfterLogin;
    /**
     * Replaced with a new LogoutPresenter on every online trackLogout call.
     */
    private LogoutPresenter logoutTracker;
    /**
     * The last profile handed to renderProfile while visible. It is sent as the "profileInfo"
     * extra to EditProfileActivity, so an edit click before the first render sends null.
     */
    private BusinessProfile profileData;
    /**
     * Presenter callbacks post UI work here so it runs on the main thread whatever thread
     * delivered the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty and is replaced only when a rendered profile carries a non-empty consent list.
     * An empty list in a later profile leaves the previous list in place.
     */
    private List<OrderAddress> consentList = new ArrayList<>();

    /**
     * The private constructor means the static factory field is the only instance.
     */
    public static final class Factory {
        private Factory() {
        }

        public final ProfileLandingFragment newInstance() {
            return new ProfileLandingFragment();
        }
    }

    /**
     * Passing the layout id lets Fragment inflate the view itself. onViewCreated then attaches the
     * binding to that view.
     */
    public ProfileLandingFragment() {
        super(R.layout.fragment_profile_landing);
    }

    /**
     * On a "BR_PROFILE_SUBMIT" broadcast, re-requests only the profile list view. The score and
     * savings are not refreshed.
     */
    private BroadcastReceiver profileSubmitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (presenter != null)
                presenter.fetchProfileLanding(buildListViewParams());
        }
    };

    /**
     * Responds to "CHILD_USER_CHANGE" only while the fragment is visible, and then re-requests the
     * profile list view.
     */
    private final BroadcastReceiver childUserChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isVisible()) {
                factory.newInstance();
                if (presenter != null)
                    presenter.fetchProfileLanding(buildListViewParams());
            }
        }
    };

    /**
     * Set by loadProfile to the session user id, or to "" when the session has none.
     */
    private String customerId = "";

    // Shows the profile and prompts users whose registration is incomplete or pending approval.
    private void renderProfile(BusinessProfile profile) {

        // A response that arrives after detach or while hidden changes nothing, not even
        // profileData.
        if (getContext() == null) return;
        if (!isVisible()) return;
        // Stored before the login check, so a visible but logged-out fragment still remembers the
        // profile without drawing it.
        profileData = profile;
        if (!SessionManager.INSTANCE.isUserLoggedIn())
            return;
        // Undoes the offline state that loadProfile sets when the network is missing.
        binding.errorText.setVisibility(View.GONE);
        binding.profileContainer.setVisibility(View.VISIBLE);

        // Runs when both the cached user's group id and the stored "BBGroupId" registration value
        // are blank. A null cached user passes null to the first check. Because this is an
        // if/else-if, a user without a group id never sees the pending-approval dialog.
        if (AppUtils.isBlankValue(user != null ? user.getBbGroupId() : null) && AppUtils.isBlankValue(PreferenceManager2.getRegistration(getActivity(), "BBGroupId"))) {
            // The message text comes from the ConfigStore key "regIncompleteMsg". Confirm opens
            // ProfileCompletionActivity and cancel only closes the dialog.
            DialogHelper.INSTANCE.showDialogAsync(getContext(),
                    requireContext().getString(R.string.lbl_info),
                    ConfigStore.getValue(getContext(), "regIncompleteMsg"),
                    requireContext().getString(R.string.lbl_proceed),
                    requireContext().getString(R.string.cancel_txt),
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(getContext(), ProfileCompletionActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, false);

        } else if (StringsKt.equals("P", profile.getApprovalStatus(), true)) {

            // Shown when the approval status is "P", compared case-insensitively. Confirm clears
            // the invitation refer code before opening UploadDocumentActivity, the same steps as
            // tapping the upload text.
            DialogHelper.INSTANCE.showDialogAsync(getActivity(),
                    requireContext().getString(R.string.lbl_info),
                    ConfigStore.getValue(getActivity(), "regPendingApprovalMsg"),
                    requireContext().getString(R.string.lbl_click_here),
                    requireContext().getString(R.string.cancel_txt),
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            PreferenceManager2.clearInvitationReferCode(getActivity());
                            startActivity(new Intent(getActivity(), UploadDocumentActivity.class));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false);
        }

        // The upload text is refreshed on every render, but its visibility changes only in the
        // pending branch below.
        if (binding != null && binding.uploadPendingText != null)
            binding.uploadPendingText.setText(AppUtils.toSpanned(requireContext().getString(R.string.lbl_upload_pending)));

        // Status matching ignores case, so "a" also takes this branch. A status other than A, P or
        // R leaves the status label and edit icons as the previous render left them.
        if (StringsKt.equals("A", profile.getApprovalStatus(), true)) {
            if (binding != null && binding.userStatusText != null)
                binding.userStatusText.setText("(" + requireContext().getString(R.string.lbl_approved_user) + ")");

            if (binding != null && binding.editProfileIcon != null)
                binding.editProfileIcon.setVisibility(View.GONE);

            // A child-user session keeps every edit icon and the change-password link hidden, even
            // for an approved profile.
            if (AppUtils.hasValue(SessionManager.INSTANCE.getChildUserId())) {
                setProfileIconsVisible(false);
                if (binding != null && binding.changePasswordText != null)
                    binding.changePasswordText.setVisibility(View.GONE);
            } else {
                // Only an approved profile viewed outside a child session shows the edit icons and
                // the change-password link.
                setProfileIconsVisible(true);
                if (binding != null && binding.changePasswordText != null)
                    binding.changePasswordText.setVisibility(View.VISIBLE);
            }
        } else if (StringsKt.equals("P", profile.getApprovalStatus(), true)) {
            // The pending status hides every edit control. Whether the upload link shows depends
            // on the full name below.
            if (binding != null && binding.userStatusText != null)
                binding.userStatusText.setText("(" + getContext().getString(R.string.lbl_pending_user) + ")");
            if (binding != null && binding.editProfileIcon != null)
                binding.editProfileIcon.setVisibility(View.GONE);
            setProfileIconsVisible(false);

            // A pending profile with no full name hides the upload link, and one with a name shows
            // it.
            if (!AppUtils.hasValue(profile.getFullName())) {
                if (binding != null && binding.uploadPendingText != null)
                    binding.uploadPendingText.setVisibility(View.GONE);
            } else {
                if (binding != null && binding.uploadPendingText != null)
                    binding.uploadPendingText.setVisibility(View.VISIBLE);
            }

        } else if (StringsKt.equals("R", profile.getApprovalStatus(), true)) {
            // A rejected status hides the edit controls but leaves the upload link's visibility
            // unchanged.
            if (binding != null && binding.userStatusText != null)
                binding.userStatusText.setText("(" + getContext().getString(R.string.lbl_rejected_user) + ")");
            if (binding != null && binding.editProfileIcon != null)
                binding.editProfileIcon.setVisibility(View.GONE);
            setProfileIconsVisible(false);
        }

        // The name, phone and state fields are written as received, with no fallback text.
        if (binding != null && binding.nameText != null)
            binding.nameText.setText(profile.getFullName());

        // The email row is hidden when there is no email, so old text left in the hidden view is
        // never seen.
        if (AppUtils.hasValue(profile.getEmail())) {
            if (binding != null && binding.emailText != null)
                binding.emailText.setVisibility(View.VISIBLE);
            if (binding != null && binding.emailText != null)
                binding.emailText.setText(profile.getEmail());
        } else {
            if (binding != null && binding.emailText != null)
                binding.emailText.setVisibility(View.GONE);
        }
        if (binding != null && binding.phoneText != null)
        binding.phoneText.setText(profile.getMobile());

        // The GST row is shown and filled only when a number exists. It is written again below
        // with a "-" fallback, but when blank it stays hidden.
        if (AppUtils.hasValue(profile.getGstNumber())) {
            if (binding != null && binding.gstText != null)
                binding.gstText.setVisibility(View.VISIBLE);

            if (binding != null && binding.gstText != null)
                binding.gstText.setText(profile.getGstNumber());
        } else {
            if (binding != null && binding.gstText != null)
                binding.gstText.setVisibility(View.GONE);
        }

        // Person in charge, contact number and nickname show "NA" when blank. The address parts
        // below fall back to "" and licence numbers to "-".
        if (binding != null && binding.personInchargeText != null)
        binding.personInchargeText.setText(AppUtils.hasValue(profile.getPersonInCharge()) ? profile.getPersonInCharge() : "NA");

        if (binding != null && binding.contactNoText != null)
        binding.contactNoText.setText(AppUtils.hasValue(profile.getContactNo()) ? profile.getContactNo() : "NA");

        if (binding != null && binding.nickNameText != null)
        binding.nickNameText.setText(AppUtils.hasValue(profile.getNickName()) ? profile.getNickName() : "NA");

        if (binding != null && binding.addressText != null)
        binding.addressText.setText(AppUtils.hasValue(profile.getAddress()) ? profile.getAddress() : "");

        if (binding != null && binding.stateText != null)
        binding.stateText.setText(profile.getState());

        if (binding != null && binding.gstText != null)
        binding.gstText.setText(AppUtils.hasValue(profile.getGstNumber()) ? profile.getGstNumber() : "-");

        if (binding != null && binding.landmarkText != null)
        binding.landmarkText.setText(AppUtils.hasValue(profile.getLandmark()) ? profile.getLandmark() : "");

        if (binding != null && binding.cityText != null)
        binding.cityText.setText(AppUtils.hasValue(profile.getCity()) ? profile.getCity() : "");

        if (binding != null && binding.addressStateText != null)
        binding.addressStateText.setText(AppUtils.hasValue(profile.getState()) ? profile.getState() : "");

        if (binding != null && binding.pinText != null)
        binding.pinText.setText(AppUtils.hasValue(profile.getPostalCode()) ? profile.getPostalCode() : "");

        // The rupee symbol is prefixed to the wallet value exactly as it arrives, for example
        // symbol + "250".
        if (binding != null && binding.walletBalanceText != null)
        binding.walletBalanceText.setText(getResources().getString(R.string.rupee_sym_txt) + profile.getWalletValue());

        // Every licence and registration date goes through AppUtils.toDisplayDate, not the raw
        // value.
        if (binding != null && binding.gstDateText != null)
        binding.gstDateText.setText(AppUtils.toDisplayDate(profile.getGstDate()));

        if (binding != null && binding.tlNoText != null)
        binding.tlNoText.setText(AppUtils.hasValue(profile.getTradeLicenseNo()) ? profile.getTradeLicenseNo() : "-");

        if (binding != null && binding.tlDateText != null)
        binding.tlDateText.setText(AppUtils.toDisplayDate(profile.getTlDate()));

        if (binding != null && binding.tlExpDateText != null)
        binding.tlExpDateText.setText(AppUtils.toDisplayDate(profile.getTlExpDate()));

        if (binding != null && binding.dlNoText != null)
        binding.dlNoText.setText(AppUtils.hasValue(profile.getDrugLicenseNo()) ? profile.getDrugLicenseNo() : "-");

        if (binding != null && binding.dlDateText != null)
        binding.dlDateText.setText(AppUtils.toDisplayDate(profile.getDlDate()));

        if (binding != null && binding.dlExpDateText != null)
        binding.dlExpDateText.setText(AppUtils.toDisplayDate(profile.getDlExpDate()));

        // The homeopathic licence number and dates appear only when isHomeopathicActive passes
        // isPositiveNumber. The FSSAI licence number and dates are written either way.
        if (AppUtils.isPositiveNumber(profile.isHomeopathicActive)) {
            if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseNoText != null)
                binding.licenseSection.licenseNoText.setText(AppUtils.hasValue(profile.getHomeopathicDlNo()) ? profile.getHomeopathicDlNo() : "-");

            if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseDateText != null)
                binding.licenseSection.licenseDateText.setText(AppUtils.toDisplayDate(profile.getHomeopathicDlDate()));

            if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseExpDateText != null)
                binding.licenseSection.licenseExpDateText.setText(AppUtils.toDisplayDate(profile.getHomeopathicDlExpDate()));

            // Each dataset value is written inside the active branch, so a profile that is not
            // active only hides the group and leaves any earlier values in the hidden views.
            if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseDetailsGroup != null)
                binding.licenseSection.licenseDetailsGroup.setVisibility(View.VISIBLE);
        } else {
            if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseDetailsGroup != null)
                binding.licenseSection.licenseDetailsGroup.setVisibility(View.GONE);
        }

        // The FSSAI number is written to licenseTypeText, and its issue and expiry dates to
        // licenseStateText and licenseCityText. The views are named differently from what they
        // hold here.
        if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseTypeText != null)
        binding.licenseSection.licenseTypeText.setText(AppUtils.hasValue(profile.getFssaiLicenceNo()) ? profile.getFssaiLicenceNo() : "-");

        if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseStateText != null)
        binding.licenseSection.licenseStateText.setText(AppUtils.toDisplayDate(profile.getFssaiDate()));

        if (binding != null && binding.licenseSection != null && binding.licenseSection.licenseCityText != null)
        binding.licenseSection.licenseCityText.setText(AppUtils.toDisplayDate(profile.getFssaiExpDate()));

        // The live version comes from the ConfigStore key "CurrentLiveVersion" and falls back to
        // "0" when that key has no value.
        String serverUpdatedVersion;
        if (AppUtils.hasValue(ConfigStore.getValue(getActivity(), "CurrentLiveVersion"))) {
            serverUpdatedVersion = ConfigStore.getValue(getActivity(), "CurrentLiveVersion");
        } else {
            serverUpdatedVersion = "0";
        }

        String appVersion = AppConstants.getSdkVersion();

        // The version label and the update banner change only when both version strings pass
        // hasValue. Otherwise they keep their previous state.
        if (AppUtils.hasValue(serverUpdatedVersion) && AppUtils.hasValue(appVersion)) {
            if (binding != null && binding.versionText != null)
                binding.versionText.setText("v" + appVersion);

            // A positive result is treated as the live version being ahead of the installed one,
            // which shows the update banner. Zero or negative takes the else branch.
            int compareVersion = CommonUtils.compareVersions(serverUpdatedVersion, appVersion);
            if (compareVersion > 0) {

                // Replaces the "##" placeholder case-sensitively with the live version, so "Update
                // to ##" with "2.1" reads "Update to 2.1".
                if (binding != null && binding.updateMessageText != null)
                    binding.updateMessageText.setText(StringsKt.replace(getString(R.string.lbl_app_update_msg), "##", serverUpdatedVersion, false));

                // Both the whole update layout and its button open the store listing through
                // toAppStore.
                if (binding != null && binding.updateLayout != null)
                    binding.updateLayout.setOnClickListener(view -> toAppStore());

                if (binding != null && binding.updateLayout != null)
                    binding.updateLayout.setVisibility(View.VISIBLE);

                if (binding != null && binding.updateButton != null)
                    binding.updateButton.setOnClickListener(view -> toAppStore());

                // The latest-version row stays hidden even in this branch, although its text is
                // still filled with the live version.
                if (binding != null && binding.llLatestVersion != null)
                    binding.llLatestVersion.setVisibility(View.GONE);

                if (binding != null && binding.latestVersionText != null) {
                    binding.latestVersionText.setText(serverUpdatedVersion);
                }

            } else {
                // When no update is needed, the banner, the latest-version row and the update
                // button are all hidden.
                if (binding != null && binding.updateLayout != null)
                    binding.updateLayout.setVisibility(View.GONE);
                if (binding != null && binding.llLatestVersion != null)
                    binding.llLatestVersion.setVisibility(View.GONE);
                if (binding != null && binding.updateButton != null)
                    binding.updateButton.setVisibility(View.GONE);
            }
        }

        // A non-empty list is copied into the field for the consent dialog and saved through
        // PrefsStore. A null or empty list only hides the consent section.
        if (profile.consentList != null && !profile.consentList.isEmpty()) {
            if (binding != null && binding.consentLayout != null)
                binding.consentLayout.setVisibility(View.VISIBLE);
            consentList = profile.getConsentList();
            PrefsStore.INSTANCE.saveConsents(getContext(), consentList);

        } else {
            if (binding != null && binding.consentLayout != null)
                binding.consentLayout.setVisibility(View.GONE);
        }

    }

    // Shows the completion banner while the user has no group id.
    private void hideLoadingState() {
        // The completion banner needs a cached user whose group id is blank. A null user hides it,
        // unlike renderProfile's dialog check, which treats a missing user as blank.
        if (user != null && AppUtils.isBlankValue(user.getBbGroupId())) {
            if (binding != null && binding.completeRegistrationLayout != null)
                binding.completeRegistrationLayout.setVisibility(View.VISIBLE);
        } else {
            if (binding != null && binding.completeRegistrationLayout != null)
                binding.completeRegistrationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shared request parameters come first, so the fixed Group, SubGroup, Section and UserId
     * values below override any keys of the same name.
     */
    private Map<String, String> buildRegistrationScoreParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(getActivity()));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "login");
        params.put("Section", "registrationScore");
        params.put("UserId", AppConstants.getUserId(requireContext()));
        return params;
    }

    /**
     * Offline, a toast is shown and no request is made. loadProfile has already checked the
     * network, so this check matters mainly for other callers.
     */
    private void loadSavings() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(getActivity()));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "mydashboard");
            params.put("Section", "total_savings_earns");
            // Built like the other request maps: shared parameters first, then the dashboard
            // section keys, which override any matching keys.
            params.put("UserId", AppConstants.getUserId(requireActivity()));
            if (presenter != null)
                presenter.fetchSavingsHistory(getActivity(), params);
        } else {
            ToastHelper.showBottomToast(getActivity(), getString(R.string.txt_no_internet));
        }
    }

    /**
     * Online, the current session user id is recorded and the three requests (profile, score,
     * savings) are sent in order. Offline, the profile is replaced by a "no internet" message
     * until a later render restores it.
     */
    private void loadProfile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String userId = SessionManager.INSTANCE.getUserId();
            customerId = userId == null ? "" : userId;
            if (presenter != null)
                presenter.fetchProfileLanding(buildListViewParams());
            if (presenter != null)
                presenter.fetchCompletionPercentage(buildRegistrationScoreParams());
            loadSavings();
        } else {
            if (binding != null && binding.errorText != null)
                binding.errorText.setVisibility(View.VISIBLE);
            if (binding != null && binding.profileContainer != null)
                binding.profileContainer.setVisibility(View.GONE);
            if (binding != null && binding.errorText != null)
                binding.errorText.setText(getString(R.string.txt_no_internet));
        }
    }

    /**
     * A new LogoutPresenter is built with this fragment as its view each time. Offline, only a
     * toast appears and no tracking request is sent.
     */
    private void trackLogout() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            logoutTracker = new LogoutPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(getActivity()));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "user");
            params.put("Section", "userlogouttracking");
            String userId = SessionManager.INSTANCE.getUserId();
            // A missing session user id is sent as "" so the map never holds null.
            params.put("UserId", userId == null ? "" : userId);
            params.put("UserAgent", "mob app");
            if (logoutTracker != null)
                logoutTracker.requestLogout(params);
        } else {
            ToastHelper.showBottomToast(getActivity(), getString(R.string.txt_no_internet));
        }
    }

    /**
     * Uses binding without a null check, so it must only run while the view exists. onResume, its
     * only caller, meets that. The prompt never times out, and its action opens the login screen.
     */
    private void showLoginSnackbar() {
        Snackbar loginSnackbar = Snackbar.make(binding.rootLayout, getString(R.string.login_to_view_profile), Snackbar.LENGTH_INDEFINITE);
        loginSnackbar.setAnchorView(binding.rootLayout);
        loginSnackbar.setAction(R.string.login_txt, view -> onLoginClick(this, view));
        loginSnackbar.show();
        snackbar = loginSnackbar;
    }

    /**
     * Toggles the same 23 edit icons in both branches: 17 in the main layout and 6 in the licence
     * section. An icon added to one branch must also be added to the other. editProfileIcon is not
     * part of this set.
     */
    private void setProfileIconsVisible(boolean visible) {
        if (visible) {
            if (binding != null && binding.ivEditName != null)
                binding.ivEditName.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditInCharge != null)
                binding.ivEditInCharge.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditContact != null)
                binding.ivEditContact.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditDlNo != null)
                binding.ivEditDlNo.setVisibility(View.VISIBLE);
            if (binding != null && binding.editGstIcon != null)
                binding.editGstIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditAddress != null)
                binding.ivEditAddress.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditLandmark != null)
                binding.ivEditLandmark.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditDlDate != null)
                binding.ivEditDlDate.setVisibility(View.VISIBLE);
            if (binding != null && binding.editEmailIcon != null)
                binding.editEmailIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.editPhoneIcon != null)
                binding.editPhoneIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditTlNo != null)
                binding.ivEditTlNo.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditCity != null)
                binding.ivEditCity.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditPin != null)
                binding.ivEditPin.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditGstDate != null)
                binding.ivEditGstDate.setVisibility(View.VISIBLE);

            if (binding != null && binding.ivEditTldate != null)
                binding.ivEditTldate.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditTlExpDate != null)
                binding.ivEditTlExpDate.setVisibility(View.VISIBLE);
            if (binding != null && binding.ivEditDlExpDate != null)
                binding.ivEditDlExpDate.setVisibility(View.VISIBLE);

            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseNoIcon != null)
                binding.licenseSection.editLicenseNoIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseDateIcon != null)
                binding.licenseSection.editLicenseDateIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseExpIcon != null)
                binding.licenseSection.editLicenseExpIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseStateIcon != null)
                binding.licenseSection.editLicenseStateIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseCityIcon != null)
                binding.licenseSection.editLicenseCityIcon.setVisibility(View.VISIBLE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseTypeIcon != null)
                binding.licenseSection.editLicenseTypeIcon.setVisibility(View.VISIBLE);

        } else {
            if (binding != null && binding.ivEditName != null)
                binding.ivEditName.setVisibility(View.GONE);
            if (binding != null && binding.ivEditInCharge != null)
                binding.ivEditInCharge.setVisibility(View.GONE);
            if (binding != null && binding.ivEditContact != null)
                binding.ivEditContact.setVisibility(View.GONE);
            if (binding != null && binding.ivEditDlNo != null)
                binding.ivEditDlNo.setVisibility(View.GONE);
            if (binding != null && binding.editGstIcon != null)
                binding.editGstIcon.setVisibility(View.GONE);
            if (binding != null && binding.ivEditAddress != null)
                binding.ivEditAddress.setVisibility(View.GONE);
            if (binding != null && binding.ivEditLandmark != null)
                binding.ivEditLandmark.setVisibility(View.GONE);
            if (binding != null && binding.ivEditDlDate != null)
                binding.ivEditDlDate.setVisibility(View.GONE);
            if (binding != null && binding.editEmailIcon != null)
                binding.editEmailIcon.setVisibility(View.GONE);
            if (binding != null && binding.editPhoneIcon != null)
                binding.editPhoneIcon.setVisibility(View.GONE);
            if (binding != null && binding.ivEditTlNo != null)
                binding.ivEditTlNo.setVisibility(View.GONE);
            if (binding != null && binding.ivEditCity != null)
                binding.ivEditCity.setVisibility(View.GONE);
            if (binding != null && binding.ivEditPin != null)
                binding.ivEditPin.setVisibility(View.GONE);
            if (binding != null && binding.ivEditGstDate != null)
                binding.ivEditGstDate.setVisibility(View.GONE);

            if (binding != null && binding.ivEditTldate != null)
                binding.ivEditTldate.setVisibility(View.GONE);
            if (binding != null && binding.ivEditTlExpDate != null)
                binding.ivEditTlExpDate.setVisibility(View.GONE);
            if (binding != null && binding.ivEditDlExpDate != null)
                binding.ivEditDlExpDate.setVisibility(View.GONE);

            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseNoIcon != null)
                binding.licenseSection.editLicenseNoIcon.setVisibility(View.GONE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseDateIcon != null)
                binding.licenseSection.editLicenseDateIcon.setVisibility(View.GONE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseExpIcon != null)
                binding.licenseSection.editLicenseExpIcon.setVisibility(View.GONE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseStateIcon != null)
                binding.licenseSection.editLicenseStateIcon.setVisibility(View.GONE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseCityIcon != null)
                binding.licenseSection.editLicenseCityIcon.setVisibility(View.GONE);
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseTypeIcon != null)
                binding.licenseSection.editLicenseTypeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Payment type "16" hides the extra business-info section. Any other value, including an unset
     * one, shows it.
     */
    private void bindViews() {

        if (Objects.equals("16", AppConstants.getPaymentType(requireContext()))) {
            if (binding != null && binding.llBsnssExtraInfo != null)
                binding.llBsnssExtraInfo.setVisibility(View.GONE);
        } else {
            if (binding != null && binding.llBsnssExtraInfo != null)
                binding.llBsnssExtraInfo.setVisibility(View.VISIBLE);
        }

        // A no-op click listener makes this view clickable, so it takes taps that would otherwise
        // reach the views under it. It is not null-checked and must exist in the layout.
        binding.touchBlockerView.setOnClickListener(view -> onNoOpClick(view));
        if (binding != null && binding.editProfileIcon != null)
        binding.editProfileIcon.setOnClickListener(view -> onEditProfileInfoClick(this, view));
        if (binding != null && binding.uploadPendingText != null)
        binding.uploadPendingText.setOnClickListener(view -> onUploadDocumentClick(this, view));
        if (binding != null && binding.completeProfileButton != null)
        binding.completeProfileButton.setOnClickListener(view -> onCompletionClick(this, view));
        if (binding != null && binding.logoutButton != null)
        binding.logoutButton.setOnClickListener(view -> onLogoutClick(this,view));

        // The change-password label goes through AppUtils.toSpanned before display, not as plain
        // text.
        if (binding != null && binding.changePasswordText != null)
        binding.changePasswordText.setText(AppUtils.toSpanned(getContext().getString(R.string.lbl_change_password)));

        if (binding != null && binding.changePasswordText != null) {
            binding.changePasswordText.setOnClickListener(view -> onChangePasswordClick(this, view));
        }

        if (binding != null && binding.consentButton != null) {
            binding.consentButton.setOnClickListener(view -> onConsentClick(this,view));
        }

        // Every field-level edit icon routes to openEditProfile, whatever field it sits beside.
        // Only the handler names differ.
        if (binding != null) {
            if (binding != null && binding.ivEditName != null)
                binding.ivEditName.setOnClickListener(view -> onProfileHeaderClick(this, view));
            if (binding != null && binding.ivEditInCharge != null)
                binding.ivEditInCharge.setOnClickListener(view -> onEditBusinessClick(this, view));
            if (binding != null && binding.ivEditContact != null)
                binding.ivEditContact.setOnClickListener(view -> onEditPhotoClick(this, view));
            if (binding != null && binding.ivEditDlNo != null)
                binding.ivEditDlNo.setOnClickListener(view -> onEditDocClick(this, view));
            if (binding != null && binding.editGstIcon != null)
                binding.editGstIcon.setOnClickListener(view -> onEditGstClick(this, view));
            if (binding != null && binding.ivEditAddress != null)
                binding.ivEditAddress.setOnClickListener(view -> onEditShopClick(this, view));
            if (binding != null && binding.ivEditLandmark != null)
                binding.ivEditLandmark.setOnClickListener(view -> onEditPanClick(this, view));
            if (binding != null && binding.ivEditDlDate != null)
                binding.ivEditDlDate.setOnClickListener(view -> onEditLicenseClick(this, view));
            if (binding != null && binding.editEmailIcon != null)
                binding.editEmailIcon.setOnClickListener(view -> onEditEmailClick(this, view));
            if (binding != null && binding.editPhoneIcon != null)
                binding.editPhoneIcon.setOnClickListener(view -> onEditPhoneClick(this, view));
            if (binding != null && binding.ivEditTlNo != null)
                binding.ivEditTlNo.setOnClickListener(view -> onEditTradeClick(this, view));
            if (binding != null && binding.ivEditCity != null)
                binding.ivEditCity.setOnClickListener(view -> onEditAreaClick(this, view));
            if (binding != null && binding.ivEditPin != null)
                binding.ivEditPin.setOnClickListener(view -> onEditKycClick(this, view));
            if (binding != null && binding.ivEditGstDate != null)
                binding.ivEditGstDate.setOnClickListener(view -> onEditSocialClick(this, view));
            if (binding != null && binding.ivEditTldate != null)
                binding.ivEditTldate.setOnClickListener(view -> onEditAccountClick(this, view));
            if (binding != null && binding.ivEditTlExpDate != null)
                binding.ivEditTlExpDate.setOnClickListener(view -> onEditWebClick(this, view));
            if (binding != null && binding.ivEditDlExpDate != null)
                binding.ivEditDlExpDate.setOnClickListener(view -> onEditOtherClick(this, view));

            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseNoIcon != null)
                binding.licenseSection.editLicenseNoIcon.setOnClickListener(view -> onEditLicenseNoClick(this, view));
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseDateIcon != null)
                binding.licenseSection.editLicenseDateIcon.setOnClickListener(view -> onEditLicenseDateClick(this, view));
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseExpIcon != null)
                binding.licenseSection.editLicenseExpIcon.setOnClickListener(view -> onEditLicenseExpClick(this, view));
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseStateIcon != null)
                binding.licenseSection.editLicenseStateIcon.setOnClickListener(view -> onEditLicenseStateClick(this, view));
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseCityIcon != null)
                binding.licenseSection.editLicenseCityIcon.setOnClickListener(view -> onEditLicenseCityClick(this, view));
            if (binding != null && binding.licenseSection != null && binding.licenseSection.editLicenseTypeIcon != null)
                binding.licenseSection.editLicenseTypeIcon.setOnClickListener(view -> onEditLicenseTypeClick(this, view));

        }
    }

    /**
     * Exists only to give the touch blocker a listener.
     */
    private static void onNoOpClick(View view) {
    }

    /**
     * Opens the login flow from the snackbar action.
     */
    private static void onLoginClick(ProfileLandingFragment fragment, View view) {
        LoginNavigator.openLogin(fragment.requireContext());
    }

    private static void onProfileHeaderClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditBusinessClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Does the same as openEditProfile without the log line: it opens EditProfileActivity with the
     * cached profile as "profileInfo".
     */
    private static void onEditProfileInfoClick(ProfileLandingFragment fragment, View view) {
        Intent tnt = new Intent(fragment.getActivity(), EditProfileActivity.class);
        tnt.putExtra("profileInfo", fragment.profileData);
        fragment.startActivity(tnt);
    }

    /**
     * The refer code is cleared before the upload screen opens, matching the pending-approval
     * dialog's confirm action.
     */
    private static void onUploadDocumentClick(ProfileLandingFragment fragment, View view) {
        PreferenceManager2.clearInvitationReferCode(fragment.getActivity());
        fragment.startActivity(new Intent(fragment.getActivity(), UploadDocumentActivity.class));
    }

    /**
     * Sends whatever profileData holds at tap time. Before the first successful render that is
     * null.
     */
    private void openEditProfile() {
        Intent tnt = new Intent(getActivity(), EditProfileActivity.class);
        LogUtil.logError("toEditProfile " + profileData);
        tnt.putExtra("profileInfo", profileData);
        startActivity(tnt);
    }

    private static void onCompletionClick(ProfileLandingFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), ProfileCompletionActivity.class));
    }

    /**
     * Asks for confirmation with an empty title. Only confirm leads to logoutUser, and cancel does
     * nothing.
     */
    private static void onLogoutClick(final ProfileLandingFragment fragment,View view) {

        DialogHelper.INSTANCE.showDialogAsync(fragment.getContext(),
                "",
                fragment.requireContext().getString(R.string.lbl_want_to_logout),
                fragment.requireContext().getString(R.string.lbl_yes),
                fragment.requireContext().getString(R.string.lbl_no),
                new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                logoutUser(fragment);
            }

            @Override
            public void onCancel() {

            }
        }, false);
    }

    /**
     * Logout from this screen sends only the tracking request. The session clearing is in onBack.
     */
    private static void logoutUser(ProfileLandingFragment fragment) {
        fragment.trackLogout();
    }

    private static void onEditDocClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditGstClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Starts the activity from the fragment's context instead of through Fragment.startActivity.
     */
    private static void onChangePasswordClick(ProfileLandingFragment fragment, View view) {
        Intent tnt = new Intent(fragment.getContext(), ChangePasswordActivity.class);
        fragment.requireContext().startActivity(tnt);
    }

    private static void onEditShopClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditPanClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Passes the current consentList, which may be empty or left over from an earlier profile,
     * with a listener that overrides nothing. The tag string identifies the sheet in the child
     * fragment manager.
     */
    private static void onConsentClick(ProfileLandingFragment fragment, View view) {
        ConsentBottomSheetDialog bottomSheetDialog = new ConsentBottomSheetDialog(fragment.consentList, new ConsentListener() {
        });
        bottomSheetDialog.show(fragment.getChildFragmentManager(), "ConsentReceiveBottomSheetDialog");
    }

    private static void onEditEmailClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * The score is parsed with Float.parseFloat three times. A non-numeric score is not shown, since a
     * NumberFormatException here would be thrown on the main thread from a posted task.
     */
    private static void applyCompletionPercentage(String score, ProfileLandingFragment fragment) {
        // For example, "72.5" passes and sets the pie to 72.5. A blank or non-numeric score leaves
        // the pie unchanged.
        if (!AppUtils.isNumeric(score)) return;
        LogUtil.logFailure("onCompletionPercentageReceived-> " + Float.parseFloat(score));
        PieView pieView = fragment.binding != null ? fragment.binding.completionPie : null;
        if (pieView != null) pieView.setPercentage(Float.parseFloat(score));
        // The text size of 15 and the inner padding of 10 are applied again on every update, not
        // once at setup.
        if (fragment.binding != null && fragment.binding.completionPie != null)
            fragment.binding.completionPie.setPercentageTextSize(Float.parseFloat("15"));
        if (fragment.binding != null && fragment.binding.completionPie != null)
            fragment.binding.completionPie.setPieInnerPadding(10);
    }

    private static void onEditPhoneClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Runs for any failed request and only hides the savings section. The profile and score views
     * are left as they were.
     */
    private static void hideLoading(ProfileLandingFragment fragment) {
        if (fragment.binding != null && fragment.binding.savingsLayout != null)
            fragment.binding.savingsLayout.setVisibility(View.GONE);
    }

    private static void onEditTradeClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditAreaClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditKycClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Reads two amounts from the response map. For example, TotalSavings "120.50" becomes 120.5
     * and is shown as symbol + "120.5". A value that fails isPositiveNumber, such as "0" or "-5",
     * becomes 0.0. The names avgRating and totalReview actually hold total savings and referral
     * bonus.
     */
    private static void bindSavingsData(Map<String, String> data, ProfileLandingFragment fragment) {
        String totalSavings = data.get("TotalSavings");
        // The parsed double is narrowed to float, so the displayed text follows Float formatting,
        // for example "0.0" for zero.
        Float avgRating = AppUtils.isPositiveNumber(data.get("TotalSavings")) ? (totalSavings == null ? null : Float.valueOf((float) Double.parseDouble(totalSavings))) : Float.valueOf((float) Double.parseDouble("0"));
        String referralBonus = data.get("ReferralBonusAmt");
        Float totalReview = AppUtils.isPositiveNumber(data.get("ReferralBonusAmt")) ? (referralBonus == null ? null : Float.valueOf((float) Double.parseDouble(referralBonus))) : Float.valueOf((float) Double.parseDouble("0"));

        LogUtil.logError("ReviewRating(avgRating)" + avgRating);
        LogUtil.logError("ReviewRating(totalReview)" + totalReview);

        if (fragment.binding != null && fragment.binding.totalSavingsText != null)
            fragment.binding.totalSavingsText.setText(fragment.getString(R.string.lbl_mydash_total_savings) + fragment.getString(R.string.rupee_sym_txt) + avgRating);

        if (fragment.binding != null && fragment.binding.totalEarnText != null)
            fragment.binding.totalEarnText.setText(fragment.getString(R.string.lbl_total_earn) + fragment.getString(R.string.rupee_sym_txt) + totalReview);


        // Both values are converted back to strings and checked again. The section is hidden only
        // when neither is positive, for example "0.0" and "0.0", and shown when either is.
        if (!AppUtils.isPositiveNumber(String.valueOf(avgRating)) && !AppUtils.isPositiveNumber(String.valueOf(totalReview))) {
            if (fragment.binding != null && fragment.binding.savingsLayout != null)
                fragment.binding.savingsLayout.setVisibility(View.GONE);
        } else {
            if (fragment.binding != null && fragment.binding.savingsLayout != null)
                fragment.binding.savingsLayout.setVisibility(View.VISIBLE);

        }

        // Click targets are re-set on every result. Savings opens the dashboard and earnings opens
        // the referral summary.
        if (fragment.binding != null && fragment.binding.totalSavingsText != null)
            fragment.binding.totalSavingsText.setOnClickListener(view -> onSavingsClick(fragment, view));
        if (fragment.binding != null && fragment.binding.totalEarnText != null)
            fragment.binding.totalEarnText.setOnClickListener(view -> onReferralClick(fragment, view));
    }

    private static void onEditSocialClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditAccountClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditOtherClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseNoClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseDateClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseExpClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseStateClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseCityClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditLicenseTypeClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onSavingsClick(ProfileLandingFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), MyDashboardActivity.class));
    }

    private static void onReferralClick(ProfileLandingFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), ReferSummaryActivity.class));
    }

    private static void onEditPhotoClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    private static void onEditWebClick(ProfileLandingFragment fragment, View view) {
        fragment.openEditProfile();
    }

    /**
     * Hands the hosting activity to CommonUtils to open the store listing. Both update controls
     * call this.
     */
    private void toAppStore() {
        CommonUtils.openAppStore(getActivity());
    }

    /**
     * An empty map is ignored, so an empty response keeps the section in its current state.
     * Otherwise binding happens on the main thread.
     */
    @Override
    public void sendRequestParams(@NonNull Map<String, String> data) {
        if (data.isEmpty()) return;
        handler.post(() -> bindSavingsData(data, ProfileLandingFragment.this));
    }

    /**
     * The error text is not shown. The only visible effect is the savings section being hidden.
     */
    @Override
    public void showRequestError(@NonNull String error) {
        handler.post(() -> hideLoading(ProfileLandingFragment.this));
    }

    /**
     * Nothing happens when a request starts, so no loading indicator is shown.
     */
    @Override
    public void showRequestStart() {

    }

    /**
     * Although named as a title callback, its value is treated as the completion score and posted
     * to applyCompletionPercentage.
     */
    @Override
    public void showRequestTitle(@NonNull String score) {
        handler.post(() -> applyCompletionPercentage(score, ProfileLandingFragment.this));
    }

    /**
     * Unlike the other callbacks, this one shows its toast directly, without posting to the
     * handler.
     */
    @Override
    public void showRequestMessage(@NonNull String errorMessage) {
        ToastHelper.showBottomToast(getActivity(),errorMessage);
    }

    /**
     * Parses the user from the raw response and stores it only when parsing succeeds and no child
     * session is active, so a child session keeps the user already stored. The user is then always
     * re-read from the session, and both hideLoadingState and renderProfile depend on that fresh
     * value.
     */
    @Override
    public void showRequestResult(@NonNull String res, @NonNull BusinessProfile accountInformation) {
        OrderRecord fetchedUser = ResponseParser.instance.parseUser(res);
        String childId = SessionManager.INSTANCE.getChildUserId();
        if (fetchedUser != null && AppUtils.isBlankValue(childId)) {
            SessionManager.INSTANCE.saveUser(getContext(), fetchedUser);
        }
        user = SessionManager.INSTANCE.getUser();

        hideLoadingState();
        renderProfile(accountInformation);
    }

    /**
     * Registration here is paired with removal in onDetach, so login events reach only an attached
     * fragment.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LoginService.Companion.getInstance().addListener(this);
    }

    /**
     * The presenter must exist before onViewCreated calls loadProfile, which this ordering
     * provides. The page view is tracked once for each fragment creation, not on each resume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter(this);
        WebEngageEvents.INSTANCE.trackPageViewed(requireContext(), "My Account");
    }

    /**
     * Removes both receivers that onResume may have registered. This happens in onDestroy, not
     * onPause, so they keep working while the fragment is in the background.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileSubmitReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(childUserChangeReceiver);
        super.onDestroy();
    }

    /**
     * Clearing the binding makes late posted callbacks skip their view work through the null
     * guards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Dismisses any login prompt and stops login notifications before detaching.
     */
    @Override
    public void onDetach() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        LoginService.Companion.getInstance().removeListener(this);
        super.onDetach();
    }

    /**
     * A logged-out user gets a hidden profile and a login prompt, and the method returns before
     * analytics and receiver registration. After a login event, the profile is reloaded once. The
     * first logged-in display is loaded by onViewCreated instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!SessionManager.INSTANCE.isUserLoggedIn()) {
            if (binding != null && binding.profileContainer != null)
                binding.profileContainer.setVisibility(View.GONE);
            showLoginSnackbar();
            return;
        }

        if (resumeFragmentAfterLogin) {
            loadProfile();
            resumeFragmentAfterLogin = false;
        }

        // Logged on every logged-in resume, using the tag as both name and class.
        FirebaseAnalyticsLogger.shared.logScreenView(getContext(), tag, tag);

        // The receivers are registered only on the logged-in path.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileSubmitReceiver,
                new IntentFilter("BR_PROFILE_SUBMIT"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(childUserChangeReceiver,
                new IntentFilter("CHILD_USER_CHANGE"));
        LogUtil.logError(tag + " onResume");
    }

    /**
     * The view must be bound before bindViews and loadProfile run, because both read the binding.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = BusinessDetailsBinding.bind(view);

        bindViews();

        if (SessionManager.INSTANCE.isUserLoggedIn())
            loadProfile();
    }

    /**
     * Clears the payment SDK's stored user data first. A failure there is printed and does not
     * stop the rest of the clearing. Config, child session, user session and extra preference data
     * are then cleared in that order.
     */
    @Override
    public void onBack() {
        try {
            Checkout.clearUserData(getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ConfigStore.clear(getContext());
        SessionManager.INSTANCE.clearChildSession(getContext());
        SessionManager.INSTANCE.clearUserSession(getContext());
        PreferenceManager2.INSTANCE.clearDynamicExtraData(getContext());

        // The logged-out notice is sent only after the stores are cleared. The cast requires the
        // host activity to be a MainActivity, and the null check only covers a detached fragment.
        LoginService.Companion.getInstance().notifyLoggedOut();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.clearSession();
        }
        // The logout analytics event is recorded last, after all clearing and notification.
        WebEngageEvents.INSTANCE.trackLogout(getContext());
    }

    /**
     * Takes no action itself. It caches the stored user and arms a reload for the next onResume
     * only if a user was actually stored.
     */
    @Override
    public void onLoggedIn() {
        user = SessionManager.INSTANCE.getUser();
        LogUtil.logError(tag + " user " + user);
        boolean isLoggedIn = (user != null);
        resumeFragmentAfterLogin = isLoggedIn;

        LogUtil.logError(tag + " isResumeFragmentAfterUserLogin " + isLoggedIn);
    }

    /**
     * Navigates to home and pops the back stack up to and including the existing home entry,
     * leaving a single fresh home screen. This needs the fragment to still be inside a
     * NavHostFragment.
     */
    @Override
    public void onLoggedOut() {
        NavHostFragment.findNavController(this).navigate(R.id.action_profileLandingFragment_to_homeFragment, null,
                new NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build());
    }

    /**
     * Built at each call, so CustomerId reflects the user id current when the request is sent. The
     * fixed keys follow the shared parameters and override any matching ones.
     */
    private Map<String, String> buildListViewParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(getActivity()));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "myaccount");
        params.put("Section", "listview");
        params.put("CustomerId", AppConstants.getUserId(requireContext()));
        return params;
    }

}
