/*
 * Adds a product to the wishlist for a ProductSearchListener view. addToWishList shows progress
 * and sends a form request tagged "addToWishList" through a new ServiceRequestHandler, which calls
 * back onSuccess or onError. On status "2000" the response message is posted to the view's
 * onAddedToWishList. Any other status and every network error go through showError. Each view
 * update runs on the main looper and hides progress first.
 */
package app.wishlist;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.LogUtil;
import app.view.ProductSearchListener;

import java.util.Map;

public final class WishlistPresenter implements ServiceInteractionListener {

    private ProductSearchListener view;

    /**
     * Posts through this main-looper handler keep view calls on the UI thread.
     */
    private final Handler handler;

    private static final void postError(WishlistPresenter presenter, String error) {
        if(presenter.view!=null) {
            presenter.view.hideProgress();
            presenter.view.onError(error);
        }
    }

    private static final void postResponse(WishlistPresenter presenter, String response) {
        if(presenter.view!=null) {
            presenter.view.hideProgress();
            // Only the message parsed from the response is passed to the view.
            presenter.view.onAddedToWishList(ResponseParser.getResponseMessage(response));
        }
    }

    public WishlistPresenter(ProductSearchListener view) {
        this.handler  = new Handler(Looper.getMainLooper());
        this.view = view;
    }

    public final void showError(String error) {
        if (this.view != null) {
            // The posted helper checks the view again when it runs.
            handler.post(() -> postError(this, error));
        }
    }

    public void addToWishList(Map<String, String> postParam) {
        if (this.view != null) {
            ProductSearchListener productSearchListener = this.view;
            if (productSearchListener != null) {
                productSearchListener.showProgress();
            }
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(this);
            // onSuccess handles a reply only when its tag equals this string.
            requestHandler.postFormRequest("addToWishList", ApiUrls.apiPostUrl, postParam);
        }
    }

    @Override
    public void onSuccess(String tag, String response) {
        // Every reply is logged, including replies with other tags or no view.
        LogUtil.logFailure("addwish>>"+response);
        if (this.view!=null) {
            String statusCode = ResponseParser.getStatusCode(response);
            String responseMsg = ResponseParser.getResponseMessage(response);
            if("addToWishList".equals(tag) ){
                // Any status except "2000" sends the response message to the error path.
                if("2000".equals(statusCode)){
                    handler.post(() -> postResponse(this, response));
                }else{
                    showError(responseMsg);
                }
            }
        }

    }

    @Override
    public void onError(String tag, String error) {
        showError(error);
    }

}
