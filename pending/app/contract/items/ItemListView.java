package app.contract.items;

import java.util.List;

import app.catalog.CatalogOffer;
import app.order.ProductInfo;
import app.view3.SessionView;

/**
 *	Displays list of products.
 */
public interface ItemListView extends SessionView  {
    
    String getTitle();
    
    String getSubtitle();
    
    /**
     * Accepts any ProductInfo subtype, so lists of derived product classes can be passed directly.
     */
    void showItems(List<? extends ProductInfo> items);

    void showError(String error);

    void showMessage(String message);

    String getQuery();

    void showCategories(List<CatalogOffer> categoryList);
}
