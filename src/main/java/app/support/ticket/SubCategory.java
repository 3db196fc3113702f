/*
 * Serializable bean for one support option: a category, a subcategory or a reason, depending on
 * which fields SupportJsonParser fills. Subcategory entries hold their reasons in a nested list of
 * the same type, so one object can describe a subcategory together with the reasons offered under
 * it.
 */
package app.support.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SubCategory implements Serializable {

    public String getCatId() {
        return catId;
    }

    public String getCatDesc() {
        return catDesc;
    }

    public String getImage() {
        return image;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubCategory> getReasons() {
        return reasons;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getSubCatDesc() {
        return subCatDesc;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setCatId(String str) {
        catId = str;
    }

    public void setCatDesc(String str) {
        catDesc = str;
    }

    public void setImage(String str) {
        image = str;
    }

    public void setOrderId(String str) {
        orderId = str;
    }

    public void setProductId(String str) {
        productId = str;
    }

    public void setReasons(@NotNull List<SubCategory> list) {
        reasons = list;
    }

    public void setReasonDesc(String str) {
        reasonDesc = str;
    }

    public void setReasonId(@NotNull String str) {
        reasonId = str;
    }

    public void setSubCatDesc(String str) {
        subCatDesc = str;
    }

    public void setSubCatId(String str) {
        subCatId = str;
    }

    private String catId;

    private String catDesc;

    private String image;

    /**
     * parseOrderableSubCategories keeps only entries whose orderId text is exactly "1".
     */
    private String orderId;

    /**
     * SupportJsonParser sets "0" when the response has no ProductId key.
     */
    private String productId;

    /**
     * Starts as an empty list rather than null; the parser replaces it with parsed reasons or with
     * a new empty list.
     */
    @NotNull
    private List<SubCategory> reasons = new ArrayList();

    private String reasonDesc;

    /**
     * Defaults to "0" for entries built without a reason, such as categories and subcategories;
     * parseReasons overwrites it, with an empty string when reasonId is absent.
     */
    @NotNull
    private String reasonId = "0";

    private String subCatDesc;

    private String subCatId;
}
