package app.common;

/**
 * Extends the callback package's Refreshable with a second refresh entry point.
 */
public interface Refreshable extends com.ralrerix.callback.Refreshable {
    void refresh2();
}
