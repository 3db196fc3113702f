package app.common;

/**
 * Extends the callback package's Refreshable with a second refresh entry point.
 */
public interface Refreshable extends app.callback4.Refreshable {
    void refresh2();
}
