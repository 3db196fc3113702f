/*
 * Part of the stand-in backend (see README.md there): the product catalogue as the search and
 * catalog services answer it, shared by the handlers of parts Home, Search, Listings,
 * ProductDetails, Cart and Payments. It finds products by their text, filters them by the query parameters the app sends (type, brand, dosage form, price
 * and discount bands, deals, offers, schemes, categories, salts, flash sales), sorts and pages
 * them, and writes them in the shapes the app's parsers read: column rows ("keys" and
 * "products"), item objects, groups and filter facets.
 */
package backend.parts;

import backend.Call;
import backend.Store;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
    /** The columns of a product row, in the order the rows list their values. */
    static final List<String> ROW_KEYS = Arrays.asList("ProductId", "DisplayName", "ProductName", "PrescriptionOTC",
            "Salts", "DosageForm", "Strength", "ProductImage", "MRP", "OfferPrice", "AppOfferPrice", "DiscountPercent",
            "AppDiscount", "DosageRestriction", "IsRedeemable", "IsPurchased", "IsOutOfStock", "MinQty", "IsFoodProduct",
            "MfgGroup", "Brand", "CategoryId", "LastMRP", "RefProductId", "OfferCategory", "DealPrice",
            "InteractiveModule", "BBFlashSaleSoldPercent", "PTR", "PTRDiscPercent", "SchemeFreeBaseQty",
            "SchemeFreeBaseQtyOfferText", "Active", "ProductStatus");

    private final Store store;

    Catalog(Store store) {
        this.store = store;
    }

    Map<String, Object> product(String id) {
        return store.find("products", "ProductId", id);
    }

    String cdn() {
        return Store.text(store.map("config").get("APP_CDN_URL"));
    }

    String imageUrl(Map<String, Object> p) {
        return cdn() + "incom/images/product/small/" + Store.text(p.get("ProductImage"));
    }

    String brand(Map<String, Object> p) {
        Map<String, Object> b = store.find("brands", "BrandMasId", Store.text(p.get("BrandMasId")));
        return b != null ? Store.text(b.get("Brand")) : Store.text(p.get("MfgGroup"));
    }

    String brandImage(String brand) {
        Map<String, Object> b = store.find("brands", "Brand", brand);
        return b != null ? Store.text(b.get("BrandImage")) : "";
    }

    String category(Map<String, Object> p) {
        Map<String, Object> c = store.find("categories", "CategoryId", Store.text(p.get("CategoryId")));
        return c != null ? Store.text(c.get("category")) : "";
    }

    static String salt(Map<String, Object> p, String field) {
        Object s = p.get("Salts");
        return s instanceof Map ? Store.text(((Map<?, ?>) s).get(field)) : "";
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(Store.text(v).trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double price(Map<String, Object> p) {
        String app = Store.text(p.get("AppOfferPrice"));
        return num(app.isEmpty() ? p.get("OfferPrice") : app);
    }

    static double discount(Map<String, Object> p) {
        String app = Store.text(p.get("AppDiscount"));
        return num(app.isEmpty() ? p.get("DiscountPercent") : app);
    }

    /** True when every word of the query is found in the product's name, brand, salt, dosage form or category. */
    boolean matches(Map<String, Object> p, String query) {
        String text = (p.get("DisplayName") + " " + p.get("ProductName") + " " + p.get("MfgGroup") + " " + brand(p) + " "
                + salt(p, "Name") + " " + p.get("DosageForm") + " " + category(p)).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    /** The products the query parameters of a search or catalog request ask for. */
    List<Map<String, Object>> search(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> sale = flashSale(c);
        for (Map<String, Object> p : store.list("products")) {
            if (!"1".equals(c.param("include_inactive")) && !"1".equals(Store.text(p.get("Active")))) continue;
            if (!"1".equals(c.param("include_discontinued")) && !"C".equals(Store.text(p.get("ProductStatus")))) continue;
            if (sale != null) {
                Object onSale = ((Map<?, ?>) sale.get("Products")).get(Store.text(p.get("ProductId")));
                if (onSale == null) continue;
                p = new LinkedHashMap<>(p);
                String salePrice = Store.text(((Map<?, ?>) onSale).get("SalePrice"));
                p.put("OfferPrice", salePrice);
                p.put("AppOfferPrice", salePrice);
                p.put("DiscountPercent", money(100 * (1 - num(salePrice) / num(p.get("MRP")))));
                p.put("AppDiscount", p.get("DiscountPercent"));
                p.put("BBFlashSaleSoldPercent", Store.text(((Map<?, ?>) onSale).get("SoldPercent")));
            }
            if (keep(c, p)) out.add(p);
        }
        sort(c, out);
        return out;
    }

    /** The flash sale a request is limited to (only_flash_sale, flash_sale_id), else null. */
    private Map<String, Object> flashSale(Call c) {
        String id = c.param("flash_sale_id", "flashSale_id");
        if (!"1".equals(c.param("only_flash_sale")) && id.isEmpty()) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("Products", new LinkedHashMap<>());
        for (Map<String, Object> sale : store.list("flashSales")) {
            if (!id.isEmpty()) {
                if (id.equals(Store.text(sale.get("FlashSaleId")))) return sale;
                continue;
            }
            try {
                if (format.parse(Store.text(sale.get("StartDate"))).getTime() <= now
                        && now < format.parse(Store.text(sale.get("EndDate"))).getTime()) return sale;
            } catch (ParseException badDate) {
                // a sale with an unreadable date is not running
            }
        }
        return none;
    }

    private boolean keep(Call c, Map<String, Object> p) {
        String q = c.param("q", "reserved_keyword", "term");
        String target = c.param("target");
        if (!q.isEmpty()) {
            if ("brand".equals(target)) {
                if (!brand(p).equalsIgnoreCase(q.trim()) && !Store.text(p.get("MfgGroup")).equalsIgnoreCase(q.trim())) return false;
            } else if ("salt".equals(target)) {
                if (!salt(p, "Name").toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT))) return false;
            } else if ("1".equals(c.param("prefix"))) {
                // the A-Z strip: names that start with the text ("0", the strip's "#", a digit)
                String name = Store.text(p.get("DisplayName")).toLowerCase(Locale.ROOT);
                if ("0".equals(q) ? name.isEmpty() || !Character.isDigit(name.charAt(0)) : !name.startsWith(q.trim().toLowerCase(Locale.ROOT))) return false;
            } else if (!matches(p, q)) {
                return false;
            }
        }
        String ptype = c.param("ptype");
        boolean rx = "P".equals(Store.text(p.get("PrescriptionOTC")));
        if ("P".equalsIgnoreCase(ptype) && !rx || "O".equalsIgnoreCase(ptype) && rx) return false;
        if (!anyOf(c.param("MfgGroup"), Store.text(p.get("MfgGroup")), brand(p))) return false;
        if (!anyOf(c.param("selectedDosage"), Store.text(p.get("DosageForm")))) return false;
        if (!inBands(c.param("price"), price(p))) return false;
        if (!inBands(c.param("disc_perc"), discount(p))) return false;
        if ("1".equals(c.param("only_deal")) && Store.text(p.get("DealPrice")).isEmpty()) return false;
        if ("1".equals(c.param("has_offer")) && Store.text(p.get("OfferCategory")).isEmpty()) return false;
        String offer = c.param("offer_category_id");
        if (!offer.isEmpty() && !offer.equals(Store.text(p.get("OfferCategory")))) return false;
        String scheme = Store.text(p.get("SchemeFreeBaseQty"));
        String minScheme = c.param("min_free_scheme_qty");
        if (!minScheme.isEmpty() && (scheme.isEmpty() || num(scheme) < num(minScheme))) return false;
        String base = c.param("scheme_free_base_qty");
        if (!base.isEmpty() && !"0".equals(base) && !base.equals(scheme)) return false;
        String category = c.param("category_id");
        if (!category.isEmpty() && !category.equals(Store.text(p.get("CategoryId")))) return false;
        String saltId = c.param("salt_id");
        if (!saltId.isEmpty() && !saltId.equals(salt(p, "Id"))) return false;
        if ("1".equals(c.param("is_generic")) && salt(p, "Id").isEmpty()) return false;
        String letter = c.param("searchLetter");
        return letter.isEmpty() || Store.text(p.get("DisplayName")).toLowerCase(Locale.ROOT).startsWith(letter.toLowerCase(Locale.ROOT));
    }

    /** True when the list ("a|b|c", each maybe URL-encoded once more) is empty or names one of the values. */
    private static boolean anyOf(String list, String... values) {
        if (list.trim().isEmpty()) return true;
        for (String item : list.split("\\|")) {
            String name = item.trim();
            try {
                name = URLDecoder.decode(name, StandardCharsets.UTF_8.name()).trim();
            } catch (Exception notEncoded) {
                // kept as sent
            }
            for (String v : values) {
                if (!name.isEmpty() && name.equalsIgnoreCase(v)) return true;
            }
        }
        return false;
    }

    /** True when the bands ("10-50|51-100", a missing bound open) are empty or hold the value. */
    private static boolean inBands(String bands, double v) {
        if (bands.trim().isEmpty()) return true;
        for (String band : bands.split("\\|")) {
            String[] ends = band.trim().split("-", -1);
            if (ends.length != 2) continue;
            double low = ends[0].trim().isEmpty() ? Double.NEGATIVE_INFINITY : num(ends[0]);
            double high = ends[1].trim().isEmpty() ? Double.POSITIVE_INFINITY : num(ends[1]);
            if (v >= low && v <= high) return true;
        }
        return false;
    }

    private void sort(Call c, List<Map<String, Object>> list) {
        String by = c.param("sortby");
        Comparator<Map<String, Object>> order;
        if (by.equals("ProductName") || by.equals("DisplayName")) {
            order = Comparator.comparing(p -> Store.text(p.get("DisplayName")).toLowerCase(Locale.ROOT));
        } else if (by.contains("Discount")) {
            order = Comparator.comparingDouble(Catalog::discount);
        } else if (by.contains("OfferPrice") || by.equals("price")) {
            order = Comparator.comparingDouble(Catalog::price);
        } else {
            return;
        }
        list.sort("desc".equalsIgnoreCase(c.param("sortorder")) ? order.reversed() : order);
    }

    /** One page of the list: page counts from 1, size defaults to 20. */
    static <T> List<T> page(Call c, List<T> list) {
        int size = (int) num(c.param("size"));
        int page = Math.max(1, (int) num(c.param("page", "pageno", "pageIndex")));
        if (size <= 0) size = 20;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The product as the item objects of the search service carry it. */
    Map<String, Object> item(Map<String, Object> p) {
        Map<String, Object> item = new LinkedHashMap<>(p);
        item.put("Brand", brand(p));
        item.put("BrandImage", brandImage(brand(p)));
        item.put("ProductImageUrl", imageUrl(p));
        return item;
    }

    /**
     * The product as the lists (rows and groups) carry it: one out of stock has no price, only its
     * last MRP, as the rows that judge stock by the base price read it.
     */
    Map<String, Object> listed(Map<String, Object> p) {
        Map<String, Object> item = item(p);
        if ("Y".equals(Store.text(p.get("IsOutOfStock")))) {
            for (String price : new String[]{"MRP", "OfferPrice", "AppOfferPrice"}) item.put(price, "");
        }
        return item;
    }

    List<Map<String, Object>> items(List<Map<String, Object>> products) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products) out.add(item(p));
        return out;
    }

    /** The column format: "keys" names the columns, each entry of "products" is one product's values. */
    Map<String, Object> rows(List<Map<String, Object>> products, int total) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : products) {
            Map<String, Object> item = listed(p);
            List<Object> row = new ArrayList<>();
            for (String k : ROW_KEYS) row.add(item.get(k) != null ? item.get(k) : "");
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("keys", ROW_KEYS);
        out.put("products", rows);
        out.put("total", total);
        return out;
    }

    /** Groups {"key","items"} of the products by the text the function gives, in first-seen order. */
    List<Map<String, Object>> groups(List<Map<String, Object>> products, java.util.function.Function<Map<String, Object>, String> key) {
        Map<String, List<Map<String, Object>>> byKey = new LinkedHashMap<>();
        for (Map<String, Object> p : products) {
            String k = key.apply(p);
            if (!k.isEmpty()) byKey.computeIfAbsent(k, x -> new ArrayList<>()).add(listed(p));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byKey.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("key", e.getKey());
            g.put("items", e.getValue());
            out.add(g);
        }
        return out;
    }

    /** The filter panel of the products: brand, dosage form and scheme counts, price, discount and PTR margin ranges. */
    Map<String, Object> facets(List<Map<String, Object>> products) {
        Map<String, Integer> brands = new LinkedHashMap<>();
        Map<String, Integer> forms = new LinkedHashMap<>();
        Map<String, Integer> schemes = new LinkedHashMap<>();
        double priceMin = Double.MAX_VALUE, priceMax = 0, discMin = Double.MAX_VALUE, discMax = 0;
        double marginMin = Double.MAX_VALUE, marginMax = 0;
        for (Map<String, Object> p : products) {
            brands.merge(brand(p), 1, Integer::sum);
            forms.merge(Store.text(p.get("DosageForm")), 1, Integer::sum);
            String scheme = Store.text(p.get("SchemeFreeBaseQty"));
            if (!scheme.isEmpty()) schemes.merge(scheme, 1, Integer::sum);
            priceMin = Math.min(priceMin, price(p));
            priceMax = Math.max(priceMax, price(p));
            discMin = Math.min(discMin, discount(p));
            discMax = Math.max(discMax, discount(p));
            if (!Store.text(p.get("PTR")).isEmpty()) {
                double margin = 100 * (1 - num(p.get("PTR")) / num(p.get("MRP")));
                marginMin = Math.min(marginMin, margin);
                marginMax = Math.max(marginMax, margin);
            }
        }
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("Brand", counts(brands));
        items.put("DosageForm", counts(forms));
        items.put("SchemeFreeBaseQty", counts(schemes));
        if (!products.isEmpty()) {
            items.put("PriceMin", Math.floor(priceMin));
            items.put("PriceMax", Math.ceil(priceMax));
            items.put("DiscountPercentMin", Math.floor(discMin));
            items.put("DiscountPercentMax", Math.ceil(discMax));
        }
        if (marginMax > 0) {
            items.put("PTRMarginPercentMin", Math.floor(marginMin));
            items.put("PTRMarginPercentMax", Math.ceil(marginMax));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("items", items);
        out.put("total", products.size());
        return out;
    }

    private static List<Map<String, Object>> counts(Map<String, Integer> counts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getKey().isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", e.getKey());
            m.put("count", e.getValue());
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
