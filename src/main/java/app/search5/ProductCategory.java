/*
 * Enum pairing each category constant with a lowercase string key, except FILTER, whose key is
 * "FILTER"; getLabel returns that key.
 */
package app.search5;

public enum ProductCategory {
    N_OTC("notc"),
    OTC("otc"),
    LAB_SERVICES("labservices"),
    DOCTORS("doctors"),
    ARTICLES("articles"),
    MEDICINE("medicine"),
    LAB_SERVICE("labservice"),
    DOCTOR("doctor"),
    ARTICLE("article"),
    FILTER("FILTER");

    private final String label;

    ProductCategory(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

}
