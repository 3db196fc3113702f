/*
 * Shows a user's purchase invoices for a date range in a list, lets them narrow the search by
 * invoice number, series and dates, and downloads the file for a tapped invoice. onCreate sets a
 * default range from 61 days back to today, then initViews asks the presenter for the series list
 * and the first page of invoices. The presenter answers through the PurchaseHistoryView callbacks,
 * which post onto a main-thread Handler before touching fields or views. The date TextViews are
 * shared state: the search dialog writes into them, and buildInvoiceSearchParams reads them back,
 * re-parsing dd-MM-yyyy text into the MM-dd-yyyy dates the request carries.
 */
package com.ralrerix.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.config.DownloadManager2;
import app.model.ClickableItem;
import app.permission.PermissionCallback;
import app.productrequest.InvoiceSearchDialogFragment;
import app.report.presenter.PurchaseHistoryPresenter;
import app.adapter3.ClickableAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import webengage.WebEngageEvents;

import contract.PurchaseHistoryView;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

public final class PurchaseInvoiceActivity extends BaseActivity implements PurchaseHistoryView {
	private final String TAG = "PurchaseInvoiceActivity";
	
	/**
	 * Both dates are held as dd-MM-yyyy text; fromDate is the default start, and currentDate is
	 * today and the default end.
	 */
	private String fromDate;
	private String currentDate;
	/**
	 * An empty string means no filter, but it is still sent as an empty value in the invoice
	 * request.
	 */
	private String searchSeries = "";
	private String searchInvoiceNumber = "";
	private SimpleDateFormat inputDateFormat;
	private SimpleDateFormat outputDateFormat;
	/**
	 * Filled by showSeriesTypes; while it is empty the search dialog gets no series list.
	 */
	private List<String> seriesList = new ArrayList<>();
	/**
	 * Holds the last list shown; each answer replaces it whole and nothing is ever appended.
	 */
	private List<? extends ClickableItem> invoices = CollectionsKt.emptyList();
	
	private Handler mainHandler;
	private contract.PurchaseHistoryPresenter presenter;
	private ClickableAdapter invoiceAdapter;
	
	/**
	 * Each view is resolved through its Lazy on the first getValue; the getters below cast it, and
	 * the first reads happen in setupToolbar and initViews, after setContentView.
	 */
	private final Lazy toolbarView = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
	private final Lazy noDataView = ViewBindingKt.bindActivityViewLazy(R.id.noDataTV, this);
	private final Lazy fromDateView = ViewBindingKt.bindActivityViewLazy(R.id.tvFromDate, this);
	private final Lazy toDateView = ViewBindingKt.bindActivityViewLazy(R.id.tvToDate, this);
	private final Lazy searchButton = ViewBindingKt.bindActivityViewLazy(R.id.btnSearch, this);
	private final Lazy listView = ViewBindingKt.bindActivityViewLazy(R.id.lvList, this);
	private final Lazy dateRangeLayout =
			ViewBindingKt.bindActivityViewLazy(R.id.llDateRange, this);
	
