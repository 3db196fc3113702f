/*
 * Declares what a BaseView that lists products must offer: string getters such as buyer group,
 * version code and name, pincode, warehouse id and pan-India value, plus callbacks that display
 * items, categories, errors and messages.
 */
package app.contract.items;

import java.util.List;

import offer.CatalogOffer;
import app.order.ProductInfo;
import app.base.BaseView;

/**
 *	Displays list of products.
 */
public interface ItemListView extends BaseView  {
    
    String getBuyerGroupId();
    
    String getVersionCode();
    
    void showItems(List<? extends ProductInfo> items);

    void showError(String error);

    void showMessage(String message);

    String getVersionName();

    void showCategories(List<CatalogOffer> categoryList);

    String getPincode();

    String getWarehouseId();

    String getPanIndia();
}
