/*
 * Stand-in backend, part Notifications (notifications, language and feedback): the notifications a user
 * sees (theirs and everyone's, running now, not yet tapped away), hiding one, the app's
 * languages, the delivery feedback options and the feedback and app ratings given. Data:
 * data/notifications.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Notifications implements Part {
    private Store store;
    private OrderBook book;

    @Override
    public void register(Backend b) {
        store = b.store;
        book = new OrderBook(store);
        b.onIndex("garsalor_common/mobileApi/notificationList", this::notifications);
        b.onIndex("garsalor_common/mobileApi/notificationHideShow", this::hide);
        b.onIndex("garsalor_front/commonhelper/language_list", c -> store.list("languages"));
        b.onIndex("garsalor_front/feedback/FeedBackMasterList", c -> store.list("feedbackOptions"));
        b.onIndex("garsalor_front/feedback/insertFeedback", this::orderFeedback);
        b.onIndex("garsalor_front/feedback/insertReview", this::appRating);
    }

    /** The ids hidden by the user or on the device. */
    @SuppressWarnings("unchecked")
    private List<Object> hidden(String who) {
        synchronized (store) {
            return (List<Object>) store.map("notificationsHidden").computeIfAbsent(who, k -> new ArrayList<>());
        }
    }

    /** The active notifications for the user (UserId) or everyone, between their start and end, that were not hidden. */
    private Object notifications(Call c) {
        Set<Object> hidden = new LinkedHashSet<>(hidden(c.headerValue("DeviceId")));
        if (!c.userId().isEmpty()) hidden.addAll(hidden(c.userId()));
        Date now = new Date();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : store.list("notifications")) {
            String owner = Store.text(n.get("CustUserId"));
            Date start = OrderBook.date(Store.text(n.get("StartDate")), OrderBook.STAMP);
            Date end = OrderBook.date(Store.text(n.get("EndDate")), OrderBook.STAMP);
            if (!owner.isEmpty() && !owner.equals(c.userId()) || !"1".equals(Store.text(n.get("IsActive")))) continue;
            if (start != null && now.before(start) || end != null && now.after(end) || hidden.contains(Store.text(n.get("NotificationId")))) continue;
            rows.add(n);
        }
        return rows;
    }

    /** Hides the notification (NotificationId) for the user, or for the device when the request names no user. */
    private Object hide(Call c) {
        Map<String, Object> n = store.find("notifications", "NotificationId", c.param("NotificationId").trim());
        if (n == null) return Answer.fail(2001, "No such notification.");
        String who = c.userId().isEmpty() ? c.headerValue("DeviceId") : c.userId();
        List<Object> hidden = hidden(who);
        synchronized (store) {
            if (!hidden.contains(Store.text(n.get("NotificationId")))) hidden.add(Store.text(n.get("NotificationId")));
        }
        return Answer.ok("Notification read.", "");
    }

    /**
     * The user's (CustUserId, base64) feedback on a delivered order (OrderId): a rating of
     * "feedbackOptions" (Rating) with the options picked (ReviewList), or rate later
     * (IsRateLater 1), or no rating (IsNotRated 1).
     */
    private Object orderFeedback(Call c) {
        String userId = c.userId();
        Map<String, Object> o = book.order(Call.plainId(c.param("OrderId").trim()));
        if (o == null || !userId.equals(Store.text(o.get("CustUserId")))) return Answer.fail(2001, "No such order.");
        boolean later = "1".equals(c.param("IsRateLater")), notRated = "1".equals(c.param("IsNotRated"));
        String rating = c.param("Rating").trim();
        if (!later && !notRated && store.find("feedbackOptions", "Rating", rating) == null) return Answer.fail(2001, "Pick how the delivery was.");
        List<String> picked = new ArrayList<>();
        for (String id : c.param("ReviewList").split(",")) {
            Map<String, Object> option = store.find("feedbackOptions", "BBFeedBackMasId", id.trim());
            if (option != null && rating.equals(Store.text(option.get("Rating")))) picked.add(id.trim());
        }
        store.list("orderFeedback").add(OrderBook.map("UserId", userId, "OrderId", o.get("OrderId"), "Rating", rating,
                "Options", picked, "Comment", c.param("Comment"), "IsRateLater", later ? "1" : "0", "IsNotRated", notRated ? "1" : "0",
                "Time", OrderBook.now()));
        return OrderBook.map("status_msg", later ? "We will ask you again later." : notRated ? "Thank you." : "Thank you for your feedback.");
    }

    /** The user's (CustUserId, base64) rating of the app (RateVal, Message, EmailId), or a later reminder or a refusal. */
    private Object appRating(Call c) {
        boolean later = "1".equals(c.param("IsReminederLater")), refused = "1".equals(c.param("IsNotrate"));
        double stars = OrderBook.num(c.param("RateVal"));
        if (!later && !refused && (stars < 1 || stars > 5)) return Answer.fail(2001, "Pick from one to five stars.");
        store.list("appRatings").add(OrderBook.map("UserId", c.userId(), "EmailId", c.param("EmailId"), "RateVal", c.param("RateVal"),
                "Message", c.param("Message"), "IsReminederLater", later ? "1" : "0", "IsNotrate", refused ? "1" : "0",
                "Time", OrderBook.now()));
        return Answer.ok("Thank you for rating us.", "");
    }
}
