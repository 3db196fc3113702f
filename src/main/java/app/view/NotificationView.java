/*
 * View contract for a notification screen: loading state, title, empty, message and error texts, a
 * single detail string, lists of ContactDetails or Credentials items, and getNotificationId for
 * the id to act on.
 */
package app.view;

import app.state.ContactDetails;
import app.state.Credentials;

import java.util.List;

public interface NotificationView {

    void showNotificationLoading();

    void hideNotificationLoading();

    void showNotificationItems(List<ContactDetails> items);

    void showNotificationList(List<Credentials> notifications);

    void showNotificationTitle(String title);

    void showNotificationEmpty(String msg);

    void showNotificationMessage(String msg);

    void showNotificationError(String error);

    void showNotificationDetail(String message);

    String getNotificationId();
}
