/*
 * Holds one line of a product's sub-item list as six strings, all null until set; ProductInfo
 * keeps these in its subItems list. Quantity, code, name and total can be read back, but unit and
 * price have setters only.
 */
package app.order;

/**
 * Sub-item entry held in a product's list.
 */
public final class OrderLine {

    /**
     * Quantities and amounts are kept as text rather than numbers, so nothing here parses them or
     * does arithmetic on them.
     */
    private String quantity;
    
    private String code;
    
    private String name;
    
    private String price;
    
    private String unit;
    
    private String total;

    public final String getQuantity() {
        return this.quantity;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTotal() {
        return this.total;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
