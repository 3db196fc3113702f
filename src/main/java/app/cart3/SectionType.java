/*
 * Section codes 0, 1 and 2, stored as CartSection.sectionType and read through getCode.
 */
package app.cart3;

public enum SectionType {
    SECTION_DEAL(0), SECTION_CART_PRODUCTS(1), SECTION_REMOVED_PRODUCTS(2);

    private final int code;

    SectionType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
