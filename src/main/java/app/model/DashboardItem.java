package app.model;

/**
 * Dashboard utility tile (JsonParser.parseDashboardItems). The image is a drawable name, read back
 * as the image name.
 */
public class DashboardItem {
    public String title;
    public String image;
    public String actionUrl;
    public String amount;

    public String getTitle() {
        return title;
    }

    public String getImageName() {
        return image;
    }

    public String getAmount() {
        return amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
