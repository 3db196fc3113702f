/*
 * Receives each request's outcome by tag, as either response text or an error message.
 */
package app.config;

public interface ServiceInteractionListener {
    void onSuccess(String tag, String response);

    void onError(String tag, String message);
}
