/*
 * Part of the stand-in backend (see README.md here). All its data, in memory: read at start from
 * data/core.json, then each part's data file named in PART_DATA (a list there extends the list
 * of the same name, an object is merged into the object of the same name), and changed by the requests (carts,
 * orders ...), so what a request changes is what later requests read back. A date in the data
 * written as days from the day the stand-in starts ("-10d", "+400d", "-10d 11:20:00") is read as
 * that day, yyyy-MM-dd, with the time of day when one is given.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    /** The parts' data files, read after data/core.json in this order. */
    private static final String[] PART_DATA = {"start_up.json", "sign_in.json", "home.json", "search.json",
            "listings.json", "product_details.json", "cart.json", "payments.json", "orders.json", "returns.json",
            "reports.json", "account.json", "requests.json", "notifications.json"};
    private static final Pattern DAYS_FROM_START = Pattern.compile("([+-]\\d+)d((?: \\d\\d:\\d\\d:\\d\\d)?)");

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final LocalDate started = LocalDate.now();

    Store(Path dir) throws IOException {
        load(dir.resolve("core.json"));
        for (String name : PART_DATA) {
            Path p = dir.resolve(name);
            if (Files.exists(p)) {
                load(p);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void load(Path file) throws IOException {
        Map<String, Object> data = (Map<String, Object>) dated(Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object old = root.get(e.getKey());
            if (old instanceof List && e.getValue() instanceof List) ((List<Object>) old).addAll((List<Object>) e.getValue());
            else if (old instanceof Map && e.getValue() instanceof Map) ((Map<String, Object>) old).putAll((Map<String, Object>) e.getValue());
            else root.put(e.getKey(), e.getValue());
        }
    }

    /** The value with every date written as days from the start read as that date. */
    @SuppressWarnings("unchecked")
    private Object dated(Object v) {
        if (v instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(dated(e.getValue()));
        if (v instanceof List) ((List<Object>) v).replaceAll(this::dated);
        Matcher days = v instanceof String ? DAYS_FROM_START.matcher((String) v) : null;
        return days != null && days.matches() ? started.plusDays(Long.parseLong(days.group(1))) + days.group(2) : v;
    }

    /** The list of records of that name, created empty if there is none. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The object of that name, created empty if there is none. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> map(String name) {
        return (Map<String, Object>) root.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first record of the list whose field has that value (compared as text), or null. */
    public Map<String, Object> find(String list, String field, String value) {
        for (Map<String, Object> r : list(list)) {
            if (value.equals(text(r.get(field)))) return r;
        }
        return null;
    }

    /** Every record of the list whose field has that value (compared as text). */
    public List<Map<String, Object>> where(String list, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(list)) {
            if (value.equals(text(r.get(field)))) out.add(r);
        }
        return out;
    }

    /** The next number of a counter named in "counters" (it starts at 1 when it is not there). */
    public synchronized long next(String counter) {
        Map<String, Object> counters = map("counters");
        long n = counters.get(counter) instanceof Number ? ((Number) counters.get(counter)).longValue() + 1 : 1;
        counters.put(counter, n);
        return n;
    }

    /** A user's cart: product id to quantity, in the order the products were added. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> cart(String userId) {
        return (Map<String, Object>) map("carts").computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /**
     * The lines of a user's cart as the app's cart parsers read them: the product's fields, its
     * quantity, and the free quantity its scheme gives (one free per SchemeFreeBaseQty bought).
     */
    public synchronized List<Map<String, Object>> cartLines(String userId) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Object> e : cart(userId).entrySet()) {
            Map<String, Object> product = find("products", "ProductId", e.getKey());
            if (product == null) continue;
            long qty = ((Number) e.getValue()).longValue();
            String scheme = text(product.get("SchemeFreeBaseQty"));
            long base = scheme.isEmpty() ? 0 : Long.parseLong(scheme);
            Map<String, Object> line = new LinkedHashMap<>(product);
            line.put("ItemBasePrice", product.get("MRP"));
            line.put("ItemQuantity", String.valueOf(qty));
            line.put("FreeQty", String.valueOf(base > 0 ? qty / base : 0));
            lines.add(line);
        }
        return lines;
    }

    /** A value as the app reads it: text, with whole numbers written without a decimal point. */
    public static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v instanceof String ? (String) v : v instanceof Map || v instanceof List ? Json.write(v) : String.valueOf(v);
    }
}
