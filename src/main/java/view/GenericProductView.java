/*
 * Display contract for generic product screens: several message variants, medicine and product
 * lists, a form-based details view, and a progress indicator toggled by show and hide.
 */
package view;

import java.util.List;

import app.customer.CustomerForm;
import app.order.ProductInfo;

public interface GenericProductView {
    void showInfoMessage(String message);

    void showMedicines(List<? extends ProductInfo> medicines);

    void showError(String error);

    void showProducts(List<? extends ProductInfo> products);

    void showNotice(String message);
    void showMedicineDetails(CustomerForm form);

    void showProgress();

    void hideProgress();

    void showToast(String message);
}
