/*
 * Shows a list of MedicineDetail orders as cards with several action views and hands each tap to
 * an OrderActionListener. The constructor copies the given orders into filteredOrders, and only
 * that copy drives getItemCount and onBindViewHolder. onCreateViewHolder inflates one
 * MyOrderItemBinding per row, and OrderActionViewHolder.bind fills it from one order, using the
 * outer adapter's context for strings and colours. Call setListener before rows can be tapped,
 * because most action views require a non-null listener.
 */
package app.orders2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.binding.MyOrderItemBinding;
import app.util.AppUtils;
import kotlin.text.StringsKt;
import model.medicine.MedicineDetail;

/**
 * RecyclerView Adapter for orders with per-item actions.
 */
public final class OrderActionAdapter extends RecyclerView.Adapter<OrderActionAdapter.OrderActionViewHolder> {

    private final Context context;
    private final List<MedicineDetail> orders;
    private List<MedicineDetail> filteredOrders;
    private OrderActionListener listener;

    public OrderActionAdapter(@NonNull Context context, @NonNull List<MedicineDetail> data) {
        this.context = context;
        this.orders = data;
        // addAll copies the elements into a new ArrayList, so later adds or removes on the
        // caller's list do not change what the adapter counts or binds.
        this.filteredOrders = new ArrayList<>();
        this.filteredOrders.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderActionViewHolder holder, int position) {
        // The index comes from the holder's adapter position rather than the position argument,
        // and it is looked up in filteredOrders, the same list getItemCount measures.
        holder.bind(filteredOrders.get(holder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public OrderActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        var binding = MyOrderItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new OrderActionViewHolder(binding);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredOrders.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * onExpandToggle is the only callback with a flag: the invoice view passes false and the CSV
     * download view passes true, each with the same bound order.
     */
    public interface OrderActionListener {
        void onOrderClick(MedicineDetail order);
        void onPayClick(MedicineDetail order);
        void onExpandToggle(MedicineDetail order, boolean downloadCsv);
        void onDetailsClick(MedicineDetail order);
        void onTrackClick(MedicineDetail order);
        void onReorderClick(MedicineDetail order);
    }

    public final class OrderActionViewHolder extends RecyclerView.ViewHolder {

        private final MyOrderItemBinding binding;

        public OrderActionViewHolder(@NonNull MyOrderItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        /**
         * Holders are recycled between orders, so every text, colour and visibility set here is
         * written on each call, in both branches, so no values from the previous order remain.
         */
        public void bind(@NonNull MedicineDetail order) {
            // Set date
            binding.tvDate.setText(order.getBrand());

            // Set order type
            if (AppUtils.hasValue(order.getImageUrl())
                    && StringsKt.equals(order.getImageUrl(), "P", true)) {
                // The medicine label is used only when AppUtils.hasValue accepts imageUrl and it
                // equals "P" ignoring case, so "p" also qualifies; any other value falls back to
                // the OTC label.
                binding.tvType.setText(context.getString(R.string.lbl_medicine));
            } else {
                binding.tvType.setText(context.getString(R.string.txt_otc));
            }

            // Order name
            binding.tvOrder.setText(order.getName());

            // Bill amount
            binding.tvBillAmount.setText(
                    context.getResources().getString(R.string.rupee_sym_txt) + order.getManufacturer());

            // Payment mode
            String paymentMode = "EPAYLATER".equals(order.getDescription())
                    ? context.getString(R.string.lbl_epay)
                    : order.getDescription();
            // Only an exact, case-sensitive "EPAYLATER" is swapped for the lbl_epay string; any
            // other description, including null, is passed straight to setText.
            binding.tvPaymentMode.setText(paymentMode);

            // Order status
            binding.tvOrderStatus.setText(order.getDosage());
            // Status matching is exact and case-sensitive: "Cancelled" is orange, "Delivered" is
            // green, and anything else, such as "delivered" or null, gets the secondary text
            // colour.
            if ("Cancelled".equals(order.getDosage())) {
                binding.tvOrderStatus.setTextColor(
                        context.getResources().getColor(R.color.deep_orange_500));
            } else if ("Delivered".equals(order.getDosage())) {
                binding.tvOrderStatus.setTextColor(
                        context.getResources().getColor(R.color.nephritis_green));
            } else {
                binding.tvOrderStatus.setTextColor(
                        context.getResources().getColor(R.color.light_bg_dark_secondary_text));
            }

            // Details click
            binding.tvDetails.setOnClickListener(view -> {
                // requireNonNull makes this tap throw NullPointerException if setListener was
                // never called or was given null.
                Objects.requireNonNull(listener).onOrderClick(order);
            });

            // Reorder click
            binding.tvReorder.setOnClickListener(view -> {
                Objects.requireNonNull(listener).onDetailsClick(order);
            });

            // Cancel visibility
            if (("1".equals(order.getPrice()) || "2".equals(order.getPrice()))
                    && StringsKt.equals("Y", order.getUnit(), false)) {
                // The cancel view shows only when price is "1" or "2" and unit equals "Y" with
                // case checked, so "y" or a null unit hides it; for example price "2" with unit
                // "Y" shows it.
                binding.tvCancel.setVisibility(View.VISIBLE);
                binding.tvCancel.setOnClickListener(view -> {
                    Objects.requireNonNull(listener).onTrackClick(order);
                });
            } else {
                // A listener set by an earlier bind stays attached, but a GONE view cannot be
                // tapped.
                binding.tvCancel.setVisibility(View.GONE);
            }

            // ServiceRequest click
            binding.tvServiceRequest.setOnClickListener(view -> {
                Objects.requireNonNull(listener).onReorderClick(order);
            });

            // Track click
            binding.tvTrack.setOnClickListener(view -> {
                Objects.requireNonNull(listener).onPayClick(order);
            });

            // Invoice visibility
            if (AppUtils.hasValue(order.getStrength())) {
                // The invoice and CSV views are both driven by the same strength check, so they
                // appear or hide together.
                binding.tvInvoice.setVisibility(View.VISIBLE);
            } else {
                binding.tvInvoice.setVisibility(View.GONE);
            }
            binding.tvInvoice.setOnClickListener(view -> {
                // Unlike the other action views, a missing listener here makes the tap do nothing
                // instead of throwing.
                if (listener != null) {
                    listener.onExpandToggle(order, false);
                }
            });

            // CSV download visibility
            if (AppUtils.hasValue(order.getStrength())) {
                binding.tvCsvDownload.setVisibility(View.VISIBLE);
            } else {
                binding.tvCsvDownload.setVisibility(View.GONE);
            }
            binding.tvCsvDownload.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onExpandToggle(order, true);
                }
            });
        }
    }
}
