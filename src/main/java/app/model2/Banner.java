package app.model2;

/**
 * Only category and subtitle can be read back through this class; the other fields have setters
 * alone.
 */
public final class Banner {

    private String id, imageUrl, title, subtitle, link, altText, position, category;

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
}
