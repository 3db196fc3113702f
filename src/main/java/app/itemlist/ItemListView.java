/*
 * A view contract, built on SessionView, that a caller reads the page filter, index and texts from
 * and pushes product lists and refresh requests into.
 */
package app.itemlist;

import java.util.List;

import app.order.Filter;
import app.order.ProductInfo;
import app.view3.SessionView;

public interface ItemListView extends SessionView {

 Filter getPageModel();

 int getPageIndex();

 String getTitle();

 void showItems(List<? extends ProductInfo> products, int isFiltered);

 void refresh();

 String getSubtitle();

 boolean isEnabled();
}
