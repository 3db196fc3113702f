/*
 * Mutable pair of two strings that both start null, with no equality or checks.
 */
package app.order;

/**
 * Simple mutable key/value pair.
 */
public final class KeyValue {
    private String key;
    private String value;
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
