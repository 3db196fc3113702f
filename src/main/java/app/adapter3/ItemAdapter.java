/*
 * Shows product rows, one per ProductDetails, from its own copy of the constructor list. addItems
 * appends to that copy and redraws every row. bind runs the status through the ISO-date formatter
 * and shows the brand, image URL and category as plain text. Unit and quantity appear as their raw
 * strings only when AppUtils.isPositiveNumber accepts them.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemListBinding;
import app.model.ProductDetails;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private List<? extends ProductDetails> data;
    /**
     * The copy that binding and counting read. addItems grows it.
     */
    private List<ProductDetails> items;

    public ItemAdapter(Context context, List<? extends ProductDetails> data) {
        this.data = data;
        this.items = new ArrayList<>();
        items.addAll(this.data);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemListBinding binding;

        public ItemViewHolder(ItemListBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final ProductDetails item) {
            ItemListBinding binding = this.binding;
            // The status is formatted as an ISO date. When hasValue rejects it, the cell is blank.
            binding.dateText.setText((!AppUtils.hasValue(item.getStatus())) ? "" : AppUtils.formatIsoDate(item.getStatus()));
            binding.brandText.setText(item.getBrand());
            binding.imageUrlText.setText(item.getImageUrl());
            binding.categoryText.setText(item.getCategory());
            // Any value isPositiveNumber rejects shows "---". An accepted value is shown
            // unchanged, with no number formatting.
            binding.unitText.setText(!AppUtils.isPositiveNumber(item.getUnit())
                    ? "---" : item.getUnit());
            binding.quantityText.setText(!AppUtils.isPositiveNumber(item.getQuantity())
                    ? "---" : item.getQuantity());
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemListBinding viewBinding = ItemListBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new ItemViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    public void addItems(List<? extends ProductDetails> list) {
        items.addAll(list);
        // A full redraw, not a range insert.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
