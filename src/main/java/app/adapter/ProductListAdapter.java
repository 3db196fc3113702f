/*
 * Binds each ProductInfo to a product row. A row shows the title, the upper-cased manufacturer
 * group, either a price section or an out-of-stock section, optional scheme offer text, and an add
 * or remove button chosen from the CartManager count. Taps on the row, the request button, the
 * add/remove button and the count view are routed to one ProductActionListener. The add button and
 * the count open a QuantityChangeDialog whose result is written back into the product before the
 * listener hears of it. The listener must be set before any tap, and CartManager must have an
 * instance whenever rows bind.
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
import app.prefs.PreferenceManager2;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import config.ConfigStore;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import webengage.WebEngageEvents;

import kotlin.jvm.internal.Intrinsics;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference. Binding and the click handlers write item quantities
     * back into its ProductInfo objects, so the caller sees those changes.
     */
    private final List<ProductInfo> products;
    /**
     * Must be set through setListener before any row is tapped or a quantity is picked, because
     * every path that uses it passes it through a non-null check.
     */
    private ProductActionListener listener;

    public interface ProductActionListener {
        void onProductClick(ProductInfo productInfo);

        void onProductIdSelected(String productId);

        void onQuantityChanged(ProductInfo productInfo);

        void onRequestClick(ProductInfo productInfo);
    }

    /**
     * Attached to the title, the image and the whole row on each bind. It keeps the ProductInfo
     * itself rather than an index and passes it to onRequestClick.
     */
    public final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(ProductInfo p) {
            Intrinsics.checkNotNullParameter(p, "p");
            this.product = p;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            ProductActionListener productActionListener = ProductListAdapter.this.listener;
            Intrinsics.checkNotNull(productActionListener);
            productActionListener.onRequestClick(this.product);
        }
    }

    /**
     * Most child views are found eagerly and must exist in the layout. The MRP and scheme-offer
     * views are bound through ViewBindingKt.bindViewLazy, so they are looked up only on the first
     * call to getMrpView or getSchemeOfferView.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final Lazy mrpLazy;
        private final Lazy schemeOfferLazy;
        private final ImageView productImage;
        private final TextView titleView;
        private final TextView mfgGroupView;
        private final LinearLayout priceInfoLayout;
        private final TextView offerPriceView;
        private final TextView priceView;
        private final TextView offerPercentageView;
        private final TextView itemCountView;
        private final TextView outOfStockMsgView;
        private final Button plusButton;
        private final LinearLayout outOfStockLayout;
        private final Button requestButton;

        public ProductViewHolder(View mView) {
            super(mView);
            Intrinsics.checkNotNullParameter(mView, "mView");
            this.rootView = mView;
            View mrpParent = this.itemView;
            Intrinsics.checkNotNullExpressionValue(mrpParent, "itemView");
            this.mrpLazy = ViewBindingKt.bindViewLazy(R.id.tvOfsMRP, mrpParent);
            View schemeParent = this.itemView;
            Intrinsics.checkNotNullExpressionValue(schemeParent, "itemView");
            this.schemeOfferLazy = ViewBindingKt.bindViewLazy(R.id.tvSchemeOfferText, schemeParent);
            View found = mView.findViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.ivIcon)");
            this.productImage = (ImageView) found;
            found = mView.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvTitle)");
            this.titleView = (TextView) found;
            found = mView.findViewById(R.id.tvMfgGroup);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvMfgGroup)");
            this.mfgGroupView = (TextView) found;
            found = mView.findViewById(R.id.llPriceInfo);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.llPriceInfo)");
            this.priceInfoLayout = (LinearLayout) found;
            found = mView.findViewById(R.id.tvOfferPrice);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOfferPrice)");
            this.offerPriceView = (TextView) found;
            found = mView.findViewById(R.id.tvPrice);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvPrice)");
            this.priceView = (TextView) found;
            found = mView.findViewById(R.id.tvOfferPercentage);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOfferPercentage)");
            this.offerPercentageView = (TextView) found;
            found = mView.findViewById(R.id.tvItemCount);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvItemCount)");
            this.itemCountView = (TextView) found;
            found = mView.findViewById(R.id.tvOutOfStockMsg);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.tvOutOfStockMsg)");
            this.outOfStockMsgView = (TextView) found;
            found = mView.findViewById(R.id.btnPlus);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.btnPlus)");
            this.plusButton = (Button) found;
            found = mView.findViewById(R.id.llOutOfStock);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.llOutOfStock)");
            this.outOfStockLayout = (LinearLayout) found;
            found = mView.findViewById(R.id.btnRequest);
            Intrinsics.checkNotNullExpressionValue(found, "mView.findViewById(R.id.btnRequest)");
            this.requestButton = (Button) found;
        }

        public final Button getPlusButton() {
            return this.plusButton;
        }

        public final Button getRequestButton() {
            return this.requestButton;
        }

        public final ImageView getProductImage() {
            return this.productImage;
        }

        public final LinearLayout getOutOfStockLayout() {
            return this.outOfStockLayout;
        }

        public final LinearLayout getPriceInfoLayout() {
            return this.priceInfoLayout;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getItemCountView() {
            return this.itemCountView;
        }

        public final TextView getMfgGroupView() {
            return this.mfgGroupView;
        }

        public final TextView getOfferPercentageView() {
            return this.offerPercentageView;
        }

        public final TextView getOfferPriceView() {
            return this.offerPriceView;
        }

        public final TextView getMrpView() {
            return (TextView) this.mrpLazy.getValue();
        }

        public final TextView getOutOfStockMsgView() {
            return this.outOfStockMsgView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final TextView getSchemeOfferView() {
            return (TextView) this.schemeOfferLazy.getValue();
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    public ProductListAdapter(Context context, List<? extends ProductInfo> products) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(products, "products");
        this.context = context;
        // Unchecked cast of the wildcard list. The adapter only reads elements and calls setters
        // on them; it never adds to the list.
        this.products = (List<ProductInfo>) products;
    }

    public final void setListener(ProductActionListener productActionListener) {
        this.listener = productActionListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_list_item_new, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The count view is hidden first and shown again below only when the product is in the
        // cart.
        holder.getItemCountView().setVisibility(View.GONE);
        holder.getTitleView().setText(this.products.get(position).getProductDisplayName());
        // When AppUtils.hasValue accepts the group, it is upper-cased with the device default
        // locale, so "abc pharma" becomes "ABC PHARMA". Otherwise the view is hidden, so a
        // recycled row drops the previous product's text.
        if (AppUtils.hasValue(this.products.get(position).getMfgGroup())) {
            TextView mfgGroupView = holder.getMfgGroupView();
            String brand = this.products.get(position).getMfgGroup();
            Intrinsics.checkNotNullExpressionValue(brand, "products[position].brand");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = brand.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            mfgGroupView.setText(upperCase);
            holder.getMfgGroupView().setVisibility(View.VISIBLE);
        } else {
            holder.getMfgGroupView().setVisibility(View.GONE);
        }
        // Each of the three areas gets its own listener object for the same product, and each bind
        // replaces the listeners left from the row's previous product.
        holder.getTitleView().setOnClickListener(new ProductClickListener(this.products.get(position)));
        holder.getProductImage().setOnClickListener(new ProductClickListener(this.products.get(position)));
        holder.getRootView().setOnClickListener(new ProductClickListener(this.products.get(position)));
        // Prices are shown for "N" items or items with a base price; otherwise the out-of-stock layout
        if (StringsKt.equals("N", this.products.get(position).getInteractionNote(), true) || AppUtils.isPositiveNumber(this.products.get(position).getItemBasePrice())) {
            holder.getOutOfStockLayout().setVisibility(View.GONE);
            holder.getPriceInfoLayout().setVisibility(View.VISIBLE);
            // PTR pricing needs a positive PTR plus either an order id equal to "1" ignoring case
            // or a guest PTR flag exactly "1". Example: PTR "80", base "100" and order id "1" give
            // "PTR : " with the rupee symbol and 80, and "MRP : " with the rupee symbol and 100.
            if (AppUtils.isPositiveNumber(this.products.get(position).getPtr()) && (StringsKt.equals("1", AppConstants.getOrderId(this.context), true) || Intrinsics.areEqual("1", AppConstants.getGuestPtrFlag(this.context)))) {
                holder.getOfferPriceView().setText("PTR : " + this.context.getResources().getString(R.string.rupee_sym_txt) + this.products.get(position).getPtr());
                holder.getPriceView().setText("MRP : " + this.context.getResources().getString(R.string.rupee_sym_txt) + this.products.get(position).getItemBasePrice());
                // Clears any strike-through a recycled view carries from a row bound in the
                // differing-price branch below.
                holder.getPriceView().setPaintFlags(holder.getPriceView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getOfferPercentageView().setText(AppUtils.isPositiveNumber(this.products.get(position).getPtrDiscPercent()) ? this.context.getString(R.string.lbl_discount) + ": " + this.products.get(position).getPtrDiscPercent() + "%" : "");
            } else if (!AppUtils.areNumbersEqual(this.products.get(position).getItemBasePrice(), this.products.get(position).getOfferPrice())) {
                holder.getPriceView().setText(this.context.getResources().getString(R.string.rupee_sym_txt) + this.products.get(position).getItemBasePrice());
                holder.getOfferPriceView().setText(this.context.getResources().getString(R.string.rupee_sym_txt) + this.products.get(position).getOfferPrice());
                // The strike-through flag is OR-ed into the flags taken from the percentage view,
                // not from the price view itself.
                holder.getPriceView().setPaintFlags(holder.getOfferPercentageView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getOfferPercentageView().setText(this.products.get(position).getMrpText() + "% off");
            } else {
                // With equal prices, only the base price is shown, placed in the offer view, and
                // the other two views are blanked.
                holder.getOfferPriceView().setText(this.context.getResources().getString(R.string.rupee_sym_txt) + this.products.get(position).getItemBasePrice());
                holder.getPriceView().setText("");
                holder.getOfferPercentageView().setText("");
            }
        } else {
            holder.getPriceInfoLayout().setVisibility(View.GONE);
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);
            // A positive packaging type hides the request button. Otherwise the button stays
            // tappable and leads to onProductClicked.
            if (AppUtils.isPositiveNumber(this.products.get(position).getPackagingType())) {
                holder.getRequestButton().setVisibility(View.GONE);
            } else {
                holder.getRequestButton().setVisibility(View.VISIBLE);
            }
            // The last MRP is formatted into the item_mrp string. This is the only branch that
            // shows the lazy MRP view, so its lookup happens on the first out-of-stock bind.
            if (AppUtils.isPositiveNumber(this.products.get(position).getLastMRP())) {
                holder.getMrpView().setVisibility(View.VISIBLE);
                holder.getMrpView().setText(this.context.getString(R.string.item_mrp, this.products.get(position).getLastMRP()));
            } else {
                holder.getMrpView().setVisibility(View.GONE);
            }
        }
        String schemeOfferText = this.products.get(position).getSchemeFreeBaseQtyOfferText();
        PreferenceManager2 preferenceManager = PreferenceManager2.INSTANCE;
        LogUtil.logError("schemeFreeBaseQtyOfferText " + schemeOfferText + " - user isAvailSchemeFreeQty " + preferenceManager.getAvailSchemeFreeQty(this.context));
        // Scheme text appears only when the product has a value for it and the user's
        // availSchemeFreeQty preference equals "1" ignoring case; otherwise a recycled row hides
        // it.
        if (AppUtils.hasValue(this.products.get(position).getSchemeFreeBaseQtyOfferText()) && StringsKt.equals("1", preferenceManager.getAvailSchemeFreeQty(this.context), true)) {
            holder.getSchemeOfferView().setText(this.products.get(position).getSchemeFreeBaseQtyOfferText());
            holder.getSchemeOfferView().setVisibility(View.VISIBLE);
        } else {
            holder.getSchemeOfferView().setVisibility(View.GONE);
        }
        // The message comes from a config entry chosen by whether prescriptionOtc is exactly "O".
        // It is set on every bind, even when the out-of-stock layout is hidden.
        if (Intrinsics.areEqual(this.products.get(position).getPrescriptionOtc(), "O")) {
            holder.getOutOfStockMsgView().setText(ConfigStore.getConfigValue(this.context, "OutOfStockMsgOtc"));
        } else {
            holder.getOutOfStockMsgView().setText(ConfigStore.getConfigValue(this.context, "OutOfStockMsgMed"));
        }
        holder.getRequestButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // position is captured at bind time, so the handler indexes the list as it stood
                // when the row was bound.
                ProductListAdapter.onProductClicked(ProductListAdapter.this, position, view);
            }
        });
        // getInstance must return non-null here. The count it gives for the product id decides
        // between remove mode and add mode.
        CartManager.Companion companion = CartManager.Companion;
        CartManager instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        Context context = this.context;
        String productId = this.products.get(position).getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "products[position].productId");
        int productCount = instance.getProductCount(context, productId);
        LogUtil.logFailure("recycle view adapter " + productCount);
        // In the cart: the cart count is written into the product's quantity so callbacks see it,
        // the count is shown, and the button becomes an orange remove button.
        if (productCount >= 1) {
            holder.getItemCountView().setVisibility(View.VISIBLE);
            this.products.get(position).setItemQuantity(productCount);
            holder.getItemCountView().setText(String.valueOf(productCount));
            holder.getPlusButton().setBackgroundResource(R.drawable.btn_orange);
            holder.getPlusButton().setText(this.context.getString(R.string.lbl_remove));
            holder.getPlusButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProductListAdapter.onRemoveClicked(ProductListAdapter.this, position, view);
                }
            });
        } else {
            // Not in the cart: the count view is hidden but its text is preset to bbMinQty, and
            // the button becomes a green add button.
            holder.getItemCountView().setVisibility(View.GONE);
            holder.getItemCountView().setText(String.valueOf(this.products.get(position).getBbMinQty()));
            holder.getPlusButton().setBackgroundResource(R.drawable.btn_green);
            holder.getPlusButton().setText(this.context.getString(R.string.lbl_add));
            holder.getPlusButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProductListAdapter.onAddPlusClicked(ProductListAdapter.this, position, view);
                }
            });
        }
        // Only links that AppUtils.isGifUrl accepts are fetched, with icon_no_image shown while
        // loading. Every other product shows the fixed no_image_product_list resource.
        if (AppUtils.isGifUrl(this.products.get(position).getProductImageLink())) {
            Picasso.get().load(this.products.get(position).getProductImageLink()).placeholder(R.drawable.icon_no_image).into(holder.getProductImage());
        } else {
            Picasso.get().load(R.drawable.no_image_product_list).into(holder.getProductImage());
        }
        // Tapping the count opens the same quantity dialog as the add button. Because the count
        // view is gone for products not in the cart, only in-cart rows can reach this.
        holder.getItemCountView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProductListAdapter.onItemCountClicked(ProductListAdapter.this, position, view);
            }
        });
    }

    /**
     * Triggered by the request button. It sends the product at the captured position to
     * onProductClick.
     */
    private static final void onProductClicked(ProductListAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        ProductActionListener productActionListener = adapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        productActionListener.onProductClick(adapter.products.get(position));
    }

    /**
     * Resets the product's quantity to its minimum, hands the product id to the listener, and then
     * records a removal event through WebEngageEvents.
     */
    private static final void onRemoveClicked(ProductListAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.products.get(position).setItemQuantity(adapter.products.get(position).getBbMinQty());
        ProductActionListener productActionListener = adapter.listener;
        Intrinsics.checkNotNull(productActionListener);
        String productId = adapter.products.get(position).getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "products[position].productId");
        productActionListener.onProductIdSelected(productId);
        WebEngageEvents.instance.trackRemoveFromCart(adapter.context, adapter.products.get(position));
    }

    private static final void onAddPlusClicked(ProductListAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The dialog's minimum is the product's bbMinQty and its maximum is the product's dosage
        // restriction.
        adapter.showQuantityDialog(adapter.products.get(position), adapter.products.get(position).getBbMinQty(), adapter.products.get(position).getDosageRestriction());
    }

    private static final void onItemCountClicked(ProductListAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.showQuantityDialog(adapter.products.get(position), adapter.products.get(position).getBbMinQty(), adapter.products.get(position).getDosageRestriction());
    }

    /**
     * Opens a QuantityChangeDialog bounded by minValue and maxValue for one product. A chosen
     * quantity is written into the product, reported through onQuantityChanged and then tracked.
     * The cancel and onOpenUrl callbacks do nothing beyond the null check.
     */
    private final void showQuantityDialog(final ProductInfo product, int minValue, int maxValue) {
        QuantityChangeDialog quantityChangeDialog = new QuantityChangeDialog(this.context, minValue, maxValue, product, false);
        quantityChangeDialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onOpenUrl(String actionUrl) {
                Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
            }

            @Override
            public void onQuantitySelected(int quantity) {
                product.setItemQuantity(quantity);
                ProductListAdapter.ProductActionListener productActionListener = ProductListAdapter.this.listener;
                Intrinsics.checkNotNull(productActionListener);
                productActionListener.onQuantityChanged(product);
                ProductListAdapter.this.trackAddToCart(product);
            }
        });
        // The window is sized after show(), and getWindow must be non-null by then. The 300 by 480
        // dp size is converted to pixels with DrawableFactory.dpToPx for the device density.
        quantityChangeDialog.show();
        Window window = quantityChangeDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, this.context), DrawableFactory.dpToPx(480, this.context));
    }

    private final void trackAddToCart(ProductInfo product) {
        // Add-to-cart is tracked only when AppUtils.hasValue accepts the product id, so products
        // without an id change quantity without an event.
        if (AppUtils.hasValue(product.getProductId())) {
            WebEngageEvents.instance.trackAddToCart(this.context, product);
        }
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }
}
