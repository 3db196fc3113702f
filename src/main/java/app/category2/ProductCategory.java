package app.category2;

public enum ProductCategory {
    /**
     * The label is display text only; the constant name is independent of it.
     */
    OTC("Household Supplies"),

    MEDICINE("Medicine");

    private final String label;

    ProductCategory(String label) {
        this.label = label;
    }

    /** @return the human-readable display name for this category. */
    public final String getLabel() { return label; }
}
