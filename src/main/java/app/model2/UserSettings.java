package app.model2;

import java.util.Map;

public final class UserSettings {
    private String title, label;
    private Map<String, String> values;

    public final String getTitle() {
        return title;
    }

    public final Map<String, String> getValues() {
        return values;
    }
    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
    /**
     * The map is kept by reference and getValues returns it unchanged, so edits made by either
     * side are shared.
     */
    public final void setValues(Map<String, String> values) {
        this.values = values;
    }

    // A business group as the registration screen reads it: title holds BBGroupId and the values
    // its SubGrp documents.
    public final String getGroupId() {
        return title;
    }

    public final Map<String, String> getDocuments() {
        return values;
    }
}
