/*
 * Holds a business account's profile as plain mutable values that can be passed around and written
 * with Java serialization. Nearly every value is a String, including fields named for dates and
 * counts, and nothing here parses or validates them. The one derived value is getFormattedDate,
 * which reformats the date field for display. Most fields are public and also have accessors that
 * only read or assign, so writing a field directly and calling its setter have the same effect.
 * List fields are stored and returned by reference, never copied.
 */
package app.state;

import app.model2.OrderAddress;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * fields or non-private methods changes that value, and profiles serialized before the change then
 * fail to deserialize with InvalidClassException. equals and hashCode are not overridden, so two
 * profiles are equal only when they are the same object.
 */
public class BusinessProfile implements Serializable {
    /**
     * The setter only assigns; nothing checks format or length, so empty strings and null are kept
     * as given.
     */
    public String taxNumber;
    public String legalName;
    public String gstNumber;
    public String panNumber;
    public String fax;
    public String notes;
    public String phone2;
    /**
     * Null until set. setImageUrls stores the caller's list object and getImageUrls hands back
     * that same object, so changes made through either one show up in the profile.
     */
    public ArrayList<String> imageUrls;
    public String mobile;
    public ArrayList<String> tags;
    public String ifscCode;
    public ArrayList<String> categories;
    /**
     * One of nine private fields, with district, region, registrationNumber, openingHours, bio,
     * updatedAt, approvedBy and subcategory. Other classes reach these only through the getters
     * and setters here.
     */
    private String state;
    /**
     * Declared as List rather than ArrayList, so serialization works only when the list object
     * assigned here is itself Serializable, as ArrayList is; otherwise writeObject throws
     * NotSerializableException. It has no accessor and is used through the public field. It is a
     * separate value from gstNumber, and nothing keeps the two in step.
     */
    public List<String> gstNumbers;
    private String district;
    /**
     * The same serialization rule as gstNumbers applies. It is likewise independent of the single
     * panNumber field.
     */
    public List<String> panNumbers;
    private String region;
    /**
     * The consents (ConsentList). Serializing a profile with a non-empty list requires
     * OrderAddress to be Serializable, otherwise writeObject throws NotSerializableException.
     */
    public List<OrderAddress> consentList;
    private String registrationNumber;
    private String openingHours;
    private String bio;
    private String updatedAt;
    private String approvedBy;
    public String businessId;
    private String subcategory;
    public String displayName;
    public String description;
    public String email;
    public String website;
    public String contactName;
    public String parentId;
    public String ownerEmail;
    public String ownerPhone;
    public String bankName;
    public String bankAccount;
    public String bankBranch;
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * values.
     */
    public String minOrder;
    public String address;
    public String postalCode;
    public String countryCode;
    public String taxRegion;
    public String tin;
    public String cin;
    /**
     * The only field getFormattedDate reads. setDate stores it untouched, so this raw text, in
     * whatever form, is what that method falls back to.
     */
    public String date;
    public String licenseNumber;
    public String licenseExpiry;
    public String verified;
    /**
     * Text, as is reviewCount; no arithmetic or range check is done on either here.
     */
    public String rating;
    public String twitterUrl;
    public String landline;
    public String facebookUrl;
    public String whatsapp;
    public String youtubeUrl;
    public String instagramUrl;
    public String logoUrl;
    public String linkedinUrl;
    public String termsUrl;
    public String shortDescription;
    public String reviewCount;
    public String sinceYear;
    public String sector;
    public String tagline;
    public String industry;
    public String incorporatedOn;
    public String timezone;
    public String currency;
    public String locale;
    public String shortName;
    public String displayOrder;
    public String language;
    /**
     * Stored only. getFormattedDate does not read it and uses its own fixed patterns.
     */
    public String dateFormat;
    public String entityType;
    public String legalForm;
    public String panStatus;
    public String ownerTitle;

