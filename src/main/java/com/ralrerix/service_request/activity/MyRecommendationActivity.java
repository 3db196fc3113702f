/*
 * Lists SupportTicket items delivered by a RecommendationPresenter2 and lets the user post a new
 * recommendation or service request. onCreate reads the ORDER_ID and ENTRY_POINT extras, creates
 * the presenter and attaches it at the end of setUpViews, so orderId is already set when the
 * toolbar and button labels are chosen from it. The presenter answers through the CategoryView
 * callbacks. Those that touch the UI are posted onto a main-looper Handler, and bindServiceList
 * then fills the RecyclerView or shows the empty-state button. A local broadcast receiver
 * registered in onResume re-attaches the presenter, and onDestroy detaches the presenter and
 * unregisters that receiver.
 */
package com.ralrerix.service_request.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.recommendation.RequestAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import connectivity.NetworkUtils;
import app.contract.CategoryView;
import app.binding.ActivityMyRecommendationBinding;
import app.feedback.ToastHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.support.ticket.SupportTicket;
import app.prefs.Preferences;
import app.presenter2.LifecycleHost;
import app.presenter2.RecommendationPresenter2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import webengage.WebEngageEvents;

public final class MyRecommendationActivity extends BaseActivity implements CategoryView {

    /**
     * Holds no members of its own; it is built through the marker constructor with a null
     * argument.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Inflated in onCreate. Every later access checks it for null, so helpers that run without a
     * binding change nothing instead of throwing.
     */
    private ActivityMyRecommendationBinding binding;

    /**
     * Typed as LifecycleHost, so this class only calls onAttach and onDestroy on it; it holds the
     * RecommendationPresenter2 created in onCreate.
     */
    private LifecycleHost presenter;

    /**
     * Runnables posted here run on the main thread after the current message, whichever thread
     * made the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Stays empty when the intent has no ORDER_ID. AppUtils.isValid on it picks between the
     * service-request and recommendation labels. It is also returned as the category id and
     * forwarded to PostRecommendationActivity.
     */
    private String orderId = "";

    /**
     * Read here only to pass it on to PostRecommendationActivity; empty when the extra is absent.
     */
    private String entryPoint = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       binding= ActivityMyRecommendationBinding.inflate(getLayoutInflater());
       setContentView(binding !=null? binding.getRoot(): null);

       // Both a missing extra and an extra stored as null end as an empty string, so orderId and
       // entryPoint are never null.
       String orderIdExtra = getIntent().hasExtra("ORDER_ID") ? getIntent().getStringExtra("ORDER_ID") : null;
       this.orderId = orderIdExtra != null ? orderIdExtra : "";
       String entryPointExtra = getIntent().hasExtra("ENTRY_POINT") ? getIntent().getStringExtra("ENTRY_POINT") : null;
       this.entryPoint = entryPointExtra != null ? entryPointExtra : "";

       // The presenter receives this activity as its view, and it must exist before setUpViews
       // calls onAttach on it.
       this.presenter=new RecommendationPresenter2(this);
       this.handler = new Handler(Looper.getMainLooper());

       // Both setup steps read orderId, so they run only after the extras are stored.
       this.setUpToolbar();
       setUpViews();

