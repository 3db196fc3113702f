/*
 * Shows a list of ProductInfo items in a RecyclerView and connects each row to cart actions.
 * onBindViewHolder looks up the item and fills its title, trade name and image. bindPriceAndCart
 * then builds either a priced row with an add/remove control or an out-of-stock row with a request
 * button. Add and count taps open a QuantityChangeDialog, whose ProductQuantityListener stores the
 * chosen quantity and reports it. Remove and request taps go straight to the CartListener, so
 * setListener must run before them, or Intrinsics.checkNotNull throws.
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
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import config.ConfigStore;
import kotlin.text.StringsKt;
import app.prefs.PreferenceManager2;
import kotlin.Lazy;
import app.dialog2.QuantityChangeDialog;
import app.cart.CartManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;
import app.ui.binding.ViewBindingKt;
import app.order.ProductInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps its own list of items, so addItems appends to that list and leaves the caller's list as it
 * was.
 */
public final class ProductListAdapter2 extends RecyclerView.Adapter<ProductListAdapter2.ProductViewHolder> {
    private final Context context;
    /**
     * When true, updatePriceVisibility hides the price layout; bindPriceAndCart runs after it and
     * sets that layout's visibility again in both of its branches.
     */
    private boolean hidePriceInfo;
    /**
     * Backing list shared by getItemCount, getItemViewType and onBindViewHolder; a position must
     * be inside it or get() throws.
     */
    private List<ProductInfo> items;
    /**
     * Null until setListener is called; product clicks skip a null listener, but remove, request
     * and quantity callbacks throw on it.
     */
    private CartListener listener;
    public static final Companion companion = new Companion(null);

    /**
     * The adapter only reports these events; the host decides what each one does to the cart.
     */
    public interface CartListener {
        /**
         * Sent by the request button shown on an out-of-stock row.
         */
        void onNotifyRequested(ProductInfo product);

        /**
         * Sent after the quantity dialog has written the chosen quantity into the product.
         */
        void onCartUpdated(ProductInfo product);

        /**
         * Gets only the id, after the row has already reset the item quantity to getBbMinQty.
         */
        void onRemoveItem(String productId);

        /**
         * Sent when the row's product layout is tapped.
         */
        void onProductClicked(ProductInfo product);
    }

    /**
     * Keeps the product given at bind time, so a tap reports that row's item; each bind installs a
     * new instance.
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
            // The listener is read at click time, so one set after binding still gets the click;
            // with no listener the click is dropped.
            CartListener listener = ProductListAdapter2.getListener(ProductListAdapter2.this);
            if (listener != null) {
                listener.onProductClicked(this.product);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The items are copied into a new ArrayList, so later appends change only the adapter's list.
     */
    public ProductListAdapter2(Context context, List<? extends ProductInfo> items) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = new ArrayList<>();
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * Static accessor through which ProductClickListener and ProductQuantityListener reach the
     * private listener.
     */
    public static final CartListener getListener(ProductListAdapter2 adapter) {
        return adapter.listener;
    }

    /**
     * Returns the live backing list; changes made through it reach the screen only after a notify
     * call.
     */
    public final List<ProductInfo> getItems() {
        return this.items;
    }

