/*
 * Holds one product record. The JSONObject constructor fills a subset of the fields from server
 * keys, and the rest are filled later through setters. Most fields are public and also have
 * accessors, and many fields are reached through more than one accessor pair, some named
 * differently from the field, so one stored value can be read or overwritten under several names.
 * ptrMarginValue is derived once at construction from ptr and ptrDiscPercent; the later setters
 * for those two do not update it. The no-arg constructor leaves everything at Java defaults apart
 * from two fields that start as empty strings.
 */
package app.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONObject;

/**
 * Product entry read from a JSON object.
 */
public class ProductInfo implements Serializable {

	/**
	 * Filled from ProductId by the JSON constructor. Like most fields here it is public, so other
	 * code can write it directly without going through setProductId.
	 */
	public String productId;
	public String productName;
	/**
	 * Starts as a copy of ProductName, the same value productName gets, but the two are separate
	 * fields. setDisplayName and setProductDisplayName change only this one, and getDisplayName
	 * and getProductDisplayName read it back.
	 */
	public String productDisplayName;
	/**
	 * getPrescriptionOtc, getPrescriptionOTC and getProductType all return this field. Each
	 * returns the PrescriptionOTC text read at construction, or the value from the last
	 * setPrescriptionOtc call.
	 */
	public String prescriptionOtc;
	public int itemQuantity;
	public String currencyValue;
	public String promoId;
	public String promoDesc;
	public String couponPromoId;
	public String couponPromoDesc;
	/**
	 * Filled from OfferPrice; setOfferPrice and setAppOfferPrice both overwrite it, and
	 * getOfferPrice reads it.
	 */
	public String offerPrice;
	/**
	 * Filled from ItemBasePrice. getMRP and getItemBasePrice both return it, and setMrp and
	 * setItemBasePrice both replace it.
	 */
	public String itemBasePrice;
	/**
	 * A second copy of OfferPrice. setPrice and setOfferPriceText write here without touching
	 * offerPrice, so after setPrice the two fields can differ.
	 */
	public String offerPriceText;
	public String dosageAlert;
	public int dosageRestriction;
	public String isCourierable;
	public String customProductName;
	public String interactiveModule;
	public String interactiveSubModule;
	public int deliveryDelayedDay;
	/**
	 * From BBMinQty, or 0 when the key is absent. getMinOrderQty and getBbMinQty return this same
	 * value.
	 */
	public int bbMinQty;
	public String productUrl;
	public String productImageUrl;
	/**
	 * setProductImage and setProductImageLink write this field, and getProductImage and
	 * getProductImageLink read it; productImageUrl has no accessor here that writes it.
	 */
	public String productImageLink;
	public String vendorCode;
	public int freeQty;
	/**
	 * getPtr and getPTR return this same text. Together with ptrDiscPercent it is the input to
	 * ptrMarginValue at construction.
	 */
	public String ptr;
	public String ptrDiscPercent;
	private String isIcePacked;
	public String gstPercentage;
	/**
	 * Derived in the JSON constructor. setPtrMarginValue and setNetPtr both replace it, and
	 * changing ptr or ptrDiscPercent afterwards leaves it unchanged.
	 */
	public String ptrMarginValue;
	public String exclusivityFlag;
	public String replacementId;
	public String category;
	public String vatRate;
	public String labelText;
	/**
	 * setSubItems stores the caller's list reference as is, and getSubItems hands the same
	 * reference back. The field stays null until it is set.
	 */
	public ArrayList<OrderLine> subItems;
	public int extraValue;
	private String promoText;
	/**
	 * getMrpText and getSavingPercent read this field; setMrpText and setDiscountPercent write it.
	 */
	public String mrpText;
	public float weight;

