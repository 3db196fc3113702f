/*
 * Screen contract for search: shows a message, a list of brands as results, or a progress state.
 */
package app.search3;

import app.brand.data.Brand;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchResultView {
    void showMessage(@NotNull String message);

    void showResults(@NotNull List<Brand> results);

    void showProgress();
}
