/*
 * Two section kinds with fixed int values: 0 multi-item, 1 single-item.
 */
package app.orders2;

/** Section types */
public enum SectionType {
    SECTION_MULTI_ITEM(0),
    SECTION_SINGLE_ITEM(1);
    private final int value;
    SectionType(int v) { value = v; }
    public int getValue() { return value; }
}
