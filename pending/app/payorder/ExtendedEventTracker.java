package app.payorder;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import model.PaymentOption;

/**
 * Has every EventTracker method plus lifecycle, campaign and error calls, but does not extend
 * EventTracker, so neither type can stand in for the other.
 */
public interface ExtendedEventTracker {

    void clear();

    void onAppOpen(Context context);

    void trackEvent(Context context, String tag, Map<String, String> data);

    void trackUserEvent(Context context, String tag, Map<String, String> data);

    void trackPageView(Context context, String screen, String title, String path);

    void trackOrder(Context context, String transaction, HashMap<String, String> purchase);

    void trackWithBundle(Context context, String tag, Map<String, String> data, Bundle extras);

    void setUserProperty(Context context, String key, String value);

    void setScreenName(Context context, String tag);

    void trackItem(Context context, String tag, String group, String label, String code);

    void trackDimensions(Context context, String tag, Map<String, String> dims, Map<String, String> metrics);

    void logError(Context context, String message);

    void stop();

    void startSession(Context context);

    void setCampaign(Context context, String source, String medium);

    void trackAction(final Context context, final PaymentOption type, final Map<String, String> values);

    void updateParams(final Map<String, String> values);

    void trackAttributes(Context context, Map<String, String> attributes);

    void trackException(Context context, String tag, String label, String value);

    /**
     * Same parameter list as trackWithBundle, yet a separate method, so an implementation must
     * provide both.
     */
    void trackWithExtras(Context context, String tag, Map<String, String> data, Bundle extras);

}
