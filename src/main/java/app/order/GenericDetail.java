/*
 * Plain mutable holder for one detail row's four strings, which start null and are set with no
 * checks.
 */
package app.order;

/**
 * Mutable model of one detail row of a [GenericInfo] entry: title, description, icon and
 * colour code.
 */
public final class GenericDetail {
    /**
     * The generics parser sets this to "E", leaving the other fields null, when it pads an
     * odd-length detail list.
     */
    private String title;
    private String description;
    private String appIcon;
    private String colourCode;
    public String getAppIcon() {
        return appIcon;
    }

    public String getColourCode() {
        return colourCode;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setColourCode(String colourCode) {
        this.colourCode = colourCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
