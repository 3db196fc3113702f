/*
 * Renders product offer cards in a RecyclerView and lets the user add, change or remove a product
 * quantity through a button or a dialog. Binding reads each ProductInfo, picks one of three price
 * layouts, and asks CartManager how many of the product are in the cart to choose between an Add
 * and a Remove button. User actions are not applied to the cart here; they go out through
 * ProductActionListener as updated, removed or selected events, so setListener must be called
 * before any row is tapped. The quantity dialog writes the chosen quantity into the shared
 * ProductInfo object and then rebinds every row.
 */
package adapters;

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

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import app.ui.binding.ViewBindingKt;
import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final Context context;
    /**
     * Kept by reference from the constructor; binding writes itemQuantity back into these
     * elements, so the caller's objects change too.
     */
    private final List<ProductInfo> products;
    private ProductActionListener listener;

    public ProductAdapter(Context context, List<? extends ProductInfo> products) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(products, "products");
        this.context = context;
        // The wildcard list is cast to List<ProductInfo>; the adapter only reads elements from it
        // and never adds any.
        this.products = (List<ProductInfo>) products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View v = LayoutInflater.from(context).inflate(R.layout.item_offer_product, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(v, "from(context).inflate(R.…roduct, viewGroup, false)");
        return new ProductViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Uses the holder's current adapter position rather than the position argument; the click
        // lambdas below capture this product object.
        ProductInfo product = products.get(viewHolder.getAdapterPosition());
        // The header shows the store name; the icon below loads the product image URL with
        // icon_no_image as placeholder, or icon_no_image alone when the URL has no value.
        viewHolder.getOfferTitle().setText(product.getStoreName());

        ((AppUtils.hasValue(product.getProductImageUrl())) ? Picasso.get().load(product.getProductImageUrl()).placeholder(R.drawable.icon_no_image) : Picasso.get()
                .load(R.drawable.icon_no_image)).into(viewHolder.getIcon());
        viewHolder.getTitle().setText(product.getProductDisplayName());

        // The trade name row is GONE when there is no value, so it takes no space.
        if(AppUtils.hasValue(product.getTradeName())) {
            viewHolder.getMfgGroup().setText(product.getTradeName());
            viewHolder.getMfgGroup().setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.getMfgGroup().setVisibility(View.GONE);
        }
        // Initial count text from the stored quantity; when the price block is shown it is
        // overwritten below by the cart count or the minimum quantity.
        viewHolder.getItemCount().setText(String.valueOf(product.getItemQuantity()));
        // Price and cart controls appear only when the interaction note equals "N", case ignored;
        // otherwise the whole price block is GONE.
        if(StringsKt.equals("N", product.getInteractionNote(), true)) {
            viewHolder.getPriceInfo().setVisibility(View.VISIBLE);

            // The PTR layout needs a positive PTR and either the stored order id or the guest PTR
            // flag equal to "1".
            if(AppUtils.isPositiveNumber(product.getPtr()) && (StringsKt.equals("1", AppConstants.getOrderId(context), true) || Intrinsics.areEqual("1", AppConstants.getGuestPtrFlag(context)))) {
                // Example: ptr 12.5 and base price 20 give lbl_ptr + " : " + rupee_sym_txt +
                // "12.5", and lbl_mrp + " : " + rupee_sym_txt + "20".
                viewHolder.getOfferPrice().setText(context.getString(R.string.lbl_ptr) + " : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr());
                viewHolder.getPrice().setText(context.getString(R.string.lbl_mrp) + " : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                // Clears strike-through because a recycled holder may still carry it from the
                // discount layout.
                viewHolder.getPrice().setPaintFlags(viewHolder.getPrice().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // Shown only for a positive PTR discount; e.g. "5" gives lbl_discount + " : 5%",
                // otherwise the text is empty.
                viewHolder.getOfferPercentage().setText(AppUtils.isPositiveNumber(product.getPtrDiscPercent()) ? context.getString(R.string.lbl_discount) + " : " + product.getPtrDiscPercent() + '%' : "");
            }
            else if(AppUtils.isPositiveNumber(product.getMrpText())) {
                // Discount layout, used when mrpText is positive: offer price, base price struck
                // through, and e.g. mrpText 10 gives "10% " + lbl_off.
                viewHolder.getOfferPrice().setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());
                viewHolder.getPrice().setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                TextView price = viewHolder.getPrice();
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.getOfferPercentage().setText(product.getMrpText() + "% " + context.getString(R.string.lbl_off));
            }
            else {
                // Fallback shows only the base price, or nothing, and clears the other two fields
                // so recycled text does not remain.
                viewHolder.getOfferPrice().setText(AppUtils.hasValue(product.getItemBasePrice()) ? context.getResources()
                        .getString(R.string.rupee_sym_txt) + product.getItemBasePrice() : "");
                viewHolder.getPrice().setText("");
                viewHolder.getOfferPercentage().setText("");
            }

            // The cart count for this product id decides the button state; checkNotNull throws if
            // the CartManager instance is null.
            CartManager instance = CartManager.Companion.getInstance();
            Intrinsics.checkNotNull(instance);
            // Local shadows the field with the same adapter context.
            Context context = ProductAdapter.this.context;
            String productId = product.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
            int count = instance.getProductCount(context, productId);
            // In the cart: the count is shown and copied into the product, and the button turns
            // orange with the remove label.
            if(count >= 1) {
                viewHolder.getItemCount().setVisibility(View.VISIBLE);
                product.setItemQuantity(count);
                viewHolder.getItemCount().setText(String.valueOf(count));
                viewHolder.getPlusButton().setBackgroundResource(R.drawable.btn_orange);
                viewHolder.getPlusButton().setText(context.getString(R.string.lbl_remove));

                // Removal hides the count, resets quantity to bbMinQty and only notifies the
                // listener; changing the cart and refreshing are left to it.
                viewHolder.getPlusButton().setOnClickListener(view -> {
                    viewHolder.getItemCount().setVisibility(View.GONE);
                    product.setItemQuantity(product.getBbMinQty());
                    ProductActionListener listener = ProductAdapter.this.listener;
                    Intrinsics.checkNotNull(listener);
                    String removedProductId = product.getProductId();
                    Intrinsics.checkNotNullExpressionValue(removedProductId, "product.productId");
                    listener.onProductRemoved(removedProductId);
                });
            }
            else {
                // Not in the cart: the count is hidden but preset to the minimum quantity, and the
                // green Add button opens the dialog.
                viewHolder.getItemCount().setVisibility(View.GONE);
                viewHolder.getItemCount().setText("" + product.getBbMinQty());
                viewHolder.getPlusButton().setBackgroundResource(R.drawable.btn_green);
                viewHolder.getPlusButton().setText(context.getString(R.string.lbl_add));

                viewHolder.getPlusButton().setOnClickListener(view -> {
                    // The minimum is bbMinQty and the maximum is dosageRestriction.
                    ProductAdapter.this.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
                });
            }
        }
        else {
            viewHolder.getPriceInfo().setVisibility(View.GONE);
        }
        // This value feeds only the log line; the condition below reads the preference again.
        String schemeFreeQty = PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context);
        LogUtil.logError("schemeFreeBaseQtyOfferText " + product + ".schemeFreeBaseQtyOfferText - user isAvailSchemeFreeQty " + schemeFreeQty);
        // Scheme text, taken from mfgCode, shows only when mfgCode has a value and the
        // avail-scheme-free-quantity preference is "1", case ignored.
        if(AppUtils.hasValue(product.getMfgCode()) && StringsKt.equals("1", PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context), true)) {
            viewHolder.getSchemeOfferText().setText(product.getMfgCode());
            viewHolder.getSchemeOfferText().setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.getSchemeOfferText().setVisibility(View.GONE);
        }

        // Set on every bind, even when the price block is hidden; opens the same dialog as the Add
        // button.
        viewHolder.getItemCount().setOnClickListener(view -> {
            ProductAdapter.this.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
        });

        // A tap on the card hands the product to onProductSelected.
        viewHolder.getItemLayout().setOnClickListener(view -> {
            ProductActionListener listener = ProductAdapter.this.listener;
            Intrinsics.checkNotNull(listener);
            listener.onProductSelected(product);
        });
    }

    public final void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * minQty and maxQty go straight to QuantityChangeDialog together with the product and false as
     * the last argument.
     */
    private void showQuantityDialog(final ProductInfo product, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                // The chosen quantity goes into the shared product, the listener is told, and
                // notifyDataSetChanged rebinds all rows so cart counts are read again.
                product.setItemQuantity(quantity);
                ProductActionListener listener = ProductAdapter.this.listener;
                Intrinsics.checkNotNull(listener);
                listener.onProductUpdated(product);
                ProductAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onOpenUrl(String actionUrl) {
                Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        // The window is sized after show() to 300 by 480 dp, converted to pixels for this context;
        // checkNotNull throws if the dialog has no window.
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }

    public interface ProductActionListener {
        void onProductUpdated(ProductInfo pro);

        void onProductRemoved(String id);

        void onProductSelected(ProductInfo pro);
    }

    /**
     * Each view comes from a Lazy built by bindViewLazy from the row root and an id; getters cast
     * the Lazy's value, so an id bound to a different widget type throws ClassCastException.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final Lazy itemLayoutLazy;

        private final Lazy iconLazy;

        private final Lazy offerTitleLazy;

        private final Lazy titleLazy;

        private final Lazy mfgGroupLazy;

        private final Lazy offerPriceLazy;

        private final Lazy priceLazy;

        private final Lazy offerPercentageLazy;

        private final Lazy itemCountLazy;

        private final Lazy plusButtonLazy;

        private final Lazy priceInfoLazy;

        private final Lazy schemeOfferTextLazy;

        public ProductViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            itemLayoutLazy = ViewBindingKt.bindViewLazy(R.id.llProductItem, view);
            iconLazy = ViewBindingKt.bindViewLazy(R.id.ivIcon, view);
            offerTitleLazy = ViewBindingKt.bindViewLazy(R.id.tvOfferTitle, view);
            titleLazy = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            mfgGroupLazy = ViewBindingKt.bindViewLazy(R.id.tvMfgGroup, view);
            offerPriceLazy = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, view);
            priceLazy = ViewBindingKt.bindViewLazy(R.id.tvPrice, view);
            offerPercentageLazy = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, view);
            itemCountLazy = ViewBindingKt.bindViewLazy(R.id.tvItemCount, view);
            plusButtonLazy = ViewBindingKt.bindViewLazy(R.id.btnPlus, view);
            priceInfoLazy = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, view);
            schemeOfferTextLazy = ViewBindingKt.bindViewLazy(R.id.tvSchemeOfferText, view);
        }

        public final Button getPlusButton() {
            return (Button) plusButtonLazy.getValue();
        }

        public final ImageView getIcon() {
            return (ImageView) iconLazy.getValue();
        }

        public final LinearLayout getPriceInfo() {
            return (LinearLayout) priceInfoLazy.getValue();
        }

        public final LinearLayout getItemLayout() {
            return (LinearLayout) itemLayoutLazy.getValue();
        }

        public final TextView getItemCount() {
            return (TextView) itemCountLazy.getValue();
        }

        public final TextView getMfgGroup() {
            return (TextView) mfgGroupLazy.getValue();
        }

        public final TextView getOfferPercentage() {
            return (TextView) offerPercentageLazy.getValue();
        }

        public final TextView getOfferPrice() {
            return (TextView) offerPriceLazy.getValue();
        }

        public final TextView getOfferTitle() {
            return (TextView) offerTitleLazy.getValue();
        }

        public final TextView getPrice() {
            return (TextView) priceLazy.getValue();
        }

        public final TextView getSchemeOfferText() {
            return (TextView) schemeOfferTextLazy.getValue();
        }

        public final TextView getTitle() {
            return (TextView) titleLazy.getValue();
        }
    }
}
