/*
 * Turns JSON response strings from the server into app state objects: approval entries, business
 * documents, upload results, a message string, a logged-in user record, and business profiles with
 * their change-request fields and document lists. Most methods read a root "ResponseData" object
 * and its "data" child, then copy named keys into setters or fields; parseUploadedFiles reads
 * "data" from the root instead. A null argument is rejected by checkNotNullParameter before any
 * try block. Other failures are caught: list parsers return an empty or partly filled list, user
 * parsers return null, profile parsers return a blank profile, and parseMessage returns "". The
 * shared instance keeps no data between calls, so the parsers can be called in any order.
 */
package app.api.parser;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.state.Credentials;
import app.state.ContactDetails;
import app.state.BusinessProfile;
import app.state.OrderRecord;

import app.model2.OrderAddress;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parses API JSON responses into model objects.
 */
public final class ResponseParser {

    /**
     * Single shared instance; the constructor is private, so this is how callers reach the
     * parsers, and parseUserProfile calls parseConsentList through it.
     */
    public static final ResponseParser INSTANCE = new ResponseParser();
    /**
     * A second reference to the same object as INSTANCE, so either name reaches the same parsers.
     */
    public static final ResponseParser instance = INSTANCE;

    private ResponseParser() { }

    /**
     * Stores each element's "Label" in email, "Key" in address and "Val" in name. The catch sits
     * outside the loop, so when getString throws on a missing key, parsing stops but earlier
     * entries are kept: for three items where the second lacks "Key", the result holds one entry.
     * A null or empty array gives an empty list.
     */
    private List<OrderAddress> parseConsentList(JSONArray array) {
        List<OrderAddress> consentItems = new ArrayList<>();
        if (array != null) {
            try {
                if (array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        OrderAddress consentItem = new OrderAddress();
                        consentItem.setEmail(array.getJSONObject(i).getString("Label"));
                        consentItem.setAddress(array.getJSONObject(i).getString("Key"));
                        consentItem.setName(array.getJSONObject(i).getString("Val"));
                        consentItems.add(consentItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return consentItems;
    }

    /**
     * Reads ResponseData.data as an array of approval records and puts each record's
     * "ApprovalStatus", "UpdatedComment", "UpdatedDate" and "UpdatedUserType" into the userId,
     * accessToken, refreshToken and expiry slots of a Credentials object, in that order.
     */
    public List<Credentials> parseApprovalHistory(String response) {
        // This runs outside the try, so a null argument throws to the caller instead of being
        // swallowed and printed.
        Intrinsics.checkNotNullParameter(response, "response");
        List<Credentials> entries = new ArrayList<>();
        try {
            // optJSONObject yields null when the key is absent or holds a non-object, and the
            // branch below turns that into an empty result rather than an exception.
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONArray data;
            if (responseData != null) {
                data = responseData.optJSONArray("data");
            } else {
                data = null;
            }
            if (data != null && data.length() > 0) {
                // The list is replaced with a presized one before the loop. Entries already added
                // stay in it when a later getString throws, so the catch returns a partial list:
                // two good records followed by one without "UpdatedDate" give two entries.
                entries = new ArrayList<>(data.length());
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    Credentials entry = new Credentials();
                    entry.setUserId(data.getJSONObject(i).getString("ApprovalStatus"));
                    entry.setAccessToken(data.getJSONObject(i).getString("UpdatedComment"));
                    entry.setRefreshToken(data.getJSONObject(i).getString("UpdatedDate"));
                    entry.setExpiry(data.getJSONObject(i).getString("UpdatedUserType"));
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    /**
     * Reads documents from ResponseData.data.BBBusinessDoc, storing "BBBusinessDocId" in name and
     * "DocFile" in phone. It has the same partial-list behaviour as parseApprovalHistory when a
     * record lacks either key.
     */
    public List<ContactDetails> parseBusinessDocs(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List<ContactDetails> documents = new ArrayList<>();
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data;
            JSONArray docs;
            // The assignment inside the condition only runs when responseData exists, so docs is
            // read only when both levels are present; otherwise docs is null and an empty list is
            // returned.
            if (responseData != null && (data = responseData.optJSONObject("data")) != null) {
                docs = data.optJSONArray("BBBusinessDoc");
            } else {
                docs = null;
            }
            if (docs != null && docs.length() > 0) {
                documents = new ArrayList<>(docs.length());
                int length = docs.length();
                for (int i = 0; i < length; i++) {
                    ContactDetails document = new ContactDetails();
                    document.setName(docs.getJSONObject(i).getString("BBBusinessDocId"));
                    document.setPhone(docs.getJSONObject(i).getString("DocFile"));
                    documents.add(document);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * Reads "data" straight from the root, with no ResponseData wrapper. Each uploaded_files entry
     * needs all of "uploaded_file", "error" and "message", which are stored in phone, email and
     * address; an entry missing one of them ends the loop with the earlier entries kept.
     */
    public List<ContactDetails> parseUploadedFiles(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List<ContactDetails> documents = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray uploadedFiles;
            if (data != null) {
                uploadedFiles = data.optJSONArray("uploaded_files");
            } else {
                uploadedFiles = null;
            }
            if (uploadedFiles != null && uploadedFiles.length() > 0) {
                documents = new ArrayList<>(uploadedFiles.length());
                int length = uploadedFiles.length();
                for (int i = 0; i < length; i++) {
                    ContactDetails document = new ContactDetails();
                    document.setPhone(uploadedFiles.getJSONObject(i).getString("uploaded_file"));
                    document.setEmail(uploadedFiles.getJSONObject(i).getString("error"));
                    document.setAddress(uploadedFiles.getJSONObject(i).getString("message"));
                    documents.add(document);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * Returns the "message" text from ResponseData.data. It returns "" when the root lacks
     * ResponseData, when data is missing or is an array, or when the text is not valid JSON. An
     * object data without a "message" key also gives "", because optString falls back to the empty
     * string.
     */
    public String parseMessage(String response) {
        String message = "";
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ResponseData")) {
                JSONObject responseData = jsonObject.optJSONObject("ResponseData");
                String dataMessage = null;
                // The instanceof test chooses the branch: when data is an array, the message
                // lookup is skipped and message keeps its initial empty string.
                if ((responseData != null ? responseData.opt("data") : null) instanceof JSONArray) {
                    jsonObject.optJSONObject("ResponseData").optJSONArray("data");
                } else {
                    JSONObject secondObject = jsonObject.optJSONObject("ResponseData");
                    JSONObject data;
                    if (secondObject != null) {
                        data = secondObject.optJSONObject("data");
                    } else {
                        data = null;
                    }
                    if (data != null) {
                        dataMessage = data.optString("message");
                    }
                    if (dataMessage != null) {
                        message = dataMessage;
                    }
                }
                // Returned from inside the has() branch; the two later empty-string returns cover
                // a missing ResponseData and a parse failure.
                return message;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds an OrderRecord from ResponseData.data only when data has at least one key and a
     * UserId that passes AppUtils.isNotEmpty. In every other case, including parse errors, it
     * returns null, so callers must check for null. Fields use optString, so a missing key becomes
     * the empty string instead of failing the whole record.
     */
    public OrderRecord parseLoginUser(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data;
            if (responseData != null) {
                data = responseData.optJSONObject("data");
            } else {
                data = null;
            }
            // The UserId test rejects a data object that holds only other fields; for example,
            // {"ResponseData":{"data":{"Status":"0"}}} returns null.
            if (data != null && data.length() > 0 && AppUtils.isNotEmpty(data.optString("UserId"))) {
                OrderRecord user = new OrderRecord();
                user.setUserId(data.optString("UserId"));
                user.setEmailId(data.optString("EmailId"));
                user.setMobileNo(data.optString("MobileNo"));
                user.setFName(data.optString("FName"));
                // The server's "FullName" is stored as customerName.
                user.setCustomerName(data.optString("FullName"));
                user.setBbGroupId(data.optString("BBGroupId"));
                user.setIsPtrUser(data.optString("IsPTRUser"));
                user.setIsPtrDiscAvailable(data.optString("IsPTRDiscAvailable"));
                user.setReferralCode(data.optString("ReferralCode"));
                user.setBusinessName(data.optString("BusinessName"));
                user.setIsPanIndiaDeliver(data.optString("IsPanIndiaDeliver"));
                user.setWarehouseId(data.optString("WarehouseId"));
                user.setPinCode(data.optString("PinCode"));
                user.setStatus(data.optString("Status"));
                user.setActiveStatus(data.optString("ActiveStatus"));
                user.setApprovalStatus(data.optString("ApprovalStatus"));
                user.setRegisteredAddressId(data.optString("RegisteredAddressId"));
                user.setAfterLoginPopup(data.optString("AfterLoginPopup"));
                user.setUserEncId(data.optString("UserEncId"));
                user.setDob(data.optString("DOB"));
                // The JSON key read here is "IsHomeopathicActive", and it must match the server's
                // spelling exactly, whatever the setter is called.
                user.setIsHomeopathyActive(data.optString("IsHomeopathicActive"));
                user.setIsFssaiActive(data.optString("IsFSSAIActive"));
                return user;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a BusinessProfile from ResponseData.data. When ResponseData or data is missing, the
     * profile keeps only its constructor defaults. Any exception discards the partly filled
     * profile and returns a fresh one, so the caller never gets null and never gets a
     * half-populated object. Nothing is printed on failure, unlike the list parsers.
     */
    public BusinessProfile parseUserProfile(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        BusinessProfile profile;
        try {
            profile = new BusinessProfile();
            JSONObject responseData = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONObject data;
            if (responseData != null) {
                data = responseData.optJSONObject("data");
            } else {
                data = null;
            }
            if (data != null) {
                profile.setUserId(data.optString("UserId"));
                // Only the email passes through AppUtils.sanitize before it is stored; every other
                // field is stored as optString returns it.
                String email = AppUtils.sanitize(data.optString("EmailId"));
                profile.setEmail(email == null ? "" : email);
                profile.setMobile(data.optString("MobileNo"));
                String firstName = data.optString("FName");
                profile.setFirstName(firstName == null ? "" : firstName);
                String middleName = data.optString("MName");
                profile.setMiddleName(middleName == null ? "" : middleName);
                String lastName = data.optString("LName");
                profile.setLastName(lastName == null ? "" : lastName);
                String businessName = data.optString("BusinessName");
                profile.setBusinessName(businessName == null ? "" : businessName);
                String fullName = data.optString("FullName");
                profile.setFullName(fullName == null ? "" : fullName);
                String dob = data.optString("DOB");
                profile.setDob(dob == null ? "" : dob);
                String age = data.optString("Age");
                profile.setAge(age == null ? "" : age);
                String gender = data.optString("Gender");
                profile.setGender(gender == null ? "" : gender);
                String maritalStatus = data.optString("MaritalStatus");
                profile.setMaritalStatus(maritalStatus == null ? "" : maritalStatus);
                String experience = data.optString("Experience");
                profile.setExperience(experience == null ? "" : experience);
                String walletValue = data.optString("WalletVal");
                // For the wallet value the fallback written in the code is "0.00", where the text
                // fields around it use the empty string.
                profile.setWalletValue(walletValue == null ? "0.00" : walletValue);
                String personInCharge = data.optString("PersonInCharge");
                profile.setPersonInCharge(personInCharge == null ? "" : personInCharge);
                String contactNo = data.optString("ContactNo");
                profile.setContactNo(contactNo == null ? "" : contactNo);
                String drugLicenseNo = data.optString("DrugLicenseNo");
                profile.setDrugLicenseNo(drugLicenseNo == null ? "" : drugLicenseNo);
                String vatNo = data.optString("VATNo");
                profile.setVatNo(vatNo == null ? "" : vatNo);
                String groupId = data.optString("BBGroupId");
                profile.setGroupId(groupId == null ? "" : groupId);
                String groupName = data.optString("GroupName");
                profile.setGroupName(groupName == null ? "" : groupName);
                profile.setRegisteredStateCode(data.optString("RegisteredStateCode"));
                profile.setNickName(data.optString("NickName"));
                profile.setCity(data.optString("City"));
                profile.setLandmark(data.optString("Landmark"));
                // The address line is read from the key "AddLine" with a capital L, while
                // parseChangeRequest reads "Addline" into the same address slot. JSON keys are
                // case-sensitive, so each spelling must match its own endpoint.
                profile.setAddress(data.optString("AddLine"));
                profile.setPostalCode(data.optString("PinCode"));
                profile.setAddressId(data.optString("AddressId"));
                String stateName = data.optString("StateName");
                profile.setState(stateName == null ? "" : stateName);
                String gstNo = data.optString("GSTNo");
                profile.setGstNumber(gstNo == null ? "" : gstNo);
                String approvalStatus = data.optString("ApprovalStatus");
                profile.setApprovalStatus(approvalStatus == null ? "" : approvalStatus);
                String dlDate = data.optString("DLDate");
                profile.setDlDate(dlDate == null ? "" : dlDate);
                String dlExpDate = data.optString("DLExpDate");
                profile.setDlExpDate(dlExpDate == null ? "" : dlExpDate);
                String gstDate = data.optString("GSTDate");
                profile.setGstDate(gstDate == null ? "" : gstDate);
                String tradeLicenseNo = data.optString("TradeLicenseNo");
                profile.setTradeLicenseNo(tradeLicenseNo == null ? "" : tradeLicenseNo);
                String tlDate = data.optString("TLDate");
                profile.setTlDate(tlDate == null ? "" : tlDate);
                String tlExpDate = data.optString("TLExpDate");
                profile.setTlExpDate(tlExpDate == null ? "" : tlExpDate);
                String totalSavings = data.optString("TotalSavings");
                profile.setTotalSavings(totalSavings == null ? "" : totalSavings);
                String isWholesale = data.optString("IsWholesale");
                // isWholesale, isFssaiActive and isHomeopathicActive are assigned as fields
                // directly rather than through setters.
                profile.isWholesale = isWholesale == null ? "" : isWholesale;
                String homeopathicDlNo = data.optString("HomeopathicDLNo");
                profile.setHomeopathicDlNo(homeopathicDlNo == null ? "" : homeopathicDlNo);
                String homeopathicDlDate = data.optString("HomeopathicDLDate");
                profile.setHomeopathicDlDate(homeopathicDlDate == null ? "" : homeopathicDlDate);
                String homeopathicDlExpDate = data.optString("HomeopathicDLExpDate");
                profile.setHomeopathicDlExpDate(homeopathicDlExpDate == null ? "" : homeopathicDlExpDate);
                String fssaiLicenceNo = data.optString("FSSAILicenceNo");
                profile.setFssaiLicenceNo(fssaiLicenceNo == null ? "" : fssaiLicenceNo);
                String fssaiDate = data.optString("FSSAIDate");
                profile.setFssaiDate(fssaiDate == null ? "" : fssaiDate);
                String fssaiExpDate = data.optString("FSSAIExpDate");
                profile.setFssaiExpDate(fssaiExpDate == null ? "" : fssaiExpDate);
                String isFssaiActive = data.optString("IsFSSAIActive");
                profile.isFssaiActive = isFssaiActive == null ? "" : isFssaiActive;
                String isHomeopathicActive = data.optString("IsHomeopathicActive");
                profile.isHomeopathicActive = isHomeopathicActive != null ? isHomeopathicActive : "";
                JSONArray consentList = data.optJSONArray("ConsentList");
                // consentList stays null when ConsentList is absent or not an array, but becomes
                // an empty list when the array is empty, so callers must handle both cases.
                profile.consentList = consentList != null ? INSTANCE.parseConsentList(consentList) : null;
            }
        } catch (Exception e) {
            profile = new BusinessProfile();
        }
        return profile;
    }

    /**
     * Reads a change-request view of the profile. CR-prefixed keys hold the requested values,
     * unprefixed keys hold the current ones, and ResponseData.data.Docs supplies per-category file
     * lists. As in parseUserProfile, any exception replaces the whole result with a blank
     * BusinessProfile.
     */
    public BusinessProfile parseChangeRequest(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        // These two lists are created before the try and filled in place, then attached to the
        // profile as homeopathicDocs and fssaiDocs.
        List<String> homeopathicFiles = new ArrayList<>();
        List<String> fssaiFiles = new ArrayList<>();
        BusinessProfile profile;
        try {
            profile = new BusinessProfile();
            JSONObject responseData = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray fssaiDocs = null;
            JSONObject data;
            if (responseData != null) {
                data = responseData.optJSONObject("data");
            } else {
                data = null;
            }
            if (data != null) {
                String crDrugLicenseNo = data.optString("CRDrugLicenseNo");
                profile.setCrDrugLicenseNo(crDrugLicenseNo == null ? "" : crDrugLicenseNo);
                String crDlDate = data.optString("CRDLDate");
                profile.setCrDlDate(crDlDate == null ? "" : crDlDate);
                String crDlExpDate = data.optString("CRDLExpDate");
                profile.setCrDlExpDate(crDlExpDate == null ? "" : crDlExpDate);
                String crGstNo = data.optString("CRGSTNo");
                profile.setCrGstNo(crGstNo == null ? "" : crGstNo);
                String crGstDate = data.optString("CRGSTDate");
                profile.setCrGstDate(crGstDate == null ? "" : crGstDate);
                String crTradeLicenseNo = data.optString("CRTradeLicenseNo");
                profile.setCrTradeLicenseNo(crTradeLicenseNo == null ? "" : crTradeLicenseNo);
                String crTlDate = data.optString("CRTLDate");
                profile.setCrTlDate(crTlDate == null ? "" : crTlDate);
                String crTlExpDate = data.optString("CRTLExpDate");
                profile.setCrTlExpDate(crTlExpDate == null ? "" : crTlExpDate);
                String crFullName = data.optString("CRFullName");
                profile.setCrFullName(crFullName == null ? "" : crFullName);
                String crMobileNo = data.optString("CRMobileNo");
                profile.setCrMobileNo(crMobileNo == null ? "" : crMobileNo);
                String crEmailId = data.optString("CREmailId");
                profile.setCrEmailId(crEmailId == null ? "" : crEmailId);
                String crAddLine = data.optString("CRAddline");
                profile.setCrAddLine(crAddLine == null ? "" : crAddLine);
                String crLandmark = data.optString("CRLandMark");
                profile.setCrLandmark(crLandmark == null ? "" : crLandmark);
                String crCity = data.optString("CRCity");
                profile.setCrCity(crCity == null ? "" : crCity);
                String crPinCode = data.optString("CRPincode");
                profile.setCrPinCode(crPinCode == null ? "" : crPinCode);
                String crPersonInCharge = data.optString("CRPersonInCharge");
                profile.setCrPersonInCharge(crPersonInCharge == null ? "" : crPersonInCharge);
                String crContactNo = data.optString("CRContactNo");
                profile.setCrContactNo(crContactNo == null ? "" : crContactNo);
                String fullName = data.optString("FullName");
                profile.setFullName(fullName == null ? "" : fullName);
                // This reads "Addline" with a lowercase l, unlike parseUserProfile's "AddLine".
                String addLine = data.optString("Addline");
                profile.setAddress(addLine == null ? "" : addLine);
                String landmark = data.optString("Landmark");
                profile.setLandmark(landmark == null ? "" : landmark);
                String city = data.optString("City");
                profile.setCity(city == null ? "" : city);
                String pinCode = data.optString("PinCode");
                profile.setPostalCode(pinCode == null ? "" : pinCode);
                String personInCharge = data.optString("PersonInCharge");
                profile.setPersonInCharge(personInCharge == null ? "" : personInCharge);
                String contactNo = data.optString("ContactNo");
                profile.setContactNo(contactNo == null ? "" : contactNo);
                String gstNo = data.optString("GSTNo");
                profile.setGstNumber(gstNo == null ? "" : gstNo);
                String gstDate = data.optString("GSTDate");
                profile.setGstDate(gstDate == null ? "" : gstDate);
                String tradeLicenseNo = data.optString("TradeLicenseNo");
                profile.setTradeLicenseNo(tradeLicenseNo == null ? "" : tradeLicenseNo);
                String tlDate = data.optString("TLDate");
                profile.setTlDate(tlDate == null ? "" : tlDate);
                String tlExpDate = data.optString("TLExpDate");
                profile.setTlExpDate(tlExpDate == null ? "" : tlExpDate);
                String drugLicenseNo = data.optString("DrugLicenseNo");
                profile.setDrugLicenseNo(drugLicenseNo == null ? "" : drugLicenseNo);
                String dlDate = data.optString("DLDate");
                profile.setDlDate(dlDate == null ? "" : dlDate);
                String dlExpDate = data.optString("DLExpDate");
                profile.setDlExpDate(dlExpDate == null ? "" : dlExpDate);
                String isWholesale = data.optString("IsWholesale");
                profile.isWholesale = isWholesale == null ? "" : isWholesale;
                String homeopathicDlNo = data.optString("HomeopathicDLNo");
                profile.setHomeopathicDlNo(homeopathicDlNo == null ? "" : homeopathicDlNo);
                String homeopathicDlDate = data.optString("HomeopathicDLDate");
                profile.setHomeopathicDlDate(homeopathicDlDate == null ? "" : homeopathicDlDate);
                String homeopathicDlExpDate = data.optString("HomeopathicDLExpDate");
                profile.setHomeopathicDlExpDate(homeopathicDlExpDate == null ? "" : homeopathicDlExpDate);
                String fssaiLicenceNo = data.optString("FSSAILicenceNo");
                profile.setFssaiLicenceNo(fssaiLicenceNo == null ? "" : fssaiLicenceNo);
                String fssaiDate = data.optString("FSSAIDate");
                profile.setFssaiDate(fssaiDate == null ? "" : fssaiDate);
                String fssaiExpDate = data.optString("FSSAIExpDate");
                profile.setFssaiExpDate(fssaiExpDate == null ? "" : fssaiExpDate);
                String crHomeopathicDlNo = data.optString("CRHomeopathicDLNo");
                profile.crHomeopathicDlNo = crHomeopathicDlNo == null ? "" : crHomeopathicDlNo;
                String crHomeopathicDlDate = data.optString("CRHomeopathicDLDate");
                profile.crHomeopathicDlDate = crHomeopathicDlDate == null ? "" : crHomeopathicDlDate;
                String crHomeopathicDlExpDate = data.optString("CRHomeopathicDLExpDate");
                profile.crHomeopathicDlExpDate = crHomeopathicDlExpDate == null ? "" : crHomeopathicDlExpDate;
                String crFssaiLicenceNo = data.optString("CRFSSAILicenceNo");
                profile.crFssaiLicenceNo = crFssaiLicenceNo == null ? "" : crFssaiLicenceNo;
                String crFssaiDate = data.optString("CRFSSAIDate");
                profile.crFssaiDate = crFssaiDate == null ? "" : crFssaiDate;
                String crFssaiExpDate = data.optString("CRFSSAIExpDate");
                profile.crFssaiExpDate = crFssaiExpDate != null ? crFssaiExpDate : "";
                // Docs is optional. When it is missing, each of the five document lists below is
                // still assigned, as an empty list, rather than left untouched.
                JSONObject docs = data.optJSONObject("Docs");
                JSONArray dlDocs;
                if (docs != null) {
                    dlDocs = docs.optJSONArray("DL");
                } else {
                    dlDocs = null;
                }
                ArrayList<String> dlFiles;
                if (dlDocs != null && dlDocs.length() > 0) {
                    dlFiles = new ArrayList<>();
                    int length = dlDocs.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject(i) returns null for an element that is not an object, and
                        // calling optString on that null throws; the outer catch then blanks the
                        // whole profile. An element without DocFile adds "" to the list.
                        dlFiles.add(dlDocs.optJSONObject(i).optString("DocFile"));
                    }
                } else {
                    dlFiles = new ArrayList<>();
                }
                profile.setDlDocs(dlFiles);
                JSONArray tlDocs;
                if (docs != null) {
                    tlDocs = docs.optJSONArray("TL");
                } else {
                    tlDocs = null;
                }
                ArrayList<String> tlFiles;
                if (tlDocs != null && tlDocs.length() > 0) {
                    tlFiles = new ArrayList<>();
                    int length = tlDocs.length();
                    for (int i = 0; i < length; i++) {
                        tlFiles.add(tlDocs.optJSONObject(i).optString("DocFile"));
                    }
                } else {
                    tlFiles = new ArrayList<>();
                }
                profile.setTlDocs(tlFiles);
                JSONArray gstDocs;
                if (docs != null) {
                    gstDocs = docs.optJSONArray("GST");
                } else {
                    gstDocs = null;
                }
                ArrayList<String> gstFiles;
                if (gstDocs != null && gstDocs.length() > 0) {
                    gstFiles = new ArrayList<>();
                    int length = gstDocs.length();
                    for (int i = 0; i < length; i++) {
                        gstFiles.add(gstDocs.optJSONObject(i).optString("DocFile"));
                    }
                } else {
                    gstFiles = new ArrayList<>();
                }
                profile.setGstDocs(gstFiles);
                JSONArray homeopathicDocs;
                if (docs != null) {
                    homeopathicDocs = docs.optJSONArray("HM");
                } else {
                    homeopathicDocs = null;
                }
                // The HM and FS arrays are filled the same way as DL, TL and GST, but into the
                // lists declared before the try. The null check on each name throws if a name is
                // null, which again ends in a blank profile.
                if (homeopathicDocs != null && homeopathicDocs.length() > 0) {
                    int length = homeopathicDocs.length();
                    for (int i = 0; i < length; i++) {
                        String name = homeopathicDocs.optJSONObject(i).optString("DocFile");
                        Intrinsics.checkNotNullExpressionValue(name, "name");
                        homeopathicFiles.add(name);
                    }
                }
                profile.homeopathicDocs = homeopathicFiles;
                // fssaiDocs starts as null at the top, so without Docs it stays null and
                // fssaiFiles is attached empty.
                if (docs != null) {
                    fssaiDocs = docs.optJSONArray("FS");
                }
                if (fssaiDocs != null && fssaiDocs.length() > 0) {
                    int length = fssaiDocs.length();
                    for (int i = 0; i < length; i++) {
                        String name = fssaiDocs.optJSONObject(i).optString("DocFile");
                        Intrinsics.checkNotNullExpressionValue(name, "name");
                        fssaiFiles.add(name);
                    }
                }
                profile.fssaiDocs = fssaiFiles;
            }
        } catch (Exception e) {
            // Everything parsed so far is discarded, including CR fields already set, so a single
            // malformed document entry blanks the entire result.
            profile = new BusinessProfile();
        }
        return profile;
    }

    /**
     * Uses the same gate and null return as parseLoginUser but copies only the first thirteen
     * fields. Status, approval, address, popup, encrypted id, DOB and the licence-active flags are
     * left as a new OrderRecord has them.
     */
    public OrderRecord parseUser(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            // An unparseable string throws here and is caught below. A malformed response and a
            // response without a valid UserId therefore both reach the caller as null.
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data;
            if (responseData != null) {
                data = responseData.optJSONObject("data");
            } else {
                data = null;
            }
            if (data != null && data.length() > 0 && AppUtils.isNotEmpty(data.optString("UserId"))) {
                OrderRecord user = new OrderRecord();
                user.setUserId(data.optString("UserId"));
                user.setEmailId(data.optString("EmailId"));
                user.setMobileNo(data.optString("MobileNo"));
                user.setFName(data.optString("FName"));
                user.setCustomerName(data.optString("FullName"));
                user.setBbGroupId(data.optString("BBGroupId"));
                user.setIsPtrUser(data.optString("IsPTRUser"));
                user.setIsPtrDiscAvailable(data.optString("IsPTRDiscAvailable"));
                user.setReferralCode(data.optString("ReferralCode"));
                user.setBusinessName(data.optString("BusinessName"));
                user.setIsPanIndiaDeliver(data.optString("IsPanIndiaDeliver"));
                user.setWarehouseId(data.optString("WarehouseId"));
                user.setPinCode(data.optString("PinCode"));
                return user;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
