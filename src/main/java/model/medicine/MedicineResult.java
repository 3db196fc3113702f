/*
 * Serializable holder for one medicine's text fields, plus substitute entries, attachments, an
 * Attributes object and two string maps. substitutes and translations start as read-only empties,
 * so they can be read before being set. attachments, attributes and extras start null, and each
 * setter stores the caller's instance without copying. Serializing an instance also requires every
 * object it references to be serializable.
 */
package model.medicine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.order.ProductInfo;

/**
 * Serializable model holding a medicine's details together with its substitutes,
 * attachments, attributes and translated texts.
 */
public final class MedicineResult implements Serializable {
    private String barcode;
    private String brandName;
    private String manufacturer;
    private String packSize;
    private String dosageForm;
    private String category;
    private String genericName;
    /**
     * Primitive int that defaults to 0 until setQuantity is called.
     */
    private int quantity;
    private String composition;
    private String title;
    /**
     * Kotlin's read-only empty list lets callers iterate without a null check. To add entries,
     * replace the list through setSubstitutes, because adding to this default throws.
     */
    private List<MedicineDetail> substitutes = CollectionsKt.emptyList();
    /**
     * Null until set. Serializing this object needs ProductInfo to be serializable once the list
     * holds entries.
     */
    private ArrayList<ProductInfo> attachments;
    private String url;
    private String imageUrl;

    /**
     * Stored as text like the other prices, and parsed by whoever does arithmetic with it.
     */
    private String mrp;
    private String uses;
    private String sideEffects;
    private String interactions;
    private String pregnancy;
    private String alcohol;
    private String shelfLife;
    private String storage;
    private String prescriptionType;
    private String warnings;
    private Attributes attributes;
    /**
     * Starts as Kotlin's read-only empty map, so lookups work before a set but puts on it throw.
     */
    private Map<String, String> translations = MapsKt.emptyMap();
    private String note;
    /**
     * Unlike translations, this map has no default, so getExtras returns null until setExtras is
     * called.
     */
    private Map<String, String> extras;
    private String tagline;
    private String rating;
    private String reviews;
    private String description;

    public List<MedicineDetail> getSubstitutes() {
        return substitutes;
    }

    public String getCategory() {
        return category;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getUses() {
        return uses;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGenericName() {
        return genericName;
    }

    public String getComposition() {
        return composition;
    }

    public ArrayList<ProductInfo> getAttachments() {
        return attachments;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public String getNote() {
        return note;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getStorage() {
        return storage;
    }

    public String getMrp() {
        return mrp;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * Passing null replaces the empty default, so getSubstitutes then returns null.
     */
    public void setSubstitutes(List<MedicineDetail> substitutes) {
        this.substitutes = substitutes;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUses(String uses) {
        this.uses = uses;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public void setAttachments(ArrayList<ProductInfo> attachments) {
        this.attachments = attachments;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setAlcohol(String alcohol) {
        this.alcohol = alcohol;
    }

    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setInteractions(String interactions) {
        this.interactions = interactions;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setPrescriptionType(String prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setSideEffects(String sideEffects) {
        this.sideEffects = sideEffects;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Form, strength, unit and route of the medicine.
     */
    public final class Attributes implements Serializable {
        /**
         * Attributes is an inner, non-static class, so each instance is created from a
         * MedicineResult instance and keeps a reference to it; serializing an Attributes also
         * writes that enclosing object.
         */
        private String form;
        private String strength;
        private String unit;
        private String route;

        public String getForm() {
            return form;
        }

        public String getStrength() {
            return strength;
        }

        public String getUnit() {
            return unit;
        }

        public String getRoute() {
            return route;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setRoute(String route) {
            this.route = route;
        }
    }
}
