/*
 * Mutable holder of eleven public string fields describing a product, with getters and setters
 * that just pass values through. Every value is plain text, so callers can read and write fields
 * directly and nothing is validated.
 */
package app.model;

public class ProductDetails {
    public String id;
    public String name;
    /**
     * Price, like quantity, is stored as a string, so any numeric parsing, currency handling and
     * formatting happen outside this class.
     */
    public String price;
    public String description;
    public String imageUrl;
    public String category;
    public String brand;
    public String quantity;
    /**
     * Sku has a setter but no getter, so it can be read only through this public field.
     */
    public String sku;
    public String unit;
    public String status;

    public String getStatus() {
        return status;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