	/**
	 * getDescription returns this field, so setPharmacyId also changes what getDescription
	 * reports.
	 */
	public String pharmacyId;
	public String pharmacyName;
	public String ratingText;
	private String brandName;
	public String ingredient;
	public String hsnCode;
	private String packSize;
	public String manufacturerName;
	/**
	 * Read by both getBatchCode and getIsPTRDiscAvailable, so setBatchCode changes both results.
	 */
	public String batchCode;
	private String supplierCode;
	private String originCountry;
	/**
	 * setCategoryName and setIsRedeemable both write this field; getCategoryName reads it back.
	 */
	public String categoryName;
	private String dosageForm;
	/**
	 * setTherapyClass and setExpiryDate write the same field, and getTherapyClass returns
	 * whichever of them ran last.
	 */
	private String therapyClass;
	/**
	 * Shared by the packagingType and refProductId accessor pairs: setRefProductId("x") makes
	 * getPackagingType return "x".
	 */
	private String packagingType;
	/**
	 * setFormulaName and setIsPurchased write the same field, which getFormulaName reads.
	 */
	public String formulaName;
	/**
	 * setAppDiscountPercent writes here as well as setBrandLabel; getBrandLabel reads it.
	 */
	public String brandLabel;
	/**
	 * Shared by the pricingUnit and saltId accessor pairs, so setSaltId changes what
	 * getPricingUnit returns.
	 */
	public String pricingUnit;
	public String storageNotes;
	private String dispensingMode;
	/**
	 * Written by setInteractionNote and setIsOutOfStock, and read by getInteractionNote and
	 * getOutOfStock.
	 */
	public String interactionNote;
	private String cartNote;
	public String itemTitle;
	private String genericName;
	/**
	 * Shared by the tradeName and mfgGroup accessor pairs: setMfgGroup writes what getTradeName
	 * returns.
	 */
	public String tradeName;
	/**
	 * Shared by the mfgCode and schemeFreeBaseQtyOfferText accessor pairs.
	 */
	public String mfgCode;
	private String saltName;
	private String strengthUnit;
	private String reviewNote;
	/**
	 * getOrderCount and getCartLimit both read this field; setCartLimit writes it.
	 */
	public int cartLimit;
	/**
	 * Written with setVariants2 but read back with getVariants; the list reference is stored as
	 * given.
	 */
	private List<String> variants2;
	private boolean inStock;
	/**
	 * Shared by the stockQuantity and schemeFreeBaseQty accessor pairs: setSchemeFreeBaseQty(5)
	 * makes getStockQuantity return 5.
	 */
	public int stockQuantity;
	public int maxOrderQty;
	/**
	 * getIsFoodProduct returns this field as well as getStockStatus.
	 */
	public String stockStatus;
	public String sellingUnit;
	public String unitDescription;
	public int minQty;
	public String unitLabel;
	public int maxQty;
	public String pickupCode;
	public String storeName;
	public String discountNote;
	private String schemeLabel;
	/**
	 * getMoreInfo returns this field as well as getDosageInstructions.
	 */
	public String dosageInstructions;
	public String deliveryNote;
	public String manufacturerCode;
	private String batchNumber;
	public String packDescription;
	public String prescriptionType;
	private String expiryInfo;
	public String notes = "";
	/**
	 * Starts as an empty string, but the JSON constructor replaces it with "0" when DealQty is
	 * absent. A missing deal quantity therefore reads differently depending on which constructor
	 * built the object.
	 */
	public String dealQty = "";
	/**
	 * Filled from IsNonReturnable; setIsNonReturnable and setNonReturnable both write it.
	 */
	private String isNonReturnable;
	/**
	 * Shared by the categoryCode and lastMRP accessor pairs. The setter is spelled setLastMrp
	 * while the getter is getLastMRP.
	 */
	private String categoryCode;
	private String drugForm;
	private String routeId;
	private String brandImage;

	public String getOriginCountry() {
		return originCountry;
	}

	public void setDosageAlert(String dosageAlert) {
		this.dosageAlert = dosageAlert;
	}

