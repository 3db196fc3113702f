/*
 * Defines the callbacks for order events. Each method receives the order's MedicineDetail, except
 * onPayDue, which receives a parent order id and a due amount as strings.
 */
package app.orders2;

import androidx.annotation.NonNull;

import model.medicine.MedicineDetail;

import org.jetbrains.annotations.NotNull;

public interface OrderActionListener {
    void onOrderClick(@NonNull MedicineDetail orderData);

    void onOrderAction(@NonNull MedicineDetail orderData);

    void onOrderToggle(@NonNull MedicineDetail orderData, boolean isExpand);

    void onOrderTrack(@NonNull MedicineDetail orderData);

    void onOrderRate(@NonNull MedicineDetail orderData);

    void onOrderReturn(@NonNull MedicineDetail orderData);

    void onPayDue(@NotNull String parentId, @NotNull String dueAmount);
}