    /**
     * Holds one kotlin Lazy per child view of the row layout; each getter takes the value, checks
     * that it is not null and casts it, so a missing id throws from the null check and a wrong
     * widget type throws ClassCastException at that getter.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final Lazy addButtonView;
        private final Lazy iconView;
        private final Lazy itemCountView;
        private final Lazy marginView;
        private final Lazy mfgGroupView;
        private final Lazy mrpView;
        private final Lazy ofsMrpView;
        private final Lazy offerPercentView;
        private final Lazy offerPriceView;
        private final Lazy outOfStockLayoutView;
        private final Lazy outOfStockView;
        private final Lazy priceInfoView;
        private final Lazy productLayoutView;
        private final Lazy requestButtonView;
        private final Lazy schemeView;
        private final Lazy titleView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.productLayoutView = ViewBindingKt.bindViewLazy(R.id.llProductItem, itemView);
            this.outOfStockLayoutView = ViewBindingKt.bindViewLazy(R.id.llOutOfStock, itemView);
            this.iconView = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);
            this.titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
            this.mfgGroupView = ViewBindingKt.bindViewLazy(R.id.tvMfgGroup, itemView);
            this.priceInfoView = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);
            this.offerPriceView = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);
            this.mrpView = ViewBindingKt.bindViewLazy(R.id.tvPrice, itemView);
            this.offerPercentView = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, itemView);
            this.addButtonView = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);
            this.itemCountView = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);
            this.schemeView = ViewBindingKt.bindViewLazy(R.id.tvSchemeOfferText, itemView);
            this.marginView = ViewBindingKt.bindViewLazy(R.id.tvMarginPercent, itemView);
            this.outOfStockView = ViewBindingKt.bindViewLazy(R.id.tvOutOfStockMsg, itemView);
            this.requestButtonView = ViewBindingKt.bindViewLazy(R.id.btnRequest, itemView);
            this.ofsMrpView = ViewBindingKt.bindViewLazy(R.id.tvOfsMRP, itemView);
        }

        public final Button getAddButton() {
            Object value = this.addButtonView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (Button) value;
        }

        public final ImageView getIconImage() {
            Object value = this.iconView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (ImageView) value;
        }

        public final TextView getItemCountText() {
            Object value = this.itemCountView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getMarginText() {
            Object value = this.marginView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getMfgGroupText() {
            Object value = this.mfgGroupView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getMrpText() {
            Object value = this.mrpView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getOfferPercentText() {
            Object value = this.offerPercentView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getOfferPriceText() {
            Object value = this.offerPriceView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getOfsMrpText() {
            Object value = this.ofsMrpView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final LinearLayout getOutOfStockLayout() {
            Object value = this.outOfStockLayoutView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (LinearLayout) value;
        }

        public final TextView getOutOfStockText() {
            Object value = this.outOfStockView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final LinearLayout getPriceInfoLayout() {
            Object value = this.priceInfoView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (LinearLayout) value;
        }

        public final LinearLayout getProductLayout() {
            Object value = this.productLayoutView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (LinearLayout) value;
        }

        public final Button getRequestButton() {
            Object value = this.requestButtonView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (Button) value;
        }

        public final TextView getSchemeText() {
            Object value = this.schemeView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }

        public final TextView getTitleText() {
            Object value = this.titleView.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            return (TextView) value;
        }
    }

    /**
     * Fills the parts every view type shares: title, optional trade name, image and the row click
     * listener. A null item leaves the row unchanged.
     */
    private final void bindProduct(ProductInfo productItem, ProductViewHolder vHolder) {
        RequestCreator requestCreator;
        if (productItem == null) {
            return;
        }
        vHolder.getTitleText().setText(productItem.getProductDisplayName());
        // GONE rather than empty text, so the manufacturer line takes no space.
        if (AppUtils.hasValue(productItem.getTradeName())) {
            vHolder.getMfgGroupText().setText(productItem.getTradeName());
            vHolder.getMfgGroupText().setVisibility(View.VISIBLE);
        } else {
            vHolder.getMfgGroupText().setVisibility(View.GONE);
        }
        // With an image URL, the no-image drawable serves as placeholder while loading; without
        // one, the drawable itself is loaded, so a recycled row shows it instead of an older
        // product's image.
        if (AppUtils.hasValue(productItem.getProductImageUrl())) {
            requestCreator = Picasso.get().load(productItem.getProductImageUrl()).placeholder(R.drawable.icon_no_image);
        } else {
            requestCreator = Picasso.get().load(R.drawable.icon_no_image);
        }
        requestCreator.into(vHolder.getIconImage());
        vHolder.getProductLayout().setOnClickListener(new ProductClickListener(productItem));
    }

    private final void bindCommonInfo(ProductInfo productItem, ProductViewHolder vHolder) {
    }

    private final void bindTypeCodeInfo(ProductInfo productItem, ProductViewHolder vHolder) {
    }

