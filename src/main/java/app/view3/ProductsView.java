/*
 * Screen contract for a list of offers: shows them, or an error, a loading state, a message, an
 * empty state or a toast.
 */
package app.view3;

import app.model2.Offer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ProductsView {
    void showProducts(@NotNull List<Offer> products);

    void showError(@NotNull String message);

    void showLoading();

    void hideLoading();

    void showMessage(@NotNull String message);

    void showEmpty();

    void showToast(@NotNull String name);
}
