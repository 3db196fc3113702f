/*
 * Renders product rows with title, image, prices, cart controls or an out-of-stock panel, and
 * forwards user actions to a ProductActionListener. onBindViewHolder first fills the fields every
 * row shares, then picks by view type whether to also show the generic-name label, before running
 * the expiry, action-visibility and detail binders in that order. The detail binder reads the cart
 * count from CartManager. It wires the add, remove and count buttons, and quantity picks go
 * through a QuantityChangeDialog whose result is written back onto the ProductInfo and passed to
 * the listener. The remove, quantity and request-stock paths call the listener without a null
 * check, so setListener must run before those rows can be clicked.
 */
package app.adapters2;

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

import app.ui.binding.ViewBindingKt;

import app.cart.CartManager;

import config.ConfigStore;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog2.QuantityChangeDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;
import webengage.WebEngageEvents;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private final Context context;
    /**
     * Owned copy of the constructor's list, grown by addItems and emptied by clearItems.
     */
    private List<ProductInfo> items;
    private boolean hideActions;
    private ProductActionListener listener;

    public interface ProductActionListener {
        void onProductClicked(ProductInfo product);

        void onQuantityChanged(ProductInfo product);

        void onProductRemoved(String productId);

        void onRequestStock(ProductInfo product);

        void onActionUrl(String url);
    }

    /**
     * Copies the incoming list, so later changes to the caller's list do not reach the adapter.
     */
    public ProductListAdapter(Context context, List<? extends ProductInfo> items) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_list_item_new, parent, false);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder vh, int position) {

        // Skips binding when the list is empty.
        if (items.isEmpty()) {
            return;
        }

        final ProductInfo productItem = items.get(vh.getAdapterPosition());

        bindPrice(productItem, vh);

        // Type 0 also binds the label, then falls through to the common binding
        switch (getItemViewType(vh.getAdapterPosition())) {
            case 0:
                bindLabel(productItem, vh);
            case 1:
                bindExpiry(productItem, vh);
                updateActionVisibility(productItem, vh);
                bindProductDetails(productItem, vh);
        }
    }

    /**
     * Binds the fields all rows share: the title, and the deal price from notes only when
     * AppUtils.isPositiveNumber accepts notes. It also sets the trade name when present and the
     * image, then attaches the row click. Each optional view is hidden explicitly, because a
     * recycled holder may still show the previous product's value.
     */
    private void bindPrice(ProductInfo item, ProductViewHolder holder) {
        if (item == null) return;

        holder.getTitleText().setText(item.getProductDisplayName());

        if (AppUtils.isPositiveNumber(item.notes)) {

            holder.getDealPriceText().setText(context.getString(R.string.lbl_deal_price, item.notes));
            holder.getDealPriceText().setVisibility(View.VISIBLE);

        } else {
            holder.getDealPriceText().setVisibility(View.GONE);
        }

        if(AppUtils.hasValue(item.getTradeName())) {
            holder.getMfgGroupText().setText(item.getTradeName());
            holder.getMfgGroupText().setVisibility(View.VISIBLE);
        } else {
            holder.getMfgGroupText().setVisibility(View.GONE);
        }

        RequestCreator requestCreator;
        // With a URL, the placeholder shows while Picasso loads the image. Without one, the
        // placeholder drawable itself is loaded, so a recycled row never keeps the previous
        // product's picture.
        if (AppUtils.hasValue(item.getProductImageUrl())) {

            requestCreator = Picasso.get().load(item.getProductImageUrl())
                    .placeholder(R.drawable.icon_no_image);
        } else {
            requestCreator = Picasso.get().load(R.drawable.icon_no_image);
        }

        requestCreator.into(holder.getIconView());

        ProductClickListener editListener = new ProductClickListener(item);
        holder.getProductLayout().setOnClickListener(editListener);
    }

    /**
     * Puts the therapy class into the expiry text view, hiding the view when the value is absent.
     */
    private void bindExpiry(ProductInfo item, ProductViewHolder holder) {
        if (item == null) return;
        LogUtil.logError("setExpiryDate "+item.getTherapyClass());

        if (AppUtils.hasValue(item.getTherapyClass())) {
            holder.getExpiryText().setVisibility(View.VISIBLE);
            holder.getExpiryText().setText(item.getTherapyClass());
        } else {
            holder.getExpiryText().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the capitalised discount note, rendered as styled text through toSpanned, only for
     * products whose type is pTypeCode or mTypeCode.
     */
    private void bindLabel(ProductInfo item, ProductViewHolder holder) {
        if (item == null) return;
        if (AppUtils.hasValue(item.getDiscountNote()) && (AppConstants.pTypeCode.equals(item.getProductType())
                || AppConstants.mTypeCode.equals(item.getProductType()))) {
            holder.getGenericNameText().setVisibility(View.VISIBLE);
            holder.getGenericNameText().setText(AppUtils.toSpanned(AppUtils.capitalize(item.getDiscountNote())));
        } else
            holder.getGenericNameText().setVisibility(View.GONE);

    }

    private void updateActionVisibility(ProductInfo item, ProductViewHolder holder) {
        if (item == null) return;

        if (hideActions) holder.getPriceInfoLayout().setVisibility(View.GONE);
        else holder.getPriceInfoLayout().setVisibility(View.VISIBLE);
    }

    /**
     * An interaction note of "N" (any case) selects the priced, orderable layout, and anything
     * else shows the out-of-stock panel. The scheme text, out-of-stock message and request handler
     * are then set for both paths.
     */
    private void bindProductDetails(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) return;

        if ("N".equalsIgnoreCase(productItem.getInteractionNote())) {
            holder.getPriceInfoLayout().setVisibility(View.VISIBLE);

            String mrp;

            // PTR pricing needs a positive PTR plus either the order-id flag or the guest PTR flag
            // equal to "1". For PTR "80", base "100" and discount "12", this shows "PTR : " with
            // the currency symbol and 80, then "MRP : " with the symbol and 100, and finally the
            // discount label followed by ": 12%".
            if (AppUtils.isPositiveNumber(productItem.getPtr())
                    && ("1".equalsIgnoreCase(AppConstants.getOrderId(context))
                    || "1".equals(AppConstants.getGuestPtrFlag(context)))) {

                holder.getOfferPriceText().setText("PTR : " +
                        context.getResources().getString(R.string.rupee_sym_txt) +
                        productItem.getPtr());

                holder.getMrpText().setText("MRP : " +
                        context.getResources().getString(R.string.rupee_sym_txt) +
                        productItem.getItemBasePrice());

                // Clears paint flags, including any strike-through left on a recycled holder by
                // the branch below.
                holder.getMrpText().setPaintFlags(0);

                if (AppUtils.isPositiveNumber(productItem.getPtrDiscPercent())) {
                    mrp = context.getString(R.string.lbl_discount) + ": " +
                            productItem.getPtrDiscPercent() + "%";
                } else {
                    mrp = "";
                }

                holder.getDiscountText().setText(mrp);

            } else if (AppUtils.isPositiveNumber(productItem.getMrpText())) {

                holder.getOfferPriceText().setText(context.getResources().getString(R.string.rupee_sym_txt)
                        + productItem.getOfferPrice());

                holder.getMrpText().setText(context.getResources().getString(R.string.rupee_sym_txt)
                        + productItem.getItemBasePrice());

                // ORs in the strike-through flag so the view's other paint flags are kept.
                holder.getMrpText().setPaintFlags(holder.getMrpText().getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.getDiscountText().setText(productItem.getMrpText() + "% off");
            } else {

                // Fallback that shows only the base price, or nothing, and blanks the MRP and
                // discount views.
                if (AppUtils.hasValue(productItem.getItemBasePrice())) {
                    holder.getOfferPriceText().setText(context.getResources().getString(R.string.rupee_sym_txt)
                            + productItem.getItemBasePrice());
                } else {
                    holder.getOfferPriceText().setText("");
                }

                holder.getMrpText().setText("");
                holder.getDiscountText().setText("");
            }

            CartManager cartManager = CartManager.Companion.getInstance();

            // The displayed count comes from CartManager for this product id, not from the item's
            // own quantity field.
            int cCount = cartManager.getProductCount(context, productItem.getProductId());

            // Tapping the count opens the quantity dialog, with bbMinQty as the minimum and
            // dosageRestriction as the maximum.
            holder.getCountText().setOnClickListener(v ->
                    showQuantityDialog(productItem, productItem.getBbMinQty(),
                            productItem.getDosageRestriction()));

            if (cCount >= 1) {

                holder.getCountText().setVisibility(View.VISIBLE);

                // Writes the cart count back onto the shared ProductInfo, so later reads of
                // getItemQuantity see the cart value.
                productItem.setItemQuantity(cCount);
                holder.getCountText().setText(cCount + "");

                holder.getPlusButton().setBackgroundResource(R.drawable.btn_orange);
                holder.getPlusButton().setText(context.getString(R.string.lbl_remove));
                // The remove click hides the count and resets the item's quantity to its minimum
                // before telling the listener. The row is not redrawn here.
                holder.getPlusButton().setOnClickListener(v -> {
                    holder.getCountText().setVisibility(View.GONE);
                    productItem.setItemQuantity(productItem.getBbMinQty());

                    listener.onProductRemoved(productItem.getProductId());
                    // The offer price is parsed only after isPositiveNumber accepts it, because
                    // Float.parseFloat throws on non-numeric text.
                    LogUtil.logError(" remove " + productItem.getProductId() + " " + productItem.getOfferPrice() + " "
                            + (AppUtils.isPositiveNumber(productItem.getOfferPrice())
                            ? Float.parseFloat(productItem.getOfferPrice()) : "") + " " +
                            productItem.getItemQuantity() + " " + productItem.getProductDisplayName());
                    WebEngageEvents.INSTANCE.trackRemoveFromCart(context, productItem);
                });
            } else {

                holder.getCountText().setVisibility(View.GONE);
                // The count is preset to the minimum quantity while hidden, so it already holds
                // that value when shown.
                holder.getCountText().setText(productItem.getBbMinQty() + "");
                holder.getPlusButton().setBackgroundResource(R.drawable.btn_green);
                holder.getPlusButton().setText(context.getString(R.string.lbl_add));
                holder.getPlusButton().setOnClickListener(v ->
                        showQuantityDialog(productItem, productItem.getBbMinQty(),
                                productItem.getDosageRestriction()));
            }

            holder.getOutOfStockLayout().setVisibility(View.GONE);
        } else {
            holder.getPriceInfoLayout().setVisibility(View.GONE);
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);

            // The request button is shown only when packagingType is not a positive number.
            if (AppUtils.isPositiveNumber(productItem.getPackagingType())) {
                holder.getRequestButton().setVisibility(View.GONE);
            } else {
                holder.getRequestButton().setVisibility(View.VISIBLE);
            }

            if (AppUtils.isPositiveNumber(productItem.getLastMRP())) {
                holder.getOfsMrpText().setVisibility(View.VISIBLE);

                String mrpText = context.getString(R.string.item_mrp, productItem.getLastMRP());
                holder.getOfsMrpText().setText(mrpText);
            } else {
                holder.getOfsMrpText().setVisibility(View.GONE);
            }
        }

        // The scheme text from mfgCode appears only when the stored avail-scheme-free-qty
        // preference is "1".
        if (AppUtils.hasValue(productItem.getMfgCode()) &&
                "1".equalsIgnoreCase(PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context))) {
            holder.getSchemeOfferText().setText(productItem.getMfgCode());
            holder.getSchemeOfferText().setVisibility(View.VISIBLE);
        } else {
            holder.getSchemeOfferText().setVisibility(View.GONE);
        }

        // Type "O" (any case) reads the OtcConfigStore key, and every other type reads the Med
        // key.
        if ("O".equalsIgnoreCase(productItem.getProductType())) {
            holder.getOutOfStockText().setText(ConfigStore.getValue(context, "OutOfStockMsgOtc"));
        } else {
            holder.getOutOfStockText().setText(ConfigStore.getValue(context, "OutOfStockMsgMed"));
        }

        // Set on both paths, even when the button is hidden.
        holder.getRequestButton().setOnClickListener(v -> listener.onRequestStock(productItem));
    }

    /**
     * Builds and shows the dialog for one product, passing false as its last argument. The
     * selected quantity is stored on the product and forwarded to the listener.
     */
    private void showQuantityDialog(ProductInfo productInfo, int minQty, int maxQty) {

        QuantityChangeDialog dialog = new QuantityChangeDialog(
                context, minQty, maxQty, productInfo, false);

        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {

                productInfo.setItemQuantity(quantity);

                listener.onQuantityChanged(productInfo);
                // Rebinds every row, so counts and button states are read again from CartManager.
                notifyDataSetChanged();

                // The add-to-cart event is tracked only when the product has an id.
                if (AppUtils.hasValue(productInfo.getProductId())) {
                    WebEngageEvents.INSTANCE.trackAddToCart(context, productInfo);
                }
            }

            @Override
            public void onOpenUrl(String actionUrl) {
                if (listener != null) listener.onActionUrl(actionUrl);
            }

            @Override
            public void cancel() {

            }
        });

        dialog.show();

        // The size is applied after show(), and the dp values are converted to pixels for the
        // current display.
        Window windows = dialog.getWindow();
        windows.setLayout(DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0 for the two product types that carry a generic-name label, 1 for all others
    @Override
    public int getItemViewType(int position) {

        return (AppConstants.pTypeCode.equals(items.get(position).getProductType()) ||
                AppConstants.mTypeCode.equals(items.get(position).getProductType())) ? 0 : 1;
    }

    /**
     * Returns early on an empty list, which avoids an unneeded full refresh.
     */
    public void clearItems() {
        if (items.isEmpty()) return;

        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Each view is resolved through a Lazy on its first getter call and then reused on later binds
     * of the same holder.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View itemView) {
            super(itemView);
        }

        private final Lazy productLayout = ViewBindingKt.bindViewLazy(R.id.llProductItem, itemView);
        private final Lazy outOfStockLayout = ViewBindingKt.bindViewLazy(R.id.llOutOfStock, itemView);
        private final Lazy iconView = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);
        private final Lazy titleText = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
        private final Lazy mfgGroupText = ViewBindingKt.bindViewLazy(R.id.tvMfgGroup, itemView);
        private final Lazy genericNameText = ViewBindingKt.bindViewLazy(R.id.tvGenericName, itemView);
        private final Lazy expiryText = ViewBindingKt.bindViewLazy(R.id.tvExpiryDate, itemView);
        private final Lazy priceInfoLayout = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);
        private final Lazy offerPriceText = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);
        private final Lazy priceText = ViewBindingKt.bindViewLazy(R.id.tvPrice, itemView);
        private final Lazy discountText = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, itemView);
        private final Lazy plusButton = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);
        private final Lazy countText = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);
        private final Lazy schemeOfferText = ViewBindingKt.bindViewLazy(R.id.tvSchemeOfferText, itemView);
        private final Lazy outOfStockText = ViewBindingKt.bindViewLazy(R.id.tvOutOfStockMsg, itemView);
        private final Lazy requestButton = ViewBindingKt.bindViewLazy(R.id.btnRequest, itemView);
        private final Lazy ofsMrpText = ViewBindingKt.bindViewLazy(R.id.tvOfsMRP, itemView);
        private final Lazy dealPriceText = ViewBindingKt.bindViewLazy(R.id.tvDealPrice, itemView);

        public LinearLayout getProductLayout() {
            return (LinearLayout) productLayout.getValue();
        }

        public LinearLayout getOutOfStockLayout() {
            return (LinearLayout) outOfStockLayout.getValue();
        }

        public Button getRequestButton() {
            return (Button) requestButton.getValue();
        }

        public ImageView getIconView() {
            return (ImageView) iconView.getValue();
        }

        public TextView getTitleText() {
            return (TextView) titleText.getValue();
        }

        public TextView getMfgGroupText() {
            return (TextView) mfgGroupText.getValue();
        }

        public TextView getDealPriceText() {
            return (TextView) dealPriceText.getValue();
        }

        public TextView getExpiryText() {
            return (TextView) expiryText.getValue();
        }

        public TextView getGenericNameText() {
            return (TextView) genericNameText.getValue();
        }

        public LinearLayout getPriceInfoLayout() {
            return (LinearLayout) priceInfoLayout.getValue();
        }

        public TextView getOfferPriceText() {
            return (TextView) offerPriceText.getValue();
        }

        /**
         * Backed by the tvPrice view.
         */
        public TextView getMrpText() {
            return (TextView) priceText.getValue();
        }

        public TextView getDiscountText() {
            return (TextView) discountText.getValue();
        }

        public Button getPlusButton() {
            return (Button) plusButton.getValue();
        }

        public TextView getCountText() {
            return (TextView) countText.getValue();
        }

        public TextView getSchemeOfferText() {
            return (TextView) schemeOfferText.getValue();
        }

        public TextView getOutOfStockText() {
            return (TextView) outOfStockText.getValue();
        }


        public TextView getOfsMrpText() {
            return (TextView) ofsMrpText.getValue();
        }
    }

    /**
     * Captures the product from the bind that created it and ignores clicks while no listener is
     * set.
     */
    private final class ProductClickListener implements View.OnClickListener {

        private final ProductInfo product;

        public ProductClickListener(ProductInfo product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onProductClicked(product);
        }
    }

    /**
     * Appends to the list and redraws every row, not just the new ones.
     */
    public void addItems(List<? extends ProductInfo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Companion holds no members, and this instance is created when the class loads.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Returns the live list: caller changes alter what the adapter shows without any notification.
     */
    public List<ProductInfo> getItems() {
        return items;
    }
}
