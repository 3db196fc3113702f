/*
 * Lists products found by a search, each row showing the name, an optional short date formatted
 * from the storage notes, and an image. The constructor keeps the given list and copies its items
 * into visibleProducts, which addProducts extends and which alone drives the count and the
 * binding. Tapping a row opens a details screen chosen by product type, through
 * openProductDetails.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemRequestedProductBinding;
import app.order.ProductInfo;
import app.util.AppUtils;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductSearchViewHolder> {

    public final class ProductSearchViewHolder extends RecyclerView.ViewHolder {
        private final ItemRequestedProductBinding binding;

        public ProductSearchViewHolder(ItemRequestedProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ProductInfo productItem) {
            binding.tvTitle.setText(productItem.getProductDisplayName());
            String storageNotes = productItem.getStorageNotes();
            // The date line shows only when the storage notes have a value and is hidden
            // otherwise, so a recycled row does not keep the last date.
            if (AppUtils.hasValue(storageNotes)) {
                binding.tvRequestedOn.setText(AppUtils.formatShortDate(storageNotes));
                binding.tvRequestedOn.setVisibility(View.VISIBLE);
            } else {
                binding.tvRequestedOn.setVisibility(View.GONE);
            }
            Picasso.get()
                    .load(productItem.getProductImageLink())
                    .placeholder(R.drawable.icon_no_image)
                    .into(binding.ivIcon);

            binding.contentLayout.setOnClickListener(view -> openProductDetails(productItem));
        }
    }

    private final Context context;
    private final List<ProductInfo> allProducts;
    private List<ProductInfo> visibleProducts;

    public ProductSearchAdapter(Context context, List<? extends ProductInfo> items) {
        this.context = context;
        this.allProducts = (List<ProductInfo>) items;
        this.visibleProducts = new ArrayList<>();
        this.visibleProducts.addAll(items);
    }

    @Override
    public ProductSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRequestedProductBinding binding = ItemRequestedProductBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ProductSearchViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ProductSearchViewHolder holder, int position) {
        // With no visible products nothing is bound; this returns before get() could throw on an
        // empty list.
        if (visibleProducts.isEmpty()) return;
        ProductInfo productItem = visibleProducts.get(holder.getAdapterPosition());
        holder.bind(productItem);
    }

    public final void addProducts(List<? extends ProductInfo> data) {
        // Appends after the current items without checking for duplicates, then refreshes the
        // whole list.
        visibleProducts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleProducts.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it names a slot rather than a particular product.
        return position;
    }

    private void openProductDetails(ProductInfo product) {
        Intent detailIntent;
        // Only the exact type "P" opens MedicineDetailsActivity; any other type, including null,
        // opens OtcProductDetailsActivity.
        if (Intrinsics.areEqual("P", product.getProductType())) {
            detailIntent = new Intent(context, MedicineDetailsActivity.class);
        } else {
            detailIntent = new Intent(context, OtcProductDetailsActivity.class);
        }
        // The extras carry the product id and title, plus an ELASTIC_SEARCH entry whose value
        // equals its key.
        detailIntent.putExtra("PRODUCT_ID", product.getProductId());
        detailIntent.putExtra("PRODUCT_TITLE", product.getProductDisplayName());
        detailIntent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");
        context.startActivity(detailIntent);
    }


}
