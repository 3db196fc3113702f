/*
 * Stand-in backend, part Account (account and profile): how complete the profile is, the business
 * details with the changes asked for and awaiting approval (CR fields) and the licence documents,
 * change requests, the password change and its OTP, the business documents and the approval
 * history, the WhatsApp consents kept on the user, and the details of a child store the user
 * switches to. Data: data/account.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Json;
import backend.Part;
import backend.Store;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Account implements Part {
    /** Each field of a change request and the CR field of the business details that keeps it until approval. */
    private static final String[][] CHANGES = {
            {"FullName_rq", "CRFullName"}, {"MobileNo_rq", "CRMobileNo"}, {"EmailId_rq", "CREmailId"},
            {"Addline_rq", "CRAddline"}, {"Landmark_rq", "CRLandMark"}, {"City_rq", "CRCity"}, {"PinCode_rq", "CRPincode"},
            {"PersonInCharge_rq", "CRPersonInCharge"}, {"ContactNo_rq", "CRContactNo"}, {"GSTNo_rq", "CRGSTNo"},
            {"GSTIssueDate_rq", "CRGSTDate"}, {"TLNo_rq", "CRTradeLicenseNo"}, {"TLIssueDate_rq", "CRTLDate"},
            {"TLExpDate_rq", "CRTLExpDate"}, {"DLNo_rq", "CRDrugLicenseNo"}, {"DLIssueDate_rq", "CRDLDate"},
            {"DLExpDate_rq", "CRDLExpDate"}, {"HomeopathicDLNo_rq", "CRHomeopathicDLNo"},
            {"HomeopathicDLDate_rq", "CRHomeopathicDLDate"}, {"HomeopathicDLExpDate_rq", "CRHomeopathicDLExpDate"},
            {"FSSAILicenceNo_rq", "CRFSSAILicenceNo"}, {"FSSAIDate_rq", "CRFSSAIDate"}, {"FSSAIExpDate_rq", "CRFSSAIExpDate"}};
    /** Each file list of a change request and the kind of document it holds. */
    private static final String[][] FILES = {{"GST_file", "GST"}, {"TL_file", "TL"}, {"DL_file", "DL"},
            {"Homeopathic_file", "HM"}, {"FSSAI_file", "FS"}};
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store;
        for (Map<String, Object> u : store.list("users")) {
            if (!(u.get("ConsentList") instanceof List)) u.put("ConsentList", Json.parse(Json.write(store.list("consentTemplate"))));
        }
        b.onIndex("garsalor_front/login/registrationScore", this::score);
        b.onIndex("garsalor_front/myaccount/businessdetails", this::businessDetails);
        b.onIndex("garsalor_front/myaccount/update_requestV2", c -> changeRequest(c, "Your changes are sent for approval."));
        b.onIndex("garsalor_front/myaccount/update_request", c -> changeRequest(c, "Your licence details are sent for approval."));
        b.onIndex("garsalor_front/login/generate_mobile_otp", this::passwordOtp);
        b.onIndex("garsalor_front/myaccount/doChangePassword_V2", this::changePassword);
        b.onIndex("garsalor_front/user/getRegStatusAndBusinessDocPending", this::documents);
        b.onIndex("garsalor_admin/customer/getComment", c -> approvals(c.userId()));
        b.onIndex("garsalor_admin/manage_retailer/updateRetailerDoc", this::addDocuments);
        b.onIndex("garsalor_front/login/UpdateWhatsAppconsent", this::consent);
        b.onIndex("garsalor_front/User/fetchStoreDetails", this::storeDetails);
    }

    /** The store (UserId) the signed-in user (apppi) switches to: one of the user's own child stores. */
    private Object storeDetails(Call c) {
        Map<String, Object> store = user(c);
        String parent = Call.plainId(c.headerValue("apppi"));
        if (store == null || parent.isEmpty() || !parent.equals(Store.text(store.get("ParentUserId")))) {
            return Answer.fail(2001, "This store is not one of yours.");
        }
        Map<String, Object> details = new LinkedHashMap<>(store);
        details.remove("Password");
        details.remove("Otp");
        return details;
    }

    private Map<String, Object> user(Call c) {
        return store.find("users", "UserId", c.userId());
    }

    /** The share (in percent) of the profile fields of "profileScoreFields" that the user has filled. */
    private Object score(Call c) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        List<Map<String, Object>> fields = store.list("profileScoreFields");
        int filled = 0;
        for (Object f : fields) if (!Store.text(user.get(Store.text(f))).trim().isEmpty()) filled++;
        return OrderBook.map("score", String.valueOf(fields.isEmpty() ? 100 : Math.round(100.0 * filled / fields.size())));
    }

    /** The user's details, the changes awaiting approval (CR fields) and the documents on file by kind. */
    private Object businessDetails(Call c) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        Map<String, Object> details = new LinkedHashMap<>(user);
        details.remove("Password");
        details.remove("Otp");
        details.put("Addline", user.get("AddLine"));
        for (String[] change : CHANGES) details.putIfAbsent(change[1], "");
        Map<String, Object> docs = new LinkedHashMap<>();
        Object kept = user.get("Docs");
        for (String[] file : FILES) {
            List<Object> list = new ArrayList<>();
            Object names = kept instanceof Map ? ((Map<?, ?>) kept).get(file[1]) : null;
            if (names instanceof List) for (Object n : (List<?>) names) list.add(OrderBook.map("DocFile", n));
            docs.put(file[1], list);
        }
        details.put("Docs", docs);
        return details;
    }

    /** The names of a file list as the app sends it: a JSON array, or empty. */
    private static List<Object> names(String sent) {
        if (!sent.trim().startsWith("[")) return Collections.emptyList();
        try {
            Object parsed = Json.parse(sent.trim());
            return parsed instanceof List ? new ArrayList<>((List<?>) parsed) : Collections.emptyList();
        } catch (IllegalArgumentException notJson) {
            return Collections.emptyList();
        }
    }

    /**
     * Keeps the changed fields of the request (those that differ from the user's) as CR fields
     * awaiting approval, and the file lists sent as the documents of their kind; answers
     * ReturnStatus 1 when anything was asked for.
     */
    private Object changeRequest(Call c, String done) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        int asked = 0;
        synchronized (store) {
            for (String[] change : CHANGES) {
                if (!c.params.containsKey(change[0])) continue;
                String value = c.param(change[0]).trim();
                if (change[0].contains("Date")) value = OrderBook.day(value, "MM-dd-yyyy");
                if (value.isEmpty() || value.equals(current(user, change[1].substring(2)))) continue;
                user.put(change[1], value);
                asked++;
            }
            Map<String, Object> docs = user.get("Docs") instanceof Map ? castMap(user.get("Docs")) : new LinkedHashMap<>();
            for (String[] file : FILES) {
                List<Object> sent = names(c.param(file[0]));
                if (sent.isEmpty()) continue;
                docs.put(file[1], sent);
                asked++;
            }
            user.put("Docs", docs);
        }
        if (asked == 0) return Answer.fail(2001, "Nothing was changed.");
        return Answer.ok(done, OrderBook.map("ReturnStatus", "1"));
    }

    /** The user's value of the field, its name's case aside (AddLine for Addline). */
    private static String current(Map<String, Object> user, String field) {
        for (Map.Entry<String, Object> e : user.entrySet()) if (e.getKey().equalsIgnoreCase(field)) return Store.text(e.getValue()).trim();
        return "";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** A new OTP for the password change, kept for the device (and the user, when the request names one). */
    private Object passwordOtp(Call c) {
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < 6; i++) otp.append(RANDOM.nextInt(10));
        String key = c.userId().isEmpty() ? Call.plainId(c.headerValue("apppi")) : c.userId();
        store.map("passwordOtps").put(key.isEmpty() ? c.headerValue("DeviceId") : key, otp.toString());
        return Answer.ok("An OTP has been sent to your registered mobile number.", "");
    }

    /** Sets the user's (id) password to new_password, verified by its old_password or the otp sent for it (or for the device). */
    private Object changePassword(Call c) {
        Map<String, Object> user = store.find("users", "UserId", Call.plainId(c.param("id")));
        if (user == null) return Answer.fail(2001, "No such user.");
        Object sent = store.map("passwordOtps").get(Store.text(user.get("UserId")));
        String otp = Store.text(sent != null ? sent : store.map("passwordOtps").get(c.headerValue("DeviceId")));
        if (!c.param("old_password").equals(Store.text(user.get("Password")))
                && (otp.isEmpty() || !c.param("otp").trim().equals(otp))) {
            return Answer.fail(2001, "The old password or OTP is incorrect.");
        }
        String password = c.param("new_password");
        if (password.isEmpty()) return Answer.fail(2001, "Enter the new password.");
        user.put("Password", password);
        store.map("passwordOtps").remove(Store.text(user.get("UserId")));
        store.map("passwordOtps").remove(c.headerValue("DeviceId"));
        return Answer.ok("Your password is changed.", "");
    }

    /** The business documents on file for the user (CustomerId): those sent at registration and those added since. */
    private Object documents(Call c) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        List<Object> docs = new ArrayList<>();
        int n = 0;
        for (Object name : names(Store.text(user.get("Documents")))) {
            docs.add(OrderBook.map("BBBusinessDocId", user.get("UserId") + "-" + ++n, "DocFile", name));
        }
        for (Map<String, Object> d : store.where("businessDocs", "UserId", c.userId())) {
            docs.add(OrderBook.map("BBBusinessDocId", d.get("BBBusinessDocId"), "DocFile", d.get("DocFile")));
        }
        return OrderBook.map("BBBusinessDoc", docs);
    }

    /**
     * The approval history of the user's registration and documents, newest first, stamped to the
     * millisecond as the comments list reads them; UpdatedUserType "Y" marks the user's own comments.
     */
    private Object approvals(String userId) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : store.where("approvalHistory", "UserId", userId)) {
            rows.add(0, OrderBook.map("ApprovalStatus", a.get("ApprovalStatus"), "UpdatedComment", a.get("UpdatedComment"),
                    "UpdatedDate", OrderBook.withMillis(a.get("UpdatedDate")), "UpdatedUserType", a.get("UpdatedUserType")));
        }
        return rows;
    }

    /** Adds the uploaded files (refFiles, a JSON array of names) to the user's documents, with the comment in the history. */
    private Object addDocuments(Call c) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        List<Object> files = names(c.param("refFiles"));
        if (files.isEmpty()) return Answer.fail(2001, "Upload the documents first.");
        for (Object f : files) {
            store.list("businessDocs").add(OrderBook.map("BBBusinessDocId", String.valueOf(store.next("businessDoc")),
                    "UserId", user.get("UserId"), "DocFile", Store.text(f)));
        }
        store.list("approvalHistory").add(OrderBook.map("UserId", user.get("UserId"), "ApprovalStatus", "Pending",
                "UpdatedComment", c.param("Comments").trim().isEmpty() ? files.size() + " documents uploaded." : c.param("Comments").trim(),
                "UpdatedDate", OrderBook.now(), "UpdatedUserType", "Y"));
        return Answer.ok("Your documents are sent for verification.", "");
    }

    /** Sets each of the user's consents whose Key is sent to the value sent (1 given, else 0). */
    private Object consent(Call c) {
        Map<String, Object> user = user(c);
        if (user == null) return Answer.fail(2001, "No such user.");
        int changed = 0;
        Object list = user.get("ConsentList");
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                Map<String, Object> consent = castMap(item);
                String key = Store.text(consent.get("Key"));
                if (!c.params.containsKey(key)) continue;
                consent.put("Val", "1".equals(c.param(key).trim()) ? "1" : "0");
                changed++;
            }
        }
        if (changed == 0) return Answer.fail(2001, "Nothing was changed.", OrderBook.map("ReturnStatus", "0"));
        return Answer.ok("Your preferences are saved.", OrderBook.map("ReturnStatus", "1"));
    }
}
