/*
 * Shows wallet-history rows in a RecyclerView, one per DisplayItem, with no click handling. The
 * constructor copies the items into its own ArrayList, and addItems appends to it and redraws
 * every row. Each bind fills five text cells from the item's getters. Two of those values go
 * through the ISO-date formatter, and each has a different fallback when it is empty.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemWalletHistoryBinding;
import app.model.DisplayItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    private List<? extends DisplayItem> data;
    /**
     * The adapter's own copy, filled in the constructor and extended by addItems. Both binding and
     * the item count read this list.
     */
    private List<DisplayItem> items;

    public DetailAdapter(Context context, List<? extends DisplayItem> data) {
        this.data = data;
        this.items = new ArrayList<>();
        items.addAll(this.data);
    }

    public final class DetailViewHolder extends RecyclerView.ViewHolder {
        private final ItemWalletHistoryBinding binding;

        public DetailViewHolder(ItemWalletHistoryBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final DisplayItem item) {
            ItemWalletHistoryBinding binding = this.binding;
            // The title is formatted as an ISO date. A title that hasValue rejects leaves the cell
            // blank.
            binding.dateText.setText((!AppUtils.hasValue(item.getTitle())) ? "" : AppUtils.formatIsoDate(item.getTitle()));
            binding.refNoText.setText(item.getSubtitle());
            // Joined by string concatenation. For example, url "a" and label "b" show as "a/b",
            // and a null getter shows as the text "null".
            binding.titleText.setText(item.getUrl() + '/' + item.getLabel());
            binding.amountText.setText(item.getHint());
            // A missing value shows "---" here, where the date cell above shows blank.
            binding.expiryDateText.setText((!AppUtils.hasValue(item.getValue())) ? "---" : AppUtils.formatIsoDate(item.getValue()));
        }
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWalletHistoryBinding viewBinding = ItemWalletHistoryBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new DetailViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    public void addItems(List<? extends DisplayItem> list) {
        items.addAll(list);
        // Redraws every row after the append.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
