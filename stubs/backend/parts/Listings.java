/*
 * Stand-in backend, part Listings (catalog listings): brands (all, most sold, searched), a brand's
 * products by dosage form, a category's products by brand, filtered product lists (margins,
 * flash sales, offers), the most sold products and their filter panel, recently purchased
 * products with the months filter, the generic medicine search and the generic salts.
 * Data: data/core.json and data/listings.json.
 */
package backend.parts;

import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Listings implements Part {
    private Store store;
    private Catalog catalog;

    @Override
    public void register(Backend b) {
        store = b.store;
        catalog = new Catalog(store);
        b.onIndex("garsalor_common/mobileApi/brandlist", c -> Catalog.map("brands", Catalog.map(
                "title", store.map("listingTitles").get("AllBrands"), "data", brands(byName(store.list("brands"))))));
        b.onIndex("garsalor_common/mobileHomeApi/msbrandlist", c -> brands(mostSoldBrands()));
        b.onIndex("garsalor_common/mobileApi/seachedBrand", this::searchBrands);
        b.onPath("aggs_search", c -> Catalog.map("groups", catalog.groups(catalog.search(c), p -> Store.text(p.get("DosageForm")))));
        b.onPath("shop_by_category", this::shopByCategory);
        b.onPath("product_filter", c -> {
            List<Map<String, Object>> found = catalog.search(c);
            return catalog.rows(Catalog.page(c, found), found.size());
        });
        b.onPath("purchase_history/most_selling", this::mostSelling);
        b.onPath("most_selling_filter_panel", c -> catalog.facets(mostSold(c)));
        b.onIndex("garsalor_front/recently_purchased/months_filter", c -> store.map("purchaseMonths"));
        b.onPath("purchase_history/recent_order_items", this::recentItems);
        b.onPath("search/custom", c -> {
            List<Map<String, Object>> found = catalog.search(c);
            return Catalog.map("items", catalog.items(Catalog.page(c, found)), "total", found.size());
        });
        b.onPath("product/getgenericsalt", c -> genericSalts());
    }

    private List<Map<String, Object>> brands(List<Map<String, Object>> brands) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : brands) {
            out.add(Catalog.map("BrandMasId", b.get("BrandMasId"), "BrandImage", b.get("BrandImage"), "Brand", b.get("Brand")));
        }
        return out;
    }

    private static List<Map<String, Object>> byName(List<Map<String, Object>> brands) {
        List<Map<String, Object>> out = new ArrayList<>(brands);
        out.sort((x, y) -> Store.text(x.get("Brand")).compareToIgnoreCase(Store.text(y.get("Brand"))));
        return out;
    }

    /** Units sold per product over every order. */
    private Map<String, Double> unitsSold() {
        Map<String, Double> sold = new LinkedHashMap<>();
        for (Map<String, Object> o : store.list("orders")) {
            for (Object i : (List<?>) o.get("Items")) {
                Map<?, ?> item = (Map<?, ?>) i;
                sold.merge(Store.text(item.get("ProductId")), Catalog.num(item.get("ItemQuantity")), Double::sum);
            }
        }
        return sold;
    }

    /** The brands with sales, most units sold first. */
    private List<Map<String, Object>> mostSoldBrands() {
        Map<String, Double> byBrand = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : unitsSold().entrySet()) {
            Map<String, Object> p = catalog.product(e.getKey());
            if (p != null) byBrand.merge(catalog.brand(p), e.getValue(), Double::sum);
        }
        List<String> names = new ArrayList<>(byBrand.keySet());
        names.sort((a, b) -> Double.compare(byBrand.get(b), byBrand.get(a)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> brand = store.find("brands", "Brand", name);
            if (brand != null) out.add(brand);
        }
        return out;
    }

    /** Brands whose name contains SearchText and starts with the letter FirstName (both optional). */
    private Object searchBrands(Call c) {
        String text = c.param("SearchText").trim().toLowerCase(Locale.ROOT);
        String letter = c.param("FirstName").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> b : byName(store.list("brands"))) {
            String name = Store.text(b.get("Brand")).toLowerCase(Locale.ROOT);
            if (!name.contains(text) || !name.startsWith(letter)) continue;
            items.add(Catalog.map("BrandMasId", b.get("BrandMasId"), "Brand", b.get("Brand"),
                    "BrandImageUrl", catalog.cdn() + "incom/pan_india/brands/" + b.get("BrandImage")));
        }
        return Catalog.map("items", items);
    }

    /** A category's products grouped by brand (groupby=brand), else as product rows. */
    private Object shopByCategory(Call c) {
        List<Map<String, Object>> found = catalog.search(c);
        if ("brand".equals(c.param("groupby"))) {
            List<Map<String, Object>> groups = catalog.groups(found, catalog::brand);
            if ("alphabetical".equals(c.param("key_sort_by"))) {
                groups.sort((x, y) -> Store.text(x.get("key")).compareToIgnoreCase(Store.text(y.get("key"))));
                if ("desc".equalsIgnoreCase(c.param("key_sort_order"))) java.util.Collections.reverse(groups);
            }
            return Catalog.map("groups", groups, "total", found.size());
        }
        return catalog.rows(Catalog.page(c, found), found.size());
    }

    /**
     * The filtered products that have sold, best sellers first unless the request sorts:
     * pagename NewPharmacy ranks by how many retailers bought them, others by units sold.
     */
    private List<Map<String, Object>> mostSold(Call c) {
        Map<String, Double> rank = new LinkedHashMap<>();
        if ("NewPharmacy".equalsIgnoreCase(c.param("pagename"))) {
            Map<String, Set<Object>> buyers = new LinkedHashMap<>();
            for (Map<String, Object> o : store.list("orders")) {
                for (Object i : (List<?>) o.get("Items")) {
                    buyers.computeIfAbsent(Store.text(((Map<?, ?>) i).get("ProductId")), k -> new HashSet<>()).add(o.get("CustUserId"));
                }
            }
            for (Map.Entry<String, Set<Object>> e : buyers.entrySet()) rank.put(e.getKey(), (double) e.getValue().size());
        } else {
            rank.putAll(unitsSold());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : catalog.search(c)) {
            if (rank.containsKey(Store.text(p.get("ProductId")))) out.add(p);
        }
        if (c.param("sortby").isEmpty()) {
            out.sort((a, b) -> Double.compare(rank.get(Store.text(b.get("ProductId"))), rank.get(Store.text(a.get("ProductId")))));
        }
        return out;
    }

    private Object mostSelling(Call c) {
        List<Map<String, Object>> found = mostSold(c);
        String token = c.param("datatoken");
        if (token.isEmpty() || "null".equals(token)) token = "ms" + store.next("datatoken");
        return Catalog.map("items", catalog.items(Catalog.page(c, found)), "total", found.size(), "datatoken", token);
    }

    /** The products of the user's orders in the last last_n_days days, most recently ordered first. */
    private Object recentItems(Call c) {
        long since = System.currentTimeMillis() - 86400000L * (long) Math.max(1, Catalog.num(c.param("last_n_days")));
        List<Map<String, Object>> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> order : new OrderBook(store).orders(saltedId(c.userId()))) {
            Date placed = OrderBook.date(Store.text(order.get("OrderDate")), OrderBook.STAMP);
            if (placed == null || placed.getTime() < since) continue;
            for (Object item : (List<?>) order.get("Items")) {
                String id = Store.text(((Map<?, ?>) item).get("ProductId"));
                Map<String, Object> p = catalog.product(id);
                if (p != null && seen.add(id)) found.add(p);
            }
        }
        return Catalog.map("items", catalog.items(Catalog.page(c, found)), "total", found.size());
    }

    /**
     * The user id as this request sends it (the app's AppUtils.encodeWithSalt): one four-digit token
     * per character, a random digit times 1000 plus the salt plus the code point, then the
     * three-digit salt, lower-cased, with the digits 0 to 3 written t, l, o and i. Else as sent.
     */
    static String saltedId(String sent) {
        String digits = sent.toLowerCase(Locale.ROOT).replace('t', '0').replace('l', '1').replace('o', '2').replace('i', '3');
        if (!digits.matches("\\d{7,}") || (digits.length() - 3) % 4 != 0) return sent;
        int salt = Integer.parseInt(digits.substring(digits.length() - 3));
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < digits.length() - 3; i += 4) id.appendCodePoint(Integer.parseInt(digits.substring(i, i + 4)) % 1000 - salt);
        return id.toString();
    }

    /** The salts that generic medicines are searched by, and the manufacturers of those medicines. */
    private Object genericSalts() {
        Map<String, Map<String, Object>> salts = new LinkedHashMap<>();
        Map<String, Map<String, Object>> makers = new LinkedHashMap<>();
        for (Map<String, Object> p : store.list("products")) {
            String saltId = Catalog.salt(p, "Id");
            if (saltId.isEmpty() || !"1".equals(p.get("Active"))) continue;
            salts.putIfAbsent(saltId, Catalog.map("SaltId", saltId, "SaltName", Catalog.salt(p, "Name"), "MfgGroup", "", "MfgImageUrl", ""));
            String maker = Store.text(p.get("MfgGroup"));
            makers.putIfAbsent(maker, Catalog.map("SaltId", "", "SaltName", "", "MfgGroup", maker,
                    "MfgImageUrl", catalog.cdn() + "incom/pan_india/brands/" + catalog.brandImage(catalog.brand(p))));
        }
        return Catalog.map("result", Catalog.map("saltresult", new ArrayList<>(salts.values()), "mfgGroup", new ArrayList<>(makers.values())));
    }
}
