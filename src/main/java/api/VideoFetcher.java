package api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.model2.OrderAddress;
import app.util.AppConstants;

/**
 * Fetches the login help videos for a language (title, description, video_link and
 * login_screen_image, read by ResponseParser.parseVideoList). The callback runs on the request's
 * thread and hears nothing when the request fails.
 */
public final class VideoFetcher {

    public interface VideoCallback {
        void onVideosLoaded(ArrayList<OrderAddress> videos);
    }

    public void fetchVideos(Context context, String languageCode, VideoCallback callback) {
        Map<String, String> params = new HashMap<>(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "appCommon");
        params.put("Section", "loginVideos");
        params.put("Language", languageCode);
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                callback.onVideosLoaded(ResponseParser.instance.parseVideoList(response));
            }

            @Override
            public void onError(String tag, String error) {
            }
        }).postFormRequest("loginVideos", ApiUrls.apiGetUrl, params);
    }
}
