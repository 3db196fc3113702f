/*
 * Fetches onboarding banners and descriptions with a fetchOnBoardingData form request and hands
 * both parsed lists to a ListPairCallback. The callback field doubles as the lifecycle flag. Once
 * refresh clears it, fetchOnboarding does nothing and any reply still in flight is dropped.
 */
package onboarding;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import net.melsatia.ListPairCallback;

public final class OnboardingDataFetcher implements OnboardingFetcher {

    /**
     * Null once refresh has run. Each response handler reads it afresh, so it sees a release that
     * happened while the request was pending.
     */
    private ListPairCallback store;

    public OnboardingDataFetcher(ListPairCallback callback) {
        store = callback;
    }

    public boolean isReleased() {
        return store == null;
    }

    @Override
    public void refresh() {
        store = null;
    }

    @Override
    public void fetchOnboarding(Context c, Map<String, String> postParam) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(postParam, "postParam");

        if (isReleased()) {
            return;
        }

        ServiceRequestHandler param = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                if (store == null) {
                    return;
                }
                // Loading is hidden before parsing, so the indicator clears even when parsing
                // produces empty lists.
                store.hideLoading();

                ListPairCallback callback = store;
                Intrinsics.checkNotNull(callback);

                ResponseParser responseParser = ResponseParser.INSTANCE;
                callback.onListsReceived(responseParser.parseOnboardingBanners(response), responseParser.parseDescriptions(response));
            }

            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                // On error, loading is hidden and no lists are delivered.
                Intrinsics.checkNotNullParameter(error, "error");
                if (store != null) {
                    store.hideLoading();
                }
            }
        });

        // The caller's postParam map is sent unchanged; this class adds no parameters of its own.
        param.postFormRequest("fetchOnBoardingData", ApiUrls.API_GET_URL, postParam);
    }
}
