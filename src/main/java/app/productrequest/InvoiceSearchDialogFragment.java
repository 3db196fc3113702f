/*
 * Shows a full-screen dialog where the user enters invoice search criteria: an invoice number, a
 * series and a date range. The criteria go to an OnSearchListener as a map, or as null when the
 * user backs out. The setters are called before the dialog is shown to prefill the fields.
 * onViewCreated then fills in default dates and wires the views. The start-date picker sets
 * fromCalendar, which the end-date picker needs before it will open. Typing an invoice number
 * blanks the displayed dates.
 */
package app.productrequest;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.dialog.ProgressFragment;
import app.feedback.ToastHelper;
import app.util.AppUtils;
import app.util.LogUtil;

public final class InvoiceSearchDialogFragment extends ProgressFragment {
    public interface OnSearchListener {
        void onSearch(Map<String, String> searchParams);
    }

    private final String TAG = "InvoiceSearchDialogFragment";

    private OnSearchListener listener;
    private Button submitButton;
    private Spinner seriesSpinner;
    private Button resetButton;
    private ImageButton backButton;
    private TextView fromDateView;
    private TextView toDateView;
    /**
     * Stays null until a start date is picked in this dialog, so the end-date picker does nothing
     * before that.
     */
    private Calendar fromCalendar;
    private Handler handler;
    private ImageView clearDateButton;
    private EditText invoiceNoInput;
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    /**
     * Dates use the dd-MM-yyyy text form. They only seed the date views. On submit the views' text
     * is read, not these fields.
     */
    private String fromDate;
    private String toDate;
    private String invoiceNo = "";
    private List<String> seriesList;
    /**
     * An empty string stands for the placeholder series entry.
     */
    private String series = "";
    private TextInputLayout invoiceLayout;

    /**
     * Must be set before back or submit is pressed, because both call the listener without a null
     * check.
     */
    public void setOnSearchListener(final OnSearchListener listener) {
        this.listener = listener;
    }

