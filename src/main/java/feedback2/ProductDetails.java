package feedback2;

/**
 * Mutable holder with no validation. Strings stay null and price stays 0 until their setters run,
 * and a float price may not hold decimal amounts exactly.
 */
public final class ProductDetails {
    private String name;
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


    public final void setName(String str) {
        this.name = str;
    }

    public final void setPrice(float f) {
        this.price = f;
    }

    public final void setBrand(String str) {
        this.brand = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setImage(String str) {
        this.image = str;
    }

    public final void setCategory(String str) {
        this.category = str;
    }
}
