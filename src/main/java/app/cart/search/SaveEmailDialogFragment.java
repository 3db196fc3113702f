/*
 * Collects an e-mail address in a full-screen dialog, checks it and hands it to a presenter, then
 * passes the accepted address to a submit listener. onCreate builds an EmailUpdatePresenter around
 * this fragment and logs a page view, and onViewCreated prefills the field. A done tap trims and
 * validates the text, and submitEmail sends it only when the network is connected. Of the
 * ActionView callbacks, showPair toasts, dismisses and notifies the listener, showWarning toasts
 * an error and clear hides progress. setMessage and setListener must be called first.
 */
package app.cart.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.feedback.ToastHelper;
import app.order.view.ActionView;
import app.payorder.EmailUpdatePresenter;
import app.payorder.NotificationSender;
import app.ui.dialog.ProgressFragment;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.ralrerix.R;

import connectivity.NetworkUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import webengage.WebEngageEvents;

public final class SaveEmailDialogFragment extends ProgressFragment implements ActionView {

    public static final Factory FACTORY = new Factory(null);
    private NotificationSender presenter;
    private SaveEmailDialogFragment.OnSubmitListener listener;
    private Button doneButton;
    private EditText emailInput;
    private String message;
    private TextView infoView;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        Dialog dialog = SaveEmailDialogFragment.this.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The presenter is given this fragment as its ActionView; checkNotNull throws if the
        // fragment has no context yet.
        presenter = new EmailUpdatePresenter(this);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        WebEngageEvents.INSTANCE.trackPageViewed(context, "SaveEmailDialogFragment");
    }

    private void setupViews(View view) {
        infoView = (TextView)view.findViewById(com.razorpay.R.id.info);
        // Shows whatever setMessage stored before the view was created.
        infoView.setText(message);
        emailInput = (EditText)view.findViewById(R.id.etEmail);
        String email = CommonUtils.getGoogleAccountName(SaveEmailDialogFragment.this.getContext());
        // Prefills the account name from CommonUtils when AppUtils reports a value, otherwise an
        // empty field. The cursor then moves to the end so typing appends.
        emailInput.setText(!AppUtils.hasValue(email) ? "" : email);
        CommonUtils.moveCursorToEnd(emailInput);
        doneButton = (Button)view.findViewById(R.id.doneBtn);
        doneButton.setOnClickListener(v -> onDoneClick(v));
    }

    private void submitEmail(final String email) {

        // Offline, a long centred toast is shown and nothing is sent. Online, the presenter's
        // showMessage gets the activity and the trimmed address.
        if (NetworkUtils.isConnected(getActivity())) {

            presenter.showMessage(getActivity(), email);
        } else {
            ToastHelper.showCenterToastLong(getActivity(), getString(R.string.txt_no_internet));
        }
    }

    @Override
    public void showPair(String email, String message) {
        // The toast uses the activity before the dialog is dismissed, and the listener is notified
        // last; checkNotNull throws if setListener was never called.
        ToastHelper.showBottomToast(SaveEmailDialogFragment.this.getActivity(), message);
        Dialog dialog = SaveEmailDialogFragment.this.getDialog();
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();
        SaveEmailDialogFragment.OnSubmitListener submitListener = listener;
        Intrinsics.checkNotNull(submitListener);
        submitListener.onSubmit(email);
    }

    @Override
    public void showWarning(String errorMsg) {
        ToastHelper.showCenterToastLong(SaveEmailDialogFragment.this.getActivity(), errorMsg);
    }

    @Override
    public void clear() {
        hideProgress();
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = SaveEmailDialogFragment.this.getDialog();
        Intrinsics.checkNotNull(dialog);
        // Window features must be requested before content is added, so this runs before
        // inflation; it requires the dialog to exist already.
        dialog.getWindow().requestFeature(1);
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        inflater = inflater.cloneInContext(context);
        return inflater.inflate(R.layout.dialog_save_email_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void onDoneClick(View view) {
        String email = emailInput.getText().toString();
        String text = email;
        int start = 0;
        int end = text.length() - 1;
        // startFound switches the loop from advancing start to moving end back; it stops at the
        // first character above 32 from the end.
        boolean startFound = false;

        // Trim leading and trailing characters up to the space character
        while (start <= end) {
            boolean isBlank;
            if (!startFound) {
                isBlank = Intrinsics.compare(text.charAt(start), 32) <= 0;
            } else {
                isBlank = Intrinsics.compare(text.charAt(end), 32) <= 0;
            }

            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    ++start;
                }
            } else {
                if (!isBlank) {
                    break;
                }

                --end;
            }
        }

        email = text.subSequence(start, end + 1).toString();
        // Anything rejected gets a long centred hint toast, and the dialog stays open for another
        // try.
        if (AppUtils.hasValue(email) && CommonUtils.isValidEmail(email)) {
            submitEmail(email);
        } else {
            ToastHelper.showCenterToastLong(getActivity(), SaveEmailDialogFragment.this.getContext().getString(R.string.hint_enter_a_valid_email));
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(final DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final SaveEmailDialogFragment newInstance() {
            return new SaveEmailDialogFragment();
        }
    }

    public interface OnSubmitListener {
        void onSubmit(String email);
    }

    public final void setListener(SaveEmailDialogFragment.OnSubmitListener listener) {
        this.listener = listener;
    }
}
