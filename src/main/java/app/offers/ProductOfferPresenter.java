/*
 * Loads offer filters and offer products for an item-detail view and sends a product request. Each
 * request hands its reply to a Handler on the main looper, where progress is hidden and either
 * data or an error reaches the view. Load failures and bad replies go through showError, which
 * puts the message in the view's title, while the product request shows its outcome as a message.
 * totalCount is written from the product reply and read through getTotalCount. refresh clears the
 * view; after that the two load methods send nothing and posted work finds no view to update.
 */
package app.offers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ProductResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.items.ItemDetailView;
import app.order.KeyValue;
import app.order.ProductInfo;
import app.order.ResponseParser;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProductOfferPresenter implements ProductOfferView {

    /**
     * Bound to the main looper; every callback posts its view work through it.
     */
    private final Handler handler;
    /**
     * Total parsed from the last JSON reply of loadOfferProducts; it stays 0 until one arrives.
     */
    private int totalCount;
    private ItemDetailView view;

    public ProductOfferPresenter(ItemDetailView detailView) {
        view = detailView;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadOfferFilter(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(url, "url");
        if (view == null) return;

        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");

                // Errors from the filter request end in showError, which hides the progress and
                // shows the error as the title.
                handler.post(() -> postError(ProductOfferPresenter.this, error));
            }

            private static void postError(ProductOfferPresenter presenter, String error) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(error, "error");

                showError(presenter, error);
            }

            @Override
            public void onSuccess(String tag, String response) {

                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                if (AppUtils.isJson(response)) {

                    // The full JSON reply is written to the error log before parsing.
                    LogUtil.logError("fetchOfferFilter " + response);

                    handler.post(()->postFilters(response, ProductOfferPresenter.this, context));
                } else {
                    // A non-JSON reply shows the generic something-went-wrong text through
                    // showError; the string is resolved when the posted runnable runs.
                    handler.post(() -> showError(ProductOfferPresenter.this, context.getString(R.string.something_went_wrong)));
                }
            }

            private static void postFilters(String response, ProductOfferPresenter presenter, Context context) {
                Intrinsics.checkNotNullParameter(response, "response");
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(context, "context");

                // Only a non-empty list is shown as related items; null or empty falls back to the
                // generic something-went-wrong error.
                ArrayList<KeyValue> data = ResponseParser.instance.parseFreeBaseQty(response);
                if (!(data == null || data.isEmpty())) {
                    ItemDetailView detailView = getView(presenter);
                    if (detailView != null) {
                        detailView.hideProgress();
                    }
                    detailView = getView(presenter);
                    if (detailView != null) {
                        detailView.showRelated(data);
                    }
                    return;
                }
                String message = context.getString(R.string.something_went_wrong);
                Intrinsics.checkNotNullExpressionValue(message, "c.getString(R.string.something_went_wrong)");
                showError(presenter, message);
            }
        }).getRequest("fetchOfferFilter", url);
    }

    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void refresh() {
        view = null;
    }


    /**
     * Static accessor used by the posted helpers, which run after the request and must read the
     * view again.
     */
    public static final ItemDetailView getView(ProductOfferPresenter presenter) {
        return presenter.view;
    }


    public static final void showError(ProductOfferPresenter presenter, String error) {
        presenter.dispatchError(error);
    }

    /**
     * Central error path: it returns when detached, otherwise it hides progress and shows the text
     * through showTitle.
     */
    private void dispatchError(String error) {
        if (view == null) return;

        ItemDetailView detailView = view;
        if (detailView != null) {
            detailView.hideProgress();
        }

        detailView = view;
        if (detailView != null) {
            detailView.showTitle(error);
        }
    }

    @Override
    public void requestProduct(Context c, ProductInfo productInfo) {
        Intrinsics.checkNotNullParameter(c, "context");
        Intrinsics.checkNotNullParameter(productInfo, "product");

        // Only the progress call needs the view. The request below is sent even when detached, and
        // its callbacks then skip the view.
        ItemDetailView detailView = view;
        if (detailView != null) {
            detailView.showProgress();
        }


        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {


            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // Checked before posting. The posted helpers check the view again, since it can be
                // cleared while the runnable waits.
                if (isViewDetached()) return;

                handler.post(() -> postError(ProductOfferPresenter.this, error));
            }

            private static void postError(ProductOfferPresenter presenter, String error) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(error, "error");

                ItemDetailView detailView = getView(presenter);
                if (detailView != null) {
                    detailView.hideProgress();
                }

                if (detailView != null) {
                    detailView.showMessage(error);
                }
            }


            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) return;

                handler.post(() -> postDetail(ProductOfferPresenter.this, response));

            }

            // Hides progress first, then shows the reply's message text; both steps skip a cleared
            // view.
            private static void postDetail(ProductOfferPresenter presenter, String response) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(response, "response");

                ItemDetailView detailView = getView(presenter);
                if (detailView != null) {
                    detailView.hideProgress();
                }

                // A success reply is not checked for JSON; its message array text is shown as it
                // stands.
                String message = app.api.parser2.ResponseParser.getMessageArrayText(response);

                if (detailView != null) {
                    detailView.showMessage(message);
                }
            }
        });


        Map<String, String> param = new HashMap<>();
        // Common parameters go in first, so any of them with the same name as a key below is
        // replaced.
        param.putAll(AppConstants.buildRequestParams(c));

        param.put("Group", "garsalor_front");
        param.put("SubGroup", "dashBoardApi");
        param.put("Section", "insertRequestProduct");
        param.put("UserId", AppConstants.getUserId(c));
        param.put("BBGroupId", AppConstants.getPaymentType(c));
        param.put("productId", productInfo.getProductId());
        param.put("productName", productInfo.getProductName());
        param.put("productType", productInfo.getPrescriptionOTC());

        requestHandler.postFormRequest("requestProduct", ApiUrls.apiPostUrl, param);
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void loadOfferProducts(Context c, String url) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(url, "url");
        if (view == null) return;


        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                handler.post(() -> postError(ProductOfferPresenter.this, error));
            }

            private static void postError(ProductOfferPresenter presenter, String error) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(error, "error");

                showError(presenter, error);
            }

            @Override
            public void onSuccess(String tag, String response) {

                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                if (AppUtils.isJson(response)) {
                    ProductResponseParser parser = ProductResponseParser.INSTANCE;

                    // The total is set on the callback before the list is posted, so getTotalCount
                    // can report it before the rows appear.
                    setTotalCount(ProductOfferPresenter.this, parser.parseTotal(response));

                    List products = parser.parseProductRows(response);
                    handler.post(() -> postProducts(ProductOfferPresenter.this, products, c));
                } else {
                    // A non-JSON reply is treated as a failure and shown with the generic message.
                    handler.post(() -> showError(ProductOfferPresenter.this, c.getString(R.string.something_went_wrong)));
                }
            }

            private static void postProducts(ProductOfferPresenter presenter, List products, Context c) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(products, "products");
                Intrinsics.checkNotNullParameter(c, "c");
                ItemDetailView detailView = getView(presenter);
                if (detailView != null) {
                    detailView.hideProgress();
                }

                // An empty row list goes through showError with the no-product text, so it ends up
                // in the title like other failures.
                if (!products.isEmpty()) {
                    detailView = getView(presenter);
                    if (detailView != null) {
                        detailView.showList(products);
                    }

                } else {
                    String message = c.getString(R.string.no_product_found);
                    Intrinsics.checkNotNullExpressionValue(message, "c.getString(R.string.no_product_found)");
                    showError(presenter, message);
                }
            }
        }).getRequest("fetchOfferProducts", url);
    }

    /**
     * These static accessors take the presenter as an argument; the product callback uses
     * setTotalCount.
     */
    public static final Handler getHandler(ProductOfferPresenter presenter) {
        return presenter.handler;
    }

    public static final void setTotalCount(ProductOfferPresenter presenter, int count) {
        presenter.totalCount = count;
    }
}