    // Defaults the range to the last seven days when no dates were supplied.
    private void initDates() {
        if (!AppUtils.hasValue(toDate)) {
            Date current = Calendar.getInstance().getTime();
            dateFormat = new SimpleDateFormat("dd" + "-" + "MM" + "-" + "yyyy", Locale.getDefault());
            toDate = dateFormat.format(current);
            // Formatting and then parsing drops the time of day, so 15:30 today becomes 00:00
            // today before the subtraction.
            Date toDate = null;
            try {
                toDate = dateFormat.parse(this.toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week. The start is midnight seven days
            // before today.
            long backDate = toDate.getTime() - (604800000L);
            fromDate = dateFormat.format(new Date(backDate));
        }
    }

    /**
     * A non-empty toDate stops initDates from replacing both values. The strings are shown exactly
     * as given.
     */
    public void setDates(final String fromDate, final String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public void setInvoiceNo(String searchInvoiceNo) {
        this.invoiceNo = searchInvoiceNo;
    }

    /**
     * Matched against the adapter entries by exact text when the views are built.
     */
    public void setSelectedSeries(String sltedSeries) {
        this.series = sltedSeries;
    }

    /**
     * Must be set before the view is created. Its first entry is treated as a placeholder that
     * means no series.
     */
    public void setSeriesList(List<String> seriesList) {
        this.seriesList = seriesList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog fill the screen with no frame. This happens here because the dialog
        // window exists by now.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, and onCreateView runs before
        // the dialog sets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The AppTheme wrapper styles the inflated widgets independently of the dialog's own
        // theme.
        View view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme)).inflate(R.layout.invoice_search_fragment, null);
        this.inflater = LayoutInflater.from(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, which writes fromDate and toDate into the views.
        initDates();
        initViews(view);
    }

    private void initViews(View view) {
        invoiceLayout = view.findViewById(R.id.tilInvoice);
        invoiceNoInput = view.findViewById(R.id.etInvoiceNo);
        seriesSpinner = view.findViewById(R.id.spSeries);
        fromDateView = view.findViewById(R.id.tvFromDate);
        toDateView = view.findViewById(R.id.tvToDate);
        backButton = view.findViewById(R.id.backButton);
        submitButton = view.findViewById(R.id.btnSubmit);
        resetButton = view.findViewById(R.id.btnReset);
        clearDateButton = view.findViewById(R.id.ivClearDate);

        fromDateView.setText(fromDate);
        toDateView.setText(toDate);

        invoiceNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, including text set from code.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        backButton.setOnClickListener(v -> {
            // Clears the inputs and reports null, which tells the listener no search was made.
            clearFields();
            listener.onSearch(null);
            getDialog().dismiss();
        });

        resetButton.setOnClickListener(v -> {
            // clearFields blanks only the views, not the toDate field. initDates therefore keeps
            // the existing values, and reset restores the prefilled or defaulted range.
            clearFields();
            initDates();
            fromDateView.setText(fromDate);
            toDateView.setText(toDate);
        });

        clearDateButton.setOnClickListener(v -> {
            // Blanks only the displayed dates. fromCalendar and the date fields keep their values.
            fromDateView.setText("");
            toDateView.setText("");
        });

        if (AppUtils.hasValue(invoiceNo)) {
            // Setting the text fires the watcher, so a prefilled invoice number also blanks the
            // dates shown just above.
            invoiceNoInput.setText(invoiceNo);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, seriesList);
        seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry. Selecting it clears series instead of
                // setting it to the placeholder text.
                if (position > 0) {
                    series = seriesList.get(position);
                } else {
                    series = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        seriesSpinner.setAdapter(adapter);
        if (AppUtils.hasValue(series)) {
            // getPosition returns the index of the first entry equal to series.
            int position = adapter.getPosition(series);
            seriesSpinner.setSelection(position);
        }

        // Absent values are sent as empty strings, never as missing keys.
        submitButton.setOnClickListener(v -> {
            if (validateInputs()) {
                Map<String, String> searchParameters = new HashMap<>();
                searchParameters.put("InvoiceNo", getInvoiceNo());
                searchParameters.put("Series", series);
                searchParameters.put("StartDate", getFromDate());
                searchParameters.put("EndDate", getToDate());
                listener.onSearch(searchParameters);
                getDialog().dismiss();
            }
        });

        fromDateView.setOnClickListener(v -> {
            // A fresh calendar each time, so the picker opens on today rather than on the last
            // pick. Its time of day stays at the moment of the click.
            fromCalendar = Calendar.getInstance();
            int y = fromCalendar.get(Calendar.YEAR);
            int m = fromCalendar.get(Calendar.MONTH);
            int d = fromCalendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, month);
                fromCalendar.set(Calendar.DAY_OF_MONTH, day);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                fromDateView.setText(simpleDateFormat.format(fromCalendar.getTime()));
                // Picking a start date also sets the end date to the same day, giving a one-day
                // range until an end date is chosen.
                toDateView.setText(simpleDateFormat.format(fromCalendar.getTime()));
            }, y, m, d);
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        });

        // The end date may lie at most seven days after the start date and never in the future.
        toDateView.setOnClickListener(v -> {
            if (fromCalendar == null) {
                return;
            }
            // The end picker opens on today, clamped by the minimum and maximum set below.
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                toDateView.setText(simpleDateFormat.format(calendar.getTime()));
            }, y, m, d);
            dialog.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
            // Example: with a start 3 days ago, start plus a week lies 4 days ahead, so the limit
            // is now. With a start 10 days ago, the limit is start plus a week, 3 days ago.
            if (fromCalendar.getTimeInMillis() + (604800000L) > System.currentTimeMillis()) {
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } else {
                dialog.getDatePicker().setMaxDate(fromCalendar.getTimeInMillis() + (604800000L));
            }
            dialog.show();
        });
    }

    // Typing an invoice number clears the date range.
    private void updateClearButton() {
        // Trimmed, so whitespace alone does not clear the dates.
        String invoiceNo = invoiceNoInput.getText().toString().trim();
        boolean hasValue = invoiceNo.length() > 0;
        if (hasValue) {
            // performClick runs the clear-date listener directly.
            clearDateButton.performClick();
        }
    }

    private void clearFields() {
        invoiceNoInput.setText("");
        // Position 0 is the placeholder, and the spinner listener maps it to an empty series.
        seriesSpinner.setSelection(0);
        fromDateView.setText("");
        toDateView.setText("");
    }

    private boolean validateInputs() {
        // A search needs at least an invoice number or a start date.
        if (!AppUtils.hasValue(getInvoiceNo()) && !AppUtils.hasValue(getFromDate())) {
            invoiceLayout.setError(getString(R.string.enter_invoice_search_common_error));
            LogUtil.logFailure("1st");
            focusView(invoiceLayout);
            return false;
        }
        // When searching without an invoice number, the series must stay on the placeholder.
        if (!AppUtils.hasValue(getInvoiceNo()) && !seriesSpinner.getSelectedItem().toString().equals(getActivity().getString(R.string.lbl_select_series))) {
            LogUtil.logFailure("2nd");
            focusView(invoiceLayout);
            return false;
        }
        // An invoice number needs a chosen series. The toast shows the series prompt text.
        if (AppUtils.hasValue(getInvoiceNo()) && seriesSpinner.getSelectedItem().toString().equals(getActivity().getString(R.string.lbl_select_series))) {
            LogUtil.logFailure("3rd");
            ToastHelper.instance.showCenterToast(getContext(), getActivity().getString(R.string.lbl_select_series));
            return false;
        }
        return true;
    }

    private void focusView(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private String getFromDate() {
        // Reads the view, so dates blanked by the clear button or by typing come back as empty
        // strings.
        return fromDateView.getText().toString().trim();
    }

    private String getToDate() {
        return toDateView.getText().toString().trim();
    }

    private String getInvoiceNo() {
        return invoiceNoInput.getText().toString().trim();
    }

}
