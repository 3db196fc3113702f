/*
 * Fixed set of home section kinds, each paired with an integer code.
 */
package app.home.sections;

public enum SectionType {
    SECTION_TOP_MENU(0),
    SECTION_PRODUCT_COUNT_BANNER(1),
    SECTION_NOTIFICATION(2),
    SECTION_ORDER_NOTIFICATION(3),
    SECTION_OFFER_DEAL(4),
    SECTION_PRIMARY_BANNER(5),
    SECTION_BUY_AGAIN(6),
    SECTION_NEW_ARRIVALS(7),
    SECTION_KEYWORD_BASED_PRODUCT(8),
    SECTION_LOCAL_CART_PRODUCT_LIST(9),
    SECTION_DIVIDER(10),
    SECTION_DOC_EXPIRY_INFO(11),
    SECTION_DELIVERY_INFO(12);

    /**
     * Codes run from 0 to 12 in declaration order, so each one equals its constant's ordinal().
     */
    private final int code;

    SectionType(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }
}
