/*
 * Mutable holder of six public string fields, each with a plain getter and setter. Because the
 * fields are public, callers can read or write them without the accessors. Any field never
 * assigned reads as null, and no value is checked or normalised.
 */
package app.model;

public class DisplayItem {
    public String title;
    public String subtitle;
    public String url;
    public String label;
    public String value;
    public String hint;

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
