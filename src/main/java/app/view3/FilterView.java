/*
 * Contract for a filter screen: shows a title, brand and salt lists, selected groups and a query,
 * and reports its filter count.
 */
package app.view3;

import app.order.ProductInfo;

import java.util.List;
import java.util.Set;

public interface FilterView {
    void showFilterTitle(String name);

    void showBrands(List<? extends ProductInfo> list);

    void setSelectedGroups(Set<String> selected);

    void showSalts(List<? extends ProductInfo> list);

    int getFilterCount();

    void setQuery(String s);

}
