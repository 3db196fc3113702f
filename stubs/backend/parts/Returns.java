/*
 * Stand-in backend, part Returns (sales returns): whether the user can return and how much, the
 * invoice lines found by product, invoice, order and date with what of each can still be
 * returned under the rules of "returnRules" (data/returns.json), normal and expiry returns of lines
 * or of a whole order, return images, and the returns listed by status, the closed ones and
 * those under a docket. Invoices of delivered orders are in data/returns.json, returns in
 * "salesReturns".
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Returns implements Part {
    /** How the app sends the dates of the return filters. */
    private static final String US_DATE = "MM-dd-yyyy";

    private Store store;
    private OrderBook book;

    @Override
    public void register(Backend b) {
        store = b.store;
        book = new OrderBook(store);
        b.onIndex("garsalor_front/Salesreturn_itemwise/checkSalesReturnEligibility", this::eligibility);
        b.onIndex("garsalor_front/Salesreturn_itemwise/customer_sales_return_percent", this::returnPercent);
        b.onIndex("garsalor_front/salesreturn_itemwise/listdata", c -> lines(c, false));
        b.onIndex("garsalor_front/Salesreturn_itemwise_expiry/listdata", c -> lines(c, true));
        b.onIndex("garsalor_front/salesreturn_itemwise/savedata_multiple", c -> returnLines(c, false));
        b.onIndex("garsalor_front/Salesreturn_itemwise_expiry/savedata_multiple", c -> returnLines(c, true));
        b.onIndex("garsalor_front/salesreturn_itemwise/savedata_fullSR", c -> returnOrder(c, false));
        b.onIndex("garsalor_front/Salesreturn_itemwise_expiry/savedata_fullSR", c -> returnOrder(c, true));
        b.onIndex("garsalor_front/Salesreturnreport/salesReturnStatusList", c -> OrderBook.map("StatusList", store.list("returnStatuses")));
        b.onIndex("garsalor_front/Salesreturnreport/returnedItemList", this::returnsByStatus);
        b.onIndex("garsalor_admin/manage_sales_return_closed/listdata", this::closedReturns);
        b.onIndex("garsalor_front/salesreturnreport/downloadByDocket", this::docket);
        b.onPath("index.php/retail/rest_garsalor_upload/uploadSRRetail", c -> uploaded(store, c));
    }

    private Map<String, Object> rules() {
        return store.map("returnRules");
    }

    /** Courier pick-up for pan-India users (IsCourierPick), and returns at all only for a user with invoices (IsReversPickAvl). */
    private Object eligibility(Call c) {
        Map<String, Object> user = book.user(c.userId());
        if (user == null) return Answer.fail(2001, "No such user.");
        return OrderBook.map("IsCourierPick", Store.text(user.get("IsPanIndiaDeliver")).equals("1") ? "1" : "0",
                "IsReversPickAvl", book.invoices(c.userId()).isEmpty() ? "0" : "1");
    }

    /**
     * The share of the user's invoiced purchases asked back (ReturnPct) against the allowed share,
     * and the value that can still be returned (ReturnableVal). Returns for the reasons of
     * restrictionReasonIds do not count.
     */
    private Object returnPercent(Call c) {
        double bought = 0;
        for (Map<String, Object> inv : book.invoices(c.userId())) {
            Map<String, Object> o = book.orderOf(inv);
            if (o != null) bought += OrderBook.value(o);
        }
        double returned = 0;
        Object exempt = rules().get("restrictionReasonIds");
        String rejected = Store.text(rules().get("rejectedStatusId"));
        for (Map<String, Object> r : store.where("salesReturns", "UserId", c.userId())) {
            if (rejected.equals(Store.text(r.get("StatusId"))) || exempt instanceof List && ((List<?>) exempt).contains(Store.text(r.get("ReasonId")))) continue;
            returned += OrderBook.num(r.get("ReturnQty")) * OrderBook.num(r.get("OfferPrice"));
        }
        double allowed = OrderBook.num(rules().get("allowedPercent"));
        double pct = bought > 0 ? 100 * returned / bought : 0;
        double left = Math.max(0, bought * allowed / 100 - returned);
        return OrderBook.map("ReturnPct", OrderBook.money(pct), "ReturnableVal", OrderBook.money(left),
                "isMsgShow", bought > 0 ? "Y" : "N",
                "resMsg", String.format(Locale.ROOT, "You have asked back %.2f%% of your purchases. Up to %s%% may be returned: "
                        + "<b>Rs %.2f</b> more.", pct, Store.text(rules().get("allowedPercent")), left),
                "SALES_RETURN_ALLOWED_PERCENT_RESTRICTION", Store.text(rules().get("allowedPercent")));
    }

    /**
     * Why a line cannot be returned in a normal or an expiry return ("" when it can): a
     * non-returnable product; a batch near its expiry (normal) or not near it (expiry), with the
     * expiry date; an OTC product invoiced longer ago than otcReturnDays, with the last day.
     */
    private String[] refusal(Map<String, Object> line, Map<String, Object> invoice, boolean expiry) {
        Map<?, ?> p = (Map<?, ?>) line.get("product");
        if (p == null || "1".equals(Store.text(p.get("IsNonReturnable")))) return new String[] {"NonReturnable", ""};
        String expires = Store.text(line.get("ExpiryDate"));
        Date expiresAt = OrderBook.date(expires, "yyyy-MM-dd");
        Calendar near = Calendar.getInstance();
        near.add(Calendar.DAY_OF_MONTH, (int) OrderBook.num(rules().get("nearExpiryDays")));
        boolean nearExpiry = expiresAt != null && !expiresAt.after(near.getTime());
        if (expiry != nearExpiry) return new String[] {"ExpDate", expires};
        Date invoiced = OrderBook.date(Store.text(invoice.get("InvoiceDate")), "yyyy-MM-dd");
        if (!expiry && !"P".equals(Store.text(p.get("PrescriptionOTC"))) && invoiced != null) {
            Calendar last = Calendar.getInstance();
            last.setTime(invoiced);
            last.add(Calendar.DAY_OF_MONTH, (int) OrderBook.num(rules().get("otcReturnDays")));
            if (last.getTime().before(new Date())) return new String[] {"DispatchedDate", String.format(Locale.ROOT, "%tF", last)};
        }
        return new String[] {"", ""};
    }

    private static boolean within(String day, Date from, Date to) {
        Date at = OrderBook.date(day, "yyyy-MM-dd");
        if (at == null) return false;
        return (from == null || !at.before(from)) && (to == null || !at.after(to));
    }

    /** The user's invoice lines that the filters (ProductId or ProductName, PurchaseInvNo, OrderId, invoice dates) select. */
    private List<Map<String, Object>> found(Call c, Map<String, Map<String, Object>> invoiceOf) {
        String productId = c.param("ProductId").trim();
        String name = c.param("ProductName").trim().toLowerCase(Locale.ROOT);
        String invoiceNo = c.param("PurchaseInvNo").trim();
        String orderId = c.param("OrderId").trim();
        Date from = OrderBook.date(c.param("SearchFilterStartDate"), US_DATE);
        Date to = OrderBook.date(c.param("SearchFilterEndDate"), US_DATE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> inv : book.invoices(c.userId())) {
            if (!invoiceNo.isEmpty() && !invoiceNo.equalsIgnoreCase(Store.text(inv.get("PurchaseInvNo")))) continue;
            if (!orderId.isEmpty() && !orderId.equals(Store.text(inv.get("OrderId")))) continue;
            if (!within(Store.text(inv.get("InvoiceDate")), from, to)) continue;
            for (Map<String, Object> line : book.lines(inv)) {
                Map<?, ?> p = (Map<?, ?>) line.get("product");
                if (!productId.isEmpty() && !productId.equals(Store.text(line.get("ProductId")))) continue;
                if (productId.isEmpty() && !name.isEmpty() && (p == null || !Store.text(p.get("DisplayName")).toLowerCase(Locale.ROOT).contains(name))) continue;
                invoiceOf.put(Store.text(line.get("InvoiceItemId")), inv);
                out.add(line);
            }
        }
        return out;
    }

    private double closed(String invoiceItemId) {
        double q = 0;
        for (Map<String, Object> r : store.where("salesReturns", "InvoiceItemId", invoiceItemId)) {
            if (Store.text(rules().get("closedStatusId")).equals(Store.text(r.get("StatusId")))) q += OrderBook.num(r.get("AcceptedQty"));
        }
        return q;
    }

    /**
     * A page (PageNo, RecordPerPage) of the lines found, each with what can still be returned and
     * why not; Other tells whether the whole order asked for (OrderId) can be returned at once.
     */
    private Object lines(Call c, boolean expiry) {
        Map<String, Map<String, Object>> invoiceOf = new LinkedHashMap<>();
        List<Map<String, Object>> found = found(c, invoiceOf);
        Object reasons = store.map("config").get(expiry ? "List_sr_reason_expiry" : "List_sr_reason_normal");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> line : OrderBook.page(found, c.param("PageNo"), c.param("RecordPerPage"))) {
            Map<?, ?> p = (Map<?, ?>) line.get("product");
            String id = Store.text(line.get("InvoiceItemId"));
            String[] no = refusal(line, invoiceOf.get(id), expiry);
            double left = OrderBook.num(line.get("ItemQuantity")) - OrderBook.num(line.get("ReturnedQty"));
            rows.add(OrderBook.map("DisplayName", p == null ? "" : p.get("DisplayName"), "InvoiceId", line.get("InvoiceId"),
                    "InvoiceItemId", id, "MRP", line.get("MRP"), "BatchNo", line.get("BatchNo"),
                    "OrderedQuantity", Store.text(line.get("ItemQuantity")), "SalesReturnQty", OrderBook.count(Math.max(0, left)),
                    "PrevReturnedQty", line.get("ReturnedQty"), "ReasonList", "",
                    "IsNonReturnable", p == null ? "1" : Store.text(p.get("IsNonReturnable")), "CanReturnReason", "", "CanReturnReasonShow", "",
                    "NotEligibleReason", no[0], "NotEligibleReasonCustomVal", no[1], "IsEligibleForReturn", no[0].isEmpty() ? "1" : "0",
                    "ExpiryDate", line.get("ExpiryDate"), "PurchaseInvNo", invoiceOf.get(id).get("PurchaseInvNo"),
                    "OrderId", invoiceOf.get(id).get("OrderId"), "ClosedQuantity", OrderBook.count(closed(id)),
                    "ReturnReasonList", reasons instanceof List ? reasons : Collections.emptyList()));
        }
        String orderId = c.param("OrderId").trim();
        boolean whole = !orderId.isEmpty() && !found.isEmpty() && wholeOrder(orderId, expiry) != null;
        return OrderBook.map("data", rows, "Other", Collections.singletonList(OrderBook.map("IsEligibleForFullSalesReturn", whole ? "1" : "0")),
                "SR_reason_id_for_image", store.map("config").get("SR_reason_id_for_image"),
                "Restriction_List_sr_reason_normal", rules().get("restrictionReasonIds"));
    }

    /** The lines of the order, when every one of them can be returned in full (nothing asked back yet), else null. */
    private List<Map<String, Object>> wholeOrder(String orderId, boolean expiry) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> inv : store.where("invoices", "OrderId", orderId)) {
            for (Map<String, Object> line : book.lines(inv)) {
                if (OrderBook.num(line.get("ReturnedQty")) > 0 || !refusal(line, inv, expiry)[0].isEmpty()) return null;
                line.put("invoice", inv);
                lines.add(line);
            }
        }
        return lines.isEmpty() ? null : lines;
    }

    /** Records the return of a line; the return is requested until the warehouse handles it. */
    private Map<String, Object> record(Map<String, Object> line, Map<String, Object> inv, double qty, String reason,
                                       List<String> images, boolean expiry, String by) {
        Map<String, Object> order = book.orderOf(inv);
        Map<String, Object> r = OrderBook.map("ReturnId", String.valueOf(store.next("salesReturn")),
                "UserId", order.get("CustUserId"), "CreatedBy", by, "OrderId", inv.get("OrderId"), "InvoiceId", inv.get("InvoiceId"),
                "InvoiceItemId", line.get("InvoiceItemId"), "ProductId", line.get("ProductId"), "ReturnQty", OrderBook.count(qty),
                "AcceptedQty", "0", "OfferPrice", line.get("OfferPrice"), "ReasonId", reason, "Images", images,
                "IsExpiryReturn", expiry ? "Y" : "N", "StatusId", Store.text(rules().get("requestedStatusId")),
                "ReturnDate", OrderBook.now(), "DocketNo", "", "CompanyName", "", "AdminComment", "", "ReceiptComment", "");
        store.list("salesReturns").add(r);
        return r;
    }

    private static List<String> names(String joined) {
        List<String> out = new ArrayList<>();
        for (String n : joined.split(",")) if (!n.trim().isEmpty() && !"no_image".equals(n.trim())) out.add(n.trim());
        return out;
    }

    /**
     * Returns the lines (InvoiceItemId, with ReturnQty, DeliveryActionReasonId and, "#" between
     * lines, imagesSR as comma lists); each must belong to the user's invoices, be returnable in
     * this kind of return and have that much left, or nothing is recorded.
     */
    private Object returnLines(Call c, boolean expiry) {
        String[] ids = c.param("InvoiceItemId").split(",");
        String[] qtys = c.param("ReturnQty").split(",");
        String[] reasons = c.param("DeliveryActionReasonId").split(",");
        String[] images = c.param("imagesSR").split("#");
        List<Object[]> wanted = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            Map<String, Object> inv = id.length() > 2 ? book.invoice(id.substring(0, id.length() - 2)) : null;
            Map<String, Object> line = null;
            if (inv != null) for (Map<String, Object> l : book.lines(inv)) if (id.equals(l.get("InvoiceItemId"))) line = l;
            if (line == null) return Answer.fail(2001, "No such invoice item: " + id + ".");
            String name = Store.text(((Map<?, ?>) line.get("product")).get("DisplayName"));
            double qty = i < qtys.length ? OrderBook.num(qtys[i]) : 0;
            double left = OrderBook.num(line.get("ItemQuantity")) - OrderBook.num(line.get("ReturnedQty"));
            if (!refusal(line, inv, expiry)[0].isEmpty()) return Answer.fail(2001, name + " cannot be returned.");
            if (qty <= 0 || qty > left) return Answer.fail(2001, "Only " + OrderBook.count(Math.max(0, left)) + " of " + name + " can be returned.");
            String reason = i < reasons.length ? reasons[i].trim() : "";
            if (reason.isEmpty() || "0".equals(reason)) return Answer.fail(2001, "Pick a reason to return " + name + ".");
            wanted.add(new Object[] {line, inv, qty, reason, names(i < images.length ? images[i] : "")});
        }
        if (wanted.isEmpty()) return Answer.fail(2001, "Pick the products to return.");
        List<Object> made = new ArrayList<>();
        for (Object[] w : wanted) {
            made.add(record(cast(w[0]), cast(w[1]), (Double) w[2], (String) w[3], cast(w[4]), expiry, c.param("UpdatedBy")).get("ReturnId"));
        }
        return Answer.ok("Your return request is placed.", OrderBook.map("ReturnId", made));
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** Returns every line of the order (OrderId) in full, for one reason (DeliveryActionReasonId) and the images of imagesSR. */
    private Object returnOrder(Call c, boolean expiry) {
        String orderId = c.param("OrderId").trim();
        List<Map<String, Object>> lines = wholeOrder(orderId, expiry);
        if (lines == null) return Answer.fail(2001, "Order " + orderId + " cannot be returned in full.");
        String reason = c.param("DeliveryActionReasonId").trim();
        if (reason.isEmpty() || "0".equals(reason)) return Answer.fail(2001, "Pick a reason for the return.");
        List<Object> made = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> inv = cast(line.remove("invoice"));
            made.add(record(line, inv, OrderBook.num(line.get("ItemQuantity")), reason, names(c.param("imagesSR")), expiry,
                    c.param("CreatedBy")).get("ReturnId"));
        }
        return Answer.ok("Your return request for order " + orderId + " is placed.", OrderBook.map("ReturnId", made));
    }

    private String reasonText(String id) {
        for (String list : new String[] {"List_sr_reason_normal", "List_sr_reason_expiry"}) {
            Object reasons = store.map("config").get(list);
            if (reasons instanceof List) for (Object r : (List<?>) reasons) {
                if (r instanceof Map && id.equals(Store.text(((Map<?, ?>) r).get("id")))) return Store.text(((Map<?, ?>) r).get("val"));
            }
        }
        return "";
    }

    private String statusText(String id) {
        Map<String, Object> s = store.find("returnStatuses", "id", id);
        return s == null ? "" : Store.text(s.get("val"));
    }

    /**
     * A page (pageNo, recordPerPage) of the user's (BBId) returns asked between the dates, of one
     * status (SalesReturnStatus, all when empty or 0) and kind (ReturnType N normal, Y expiry), newest first.
     */
    private Object returnsByStatus(Call c) {
        Date from = OrderBook.date(c.param("SalesReturnStartDate"), US_DATE);
        Date to = OrderBook.date(c.param("SalesReturnEndDate"), US_DATE);
        String status = c.param("SalesReturnStatus").trim();
        String type = c.param("ReturnType").trim();
        Map<String, Object> user = book.user(c.userId());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.where("salesReturns", "UserId", c.userId())) {
            if (!status.isEmpty() && !"0".equals(status) && !status.equals(Store.text(r.get("StatusId")))) continue;
            if (("N".equals(type) || "Y".equals(type)) && !type.equals(Store.text(r.get("IsExpiryReturn")))) continue;
            if (!within(Store.text(r.get("ReturnDate")).split(" ")[0], from, to)) continue;
            Map<String, Object> p = book.product(r.get("ProductId"));
            Map<String, Object> line = line(r);
            rows.add(0, OrderBook.map("FullName", user == null ? "" : user.get("FullName"), "OrderId", r.get("OrderId"),
                    "DisplayName", p == null ? "" : p.get("DisplayName"), "ReturnQty", r.get("ReturnQty"), "AcceptedQty", r.get("AcceptedQty"),
                    "RemainingQty", OrderBook.count(OrderBook.num(r.get("ReturnQty")) - OrderBook.num(r.get("AcceptedQty"))),
                    "ReturnDate", OrderBook.withMillis(r.get("ReturnDate")), "SalesReturnStatusDesc", statusText(Store.text(r.get("StatusId"))),
                    "AdminComment", r.get("AdminComment"), "ReceiptComment", r.get("ReceiptComment"),
                    "DeliveryActionReasonDetails", reasonText(Store.text(r.get("ReasonId"))),
                    "OrderedQuantity", line == null ? "" : Store.text(line.get("ItemQuantity")),
                    "ItemBatchNo", line == null ? "" : line.get("BatchNo"), "DocketNo", r.get("DocketNo"),
                    "CompanyName", r.get("CompanyName"), "PdfLink", Store.text(r.get("PdfLink"))));
        }
        return OrderBook.page(rows, c.param("pageNo"), c.param("recordPerPage"));
    }

    private Map<String, Object> line(Map<String, Object> ret) {
        Map<String, Object> inv = book.invoice(Store.text(ret.get("InvoiceId")));
        if (inv != null) for (Map<String, Object> l : book.lines(inv)) if (Store.text(ret.get("InvoiceItemId")).equals(l.get("InvoiceItemId"))) return l;
        return null;
    }

    /** The user's (BBUserId) returns closed between StartDate and EndDate (yyyy-MM-dd), with what was taken back. */
    private Object closedReturns(Call c) {
        String userId = Call.plainId(c.param("BBUserId"));
        Date from = OrderBook.date(c.param("StartDate"), "yyyy-MM-dd");
        Date to = OrderBook.date(c.param("EndDate"), "yyyy-MM-dd");
        Map<String, Object> user = book.user(userId);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : store.where("salesReturns", "UserId", userId)) {
            if (!Store.text(rules().get("closedStatusId")).equals(Store.text(r.get("StatusId")))) continue;
            if (!within(Store.text(r.get("ClosedDate")), from, to)) continue;
            Map<String, Object> p = book.product(r.get("ProductId"));
            Map<String, Object> line = line(r);
            Map<String, Object> w = user == null ? null : store.find("warehouses", "WarehouseId", Store.text(user.get("WarehouseId")));
            double accepted = OrderBook.num(r.get("AcceptedQty"));
            rows.add(OrderBook.map("RMId", r.get("ReturnId"), "CustUserId", userId, "FullName", user == null ? "" : user.get("FullName"),
                    "OrderId", r.get("OrderId"), "ProductId", r.get("ProductId"), "DisplayName", p == null ? "" : p.get("DisplayName"),
                    "ItemBatchNo", line == null ? "" : line.get("BatchNo"), "ReturnQty", OrderBook.count(accepted),
                    "SalesItemQuantity", line == null ? "" : Store.text(line.get("ItemQuantity")), "SalesReturnOfferPrice", r.get("OfferPrice"),
                    "SalesReturnTotalMRP", OrderBook.money(accepted * OrderBook.num(line == null ? 0 : line.get("MRP"))),
                    "WarehouseId", w == null ? "" : w.get("WarehouseId"), "WarehouseLocation", w == null ? "" : w.get("Name"),
                    "AffiliateName", "", "AffiliatedUserId", ""));
        }
        return rows;
    }

    /** The user's returns picked up under the docket (DocketNo), whose approval sheet can then be downloaded. */
    private Object docket(Call c) {
        String docket = c.param("DocketNo").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : store.where("salesReturns", "UserId", c.userId())) {
            if (!docket.isEmpty() && docket.equalsIgnoreCase(Store.text(r.get("DocketNo")))) {
                rows.add(OrderBook.map("ReturnId", r.get("ReturnId"), "OrderId", r.get("OrderId"), "DocketNo", r.get("DocketNo"),
                        "CompanyName", r.get("CompanyName")));
            }
        }
        if (rows.isEmpty()) return Answer.fail(2001, "No return of yours was picked up under docket " + docket + ".");
        return rows;
    }

    /**
     * Keeps the files of a multipart upload (and the InvoiceId sent with them) and answers their
     * stored names as the upload parsers read them: top-level status and message, and
     * data.uploaded_files (uploaded_file, error "0", message), data.file_name the names joined.
     */
    static Map<String, Object> uploaded(Store store, Call c) {
        List<Object> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Call.Upload u : c.files) {
            String name = store.next("upload") + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            store.map("uploadedFiles").put(name, u.bytes);
            store.list("uploads").add(OrderBook.map("File", name, "Field", u.field, "Size", u.bytes.length,
                    "InvoiceId", c.form.getOrDefault("InvoiceId", ""), "Time", OrderBook.now()));
            files.add(OrderBook.map("uploaded_file", name, "error", "0", "message", "File uploaded."));
            names.add(name);
        }
        return OrderBook.map("status", files.isEmpty() ? "2001" : "2000",
                "message", files.isEmpty() ? "No file was received." : "Files uploaded.",
                "data", OrderBook.map("uploaded_files", files, "file_name", String.join(",", names)));
    }
}
