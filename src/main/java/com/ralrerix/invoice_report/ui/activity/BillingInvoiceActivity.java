/*
 * Lists billing invoices one page at a time: fetchInvoices builds the request parameters and
 * passes them to InvoiceListPresenter, which reports back through the ListingView callbacks below.
 * The first non-empty page creates the adapter and installs a load-more listener, and later pages
 * are appended to it. The scroll listener and the callbacks share pageNo, isLoading and
 * isLastPage. A load-more increments pageNo and sets isLoading so that no blocking progress is
 * shown, and an error steps pageNo back so the same page can be requested again.
 */
package com.ralrerix.invoice_report.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import app.billing.adapter.BillingInvoiceAdapter;
import app.feedback.ToastHelper;
import app.invoice.InvoiceListPresenter;
import app.listing.ListingView;
import app.product.ProductDetails;
import app.util.AppConstants;
import app.util.LogUtil;
import connectivity.NetworkUtils;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingInvoiceActivity extends BaseActivity implements ListingView {
    private BillingInvoiceAdapter adapter;
    private InvoiceListPresenter presenter;
    private LoadMoreRecyclerView invoiceList;
    private TextView noDataView;
    private LinearLayout dataContainer;

    private final String tag = "BillingInvoiceActivity";

    /**
     * One-based page index sent with each request.
     */
    private int pageNo = 1;
    /**
     * Page size sent as recordPerPage; a page shorter than this marks the end of the list.
     */
    private final int recordsPerPage = 50;

    /**
     * Set while a load-more request is pending; showLoading and showItems check it to skip the
     * blocking progress indicator.
     */
    private boolean isLoading;
    private boolean isLastPage;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_report);

        presenter = new InvoiceListPresenter(this);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.invoice_details));
        }


        // Views are bound before the first fetch because the presenter callbacks write to
        // noDataView, dataContainer and invoiceList.
        bindViews();
        fetchInvoices();

    } // onCreate ends

    private void fetchInvoices() {
        // When offline only a toast appears and no presenter callback runs, so neither the list
        // nor the no-data view is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // The shared base parameters go in first, so the specific keys put below replace any
            // base entries with the same names.
            map.putAll(AppConstants.buildRequestParams(this));


            map.put("Group", "garsalor_front");
            map.put("SubGroup", "accounting_ledger");
            map.put("Section", "listdata");
            map.put("BBId", AppConstants.getUserId(this));
            // Concatenation turns the ints into strings, for example "1" for the first page and
            // "50" for the page size.
            map.put("pageNo", "" + pageNo);
            map.put("recordPerPage", "" + recordsPerPage);

            if (presenter != null) {
                presenter.fetchInvoices(map);
            }
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }
    private void bindViews() {
        invoiceList = findViewById(R.id.invoiceList);
        noDataView = findViewById(R.id.tvNodata);
        dataContainer = findViewById(R.id.llDataContainer);
    }
    private void showInvoices(List<ProductDetails> list) {
        LogUtil.logError(pageNo + " before total- " + list.size());

        noDataView.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);

        // With 50 rows per page, 50 rows keep paging on while 37 rows end it. A total that is an
        // exact multiple of 50 triggers one more request, whose empty result goes to
        // showEmptyState.
        isLastPage = list.size() < recordsPerPage;

        // Only the first delivered list creates the adapter and the load-more listener; every
        // later list is appended.
        if (adapter == null) {
            adapter = new BillingInvoiceAdapter(this, list);
            invoiceList.setAdapter(adapter);

            if (invoiceList != null)
                invoiceList.setLayoutManager(new LinearLayoutManager(this));

            if (invoiceList != null)
                invoiceList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The next page is requested only when online and not past the last page;
                        // otherwise the recycler's loading state is released so it can trigger
                        // again.
                        if (NetworkUtils.isNetworkAvailable(BillingInvoiceActivity.this) && !isLastPage) {
                            pageNo++;
                            isLoading = true;
                            fetchInvoices();
                        } else {
                            isLoading = false;
                            if (invoiceList != null) invoiceList.setLoaded();
                        }
                    }
                });
        } else {
            adapter.addItems(list);
            // The recycler is given the new total count before setLoaded re-enables the load-more
            // trigger.
            if (invoiceList != null) invoiceList.setItemCount(adapter != null ? adapter.getItemCount() : 0);

            if (invoiceList != null) invoiceList.setLoaded();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the left-in and left-out animations used when this screen opened.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

    }

    // This method associates the action with the up button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);


        return true;
    }

    @Override
    public void showEmptyState() {
        postDismissProgress();

        // An empty first page shows the no-data view. An empty later page only releases the
        // load-more state.
        if(pageNo == 1) {
            noDataView.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        }else {
            isLoading=false;
            if (invoiceList != null) {
                invoiceList.setLoaded();
            }
        }
    }

    @Override
    public void hideLoading() {
        postDismissProgress();

    }

    @Override
    public void showLoading() {
        // During a load-more the recycler shows its own loading state, so the blocking progress is
        // skipped.
        if(!isLoading) {
            postShowProgress(false);
        }
    }

    @Override
    public void showItems(List<ProductDetails> list) {
        if(!isLoading) {
            postDismissProgress();
        }
        showInvoices(list);
    }

    @Override
    public void onError(String error) {
        // An error releases the load state so scrolling can request again. pageNo steps back so
        // the failed page is requested again.
        postDismissProgress();
        // On page 1 pageNo stays at 1, so a failed first request is retried as page 1; a failure
        // on page 3 sets pageNo to 2, and the next load-more increments it back to 3.
        if (pageNo > 1) {
            pageNo--;
        }
        isLoading = false;
        if (invoiceList != null) {
            invoiceList.setLoaded();
        }
    }
}
