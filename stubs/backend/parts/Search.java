/*
 * Stand-in backend, part Search (search): the search header (matches by medicines and household
 * products), product lists by query with filters, sorting and pages (search_list_mobile also
 * serves the deal list, the offer groups and the cart search), the filter panel computed from the
 * products a query finds, keyword pages and their products, and the notify-me request for a
 * product. Data: data/core.json and data/search.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Search implements Part {
    private Store store;
    private Catalog catalog;

    @Override
    public void register(Backend b) {
        store = b.store;
        catalog = new Catalog(store);
        b.onPath("searchv2/", this::searchHeader);
        b.onPath("searchv2", this::searchHeader);
        b.onPath("search_list_mobile", this::searchList);
        b.onPath("product_list_v2", this::productRows);
        b.onPath("search_reserved_keyword", this::productRows);
        b.onPath("filter_panel", c -> catalog.facets(catalog.search(c)));
        b.onIndex("garsalor_front/Keywordrs/getKeywordDetails", this::keyword);
        b.onIndex("garsalor_front/dashBoardApi/insertRequestProduct", this::requestProduct);
    }

    /**
     * What a query finds, split into medicines ("notc") and the rest ("otc"), each up to `size`
     * items; firstFocus is the kind of the best (first) match.
     */
    private Object searchHeader(Call c) {
        List<Map<String, Object>> found = catalog.search(c);
        List<Map<String, Object>> medicines = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> p : found) {
            ("P".equals(p.get("PrescriptionOTC")) ? medicines : others).add(p);
        }
        String focus = found.isEmpty() ? "" : "P".equals(found.get(0).get("PrescriptionOTC")) ? "notc" : "otc";
        return Catalog.map("items", Catalog.map("products", Catalog.map(
                        "notc", catalog.items(Catalog.page(c, medicines)),
                        "otc", catalog.items(Catalog.page(c, others)),
                        "firstFocus", focus)),
                "total", found.size());
    }

    /** Product rows, or with groupby=offer_category the products on offer grouped by offer. */
    @SuppressWarnings("unchecked")
    private Object searchList(Call c) {
        if ("offer_category".equals(c.param("groupby"))) {
            List<Map<String, Object>> onOffer = new ArrayList<>();
            for (Map<String, Object> p : catalog.search(c)) {
                if (!Store.text(p.get("OfferCategory")).isEmpty()) onOffer.add(p);
            }
            List<Map<String, Object>> groups = catalog.groups(onOffer, p -> {
                Map<String, Object> offer = store.find("offers", "OfferCategoryId", Store.text(p.get("OfferCategory")));
                return offer == null ? "" : offer.get("OfferCategoryId") + "__" + offer.get("OfferTitle");
            });
            for (Map<String, Object> g : groups) {
                String title = Store.text(g.get("key")).replaceFirst("^[^_]*__", "");
                for (Object item : (List<?>) g.get("items")) ((Map<String, Object>) item).put("OfferTitle", title);
            }
            return Catalog.map("groups", groups, "total", onOffer.size());
        }
        return productRows(c);
    }

    private Object productRows(Call c) {
        List<Map<String, Object>> found = catalog.search(c);
        return catalog.rows(Catalog.page(c, found), found.size());
    }

    /** The keyword page of a Permalink: its keyword and title. */
    private Object keyword(Call c) {
        Map<String, Object> k = store.find("keywords", "Permalink", c.param("Permalink").trim());
        if (k == null) return Answer.fail(2001, "This page is no longer available.");
        return Catalog.map("record", Catalog.map("Keyword", k.get("Keyword"), "Title", k.get("Title")));
    }

    /** Records that the user wants to hear when the product is in stock again. */
    private Object requestProduct(Call c) {
        String userId = c.userId();
        String productId = c.param("productId", "ProductId").trim();
        Map<String, Object> p = productId.isEmpty() ? null : catalog.product(productId);
        String name = p != null ? Store.text(p.get("DisplayName")) : c.param("productName").trim();
        if (name.isEmpty()) return Answer.fail(2001, "Tell us which product you need.");
        String message;
        if (p != null && "N".equals(p.get("IsOutOfStock"))) {
            message = name + " is in stock. You can order it now.";
        } else if (already(userId, productId, name)) {
            message = "You have already asked to be told when " + name + " is available.";
        } else {
            store.list("productRequests").add(Catalog.map("RequestId", String.valueOf(store.next("productRequest")),
                    "UserId", userId, "ProductId", productId, "ProductName", name, "ProductType", c.param("productType"),
                    "BBGroupId", c.param("BBGroupId"), "Status", "Pending", "RequestDate", Checkout.now()));
            message = "We will let you know when " + name + " is available.";
        }
        return Catalog.map("messageArray", Catalog.map("message", message));
    }

    private boolean already(String userId, String productId, String name) {
        for (Map<String, Object> r : store.where("productRequests", "UserId", userId)) {
            if ("Pending".equals(r.get("Status")) && (productId.isEmpty() ? name.equalsIgnoreCase(Store.text(r.get("ProductName")))
                    : productId.equals(r.get("ProductId")))) return true;
        }
        return false;
    }
}