	public void setManufacturerCode(String manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setPickupCode(String pickupCode) {
		this.pickupCode = pickupCode;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setReviewNote(String reviewNote) {
		this.reviewNote = reviewNote;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getHsnCode() {
		return hsnCode;
	}

	public void setDosageRestriction(int dosageRestriction) {
		this.dosageRestriction = dosageRestriction;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getItemBasePrice() {
		return itemBasePrice;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public void setStrengthUnit(String strengthUnit) {
		this.strengthUnit = strengthUnit;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public void setPackagingType(String packagingType) {
		this.packagingType = packagingType;
	}

	public int getBbMinQty() {
		return bbMinQty;
	}

	public void setVatRate(String vatRate) {
		this.vatRate = vatRate;
	}

	public void setExpiryInfo(String expiryInfo) {
		this.expiryInfo = expiryInfo;
	}

	public String getDosageInstructions() {
		return dosageInstructions;
	}

	public void setTherapyClass(String therapyClass) {
		this.therapyClass = therapyClass;
	}

	public void setSchemeLabel(String schemeLabel) {
		this.schemeLabel = schemeLabel;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setFreeQty(int freeQty) {
		this.freeQty = freeQty;
	}

	public void setStorageNotes(String storageNotes) {
		this.storageNotes = storageNotes;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public void setGstPercentage(String gstPercentage) {
		this.gstPercentage = gstPercentage;
	}

	public void setDosageForm(String dosageForm) {
		this.dosageForm = dosageForm;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setVariants2(List<String> variants2) {
		this.variants2 = variants2;
	}

	public void setCurrencyValue(String currencyValue) {
		this.currencyValue = currencyValue;
	}

	public int getCartLimit() {
		return cartLimit;
	}

	public void setInteractiveModule(String interactiveModule) {
		this.interactiveModule = interactiveModule;
	}

	public void setPricingUnit(String pricingUnit) {
		this.pricingUnit = pricingUnit;
	}

	public String getUnitDescription() {
		return unitDescription;
	}

	public void setIsCourierable(String isCourierable) {
		this.isCourierable = isCourierable;
	}

	public void setDiscountNote(String discountNote) {
		this.discountNote = discountNote;
	}

	public String getPtr() {
		return ptr;
	}

	public void setMaxOrderQty(int maxOrderQty) {
		this.maxOrderQty = maxOrderQty;
	}

	public void setStockQuantity(int stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

	public String getPtrDiscPercent() {
		return ptrDiscPercent;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public void setMfgCode(String mfgCode) {
		this.mfgCode = mfgCode;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setIsIcePacked(String isIcePacked) {
		this.isIcePacked = isIcePacked;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}

	public String getPtrMarginValue() {
		return ptrMarginValue;
	}

	public void setIsNonReturnable(String isNonReturnable) {
		this.isNonReturnable = isNonReturnable;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrescriptionOtc() {
		return prescriptionOtc;
	}

	public void setInteractionNote(String interactionNote) {
		this.interactionNote = interactionNote;
	}

	public void setDispensingMode(String dispensingMode) {
		this.dispensingMode = dispensingMode;
	}

	public String getDispensingMode() {
		return dispensingMode;
	}

	public String getPrescriptionType() {
		return prescriptionType;
	}

	public void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public String getProductId() {
		return productId;
	}

	public void setFormulaName(String formulaName) {
		this.formulaName = formulaName;
	}

	public void setSubItems(ArrayList<OrderLine> subItems) {
		this.subItems = subItems;
	}

	public String getProductImageLink() {
		return productImageLink;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDrugForm(String drugForm) {
		this.drugForm = drugForm;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public String getProductName() {
		return productName;
	}

	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}

	public String getIngredient() {
		return ingredient;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getManufacturerCode() {
		return manufacturerCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setHsnCode(String hsnCode) {
		this.hsnCode = hsnCode;
	}

	public String getBrandLabel() {
		return brandLabel;
	}

	public String getPackagingType() {
		return packagingType;
	}

	public void setItemBasePrice(String itemBasePrice) {
		this.itemBasePrice = itemBasePrice;
	}

	public String getOfferPriceText() {
		return offerPriceText;
	}

	public String getExpiryInfo() {
		return expiryInfo;
	}

	public void setDeliveryNote(String deliveryNote) {
		this.deliveryNote = deliveryNote;
	}

	public String getMrpText() {
		return mrpText;
	}

	public String getStorageNotes() {
		return storageNotes;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public int getMaxQty() {
		return maxQty;
	}

	public String getDosageForm() {
		return dosageForm;
	}

	public void setPackDescription(String packDescription) {
		this.packDescription = packDescription;
	}

	public String getSellingUnit() {
		return sellingUnit;
	}

	public String getPricingUnit() {
		return pricingUnit;
	}

	public void setBbMinQty(int bbMinQty) {
		this.bbMinQty = bbMinQty;
	}

	public String getSaltName() {
		return saltName;
	}

	public String getDiscountNote() {
		return discountNote;
	}

	public void setDosageInstructions(String dosageInstructions) {
		this.dosageInstructions = dosageInstructions;
	}

	public String getProductDisplayName() {
		return productDisplayName;
	}

	public int getStockQuantity() {
		return stockQuantity;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public int getMinQty() {
		return minQty;
	}

	public String getMfgCode() {
		return mfgCode;
	}

	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}

	public String getDosageAlert() {
		return dosageAlert;
	}

	public String getCategory() {
		return category;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getDosageRestriction() {
		return dosageRestriction;
	}

	public ArrayList<OrderLine> getSubItems() {
		return subItems;
	}

	public void setCartLimit(int cartLimit) {
		this.cartLimit = cartLimit;
	}

	public String getVatRate() {
		return vatRate;
	}

	public boolean isInStock() {
		return inStock;
	}

	public void setUnitDescription(String unitDescription) {
		this.unitDescription = unitDescription;
	}

	public String getTherapyClass() {
		return therapyClass;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setPtr(String ptr) {
		this.ptr = ptr;
	}

	public int getFreeQty() {
		return freeQty;
	}

	public void setBrandLabel(String brandLabel) {
		this.brandLabel = brandLabel;
	}

	public void setPtrDiscPercent(String ptrDiscPercent) {
		this.ptrDiscPercent = ptrDiscPercent;
	}

	public String getGstPercentage() {
		return gstPercentage;
	}

	public void setOfferPriceText(String offerPriceText) {
		this.offerPriceText = offerPriceText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public List<String> getVariants() {
		return variants2;
	}

	public void setMrpText(String mrpText) {
		this.mrpText = mrpText;
	}

	public void setPtrMarginValue(String ptrMarginValue) {
		this.ptrMarginValue = ptrMarginValue;
	}

	public String getInteractiveModule() {
		return interactiveModule;
	}

	public void setPromoText(String promoText) {
		this.promoText = promoText;
	}

	public void setReplacementId(String replacementId) {
		this.replacementId = replacementId;
	}

	public String getIsCourierable() {
		return isCourierable;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	public void setExclusivityFlag(String exclusivityFlag) {
		this.exclusivityFlag = exclusivityFlag;
	}

	public int getMaxOrderQty() {
		return maxOrderQty;
	}

	public void setSellingUnit(String sellingUnit) {
		this.sellingUnit = sellingUnit;
	}

	public void setPackSize(String packSize) {
		this.packSize = packSize;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setSaltName(String saltName) {
		this.saltName = saltName;
	}

	public void setPrescriptionOtc(String prescriptionOtc) {
		this.prescriptionOtc = prescriptionOtc;
	}

	public String getIsIcePacked() {
		return isIcePacked;
	}

	public void setCartNote(String cartNote) {
		this.cartNote = cartNote;
	}

	public void setPrescriptionType(String prescriptionType) {
		this.prescriptionType = prescriptionType;
	}

	public String getIsNonReturnable() {
		return isNonReturnable;
	}

	public void setRatingText(String ratingText) {
		this.ratingText = ratingText;
	}

	public void setPharmacyId(String pharmacyId) {
		this.pharmacyId = pharmacyId;
	}

	public String getInteractionNote() {
		return interactionNote;
	}

	public void setPharmacyName(String pharmacyName) {
		this.pharmacyName = pharmacyName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getBatchCode() {
		return batchCode;
	}

	public void setCustomProductName(String customProductName) {
		this.customProductName = customProductName;
	}

	public void setProductImageLink(String productImageLink) {
		this.productImageLink = productImageLink;
	}

	public String getFormulaName() {
		return formulaName;
	}

	public void setGenericName(String genericName) {
		this.genericName = genericName;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setProductDisplayName(String productDisplayName) {
		this.productDisplayName = productDisplayName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setIngredient(String ingredient) {
		this.ingredient = ingredient;
	}

	/*
	 * The parsers keep each server key in a field of another name (PrescriptionOTC in
	 * prescriptionOtc, MfgGroup in tradeName, LastMRP in categoryCode, IsFoodProduct in
	 * stockStatus, TotalOrderCount in cartLimit ...); the screens read and write them under the
	 * key's name.
	 */
	public String getProductType() {
		return prescriptionOtc;
	}

	public String getPrescriptionOTC() {
		return prescriptionOtc;
	}

	public String getLastMRP() {
		return categoryCode;
	}

	public String getMfgGroup() {
		return tradeName;
	}

	public String getDisplayName() {
		return productDisplayName;
	}

	public String getIsFoodProduct() {
		return stockStatus;
	}

	public String getSchemeFreeBaseQtyOfferText() {
		return mfgCode;
	}

	public int getSchemeFreeBaseQty() {
		return stockQuantity;
	}

	public String getRefProductId() {
		return packagingType;
	}

	public String getMRP() {
		return itemBasePrice;
	}

	public String getPTR() {
		return ptr;
	}

	public String getPTRDiscPercent() {
		return ptrDiscPercent;
	}

	public String getSaltId() {
		return pricingUnit;
	}

	public String getOutOfStock() {
		return interactionNote;
	}

	public String getIsPTRDiscAvailable() {
		return batchCode;
	}

	public int getMinOrderQty() {
		return bbMinQty;
	}

	public String getMoreInfo() {
		return dosageInstructions;
	}

	public String getDescription() {
		return pharmacyId;
	}

	public String getGenericName() {
		return genericName;
	}

	public int getOrderCount() {
		return cartLimit;
	}

	public String getProductImage() {
		return productImageLink;
	}

	public String getSavingPercent() {
		return mrpText;
	}

	public int getQuantity() {
		return itemQuantity;
	}

	public int getSelectedQty() {
		return itemQuantity;
	}

	public void setLastMrp(String value) {
		this.categoryCode = value;
	}

	public void setMfgGroup(String value) {
		this.tradeName = value;
	}

	public void setDisplayName(String value) {
		this.productDisplayName = value;
	}

	public void setSchemeFreeBaseQtyOfferText(String value) {
		this.mfgCode = value;
	}

	public void setSchemeFreeBaseQty(int value) {
		this.stockQuantity = value;
	}

	public void setRefProductId(String value) {
		this.packagingType = value;
	}

	public void setMrp(String value) {
		this.itemBasePrice = value;
	}

	public void setNetPtr(String value) {
		this.ptrMarginValue = value;
	}

	public void setSaltId(String value) {
		this.pricingUnit = value;
	}

	// The generic-medicine parser's brand image (MfgImageUrl, BrandImage) and expiry text; the
	// brand and product rows read them back (the expiry under therapyClass).
	public String getBrandImage() {
		return brandImage;
	}

	public void setBrandImage(String value) {
		this.brandImage = value;
	}

	public void setExpiryDate(String value) {
		this.therapyClass = value;
	}

	public void setIsOutOfStock(String value) {
		this.interactionNote = value;
	}

	public void setIsRedeemable(String value) {
		this.categoryName = value;
	}

	public void setIsPurchased(String value) {
		this.formulaName = value;
	}

	public void setProductImage(String value) {
		this.productImageLink = value;
	}

	public void setAppOfferPrice(String value) {
		this.offerPrice = value;
	}

	public void setDiscountPercent(String value) {
		this.mrpText = value;
	}

	public void setAppDiscountPercent(String value) {
		this.brandLabel = value;
	}

	public void setPrice(String value) {
		this.offerPriceText = value;
	}

	public void setNonReturnable(String value) {
		this.isNonReturnable = value;
	}

	/**
	 * setQuantity, setQty, setSelectedQty and setItemQuantity all assign itemQuantity. After
	 * setQty(3), getQuantity(), getSelectedQty() and getItemQuantity() each return 3.
	 */
	public void setQuantity(int value) {
		this.itemQuantity = value;
	}

	public void setQty(int value) {
		this.itemQuantity = value;
	}

	public void setSelectedQty(int value) {
		this.itemQuantity = value;
	}

	/**
	 * Reads values with optString and optInt, so a missing key gives an empty string or 0 rather
	 * than an exception. Fields whose keys are not read here stay at their defaults. Example:
	 * {"ProductId":"7","ItemQuantity":2} yields productId "7", itemQuantity 2, productName "" and
	 * isIcePacked "0".
	 */
	public ProductInfo(JSONObject jsonObject) {
		this.productId = jsonObject.optString("ProductId");
		this.productName = jsonObject.optString("ProductName");
		this.productDisplayName = jsonObject.optString("ProductName");
		this.prescriptionOtc = jsonObject.optString("PrescriptionOTC");
		// optInt yields 0 when ItemQuantity is absent or cannot be read as a number, so a stored 0
		// does not tell those cases apart from a real zero.
		this.itemQuantity = jsonObject.optInt("ItemQuantity");
		this.currencyValue = jsonObject.optString("SSCurrencyValue");
		this.promoId = jsonObject.optString("PromoId");
		this.promoDesc = jsonObject.optString("PromoDesc");
		this.couponPromoId = jsonObject.optString("CouponPromoId");
		this.couponPromoDesc = jsonObject.optString("CouponPromoDesc");
		this.offerPrice = jsonObject.optString("OfferPrice");
		this.itemBasePrice = jsonObject.optString("ItemBasePrice");
		this.offerPriceText = jsonObject.optString("OfferPrice");
		this.dosageAlert = jsonObject.optString("DosageAlert");
		this.dosageRestriction = jsonObject.optInt("DosageRestriction");
		this.isCourierable = jsonObject.optString("IsCourierable");
		this.customProductName = jsonObject.optString("CustomProductName");
		this.interactiveModule = jsonObject.optString("InteractiveModule");
		this.interactiveSubModule = jsonObject.optString("InteractiveSubModule");
		this.deliveryDelayedDay = jsonObject.optInt("DeliveryDelayedDay");
		this.bbMinQty = jsonObject.optInt("BBMinQty");
		// This key is lowercase productUrl, unlike the capitalised keys around it, and JSONObject
		// lookups match keys case-sensitively.
		this.productUrl = jsonObject.optString("productUrl");
		this.productImageUrl = jsonObject.optString("ProductImageUrl");
		// Both image fields take ProductImageUrl here, so they match only until one of them is set
		// separately.
		this.productImageLink = jsonObject.optString("ProductImageUrl");
		this.isNonReturnable = jsonObject.optString("IsNonReturnable");
		this.freeQty = jsonObject.optInt("FreeQty");
		this.ptr = jsonObject.optString("PTR");
		this.ptrDiscPercent = jsonObject.optString("PTRDiscPercent");
		// has() decides the default: an absent IsIcePacked, GSTPercentage or DealQty becomes "0",
		// where optString alone would give an empty string.
		this.isIcePacked = jsonObject.has("IsIcePacked") ? jsonObject.optString("IsIcePacked") : "0";
		this.gstPercentage = jsonObject.has("GSTPercentage") ? jsonObject.optString("GSTPercentage") : "0";
		this.dealQty = jsonObject.has("DealQty") ? jsonObject.optString("DealQty") : "0";
		// Runs after the two lines that fill ptr and ptrDiscPercent because it needs both; earlier
		// in the constructor both would still be null. The result comes from
		// AppUtils.discountedPrice and is stored as text.
		this.ptrMarginValue = AppUtils.discountedPrice(this.ptr, this.ptrDiscPercent);
	}

	/**
	 * Leaves every field at its Java default (null, 0 or false) except notes and dealQty, which
	 * start as empty strings. subItems and variants2 stay null until their setters run.
	 */
	public ProductInfo() {
	}
}
