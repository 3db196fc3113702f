/*
 * Presenter contract that adds product fetching to Refreshable's refresh operation.
 */
package app.search;

import app.callback4.Refreshable;

public interface ProductSearchContract extends Refreshable {
    void fetchProducts();
}
