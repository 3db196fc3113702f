/*
 * Stand-in backend, part Offers (offers and flash sale): the brands and categories of the products
 * on offer, and the offer categories that have products (catalog service, unwrapped). The flash
 * sale itself is StartUp's, and the offer and sale product lists and filters are the search
 * service's (parts Search and Listings). Data: data/core.json (products, offers, brands, categories).
 */
package backend.parts;

import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Offers implements Part {
    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store;
        b.onIndex("garsalor_front/Offerpage/offerPageContentList", this::offerPage);
        b.onPath("rsoffer/getofferzonecategory", this::offerCategories);
    }

    /** The active products that are on an offer. */
    private List<Map<String, Object>> onOffer() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.list("products")) {
            if ("1".equals(Store.text(p.get("Active"))) && "C".equals(Store.text(p.get("ProductStatus")))
                    && !Store.text(p.get("OfferCategory")).isEmpty()) out.add(p);
        }
        return out;
    }

    /** The brands and categories that have products on offer. */
    private Object offerPage(Call c) {
        Set<String> brandIds = new LinkedHashSet<>();
        Set<String> categoryIds = new LinkedHashSet<>();
        for (Map<String, Object> p : onOffer()) {
            brandIds.add(Store.text(p.get("BrandMasId")));
            categoryIds.add(Store.text(p.get("CategoryId")));
        }
        List<Object> brands = new ArrayList<>();
        for (String id : brandIds) {
            Map<String, Object> brand = store.find("brands", "BrandMasId", id);
            if (brand != null) brands.add(OrderBook.map("BrandMasId", brand.get("BrandMasId"), "BrandImage", brand.get("BrandImage"), "Brand", brand.get("Brand")));
        }
        List<Object> categories = new ArrayList<>();
        for (String id : categoryIds) {
            Map<String, Object> category = store.find("categories", "CategoryId", id);
            if (category != null) categories.add(OrderBook.map("CategoryId", category.get("CategoryId"),
                    "category", category.get("category"), "categoryImage", Store.text(category.get("categoryImage"))));
        }
        return OrderBook.map("brandslist", brands, "categorylist", categories);
    }

    /** The offer categories that have active products, as {"results":[...]}. */
    private Object offerCategories(Call c) {
        Set<String> used = new LinkedHashSet<>();
        for (Map<String, Object> p : onOffer()) used.add(Store.text(p.get("OfferCategory")));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> offer : store.list("offers")) {
            if (used.contains(Store.text(offer.get("OfferCategoryId")))) results.add(offer);
        }
        return OrderBook.map("results", results);
    }
}
