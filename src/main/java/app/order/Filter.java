/*
 * Immutable value object for four filter strings, where equality compares dosage, brand,
 * priceRange and sortOrder in that order and treats two nulls as a match.
 */
package app.order;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable filter state: the selected dosage form, brand and price range plus the
 * sort order.
 */
public final class Filter {
    private final String dosage;
    private final String brand;
    private final String priceRange;
    private final String sortOrder;

    public Filter(String dosage, String brand, String priceRange, String sortOrder) {
        this.dosage = dosage;
        this.brand = brand;
        this.priceRange = priceRange;
        this.sortOrder = sortOrder;
    }

    public String getBrand() {
        return brand;
    }

    public String getDosage() {
        return dosage;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Filter)) {
            return false;
        }
        Filter filter = (Filter) other;
        // Intrinsics.areEqual is null-tolerant, so a null field equals only another null.
        if (!Intrinsics.areEqual(this.dosage, filter.dosage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brand, filter.brand)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.priceRange, filter.priceRange)) {
            return false;
        }
        return Intrinsics.areEqual(this.sortOrder, filter.sortOrder);
    }

    @Override
    public int hashCode() {
        // Computes ((dosage·31 + brand)·31 + priceRange)·31 + sortOrder from the field hashes.
        // Because it calls hashCode on each field directly, it expects all four fields to be
        // non-null.
        return (((((this.dosage.hashCode() * 31) + this.brand.hashCode()) * 31) + this.priceRange.hashCode()) * 31) + this.sortOrder.hashCode();
    }

    public String toString() {
        return "Filter(dosage=" + this.dosage + ", brand=" + this.brand + ", priceRange=" + this.priceRange + ", sortOrder=" + this.sortOrder + ")";
    }
}
