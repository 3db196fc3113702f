/*
 * Uploads the selected files for a return order and reports through a SearchFilterView.
 * submitReturnOrder checks the view and the network, takes the selected file URIs and starts the
 * upload with the view's selected key. The callback hides loading, then either passes a JSON reply
 * to setSelectedKey or shows an error.
 */
package returnorder;

import android.content.Context;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.ralrerix.R;

import java.util.List;

import app.util.AppUtils;

import app.contract.list.SearchFilterView;

import uploadcontract.ReturnOrderAction;

public final class ReturnOrderUploader implements ReturnOrderAction {

    private final SearchFilterView presenter;

    public ReturnOrderUploader(SearchFilterView presenter) {
        this.presenter = presenter;
    }

    /**
     * This static accessor is how the anonymous listener reaches the presenter field.
     */
    public static final SearchFilterView getPresenter(final ReturnOrderUploader uploader) {
        return uploader.presenter;
    }

    private void uploadReturnOrder(List<String> fileUris) {
        if (this.presenter == null) {
            return;
        }

        this.presenter.showLoading();

        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                getPresenter(ReturnOrderUploader.this).hideLoading();
                // The server's error text is shown directly to the user.
                getPresenter(ReturnOrderUploader.this).showError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                // Only a JSON body counts as success; any other body shows the generic error
                // string and never reaches setSelectedKey.
                if (AppUtils.isJson(response)) {
                    getPresenter(ReturnOrderUploader.this).hideLoading();
                    getPresenter(ReturnOrderUploader.this).setSelectedKey(response);
                } else {
                    getPresenter(ReturnOrderUploader.this).hideLoading();
                    getPresenter(ReturnOrderUploader.this).showMessage(R.string.something_went_wrong);
                }
            }
        });
        ApiUrls apiUrls = ApiUrls.instance;
        // Sends the URIs from getSelectedValues along with the view's current getSelectedKey; a
        // JSON reply is then passed to setSelectedKey.
        requestService.uploadFilesWithInvoice("processUploadReturnOrder", apiUrls.getBulkSrUploadUrl(), apiUrls.getRefFilesGlobalParam(), fileUris, this.presenter.getSelectedKey());
    }

    @Override
    public void submitReturnOrder(Context c) {
        if (this.presenter == null) {
            return;
        }

        // Without a network, the method returns with no message and no loading state.
        if (!this.presenter.isNetworkAvailable()) {
            return;
        }

        List<String> fileUris = this.presenter.getSelectedValues();
        uploadReturnOrder(fileUris);
    }
}
