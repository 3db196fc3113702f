/*
 * Mutable holder for a product's display fields, all kept as plain strings with no parsing or
 * validation. Price, quantity, stock and discount therefore carry whatever text the caller set.
 * Every field starts null and stays null until its setter runs.
 */
package app.product;

public final class ProductDetails {

    private String imageUrl;
    /**
     * name and quantity can be set but have no getter in this class, so they cannot be read back
     * through it.
     */
    private String name;
    /**
     * Kept as text, e.g. "499.00" stays that exact string; any arithmetic has to parse it first.
     */
    private String price;
    private String category;
    private String color;
    private String size;
    private String brand;
    private String thumbnail;
    private String description;
    private String quantity;
    /**
     * stock and quantity are separate strings and are not checked against each other.
     */
    private String stock;
    private String discount;

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getSize() {
        return this.size;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public final void setStock(String stock) {
        this.stock = stock;
    }

    public final String getDiscount() {
        return this.discount;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getStock() {
        return this.stock;
    }
}
