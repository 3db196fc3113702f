/*
 * Runs a reorder-list screen through a ReorderView. fetchReorderList and removeFromWishList show
 * progress and then send a tagged form request through a new ServiceRequestHandler, which reports
 * back to onSuccess or onError with that tag. onSuccess accepts only status "2000"; any other
 * status and every network error go to showError. All view updates are posted to the main-looper
 * Handler and run through the static post helpers, which hide progress before showing a result.
 */
package app.wishlist;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.parser3.ProductListParser;
import app.view.ReorderView;

import java.util.List;
import java.util.Map;

public final class ReorderPresenter implements ServiceInteractionListener {

    /**
     * Requests, callbacks and posted updates all check this for null and do nothing when it is
     * missing.
     */
    private ReorderView view;

    /**
     * Bound to the main looper, so view updates run on the UI thread whatever thread the callback
     * arrives on.
     */
    private final Handler handler;

    private static final void postError(ReorderPresenter presenter, String error) {
        if(presenter.view!=null) {
            presenter.view.hideProgress();
            presenter.view.onError(error);
        }
    }

    /**
     * An empty parsed list shows the empty state instead of an empty list.
     */
    private static final void postReorderList(ReorderPresenter presenter, List list) {
        if(presenter.view!=null) {
            presenter.view.hideProgress();
            if(!list.isEmpty()){
                presenter.view.showReorderList(list);
            }else{
                presenter.view.showEmptyList();
            }
        }
    }


    private static final void postRemoveResult(ReorderPresenter presenter, String response) {
        if(presenter.view!=null) {
            presenter.view.hideProgress();
            // Only the message parsed from the raw response reaches the view.
            presenter.view.onRemovedFromWishList(ResponseParser.getResponseMessage(response));
        }
    }

    public ReorderPresenter(ReorderView view) {
        this.handler  = new Handler(Looper.getMainLooper());
        this.view = view;
    }

    public final void showError(String error) {
        if (this.view != null) {
            // The posted helper checks the view again when it runs.
            handler.post(() -> postError(this, error));
        }
    }


    public void fetchReorderList(Map<String, String> postParam) {
        if (this.view != null) {
            ReorderView productSearchListener = this.view;
            if (productSearchListener != null) {
                productSearchListener.showProgress();
            }
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(this);
            // The tag must equal the string onSuccess compares, or the response is ignored.
            requestHandler.postFormRequest("fetchReorderList", ApiUrls.apiGetUrl, postParam);
        }
    }

    public void removeFromWishList(Map<String, String> postParam) {
        if (this.view != null) {
            ReorderView productSearchListener = this.view;
            if (productSearchListener != null) {
                productSearchListener.showProgress();
            }
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(this);
            // The tag "UpdateRemovetoWishList" routes the reply to the removal branch in
            // onSuccess.
            requestHandler.postFormRequest("UpdateRemovetoWishList", ApiUrls.apiPostUrl, postParam);
        }
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (this.view!=null) {
            // Status and message are parsed once for both tags; for example, status "2000" on
            // "fetchReorderList" leads to parsing the products.
            String statusCode = ResponseParser.getStatusCode(response);
            String responseMsg = ResponseParser.getResponseMessage(response);
            if("fetchReorderList".equals(tag) ){
                if("2000".equals(statusCode)){
                    // Products are parsed on the callback's thread, and only the view update is
                    // posted.
                    List itemList = ProductListParser.instance.parseProducts(response);
                    handler.post(() -> postReorderList(this, itemList));
                }else{
                    showError(responseMsg);
                }
            }
            // A tag matching neither branch causes no view update.
            if("UpdateRemovetoWishList".equals(tag) ){
                if("2000".equals(statusCode)){
                    handler.post(() -> postRemoveResult(this, response));
                }else{
                    showError(responseMsg);
                }
            }
        }

    }

    // Network errors are passed on to the view
    @Override
    public void onError(String tag, String error) {
        showError(error);
    }

}
