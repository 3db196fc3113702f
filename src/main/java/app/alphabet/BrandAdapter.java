/*
 * Shows a list of ProductInfo rows in one of two layouts, picked by a single view type for the
 * whole adapter. Type 0 is a plain text row with the salt name. Any other value is a brand card
 * that shows the brand image or, when there is none, the manufacturer group name as text. The
 * constructor copies the given products into the shown list, and applyFilter later swaps in
 * another list and view type and redraws every row. Taps on a row's clickable views go through
 * BrandClickListener, which passes the item bound to that row to the OnBrandClickListener given at
 * construction.
 */
package app.alphabet;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ViewBindingKt;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

public final class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    public static final Companion companion = new Companion(null);
    private final Context context;
    private final OnBrandClickListener listener;
    private final List<ProductInfo> products;
    /**
     * Only used to seed viewType in the constructor; applyFilter changes viewType and leaves this
     * value unchanged.
     */
    private final int initialViewType;
    private int viewType;
    /**
     * This is the list that is actually shown: getItemCount and onBindViewHolder read it, never
     * products.
     */
    private List<ProductInfo> filteredProducts;

    public BrandAdapter(Context context, List<ProductInfo> products, int viewType, OnBrandClickListener onAdapterItemClick) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(products, "products");
        Intrinsics.checkNotNullParameter(onAdapterItemClick, "onAdapterItemClick");
        this.context = context;
        this.products = products;
        this.initialViewType = viewType;
        this.listener = onAdapterItemClick;
        // A new list is filled here, so later changes to the caller's products list do not alter
        // the rows until applyFilter is called.
        filteredProducts = new ArrayList<>();
        filteredProducts.addAll(products);
        this.viewType = initialViewType;
    }

    public static final OnBrandClickListener getListener(BrandAdapter brandAdapter) {
        return brandAdapter.listener;
    }

    /**
     * The given list is stored by reference, not copied, so if the caller changes it later, the
     * adapter must be notified again before the rows match it.
     */
    public final void applyFilter(List<ProductInfo> filteredList, int viewType) {
        Intrinsics.checkNotNullParameter(filteredList, "filteredList");
        filteredProducts = filteredList;
        this.viewType = viewType;
        // Both the items and the layout type can change at once, so every row is redrawn. A new
        // view type makes RecyclerView create holders of the other layout.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProductInfo item;
        // The item is taken from the holder's current adapter position; the position argument is
        // not used.
        item = filteredProducts.get(holder.getAdapterPosition());
        BrandClickListener brandClickListener;
        if (getItemViewType(holder.getAdapterPosition()) == 0) {
            // Type 0 rows only use getTextView; the brand-card views are never read for them.
            holder.getTextView().setText(item.getSaltName());
            brandClickListener = new BrandClickListener(item);
            holder.getTextView().setOnClickListener(brandClickListener);
        } else {
            holder.getTitle().setText(item.getMfgGroup());
            // These two log lines only report whether the image string looks like a URL. They do
            // not change what is shown.
            LogUtil.logError("brandImage " + URLUtil.isValidUrl(item.getBrandImage()));
            LogUtil.logError("brandImage # " + Patterns.WEB_URL.matcher(item.getBrandImage()).matches());
            // The brand image URL is loaded into the icon. Without one, the icon is hidden and the
            // group name is shown as text in its place.
            if (AppUtils.hasValue(item.getBrandImage())) {
                Picasso.get().load(item.getBrandImage()).placeholder(DrawableFactory.createRectDrawable()).into(holder.getIcon());
                holder.getIcon().setVisibility(View.VISIBLE);
                holder.getNoImageLayout().setVisibility(View.GONE);
            } else {
                holder.getIcon().setVisibility(View.GONE);
                holder.getNoImageLayout().setVisibility(View.VISIBLE);
                holder.getNoImageText().setText(item.getMfgGroup());
            }
            // The title, image and fallback text each get a listener for the same item, so a tap
            // on any of them reports this brand. The listeners are replaced on every bind, so a
            // recycled holder never reports a previous item.
            holder.getTitle().setOnClickListener(new BrandClickListener(item));
            holder.getIcon().setOnClickListener(new BrandClickListener(item));
            holder.getNoImageText().setOnClickListener(new BrandClickListener(item));
        }
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BrandViewHolder brandViewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View type 0 inflates the plain list-item layout and any other value inflates the
        // brand-card layout. Both layouts are wrapped in the same holder class.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.\u2026st_item_1, parent, false)");
            brandViewHolder = new BrandViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_generic_brands, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.\u2026ic_brands, parent, false)");
            brandViewHolder = new BrandViewHolder(inflate);
        }
        return brandViewHolder;
    }

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    // Every row uses the layout type chosen at construction or by the last filter.
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Has no members. The DefaultConstructorMarker constructor only delegates to the private one
     * so that the static companion field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Captures the item when the row is bound, so a click reports the ProductInfo that was on
     * screen when this listener was attached.
     */
    private final class BrandClickListener implements View.OnClickListener {
        private final ProductInfo brand;

        public BrandClickListener(ProductInfo item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.brand = item;
        }

        @Override
        public void onClick(View view) {
            // Reaches the outer adapter's listener field through the static getListener accessor.
            BrandAdapter.getListener(BrandAdapter.this).onBrandClick(this.brand);
        }
    }

    public interface OnBrandClickListener {
        void onBrandClick(ProductInfo item);
    }

    /**
     * Each getter looks up its view by id through a Lazy the first time it is called, and returns
     * the same view after that. Which getters are used depends on the layout: type 0 rows call
     * only getTextView, and brand cards call only the other four.
     */
    public final class BrandViewHolder extends RecyclerView.ViewHolder {
        private final Lazy textViewLazy;
        private final Lazy iconLazy;
        private final Lazy titleLazy;
        private final Lazy noImageLayoutLazy;
        private final Lazy noImageTextLazy;

        public BrandViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.textViewLazy = ViewBindingKt.bindViewLazy(R.id.textView, view);
            this.iconLazy = ViewBindingKt.bindViewLazy(R.id.ivIcon, view);
            this.titleLazy = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            this.noImageLayoutLazy = ViewBindingKt.bindViewLazy(R.id.llNoImageTxt, view);
            this.noImageTextLazy = ViewBindingKt.bindViewLazy(R.id.tvNoImageTxt, view);
        }

        public final TextView getTextView() {
            return (TextView) this.textViewLazy.getValue();
        }

        public final ImageView getIcon() {
            return (ImageView) this.iconLazy.getValue();
        }

        public final TextView getTitle() {
            return (TextView) this.titleLazy.getValue();
        }

        public final LinearLayout getNoImageLayout() {
            return (LinearLayout) this.noImageLayoutLazy.getValue();
        }

        public final TextView getNoImageText() {
            return (TextView) this.noImageTextLazy.getValue();
        }
    }
}
