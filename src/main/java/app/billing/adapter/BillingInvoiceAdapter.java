/*
 * Shows a list of product records as invoice rows in a RecyclerView. The constructor copies the
 * given list into a separate display list, and only that display list drives the row count and the
 * binding. Later batches from addItems are appended to it and the whole list is redrawn. Each row
 * is inflated through a generated view binding and filled by its holder.
 */
package app.billing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemInvoiceBinding;
import app.product.ProductDetails;

public final class BillingInvoiceAdapter extends RecyclerView.Adapter<BillingInvoiceAdapter.InvoiceViewHolder> {

    private final Context context;
    private List<ProductDetails> items;
    /**
     * Rows are read only from this list; it starts as a copy of the constructor's list, so appends
     * do not change the caller's list.
     */
    private List<ProductDetails> filteredItems;

    public BillingInvoiceAdapter(Context context, List<ProductDetails> data) {
        this.context = context;
        this.items = data;
        this.filteredItems = new ArrayList<>();
        this.filteredItems.addAll(items);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        // Indexes the display list with the holder's current adapter position rather than the
        // position argument.
        ProductDetails productItem = filteredItems.get(holder.getAdapterPosition());
        holder.bind(productItem);
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemInvoiceBinding binding = ItemInvoiceBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new InvoiceViewHolder(binding);
    }

    public void addItems(List<ProductDetails> items) {
        // Appends without removing duplicates, so adding the same list twice shows each item
        // twice; notifyDataSetChanged redraws every row because the inserted range is not
        // reported.
        filteredItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public final class InvoiceViewHolder extends RecyclerView.ViewHolder {

        private final ItemInvoiceBinding binding;

        public InvoiceViewHolder(ItemInvoiceBinding viewBinding) {
            // The binding's root view becomes the holder's item view.
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(ProductDetails billingInvoiceModel) {
            ItemInvoiceBinding binding = this.binding;
            binding.tvInvoiceNo.setText(billingInvoiceModel.getCategory());
            binding.tvMrp.setText(billingInvoiceModel.getPrice());
            binding.tvBillAmnt.setText(billingInvoiceModel.getImageUrl());
            binding.tvSaveAmnt.setText(billingInvoiceModel.getDiscount());
            // The stock value is shown with a percent sign appended, so a stock of 15 is shown as
            // "15%".
            binding.tvSavePrcnt.setText(billingInvoiceModel.getStock() + "%");
            binding.tvProdCount.setText(billingInvoiceModel.getThumbnail());
        }

    }
}
