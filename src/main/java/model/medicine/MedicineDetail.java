/*
 * Serializable holder for one medicine's fields. Every field is a String that starts null, each
 * setter stores its argument as given, and Java serialization writes all of them because none is
 * transient.
 */
package model.medicine;

/**
 * Mutable model of a single medicine entry with its price, dosage and display fields.
 */
public final class MedicineDetail implements java.io.Serializable {
    private String code;
    private String dosage;
    private String strength;
    private String manufacturer;
    private String name;
    private String unit;
    private String brand;
    /**
     * Held as text, so any arithmetic needs the caller to parse it first and handle null or
     * non-numeric values.
     */
    private String price;
    private String imageUrl;
    private String discount;
    private String category;
    private String packSize;
    private String form;

    private String description;
    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getStrength() {
        return strength;
    }

    public String getDosage() {
        return dosage;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
