/*
 * Stand-in backend, part Home (home): the licence-expiry notice, the home menus, the dynamic
 * blocks (order tracking, birthday, notices, savings and the retailer's extra values), banners,
 * new arrivals and keyword sections, buy-again (puts past purchases back in the cart), the
 * category list and the email or mobile verification by OTP that the home prompt uses.
 * Data: data/core.json and data/home.json (keyword pages in data/search.json).
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Home implements Part {
    private static final SecureRandom RANDOM = new SecureRandom();
    private Store store;
    private Catalog catalog;

    @Override
    public void register(Backend b) {
        store = b.store;
        catalog = new Catalog(store);
        b.onIndex("garsalor_front/dashboardBrandWiseApi/GetDLTLExpInfo", this::licenceExpiry);
        b.onIndex("garsalor_common/appCommon/userMenuList", this::menus);
        b.onIndex("garsalor_front/dynamic_block/listdata", this::blocks);
        b.onIndex("garsalor_common/mobileHomeApi/allbannersV2", this::banners);
        b.onPath("shop/gethomeproduct", this::newArrivals);
        b.onPath("shop/keywordProductList", this::keywordSections);
        b.onIndex("garsalor_front/mydashboard/buy_again", this::buyAgain);
        b.onIndex("garsalor_front/category/getCategoryListV2", this::categories);
        b.onIndex("garsalor_front/MyAccount/checkUserMobileOrEmail", this::checkAvailable);
        b.onIndex("garsalor_front/MyAccount/myprofile_generate_otp", this::profileOtp);
        b.onIndex("garsalor_front/MyAccount/myprofile_match_otp", this::matchProfileOtp);
    }

    /** The categories of the shop-by-category grid, each image as a full CDN address (the grid loads it as it comes). */
    private Object categories(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cat : store.list("categories")) {
            Map<String, Object> row = new LinkedHashMap<>(cat);
            row.put("categoryImage", catalog.cdn() + "incom/images/category/" + Store.text(cat.get("categoryImage")));
            list.add(row);
        }
        return Catalog.map("categorylist", list);
    }

    private static Date day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException noDate) {
            return null;
        }
    }

    /** A notice when the user's drug or trade licence has expired or expires within the configured days. */
    private Object licenceExpiry(Call c) {
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        if (user == null) return Answer.fail(2001, "No such user.");
        long soon = System.currentTimeMillis() + 86400000L * (long) Catalog.num(store.map("homeRules").get("LicenceNoticeDays"));
        for (String[] licence : new String[][]{{"DLExpDate", "drug licence"}, {"TLExpDate", "trade licence"}}) {
            Date expiry = day(Store.text(user.get(licence[0])));
            if (expiry == null || expiry.getTime() > soon) continue;
            String when = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(expiry);
            String text = expiry.getTime() < System.currentTimeMillis()
                    ? "Your " + licence[1] + " expired on " + when + ". Upload the renewed licence to keep ordering."
                    : "Your " + licence[1] + " expires on " + when + ". Upload the renewed licence in time.";
            return Answer.ok("Licence due for renewal.", Catalog.map("message", text));
        }
        return Answer.fail(2001, "No licence is due for renewal.");
    }

    /** The home menus in the asked language, else in English. */
    private Object menus(Call c) {
        Map<String, Object> menus = store.map("homeMenus");
        Object menu = menus.get(c.param("Language"));
        return Catalog.map("MenuItems", menu != null ? menu : menus.get("en"));
    }

    /** A block styled as "homeBlocks" says, with the given text, link and extra fields. */
    private Map<String, Object> block(String kind, String content, String actionUrl, Object... extra) {
        Map<String, Object> b = new LinkedHashMap<>();
        Object style = store.map("homeBlocks").get(kind);
        if (style instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) style).entrySet()) b.put((String) e.getKey(), e.getValue());
        b.put("Content", content);
        b.put("ActionUrl", actionUrl);
        b.putAll(Catalog.map(extra));
        return b;
    }

    /**
     * The home blocks of the user (CustUserId, base64): tracking of the latest open order,
     * birthday wishes, the notice for everyone, the warehouse's notice and the savings; with
     * ExtraValReq=Y also whether the retailer is new, how many requested products are back and whether
     * the user has child stores (IsParent).
     */
    private Object blocks(Call c) {
        String userId = c.userId();
        Map<String, Object> user = store.find("users", "UserId", userId);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> orders = store.where("orders", "CustUserId", userId);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            String status = Store.text(o.get("OrderStatusId"));
            if ("5".equals(status) || "6".equals(status)) continue;
            data.put("track_order", block("track_order", "Your order #" + o.get("OrderId") + " is "
                    + Store.text(o.get("CustOrderStatusDesc")).toLowerCase(Locale.ROOT) + ".", "track_order?orderid=" + o.get("OrderId"),
                    "OrderId", o.get("OrderId")));
            break;
        }
        Date dob = user == null ? null : day(Store.text(user.get("DOB")));
        if (dob != null && new SimpleDateFormat("MM-dd").format(dob).equals(new SimpleDateFormat("MM-dd").format(new Date()))) {
            data.put("birthday", block("birthday", "Happy birthday, " + user.get("FName") + "!", "", "IsBirthDay", "1"));
        }
        Map<String, Object> notice = store.map("emergencyMessage");
        if (!Store.text(notice.get("Content")).isEmpty()) data.put("emergency_message", notice);
        String warehouse = c.headerValue("warehouseId");
        if (warehouse.isEmpty() && user != null) warehouse = Store.text(user.get("WarehouseId"));
        Map<String, Object> whNotice = store.find("warehouseMessages", "WarehouseId", warehouse);
        if (whNotice != null) data.put("warehouse_message", whNotice);
        if (user != null && Catalog.num(user.get("TotalSavings")) > 0) {
            data.put("savings", block("savings", "You have saved " + Catalog.money(Catalog.num(user.get("TotalSavings")))
                    + " on your orders so far.", "savings"));
        }
        if ("Y".equalsIgnoreCase(c.param("ExtraValReq"))) {
            int back = 0;
            for (Map<String, Object> r : store.where("productRequests", "UserId", userId)) {
                Map<String, Object> p = catalog.product(Store.text(r.get("ProductId")));
                if (p != null && "N".equals(p.get("IsOutOfStock")) && !"Closed".equals(r.get("Status"))) back++;
            }
            data.put("extradata", Catalog.map("IsNewRetailer", orders.isEmpty() ? "1" : "0",
                    "RequestProdAvailableCnt", String.valueOf(back),
                    "IsParent", store.where("users", "ParentUserId", userId).isEmpty() ? "0" : "1"));
        }
        return data;
    }

    /** The banners for the user's group (or for all groups) in the asked language, else in English. */
    private Object banners(Call c) {
        String group = c.param("BBGroupId");
        String lang = c.param("Language");
        List<Map<String, Object>> out = new ArrayList<>();
        boolean localized = false;
        for (Map<String, Object> b : store.list("banners")) localized |= lang.equals(b.get("Language"));
        for (Map<String, Object> b : store.list("banners")) {
            String bGroup = Store.text(b.get("BBGroupId"));
            if (!bGroup.isEmpty() && !bGroup.equals(group)) continue;
            if (!(localized ? lang : "en").equals(b.get("Language"))) continue;
            out.add(b);
        }
        return out;
    }

    private Map<String, Object> homeProduct(Map<String, Object> p, boolean keywordKeys) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ProductId", p.get("ProductId"));
        m.put("DisplayName", p.get("DisplayName"));
        m.put("ProductImageUrl", catalog.imageUrl(p));
        m.put(keywordKeys ? "Offerprice" : "OfferPrice", Catalog.money(Catalog.price(p)));
        m.put(keywordKeys ? "Mrp" : "MRP", p.get("MRP"));
        m.put(keywordKeys ? "Discountpercentage" : "DiscountPercent", Store.text(p.get("DiscountPercent")));
        m.put("PrescriptionOTC", p.get("PrescriptionOTC"));
        m.put("MinQty", Store.text(p.get("MinQty")).isEmpty() ? "1" : p.get("MinQty"));
        m.put("BBIsOutOfStock", p.get("IsOutOfStock"));
        m.put("InteractiveModule", p.get("InteractiveModule"));
        m.put("IsFoodProduct", p.get("IsFoodProduct"));
        m.put("PTR", p.get("PTR"));
        m.put("PTRDiscPercent", p.get("PTRDiscPercent"));
        m.put("MfgGroup", p.get("MfgGroup"));
        return m;
    }

    /** New arrivals: the listed products that are active and current, in the list's order. */
    private Object newArrivals(Call c) {
        Map<String, Object> section = store.map("newArrivals");
        List<Map<String, Object>> results = new ArrayList<>();
        Object ids = section.get("ProductIds");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> p = catalog.product(Store.text(id));
                if (p != null && "1".equals(p.get("Active")) && "C".equals(p.get("ProductStatus"))) results.add(homeProduct(p, false));
            }
        }
        List<Object> out = new ArrayList<>();
        out.add(Catalog.map("Title", section.get("Title"), "results", results));
        return out;
    }

    /**
     * One page (pageno, size) of the keyword pages shown on the home screen (section=Y), each
     * with the products its keyword finds.
     */
    private Object keywordSections(Call c) {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (Map<String, Object> k : store.list("keywords")) {
            if ("Y".equals(k.get("ShowOnHome")) || !"Y".equals(c.param("section"))) pages.add(k);
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> k : Catalog.page(c, pages)) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (Map<String, Object> p : store.list("products")) {
                if ("1".equals(p.get("Active")) && "C".equals(p.get("ProductStatus")) && catalog.matches(p, Store.text(k.get("Keyword")))) {
                    products.add(homeProduct(p, true));
                }
            }
            results.add(Catalog.map("Title", k.get("Title"), "Permalink", k.get("Permalink"),
                    "Showviewall", products.size() > 4 ? "Y" : "N", "Products", products));
        }
        return Catalog.map("msgcode", results.isEmpty() ? "0" : "1", "results", results);
    }

    /**
     * Puts the user's products of the last `month` months back in the cart: mode N the most
     * often ordered, Q the most bought by quantity, each at its last ordered quantity, skipping
     * products out of stock or already in the cart. The answer is how many were added.
     */
    private Object buyAgain(Call c) {
        String userId = c.userId();
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MONTH, -(int) Math.max(1, Catalog.num(c.param("month"))));
        Map<String, double[]> ranking = new LinkedHashMap<>();
        Map<String, String> lastQty = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map<String, Object> o : store.where("orders", "CustUserId", userId)) {
            try {
                if (format.parse(Store.text(o.get("OrderDate"))).before(since.getTime())) continue;
            } catch (ParseException noDate) {
                continue;
            }
            for (Object i : (List<?>) o.get("Items")) {
                Map<?, ?> item = (Map<?, ?>) i;
                String id = Store.text(item.get("ProductId"));
                double[] r = ranking.computeIfAbsent(id, k -> new double[2]);
                r[0]++;
                r[1] += Catalog.num(item.get("ItemQuantity"));
                lastQty.put(id, Store.text(item.get("ItemQuantity")));
            }
        }
        int by = "Q".equalsIgnoreCase(c.param("mode")) ? 1 : 0;
        List<String> ids = new ArrayList<>(ranking.keySet());
        ids.sort((a, b) -> Double.compare(ranking.get(b)[by], ranking.get(a)[by]));
        Map<String, Object> cart = store.cart(userId);
        int added = 0;
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            Map<String, Object> p = catalog.product(id);
            if (p == null || cart.containsKey(id) || !"N".equals(p.get("IsOutOfStock")) || !"1".equals(p.get("Active"))) continue;
            cart.put(id, Math.max(1L, (long) Catalog.num(lastQty.get(id))));
            added++;
        }
        return added;
    }

    private Map<String, Object> otherUserWith(String field, String value, String userId) {
        for (Map<String, Object> u : store.list("users")) {
            if (!userId.equals(u.get("UserId")) && value.equalsIgnoreCase(Store.text(u.get(field)))) return u;
        }
        return null;
    }

    /** 2000 when the email (CheckFor E) or mobile number (M) is valid and no other user has it. */
    private Object checkAvailable(Call c) {
        boolean email = "E".equalsIgnoreCase(c.param("CheckFor"));
        String value = c.param(email ? "EmailId" : "MobileNo").trim();
        if (email ? !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !value.matches("[6-9]\\d{9}")) {
            return Answer.fail(2001, email ? "Enter a valid email address." : "Enter a valid 10-digit mobile number.");
        }
        if (otherUserWith(email ? "EmailId" : "MobileNo", value, c.userId()) != null) {
            return Answer.fail(2001, (email ? "This email address" : "This mobile number") + " is already registered with another account.");
        }
        return Answer.ok("Available.", "");
    }

    /** Sends an OTP for the new email or mobile number (OtpFor EmailId or MobileNo) of UserId. */
    @SuppressWarnings("unchecked")
    private Object profileOtp(Call c) {
        String field = "MobileNo".equals(c.param("OtpFor")) ? "MobileNo" : "EmailId";
        String value = c.param(field).trim();
        if (value.isEmpty() || store.find("users", "UserId", c.userId()) == null) return Answer.fail(2001, "Enter the " + (field.equals("EmailId") ? "email address." : "mobile number."));
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < 6; i++) otp.append(RANDOM.nextInt(10));
        store.map("profileOtps").put(c.userId() + "/" + field, Catalog.map("Value", value, "Otp", otp.toString()));
        return Answer.ok("An OTP has been sent to " + value + ".", "");
    }

    /** Checks inputCode against the OTP sent for this value and then saves it as the user's email or mobile number. */
    private Object matchProfileOtp(Call c) {
        String field = "MobileNo".equals(c.param("OtpFor")) ? "MobileNo" : "EmailId";
        Object sent = store.map("profileOtps").get(c.userId() + "/" + field);
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        if (!(sent instanceof Map) || user == null) return Answer.fail(2001, "Request a new OTP.");
        Map<?, ?> otp = (Map<?, ?>) sent;
        if (!c.param(field).trim().equalsIgnoreCase(Store.text(otp.get("Value")))
                || !c.param("inputCode").trim().equals(otp.get("Otp"))) {
            return Answer.fail(2001, "The OTP you entered is incorrect.");
        }
        user.put(field, otp.get("Value"));
        store.map("profileOtps").remove(c.userId() + "/" + field);
        return Answer.ok(field.equals("EmailId") ? "Your email address is verified." : "Your mobile number is verified.", "");
    }
}