	private Toolbar getToolbar() { return (Toolbar) toolbarView.getValue(); }
	private TextView getFromDateView() { return (TextView) fromDateView.getValue(); }
	private TextView getToDateView() { return (TextView) toDateView.getValue(); }
	private Button getSearchButton() { return (Button) searchButton.getValue(); }
	private LoadMoreRecyclerView getListView() { return (LoadMoreRecyclerView) listView.getValue(); }
	private LinearLayout getDateRangeLayout() { return (LinearLayout) dateRangeLayout.getValue(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, the Handler and the presenter must all exist before initViews runs, because
		// it reads views and calls the presenter at once.
		setContentView(R.layout.act_purchase_invoice);
		Looper mainLooper = Looper.getMainLooper();
		mainHandler = new Handler(mainLooper);
		presenter = new PurchaseHistoryPresenter(this);
		
		Date dtIn = Calendar.getInstance().getTime();
		
		Locale locale = Locale.getDefault();
		inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
		// Formatting today and parsing it back drops the time of day, so the range arithmetic
		// below starts from midnight.
		currentDate = inputDateFormat.format(dtIn);
		
		Date currentDateInDateFormat;
		Date d = null;
		try {
			currentDateInDateFormat = inputDateFormat.parse(currentDate);
			d = currentDateInDateFormat;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long currentDateInMilli = d.getTime();
		// 61 days
		Calendar minus2MonthsCal = Calendar.getInstance();
		minus2MonthsCal.setTimeInMillis(currentDateInMilli);
		// 61 calendar days back from midnight. For example, 15-03 in a non-leap
		// year gives 13-01.
		minus2MonthsCal.add(Calendar.DAY_OF_MONTH, -61);
		Date minus2MonthsDate = minus2MonthsCal.getTime();
		
		fromDate = inputDateFormat.format(minus2MonthsDate);
		LogUtil.logFailure("dateInString - " + currentDate + "**" + fromDate);
		
		FirebaseAnalyticsLogger.shared.logScreenView(this,TAG, TAG);
		
		setupToolbar();
		initViews();
		WebEngageEvents.instance.trackPageViewed(this, TAG);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu supplies action_search, the item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.health_product_list_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			// A new dialog is built on each tap and prefilled with the current filters and trimmed
			// dates; the series list is passed only once it has arrived.
			final InvoiceSearchDialogFragment searchDialog = new InvoiceSearchDialogFragment();

			// Pass data
			if (!seriesList.isEmpty()) {
				searchDialog.setSeriesList(seriesList);
			}
			if (AppUtils.hasValue(searchInvoiceNumber))
				searchDialog.setInvoiceNo(searchInvoiceNumber);
			if (AppUtils.hasValue(searchSeries))
				searchDialog.setSelectedSeries(searchSeries);
			if (AppUtils.hasValue(getTrimmedFromDate()))
				searchDialog.setDates(getTrimmedFromDate(), getTrimmedToDate());

			// Listen for search results
			searchDialog.setOnSearchListener(new InvoiceSearchDialogFragment.OnSearchListener() {
				@Override
				public void onSearch(Map<String, String> filters) {
					if (filters != null) {
						// A missing or empty key clears that filter, so each search replaces both
						// filters rather than adding to them.
						searchInvoiceNumber = AppUtils.hasValue(filters.get("InvoiceNo")) ? filters.get("InvoiceNo") : "";
						searchSeries = AppUtils.hasValue(filters.get("Series")) ? filters.get("Series") : "";

						// The dates go into the TextViews unchanged; buildInvoiceSearchParams
						// re-parses them as dd-MM-yyyy, so text in any other format is sent as
						// empty dates.
						getFromDateView().setText(filters.get("StartDate"));
						getToDateView().setText(filters.get("EndDate"));

						// Show or hide the date range
						updateDateRangeVisibility();

						// Hide keyboard if open
						CommonUtils.hideKeyboardFromFocus(PurchaseInvoiceActivity.this);
						CommonUtils.refreshSoftInputMode(PurchaseInvoiceActivity.this);

						//fetch list based on filter request
						presenter.fetchPurchaseList(buildInvoiceSearchParams());
					} else {
						// A null result clears the filters but fetches nothing, so the list stays
						// as it was until the next search.
						searchInvoiceNumber = "";
						searchSeries = "";
					}
				}
			});

			searchDialog.show(getSupportFragmentManager(), "InvoiceSearchDialogFragment");
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Navigating up behaves like pressing Back.
		onBackPressed();
		return super.onSupportNavigateUp();
	}
	
	private void setupToolbar() {
		Toolbar toolbar = getToolbar();
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.lbl_purchase_invoice);
		
	}

	private void initViews() {
		getFromDateView().setText(fromDate);
		getToDateView().setText(currentDate);
		// The button re-runs the search with whatever dates and filters are current at the moment
		// of the click.
		getSearchButton().setOnClickListener(v -> presenter.fetchPurchaseList(buildInvoiceSearchParams()));
		
		// Both requests go out at once, with the default 61-day range and no filters.
		presenter.fetchSeriesList(buildSeriesParams());
		presenter.fetchPurchaseList(buildInvoiceSearchParams());
	}
	
	@Override
	public void onError(String msg) {
		// An empty answer (or a failed search) has no invoices of its own: the list is emptied.
		showPurchaseHistory(CollectionsKt.emptyList());
	}
	
	/**
	 * Space and every control character up to U+0020 count as whitespace; other Unicode spaces are
	 * kept.
	 */
	private static boolean isWhitespace(int c) {
		return c <= ' ';
	}
	
	/**
	 * Trims both ends: startIndex advances to the first non-whitespace char, then endIndex walks
	 * back to the last one. For "  ab " start stops at 2 and end at 3, giving "ab"; empty or
	 * all-whitespace text leaves startIndex past endIndex and yields an empty string.
	 */
	private String getTrimmedFromDate() {
		CharSequence v = getFromDateView().getText().toString();
		int startIndex = 0;
		int endIndex = v.length() - 1;
		boolean startFound = false;
		
		while (startIndex <= endIndex) {
			boolean index = startFound ? isWhitespace(v.charAt(endIndex)) : isWhitespace(v.charAt(startIndex));
			
			if(startFound) {
				if(!index) break;
				
				endIndex--;
			} else if(!index) {
				startFound = true;
			} else {
				startIndex++;
			}
		}
		
		return v.subSequence(startIndex, endIndex + 1).toString();
	}
	
	/**
	 * Same trim as getTrimmedFromDate, applied to the end-date view.
	 */
	private String getTrimmedToDate() {
		CharSequence v = getToDateView().getText().toString();
		int startIndex = 0;
		int endIndex = v.length() - 1;
		boolean startFound = false;
		
		while (startIndex <= endIndex) {
			boolean index = startFound ? isWhitespace(v.charAt(endIndex)) : isWhitespace(v.charAt(startIndex));
			
			if(startFound) {
				if(!index) break;
				
				endIndex--;
			} else if(!index) {
				startFound = true;
			} else {
				startIndex++;
			}
		}
		
		return v.subSequence(startIndex, endIndex + 1).toString();
	}
	
	/**
	 * A null item does nothing. Progress shows when the download starts and hides at once on
	 * failure or denied permission. After a completed download it hides 10 000 ms later, through
	 * mainHandler.
	 */
	private void downloadAndShareInvoice(final ClickableItem invoice) {
		if(invoice == null) return;
		
		requestExternalStoragePermission(new PermissionCallback() {
			@Override
			public void onPermissionResult(boolean granted) {
				if(granted) {
					// The listener is set on the shared DownloadManager2 instance just before each
					// download call.
					DownloadManager2 downloadManager = DownloadManager2.Companion.getInstance();
					downloadManager.setDownloadListener(new DownloadManager2.DownloadListener() {
						
						@Override
						public void onDownloadCompleted(String filepath) {
							LogUtil.logError("onDownloadCompleted");
							mainHandler.postDelayed(() -> {
                                postDismissProgress();
                            }, 10_000);
						}
						
						@Override
						public void onDownloadFailure(Exception e) {
							postDismissProgress();
							LogUtil.logError("onDownloadFailure#" + e.getMessage());
						}
						
						@Override
						public void onDownloadStarted() {
							LogUtil.logError("onDownloadStarted");
							postShowProgress(false);
						}
					});
					// The title carries the invoice number, and the file comes from the item's
					// URL.
					downloadManager.download(PurchaseInvoiceActivity.this,
							"Purchase Invoice Number : " + invoice.getInvoiceNumber(),
							"Purchase Invoice",
							invoice.getUrl());
				} else {
					postDismissProgress();
				}
			}
		});
	}
	
	/**
	 * Converts the trimmed dd-MM-yyyy view text to MM-dd-yyyy, so day 31 of month 01 goes out as
	 * 01-31. Both dates are formatted only after both parse, so if either fails, both are sent as
	 * empty strings.
	 */
	private Map<String, String> buildInvoiceSearchParams() {
		String formattedStartDate = "", formattedEndDate = "";
		String startDateInString = getTrimmedFromDate();
		String endDateInString = getTrimmedToDate();
		Date startDate = null, endDate = null;
		
		outputDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
		
		try {
			startDate = inputDateFormat.parse(startDateInString);
			endDate = inputDateFormat.parse(endDateInString);
			
			formattedStartDate = outputDateFormat.format(startDate);
			formattedEndDate = outputDateFormat.format(endDate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logFailure("formattedStartDate " + formattedStartDate + " formattedEndDate " + formattedEndDate);
		
		// The shared base params go in first, so any key put after them overrides a base entry of
		// the same name.
		Map<String, String> requestParams = new HashMap<>();
		
		Map<String, String> request = AppConstants.buildRequestParams(this);
		requestParams.putAll(request);
		
		requestParams.put("Group", "garsalor_front");
		requestParams.put("SubGroup", "Purchase_Invoice");
		requestParams.put("Section", "getDataListApp");
		requestParams.put("InvoiceStartDate", formattedStartDate);
		requestParams.put("InvoiceEndDate", formattedEndDate);
		requestParams.put("SearchByInvoiceNumber", searchInvoiceNumber);
		requestParams.put("Series", searchSeries);
		requestParams.put("ProductType", "");
		requestParams.put("BBId", AppConstants.getUserId(this));
		// Only the first page, of up to 100 records, is ever requested, so the list never shows
		// more than that.
		requestParams.put("pageNo", "1");
		requestParams.put("recordPerPage", "100");
		
		return requestParams;
	}
	
	/**
	 * Asks for the series list under the same Group and SubGroup as the invoice search.
	 */
	private Map<String, String> buildSeriesParams() {
		Map<String, String> requestParams = new HashMap<>();
		
		Map<String, String> request = AppConstants.buildRequestParams(this);
		requestParams.putAll(request);
		
		requestParams.put("Group", "garsalor_front");
		requestParams.put("SubGroup", "Purchase_Invoice");
		requestParams.put("Section", "getSeriesList");
		
		return requestParams;
	}
	
	/**
	 * Each search's answer (its first page) replaces the list: a new adapter holds its invoices
	 * only, and none shows the no-record text.
	 */
	private void showInvoices() {
		// A fresh adapter and layout manager are set on every answer; tapping a row starts
		// downloadAndShareInvoice for that item.
		invoiceAdapter = new ClickableAdapter(this, invoices);
		invoiceAdapter.setListener(new ClickableAdapter.OnItemClickListener() {
			@Override
			public void onItemSelected(ClickableItem item) {
				downloadAndShareInvoice(item);
			}
		});
		
		getListView().setAdapter(invoiceAdapter);
		getListView().setLayoutManager(new LinearLayoutManager(this));
		((View) noDataView.getValue()).setVisibility(invoices.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void showPurchaseHistory(List<? extends ClickableItem> purchaseInvoices) {
		// The list is updated on the main thread.
		mainHandler.post(() -> {
            // The field is written inside the post, so invoices changes only on the main thread,
            // where showInvoices reads it.
            invoices = purchaseInvoices;
            showInvoices();
        });
	}
	
	@Override
	public void hideLoader() {
		postDismissProgress();
	}
	
	@Override
	public void showLoader() {
		postShowProgress(false);
	}
	
	@Override
	public void showSeriesTypes(List<String> series) {
		mainHandler.post(() -> {
            // The presenter's own list is kept and changed: the select-series label is inserted at
            // index 0, so the list must be mutable, and the dialog receives it with the label
            // first.
            seriesList = series;
			series.add(0, getString(R.string.lbl_select_series));
        });
	}

	/**
	 * Shows the date range only when a start date is set.
	 */
	private void updateDateRangeVisibility() {
		// Uses the trimmed text, so a start date made only of spaces counts as unset.
		String from = getTrimmedFromDate();
		if (AppUtils.hasValue(from)) {
			getDateRangeLayout().setVisibility(View.VISIBLE);
		} else {
			getDateRangeLayout().setVisibility(View.GONE);
		}
	}
}
