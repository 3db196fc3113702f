/*
 * Holds one entry of five text attributes (key, value, tag, label and hint), each with a plain
 * getter and setter. The class is Serializable, and every field is null until its setter runs.
 */
package app.order;

import java.io.Serializable;

/**
 * Serializable key-value entry with a tag, a label and a hint.
 */
public final class KeyValueItem implements Serializable {

    
    /**
     * Each field is a String with no initializer, so a getter returns null for any attribute that
     * was never set.
     */
    private String key;
    
    private String value;

    private String tag;

    private String label;

    private String hint;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }
}