       // This page-view event fires once per creation, while the Firebase screen view in onResume
       // fires on every resume.
       WebEngageEvents.INSTANCE.trackPageViewed(this, "MyRecommendationActivity");
    }


    @Override 
    protected void  onDestroy() {
        // The presenter is detached before the receiver is removed, so a late broadcast no longer
        // reaches a live presenter through this screen.
        LifecycleHost host = this.presenter;
        if (host != null) {
            host.onDestroy();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override 
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsLogger.shared.logScreenView(this, "MyRecommendationActivity", "MyRecommendationActivity");
        // A local broadcast with this action makes the receiver call onAttach again, the same call
        // setUpViews makes.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter("RECOMMENDATION_SCREEN_BROAD_CAST"));

    }

    @Override 
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Enables the up arrow and titles the bar by mode. A valid orderId gives the service-request
     * status title; an empty one gives the my-recommendation title. The action bar is fetched
     * again before each call, and each call is skipped if it is null.
     */
    private void setUpToolbar() {
        this.setSupportActionBar(this.binding!=null?this.binding.toolbar: null);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
             actionBar.setHomeButtonEnabled(true);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
             actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
             actionBar.setTitle(this.getString(AppUtils.isValid(this.orderId) ? R.string.lbl_service_request_status : R.string.my_recommendation));
        }
    }

    /**
     * Labels both post buttons with the same rule as the toolbar and points both at
     * openPostRecommendation. The presenter is attached only after that, so results it delivers
     * find the buttons labelled and clickable.
     */
    private void setUpViews() {
        TextView emptyPostButton;
        if (this.binding != null) {
            emptyPostButton = this.binding.emptyPostButton;
        } else {
            emptyPostButton = null;
        }

        if (emptyPostButton != null) {
           emptyPostButton.setText(AppUtils.isValid(this.orderId) ? this.getString(R.string.lbl_service_request) : this.getString(R.string.lbl_post_recommendation));
        }

        TextView postButton;
        if (this.binding != null) {
            postButton = this.binding.postButton;
        }
        else {
            postButton = null;
        }

        if (postButton != null) {
            postButton.setText(AppUtils.isValid(this.orderId) ? this.getString(R.string.lbl_service_request) : this.getString(R.string.lbl_post_recommendation));
        }

        if (this.binding != null) {
            View clickTarget = this.binding.emptyPostButton;
            if (clickTarget != null) {
                clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyRecommendationActivity.onEmptyPostButtonClick(MyRecommendationActivity.this, view);
                    }
                });
            }
        }

        if (this.binding != null) {
            View clickTarget = this.binding.postButton;
            if (clickTarget != null) {
                clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyRecommendationActivity.onPostButtonClick(MyRecommendationActivity.this, view);
                    }
                });
            }
        }

        LifecycleHost host = this.presenter;
        if (host != null) {
             host.onAttach(this);
        }

    }

    @Override
    public void showToast(int messageResId) {
        ToastHelper.showCenterToastLong(this, this.getString(messageResId));
    }

    @Override
    public void showSuccess(String response) {
        // handleSuccess is deferred to the main looper rather than run in the caller's stack.
        handler.post(() -> handleSuccess(MyRecommendationActivity.this, response));
    }

    @Override
    public void showMessage(int messageResId) {
        // Unlike showToast, which shows the toast at once, this posts it through the handler
        // first.
        handler.post(() -> showToast(messageResId));

    }

    @Override
    public void showError(String response) {
        // Same main-looper deferral as showSuccess, but the response goes to the error path in
        // Preferences.
        handler.post(()->handleError(MyRecommendationActivity.this, response));

    }

    @Override
    public boolean isNetworkAvailable() {
        return  NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public String getCustomerId() {
        return AppConstants.getCustUserId(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public String getCategoryId() {
        // The presenter's category id is the order id, so it is an empty string when no ORDER_ID
        // was passed.
        return this.orderId;
    }

    @Override
    public void showCategories(List<SupportTicket> serviceList) {
        // The finishing check runs when the callback arrives, not when the posted runnable later
        // executes.
        if (!this.isFinishing()) {
            handler.post(()->bindServiceList(serviceList, MyRecommendationActivity.this));
        }
    }



    // The rest of BaseView, each the plain form of a member above.
    @Override public void showLoading() { if (binding != null) binding.progressBar.setVisibility(View.VISIBLE); }
    @Override public void hideLoading() { if (binding != null) binding.progressBar.setVisibility(View.GONE); }
    @Override public void showProgress() { showLoading(); }
    @Override public void hideProgress() { hideLoading(); }
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    @Override public void showMessageResId(int messageResId) { showMessage(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    /**
     * Reads AppConstants.getUserId, a different source from the getCustUserId that getCustomerId
     * returns.
     */
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    /**
     * Builds the same map as getCommonParams.
     */
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }

    /**
     * TITLE and PRODUCT_IMAGE are the keys RecommendMultiImageViewActivity reads, and it finishes
     * at once when the list is null or empty.
     */
    private final void startImageViewer(String title, ArrayList<String> imageUrls) {
        Intent intent = new Intent(MyRecommendationActivity.this, RecommendMultiImageViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("PRODUCT_IMAGE", imageUrls);
        this.startActivity(intent);
    }

    /**
     * Passes on the same ORDER_ID and ENTRY_POINT this screen was opened with, so the next screen
     * runs in the same mode.
     */
    private final void openPostRecommendation(){
        Intent intent = new Intent(MyRecommendationActivity.this, PostRecommendationActivity.class);
        intent.putExtra("ORDER_ID", this.orderId);
        intent.putExtra("ENTRY_POINT", this.entryPoint);
        this.startActivity(intent);
    }

    /**
     * Static helpers take the activity explicitly. This one and handleError hand the raw response
     * string to Preferences.
     */
    private static final void handleSuccess(MyRecommendationActivity activity, String message) {
        Preferences.INSTANCE.onSuccessResponse(activity, message);
    }

    private static final void handleError(MyRecommendationActivity activity, String message) {
        Preferences.INSTANCE.onErrorResponse(activity, message);
    }

    /**
     * serviceList must not be null, because isEmpty is called on it first. An empty list shows
     * emptyPostButton and hides postButton. A non-empty list builds a RequestAdapter, gives the
     * RecyclerView a vertical LinearLayoutManager and the adapter, sets the row listener, then
     * swaps the two buttons the other way.
     */
    private static final void bindServiceList(List<SupportTicket> serviceList, MyRecommendationActivity activity){
        if (serviceList.isEmpty()) {
            TextView emptyPostButton = activity.binding != null?activity.binding.emptyPostButton:null;
            if (emptyPostButton != null) {
                emptyPostButton.setVisibility(View.VISIBLE);
            }

            TextView postButton = activity.binding != null?activity.binding.postButton:null;
            if (postButton != null) {
                postButton.setVisibility(View.GONE);
            }

        } else {
            RequestAdapter adapter = new RequestAdapter(activity, serviceList);
            RecyclerView recyclerView;
            if (activity.binding != null) {
                recyclerView = activity.binding.recyclerView;
            } else {
                recyclerView = null;
            }

            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            }
            RecyclerView listView;
            if (activity.binding != null) {
                listView = activity.binding.recyclerView;
            } else {
                listView = null;
            }

            if (listView != null) {
                listView.setAdapter(adapter);
            }

            adapter.setListener(new RequestAdapter.OnRequestActionListener() {

                @Override
                public void onImageAction(SupportTicket request) {
                    // Ticket images take priority over product images. For example, a ticket with
                    // 0 images and 2 product images opens the viewer with those 2, and a ticket
                    // with neither opens nothing.
                    if (request.getImages() != null && request.getImages().size() > 0) {
                        LogUtil.logError("request!!.outerimage " + request.getImages().size());
                        // The ticket number becomes the viewer's toolbar title.
                        MyRecommendationActivity.openMultiImageView(activity, request.getTicketNo(), request.getImages());
                    } else if (request.getProductImages() != null && request.getProductImages().size() > 0) {
                        LogUtil.logError("request!!.imageUrl " + request.getProductImages().size());
                        MyRecommendationActivity.openMultiImageView(activity,
                                request.getTicketNo(), request.getProductImages());
                    }
                }

                @Override
                public void onRequestAction(SupportTicket request) {
                    // The ticket's messages travel as REASON_DESC, which RemarkesActivity reads
                    // back as a serializable ArrayList.
                    Intent intent = new Intent(activity, RemarkesActivity.class);
                    intent.putExtra("REASON_DESC", request.getMessages());
                    activity.startActivity(intent);
                }
            });

            TextView emptyPostButton;
            if (activity.binding != null) {
                emptyPostButton = activity.binding.emptyPostButton;
            } else {
                emptyPostButton = null;
            }

            if (emptyPostButton != null) {
                emptyPostButton.setVisibility(View.GONE);
            }

            TextView postButton;
            if (activity.binding != null) {
                postButton = activity.binding.postButton;
            } else {
                postButton = null;
            }

            if (postButton != null) {
                postButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * This and the two click helpers below only forward to instance methods on the given activity.
     */
    private static final void openMultiImageView(MyRecommendationActivity activity, String title, ArrayList<String> loadImages) {
        activity.startImageViewer(title, loadImages);
    }

    private static final void onEmptyPostButtonClick(MyRecommendationActivity activity, View view) {
        activity.openPostRecommendation();
    }

    private static final void onPostButtonClick(MyRecommendationActivity activity, View view) {
        activity.openPostRecommendation();
    }



    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Reloads the list when another screen signals a recommendation change
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        // The intent's action and extras are not inspected. Every broadcast matching the filter
        // leads to the same onAttach call.
        @Override
        public void onReceive(Context context, Intent intent) {
            LifecycleHost host = MyRecommendationActivity.this.presenter;
            if (host != null) {
                host.onAttach(MyRecommendationActivity.this);
            }

        }
    };
}
