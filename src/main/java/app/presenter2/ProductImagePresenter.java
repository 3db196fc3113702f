/*
 * Uploads the image paths held by a SearchView and reports the outcome back to it. onUploadClicked
 * checks the view, connectivity and the item list before uploadImages starts a file-upload
 * request. The listener's callbacks read the view field again, so a detach before the reply makes
 * them do nothing.
 */
package app.presenter2;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.ralrerix.R;

import java.util.List;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import app.contract.SearchView;
import app.util.LogUtil;
import app.base.BaseView;

public final class ProductImagePresenter implements ProductImageContract {
    private SearchView view;

    public ProductImagePresenter(SearchView view) {
        this.view = view;
    }

    /**
     * This static bridge lets the anonymous listener in uploadImages reach the private showError.
     */
    public static final void reportError(ProductImagePresenter productImagePresenter, String message) {
        productImagePresenter.showError(message);
    }

    /**
     * Stops the loading indicator before showing the message, and does nothing once the view is
     * detached.
     */
    private final void showError(String message) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        Intrinsics.checkNotNull(baseView);
        baseView.hideLoading();
        baseView = view;
        Intrinsics.checkNotNull(baseView);
        baseView.showError(message);
    }

    private final void uploadImages(List<String> paths) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        Intrinsics.checkNotNull(baseView);
        baseView.showLoading();
        // Callbacks may arrive after detach, so each reads the view through getView rather than
        // the local captured above.
        HttpRequestService helper = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                ProductImagePresenter.reportError(ProductImagePresenter.this, error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                // A JSON reply is logged and passed unchanged to showTitle; any other reply is
                // treated as a failure with a fixed error text.
                if (AppUtils.isJson(response)) {
                    LogUtil.logError("processUploadImage " + response);
                    BaseView baseView = ProductImagePresenter.this.getView();
                    if (baseView == null) {
                        return;
                    }
                    Intrinsics.checkNotNull(baseView);
                    baseView.hideLoading();
                    SearchView searchView = ProductImagePresenter.this.getView();
                    Intrinsics.checkNotNull(searchView);
                    searchView.showTitle(response);
                    return;
                }
                ProductImagePresenter.reportError(ProductImagePresenter.this, "Something went wrong");
            }
        });
        helper.uploadFiles("processUploadImage", ApiUrls.instance.getRecommendationUploadUrl(), ApiUrls.instance.getRefRecommendationParam(), paths);
    }

    @Override
    public void detach() {
        // After this, later clicks and pending callbacks find null and return early.
        view = null;
    }

    /**
     * The checks run in order: a detached view does nothing, no network shows the no-internet
     * message, and an empty item list shows the upload prompt. Only when all three pass is the
     * list uploaded.
     */
    @Override
    public void onUploadClicked() {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        Intrinsics.checkNotNull(baseView);
        if (!baseView.isNetworkConnected()) {
            baseView = view;
            Intrinsics.checkNotNull(baseView);
            baseView.showMessageResId(R.string.txt_no_internet);
            return;
        }
        SearchView searchView = view;
        Intrinsics.checkNotNull(searchView);
        if (searchView.getItems().isEmpty()) {
            baseView = view;
            Intrinsics.checkNotNull(baseView);
            baseView.showMessageResId(R.string.lbl_upload_product_image);
            return;
        }
        searchView = view;
        Intrinsics.checkNotNull(searchView);
        uploadImages(searchView.getItems());
    }

    public final SearchView getView() {
        return view;
    }
}
