/*
 * Binds product rows for a list screen: title, product and brand images, pricing, cart state,
 * scheme text and an out-of-stock section, all in one row layout. onBindViewHolder always runs
 * bindBasicInfo first. Rows whose product type is one of the two pharma codes (view type 0) also
 * get the generic-name line, and then rows of both types get expiry, section and price/cart
 * binding. User actions reach the ProductActionListener set through setListener. Add and count
 * taps instead open a QuantityChangeDialog, whose QuantityDialogListener reports the chosen amount
 * and redraws the list. Cart counts are read from CartManager on each bind, so a row reflects the
 * cart at the moment it is drawn.
 */
package app.alphabet;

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

import app.ui.binding.ViewBindingKt;
import app.cart.CartManager;
import config.ConfigStore;
import app.dialog2.QuantityChangeDialog;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;
import webengage.WebEngageEvents;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    public static final Companion companion = new Companion(null);
    private final Context context;
    /**
     * The click handlers read this field when the click happens, not when the row is bound, so a
     * listener set after binding still receives clicks.
     */
    private ProductActionListener listener;
    /**
     * A value of 0 hides the product image view; any other value shows it.
     */
    private final int showImages;
    /**
     * When true, bindSectionVisibility hides the price section. bindPriceAndCart runs after it and
     * sets that visibility again for every non-null item.
     */
    private boolean showExtras;
    /**
     * The adapter's own list: addProducts appends to it and clearProducts empties it.
     */
    private List<ProductInfo> products;

    public ProductAdapter(Context context, List<? extends ProductInfo> items, int showImages) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        this.context = context;
        this.showImages = showImages;
        // Items are copied into a new list, so later appends and clears never touch the caller's
        // list.
        products = new ArrayList<>();
        products.addAll(items);
    }

    /**
     * Runs for every row before the type-specific binders. A null item leaves the holder
     * unchanged.
     */
    private final void bindBasicInfo(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) {
            return;
        }

        holder.getItemTitle().setText(productItem.getProductDisplayName());
        if (AppUtils.hasValue(productItem.getMfgGroup())) {
            holder.getMfgGroup().setText(productItem.getMfgGroup());
            holder.getMfgGroup().setVisibility(View.VISIBLE);
        } else {
            holder.getMfgGroup().setVisibility(View.GONE);
        }

        // showImages only sets the visibility. The image is loaded either way, using the no-image
        // drawable when the URL is blank, which replaces whatever a recycled holder showed before.
        if (showImages == 0) {
            holder.getIcon().setVisibility(View.GONE);
        } else {
            holder.getIcon().setVisibility(View.VISIBLE);
        }
        (AppUtils.hasValue(productItem.getProductImageUrl())
                ? Picasso.get().load(productItem.getProductImageUrl()).placeholder(R.drawable.icon_no_image)
                : Picasso.get().load(R.drawable.icon_no_image)).into(holder.getIcon());
        // The brand image URL is loaded into the icon. When it is blank, the manufacturer group name
        // is shown as text.
        if (AppUtils.hasValue(productItem.getBrandImage())) {
            holder.getBrandIcon().setVisibility(View.VISIBLE);
            holder.getNoImageLayout().setVisibility(View.GONE);
            Picasso.get().load(productItem.getBrandImage()).placeholder(DrawableFactory.createRectDrawable()).into(holder.getBrandIcon());
        } else {
            holder.getBrandIcon().setVisibility(View.GONE);
            holder.getNoImageLayout().setVisibility(View.VISIBLE);
            holder.getNoImageText().setText(productItem.getMfgGroup());
        }
        // Listeners are set on every bind and capture this item, so a recycled holder never
        // reports an earlier product. The brand icon and the fallback text both lead to
        // onMfgGroupSelected with this item's group.
        holder.getBrandIcon().setOnClickListener(it -> onBrandIconClick(this, productItem, it));

        holder.getNoImageText().setOnClickListener(it -> onNoImageClick(this, productItem, it));

        // A tap on the row container reports the item through onProductClick.
        holder.getProductContainer().setOnClickListener(new ProductClickListener(productItem));
    }

    /**
     * Throws if no listener is set or the item's mfgGroup is null. onNoImageClick throws only when
     * no listener is set, and does nothing for a null mfgGroup.
     */
    private static final void onBrandIconClick(ProductAdapter productAdapter, ProductInfo productItem, View view) {
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        ProductActionListener productActionListener = productAdapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        String mfgGroup = productItem.getMfgGroup();
        Intrinsics.checkNotNullExpressionValue(mfgGroup, "productItem.mfgGroup");
        productActionListener.onMfgGroupSelected(mfgGroup);
    }

    private static final void onNoImageClick(ProductAdapter productAdapter, ProductInfo productItem, View view) {
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        ProductActionListener productActionListener = productAdapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        String mfgGroup = productItem.getMfgGroup();
        if (mfgGroup == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(mfgGroup, "productItem.mfgGroup");
        productActionListener.onMfgGroupSelected(mfgGroup);
    }

    /**
     * The expiry view is filled from getTherapyClass and hidden when that value is blank; the
     * value is also logged.
     */
    private final void bindExpiryDate(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) {
            return;
        }

        LogUtil.logError("setExpiryDate " + productItem.getTherapyClass());
        if (AppUtils.hasValue(productItem.getTherapyClass())) {
            holder.getExpiryDate().setVisibility(View.VISIBLE);
            holder.getExpiryDate().setText(productItem.getTherapyClass());
        } else {
            holder.getExpiryDate().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the discount note, capitalised and turned into styled text by AppUtils, only when the
     * note is not blank and the product type is one of the two pharma codes. onBindViewHolder
     * already calls this only for view type 0, which needs the same type codes.
     */
    private final void bindGenericName(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) {
            return;
        }

        if (AppUtils.hasValue(productItem.getDiscountNote()) && (Intrinsics.areEqual(AppConstants.pTypeCode, productItem.getProductType()) || Intrinsics.areEqual(AppConstants.mTypeCode, productItem.getProductType()))) {
            holder.getGenericName().setVisibility(View.VISIBLE);
            holder.getGenericName().setText(AppUtils.toSpanned(AppUtils.capitalize(productItem.getDiscountNote())));
        } else {
            holder.getGenericName().setVisibility(View.GONE);
        }
    }

    /**
     * Runs before bindPriceAndCart, which sets the price section's visibility again, so the later
     * call decides for every non-null item.
     */
    private final void bindSectionVisibility(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) {
            return;
        }

        if (showExtras) {
            holder.getPriceInfo().setVisibility(View.GONE);
        } else {
            holder.getPriceInfo().setVisibility(View.VISIBLE);
        }
    }

    /**
     * An interactionNote of "N", in any case, marks the product as orderable: the price section
     * and cart controls are shown and the out-of-stock block is hidden. Any other value, including
     * null, shows the out-of-stock block instead. The scheme text, the out-of-stock message and
     * the request-button listener are set after either branch.
     */
    private final void bindPriceAndCart(ProductInfo productItem, ProductViewHolder holder) {
        if (productItem == null) {
            return;
        }

        if (StringsKt.equals("N", productItem.getInteractionNote(), true)) {
            holder.getPriceInfo().setVisibility(View.VISIBLE);
            // Empty text is used to clear the price views that do not apply, so a recycled holder
            // keeps none of its old values.
            CharSequence charSequence = "";

            // PTR pricing needs a positive PTR, plus either the order-id setting or the guest PTR
            // flag equal to "1". For example, a PTR of 80 and a base price of 100 show "PTR : "
            // then the rupee_sym_txt string and 80, and "MRP : " then the same symbol and 100.
            if (AppUtils.isPositiveNumber(productItem.getPtr()) && (StringsKt.equals("1", AppConstants.getOrderId(context), true) || "1".equals(AppConstants.getGuestPtrFlag(context)))) {
                TextView tvOfferPrice = holder.getOfferPrice();
                StringBuilder sb = new StringBuilder();
                sb.append("PTR : ");
                sb.append(context.getResources().getString(R.string.rupee_sym_txt));
                sb.append(productItem.getPtr());
                tvOfferPrice.setText(sb.toString());

                TextView tvPrice = holder.getPrice();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("MRP : ");
                sb2.append(context.getResources().getString(R.string.rupee_sym_txt));
                sb2.append(productItem.getItemBasePrice());
                tvPrice.setText(sb2.toString());
                // Setting the paint flags to 0 removes a strikethrough that the MRP-offer branch
                // may have left on a recycled holder.
                holder.getPrice().setPaintFlags(0);

                // The discount label is emptied unless the percent is positive. With 12 it reads
                // the lbl_discount string followed by ": 12%".
                if (AppUtils.isPositiveNumber(productItem.getPtrDiscPercent())) {
                    String discLabel = context.getString(R.string.lbl_discount) + ": " + productItem.getPtrDiscPercent() + "%";
                    holder.getOfferPercentage().setText(discLabel);
                } else {
                    holder.getOfferPercentage().setText(charSequence);
                }
            } else if (AppUtils.isPositiveNumber(productItem.getMrpText())) {
                TextView tvOfferPrice = holder.getOfferPrice();
                StringBuilder sb3 = new StringBuilder();
                sb3.append(context.getResources().getString(R.string.rupee_sym_txt));
                sb3.append(productItem.getOfferPrice());
                tvOfferPrice.setText(sb3.toString());

                TextView tvPrice = holder.getPrice();
                StringBuilder sb4 = new StringBuilder();
                sb4.append(context.getResources().getString(R.string.rupee_sym_txt));
                sb4.append(productItem.getItemBasePrice());
                tvPrice.setText(sb4.toString());

                // Strike through the base price
                tvPrice = holder.getPrice();
                // OR-ing adds the strikethrough while keeping the view's other paint flags.
                tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                String discLabel = productItem.getMrpText() + "% off";
                holder.getOfferPercentage().setText(discLabel);
            } else {
                // Neither price rule applies here, so only the base price is shown, in the
                // offer-price view, or nothing at all when it is blank.
                holder.getOfferPrice().setText(AppUtils.hasValue(productItem.getItemBasePrice()) ? context.getResources().getString(R.string.rupee_sym_txt) + productItem.getItemBasePrice() : charSequence);
                holder.getPrice().setText(charSequence);
                holder.getOfferPercentage().setText(charSequence);
            }

            // The count comes from CartManager for this product id on every bind, not from the
            // quantity stored on the item.
            CartManager cartManager = CartManager.Companion.getInstance();
            Intrinsics.checkNotNull(cartManager);
            String productId = productItem.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "productItem.productId");
            int productCount = cartManager.getProductCount(context, productId);

            // The count view opens the quantity dialog whatever the cart state, but it is only
            // visible when the product is already in the cart.
            holder.getItemCount().setOnClickListener(it -> onQuantityClick(this, productItem, it));

            // In the cart (count of 1 or more), the count is shown and written back to the item,
            // and the button becomes an orange Remove; a count of 3 shows "3". Otherwise the
            // hidden count holds the minimum order quantity and the button becomes a green Add
            // that opens the quantity dialog.
            if (productCount >= 1) {
                holder.getItemCount().setVisibility(View.VISIBLE);
                productItem.setItemQuantity(productCount);
                holder.getItemCount().setText(String.valueOf(productCount));
                holder.getAddButton().setBackgroundResource(R.drawable.btn_orange);
                holder.getAddButton().setText(context.getString(R.string.lbl_remove));
                holder.getAddButton().setOnClickListener(it -> onRemoveClick(holder, productItem, this, it));
            } else {
                holder.getItemCount().setVisibility(View.GONE);
                holder.getItemCount().setText(String.valueOf(productItem.getBbMinQty()));
                holder.getAddButton().setBackgroundResource(R.drawable.btn_green);
                holder.getAddButton().setText(context.getString(R.string.lbl_add));
                holder.getAddButton().setOnClickListener(it -> onAddToCartClick(this, productItem, it));
            }

            holder.getOutOfStockLayout().setVisibility(View.GONE);
        } else {
            holder.getPriceInfo().setVisibility(View.GONE);
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);

            // A positive packagingType hides the request button; otherwise the button is shown.
            if (AppUtils.isPositiveNumber(productItem.getPackagingType())) {
                holder.getRequestButton().setVisibility(View.GONE);
            } else {
                holder.getRequestButton().setVisibility(View.VISIBLE);
            }

            // The last MRP is formatted through the item_mrp string resource, and the view is
            // hidden when that value is not positive.
            if (AppUtils.isPositiveNumber(productItem.getLastMRP())) {
                holder.getOfsMrp().setVisibility(View.VISIBLE);
                String mrpText = context.getString(R.string.item_mrp, productItem.getLastMRP());
                Intrinsics.checkNotNullExpressionValue(mrpText, "context.getString(R.stri\u2026mrp, productItem.lastMRP)");
                holder.getOfsMrp().setText(mrpText);
            } else {
                holder.getOfsMrp().setVisibility(View.GONE);
            }
        }

        // The scheme text shows the item's mfgCode, but only when it is present and the stored
        // scheme setting equals "1".
        if (AppUtils.hasValue(productItem.getMfgCode()) && StringsKt.equals("1", PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context), true)) {
            holder.getSchemeOfferText().setText(productItem.getMfgCode());
            holder.getSchemeOfferText().setVisibility(View.VISIBLE);
        } else {
            holder.getSchemeOfferText().setVisibility(View.GONE);
        }

        // Product type "O", in any case, takes the OutOfStockMsgOtc config value, and every other
        // type takes OutOfStockMsgMed. The message is set on every row, even when the out-of-stock
        // block is hidden.
        if (StringsKt.equals("O", productItem.getProductType(), true)) {
            holder.getOutOfStockMessage().setText(ConfigStore.getConfigValue(context, "OutOfStockMsgOtc"));
        } else {
            holder.getOutOfStockMessage().setText(ConfigStore.getConfigValue(context, "OutOfStockMsgMed"));
        }

        // The request button reports the whole item through onNotifyRequested.
        holder.getRequestButton().setOnClickListener(it -> onNotifyClick(this, productItem, it));
    }

    /**
     * Opens the quantity dialog with the item's minimum order quantity and dosage restriction as
     * its min and max arguments, exactly as onAddToCartClick does.
     */
    private static final void onQuantityClick(ProductAdapter productAdapter, ProductInfo productItem, View view) {
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        productAdapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction());
    }

    /**
     * Hides the count, resets the item to its minimum quantity, then tells the listener.
     * An offerPrice that does not parse as a float is logged as it is.
     */
    private static final void onRemoveClick(ProductViewHolder vh, ProductInfo productItem, ProductAdapter productAdapter, View view) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        vh.getItemCount().setVisibility(View.GONE);
        // The item's stored quantity drops back to its minimum. This method does not touch
        // CartManager itself; it only reports the product id through onItemRemoved.
        productItem.setItemQuantity(productItem.getBbMinQty());
        ProductActionListener productActionListener = productAdapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        String productId = productItem.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "productItem.productId");
        productActionListener.onItemRemoved(productId);

        String productId2 = productItem.getProductId();
        String offerPrice = productItem.getOfferPrice();
        Intrinsics.checkNotNullExpressionValue(offerPrice, "productItem.offerPrice");
        // The logged values are for diagnostics only. parseForLog stops a non-numeric price from
        // throwing here.
        LogUtil.logError(" remove " + productId2 + " " + offerPrice + " " + parseForLog(offerPrice) + " " + productItem.getItemQuantity() + " " + productItem.getProductDisplayName());

        WebEngageEvents.INSTANCE.trackRemoveFromCart(productAdapter.context, productItem);
    }

    /**
     * Returns the float form of a numeric string, so "12" becomes "12.0".
     */
    private static String parseForLog(String value) {
        try {
            return String.valueOf(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Add opens the same dialog as a tap on the count. Nothing is added until the dialog's
     * callback reports a quantity.
     */
    private static final void onAddToCartClick(ProductAdapter productAdapter, ProductInfo productItem, View view) {
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        productAdapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction());
    }

    private static final void onNotifyClick(ProductAdapter productAdapter, ProductInfo productItem, View view) {
        Intrinsics.checkNotNullParameter(productAdapter, "productAdapter");
        ProductActionListener productActionListener = productAdapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        productActionListener.onNotifyRequested(productItem);
    }

    /**
     * The callback links the chosen quantity back to this item and adapter. The window is sized to
     * 300 by 480 dp, converted to pixels, only after show().
     */
    private final void showQuantityDialog(ProductInfo productInfo, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, productInfo, false);
        dialog.setCallback(new QuantityDialogListener(productInfo, this));
        dialog.show();

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }

    /**
     * Skips the redraw when the list is already empty.
     */
    public final void clearProducts() {
        if (products.isEmpty()) {
            return;
        }
        products.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder vh, int position) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        // An empty list binds nothing.
        if (products.isEmpty()) {
            return;
        }

        // The item is taken from the holder's current adapter position, not from the position
        // argument.
        ProductInfo productItem = products.get(vh.getAdapterPosition());
        bindBasicInfo(productItem, vh);

        // Type 0 falls through into type 1's binders, so pharma rows get the generic name in
        // addition to everything the other rows get. The default case would bind basic info only,
        // but getItemViewType returns only 0 or 1.
        switch (getItemViewType(vh.getAdapterPosition())) {
            case 0:
                bindGenericName(productItem, vh);
                // fall through
            case 1:
                bindExpiryDate(productItem, vh);
                bindSectionVisibility(productItem, vh);
                bindPriceAndCart(productItem, vh);
                break;
            default:
                break;
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // One layout serves both view types; the type only changes which binders run.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_product_list_item_new, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026em_new, viewGroup, false)");
        return new ProductViewHolder(inflate);
    }

    /**
     * The given items are appended to the end of products, not stored as the list itself, and
     * every row is redrawn.
     */
    public final void addProducts(List<? extends ProductInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        products.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Must be set before any remove, notify, brand tap or quantity selection happens, because
     * those handlers check it with checkNotNull. Product taps and dialog URL callbacks skip a null
     * listener.
     */
    public final void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    // Products of the two pharma type codes also show the generic name.
    @Override
    public int getItemViewType(int position) {
        if (Intrinsics.areEqual(AppConstants.pTypeCode, products.get(position).getProductType()) || Intrinsics.areEqual(AppConstants.mTypeCode, products.get(position).getProductType())) {
            return 0;
        }
        return 1;
    }

    /**
     * Static accessors give QuantityDialogListener and the inner listener classes access to the
     * private listener and context.
     */
    public static final ProductActionListener getListener(ProductAdapter productAdapter) {
        return productAdapter.listener;
    }

    public static final Context getContext(ProductAdapter productAdapter) {
        return productAdapter.context;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * onNotifyRequested comes from the request button, onItemRemoved from Remove,
     * onQuantityChanged from QuantityDialogListener, onMfgGroupSelected from the brand icon or
     * fallback text, onProductClick from the row container, and onActionUrl from the dialog's URL
     * callback.
     */
    public interface ProductActionListener {
        void onNotifyRequested(ProductInfo item);

        void onItemRemoved(String productId);

        void onQuantityChanged(ProductInfo item);

        void onMfgGroupSelected(String mfgGroup);

        void onProductClick(ProductInfo item);

        void onActionUrl(String actionUrl);
    }

    /**
     * Unlike most other handlers, a tap while no listener is set is ignored instead of failing.
     */
    private final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(ProductInfo product) {
            Intrinsics.checkNotNullParameter(product, "product");
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            ProductActionListener productActionListener = ProductAdapter.getListener(ProductAdapter.this);
            if (productActionListener != null) {
                productActionListener.onProductClick(this.product);
            }
        }
    }

    /**
     * Each getter looks up its view by id through a Lazy the first time it is called. Every view
     * comes from the single product-row layout.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final Lazy productContainerLazy;
        private final Lazy outOfStockLayoutLazy;
        private final Lazy iconLazy;
        private final Lazy itemTitleLazy;
        private final Lazy mfgGroupLazy;
        private final Lazy genericNameLazy;
        private final Lazy expiryDateLazy;
        private final Lazy priceInfoLazy;
        private final Lazy offerPriceLazy;
        private final Lazy priceLazy;
        private final Lazy offerPercentageLazy;
        private final Lazy addButtonLazy;
        private final Lazy itemCountLazy;
        private final Lazy schemeOfferTextLazy;
        private final Lazy outOfStockMessageLazy;
        private final Lazy requestButtonLazy;
        private final Lazy ofsMrpLazy;
        private final Lazy brandIconLazy;
        private final Lazy noImageLayoutLazy;
        private final Lazy noImageTextLazy;

        public ProductViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.productContainerLazy = ViewBindingKt.bindViewLazy(R.id.llProductItem, view);
            this.outOfStockLayoutLazy = ViewBindingKt.bindViewLazy(R.id.llOutOfStock, view);
            this.iconLazy = ViewBindingKt.bindViewLazy(R.id.ivIcon, view);
            this.itemTitleLazy = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            this.mfgGroupLazy = ViewBindingKt.bindViewLazy(R.id.tvMfgGroup, view);
            this.genericNameLazy = ViewBindingKt.bindViewLazy(R.id.tvGenericName, view);
            this.expiryDateLazy = ViewBindingKt.bindViewLazy(R.id.tvExpiryDate, view);
            this.priceInfoLazy = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, view);
            this.offerPriceLazy = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, view);
            this.priceLazy = ViewBindingKt.bindViewLazy(R.id.tvPrice, view);
            this.offerPercentageLazy = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, view);
            this.addButtonLazy = ViewBindingKt.bindViewLazy(R.id.btnPlus, view);
            this.itemCountLazy = ViewBindingKt.bindViewLazy(R.id.tvItemCount, view);
            this.schemeOfferTextLazy = ViewBindingKt.bindViewLazy(R.id.tvSchemeOfferText, view);
            this.outOfStockMessageLazy = ViewBindingKt.bindViewLazy(R.id.tvOutOfStockMsg, view);
            this.requestButtonLazy = ViewBindingKt.bindViewLazy(R.id.btnRequest, view);
            this.ofsMrpLazy = ViewBindingKt.bindViewLazy(R.id.tvOfsMRP, view);
            this.brandIconLazy = ViewBindingKt.bindViewLazy(R.id.ivBrandIcon, view);
            this.noImageLayoutLazy = ViewBindingKt.bindViewLazy(R.id.llNoImageTxt, view);
            this.noImageTextLazy = ViewBindingKt.bindViewLazy(R.id.tvNoImageTxt, view);
        }

        public final LinearLayout getProductContainer() {
            return (LinearLayout) this.productContainerLazy.getValue();
        }

        public final LinearLayout getOutOfStockLayout() {
            return (LinearLayout) this.outOfStockLayoutLazy.getValue();
        }

        public final ImageView getIcon() {
            return (ImageView) this.iconLazy.getValue();
        }

        public final TextView getItemTitle() {
            return (TextView) this.itemTitleLazy.getValue();
        }

        public final TextView getMfgGroup() {
            return (TextView) this.mfgGroupLazy.getValue();
        }

        public final TextView getGenericName() {
            return (TextView) this.genericNameLazy.getValue();
        }

        public final TextView getExpiryDate() {
            return (TextView) this.expiryDateLazy.getValue();
        }

        public final LinearLayout getPriceInfo() {
            return (LinearLayout) this.priceInfoLazy.getValue();
        }

        public final TextView getOfferPrice() {
            return (TextView) this.offerPriceLazy.getValue();
        }

        public final TextView getPrice() {
            return (TextView) this.priceLazy.getValue();
        }

        public final TextView getOfferPercentage() {
            return (TextView) this.offerPercentageLazy.getValue();
        }

        public final Button getAddButton() {
            return (Button) this.addButtonLazy.getValue();
        }

        public final TextView getItemCount() {
            return (TextView) this.itemCountLazy.getValue();
        }

        public final TextView getSchemeOfferText() {
            return (TextView) this.schemeOfferTextLazy.getValue();
        }

        public final TextView getOutOfStockMessage() {
            return (TextView) this.outOfStockMessageLazy.getValue();
        }

        public final Button getRequestButton() {
            return (Button) this.requestButtonLazy.getValue();
        }

        public final TextView getOfsMrp() {
            return (TextView) this.ofsMrpLazy.getValue();
        }

        public final ImageView getBrandIcon() {
            return (ImageView) this.brandIconLazy.getValue();
        }

        public final LinearLayout getNoImageLayout() {
            return (LinearLayout) this.noImageLayoutLazy.getValue();
        }

        public final TextView getNoImageText() {
            return (TextView) this.noImageTextLazy.getValue();
        }
    }
}
