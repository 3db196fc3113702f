package app.user.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppConstants;
import connectivity.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the banners of one placement type ("P" the home popups, "C" the order-placed screen, "R"
 * refer and earn) and hands the raw answer to the listener on the main thread. Like UserApi, it
 * sends nothing for a null context or while offline.
 */
public final class BannerLoader {

    /**
     * onSuccess gets answers with status 2000; anything else is a failure, heard as onError, which
     * callers that name it onFailure get through the default.
     */
    public interface ReferralFetchListener {
        void onSuccess(String response);

        default void onError() {
            onFailure();
        }

        default void onFailure() {
        }
    }

    public void load(Context context, String bannerType, ReferralFetchListener listener) {
        if (context == null) return;
        if (NetworkUtils.isConnected(context)) {
            Handler main = new Handler(Looper.getMainLooper());
            HttpRequestService requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    boolean ok = "2000".equals(app.api.parser2.ResponseParser.getStatusCode(response));
                    main.post(() -> {
                        if (ok) listener.onSuccess(response);
                        else listener.onError();
                    });
                }

                @Override
                public void onError(String tag, String error) {
                    main.post(listener::onError);
                }
            });

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileHomeApi");
            params.put("Section", "appBanners");
            params.put("BannerType", bannerType);
            params.put("BBGroupId", AppConstants.getPaymentType(context));
            params.put("UserId", AppConstants.getUserId(context));

            requestHandler.postFormRequest("banners" + bannerType, ApiUrls.apiGetUrl, params);
        }
    }

    public void fetchReferral(Context context, String bannerType, ReferralFetchListener listener) {
        load(context, bannerType, listener);
    }
}
