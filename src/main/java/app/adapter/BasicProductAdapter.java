/*
 * Binds a list of ProductInfo rows into a RecyclerView, showing image, name, offer price and a
 * struck-through base price, and switching each row's button between add and remove from the count
 * CartManager reports for that product. Tapping add or the count text opens a
 * QuantityChangeDialog, and its BasicQuantityCallback writes the chosen quantity onto the
 * ProductInfo, reports it to the BasicActionListener and rebinds the whole list. Remove and row
 * taps go straight to the listener. The listener may be null, and every path checks it before
 * calling it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;
import app.util.DrawableFactory;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import kotlin.Lazy;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BasicProductAdapter extends RecyclerView.Adapter<BasicProductAdapter.BasicViewHolder> {
    private final Context context;
    /**
     * The caller's own list object, read on every bind; the adapter writes quantities into its
     * elements through setItemQuantity.
     */
    private final List<ProductInfo> products;
    /**
     * May be null; with no listener, remove and row taps only change local view and quantity
     * state, and quantity picks still rebind the list.
     */
    private final BasicActionListener listener;

    /**
     * Each callback gets the position captured when the row was bound; onRemoved receives only the
     * product id, not the ProductInfo.
     */
    public interface BasicActionListener {
        void onItemClicked(ProductInfo item, int position);
        void onQuantityChanged(ProductInfo item, int position);
        void onRemoved(String productId, int position);
    }

    public BasicProductAdapter(Context ctx, List<? extends ProductInfo> items, BasicActionListener listener) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        this.context = ctx;
        // Unchecked cast with no copy, so the adapter and the caller share one list.
        this.products = (List<ProductInfo>) items;
        this.listener = listener;
    }

    @Override
    public BasicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row root's layout params are resolved against it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_product_basic_info, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…asic_info, parent, false)");
        return new BasicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The product is looked up through vh.getAdapterPosition(), while the callbacks below report the position
     * argument. The two values are used separately.
     */
    @Override
    public void onBindViewHolder(final BasicViewHolder vh, final int position) {
        Intrinsics.checkNotNullParameter(vh, "vh");

        final ProductInfo productItem = products.get(vh.getAdapterPosition());

        // image
        if(AppUtils.hasValue(productItem.getProductImageUrl())) {
            // Only a value with data is loaded; any other value gets the
            // placeholder directly.
            Picasso.get().load(productItem.getProductImageUrl()).placeholder(R.drawable.icon_no_image).into(vh.getImage());
        } else {
            vh.getImage().setImageResource(R.drawable.icon_no_image);
        }

        // title
        vh.getTitleText().setText(productItem.getProductDisplayName());

        // offer price
        if (AppUtils.isPositiveNumber(productItem.getOfferPrice())) {
            // INVISIBLE keeps the view's space in the layout, so the row keeps the same size with
            // or without an offer price.
            vh.getOfferPriceText().setVisibility(View.VISIBLE);
            // The text is the rupee_sym_txt string followed by the raw value with no formatting;
            // an offer price of 120 is shown as that string followed by 120.
            vh.getOfferPriceText().setText(context.getString(R.string.rupee_sym_txt) + productItem.getOfferPrice());
        } else {
            vh.getOfferPriceText().setVisibility(View.INVISIBLE);
        }

        // mrp price
        if (AppUtils.isPositiveNumber(productItem.getItemBasePrice()) && AppUtils.isPositiveNumber(productItem.getMrpText())) {
            // Both the base price and the getMrpText value must pass isPositiveNumber, but only
            // the base price is displayed; getMrpText only decides whether it shows.
            vh.getMrpText().setVisibility(View.VISIBLE);
            vh.getMrpText().setText(context.getString(R.string.rupee_sym_txt) + productItem.getItemBasePrice());
            // OR-ing keeps the view's other paint flags; the hiding branch leaves the flag set,
            // and this branch sets it again whenever the view is shown.
            vh.getMrpText().setPaintFlags(vh.getMrpText().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            vh.getMrpText().setVisibility(View.INVISIBLE);
        }

        CartManager cartManager = CartManager.Companion.getInstance();
        // checkNotNull throws at once if CartManager has no instance, instead of failing at the
        // count lookup.
        Intrinsics.checkNotNull(cartManager);
        // The cart count, not the item's stored quantity, decides the row state; a count below 1
        // means the product is treated as not in the cart.
        final int count =  cartManager.getProductCount(context, productItem.getProductId());

        // Set on every bind in both states; while the count text is GONE it cannot receive taps,
        // so only in-cart rows use it.
        vh.getItemCountText().setOnClickListener(v -> onQuantityClicked(this, productItem, position, v));

        if(count >= 1) {
            vh.getItemCountText().setVisibility(View.VISIBLE);
            // Copies the cart count into the shared ProductInfo, so the list item matches the cart
            // after each bind.
            productItem.setItemQuantity(count);
            vh.getItemCountText().setText(String.valueOf(count));
            vh.getAddButton().setBackgroundResource(R.drawable.btn_orange);
            vh.getAddButton().setText(context.getString(R.string.lbl_remove));
            // Remove hides the count and resets the quantity at once; the button keeps its remove
            // label and colour until the row is bound again.
            vh.getAddButton().setOnClickListener(v -> onRemoveClicked(vh, productItem, this, position, v));

        } else {
            vh.getItemCountText().setVisibility(View.GONE);
            // For items not in the cart the hidden count text is preset to the getBbMinQty value.
            vh.getItemCountText().setText(String.valueOf(productItem.getBbMinQty()));
            vh.getAddButton().setBackgroundResource(R.drawable.btn_green);
            vh.getAddButton().setText(context.getString(R.string.lbl_add));
            // Add does not change the cart by itself; it opens the same quantity dialog as a count
            // tap, and nothing is reported until a quantity is picked.
            vh.getAddButton().setOnClickListener(v -> onAddClicked(this, productItem, position, v));
        }

        // item click
        vh.getContainer().setOnClickListener(v -> onImageClicked(this, productItem, position, v));

    }

    /**
     * Public so BasicQuantityCallback, a separate class, can reach the listener; the result may be
     * null.
     */
    public final BasicActionListener getListener() {
        return listener;
    }

    /**
     * Static handler for count taps; it behaves exactly like onAddClicked and opens the dialog
     * bounded by getBbMinQty and getDosageRestriction.
     */
    private static final void onQuantityClicked(BasicProductAdapter adapter, ProductInfo productItem, int position, View v) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(productItem, "productItem");
        adapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction(), position);
    }

    private static final void onAddClicked(BasicProductAdapter adapter, ProductInfo productItem, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(productItem, "productItem");
        adapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction(), position);
    }

    /**
     * min and max are passed to QuantityChangeDialog as its bounds. The callback captures the
     * product and the bind-time position, so the result is reported for the row that was tapped.
     */
    private final void showQuantityDialog(ProductInfo p, int min, int max, int position) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, min, max, p, false);
        dialog.setCallback(new BasicQuantityCallback(p, this, position));
        dialog.show();

        // The window is read and sized after show(), to 300 by 480 dp converted to pixels with
        // dpToPx for this context.
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, context),  DrawableFactory.dpToPx(480, context));
    }

    /**
     * Only the product id is reported; any cart change on removal is up to the listener.
     */
    private static final void onRemoveClicked(BasicViewHolder vh, ProductInfo productItem, BasicProductAdapter adapter, int position, View v) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        Intrinsics.checkNotNullParameter(productItem, "productItem");
        Intrinsics.checkNotNullParameter(adapter, "adapter");

        vh.getItemCountText().setVisibility(View.GONE);
        // The quantity goes back to getBbMinQty, the same value preset on rows that are not in the
        // cart.
        productItem.setItemQuantity(productItem.getBbMinQty());

        if(adapter.listener != null) {
            String productId = productItem.getProductId();
            // checkNotNullExpressionValue throws if the product has no id, so onRemoved never
            // receives null.
            Intrinsics.checkNotNullExpressionValue(productId, "productItem.productId");
            adapter.listener.onRemoved(productId, position);
        }
    }

    /**
     * Bound to the whole row container, not just the image; it forwards the tap with the bind-time
     * position.
     */
    private static final void onImageClicked(BasicProductAdapter adapter, ProductInfo productItem, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(productItem, "productItem");
        if (adapter.listener != null) {
            adapter.listener.onItemClicked(productItem, position);
        }
    }

    /**
     * Each field is a Lazy from bindViewLazy and is read through a cast in its getter, so each
     * view lookup waits until that getter is first called.
     */
    public final class BasicViewHolder extends RecyclerView.ViewHolder {
        private final Lazy image;
        private final Lazy title;
        private final Lazy addButton;
        private final Lazy mrp;
        private final Lazy offerPrice;
        private final Lazy itemCount;
        private final Lazy container;

        public BasicViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            this.container = ViewBindingKt.bindViewLazy(R.id.llProductItem, view);
            this.image = ViewBindingKt.bindViewLazy(R.id.ivImage, view);
            this.title = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            this.offerPrice = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, view);
            this.mrp = ViewBindingKt.bindViewLazy(R.id.tvMrp, view);
            // super(view) stores the same View as itemView, so passing view or itemView searches
            // the same children.
            this.itemCount = ViewBindingKt.bindViewLazy(R.id.tvItemCount, this.itemView);
            this.addButton = ViewBindingKt.bindViewLazy(R.id.btnPlus, this.itemView);
        }

        public final LinearLayout getContainer() {
            // The cast happens at read time; if the id belongs to a view of another type, this
            // getter throws ClassCastException rather than the constructor.
            return (LinearLayout)container.getValue();
        }

        public final ImageView getImage() {
            return (ImageView)image.getValue();
        }

        public final Button getAddButton() {
            return (Button)addButton.getValue();
        }

        public final TextView getItemCountText() {
            return (TextView)itemCount.getValue();
        }

        public final TextView getMrpText() {
            return (TextView)mrp.getValue();
        }

        public final TextView getOfferPriceText() {
            return (TextView)offerPrice.getValue();
        }

        public final TextView getTitleText() {
            return (TextView)title.getValue();
        }
    }

}
