/*
 * Shows purchase-invoice rows in a RecyclerView and reports taps on each row's download icon to a
 * registered listener. The constructor copies the initial list into its own ArrayList. addItems
 * appends to that list and redraws every row, and onBindViewHolder reads from it by adapter
 * position. Each bind gives the icon a click handler that holds that row's item. setListener has
 * to run before any icon tap, because onItemClick passes the stored listener to
 * Intrinsics.checkNotNull before calling it.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemPurchaseInvoiceBinding;
import app.model.ClickableItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClickableAdapter extends RecyclerView.Adapter<ClickableAdapter.ClickableViewHolder> {
    private OnItemClickListener listener;
    private List<? extends ClickableItem> data;
    /**
     * The adapter's own mutable copy. getItemCount, onBindViewHolder and addItems all work on this
     * list, not on the list passed to the constructor.
     */
    private List<ClickableItem> items;

    public ClickableAdapter(Context context, List<? extends ClickableItem> data) {
        this.data = data;
        items = new ArrayList<>();
        items.addAll(this.data);
    }

    public final class ClickableViewHolder extends RecyclerView.ViewHolder {
        private final ItemPurchaseInvoiceBinding binding;

        public ClickableViewHolder(ItemPurchaseInvoiceBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        private static final void onItemClick(ClickableAdapter adapter, ClickableItem item, View view) {
            OnItemClickListener listener = adapter.listener;
            // Kotlin's Intrinsics.checkNotNull throws when the value is null, so a tap before
            // setListener throws instead of being ignored.
            Intrinsics.checkNotNull(listener);
            listener.onItemSelected(item);
        }

        public void bind(final ClickableItem item) {
            ItemPurchaseInvoiceBinding binding = this.binding;
            ClickableAdapter adapter = ClickableAdapter.this;
            // When AppUtils.hasValue rejects the date, the cell is set to "" and the formatter is
            // not called.
            binding.dateText.setText((!AppUtils.hasValue(item.getDate())) ? "" : AppUtils.formatIsoDate(item.getDate()));
            binding.productTypeText.setText(item.getProductType());
            binding.amountText.setText(item.getAmount());
            binding.invoiceNoText.setText(item.getInvoiceNo());
            // The lambda holds this bind's item. A recycled holder gets a new handler on its next
            // bind, so a tap reports the item that the row currently shows.
            binding.downloadIcon.setOnClickListener(view ->
                    onItemClick(adapter, item, view));
        }
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPurchaseInvoiceBinding viewBinding = ItemPurchaseInvoiceBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new ClickableViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<? extends ClickableItem> list) {
        items.addAll(list);
        // This rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemSelected(ClickableItem item);
    }
}
