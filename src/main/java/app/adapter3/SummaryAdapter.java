/*
 * Shows summary rows, one per ProductDetails, from its own copy of the constructor list. addItems
 * appends to that copy and redraws every row. bind runs the price through the month timestamp
 * formatter and puts id, name and description into cells as plain text. Quantity and unit are
 * shown only when AppUtils.isPositiveNumber accepts them.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ReferSummaryItemBinding;
import app.model.ProductDetails;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {

    private List<? extends ProductDetails> data;
    /**
     * The copy that binding and counting read. addItems appends to it.
     */
    private List<ProductDetails> items;

    public SummaryAdapter(Context context, List<? extends ProductDetails> data) {
        this.data = data;
        this.items = new ArrayList<>();
        items.addAll(this.data);
    }

    public final class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final ReferSummaryItemBinding binding;

        public SummaryViewHolder(ReferSummaryItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final ProductDetails item) {
            ReferSummaryItemBinding binding = this.binding;
            // The price is passed to formatTimestampMonth, not the ISO-date formatter the other
            // adapters use. When hasValue rejects it, the cell is blank.
            binding.date.setText((!AppUtils.hasValue(item.getPrice())) ? "" : AppUtils.formatTimestampMonth(item.getPrice()));
            // Id, name and description fill the next three cells without any formatting.
            binding.retailerName.setText(item.getId());
            binding.orderCount.setText(item.getName());
            binding.orderAmount.setText(item.getDescription());
            // Quantity fills the bonus cell and unit fills the expense cell. Each shows "---" when
            // isPositiveNumber rejects it.
            binding.bonusAmount.setText(!AppUtils.isPositiveNumber(item.getQuantity())
                    ? "---" : item.getQuantity());
            binding.expenseAmount.setText(!AppUtils.isPositiveNumber(item.getUnit())
                    ? "---" : item.getUnit());
        }
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReferSummaryItemBinding viewBinding = ReferSummaryItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new SummaryViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    public void addItems(List<? extends ProductDetails> list) {
        items.addAll(list);
        // Rebinds every row after the append.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
