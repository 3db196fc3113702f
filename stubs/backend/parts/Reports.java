/*
 * Stand-in backend, part Reports (reports, ledger and rewards), all worked out from the stored orders
 * and invoices: the billing ledger per invoice, purchase invoices and their series, the monthly
 * due report per billing company (invoices owed, paid orders received), the wallet history
 * (credits from data/reports.json, wallet amounts spent on orders), referral summary and bonuses
 * (a share of each referred user's orders, due some days after the order), and the savings
 * against MRP. Data: data/reports.json, invoices in data/returns.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Reports implements Part {
    private Store store;
    private OrderBook book;

    @Override
    public void register(Backend b) {
        store = b.store;
        book = new OrderBook(store);
        b.onIndex("garsalor_front/accounting_ledger/listdata", this::ledger);
        b.onIndex("garsalor_front/Purchase_Invoice/getDataListApp", this::purchaseInvoices);
        b.onIndex("garsalor_front/Purchase_Invoice/getSeriesList", this::series);
        b.onIndex("garsalor_front/Rs_Due_Report/getBillingCompanyList", c -> store.list("billingCompanies"));
        b.onIndex("garsalor_front/Rs_Due_Report/getDataListApp", this::dueReport);
        b.onIndex("garsalor_front/refer_account/wallet_history", this::walletHistory);
        b.onIndex("garsalor_front/refer_account/listdata", this::referrals);
        b.onIndex("garsalor_front/refer_account/bonus_details", c -> OrderBook.page(bonuses(c.userId()), c.param("pageNo"), c.param("recordPerPage")));
        b.onIndex("garsalor_front/mydashboard/total_savings_earns", this::savings);
        b.onIndex("garsalor_front/MyAccount/savingsdetails", this::monthlySavings);
    }

    /** A page (pageNo, recordPerPage) of the user's (BBId) invoices with their amounts at MRP and billed, and the savings. */
    private Object ledger(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> inv : OrderBook.page(book.invoices(c.userId()), c.param("pageNo"), c.param("recordPerPage"))) {
            Map<String, Object> o = book.orderOf(inv);
            double gmv = OrderBook.mrpValue(o), billed = OrderBook.value(o);
            rows.add(OrderBook.map("CustUserId", o.get("CustUserId"), "OrderId", o.get("OrderId"), "InvoiceNo", inv.get("PurchaseInvNo"),
                    "GMV", OrderBook.money(gmv), "BillAmount", OrderBook.money(billed), "Net", OrderBook.money(billed),
                    "SavingsAmt", OrderBook.money(gmv - billed), "Saving", OrderBook.money(gmv - billed),
                    "SavingPercent", OrderBook.money(gmv > 0 ? 100 * (gmv - billed) / gmv : 0),
                    "ProductCount", String.valueOf(OrderBook.items(o).size())));
        }
        return rows;
    }

    /**
     * The user's (BBId) invoices dated between InvoiceStartDate and InvoiceEndDate (MM-dd-yyyy),
     * whose number holds SearchByInvoiceNumber and of the Series asked, a page at a time.
     */
    private Object purchaseInvoices(Call c) {
        Date from = OrderBook.date(c.param("InvoiceStartDate"), "MM-dd-yyyy");
        Date to = OrderBook.date(c.param("InvoiceEndDate"), "MM-dd-yyyy");
        String number = c.param("SearchByInvoiceNumber").trim().toLowerCase(Locale.ROOT);
        String series = c.param("Series").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> inv : book.invoices(c.userId())) {
            Date at = OrderBook.date(Store.text(inv.get("InvoiceDate")), "yyyy-MM-dd");
            if (at == null || from != null && at.before(from) || to != null && at.after(to)) continue;
            if (!Store.text(inv.get("PurchaseInvNo")).toLowerCase(Locale.ROOT).contains(number)) continue;
            if (!series.isEmpty() && !series.equalsIgnoreCase(Store.text(inv.get("Series")))) continue;
            Map<String, Object> o = book.orderOf(inv);
            rows.add(OrderBook.map("PurchaseInvDate", inv.get("InvoiceDate"),
                    "ProductType", Store.text(store.map("productTypeNames").get(Store.text(o.get("OrderType")))),
                    "GrossBillAmount", OrderBook.money(OrderBook.value(o)), "PurchaseInvNo", inv.get("PurchaseInvNo"),
                    "WSInvId", inv.get("InvoiceId"), "Series", inv.get("Series"), "link", book.link("invoice", inv)));
        }
        return OrderBook.page(rows, c.param("pageNo"), c.param("recordPerPage"));
    }

    /** The invoice series in use. */
    private Object series(Call c) {
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, Object> inv : store.list("invoices")) seen.add(Store.text(inv.get("Series")));
        List<Object> rows = new ArrayList<>();
        for (String s : seen) rows.add(OrderBook.map("SeriesType", s));
        return rows;
    }

    /**
     * The user's (BBId) account with a billing company (IsRSPL) for a month (Month, Year): the
     * balance brought forward, then each invoice (debit) and each paid order (credit) of the
     * month by date. Every row links to the month's report.
     */
    private Object dueReport(Call c) {
        String company = c.param("IsRSPL");
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set((int) OrderBook.num(c.param("Year")), (int) OrderBook.num(c.param("Month")) - 1, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        String link = book.link("dueReport", OrderBook.map("BBId", c.userId(), "Month", c.param("Month"), "Year", c.param("Year"), "IsRSPL", company));
        double brought = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> inv : book.invoices(c.userId())) {
            if (!company.equals(Store.text(inv.get("Company")))) continue;
            Map<String, Object> o = book.orderOf(inv);
            Date at = OrderBook.date(Store.text(inv.get("InvoiceDate")), "yyyy-MM-dd");
            if (at == null || !at.before(end.getTime())) continue;
            double amount = OrderBook.bill(o);
            boolean paid = "2".equals(Store.text(o.get("PayStatusId")));
            if (at.before(start.getTime())) {
                brought += paid ? 0 : amount;
                continue;
            }
            rows.add(OrderBook.map("LedgerDate", inv.get("InvoiceDate"), "ParticularsHead", "Sales invoice",
                    "ParticularsDetails", inv.get("PurchaseInvNo") + " (order " + o.get("OrderId") + ")",
                    "Debit", OrderBook.money(amount), "Credit", "0", "link", link));
            if (paid) {
                rows.add(OrderBook.map("LedgerDate", inv.get("InvoiceDate"), "ParticularsHead", "Receipt",
                        "ParticularsDetails", o.get("TypeofPayment") + " payment for " + inv.get("PurchaseInvNo"),
                        "Debit", "0", "Credit", OrderBook.money(amount), "link", link));
            }
        }
        rows.sort(Comparator.comparing(r -> Store.text(r.get("LedgerDate"))));
        if (brought != 0) {
            rows.add(0, OrderBook.map("LedgerDate", new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()),
                    "ParticularsHead", "Opening balance", "ParticularsDetails", "Brought forward",
                    "Debit", OrderBook.money(brought), "Credit", "0", "link", link));
        }
        if (rows.isEmpty()) return Answer.ok("Nothing was billed or received this month.", rows);
        return rows;
    }

    /** A page of the user's (BBId) wallet entries, newest first: the credits of the data and the amounts spent on orders. */
    private Object walletHistory(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : store.where("walletHistory", "UserId", c.userId())) {
            Map<String, Object> row = new LinkedHashMap<>(w);
            row.remove("UserId");
            rows.add(row);
        }
        for (Map<String, Object> o : book.orders(c.userId())) {
            double spent = OrderBook.num(o.get("EwalletAmount"));
            if (spent <= 0) continue;
            rows.add(OrderBook.map("Date", Store.text(o.get("OrderDate")).split(" ")[0], "RefNo", o.get("OrderId"),
                    "WalletTitle", "Paid for order", "Comment", "", "ExpiryDate", "", "Amount", OrderBook.money(-spent)));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Store.text(r.get("Date"))).reversed());
        return OrderBook.page(rows, c.param("pageNo"), c.param("recordPerPage"));
    }

    /**
     * The bonuses the user earns on the orders of the users they referred (orders not
     * cancelled): BonusPercent of the order's bill, due bonusAfterDays after the order once it is
     * delivered (BonusAmount), expected until then (ExpectedBonusAmount).
     */
    private List<Map<String, Object>> bonuses(String referrerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int after = (int) OrderBook.num(store.map("referralRules").get("bonusAfterDays"));
        for (Map<String, Object> ref : store.where("referrals", "ReferrerId", referrerId)) {
            Map<String, Object> referee = book.user(Store.text(ref.get("RefereeId")));
            double pct = OrderBook.num(ref.get("BonusPercent"));
            for (Map<String, Object> o : book.orders(Store.text(ref.get("RefereeId")))) {
                Date ordered = OrderBook.date(Store.text(o.get("OrderDate")), OrderBook.STAMP);
                if (book.cancelled(o) || ordered == null) continue;
                Calendar due = Calendar.getInstance();
                due.setTime(ordered);
                due.add(Calendar.DAY_OF_MONTH, after);
                double bonus = OrderBook.bill(o) * pct / 100;
                boolean earned = book.delivered(o) && due.getTime().before(new Date());
                rows.add(OrderBook.map("ReferreeName", referee == null ? "" : referee.get("FullName"), "OrderId", o.get("OrderId"),
                        "OrderAmount", OrderBook.money(OrderBook.bill(o)), "ExpectedBonusAmount", earned ? "" : OrderBook.money(bonus),
                        "BonusAmount", earned ? OrderBook.money(bonus) : "", "BonusPercent", Store.text(ref.get("BonusPercent")),
                        "BonusActiveDate", new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()), "RefereeId", ref.get("RefereeId")));
            }
        }
        return rows;
    }

    /** A page of the users the user (BBId) referred, with their orders and the bonuses earned and expected on them. */
    private Object referrals(Call c) {
        List<Map<String, Object>> bonuses = bonuses(c.userId());
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ref : store.where("referrals", "ReferrerId", c.userId())) {
            Map<String, Object> referee = book.user(Store.text(ref.get("RefereeId")));
            int orders = 0;
            double amount = 0, earned = 0, expected = 0;
            for (Map<String, Object> b : bonuses) {
                if (!Store.text(ref.get("RefereeId")).equals(b.get("RefereeId"))) continue;
                orders++;
                amount += OrderBook.num(b.get("OrderAmount"));
                earned += OrderBook.num(b.get("BonusAmount"));
                expected += OrderBook.num(b.get("ExpectedBonusAmount"));
            }
            rows.add(OrderBook.map("FullName", referee == null ? "" : referee.get("FullName"), "TotalOrder", String.valueOf(orders),
                    "TotalOrderAmount", OrderBook.money(amount), "ReferreApprovedDate", OrderBook.withMillis(ref.get("ApprovedDate")),
                    "BonusAmount", OrderBook.money(earned), "ExpectedBonusAmount", OrderBook.money(expected)));
        }
        return OrderBook.page(rows, c.param("pageNo"), c.param("recordPerPage"));
    }

    /** What the user saved against MRP on the orders not cancelled, and the referral bonuses earned. */
    private Object savings(Call c) {
        double saved = 0;
        for (Map<String, Object> o : book.orders(c.userId())) if (!book.cancelled(o)) saved += OrderBook.savings(o);
        double bonus = 0;
        for (Map<String, Object> b : bonuses(c.userId())) bonus += OrderBook.num(b.get("BonusAmount"));
        return OrderBook.map("TotalSavings", OrderBook.money(saved), "ReferralBonusAmt", OrderBook.money(bonus));
    }

    /** The savings of each month of selectedYear in which the user ordered. */
    private Object monthlySavings(Call c) {
        Map<String, Double> byMonth = new LinkedHashMap<>();
        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        List<Map<String, Object>> orders = book.orders(c.userId());
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            Date at = OrderBook.date(Store.text(o.get("OrderDate")), OrderBook.STAMP);
            if (book.cancelled(o) || at == null || !Store.text(o.get("OrderDate")).startsWith(c.param("selectedYear").trim() + "-")) continue;
            byMonth.merge(month.format(at), OrderBook.savings(o), Double::sum);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : byMonth.entrySet()) rows.add(OrderBook.map("Month", e.getKey(), "TotalSavings", OrderBook.money(e.getValue())));
        return rows;
    }
}
