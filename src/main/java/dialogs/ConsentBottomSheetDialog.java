/*
 * Shows the user's consents in a bottom sheet and sends their changed values. onCreateView copies
 * each consent's key (getAddress) and value (getName) into consentMap, and the adapter's tap
 * callback flips entries there. The consent objects stay unchanged until onParamsReady, which
 * writes the map back into them, saves them and closes the sheet. The presenter's result callbacks
 * post to the main thread before touching views.
 */
package dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrerix.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapters2.ConsentAdapter;
import adapters2.ConsentListener;
import app.account.ConsentActions;
import app.account.ConsentUpdatePresenter;
import app.binding.BsdConsentReceiveBinding;
import app.feedback.ToastHelper;
import app.model2.OrderAddress;
import app.prefs2.PrefsStore;
import app.util.AppConstants;
import app.view.RequestParamsView;
import connectivity.NetworkUtils;

/**
 * The communication consents of the user (profile ConsentList: label, key and value "1" or "0").
 * A tap on a consent switches it; submit sends every consent through ConsentUpdatePresenter, and on
 * success the new values are kept in the list and in PrefsStore and the sheet closes.
 */
public final class ConsentBottomSheetDialog extends BottomSheetDialogFragment implements RequestParamsView {

    /**
     * The caller's list; its items are rewritten only after a successful update, so dismissing
     * without success leaves them unchanged.
     */
    private final List<OrderAddress> consents;
    private final ConsentListener listener;
    /**
     * Working copy keyed by consent key; LinkedHashMap keeps the list's order, and
     * getConsentParams returns it as-is.
     */
    private final Map<String, String> consentMap = new LinkedHashMap<>();
    /**
     * Main-thread handler; the result callbacks post through it before touching views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BsdConsentReceiveBinding binding;
    private ConsentAdapter adapter;
    private ConsentActions presenter;

    public ConsentBottomSheetDialog(List<OrderAddress> consents, ConsentListener listener) {
        this.consents = consents;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = BsdConsentReceiveBinding.inflate(inflater, container, false);
        presenter = new ConsentUpdatePresenter(this);
        for (OrderAddress consent : consents) {
            consentMap.put(consent.getAddress(), consent.getName());
        }
        binding.titleText.setText(R.string.lbl_consent_title);
        adapter = new ConsentAdapter(requireContext(), consents, item -> {
            // Toggle: a value of "1" becomes "0", and anything else, including "0", null or a
            // missing key, becomes "1".
            consentMap.put(item.getAddress(), "1".equals(consentMap.get(item.getAddress())) ? "0" : "1");
            adapter.setConsentMap(consentMap);
        });
        adapter.setConsentMap(consentMap);
        binding.listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.listView.setAdapter(adapter);
        binding.loadingProgressBar.setVisibility(View.GONE);
        binding.pollProgressBar.setVisibility(View.GONE);
        binding.closeImage.setOnClickListener(v -> dismiss());
        binding.submitButton.setOnClickListener(v -> {
            // Checked before showing progress, so an offline tap leaves the button enabled and
            // only shows a toast.
            if (!isNetworkAvailable()) {
                showToast(R.string.txt_no_internet);
                return;
            }
            showProgress();
            presenter.updateConsent();
        });
        return binding.getRoot();
    }

    @Override
    public void onParamsReady() {
        // The map is copied back into the consent objects only here, after success.
        handler.post(() -> {
            hideProgress();
            for (OrderAddress consent : consents) {
                consent.setName(consentMap.get(consent.getAddress()));
            }
            // The fragment may be detached when the post runs; saving and the toast are then
            // skipped, though the in-memory list is still updated.
            if (getContext() != null) {
                PrefsStore.INSTANCE.saveConsents(getContext(), consents);
                ToastHelper.showShortToast(getContext(), getString(R.string.lbl_consent_updated));
            }
            // isAdded guards the dismissal, and the state-loss variant avoids an exception if
            // state was already saved.
            if (isAdded()) dismissAllowingStateLoss();
        });
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Always a new empty map; the consent values are exposed separately by getConsentParams.
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, String> getConsentParams() {
        // Returns the live map, not a copy, so later taps change what a holder of it sees.
        return consentMap;
    }

    @Override
    public void showErrorMessage(String msg) {
        handler.post(() -> {
            hideProgress();
            if (getContext() != null) ToastHelper.showShortToast(getContext(), msg);
        });
    }

    @Override
    public void showToast(int messageResId) {
        // Also hides progress, which on the offline path simply re-enables a button that was never
        // disabled.
        handler.post(() -> {
            hideProgress();
            if (getContext() != null) ToastHelper.showShortToast(getContext(), getString(messageResId));
        });
    }

    @Override
    public void showProgress() {
        // binding is null before onCreateView, so these calls do nothing then.
        if (binding != null) {
            binding.loadingProgressBar.setVisibility(View.VISIBLE);
            binding.submitButton.setEnabled(false);
        }
    }

    @Override
    public void hideProgress() {
        if (binding != null) {
            binding.loadingProgressBar.setVisibility(View.GONE);
            binding.submitButton.setEnabled(true);
        }
    }

    @Override
    public String getUserId() {
        // requireContext throws if the fragment is detached, unlike the getContext checks above.
        return AppConstants.getUserId(requireContext());
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    // The rest of BaseView and SessionView, each the plain form of a member above.
    @Override public void showLoading() { showProgress(); }
    @Override public void hideLoading() { hideProgress(); }
    @Override public void showProgressDialog() { showProgress(); }
    @Override public void hideProgressDialog() { hideProgress(); }
    @Override public void showError(String message) { showErrorMessage(message); }
    @Override public void showMessage(int messageResId) { showToast(messageResId); }
    @Override public void showMessageResId(int messageResId) { showToast(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(requireContext()); }
    @Override public String getAuthToken() { return AppConstants.getAuthToken(requireContext()); }
    @Override public String getDeviceId() { return AppConstants.getDeviceId(requireContext()); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(requireContext()); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(requireContext()); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(requireContext()); }
}
