/*
 * Lists products as image and title rows in a RecyclerView and passes the tapped product to a
 * Kotlin function. The constructor copies the given list into dataList, which is the only list
 * that binding and counting read. addItems appends to dataList and clearItems empties it, each
 * followed by a full refresh. ProductViewHolder.bind loads the image with Picasso or shows a
 * placeholder, sets the title, and attaches the click handler.
 */
package app.salesreturn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.binding.RequestProductListItemBinding;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.DrawableFactory;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * The caller's list, read only once to fill dataList in the constructor.
     */
    private List<? extends ProductInfo> items;
    /**
     * The adapter's own mutable copy; getItemCount and onBindViewHolder read only this.
     */
    private List<ProductInfo> dataList;
    private final Context context;
    private final Function1<ProductInfo, Unit> onItemClick;

    public ProductAdapter(Context mContext,
                          List<? extends ProductInfo> mData,
                          final Function1<? super ProductInfo, Unit> onItemClick) {

        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mData, "mData");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");

        this.context = mContext;
        this.items = mData;
        // The function accepts any supertype of ProductInfo, so narrowing it to ProductInfo is
        // safe to invoke with list items.
        this.onItemClick = (Function1<ProductInfo, Unit>) onItemClick;

        dataList = new ArrayList<>();
        // Copying means addItems and clearItems change only dataList and never the list the caller
        // passed in.
        dataList.addAll(items);
    }

    public final void clearItems() {
        // Skips the refresh when there is nothing to clear.
        if (!dataList.isEmpty()) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is looked up by the holder's adapter position rather than the position
        // parameter.
        ProductInfo current = dataList.get(holder.getAdapterPosition());
        holder.bind(current);
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RequestProductListItemBinding viewBinding = RequestProductListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(\n            Lay…          false\n        )");
        return new ProductViewHolder(viewBinding);
    }

    /**
     * Items are appended after the existing ones, and notifyDataSetChanged rebinds every row
     * rather than only the new range.
     */
    public final void addItems(List<? extends ProductInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final RequestProductListItemBinding binding;

        public ProductViewHolder(final RequestProductListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewBinding, "viewBinding");
            binding = viewBinding;
        }

        public final void bind(final ProductInfo current) {
            Intrinsics.checkNotNullParameter(current, "current");
            RequestProductListItemBinding binding = this.binding;
            // Picasso shows icon_no_image while the image loads or if it fails.
            if (AppUtils.hasValue(current.getProductImageUrl())) {
                Picasso.get()
                        .load(current.getProductImageUrl())
                        .placeholder(R.drawable.icon_no_image)
                        .into(binding.productImage);
            } else {
                // Cancelling clears any load still pending for this recycled view, so an earlier
                // row's image cannot arrive after the placeholder is set.
                Picasso.get().cancelRequest(binding.productImage);
                binding.productImage.setImageDrawable(DrawableFactory.createRectDrawable());
            }
            binding.productTitle.setText(current.getProductDisplayName());
            // Every part of the row is made visible on each bind.
            binding.productTitle.setVisibility(View.VISIBLE);
            binding.productImage.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            binding.mainLayout.setVisibility(View.VISIBLE);
            // The lambda keeps the item bound here, so a tap passes that ProductInfo to
            // onItemClick.
            binding.mainLayout.setOnClickListener(view -> onItemClick.invoke(current));
        }
    }
}
