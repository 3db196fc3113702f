/*
 * Fetches the sales-return list once a parameter map is ready and hands the parsed orders to a
 * ListResultView. The request is a form post to API_GET_URL tagged "SalesReturnCloseList". The
 * response is parsed in the network callback, and every view update is posted through a Handler.
 * Status "2000" with a non-empty list shows results; anything else shows the server message as an
 * error.
 */
package app.aldaria;

import android.os.Handler;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.list.ListResultView;
import app.returns.parser.ReturnResponseParser;

import java.util.List;
import java.util.Map;

/**
 * Presenter (MVP) for fetching  return orders list.
 */
public class ReturnListPresenter implements ParamsCallback {
    private ListResultView listView;
    /**
     * Created with new Handler(), which binds to the constructing thread's Looper. The presenter
     * must therefore be built on a thread with a Looper, normally the main thread, and all view
     * calls run there.
     */
    private final Handler uiHandler;

    public ReturnListPresenter(ListResultView listView) {
        this.listView = listView;
        uiHandler = new Handler();
    }

    private void postError(final String errorMessage) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listView.hideLoading();
                listView.onError(errorMessage);
            }
        });
    }

    @Override
    public void onParamsReady(Map<String, String> params) {
        // listView is only set in the constructor, so this returns early only when the presenter
        // was built with a null view.
        if (listView == null) {
            return;
        }
        ServiceInteractionListener listener = new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                postError(text);
            }

            @Override
            public void onSuccess(String networkCallListener, final String text) {
                String statusCode = ResponseParser.getStatusCode(text);
                if ("2000".equals(statusCode)) {
                    final List orders = ReturnResponseParser.parseReturnOrders(text);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.hideLoading();
                            if (orders != null && !orders.isEmpty()) {
                                listView.showResults(orders);
                            }else{
                                // Although this already runs on the handler's thread, postError
                                // queues a further runnable that runs after this one, calling
                                // hideLoading again before onError.
                                postError(ResponseParser.getResponseMessage(text));
                            }
                        }
                    });

                } else {
                postError(ResponseParser.getResponseMessage(text));
                }
            }
        };
        HttpRequestService service = new ServiceRequestHandler(listener);
        service.postFormRequest("SalesReturnCloseList", ApiUrls.API_GET_URL, params);
    }
}
