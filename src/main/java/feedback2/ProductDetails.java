/*
 * Mutable holder for a product's name, price, brand, code, image and category, with one getter and
 * one setter per field and no validation.
 */
package feedback2;

public final class ProductDetails {
    private String name;
    /**
     * Starts at 0.0f, and the string fields start as null, until their setters run.
     */
    private float price;
    private String brand;
    private String code;
    private String image;
    private String category;

    public final String getName() {
        return this.name;
    }

    public final float getPrice() {
        return this.price;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getCategory() {
        return this.category;
    }


    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}
