/*
 * Sends a chat fetch request when refreshed and hands the parsed inner message to the attached
 * view. refresh stops at once when no view is held. It shows a no-internet toast and stops when
 * the view reports no network. Otherwise it merges the view's headers with fixed section keys and
 * posts them as a form. The callbacks check the view again before touching it, so a view cleared
 * between request and reply gets nothing.
 */
package app.chat;

import app.api.parser2.ResponseParser;
import app.callback4.Refreshable;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppUtils;
import com.ralrerix.R;
import java.util.LinkedHashMap;
import java.util.Map;
import listener.StringCallback;
import app.base.BaseView;
import kotlin.jvm.internal.Intrinsics;

public final class ChatPresenter implements Refreshable {

    /**
     * Null counts as detached; the callbacks check it again because a reply arrives later than the
     * request was made.
     */
    private StringCallback view;

    public ChatPresenter(StringCallback stringCallback) {
        view = stringCallback;
    }

    public boolean isDetached() {
        return view == null;
    }

    public final StringCallback getView() {
        return view;
    }

    @Override
    public void refresh() {
        if (isDetached()) return;

        if (view != null && true == !view.isNetworkAvailable()) {
            if (view != null)
                view.showToast(R.string.txt_no_internet);
            return;
        }

        ServiceRequestHandler handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");

                if (isDetached()) return;

                // StringCallback is used here as a BaseView, so errors reach the same view that
                // receives messages.
                BaseView baseView = getView();
                if (baseView != null) {
                    baseView.showError(error);
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                if (isDetached()) return;

                String message = ResponseParser.instance.getInnerResponse(response);

                // Only a message for which AppUtils.hasValue holds is delivered; any other reply
                // is dropped without telling the view.
                if (AppUtils.hasValue(message)) {

                    StringCallback callback = getView();
                    if (callback != null) {
                        callback.onMessage(message);
                    }
                }
            }
        });

        // Common request parameters of the view plus the chat section
        Map<String, String> params = new LinkedHashMap<>();
        // Headers go in first, so any header named Group, SubGroup, Section or param is replaced
        // by the fixed values below.
        params.putAll(view.getHeaders());

        params.put("Group", "garsalor_front");
        params.put("SubGroup", "rezo");
        params.put("Section", "reqPost");
        params.put("param", "");

        handler.postFormRequest("fetchChat", ApiUrls.instance.getRawPostUrl(), params);
    }
}
