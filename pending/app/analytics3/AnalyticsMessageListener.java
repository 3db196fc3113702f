/*
 * Receives analytics connector messages, takes the event name and params bundle from the extras,
 * and forwards each event to one of two listeners chosen by the params' "_o" origin. "clx" goes to
 * the Crashlytics listener, and any other value, including none, goes to the default one. Messages
 * without extras or a name are ignored, and an event whose chosen listener is unset is dropped.
 */
package app.analytics3;

import android.os.Bundle;

import analytics.AnalyticsConnector;

import java.util.Locale;

import logging.FirebaseLogger;

import events.AnalyticsEventListener;

class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {

    private AnalyticsEventListener defaultListener;
    private AnalyticsEventListener crashlyticsListener;

    private static void forwardEvent(AnalyticsEventListener listener, String eventName, Bundle params) {
        if(listener == null) return;
        listener.onEvent(eventName, params);
    }

    private void dispatchEvent(String eventName, Bundle params) {
        AnalyticsEventListener listener;
        String eventOrigin = params.getString("_o");

        if("clx".equals(eventOrigin)) {
            // If the event originates from Crashlytics, dispatch to the
            // crashlytics receiver.
            listener = crashlyticsListener;
        } else {
            // For all other events, dispatch to the default receiver.
            listener = defaultListener;
        }
        forwardEvent(listener, eventName, params);
    }

    @Override
    public void onMessage(int id, Bundle extras) {
        FirebaseLogger.getInstance().debug(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, extras));
        if(extras == null) return;
        String eventName = extras.getString("name");
        if(eventName == null) return;
        Bundle params = extras.getBundle("params");
        // An empty Bundle lets dispatchEvent read "_o" without a null check; such an event then
        // goes to the default listener.
        if(params == null) params = new Bundle();
        dispatchEvent(eventName, params);
    }

    public void setDefaultListener(AnalyticsEventListener listener) {
        this.defaultListener = listener;
    }

    public void setCrashlyticsListener(AnalyticsEventListener listener) {
        this.crashlyticsListener = listener;
    }
}
