/*
 * Stand-in backend, part ProductDetails (product details and reviews): a product's details (with its
 * salt, strength variants, ratings, order count and the product that replaces it), delivery to a
 * pincode, similar products and substitutes, the generic salt's information, and the reviews:
 * rating statistics, the user's own review, review lists sorted three ways, writing or editing a
 * review (only for products the user has ordered), helpful votes (one per user) and the products
 * still waiting for the user's review. Data: data/core.json and data/product_details.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductDetails implements Part {
    private static final String[] REF_FIELDS = {"PrescriptionOTC", "DisplayName", "MRP", "LastMRP", "OfferPrice", "DosageAlert",
            "DosageRestriction", "BBMinQty", "IsOutOfStock", "IsCourierable", "ExpDate", "SchemeFreeBaseQty", "PTR", "PTRDiscPercent"};
    private Store store;
    private Catalog catalog;

    @Override
    public void register(Backend b) {
        store = b.store;
        catalog = new Catalog(store);
        b.onIndex("garsalor_common/mobileApi/productDetailsMobile", this::details);
        b.onIndex("garsalor_front/productApi/checkPincode", this::checkPincode);
        b.onPath("similar_products", this::similar);
        b.onPath("product/genericDetails", this::generic);
        b.onIndex("garsalor_front/reviewproduct/productReviewStats", this::stats);
        b.onIndex("garsalor_front/reviewproduct/getsinglereview", this::ownReview);
        b.onIndex("garsalor_front/reviewproduct/itemlist", this::reviewList);
        b.onIndex("garsalor_front/reviewproduct/savedata", this::saveReview);
        b.onIndex("garsalor_front/reviewproduct/feedback", this::vote);
        b.onIndex("garsalor_front/reviewproduct/getpendingreviews", this::pendingReviews);
    }

    private List<Map<String, Object>> reviewsOf(String productId) {
        return store.where("reviews", "ProductId", productId);
    }

    private boolean bought(String userId, String productId) {
        for (Map<String, Object> o : store.where("orders", "CustUserId", userId)) {
            for (Object i : (List<?>) o.get("Items")) {
                if (productId.equals(Store.text(((Map<?, ?>) i).get("ProductId")))) return true;
            }
        }
        return false;
    }

    private Object details(Call c) {
        String id = c.param("productId", "ProductId").trim();
        Map<String, Object> p = catalog.product(id);
        if (p == null || !"1".equals(p.get("Active"))) return Answer.fail(2001, "This product is not available.");
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        String url = "product/" + id + "/" + Store.text(p.get("DisplayName")).toLowerCase().replaceAll("[^a-z0-9]+", "-");
        Map<String, Object> d = new LinkedHashMap<>(p);
        d.put("SaltId", Catalog.salt(p, "Id"));
        d.put("SaltName", Catalog.salt(p, "Name"));
        d.put("ProductUrl", url);
        d.put("Brand", catalog.brand(p));
        List<Map<String, Object>> reviews = reviewsOf(id);
        double sum = 0;
        int written = 0;
        for (Map<String, Object> r : reviews) {
            sum += Catalog.num(r.get("Rating"));
            if (!Store.text(r.get("Review")).isEmpty()) written++;
        }
        d.put("AvgRating", reviews.isEmpty() ? "0" : String.valueOf(Math.round(sum / reviews.size() * 10) / 10.0));
        d.put("TotalRating", String.valueOf(reviews.size()));
        d.put("TotalReview", String.valueOf(written));
        int orders = 0;
        for (Map<String, Object> o : store.list("orders")) {
            for (Object i : (List<?>) o.get("Items")) if (id.equals(Store.text(((Map<?, ?>) i).get("ProductId")))) orders++;
        }
        d.put("TotalOrderCount", String.valueOf(orders));
        d.put("IsPTRDiscAvailable", user == null ? "0" : user.get("IsPTRDiscAvailable"));
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> ref = catalog.product(Store.text(p.get("RefProductId")));
        if (ref != null) {
            d.put("RefImage", ref.get("ProductImage"));
            d.put("RefApplicableDisc", ref.get("ApplicableDisc"));
            d.put("RefProductRefProductId", ref.get("RefProductId"));
            d.put("RefIsPTRDiscAvailable", d.get("IsPTRDiscAvailable"));
            for (String f : REF_FIELDS) d.put("Ref" + f, ref.get(f) == null ? "" : ref.get(f));
            d.put("ReplacementProductText", store.map("config").get("ReferenceProductMsg"));
            data.put("RefSchemeFreeBaseQtyOfferText", ref.get("SchemeFreeBaseQtyOfferText"));
        }
        data.put("details", d);
        // the salts of a combination medicine; a single-salt one is found by its SaltId
        List<Object> salts = new ArrayList<>();
        if (p.get("Salts") instanceof List && ((List<?>) p.get("Salts")).size() > 1) {
            for (Object salt : (List<?>) p.get("Salts")) salts.add(((Map<?, ?>) salt).get("Name"));
        }
        data.put("composite_salts", salts);
        List<Map<String, Object>> variants = new ArrayList<>();
        for (Map<String, Object> v : store.list("products")) {
            if (!Catalog.salt(p, "Id").isEmpty() && Catalog.salt(p, "Id").equals(Catalog.salt(v, "Id"))
                    && Store.text(p.get("MfgGroup")).equals(v.get("MfgGroup")) && "1".equals(v.get("Active"))) {
                variants.add(Catalog.map("ProductId", v.get("ProductId"), "Strength", v.get("Strength"),
                        "ApplicableDisc", v.get("ApplicableDisc"), "MRP", v.get("MRP"), "OfferPrice", v.get("OfferPrice"),
                        "IsOutOfStock", v.get("IsOutOfStock")));
            }
        }
        if (variants.size() > 1) data.put("more", variants);
        data.put("ProductUrl", url);
        data.put("MoreInformation", legalInfo(p, Store.text(d.get("Brand"))));
        List<Object> images = new ArrayList<>();
        images.add(Catalog.map("ProductImage", p.get("ProductImage")));
        data.put("productMultiImage", images);
        data.put("SchemeFreeBaseQtyOfferText", p.get("SchemeFreeBaseQtyOfferText"));
        return data;
    }

    /** The legal information of a product (MoreInformation): who makes and markets it, and what it is. */
    private static List<Object> legalInfo(Map<String, Object> p, String brand) {
        List<Object> maker = new ArrayList<>();
        maker.add(Catalog.map("Title", "Manufacturer", "Desc", Store.text(p.get("MfgGroup"))));
        maker.add(Catalog.map("Title", "Marketed by", "Desc", brand));
        List<Object> product = new ArrayList<>();
        product.add(Catalog.map("Title", "Form", "Desc", Store.text(p.get("DosageForm"))));
        product.add(Catalog.map("Title", "Strength", "Desc", Store.text(p.get("Strength"))));
        product.add(Catalog.map("Title", "GST", "Desc", Store.text(p.get("GSTPercentage")).isEmpty() ? "" : p.get("GSTPercentage") + "%"));
        List<Object> info = new ArrayList<>();
        info.add(Catalog.map("Header", "Manufacturer details", "Items", maker));
        info.add(Catalog.map("Header", "Product details", "Items", product));
        return info;
    }

    /** Whether the pincode is delivered to, and with cash on delivery (not for pan-India courier pincodes). */
    private Object checkPincode(Call c) {
        String pin = c.param("Pincode").trim();
        Map<String, Object> place = store.find("pincodes", "Pincode", pin);
        if (place == null) {
            return Answer.ok("We do not deliver to " + pin + " yet.", Catalog.map("Serviceable", "N", "CODAvailable", "N"));
        }
        boolean cod = !"1".equals(place.get("IsPanIndia"));
        return Answer.ok("Delivery is available at " + pin + ".", Catalog.map("Serviceable", "Y", "CODAvailable", cod ? "Y" : "N"));
    }

    /** Substitutes (ptype P: the same salt) or similar products (else: the same category), without the product itself. */
    private Object similar(Call c) {
        Map<String, Object> p = catalog.product(c.param("product_id").trim());
        List<Map<String, Object>> found = new ArrayList<>();
        if (p != null) {
            boolean bySalt = "P".equalsIgnoreCase(c.param("ptype"));
            String salt = Catalog.salt(p, "Id");
            for (Map<String, Object> q : catalog.search(c)) {
                if (q.get("ProductId").equals(p.get("ProductId"))) continue;
                if (bySalt ? !salt.isEmpty() && salt.equals(Catalog.salt(q, "Id")) : Store.text(p.get("CategoryId")).equals(q.get("CategoryId"))) {
                    found.add(q);
                }
            }
        }
        return catalog.rows(Catalog.page(c, found), found.size());
    }

    /** The information of a generic (salt): by GenericId, else the salt of ProductId. */
    private Object generic(Call c) {
        String id = c.param("GenericId").trim();
        Map<String, Object> p = catalog.product(c.param("ProductId").trim());
        if (id.isEmpty() && p != null) id = Catalog.salt(p, "Id");
        List<Object> results = new ArrayList<>();
        Map<String, Object> g = id.isEmpty() ? null : store.find("generics", "GenericId", id);
        if (g != null) results.add(g);
        return Catalog.map("results", results);
    }

    private Object stats(Call c) {
        int[] counts = new int[6];
        double sum = 0;
        int written = 0;
        List<Map<String, Object>> reviews = reviewsOf(c.param("ProductId").trim());
        for (Map<String, Object> r : reviews) {
            int rating = (int) Catalog.num(r.get("Rating"));
            if (rating >= 1 && rating <= 5) counts[rating]++;
            sum += rating;
            if (!Store.text(r.get("Review")).isEmpty()) written++;
        }
        return Catalog.map("statistic", Catalog.map("totalRatingCount", reviews.size(), "OneRatingCount", counts[1],
                "TwoRatingCount", counts[2], "ThreeRatingCount", counts[3], "FourRatingCount", counts[4], "FiveRatingCount", counts[5],
                "avgRatings", reviews.isEmpty() ? 0.0 : Math.round(sum / reviews.size() * 10) / 10.0, "totalReviews", written));
    }

    private Map<String, Object> review(String userId, String productId) {
        for (Map<String, Object> r : reviewsOf(productId)) if (userId.equals(r.get("CustUserId"))) return r;
        return null;
    }

    /** The user's review of the product (error_code 0), none yet (2002) or not allowed because never ordered (2001). */
    private Object ownReview(Call c) {
        String productId = c.param("ProductId").trim();
        Map<String, Object> r = review(c.userId(), productId);
        if (r != null) return Catalog.map("error_code", "0", "record", r);
        if (bought(c.userId(), productId)) return Catalog.map("error_code", "2002", "message", "You have not reviewed this product yet.");
        return Catalog.map("error_code", "2001", "message", "You can review products you have ordered.");
    }

    /** One page (pageNumber from 1, nPerPage) of a product's reviews by sort, or of the user's reviews with their products. */
    private Object reviewList(Call c) {
        String productId = c.param("ProductId").trim();
        List<Map<String, Object>> list = new ArrayList<>(productId.isEmpty()
                ? store.where("reviews", "CustUserId", c.userId()) : reviewsOf(productId));
        String sort = c.param("sort");
        if ("latest".equals(sort) || productId.isEmpty()) {
            list.sort(Comparator.comparing((Map<String, Object> r) -> Store.text(r.get("UpdatedDate"))).reversed());
        } else if ("rating".equals(sort)) {
            list.sort(Comparator.comparingDouble((Map<String, Object> r) -> Catalog.num(r.get("Rating"))).reversed());
        } else {
            list.sort(Comparator.comparingDouble((Map<String, Object> r) -> Catalog.num(r.get("PositiveFeedbackCnt"))).reversed());
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : page(c, list)) {
            Map<String, Object> item = new LinkedHashMap<>(r);
            Map<String, Object> p = catalog.product(Store.text(r.get("ProductId")));
            if ("1".equals(c.param("includePrdAttr")) && p != null) {
                item.put("ProductImage", p.get("ProductImage"));
                item.put("DisplayName", p.get("DisplayName"));
            }
            items.add(item);
        }
        return Catalog.map("items", items, "totalCount", list.size());
    }

    private static <T> List<T> page(Call c, List<T> list) {
        int size = (int) Catalog.num(c.param("nPerPage"));
        if (size <= 0) size = 10;
        int from = Math.min(list.size(), (Math.max(1, (int) Catalog.num(c.param("pageNumber"))) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Object saveReview(Call c) {
        String userId = c.userId();
        String productId = c.param("ProductId").trim();
        int rating = (int) Catalog.num(c.param("Rating"));
        if (rating < 1 || rating > 5) return Catalog.map("error_code", "2001", "message", "Choose a rating from 1 to 5 stars.");
        if (catalog.product(productId) == null || !bought(userId, productId)) {
            return Catalog.map("error_code", "2001", "message", "You can review products you have ordered.");
        }
        Map<String, Object> r = review(userId, productId);
        if (r == null) {
            r = Catalog.map("ReviewId", String.valueOf(store.next("review")), "ProductId", productId, "CustUserId", userId,
                    "PositiveFeedbackCnt", 0, "NegativeFeedbackCnt", 0);
            store.list("reviews").add(r);
        }
        r.put("CustFullName", c.param("CustFullName"));
        r.put("Rating", rating);
        r.put("ReviewTitle", c.param("ReviewTitle"));
        r.put("Review", c.param("Review"));
        r.put("UpdatedDate", Checkout.now());
        return Catalog.map("error_code", "0", "record", r, "message", "Thank you for your review.");
    }

    /** A helpful (PositiveFeedbackCnt) or unhelpful vote; each user votes once on a review. */
    private Object vote(Call c) {
        String reviewId = c.param("ReviewId").trim();
        String voter = Call.plainId(c.param("FeedbackUserId"));
        Map<String, Object> r = store.find("reviews", "ReviewId", reviewId);
        if (r == null) return Catalog.map("error_code", "2001", "message", "This review is no longer available.");
        for (Map<String, Object> v : store.where("reviewVotes", "ReviewId", reviewId)) {
            if (voter.equals(v.get("UserId"))) return Catalog.map("error_code", "2001", "message", "You have already voted on this review.");
        }
        String field = Catalog.num(c.param("PositiveFeedbackCnt")) > 0 ? "PositiveFeedbackCnt" : "NegativeFeedbackCnt";
        store.list("reviewVotes").add(Catalog.map("ReviewId", reviewId, "UserId", voter, "Vote", field));
        r.put(field, (long) Catalog.num(r.get(field)) + 1);
        return Catalog.map("error_code", "0", "record", r, "message", "Thank you for your vote.");
    }

    /** The products the user has ordered and not reviewed yet, most recent order first. */
    private Object pendingReviews(Call c) {
        String userId = c.userId();
        List<Map<String, Object>> orders = store.where("orders", "CustUserId", userId);
        Map<String, Map<String, Object>> pending = new LinkedHashMap<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            for (Object item : (List<?>) orders.get(i).get("Items")) {
                String id = Store.text(((Map<?, ?>) item).get("ProductId"));
                Map<String, Object> p = catalog.product(id);
                if (p == null || pending.containsKey(id) || review(userId, id) != null) continue;
                pending.put(id, Catalog.map("ProductId", id, "ProductImage", p.get("ProductImage"), "DisplayName", p.get("DisplayName")));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(pending.values());
        return Catalog.map("items", page(c, list), "totalCount", list.size());
    }
}
