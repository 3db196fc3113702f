/*
 * Shows MedicineDetail orders as simple rows and reports a tap on a whole row through
 * OrderClickListener. The constructor copies the given orders into filteredOrders, which
 * getItemCount and onBindViewHolder both read. onCreateViewHolder inflates an
 * OrderInDetailsItemBinding, and OrderViewHolder.bind writes type, name, amount, payment mode and
 * coloured status from one order, using the outer adapter's context.
 */
package app.orders2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.binding.OrderInDetailsItemBinding;
import app.util.AppUtils;
import kotlin.text.StringsKt;
import model.medicine.MedicineDetail;

/**
 * RecyclerView Adapter for the orders list.
 */
public final class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    private final Context context;
    private final List<MedicineDetail> orders;
    private List<MedicineDetail> filteredOrders;
    private OrderClickListener listener;

    public OrderListAdapter(@NonNull Context context, @NonNull List<MedicineDetail> data) {
        this.context = context;
        this.orders = data;
        // The orders are copied element by element, so later changes to the caller's list do not
        // reach the displayed rows.
        this.filteredOrders = new ArrayList<>();
        this.filteredOrders.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        // The holder's adapter position is used as the index into filteredOrders instead of the
        // position argument.
        holder.bind(filteredOrders.get(holder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        var binding = OrderInDetailsItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new OrderViewHolder(binding);
    }

    public void setListener(OrderClickListener listener) {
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

    public interface OrderClickListener {
        void onOrderClick(MedicineDetail order);
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {

        private final OrderInDetailsItemBinding binding;

        public OrderViewHolder(@NonNull OrderInDetailsItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        /**
         * Text and colour are set on every call because recycled holders still carry the previous
         * order's values.
         */
        public void bind(@NonNull MedicineDetail order) {
            // Set order type
            if (AppUtils.hasValue(order.getImageUrl())
                    && StringsKt.equals(order.getImageUrl(), "P", true)) {
                // The medicine label needs imageUrl to pass AppUtils.hasValue and to equal "P"
                // ignoring case; otherwise the OTC label is shown.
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
            // An exact "EPAYLATER" becomes the lbl_epay string, and any other description is shown
            // unchanged.
            binding.tvPaymentMode.setText(paymentMode);

            // Order status
            binding.tvOrderStatus.setText(order.getDosage());
            // "Cancelled" and "Delivered" are matched exactly and with case, and other statuses
            // get the secondary text colour.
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

            // Click
            binding.rootView.setOnClickListener(view -> {
                // A tap throws NullPointerException if no listener has been set, so setListener
                // must come before rows are shown.
                Objects.requireNonNull(listener).onOrderClick(order);
            });
        }
    }
}
