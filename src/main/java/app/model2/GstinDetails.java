/*
 * Carries one GSTIN registration record as plain strings: the registration itself, its
 * jurisdictions and statuses, the principal place's address parts and the raw portal answer. A
 * parser fills it through the setters and screens read it back through the getters, and many of
 * those getters are second names for the same field. Every field is a String that starts null, so
 * a getter returns null until the matching setter has run. No value is parsed, trimmed or checked
 * on the way in or out. Because several getters share one field, a single setter call changes all
 * of them at once.
 */
package app.model2;

public final class GstinDetails {
    /**
     * Only the setters below write these fields. gstin, legalName, registrationDate,
     * cancellationDate, lastUpdated, pincode and stateCode can also be read through the alias
     * getters at the end of the class.
     */
    private String gstin, legalName, tradeName, registrationDate, constitutionType,stateJurisdiction, centreJurisdiction, invoiceStatus, eInvoiceStatus,
            taxpayerType, status, businessNature,pincode, address,lastUpdated, principalPlace, additionalPlaces, stateCode, cancellationDate;
    /**
     * The principal place's address parts (pradr.addr) and the whole portal answer, as the parser
     * reads them.
     */
    private String buildingName, buildingNumber, floorNumber, street, location, latitude, longitude, rawJson;

    public final void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setEInvoiceStatus(String eInvoiceStatus) {
        this.eInvoiceStatus = eInvoiceStatus;
    }

    public final void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public final void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public final void setAdditionalPlaces(String additionalPlaces) {
        this.additionalPlaces = additionalPlaces;
    }

    public final void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public final void setConstitutionType(String constitutionType) {
        this.constitutionType = constitutionType;
    }

    public final void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public final void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public final void setTaxpayerType(String taxpayerType) {
        this.taxpayerType = taxpayerType;
    }

    public final void setCancellationDate(String cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public final void setCentreJurisdiction(String centreJurisdiction) {
        this.centreJurisdiction = centreJurisdiction;
    }

    public final void setStateJurisdiction(String stateJurisdiction) {
        this.stateJurisdiction = stateJurisdiction;
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public final void setBusinessNature(String businessNature) {
        this.businessNature = businessNature;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setPrincipalPlace(String principalPlace) {
        this.principalPlace = principalPlace;
    }

    public final void setGstin(String gstin) {
        this.gstin = gstin;
    }
    public final String getLastUpdated() {
        return lastUpdated;
    }

    public final String getCentreJurisdiction() {
        return centreJurisdiction;
    }

    public final String getStateJurisdiction() {
        return stateJurisdiction;
    }

    public final String getPincode() {
        return pincode;
    }

    public final String getBusinessNature() {
        return businessNature;
    }

    public final String getStatus() {
        return status;
    }

    public final String getPrincipalPlace() {
        return principalPlace;
    }

    public final String getGstin() {
        return gstin;
    }

    public final String getAddress() {
        return address;
    }

    public final String getEInvoiceStatus() {
        return eInvoiceStatus;
    }

    public final String getLegalName() {
        return legalName;
    }

    public final String getInvoiceStatus() {
        return invoiceStatus;
    }

    public final String getAdditionalPlaces() {
        return additionalPlaces;
    }

    public final String getTradeName() {
        return tradeName;
    }

    public final String getConstitutionType() {
        return constitutionType;
    }

    public final String getStateCode() {
        return stateCode;
    }

    public final String getRegistrationDate() {
        return registrationDate;
    }

    public final String getTaxpayerType() {
        return taxpayerType;
    }

    public final String getCancellationDate() {
        return cancellationDate;
    }

    public final void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public final String getBuildingName() {
        return buildingName;
    }

    public final void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public final String getBuildingNumber() {
        return buildingNumber;
    }

    public final void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public final String getFloorNumber() {
        return floorNumber;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getStreet() {
        return street;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return location;
    }

    /**
     * Latitude and longitude stay text. Any numeric use has to parse them itself and cope with
     * null or empty values.
     */
    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public final String getRawJson() {
        return rawJson;
    }

    // The same fields under the names that the registration screen reads and the parser writes.
    public final void setLastUpdateDate(String value) {
        // Writes the same field as setLastUpdated, so whichever of the two runs last wins.
        // getLastUpdated and getLastUpdatedDate both return that value.
        this.lastUpdated = value;
    }

    /**
     * getGstNo returns the same field as getGstin, and getLegalBusinessName below returns the same
     * field as getLegalName.
     */
    public final String getGstNo() {
        return gstin;
    }

    public final String getLegalBusinessName() {
        return legalName;
    }

    public final String getRegisteredDate() {
        return registrationDate;
    }

    /**
     * getRegisteredDate and getGstDate both return registrationDate, so the two can never differ.
     */
    public final String getGstDate() {
        return registrationDate;
    }

    /**
     * Returns the same field as getCancellationDate. getLastUpdatedDate below likewise returns the
     * same field as getLastUpdated.
     */
    public final String getDateOfCancellation() {
        return cancellationDate;
    }

    public final String getLastUpdatedDate() {
        return lastUpdated;
    }

    /**
     * The door number is the building number address part, and the floor below is floorNumber.
     * Neither has a setter of its own under these names.
     */
    public final String getDoorNo() {
        return buildingNumber;
    }

    public final String getFloorNo() {
        return floorNumber;
    }

    /**
     * The landmark is the location address part, so setLocation is the only way to change what
     * this returns.
     */
    public final String getLandmark() {
        return location;
    }

    /**
     * Returns the same field as getPincode.
     */
    public final String getPin() {
        return pincode;
    }

    /**
     * getState and getStateName both return stateCode. A screen that asks for a state name gets
     * whatever string setStateCode last stored, because nothing here maps a code to a name.
     */
    public final String getState() {
        return stateCode;
    }

    public final String getStateName() {
        return stateCode;
    }

    /**
     * Returns the stored portal answer exactly as it was passed to setRawJson.
     */
    public final String getPortal() {
        return rawJson;
    }
}
