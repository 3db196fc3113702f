/*
 * When onParamsReady gets POST parameters, it checks that the view is attached and enabled, then
 * posts a form request tagged "fetchSRItems". On the first page it shows progress, and whichever
 * callback runs hides it again. On success, ReturnResponseParser extracts products, image-picking
 * reasons and restriction ids for showOptions, and on the first page only it also extracts the
 * full-return flag. On error, the message is handed to showError.
 */
package app.aldaria;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.list.FilterPanelView;
import app.returns.parser.ReturnResponseParser;
import app.salesreturn.ReturnItemData;
import app.util.LogUtil;

import java.util.List;
import java.util.Map;

/** Loads return items and forwards them to the filter view. */
public final class SrItemsPresenterImpl implements ParamsListener {

    private FilterPanelView view;

    public SrItemsPresenterImpl(FilterPanelView view) {
        this.view = view;
    }

    public boolean isViewDetached() {
        // Both callbacks check this first, because they run after the request and must not touch a
        // null view.
        return view == null;
    }

    private void showError(String error) {
        assert view != null;
        // On the first page only, progress is hidden before the error text is set.
        if (1 == view.getPageCount()) {
            view.hideProgress();
        }
        // The error text is shown through the view's search-term field.
        view.setSearchTerm(error);
    }

    @Override
    public void onParamsReady(Map<String, String> postParam) {
        if (isViewDetached())
            return;

        assert view != null;
        if (!view.isEnabled())
            return;

        // A page count of 1 marks the first page, and only that page gets a progress indicator.
        boolean showProgress = view != null && 1 == view.getPageCount();
        if (showProgress)
            view.showProgress();

        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String tag, String error) {
                if (isViewDetached())
                    return;

                showError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (isViewDetached())
                    return;

                if (view != null && 1 == view.getPageCount())
                    view.hideProgress();

                ReturnResponseParser parser = ReturnResponseParser.INSTANCE;
                List<ReturnItemData> returnProducts = parser.parseReturnProducts(response);
                List imagePickingReasons = parser.parseImageIds(response);
                List<String> restrictions = parser.parseRestrictionIds(response);
                LogUtil.logError("imagePickingReasons " + imagePickingReasons);
                // Options are passed on for every page, while the filter flag below is set only on
                // the first.
                view.showOptions(returnProducts, imagePickingReasons, restrictions);

                if (1 == view.getPageCount())
                    view.setFilter(parser.parseFullSalesReturnFlag(response));
            }
        }).postFormRequest("fetchSRItems", ApiUrls.apiGetUrl, postParam);
    }
}
