/*
 * Sends brand list and brand search requests as form posts and hands the outcome to an
 * ItemSelectListener view on the handler's thread. The presenter is its own network listener, so
 * both requests share one onSuccess and one onError, which ignore the tag and treat both replies
 * alike. The view is set once in the constructor and nothing here clears it.
 */
package app.presenter;

import android.os.Handler;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.view3.ItemSelectListener;
import app.util.LogUtil;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BrandPresenter implements ServiceInteractionListener {
    private ItemSelectListener view;
    private final Handler handler;
    public BrandPresenter(final ItemSelectListener view) {
        this.view = view;
        // A no-argument Handler uses the looper of the thread running the constructor, so that
        // thread must have one; every view callback below is posted to it.
        handler = new Handler();
    }


    public void fetchAllBrands(Map<String, String> postParam) {
        if (view != null) {
            HttpRequestService post = new ServiceRequestHandler(this);
            post.postFormRequest("BrandAll", ApiUrls.apiGetUrl, postParam);
        }
    }

    public void searchBrands(Map<String, String> postParam) {
        if (view != null) {
            HttpRequestService post = new ServiceRequestHandler(this);
            post.postFormRequest("callseachedBrand", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void onError(final String tag, final String error) {
        handler.post(() -> view.onFailure(error));
    }

    @Override
    public void onSuccess(final String tag, final String response) {
        LogUtil.logFailure("BrandAllPresenterImpl>" + response);
        String statusCode = ResponseParser.getStatusCode(response);
        // Only an exact, case-sensitive "2000" reaches the view as brands, the raw response
        // passed on without parsing. Any other status reaches it as a failure with the message.
        if (Intrinsics.areEqual(statusCode, "2000")) {
            handler.post(() -> deliverBrands(this, response));
        } else {
            handler.post(() -> view.onFailure(ResponseParser.getResponseMessage(response)));
        }
    }

    /**
     * Reached only from the posted lambda, so it reads presenter.view when the handler runs it,
     * not when the reply arrived.
     */
    private static void deliverBrands(final BrandPresenter presenter,
                                                        final String response) {
        assert presenter.view != null;
        presenter.view.onItemSelected(response);
    }
}
