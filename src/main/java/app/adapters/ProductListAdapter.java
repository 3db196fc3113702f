/*
 * Shows products in a list with an image and a display name per row, and reports taps to a
 * listener set through setListener. The adapter keeps its own list, filled from the constructor's
 * data, grown by addProducts or emptied by clearProducts, each followed by a full refresh.
 * onBindViewHolder reads the product at the holder's adapter position, and bind hides the stock,
 * price, count and request views before drawing the image and title.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ProductListItemBinding;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.DrawableFactory;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    public final class ProductListViewHolder extends RecyclerView.ViewHolder {

        private final ProductListItemBinding binding;

        public ProductListViewHolder(ProductListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ProductInfo product) {
            // Every bind hides these five views, whatever the product.
            binding.outOfStockText.setVisibility(View.GONE);
            binding.priceInfoContainer.setVisibility(View.GONE);
            binding.outOfStockContainer.setVisibility(View.GONE);
            binding.countLayout.itemCount.setVisibility(View.GONE);
            binding.requestButton.setVisibility(View.GONE);
            // Picasso loads the image only when isGifUrl accepts the link, with icon_no_image as
            // placeholder; any other link shows the plain rectangle drawable.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                Picasso.get()
                        .load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image)
                        .into(binding.icon);
            } else {
                binding.icon.setImageDrawable(DrawableFactory.createRectDrawable());
            }


            binding.titleText.setText(product.getProductDisplayName());
            // The title and the icon each get a listener holding this product.
            binding.titleText.setOnClickListener(new ProductClickListener(product));
            binding.icon.setOnClickListener(new ProductClickListener(product));
        }

    }

    private ProductListAdapter.OnProductSelectedListener listener;
    private List<ProductInfo> products = new ArrayList<>();

    /**
     * The items are copied into the adapter's own list; the caller's list is not kept.
     */
    public ProductListAdapter(Context context, List<? extends ProductInfo> data) {
        products.addAll(data);
    }

    public final void clearProducts() {
        // An empty list skips the refresh, so clearing twice notifies only once.
        if (!products.isEmpty()) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, int position) {
        ProductInfo productDetail = products.get(holder.getAdapterPosition());
        holder.bind(productDetail);
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductListItemBinding binding = ProductListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ProductListViewHolder(binding);
    }

    public final void addProducts(List<? extends ProductInfo> products) {
        // New products are appended after the existing ones, with no merging or deduplication.
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public final void setListener(ProductListAdapter.OnProductSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnProductSelectedListener {
        void onProductSelected(ProductInfo productDetail);
    }

    public final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(ProductInfo p) {
            product = p;
        }

        @Override
        public void onClick(View view) {
            // setListener must be called before any tap, because checkNotNull throws a
            // NullPointerException when no listener is set.
            ProductListAdapter.OnProductSelectedListener listener = ProductListAdapter.this.listener;
            Intrinsics.checkNotNull(listener);
            listener.onProductSelected(product);
        }
    }
}