    public String getCin() {
        return cin;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getTaxRegion() {
        return taxRegion;
    }

    public void setTaxRegion(String taxRegion) {
        this.taxRegion = taxRegion;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setOwnerTitle(String ownerTitle) {
        this.ownerTitle = ownerTitle;
    }

    public void setLegalForm(String legalForm) {
        this.legalForm = legalForm;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public void setPanStatus(String panStatus) {
        this.panStatus = panStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTin(String tin) {
        this.tin = tin;
    }

    /**
     * Keeps the caller's list object, so later edits to that list change the profile's tags;
     * passing in a copy keeps them apart.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setSinceYear(String sinceYear) {
        this.sinceYear = sinceYear;
    }

    /**
     * setState and getState are the only accessors for the private state field.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    /**
     * Same reference rule as setTags: the profile shares the given list.
     */
    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setIncorporatedOn(String incorporatedOn) {
        this.incorporatedOn = incorporatedOn;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
    public String getShortName() {
        return shortName;
    }
    public String getDescription() {
        return description;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * Returns the stored list, or null if none was assigned. No copy is made, so edits made
     * through the result change this profile.
     */
    public List<OrderAddress> getConsentList() {
        return consentList;
    }

    public String getSinceYear() {
        return sinceYear;
    }

    public String getFax() {
        return fax;
    }

    public String getPhone2() {
        return phone2;
    }

    // Converts yyyy-MM-dd to dd/MM/yyyy; returns the raw value when it cannot be parsed
    public String getFormattedDate() {
        // The input pattern has no time part. DateFormat.parse reads only as much leading text as
        // it needs, so extra text after the day, such as a time, is ignored rather than rejected.
        String inputFormat = "yyyy-MM-dd";
        String outputFormat = "dd/MM/yyyy";
        try {
            // A new formatter on each call means no SimpleDateFormat instance is shared between
            // threads. Both formatters use the default locale and time zone, so the day does not
            // shift between parse and format.
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat);
            // Parsing is lenient by default, so out-of-range parts roll over instead of failing.
            // For example, month 13 is read as January of the following year, and day 32 of a
            // 31-day month becomes the 1st of the next month. A null date makes parse throw
            // NullPointerException.
            Date date = inputSdf.parse(this.date);
            SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat);
            return outputSdf.format(date);
        } catch (Exception e) {
        }
        // Reached after any exception from parsing or formatting, so no Exception escapes. The
        // stored text comes back unchanged, or null when date is null.
        return this.date;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getBio() {
        return bio;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getLanguage() {
        return language;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getPanStatus() {
        return panStatus;
    }

    public String getDistrict() {
        return district;
    }

    public String getRegion() {
        return region;
    }

    public ArrayList<String> getTags() {
        return tags;
    }


    public String getState() {
        return state;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    // The profile as the account requests send it (myaccount/listview, myaccount/businessdetails):
    // current values, the pending change request (cr*) and the document file names of each kind.
    public String userId;
    /**
     * firstName, middleName and lastName are independent of fullName: setting the parts never
     * updates fullName, and getFullName returns only the value last assigned to that field.
     */
    public String firstName;
    public String middleName;
    public String lastName;
    public String businessName;
    public String fullName;
    /**
     * dob and age are separate texts. Neither is computed from the other, so they can disagree.
     */
    public String dob;
    public String age;
    public String gender;
    public String maritalStatus;
    public String experience;
    /**
     * Text, not a number; getWalletValue returns it exactly as stored, null included.
     */
    public String walletValue;
    public String personInCharge;
    public String contactNo;
    public String drugLicenseNo;
    public String vatNo;
    public String groupId;
    public String groupName;
    public String registeredStateCode;
    public String nickName;
    public String city;
    public String landmark;
    public String addressId;
    public String approvalStatus;
    /**
     * Licence dates such as dlDate and dlExpDate are raw text. getFormattedDate does not apply to
     * them, since it reads only date.
     */
    public String dlDate;
    public String dlExpDate;
    public String gstDate;
    public String tradeLicenseNo;
    public String tlDate;
    public String tlExpDate;
    /**
     * Has a setter but no getter, so reading it means using the public field.
     */
    public String totalSavings;
    public String homeopathicDlNo;
    public String homeopathicDlDate;
    public String homeopathicDlExpDate;
    public String fssaiLicenceNo;
    public String fssaiDate;
    public String fssaiExpDate;
    /**
     * Each cr field is a separate value. No setter here copies a cr value into a current field or
     * back, so setting one never changes another.
     */
    public String crDrugLicenseNo;
    public String crDlDate;
    public String crDlExpDate;
    public String crGstNo;
    public String crGstDate;
    public String crTradeLicenseNo;
    public String crTlDate;
    public String crTlExpDate;
    /**
     * The cr contact and address fields from crFullName through crContactNo have setters but no
     * getters; they are read through the public fields.
     */
    public String crFullName;
    public String crMobileNo;
    public String crEmailId;
    public String crAddLine;
    public String crLandmark;
    public String crCity;
    public String crPinCode;
    public String crPersonInCharge;
    public String crContactNo;
    /**
     * dlDocs, tlDocs and gstDocs are ArrayLists shared by reference through their accessors, and
     * are null until assigned.
     */
    public ArrayList<String> dlDocs;
    public ArrayList<String> tlDocs;
    public ArrayList<String> gstDocs;
    /**
     * isWholesale, isFssaiActive and isHomeopathicActive are text, not booleans, and have no
     * accessors. Any check on them compares strings through the public fields and must allow for
     * null.
     */
    public String isWholesale;
    public String isFssaiActive;
    public String isHomeopathicActive;
    /**
     * The six cr homeopathic and FSSAI fields have no accessors at all. The cr drug-licence,
     * trade-licence and GST fields above each have both a getter and a setter.
     */
    public String crHomeopathicDlNo;
    public String crHomeopathicDlDate;
    public String crHomeopathicDlExpDate;
    public String crFssaiLicenceNo;
    public String crFssaiDate;
    public String crFssaiExpDate;
    /**
     * Declared as List, like fssaiDocs and gstNumbers, so the assigned list must be Serializable
     * for the profile to serialize. Neither field has accessors.
     */
    public List<String> homeopathicDocs;
    public List<String> fssaiDocs;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getWalletValue() {
        return walletValue;
    }

    public void setWalletValue(String walletValue) {
        this.walletValue = walletValue;
    }

    public String getPersonInCharge() {
        return personInCharge;
    }

    public void setPersonInCharge(String personInCharge) {
        this.personInCharge = personInCharge;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getDrugLicenseNo() {
        return drugLicenseNo;
    }

    public void setDrugLicenseNo(String drugLicenseNo) {
        this.drugLicenseNo = drugLicenseNo;
    }

    public void setVatNo(String vatNo) {
        this.vatNo = vatNo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRegisteredStateCode(String registeredStateCode) {
        this.registeredStateCode = registeredStateCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getDlDate() {
        return dlDate;
    }

    public void setDlDate(String dlDate) {
        this.dlDate = dlDate;
    }

    public String getDlExpDate() {
        return dlExpDate;
    }

    public void setDlExpDate(String dlExpDate) {
        this.dlExpDate = dlExpDate;
    }

    public String getGstDate() {
        return gstDate;
    }

    public void setGstDate(String gstDate) {
        this.gstDate = gstDate;
    }

    public String getTradeLicenseNo() {
        return tradeLicenseNo;
    }

    public void setTradeLicenseNo(String tradeLicenseNo) {
        this.tradeLicenseNo = tradeLicenseNo;
    }

    public String getTlDate() {
        return tlDate;
    }

    public void setTlDate(String tlDate) {
        this.tlDate = tlDate;
    }

    public String getTlExpDate() {
        return tlExpDate;
    }

    public void setTlExpDate(String tlExpDate) {
        this.tlExpDate = tlExpDate;
    }

    public void setTotalSavings(String totalSavings) {
        this.totalSavings = totalSavings;
    }

    public String getHomeopathicDlNo() {
        return homeopathicDlNo;
    }

    public void setHomeopathicDlNo(String homeopathicDlNo) {
        this.homeopathicDlNo = homeopathicDlNo;
    }

    public String getHomeopathicDlDate() {
        return homeopathicDlDate;
    }

    public void setHomeopathicDlDate(String homeopathicDlDate) {
        this.homeopathicDlDate = homeopathicDlDate;
    }

    public String getHomeopathicDlExpDate() {
        return homeopathicDlExpDate;
    }

    public void setHomeopathicDlExpDate(String homeopathicDlExpDate) {
        this.homeopathicDlExpDate = homeopathicDlExpDate;
    }

    public String getFssaiLicenceNo() {
        return fssaiLicenceNo;
    }

    public void setFssaiLicenceNo(String fssaiLicenceNo) {
        this.fssaiLicenceNo = fssaiLicenceNo;
    }

    public String getFssaiDate() {
        return fssaiDate;
    }

    public void setFssaiDate(String fssaiDate) {
        this.fssaiDate = fssaiDate;
    }

    public String getFssaiExpDate() {
        return fssaiExpDate;
    }

    public void setFssaiExpDate(String fssaiExpDate) {
        this.fssaiExpDate = fssaiExpDate;
    }

    public String getCrDrugLicenseNo() {
        return crDrugLicenseNo;
    }

    public void setCrDrugLicenseNo(String crDrugLicenseNo) {
        this.crDrugLicenseNo = crDrugLicenseNo;
    }

    public String getCrDlDate() {
        return crDlDate;
    }

    public void setCrDlDate(String crDlDate) {
        this.crDlDate = crDlDate;
    }

    public String getCrDlExpDate() {
        return crDlExpDate;
    }

    public void setCrDlExpDate(String crDlExpDate) {
        this.crDlExpDate = crDlExpDate;
    }

    public String getCrGstNo() {
        return crGstNo;
    }

    public void setCrGstNo(String crGstNo) {
        this.crGstNo = crGstNo;
    }

    public String getCrGstDate() {
        return crGstDate;
    }

    public void setCrGstDate(String crGstDate) {
        this.crGstDate = crGstDate;
    }

    public String getCrTradeLicenseNo() {
        return crTradeLicenseNo;
    }

    public void setCrTradeLicenseNo(String crTradeLicenseNo) {
        this.crTradeLicenseNo = crTradeLicenseNo;
    }

    public String getCrTlDate() {
        return crTlDate;
    }

    public void setCrTlDate(String crTlDate) {
        this.crTlDate = crTlDate;
    }

    public String getCrTlExpDate() {
        return crTlExpDate;
    }

    public void setCrTlExpDate(String crTlExpDate) {
        this.crTlExpDate = crTlExpDate;
    }

    public void setCrFullName(String crFullName) {
        this.crFullName = crFullName;
    }

    public void setCrMobileNo(String crMobileNo) {
        this.crMobileNo = crMobileNo;
    }

    public void setCrEmailId(String crEmailId) {
        this.crEmailId = crEmailId;
    }

    public void setCrAddLine(String crAddLine) {
        this.crAddLine = crAddLine;
    }

    public void setCrLandmark(String crLandmark) {
        this.crLandmark = crLandmark;
    }

    public void setCrCity(String crCity) {
        this.crCity = crCity;
    }

    public void setCrPinCode(String crPinCode) {
        this.crPinCode = crPinCode;
    }

    public void setCrPersonInCharge(String crPersonInCharge) {
        this.crPersonInCharge = crPersonInCharge;
    }

    public void setCrContactNo(String crContactNo) {
        this.crContactNo = crContactNo;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * profile.
     */
    public ArrayList<String> getDlDocs() {
        return dlDocs;
    }

    /**
     * Stores the given list without copying it; passing null leaves the field null.
     */
    public void setDlDocs(ArrayList<String> dlDocs) {
        this.dlDocs = dlDocs;
    }

    public ArrayList<String> getTlDocs() {
        return tlDocs;
    }

    public void setTlDocs(ArrayList<String> tlDocs) {
        this.tlDocs = tlDocs;
    }

    public ArrayList<String> getGstDocs() {
        return gstDocs;
    }

    public void setGstDocs(ArrayList<String> gstDocs) {
        this.gstDocs = gstDocs;
    }
}
