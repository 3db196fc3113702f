/*
 * Binds ProductInfo rows into a RecyclerView and picks, per row, between a price block and an
 * out-of-stock block. PTR pricing replaces offer pricing when getPtr is positive and
 * AppConstants.getOrderId returns "1". Each bind also sets a sold-percentage bar, an out-of-stock
 * message read from ConfigStore, the product image through Picasso and an add/remove button that
 * follows CartManager's count for the product. Add and count taps open a QuantityChangeDialog, and
 * its QuantityDialogCallback reports back through the ProductActionListener; remove, request and
 * item taps call the listener directly. setActionListener must be called before any tap, as no
 * handler checks for null.
 */
package app.adapter;

import android.graphics.Paint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartManager;
import config.ConfigStore;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProductListAdapter2 extends RecyclerView.Adapter<ProductListAdapter2.ProductViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference; clearItems empties it in place, so the caller's list
     * is emptied too.
     */
    private final List<ProductInfo> products;
    /**
     * Null until setActionListener is called.
     */
    private ProductActionListener actionListener;

    /**
     * Unlike BasicProductAdapter's listener, these callbacks carry no position, and onRemove
     * receives only the product id.
     */
    public interface ProductActionListener {
        void onAdd(final ProductInfo productInfo);
        void onRemove(final String productId);
        void onItemClick(ProductInfo item);
        void onQuantityChanged(ProductInfo item);
    }

    public ProductListAdapter2(Context context, List<ProductInfo> products){
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.products = products;
    }

    public final void clearItems() {
        // With no list there is nothing to clear, so it returns without a notify; otherwise it
        // clears the shared list and redraws every row.
        if (products == null) {
            return;
        }

        products.clear();
        notifyDataSetChanged();
    }

    /**
     * Static accessor for QuantityDialogCallback, which is a separate class and cannot read the
     * private field.
     */
    public static final ProductActionListener getActionListener(ProductListAdapter2 adapter) {
        return adapter.actionListener;
    }

    public final void setActionListener(ProductActionListener productActionListener) {
        actionListener = productActionListener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Hidden first; the cart-count branch further down decides whether it shows again.
        holder.getItemCountText().setVisibility(View.GONE);
        holder.getTitleText().setText(products.get(position).getProductDisplayName());
        // Title, icon and row root each get a new ProductClickListener that holds this bind's
        // product, so a recycled row reports the item it now shows.
        holder.getTitleText().setOnClickListener(new ProductClickListener(products.get(position)));
        holder.getIcon().setOnClickListener(new ProductClickListener(products.get(position)));
        holder.getRootView().setOnClickListener(new ProductClickListener(products.get(position)));
        // The price block shows when getInteractionNote equals "N" ignoring case, or when the base
        // price is positive; only when both fail does the row show the out-of-stock block. A null
        // note compares unequal to "N".
        if (StringsKt.equals("N", products.get(position).getInteractionNote(), true) || AppUtils.isPositiveNumber(products.get(position).getItemBasePrice())) {
            holder.getOutOfStockLayout().setVisibility(View.GONE);
            holder.getPriceInfoLayout().setVisibility(View.VISIBLE);
            TextView textView;
            String str2;
            // PTR pricing needs both a positive getPtr and a getOrderId equal to "1" ignoring
            // case; with a ptr of 0 and order id "1" the row still shows offer pricing.
            if (!AppUtils.isPositiveNumber(products.get(position).getPtr()) || !StringsKt.equals("1", AppConstants.getOrderId(context), true)) {
                // Unequal base and offer prices show both prices with a percent line; equal prices
                // put the base price alone in the offer slot.
                if (!AppUtils.areNumbersEqual(products.get(position).getItemBasePrice(), products.get(position).getOfferPrice())) {
                    holder.getPriceText().setText(context.getResources().getString(R.string.rupee_sym_txt) + products.get(position).getItemBasePrice());
                    holder.getOfferPriceText().setText(context.getResources().getString(R.string.rupee_sym_txt) + products.get(position).getOfferPrice());
                    // The strike-through flag strikes the base price through. The
                    // PTR branch clears that flag so a recycled row loses the strike.
                    holder.getPriceText().setPaintFlags(holder.getPriceText().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textView = holder.getOfferPercentText();
                    // The percent is the getMrpText value followed by "% off", so 15 gives "15%
                    // off"; it is not computed from the two prices.
                    str2 = products.get(position).getMrpText() + "% off";
                } else {
                    holder.getOfferPriceText().setText(context.getResources().getString(R.string.rupee_sym_txt) + products.get(position).getItemBasePrice());
                    // Emptied rather than hidden; the offer slot carries the only price.
                    holder.getPriceText().setText("");
                    textView = holder.getOfferPercentText();
                    str2 = "";
                }
            } else {
                // The PTR value is labelled "PTR : " and the base price "MRP : ", each after the
                // rupee_sym_txt string.
                holder.getOfferPriceText().setText("PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + products.get(position).getPtr());
                holder.getPriceText().setText("MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + products.get(position).getItemBasePrice());
                holder.getPriceText().setPaintFlags(holder.getPriceText().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // A positive getPtrDiscPercent of 12 gives the lbl_discount string, then ": 12%";
                // any other value clears the line, so a recycled row shows none.
                if (AppUtils.isPositiveNumber(products.get(position).getPtrDiscPercent())) {
                    textView = holder.getOfferPercentText();
                    str2 = context.getString(R.string.lbl_discount) + ": " + products.get(position).getPtrDiscPercent() + "%";
                } else {
                    textView = holder.getOfferPercentText();
                    str2 = "";
                }
            }
            // The one write to the percent view: each branch above only picks the text.
            textView.setText(str2);
        } else {
            // Out-of-stock rows hide the price block; their MRP line uses the item_mrp format
            // string with getCategoryCode as its argument and shows only when that value is
            // positive.
            holder.getPriceInfoLayout().setVisibility(View.GONE);
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);
            if (AppUtils.isPositiveNumber(products.get(position).getCategoryCode())) {
                holder.getOfsMrpText().setVisibility(View.VISIBLE);
                String string = context.getString(R.string.item_mrp, products.get(position).getCategoryCode());
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…oducts[position].lastMRP)");
                holder.getOfsMrpText().setText(string);
            } else {
                holder.getOfsMrpText().setVisibility(View.GONE);
            }
        }
        // getMaxQty is the value displayed as the sold percentage and passed to the progress bar.
        LogUtil.logError("sold percent " + products.get(position).getMaxQty());
        // Strictly greater than 1, so 0 and 1 both hide the text and bar; a value of 40 shows
        // lbl_sold, then " 40%", and sets the progress to 40.
        if (products.get(position).getMaxQty() > 1) {
            holder.getSoldPercentText().setText(context.getString(R.string.lbl_sold) + " " + products.get(position).getMaxQty() + "%");
            holder.getSoldPercentText().setVisibility(View.VISIBLE);
            holder.getSoldProgress().setProgress(products.get(position).getMaxQty());
            holder.getSoldProgress().setVisibility(View.VISIBLE);
        } else {
            holder.getSoldPercentText().setVisibility(View.GONE);
            holder.getSoldProgress().setVisibility(View.GONE);
        }
        // Unlike the checks above, this compare is exact and case-sensitive; any other value, null
        // included, selects the OutOfStockMsgMed key.
        if (Intrinsics.areEqual(products.get(position).getPrescriptionOtc(), "O")) {
            holder.getOutOfStockText().setText(ConfigStore.getConfigValue(context, "OutOfStockMsgOtc"));
        } else {
            holder.getOutOfStockText().setText(ConfigStore.getConfigValue(context, "OutOfStockMsgMed"));
        }
        // The request button passes the product straight to onAdd, with no quantity dialog.
        holder.getRequestButton().setOnClickListener(view -> onAddClicked(position, view));
        CartManager instance = CartManager.Companion.getInstance();
        Intrinsics.checkNotNull(instance);
        // This local shadows the field for the rest of the method; the getString calls below use
        // it.
        Context context = this.context;
        String productId = products.get(position).getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "products[position].productId");
        // The cart count decides the row state; when it is at least 1 it is also written into the
        // product.
        int productCount = instance.getProductCount(context, productId);
        LogUtil.logFailure("recycle view adapter " + productCount);
        if (productCount >= 1) {
            holder.getItemCountText().setVisibility(View.VISIBLE);
            products.get(position).setItemQuantity(productCount);
            holder.getItemCountText().setText(productCount + "");
            holder.getAddButton().setBackgroundResource(R.drawable.btn_orange);
            holder.getAddButton().setText(context.getString(R.string.lbl_remove));
            // Remove resets the quantity to getBbMinQty and sends only the id to onRemove; the
            // count text stays visible until the next bind.
            holder.getAddButton().setOnClickListener(view -> onRemoveClicked(position, view));
        } else {
            holder.getItemCountText().setVisibility(View.GONE);
            holder.getItemCountText().setText(products.get(position).getBbMinQty() + "");
            holder.getAddButton().setBackgroundResource(R.drawable.btn_green);
            holder.getAddButton().setText(context.getString(R.string.lbl_add));
            // For products not in the cart, add opens the quantity dialog, while the request
            // button above calls onAdd directly.
            holder.getAddButton().setOnClickListener(view -> onCountClicked(position, view));
        }
        (AppUtils.isGifUrl(products.get(position).getProductImageLink()) ? Picasso.get().load(products.get(position).getProductImageLink()).placeholder(R.drawable.icon_no_image) : Picasso.get().load(R.drawable.no_image_product_list)).into(holder.getIcon());
        // Count taps open the same dialog as add; the listener is set on every bind, even when the
        // count is GONE.
        holder.getItemCountText().setOnClickListener(view -> onQuantityClicked(position, view));
    }

    /**
     * Handlers look products up by the bind-time position, so they act on whatever item holds that
     * index at tap time.
     */
    private void onRemoveClicked(int position, View v) {
        products.get(position).setItemQuantity(products.get(position).getBbMinQty());
        actionListener.onRemove(products.get(position).getProductId());
    }

    /**
     * Identical to onQuantityClicked: both bound the dialog by getBbMinQty and
     * getDosageRestriction.
     */
    private void onCountClicked(int position, View v) {
        showQuantityDialog(products.get(position), products.get(position).getBbMinQty(), products.get(position).getDosageRestriction());
    }

    private void onQuantityClicked(int position, View v) {
        showQuantityDialog(products.get(position), products.get(position).getBbMinQty(), products.get(position).getDosageRestriction());
    }

    /**
     * Same dialog setup as BasicProductAdapter, but the callback gets no position and does not
     * rebind the list.
     */
    private void showQuantityDialog(ProductInfo p, int min, int max) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, min, max, p, false);
        dialog.setCallback(new QuantityDialogCallback(p, this));
        dialog.show();

        // Sized after show(), to 300 by 480 dp converted to pixels with dpToPx.
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, context),  DrawableFactory.dpToPx(480, context));
    }

    private void onAddClicked(int position, View v) {
        actionListener.onAdd(products.get(position));
    }

    /**
     * An inner class so it can read actionListener; it keeps the product from bind time rather
     * than a position.
     */
    public final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(ProductInfo p) {
            Intrinsics.checkNotNullParameter(p, "p");
            product = p;
        }

        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            actionListener.onItemClick(product);
        }
    }

    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with the parent's context, while the bind code uses the adapter's context field
        // for strings and the cart.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_list_item_new, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ProductViewHolder(inflate);
    }

    /**
     * Looks up every child once in the constructor with findViewById and keeps the typed views in
     * final fields, so binding never searches again.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final Button addButton;
        private final Button requestButton;
        private final ImageView icon;
        private final View rootView;
        private final LinearLayout outOfStockLayout;
        private final LinearLayout priceInfoLayout;
        private final ProgressBar soldProgress;
        private final TextView itemCountText;
        private final TextView offerPercentText;
        private final TextView offerPriceText;
        private final TextView ofsMrpText;
        private final TextView outOfStockText;
        private final TextView priceText;
        private final TextView soldPercentText;
        private final TextView title;

        public ProductViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "mView");

            rootView = view;

            //icon
            View found = view.findViewById(R.id.ivIcon);
            // A missing id fails here when the holder is built, not on first bind; the cast after
            // each check throws if the view is another type.
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.ivIcon)");
            icon = (ImageView) found;
            //title
            found = view.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvTitle)");
            title = (TextView) found;
            //price info
            found = view.findViewById(R.id.llPriceInfo);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.llPriceInfo)");
            priceInfoLayout = (LinearLayout) found;
            //offer price
            found = view.findViewById(R.id.tvOfferPrice);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOfferPrice)");
            offerPriceText = (TextView) found;
            //price
            found = view.findViewById(R.id.tvPrice);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvPrice)");
            priceText = (TextView) found;
            //offer percentage
            found = view.findViewById(R.id.tvOfferPercentage);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOfferPercentage)");
            offerPercentText = (TextView) found;
            //item count
            found = view.findViewById(R.id.tvItemCount);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvItemCount)");
            itemCountText = (TextView) found;
            //OUT OF STOCK Text
            found = view.findViewById(R.id.tvOutOfStockMsg);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOutOfStockMsg)");
            outOfStockText = (TextView) found;
            //+ button
            found = view.findViewById(R.id.btnPlus);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.btnPlus)");
            addButton = (Button) found;
            //out of stock layout
            found = view.findViewById(R.id.llOutOfStock);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.llOutOfStock)");
            outOfStockLayout = (LinearLayout) found;
            //out of stock MRP
            found = view.findViewById(R.id.tvOfsMRP);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOfsMRP)");
            ofsMrpText = (TextView) found;
            //request
            found = view.findViewById(R.id.btnRequest);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.btnRequest)");
            requestButton = (Button) found;
            //sold percentage text
            found = view.findViewById(R.id.tvFlashSoldPercentage);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvFlashSoldPercentage)");
            soldPercentText = (TextView) found;
            //sold percentage progress
            found = view.findViewById(R.id.pbSoldPercentage);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.pbSoldPercentage)");
            soldProgress = (ProgressBar) found;
        }

        public final Button getAddButton() {
            return addButton;
        }

        public final Button getRequestButton() {
            return requestButton;
        }

        public final ImageView getIcon() {
            return icon;
        }

        public final LinearLayout getOutOfStockLayout() {
            return outOfStockLayout;
        }

        public final LinearLayout getPriceInfoLayout() {
            return priceInfoLayout;
        }

        public final View getRootView() {
            return rootView;
        }

        public final ProgressBar getSoldProgress() {
            return soldProgress;
        }

        public final TextView getSoldPercentText() {
            return soldPercentText;
        }

        public final TextView getItemCountText() {
            return itemCountText;
        }

        public final TextView getOfferPercentText() {
            return offerPercentText;
        }

        public final TextView getOfferPriceText() {
            return offerPriceText;
        }

        public final TextView getOfsMrpText() {
            return ofsMrpText;
        }

        public final TextView getOutOfStockText() {
            return outOfStockText;
        }

        public final TextView getPriceText() {
            return priceText;
        }

        public final TextView getTitleText() {
            return title;
        }
    }
}
