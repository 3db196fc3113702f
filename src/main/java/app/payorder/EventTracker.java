/*
 * Interface for an analytics tracker whose methods take an Android Context plus a tag, string
 * maps, a Bundle or a PaymentOption. Every method returns nothing, so implementations report
 * outward and hand nothing back to the caller. No call order is fixed here: startSession, clear
 * and setUserProperty sit beside the event methods.
 */
package app.payorder;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import model.PaymentOption;

/**
 * Contract for typed analytics events.
 */
public interface EventTracker {

    void clear();

    void trackEvent(Context context, String tag, Map<String, String> data);

    void trackUserEvent(Context context, String tag, Map<String, String> data);

    void trackPageView(Context context, String screen, String title, String path);

    /**
     * Unlike the other map-taking methods, this one requires a concrete HashMap, not any Map.
     */
    void trackOrder(Context context, String transaction, HashMap<String, String> purchase);

    void trackWithBundle(Context context, String tag, Map<String, String> data, Bundle extras);

    void setUserProperty(Context context, String key, String value);

    void trackItem(Context context, String tag, String group, String label, String code);

    void trackDimensions(Context context, String tag, Map<String, String> dims, Map<String, String> metrics);

    void startSession(Context context);

    void trackAction(final Context context, final PaymentOption type, final Map<String, String> values);

    void trackAttributes(Context context, Map<String, String> attributes);

}
