/*
 * Stand-in for the WebEngage Android SDK (com.webengage.sdk.android), which no registry serves.
 * Only the members the app calls. Nothing leaves the device: tracked events, the user profile,
 * push payloads and the FCM registration id are kept in memory, and logged in debug mode.
 */
package com.webengage.sdk.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();

    private final Analytics analytics = new Analytics(this);
    private final User user = new User(this);
    private final List<Map<String, String>> pushes = new ArrayList<>();
    private WebEngageConfig config;
    private String registrationId;

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String id) {
        registrationId = id;
        log("registration id " + id);
    }

    /** A push whose payload came from WebEngage. */
    public void receive(Map<String, String> data) {
        pushes.add(new LinkedHashMap<>(data));
        log("push " + data);
    }

    void engage(WebEngageConfig config) {
        this.config = config;
        log("engaged with key " + config.getWebEngageKey());
    }

    void log(String message) {
        if (config != null && config.isDebugMode()) Log.d("WebEngage", message);
    }
}
