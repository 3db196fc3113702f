/*
 * Shows ProductInfo rows in a RecyclerView. The constructor copies the given products into the
 * adapter's own list, addItems appends to that list and clear empties it, and each change is
 * followed by a full notifyDataSetChanged. onCreateViewHolder inflates one
 * RequestProductListItemBinding per row, and onBindViewHolder fetches the product at the holder's
 * adapter position and passes it to ItemViewHolder.bind, which fills the row and shows or hides
 * it. A tap on a row's main layout passes that row's product to the click function given at
 * construction.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RequestProductListItemBinding;
import app.order.ProductInfo;
import app.util.AppUtils;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private final Context context;
    /**
     * Only read by the constructor to fill items; addItems and clear later change items, never
     * this list.
     */
    private List<? extends ProductInfo> data;
    private final Function1<ProductInfo, Unit> onItemClick;
    /**
     * Rows actually shown. This is its own ArrayList, so clearing or appending here leaves the
     * caller's constructor list as it was.
     */
    private List<ProductInfo> items;

    public ItemListAdapter(@NonNull Context mContext, @NonNull List<? extends ProductInfo> mData, @NonNull Function1<? super ProductInfo, Unit> onItemClick) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mData, "mData");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        context = mContext;
        data = mData;
        // Generics are erased, so this unchecked cast only changes the static type. The function
        // is later called only with ProductInfo values, which its ? super ProductInfo parameter
        // accepts.
        this.onItemClick = (Function1<ProductInfo, Unit>)onItemClick;
        items = new ArrayList<>();
        items.addAll(data);
    }

    public final void clear() {
        // Skips the full redraw when there is nothing to remove.
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemListAdapter.ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The row is taken from holder.getAdapterPosition(); the position argument is not read.
        final ProductInfo current = items.get(holder.getAdapterPosition());
        holder.bind(current);
    }

    @NonNull
    @Override
    public ItemListAdapter.ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view itself; the parent is
        // still passed so the item layout's layout params apply.
        RequestProductListItemBinding binding = RequestProductListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Throws if inflate returned null; the string is only the text for that error.
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            Lay…          false\n        )");
        return new ItemViewHolder(binding);
    }

    public final void addItems(@NonNull List<? extends ProductInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Appends after the current rows and keeps duplicates. For example, 3 shown rows plus 2
        // added gives a getItemCount of 5, followed by one full redraw.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RequestProductListItemBinding binding;

        public ItemViewHolder(@NonNull RequestProductListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewBinding, "viewBinding");
            binding = viewBinding;
        }

        public final void bind(@NonNull final ProductInfo current) {
            Intrinsics.checkNotNullParameter(current, "current");
            RequestProductListItemBinding binding = this.binding;
            final ItemListAdapter adapter = ItemListAdapter.this;
            // Both branches set this to binding.productTitle, so it is never null at
            // setVisibility.
            TextView productTitle = null;
            int visibility = View.VISIBLE;
            // Only products whose base price is not a positive number get a title and image. For
            // the rest, View.GONE is applied to the title, image, divider and whole row.
            if (!AppUtils.isPositiveNumber(current.getItemBasePrice())) {
                // Picasso is only called when the product has an image URL; the placeholder icon
                // shows until the load finishes.
                if (AppUtils.hasValue(current.getProductImageUrl()))
                    Picasso.get().load(current.getProductImageUrl()).placeholder(R.drawable.icon_no_image).into(binding.productImage);
                binding.productTitle.setText(current.getProductDisplayName());
                productTitle = binding.productTitle;
            } else {
                visibility = View.GONE;
                productTitle = binding.productTitle;
            }
            // One visibility value is applied to all four views, so a row is either fully shown or
            // fully set to GONE.
            productTitle.setVisibility(visibility);
            binding.productImage.setVisibility(visibility);
            binding.divider.setVisibility(visibility);
            binding.mainLayout.setVisibility(visibility);
            // The listener is set even on a GONE row. Each bind replaces the previous listener, so
            // a recycled holder reports the product it currently shows.
            binding.mainLayout.setOnClickListener(view -> onItemClicked(adapter, current, view));
        }

        /**
         * Static, so it takes the adapter explicitly; it forwards the tapped product to the
         * adapter's click function.
         */
        private static void onItemClicked(ItemListAdapter adapter, ProductInfo current, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(current, "current");
            adapter.onItemClick.invoke(current);
        }
    }
}
