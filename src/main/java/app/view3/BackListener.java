/*
 * Single hook, onBack, for a back action the implementer handles.
 */
package app.view3;

public interface BackListener {
    void onBack();
}
