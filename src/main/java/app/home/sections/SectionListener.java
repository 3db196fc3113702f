/*
 * Lets a home section replace its products or remove itself, identified by its selected index.
 */
package app.home.sections;

import java.util.List;

import app.order.ProductInfo;

public interface SectionListener {
     void updateCartItems(int selectedIndex, List<? extends ProductInfo> items);

    void removeSection(int selectedIndex);
}
