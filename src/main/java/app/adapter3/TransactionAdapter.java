/*
 * Shows ledger rows with debit, credit and balance columns, one per AddressDetails. The adapter
 * holds the caller's list itself rather than a copy, and it has no method to add items. bind
 * formats the id as an ISO date and wraps the address in parentheses. Each amount is printed with
 * two decimals when AppUtils.isPositiveNumber accepts it and left blank when it does not.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemDueReportBinding;
import app.model.AddressDetails;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.List;

public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private final Context context;
    /**
     * The same list object the caller passed in; the adapter never changes it. Changes made to it
     * elsewhere appear only after the adapter is notified.
     */
    private List<? extends AddressDetails> items;

    public TransactionAdapter(Context context, List<? extends AddressDetails> items) {
        this.context = context;
        this.items = items;
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final ItemDueReportBinding binding;

        public TransactionViewHolder(ItemDueReportBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final AddressDetails item) {
            ItemDueReportBinding binding = this.binding;
            // The id is formatted as an ISO date. When hasValue rejects it, the cell is blank.
            binding.dateText.setText((!AppUtils.hasValue(item.getId())) ? "" : AppUtils.formatIsoDate(item.getId()));
            binding.descriptionHeader.setText(item.getPhone());
            // For example, address "X" shows as "(X)". With no address the cell is blank, not
            // "()".
            binding.descriptionText.setText((!AppUtils.hasValue(item.getAddress())) ? "" : "(" + item.getAddress() + ")");
            // The string is parsed with Double.parseDouble and printed with "%.2f", so "12.5"
            // shows as "12.50". String.format uses the default locale, so the decimal separator
            // can vary. Arrays.copyOf only wraps the single value as the varargs array.
            binding.debitText.setText((!AppUtils.isPositiveNumber(item.getDebit())) ? "" : String.format("%.2f", Arrays.copyOf(new Object[]{Double.parseDouble(item.getDebit())}, 1)));
            binding.creditText.setText((!AppUtils.isPositiveNumber(item.getCredit())) ? "" : String.format("%.2f", Arrays.copyOf(new Object[]{Double.parseDouble(item.getCredit())}, 1)));
            // Uses the same rule as debit and credit. A balance that isPositiveNumber rejects is
            // left blank rather than shown.
            binding.balanceText.setText((!AppUtils.isPositiveNumber(item.getBalance())) ? "" : String.format("%.2f", Arrays.copyOf(new Object[]{Double.parseDouble(item.getBalance())}, 1)));
        }
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDueReportBinding viewBinding = ItemDueReportBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new TransactionViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
