package category;

/**
 * One category of the shop-by-category grid, as the category list response gives it: its id, its
 * name (shown as the title) and its image.
 */
public final class ShopByCategoryModel {
    private String categoryId;
    private String title;
    private String categoryImage;
    private String imageUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.title = categoryName;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.imageUrl = categoryImageUrl;
    }
}
