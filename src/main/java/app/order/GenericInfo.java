package app.order;

import java.util.List;

/**
 * Mutable model of a generic-medicine entry with its id, name and detail rows.
 */
public final class GenericInfo {
    private String genericId;
    private String genericName;
    /**
     * Null until setDetails. GenericParser always sets a list, which is empty when no row had a
     * description.
     */
    private List<GenericDetail> details;
    public List<GenericDetail> getDetails() {
        return details;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setDetails(List<GenericDetail> details) {
        this.details = details;
    }

    public void setGenericId(String genericId) {
        this.genericId = genericId;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

}