    /**
     * A null item leaves the visibility as last bound.
     */
    private final void updatePriceVisibility(ProductInfo productItem, ProductViewHolder vHolder) {
        if (productItem == null) {
            return;
        }
        if (this.hidePriceInfo) {
            vHolder.getPriceInfoLayout().setVisibility(View.GONE);
        } else {
            vHolder.getPriceInfoLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the row state by comparing getInteractionNote with "N", ignoring case. That branch
     * shows prices and the cart control and hides the out-of-stock layout. Any other value, null
     * included, hides prices and shows the out-of-stock layout. Scheme text, out-of-stock message
     * and the request click are set in both states.
     */
    private final void bindPriceAndCart(final ProductInfo productItem, final ProductViewHolder vHolder) {
        if (productItem == null) {
            return;
        }
        if (StringsKt.equals("N", productItem.getInteractionNote(), true)) {
            vHolder.getPriceInfoLayout().setVisibility(View.VISIBLE);
            vHolder.getMarginText().setVisibility(View.GONE);
            // PTR pricing needs a positive getPtr and either the order id or the guest PTR flag
            // equal to "1". Otherwise a positive getMrpText selects the discount layout, and the
            // last branch shows only the base price.
            if (AppUtils.isPositiveNumber(productItem.getPtr()) && (StringsKt.equals("1", AppConstants.getOrderId(this.context), true) || "1".equals(AppConstants.getGuestPtrFlag(this.context)))) {
                TextView textView = vHolder.getOfferPriceText();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("PTR : ");
                stringBuilder.append(this.context.getResources().getString(R.string.rupee_sym_txt));
                stringBuilder.append(productItem.getPtr());
                // For example, a ptr of 120 gives "PTR : " followed by the rupee symbol string and
                // 120, and the MRP line shows getItemBasePrice the same way.
                textView.setText(stringBuilder.toString());
                textView = vHolder.getMrpText();
                stringBuilder = new StringBuilder();
                stringBuilder.append("MRP : ");
                stringBuilder.append(this.context.getResources().getString(R.string.rupee_sym_txt));
                stringBuilder.append(productItem.getItemBasePrice());
                textView.setText(stringBuilder.toString());
                // Clearing only the strike-through flag removes the strike-through that the discount
                // branch may have left on this recycled TextView.
                vHolder.getMrpText().setPaintFlags(vHolder.getMrpText().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                textView = vHolder.getOfferPercentText();
                // A discount of 10 shows the discount label followed by ": 10%". Otherwise the
                // text is blanked rather than hidden, so it keeps its space.
                if (AppUtils.isPositiveNumber(productItem.getPtrDiscPercent())) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(this.context.getString(R.string.lbl_discount));
                    stringBuilder.append(": ");
                    stringBuilder.append(productItem.getPtrDiscPercent());
                    stringBuilder.append("%");
                    textView.setText(stringBuilder.toString());
                } else {
                    textView.setText("");
                }
                // getLabelText is shown as the margin percentage. The margin view was hidden at
                // the start of this branch, so only PTR rows with a positive value show it.
                if (AppUtils.isPositiveNumber(productItem.getLabelText())) {
                    textView = vHolder.getMarginText();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(this.context.getString(R.string.lbl_margin));
                    stringBuilder.append(": ");
                    stringBuilder.append(productItem.getLabelText());
                    stringBuilder.append("%");
                    textView.setText(stringBuilder.toString());
                    vHolder.getMarginText().setVisibility(View.VISIBLE);
                } else {
                    vHolder.getMarginText().setVisibility(View.GONE);
                }
            } else if (AppUtils.isPositiveNumber(productItem.getMrpText())) {
                vHolder.getOfferPriceText().setText(this.context.getResources().getString(R.string.rupee_sym_txt) + productItem.getOfferPrice());
                vHolder.getMrpText().setText(this.context.getResources().getString(R.string.rupee_sym_txt) + productItem.getItemBasePrice());
                // OR-ing in Paint.STRIKE_THRU_TEXT_FLAG strikes out the base price and keeps
                // the other paint flags.
                vHolder.getMrpText().setPaintFlags(vHolder.getMrpText().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                vHolder.getOfferPercentText().setText(productItem.getMrpText() + "% off");
            } else {
                // Only the base price is shown, or the text is cleared when there is none. MRP and
                // percentage are emptied so a recycled row drops older values.
                TextView textView = vHolder.getOfferPriceText();
                if (AppUtils.hasValue(productItem.getItemBasePrice())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.context.getResources().getString(R.string.rupee_sym_txt));
                    stringBuilder.append(productItem.getItemBasePrice());
                    textView.setText(stringBuilder.toString());
                } else {
                    textView.setText("");
                }
                vHolder.getMrpText().setText("");
                vHolder.getOfferPercentText().setText("");
            }
            // Reads the count from the CartManager singleton on each bind, so the row follows the
            // cart rather than the item's stored quantity; a null instance throws.
            CartManager cartManager = CartManager.Companion.getInstance();
            Intrinsics.checkNotNull(cartManager);
            String productId = productItem.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "productItem.productId");
            int itemCount = cartManager.getProductCount(this.context, productId);
            // Tapping the count reopens the quantity dialog so the user can change the amount.
            vHolder.getItemCountText().setOnClickListener(view -> onItemCountClicked(this, productItem, view));
            // With one or more units in the cart, the count is shown, copied into the item's
            // quantity and the button becomes an orange remove action.
            if (itemCount >= 1) {
                vHolder.getItemCountText().setVisibility(View.VISIBLE);
                productItem.setItemQuantity(itemCount);
                vHolder.getItemCountText().setText("" + itemCount);
                vHolder.getAddButton().setBackgroundResource(R.drawable.btn_orange);
                vHolder.getAddButton().setText(this.context.getString(R.string.lbl_remove));
                vHolder.getAddButton().setOnClickListener(view -> onRemoveClicked(vHolder, productItem, this, view));
            } else {
                vHolder.getItemCountText().setVisibility(View.GONE);
                vHolder.getItemCountText().setText("" + productItem.getBbMinQty());
                vHolder.getAddButton().setBackgroundResource(R.drawable.btn_green);
                vHolder.getAddButton().setText(this.context.getString(R.string.lbl_add));
                vHolder.getAddButton().setOnClickListener(view -> onAddClicked(this, productItem, view));
            }
            vHolder.getOutOfStockLayout().setVisibility(View.GONE);
        } else {
            // Out-of-stock row: the request button is hidden when getPackagingType is a positive
            // number.
            vHolder.getPriceInfoLayout().setVisibility(View.GONE);
            vHolder.getOutOfStockLayout().setVisibility(View.VISIBLE);
            if (AppUtils.isPositiveNumber(productItem.getPackagingType())) {
                vHolder.getRequestButton().setVisibility(View.GONE);
            } else {
                vHolder.getRequestButton().setVisibility(View.VISIBLE);
            }
            // The last MRP is formatted through the item_mrp string resource and hidden when it is
            // not a positive number.
            if (AppUtils.isPositiveNumber(productItem.getLastMRP())) {
                vHolder.getOfsMrpText().setVisibility(View.VISIBLE);
                TextView textView = vHolder.getOfsMrpText();
                String string = this.context.getString(R.string.item_mrp, new Object[]{productItem.getLastMRP()});
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026mrp, productItem.lastMRP)");
                textView.setText(string);
            } else {
                vHolder.getOfsMrpText().setVisibility(View.GONE);
            }
        }
        // The scheme preference is read here for the log line and read again in the test below.
        String freehdtl = PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(this.context);
        LogUtil.logError("schemeFreeBaseQtyOfferText " + productItem + ".schemeFreeBaseQtyOfferText - user isAvailSchemeFreeQty " + freehdtl);
        // The scheme text is shown only when the item has one and the user's scheme preference
        // equals "1", ignoring case.
        if (AppUtils.hasValue(productItem.getSchemeFreeBaseQtyOfferText()) && StringsKt.equals("1", PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(this.context), true)) {
            vHolder.getSchemeText().setText(productItem.getSchemeFreeBaseQtyOfferText());
            vHolder.getSchemeText().setVisibility(View.VISIBLE);
        } else {
            vHolder.getSchemeText().setVisibility(View.GONE);
        }
        // Product type "O", ignoring case, takes the OutOfStockMsgOtc config text, and any other
        // type takes OutOfStockMsgMed. It is set even on in-stock rows, where its layout is
        // hidden.
        if (StringsKt.equals("O", productItem.getProductType(), true)) {
            vHolder.getOutOfStockText().setText(ConfigStore.getValue(this.context, "OutOfStockMsgOtc"));
        } else {
            vHolder.getOutOfStockText().setText(ConfigStore.getValue(this.context, "OutOfStockMsgMed"));
        }
        // Bound in both states, but it can only be tapped where the request button is visible.
        vHolder.getRequestButton().setOnClickListener(view -> onRequestClicked(this, productItem, view));
    }

