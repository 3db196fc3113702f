/*
 * Stand-in backend, part StartUp (start-up, session and app shell): onboarding slides, pincode
 * lookup, the user's profile, mini cart, status, child users and groups, the flash sale, FCM
 * registration, logout, the drawer menu, crash logs, the banners of the popup, order-placed and
 * refer screens, pending delivery feedback, the rate-us condition, short links and the product
 * lookup of the action-URL router. Data:
 * data/core.json and data/start_up.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StartUp implements Part {
    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store;
        b.onIndex("garsalor_common/mobileHomeApi/startup_app", c -> store.list("onboarding"));
        b.onIndex("garsalor_admin/Manage_retailer/state_city_from_pin", this::pincode);
        b.onIndex("garsalor_front/myaccount/listview", this::profile);
        b.onIndex("garsalor_common/mobileHomeApi/miniCartV2", this::miniCart);
        b.onIndex("garsalor_common/mobileHomeApi/retailerStatus", this::status);
        b.onIndex("garsalor_front/User/fetchChildUserList", this::childUsers);
        b.onIndex("garsalor_front/User/fetchStoreDetails", this::childStore);
        b.onIndex("garsalor_common/appCommon/userGroupList", c -> map("grouplist", store.list("groups")));
        b.onIndex("garsalor_front/flash_sale/activeflashsale", this::flashSale);
        b.onIndex("garsalor_common/mobileApi/insertGCMRegMobile", this::fcmToken);
        b.onIndex("garsalor_front/user/userlogouttracking", this::logout);
        b.onIndex("garsalor_front/commonhelper/language_app_left_menu", this::menu);
        b.onIndex("garsalor_common/mobileApi/AppError", this::errorLog);
        b.onIndex("garsalor_common/mobileHomeApi/appBanners", this::banners);
        b.onIndex("garsalor_front/feedback/userPendingFeedback", this::pendingFeedback);
        b.onIndex("garsalor_front/feedback/getReviewCondition", this::reviewCondition);
        b.onIndex("garsalor_front/shorturl/getShortUrl", this::shortUrl);
        b.onPath("product_find", this::productFind);
    }

    private Object pincode(Call c) {
        String pin = c.param("pin");
        Map<String, Object> place = store.find("pincodes", "Pincode", pin);
        if (place == null) return Answer.fail(2001, "We do not deliver to pincode " + pin + " yet.", Collections.emptyList());
        return Collections.singletonList(place);
    }

    /** The user's profile, without the password and OTP. */
    private Object profile(Call c) {
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        if (user == null) return Answer.fail(2001, "No such user.");
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("Password");
        profile.remove("Otp");
        return profile;
    }

    private Object miniCart(Call c) {
        List<Map<String, Object>> items = store.cartLines(c.userId());
        return map("cart_listing", map("items", items));
    }

    /** A child store's profile (UserId), as the profile request answers it. */
    private Object childStore(Call c) {
        Map<String, Object> child = store.find("users", "UserId", c.userId());
        if (child == null || Store.text(child.get("ParentUserId")).isEmpty()) return Answer.fail(2001, "No such store.");
        return profile(c);
    }

    /** "N" (log the user out) for an unknown or deactivated user, else "Y". */
    private Object status(Call c) {
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        return map("Status", user != null && "Y".equals(user.get("ActiveStatus")) ? "Y" : "N");
    }

    /** The user's child stores, after the user's own row ("self"), or none when it has no children. */
    private Object childUsers(Call c) {
        List<Map<String, Object>> children = new ArrayList<>();
        Map<String, Object> self = new LinkedHashMap<>();
        self.put("UserId", c.userId());
        self.put("FullName", "self");
        children.add(self);
        for (Map<String, Object> u : store.where("users", "ParentUserId", c.userId())) {
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("UserId", u.get("UserId"));
            child.put("FullName", u.get("FullName"));
            child.put("BusinessName", u.get("BusinessName"));
            children.add(child);
        }
        return map("MultiUserDetails", children.size() > 1 ? children : Collections.emptyList());
    }

    /**
     * The sale asked for by flashSale_id, else the running sale that ends first, else the next
     * one to start, else the last one that ended. IsSaleActive is 1 running, 2 upcoming, 3 over;
     * timerTime is the seconds until it ends (running) or starts (upcoming).
     */
    private Object flashSale(Call c) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String id = c.param("flashSale_id");
        Map<String, Object> chosen = null;
        int chosenState = 0;
        long chosenAt = 0;
        for (Map<String, Object> sale : store.list("flashSales")) {
            if (!id.isEmpty() && !id.equals(Store.text(sale.get("FlashSaleId")))) continue;
            long start = format.parse(Store.text(sale.get("StartDate"))).getTime();
            long end = format.parse(Store.text(sale.get("EndDate"))).getTime();
            int state = now < start ? 2 : now < end ? 1 : 3;
            long at = state == 2 ? start : end;
            if (chosen == null || state < chosenState
                    || state == chosenState && (state == 3 ? at > chosenAt : at < chosenAt)) {
                chosen = sale;
                chosenState = state;
                chosenAt = at;
            }
        }
        if (chosen == null) return Collections.emptyList();
        Map<String, Object> out = new LinkedHashMap<>(chosen);
        out.remove("Products");
        long until = chosenState == 3 ? 0 : chosenAt - now;
        out.put("IsSaleActive", String.valueOf(chosenState));
        out.put("timerTime", String.valueOf(until / 1000));
        return Collections.singletonList(out);
    }

    private Object fcmToken(Call c) {
        String token = c.param("GcmregKey");
        String who = c.param("updateby", "UserId");
        if (token.isEmpty()) return Collections.singletonList(map("IsSuccess", "0"));
        store.map("fcmTokens").put(who.isEmpty() ? c.headerValue("DeviceId") : Call.plainId(who), token);
        return Collections.singletonList(map("IsSuccess", "1"));
    }

    private Object logout(Call c) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("UserId", c.userId());
        entry.put("UserAgent", c.param("UserAgent"));
        entry.put("Time", System.currentTimeMillis());
        store.list("logouts").add(entry);
        return Answer.ok("Logged out.", "");
    }

    /** The drawer menu in the asked language, else in English. */
    private Object menu(Call c) {
        Map<String, Object> menus = store.map("leftMenu");
        Object tree = menus.get(c.param("lang"));
        return tree != null ? tree : menus.get("en");
    }

    private Object errorLog(Call c) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("UserId", c.userId());
        entry.put("LogType", c.param("LogType"));
        entry.put("LogDetails", c.param("LogDetails"));
        entry.put("Time", System.currentTimeMillis());
        store.list("errorLogs").add(entry);
        return Answer.ok("Logged.", "");
    }

    /**
     * The banners of one type (BannerType: P popups, C order placed, R refer and earn), by placement,
     * that are active and meant for the user's group (BBGroupId) or every group; an empty list when none.
     */
    @SuppressWarnings("unchecked")
    private Object banners(Call c) {
        Object typed = store.map("typedBanners").get(c.param("BannerType"));
        Map<String, Object> byPlacement = new LinkedHashMap<>();
        if (typed instanceof Map) {
            for (Map.Entry<String, Object> placement : ((Map<String, Object>) typed).entrySet()) {
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Map<String, Object> b : (List<Map<String, Object>>) placement.getValue()) {
                    String group = Store.text(b.get("BBGroupId"));
                    if ("1".equals(Store.text(b.get("IsActive"))) && (group.isEmpty() || group.equals(c.param("BBGroupId")))) shown.add(b);
                }
                if (!shown.isEmpty()) byPlacement.put(placement.getKey(), shown);
            }
        }
        return byPlacement.isEmpty() ? Collections.emptyList() : map("banners", byPlacement);
    }

    /** The user's (CustUserId) latest delivered order with no feedback given yet (rate later asks again). */
    private Object pendingFeedback(Call c) {
        Map<String, Object> latest = null;
        for (Map<String, Object> o : store.where("orders", "CustUserId", c.userId())) {
            if (!"5".equals(Store.text(o.get("OrderStatusId")))) continue;
            boolean answered = false;
            for (Map<String, Object> f : store.where("orderFeedback", "OrderId", Store.text(o.get("OrderId")))) {
                answered |= !"1".equals(Store.text(f.get("IsRateLater")));
            }
            if (!answered && (latest == null || Store.text(o.get("OrderDate")).compareTo(Store.text(latest.get("OrderDate"))) > 0)) latest = o;
        }
        if (latest == null) return Answer.fail(2001, "No feedback pending.", Collections.emptyMap());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("OrderId", latest.get("OrderId"));
        out.put("OrderDate", latest.get("OrderDate"));
        return out;
    }

    /** IsNotReviewed 1 while the user (CustUserId) has neither rated the app nor refused to. */
    private Object reviewCondition(Call c) {
        boolean reviewed = false;
        for (Map<String, Object> r : store.where("appRatings", "UserId", c.userId())) {
            reviewed |= !"1".equals(Store.text(r.get("IsReminederLater")));
        }
        return map("IsNotReviewed", reviewed ? "0" : "1");
    }

    /** The action URL a short link's code (UniqueCode) stands for; each resolution is counted. */
    private Object shortUrl(Call c) {
        Map<String, Object> link = store.find("shortUrls", "UniqueCode", c.param("UniqueCode"));
        if (link == null) return Answer.fail(2001, "No such link.", Collections.emptyMap());
        synchronized (store) {
            link.put("Opened", (int) Double.parseDouble(Store.text(link.getOrDefault("Opened", "0"))) + 1);
        }
        return map("results", map("ActionUrl", link.get("ActionUrl")));
    }

    /**
     * The search service's lookup of one product (product_id) as the router reads it to pick the
     * detail screen: its row in "items", with its type (PrescriptionOTC); no items when unknown.
     */
    private Object productFind(Call c) {
        Map<String, Object> p = store.find("products", "ProductId", c.param("product_id"));
        if (p == null) return map("items", Collections.emptyList());
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"ProductId", "DisplayName", "ProductName", "PrescriptionOTC", "IsOutOfStock"}) row.put(key, p.get(key));
        return map("items", Collections.singletonList(row));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
