package app.model2;

/**
 * Category, subtitle, image and action URL can be read back through this class; the other fields
 * have setters alone.
 */
public final class Banner {

    private String id, imageUrl, title, subtitle, link, altText, position, category;
    /**
     * The home and popup banners' own fields (Entry_Point, Sub_Cat, Inner_Cat, IsActive).
     */
    private String entryPoint, subCat, innerCat, active;

    public final String getCategory() {
        return category;
    }
    public final String getSubtitle() {
        return subtitle;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setId(String id) {
        this.id = id;
    }


    /**
     * position is text, so it is not checked here as a number or a range.
     */
    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setAltText(String altText) {
        this.altText = altText;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public final void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public final void setInnerCat(String innerCat) {
        this.innerCat = innerCat;
    }

    public final void setActive(String active) {
        this.active = active;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    // The banner parser's names for the image, category and title, and the entry point's action
    // URL, which the popup opens through getActionUrl.
    public final void setWebImageUrl(String webImageUrl) {
        this.imageUrl = webImageUrl;
    }

    public final void setCategoryId(String categoryId) {
        this.category = categoryId;
    }

    public final void setCategoryTitle(String categoryTitle) {
        this.title = categoryTitle;
    }

    public final void setEntryPointCode(String entryPointCode) {
        this.link = entryPointCode;
    }

    public final String getActionUrl() {
        return link;
    }
}