    /**
     * Opens the same dialog as the add button, with the item's minimum quantity and dosage
     * restriction.
     */
    private static final void onItemCountClicked(ProductListAdapter2 adapter, ProductInfo productItem, View it) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction());
    }

    /**
     * Hides the count at once and resets the quantity to getBbMinQty before reporting the id. The
     * button keeps its remove styling until the next bind reads the cart count again.
     */
    private static final void onRemoveClicked(ProductViewHolder vh, ProductInfo productItem, ProductListAdapter2 adapter, View it) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        vh.getItemCountText().setVisibility(View.GONE);
        productItem.setItemQuantity(productItem.getBbMinQty());
        CartListener cartListener = adapter.listener;
        Intrinsics.checkNotNull(cartListener);
        String productId = productItem.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "productItem.productId");
        cartListener.onRemoveItem(productId);
    }

    private static final void onAddClicked(ProductListAdapter2 adapter, ProductInfo productItem, View it) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.showQuantityDialog(productItem, productItem.getBbMinQty(), productItem.getDosageRestriction());
    }

    /**
     * Throws if no listener has been set.
     */
    private static final void onRequestClicked(ProductListAdapter2 adapter, ProductInfo productItem, View it) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        CartListener cartListener = adapter.listener;
        Intrinsics.checkNotNull(cartListener);
        cartListener.onNotifyRequested(productItem);
    }

    private final void bindOtherTypeInfo(ProductInfo productItem, ProductViewHolder vHolder) {
    }

    /**
     * The dialog reports back through a ProductQuantityListener tied to this item and adapter. The
     * window is sized after show() so the size applies to the shown window: 300 by 480 dp,
     * converted to pixels.
     */
    private final void showQuantityDialog(ProductInfo productItem, int bbMinQty, int dosageRestriction) {
        QuantityChangeDialog quantityChangeDialog = new QuantityChangeDialog(this.context, bbMinQty, dosageRestriction, productItem, false);
        quantityChangeDialog.setCallback(new ProductQuantityListener(productItem, this));
        quantityChangeDialog.show();
        Window window = quantityChangeDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, this.context), DrawableFactory.dpToPx(480, this.context));
    }

    /**
     * An empty list returns at once. Otherwise the item is looked up by the holder's adapter
     * position, and both view types end with bindPriceAndCart.
     */
    @Override
    public void onBindViewHolder(ProductViewHolder vh, int pos) {
        Intrinsics.checkNotNullParameter(vh, "vh");
        if (this.items.isEmpty()) {
            return;
        }
        int position = vh.getAdapterPosition();
        ProductInfo productItem = this.items.get(position);
        bindProduct(productItem, vh);
        switch (getItemViewType(position)) {
            case 0:
                bindTypeCodeInfo(productItem, vh);
                bindCommonInfo(productItem, vh);
                updatePriceVisibility(productItem, vh);
                break;
            case 1:
                bindCommonInfo(productItem, vh);
                updatePriceVisibility(productItem, vh);
                bindOtherTypeInfo(productItem, vh);
                break;
            default:
                return;
        }
        bindPriceAndCart(productItem, vh);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_product_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026t_item, viewGroup, false)");
        return new ProductViewHolder(view);
    }

    /**
     * Appends without checking for duplicates and then redraws the whole list.
     */
    public final void addItems(List<? extends ProductInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Passing null makes remove, request and quantity callbacks throw again.
     */
    public final void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 when the product type equals pTypeCode or mTypeCode, and type 1 for any
        // other type, null included.
        if (Intrinsics.areEqual(AppConstants.pTypeCode, this.items.get(position).getProductType()) || Intrinsics.areEqual(AppConstants.mTypeCode, this.items.get(position).getProductType())) {
            return 0;
        }
        return 1;
    }
}
