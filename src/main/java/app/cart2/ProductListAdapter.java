/*
 * Shows a grid of product cards, each half the screen wide, with image, title, price or
 * out-of-stock block, and an add/remove button tied to the current cart count from CartManager.
 * bindProduct fills a card from the item list and wires its clicks. Quantity choices go through a
 * QuantityChangeDialog whose callback updates the product, tells the listener and redraws every
 * row. Cart removal, notify-me requests and card taps go straight to the ProductActionListener, so
 * setListener must be called before any of these clicks arrive.
 */
package app.cart2;

import android.graphics.Paint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.QuantityChangeDialog;

import app.cart.CartManager;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DrawableFactory;

import app.order.ProductInfo;

import app.ui.binding.ViewBindingKt;

import config.ConfigStore;

import kotlin.text.StringsKt;

import kotlin.Lazy;

import webengage.WebEngageEvents;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    private final Context context;
    /**
     * Same list object the caller passed in; row count and binding both read from it, so changes
     * the caller makes to that list show here after a notify.
     */
    private final List<ProductInfo> items;
    private final LayoutInflater inflater;
    private final int itemWidth;
    /**
     * Starts as a separate copy of the constructor items; addProducts appends here and getProducts
     * returns it, while getItemCount and bindProduct read items.
     */
    private List<ProductInfo> products;
    /**
     * Used in click handlers with no null check, so it must be set before the user can tap a card
     * or button.
     */
    private ProductActionListener listener;

    public interface ProductActionListener {
        void onQuantityUpdated(ProductInfo product);
        void onRemoveFromCart(String productId);
        void onNotifyMe(ProductInfo product);
        void onProductClick(ProductInfo product);
    }

    public ProductListAdapter(Context context, List<? extends ProductInfo> items) {
        super();
        this.context = context;
        this.items = (List<ProductInfo>) items;
        // Half the screen width in pixels, e.g. a 1080 px wide screen gives 540; onBindViewHolder
        // then subtracts 8 for a 532 px card.
        this.itemWidth = CommonUtils.getScreenWidth(context) / 2;
        this.products = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.products.addAll(items);
    }

    /**
     * Sends the add-to-cart event only when the product id has a value, so items without an id
     * produce no tracking call.
     */
    private final void trackAddToCart(ProductInfo product) {
        if (AppUtils.hasValue(product.getProductId())) {
            WebEngageEvents.instance.trackAddToCart(context, product);
        }
    }

    /**
     * Rebinds every view state on each call, both visible and hidden branches, because
     * RecyclerView reuses holders and any state left unset would carry over from the previously
     * shown product.
     */
    private final void bindProduct(int position, ProductViewHolder holder) {
        ProductInfo product = items.get(position);
        holder.getTitleView().setText(product.getProductDisplayName());

        (AppUtils.hasValue(product.getProductImageUrl())
                ? Picasso.get().load(product.getProductImageUrl()).placeholder(R.drawable.icon_no_image)
                : Picasso.get().load(R.drawable.icon_no_image)).into(holder.getImageView());

        // Prices show only for "N". Any other value, null included, shows the out-of-stock block
        // instead.
        if (StringsKt.equals("N", product.getInteractionNote(), true)) {
            holder.getPriceLayout().setVisibility(View.VISIBLE);

            // PTR/MRP pricing needs a PTR value and one of the two flags set to "1"; otherwise offer or base price
            if (!AppUtils.isPositiveNumber(product.getPtr()) || (!StringsKt.equals("1", AppConstants.getOrderId(context), true) && !"1".equals(AppConstants.getGuestPtrFlag(context)))) {
                // Here getMrpText is the discount percentage: when positive, the offer price
                // leads, the base price is struck through beside it and the text reads e.g. "15%
                // off".
                if (AppUtils.isPositiveNumber(product.getMrpText())) {
                    holder.getOfferPriceView().setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());
                    holder.getPriceView().setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    // The strike-through flag strikes through the base price
                    // beside the offer.
                    holder.getPriceView().setPaintFlags(holder.getPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.getOfferPercentView().setText(product.getMrpText() + "% off");
                } else {
                    // With no positive percentage only the base price shows, and it is blank when
                    // the base price has no value.
                    holder.getOfferPriceView().setText(AppUtils.hasValue(product.getItemBasePrice()) ? context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice() : "");
                    holder.getPriceView().setText("");
                    holder.getOfferPercentView().setText("");
                }
            } else {
                holder.getOfferPriceView().setText("PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr());
                holder.getPriceView().setText("MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                // Clears the strike-through that an earlier binding of this recycled view may have
                // set, since MRP here is a reference price, not a crossed-out one.
                holder.getPriceView().setPaintFlags(holder.getPriceView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // The discount line appears only for a positive PTR discount, e.g. 12 gives
                // "Discount: 12%" with the localized label; otherwise it is emptied.
                holder.getOfferPercentView().setText(AppUtils.isPositiveNumber(product.getPtrDiscPercent()) ? context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%" : "");
            }
            holder.getOutOfStockLayout().setVisibility(View.GONE);
        } else {
            holder.getPriceLayout().setVisibility(View.GONE);
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);
        }

        // The displayed count comes from the cart, not from the product, so after a quantity
        // change or removal a rebind shows the cart's value.
        CartManager cartManager = CartManager.Companion.getInstance();
        String productId = product.getProductId();
        int quantity = cartManager.getProductCount(context, productId);

        // Tapping the count reopens the dialog with the minimum order quantity as lower bound and
        // the dosage restriction as upper bound.
        holder.getCountView().setOnClickListener(view -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));

        // A product already in the cart shows its count and an orange Remove button; the cart
        // count is also written back into the product's quantity.
        if (quantity >= 1) {
            holder.getCountView().setVisibility(View.VISIBLE);
            product.setItemQuantity(quantity);
            holder.getCountView().setText(String.valueOf(quantity));
            holder.getPlusButton().setBackgroundResource(R.drawable.btn_orange);
            holder.getPlusButton().setText(context.getString(R.string.lbl_remove));
            holder.getPlusButton().setOnClickListener(view -> {
                holder.getCountView().setVisibility(View.GONE);
                // After removal the product's quantity falls back to the minimum order quantity,
                // so the next add starts from that value.
                product.setItemQuantity(product.getBbMinQty());
                ProductActionListener actionListener = listener;
                actionListener.onRemoveFromCart(product.getProductId());
                WebEngageEvents.instance.trackRemoveFromCart(context, product);
            });
        } else {
            // Not in the cart: the count is hidden but preloaded with the minimum quantity, and
            // the green Add button opens the quantity dialog.
            holder.getCountView().setVisibility(View.GONE);
            holder.getCountView().setText(String.valueOf(product.getBbMinQty()));
            holder.getPlusButton().setBackgroundResource(R.drawable.btn_green);
            holder.getPlusButton().setText(context.getString(R.string.lbl_add));
            holder.getPlusButton().setOnClickListener(view -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
        }

        // Products of type "O", compared ignoring case, get the OTC out-of-stock message from
        // ConfigStore; every other type, null included, gets the medicine message.
        if (StringsKt.equals("O", product.getProductType(), true)) {
            holder.getOutOfStockView().setText(ConfigStore.getString(context, "OutOfStockMsgOtc"));
        } else {
            holder.getOutOfStockView().setText(ConfigStore.getString(context, "OutOfStockMsgMed"));
        }
        holder.getRequestButton().setOnClickListener(view -> {
            ProductActionListener actionListener = listener;
            actionListener.onNotifyMe(product);
        });
        holder.getParentLayout().setOnClickListener(view -> {
            ProductActionListener actionListener = listener;
            actionListener.onProductClick(product);
        });
    }

    /**
     * The minimum and maximum are handed to the dialog unchanged; a selection is the only path
     * here that adds to the cart, while opening a URL and cancelling do nothing.
     */
    private final void showQuantityDialog(final ProductInfo product, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                product.setItemQuantity(quantity);
                ProductActionListener actionListener = listener;
                actionListener.onQuantityUpdated(product);
                // Redraws all rows, not only this one, so each card re-reads its count from the
                // cart after the listener has updated it.
                notifyDataSetChanged();
                trackAddToCart(product);
            }

            @Override
            public void onOpenUrl(String actionUrl) {
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // Sizes the dialog to 300 by 480 dp, converted to pixels for the device density.
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the adapter's list too.
     */
    public final List<ProductInfo> getProducts() {
        return products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The row index comes from holder.getAdapterPosition(), not from the position argument.
        int currentPosition = holder.getAdapterPosition();
        // Each item takes half of the screen width
        holder.getParentLayout().setLayoutParams(new android.widget.LinearLayout.LayoutParams(itemWidth - 8, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindProduct(currentPosition, holder);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches the row itself; the parent
        // is still given so the layout's params resolve.
        View inflate = this.inflater.inflate(R.layout.hp_layout_product_item_v1, parent, false);
        return new ProductViewHolder(inflate);
    }

    public final void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the products copy and redraws; the row count still comes from items.
     */
    public final void addProducts(List<? extends ProductInfo> data) {
        products.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts items, the list that bindProduct indexes into, so every bound position is in
        // range of that list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives the first row its own type 0 and all others type 1, which keeps the first holder
        // in a separate reuse pool; onCreateViewHolder ignores the type and inflates the same
        // layout for both.
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds the card's views through Kotlin Lazy values, so each view is looked up on first use
     * and the same reference is returned after that.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final Lazy parentLayout;
        private final Lazy titleView;
        private final Lazy imageView;
        private final Lazy priceView;
        private final Lazy priceLayout;
        private final Lazy offerPriceView;
        private final Lazy offerPercentView;
        private final Lazy plusButton;
        private final Lazy countView;
        private final Lazy outOfStockLayout;
        private final Lazy outOfStockView;
        private final Lazy requestButton;

        /**
         * Only sets up the lazy lookups; no view is resolved until a getter is first called,
         * typically in bindProduct.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            parentLayout = ViewBindingKt.bindViewLazy(R.id.llParentItem, itemView);
            priceLayout = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);
            imageView = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);
            titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
            offerPriceView = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);
            priceView = ViewBindingKt.bindViewLazy(R.id.tvPrice, itemView);
            offerPercentView = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, itemView);
            countView = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);
            plusButton = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);
            outOfStockLayout = ViewBindingKt.bindViewLazy(R.id.llOutOfStock, itemView);
            outOfStockView = ViewBindingKt.bindViewLazy(R.id.tvOutOfStockMsg, itemView);
            requestButton = ViewBindingKt.bindViewLazy(R.id.btnRequest, itemView);
        }

        /**
         * Each getter casts the resolved view to its expected widget type, so a layout id bound to
         * another widget type fails with a ClassCastException on first access.
         */
        public final Button getPlusButton() {
            return (Button) plusButton.getValue();
        }

        public final Button getRequestButton() {
            return (Button) requestButton.getValue();
        }

        public final ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public final LinearLayout getOutOfStockLayout() {
            return (LinearLayout) outOfStockLayout.getValue();
        }

        public final LinearLayout getParentLayout() {
            return (LinearLayout) parentLayout.getValue();
        }

        public final LinearLayout getPriceLayout() {
            return (LinearLayout) priceLayout.getValue();
        }

        public final TextView getCountView() {
            return (TextView) countView.getValue();
        }

        public final TextView getOfferPercentView() {
            return (TextView) offerPercentView.getValue();
        }

        public final TextView getOfferPriceView() {
            return (TextView) offerPriceView.getValue();
        }

        public final TextView getOutOfStockView() {
            return (TextView) outOfStockView.getValue();
        }

        public final TextView getPriceView() {
            return (TextView) priceView.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
