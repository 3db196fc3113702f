/*
 * Stand-in backend, part SignIn (login and registration): login by password or OTP against the
 * stored users (a new number with a shop name signs up), OTP check and resend, password reset,
 * the login help videos of a language, the registration form's lists (user groups, states,
 * registration sources and RMs, business document types), pincode and GSTIN checks, document
 * uploads and the registration itself.
 * Data: data/core.json and data/sign_in.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SignIn implements Part {
    private static final SecureRandom RANDOM = new SecureRandom();
    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store;
        b.onIndex("garsalor_front/user/login", this::login);
        b.onIndex("garsalor_front/user/verifyLoginOtp", this::verifyOtp);
        b.onIndex("garsalor_front/user/resendLoginOtp", this::resendOtp);
        b.onIndex("garsalor_common/mobileApi/forgotpassword", this::forgotPassword);
        b.onIndex("garsalor_common/appCommon/loginVideos", c -> store.where("loginVideos", "Language", c.param("Language")));
        b.onIndex("garsalor_admin/group/listdata", this::groups);
        b.onIndex("garsalor_common/mobileApi/statelist", c -> Catalog.map("statelist", store.list("states")));
        b.onIndex("garsalor_admin/customer/registrationInfo", c -> Catalog.map(
                "registrationsourcelist", store.list("registrationSources"), "RMs", store.list("relationshipManagers")));
        b.onIndex("garsalor_admin/customer/checkpin", this::checkPin);
        b.onIndex("garsalor_front/user/getGstdata", this::gst);
        b.onIndex("garsalor_admin/Customer/getBusinessDocType", c -> Catalog.map("list", store.list("businessDocTypes")));
        b.onPath("index.php/retail/rest_garsalor_upload/uploadRetail", this::upload);
        b.onIndex("garsalor_admin/Manage_retailer/add_edit_retailer_front", this::registerRetailer);
    }

    /** The user whose mobile number or email is the login id, or null. */
    private Map<String, Object> byLoginId(String loginId) {
        String id = loginId.trim();
        if (id.isEmpty()) return null;
        Map<String, Object> user = store.find("users", "MobileNo", id);
        if (user != null) return user;
        for (Map<String, Object> u : store.list("users")) {
            if (id.equalsIgnoreCase(Store.text(u.get("EmailId")))) return u;
        }
        return null;
    }

    /** The user as the login parsers read it, without password and OTP. */
    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("Password");
        out.remove("Otp");
        return out;
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private static Answer notRegistered() {
        return Answer.fail(2002, "This number is not registered yet. Enter your shop name to sign up.");
    }

    /**
     * LoginId (mobile or email) and LoginVia P with Password, or LoginVia O to get an OTP. An
     * unknown id with a BusinessName signs up a new user (not yet registered: no referral code,
     * status 0) and sends it an OTP; without one the answer is 2002.
     */
    private Object login(Call c) {
        String loginId = c.param("LoginId").trim();
        Map<String, Object> user = byLoginId(loginId);
        if ("P".equalsIgnoreCase(c.param("LoginVia"))) {
            if (user == null) return notRegistered();
            if (!c.param("Password").equals(Store.text(user.get("Password")))) {
                return Answer.fail(2001, "The mobile number or password is incorrect.");
            }
            return Answer.ok("Login successful.", publicUser(user));
        }
        if (user == null) {
            String shop = c.param("BusinessName").trim();
            if (shop.isEmpty()) return notRegistered();
            user = signUp(loginId, shop, c.param("OptIn"));
        }
        if (Store.text(user.get("Otp")).isEmpty()) user.put("Otp", digits(6));
        return Answer.ok("An OTP has been sent to " + loginId + ".", Catalog.map("LoginId", loginId, "OtpLength", "6"));
    }

    private Map<String, Object> signUp(String loginId, String shop, String optIn) {
        String id = String.valueOf(store.next("user"));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("UserId", id);
        user.put("Password", "");
        user.put("Otp", digits(6));
        user.put("FName", "");
        user.put("FullName", shop);
        user.put("BusinessName", shop);
        user.put("MobileNo", loginId.contains("@") ? "" : loginId);
        user.put("EmailId", loginId.contains("@") ? loginId : "");
        user.put("BBGroupId", "");
        user.put("IsPTRUser", "0");
        user.put("IsPTRDiscAvailable", "0");
        user.put("ReferralCode", "");
        user.put("IsPanIndiaDeliver", "0");
        user.put("WarehouseId", "");
        user.put("PinCode", "");
        user.put("Status", "0");
        user.put("ActiveStatus", "N");
        user.put("ApprovalStatus", "");
        user.put("RegisteredAddressId", "");
        user.put("AfterLoginPopup", "0");
        user.put("UserEncId", "");
        user.put("DOB", "");
        user.put("IsHomeopathicActive", "0");
        user.put("IsFSSAIActive", "0");
        user.put("ParentUserId", "");
        user.put("WalletVal", "0.00");
        user.put("OptIn", optIn);
        store.list("users").add(user);
        return user;
    }

    /** LoginId and Otp: the user on a match. */
    private Object verifyOtp(Call c) {
        Map<String, Object> user = byLoginId(c.param("LoginId"));
        if (user == null) return notRegistered();
        String otp = c.param("Otp").trim();
        if (otp.isEmpty() || !otp.equals(Store.text(user.get("Otp")))) {
            return Answer.fail(2001, "The OTP you entered is incorrect.");
        }
        return Answer.ok("OTP verified.", publicUser(user));
    }

    private Object resendOtp(Call c) {
        Map<String, Object> user = byLoginId(c.param("LoginId"));
        if (user == null) return notRegistered();
        if (Store.text(user.get("Otp")).isEmpty()) user.put("Otp", digits(6));
        return Answer.ok("The OTP has been sent again.", "");
    }

    /** A new password for the user named by email_mobile; it is what the user logs in with next. */
    private Object forgotPassword(Call c) {
        Map<String, Object> user = byLoginId(c.param("email_mobile"));
        if (user == null) return Answer.fail(2001, "No account was found for this email or mobile number.");
        user.put("Password", digits(8));
        return Answer.ok("A new password has been sent to your registered mobile number and email.", "");
    }

    /** The active user groups, each with its sub-groups as {label, val}. */
    private Object groups(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : store.where("groups", "IsActive", "1")) {
            Object sub = g.get("SubGrp");
            out.add(Catalog.map("BBGroupId", g.get("BBGroupId"), "GroupName", g.get("GroupName"),
                    "SubGrp", sub instanceof List ? sub : new ArrayList<>()));
        }
        return out;
    }

    /** "Y" when the billing pincode is delivered to, "N" when it is not. */
    private Object checkPin(Call c) {
        String pin = c.param("billpin").trim();
        if (!pin.matches("\\d{6}")) return Answer.fail(2001, "Enter a valid 6-digit pincode.");
        return store.find("pincodes", "Pincode", pin) != null ? "Y" : "N";
    }

    /** The GSTIN's registration from the stored registry, as {error, data} or {error, message}. */
    private Object gst(Call c) {
        String gstin = c.param("GstNo").trim().toUpperCase(java.util.Locale.ROOT);
        if (!gstin.matches("[0-9A-Z]{15}")) return Catalog.map("error", "true", "message", "Enter a valid 15-character GSTIN.");
        Map<String, Object> record = store.find("gstRegistry", "gstin", gstin);
        if (record == null) return Catalog.map("error", "true", "message", "No GST registration was found for " + gstin + ".");
        return Catalog.map("error", "false", "data", record);
    }

    /** Keeps the uploaded files (by a stored name) and lists them as the upload parsers read them. */
    @SuppressWarnings("unchecked")
    private Object upload(Call c) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (Call.Upload u : c.files) {
            String name = System.currentTimeMillis() + "_" + store.next("upload") + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            store.map("uploadedFiles").put(name, u.bytes);
            store.list("uploads").add(Catalog.map("File", name, "Field", u.field, "Size", u.bytes.length,
                    "InvoiceId", c.form.getOrDefault("InvoiceId", ""), "Time", Checkout.now()));
            files.add(Catalog.map("uploaded_file", name, "error", "0", "message", "File uploaded."));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", files.isEmpty() ? "2001" : "2000");
        out.put("message", files.isEmpty() ? "No file was received." : "Files uploaded.");
        out.put("data", Catalog.map("uploaded_files", files));
        return out;
    }

    /**
     * The registration form for UserId: the user's profile, address (with the warehouse of its
     * pincode), licences and documents are saved and the registration awaits approval.
     */
    private Object registerRetailer(Call c) {
        Map<String, Object> user = store.find("users", "UserId", c.userId());
        if (user == null) return Answer.fail(2001, "Log in again to complete your registration.");
        String business = c.param("BusinessName").trim();
        if (business.isEmpty()) return Answer.fail(2001, "Enter your business name.");
        Map<String, Object> place = store.find("pincodes", "Pincode", c.param("pin").trim());
        if (place == null) return Answer.fail(2001, Store.text(store.map("config").get("checkpinN")));
        String email = c.param("EmailId").trim();
        for (Map<String, Object> u : store.list("users")) {
            if (u != user && !email.isEmpty() && email.equalsIgnoreCase(Store.text(u.get("EmailId")))) {
                return Answer.fail(2001, "This email is already registered with another account.");
            }
        }
        for (String f : new String[]{"FName", "MName", "LName", "DOB", "ContactNo", "DrugLicenseNo", "DLDate", "DLExpDate",
                "PersonInCharge", "RegistrationSourceId", "ReferrerRMId", "FirmType", "DoctorRegNo", "GSTNo", "GSTDate",
                "TradeLicenseNo", "TLDate", "TLExpDate", "IsWholesale", "HomeopathicDLNo", "HomeopathicDLDate",
                "HomeopathicDLExpDate", "FSSAILicenceNo", "FSSAIDate", "FSSAIExpDate"}) {
            user.put(f, f.endsWith("Date") || f.equals("DOB") ? OrderBook.day(c.param(f), "dd-MM-yyyy") : c.param(f));
        }
        user.put("EmailId", email);
        user.put("BusinessName", business);
        user.put("FullName", c.param("PersonInCharge").trim().isEmpty() ? business : c.param("PersonInCharge").trim());
        user.put("AddLine", c.param("address"));
        user.put("Landmark", c.param("landmark"));
        user.put("City", c.param("city"));
        user.put("PinCode", place.get("Pincode"));
        user.put("WarehouseId", place.get("WarehouseId"));
        user.put("IsPanIndiaDeliver", place.get("IsPanIndia"));
        Map<String, Object> state = store.find("states", "StateId", c.param("stateid"));
        user.put("StateName", state != null ? state.get("StateName") : place.get("StateName"));
        Map<String, Object> group = store.find("groups", "BBGroupId", c.param("BBGroupId"));
        if (group != null) {
            user.put("BBGroupId", group.get("BBGroupId"));
            user.put("GroupName", group.get("GroupName"));
        }
        user.put("Documents", c.param("refFiles"));
        if (Store.text(user.get("ReferralCode")).isEmpty()) user.put("ReferralCode", "REF" + user.get("UserId"));
        if (!"A".equals(user.get("ApprovalStatus"))) {
            user.put("ApprovalStatus", "P");
            user.put("Status", "0");
            user.put("ActiveStatus", "N");
        }
        return Answer.ok("Thank you for registering. We will verify your documents and activate your account.", "");
    }
}
