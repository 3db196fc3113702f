/*
 * Declares callbacks that report user actions from a view: navigation, a toggle, status selection,
 * a five-field details submission, a picked image, cancel, messages and errors.
 */
package app.contract2;

import android.net.Uri;

public interface ViewCallback {
    void onNavigate(String route);

    void onToggle(boolean enabled);

    void onStatusChanged(String status, boolean selected);

    void onDetailsSubmitted(String field1, String field2, String field3, String field4, String field5);

    void onImageSelected(Uri uri);

    void onCancel();

    void onMessage(String text);

    void onError(String message);
}
