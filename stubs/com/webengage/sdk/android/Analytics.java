/* Stand-in for the WebEngage SDK's Analytics: tracked events are recorded in memory. */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private final WebEngage engage;
    private final List<Map<String, Object>> events = new ArrayList<>();

    Analytics(WebEngage engage) {
        this.engage = engage;
    }

    public void track(String eventName) {
        track(eventName, Collections.emptyMap());
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventName);
        event.put("user", engage.user().getCuid());
        if (attributes != null) event.putAll(attributes);
        events.add(event);
        engage.log("track " + event);
    }
}
