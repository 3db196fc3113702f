/*
 * Binds ProductInfo rows in a RecyclerView, showing each product's image, title, prices, cart
 * count, scheme text or out-of-stock message, and turns row taps into ProductActionListener calls.
 * The constructor copies the given list into the mutable products list that the adapter shows;
 * addProducts and clearProducts change only that copy. Each bind reads the live cart count from
 * the CartManager singleton to choose between an add button and a remove button. Quantity taps
 * open QuantityChangeDialog, whose choice is written into the product before onProductUpdated is
 * called. The wish button runs buildRestrictionMessage and then either allows the add or shows a
 * dialog. The listener must be set before any tap, because most paths call it without a null
 * check.
 */
package app.product.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemWishlistFilterBinding;
import app.cart.CartManager;
import config.ConfigStore;
import app.dialog2.QuantityChangeDialog;
import app.dialogs.DialogHelper;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;
import kotlin.jvm.internal.Intrinsics;
import webengage.WebEngageEvents;
import kotlin.text.StringsKt;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private ProductActionListener listener;
    private final Context context;
    /**
     * The list passed to the constructor; it is used only as the source of the initial copy.
     */
    private List<? extends ProductInfo> originalProducts;
    /**
     * The list actually shown; adapter positions index into it.
     */
    private List<ProductInfo> products;
    /**
     * Used by buildRestrictionMessage for per-module cart counts; bind calls
     * CartManager.Companion.getInstance() directly instead.
     */
    private CartManager cartManager;

    private final LayoutInflater inflater;

    /**
     * Holds the binding of one product row and fills it from a product.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ItemWishlistFilterBinding binding;

        public ProductViewHolder(ItemWishlistFilterBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        /**
         * Views are reused across products, so every branch below sets both the visible and the
         * hidden state; otherwise text or visibility left over from an earlier product would show.
         */
        public void bind(ProductInfo product) {
            ItemWishlistFilterBinding views = this.binding;
            // The image is loaded only when AppUtils.isGifUrl accepts the link; otherwise the
            // placeholder image is shown.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                Picasso.get().load(product.getProductImageLink()).placeholder(R.drawable.icon_no_image).into(views.iconImage);
            } else {
                Picasso.get().cancelRequest(views.iconImage);
                views.iconImage.setImageResource(R.drawable.icon_no_image);
            }
            views.titleText.setText(product.getProductDisplayName());
            views.titleText.setOnClickListener(new ProductClickListener(product));
            views.iconImage.setOnClickListener(new ProductClickListener(product));
            views.wishButton.setOnClickListener(new AddToCartClickListener(product));

            // An interaction note of "Y" hides the wish button; any other value, including null,
            // shows it.
            if ("Y".equals(product.getInteractionNote())){
                views.wishButton.setVisibility(View.GONE);
            }else{
                views.wishButton.setVisibility(View.VISIBLE);
            }
            // Only a note of "N" shows the price and count area. Anything else, including "Y" and
            // null, shows the out-of-stock layout instead.
            if ("N".equals(product.getInteractionNote())) {
                views.priceInfoLayout.setVisibility(View.VISIBLE);
                String offerPercentage;
                // There are three price modes. PTR mode needs a positive PTR and an order id equal
                // to "1", ignoring case. Otherwise a positive getMrpText selects a discount
                // display with a struck-through base price. Otherwise only the base price is
                // shown. Example: PTR "50", order id "1" and base price "60" show "PTR : " plus
                // the currency symbol plus "50", and "MRP : " plus the symbol plus "60".
                if (AppUtils.isPositiveNumber(product.getPtr()) && StringsKt.equals("1", AppConstants.getOrderId(context), true)) {
                    views.offerPriceText.setText("PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr());
                    views.priceText.setText("MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    // Clears the strike-through that the discount branch may have set on this
                    // reused view; clearing all flags also drops any other paint flags.
                    views.priceText.setPaintFlags(0);
                    if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())) {
                        offerPercentage = context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%";
                        views.offerPercentageText.setText(offerPercentage);
                    } else {
                        views.offerPercentageText.setText("");
                    }
                } else if (AppUtils.isPositiveNumber(product.getMrpText())) {
                    views.offerPriceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());
                    views.priceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    views.priceText.setPaintFlags(views.offerPercentageText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // getMrpText is used here as a percentage; for example "20" shows "20% off".
                    offerPercentage = product.getMrpText() + "% off";
                    views.offerPercentageText.setText(offerPercentage);
                } else {
                    views.offerPriceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    views.priceText.setText("");
                    views.offerPercentageText.setText("");
                }

                CartManager manager = CartManager.Companion.getInstance();
                // When the product is in the cart, the cart quantity is copied into the product,
                // so later dialogs and removal see the current count.
                int qty = manager.getProductCount(context, product.getProductId());
                if (qty >= 1) {
                    product.setItemQuantity(qty);
                    views.countLayout.itemCount.setText("" + qty);
                    views.countLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
                    views.countLayout.plusButton.setText(context.getString(R.string.lbl_remove));
                    views.countLayout.plusButton.setOnClickListener(v -> onRemoveClick(product, ProductAdapter.this, v));
                } else {
                    // When the product is not in the cart, the count shows the minimum quantity as
                    // the starting value, and the button adds instead of removing.
                    views.countLayout.itemCount.setText("" + product.getBbMinQty());
                    views.countLayout.plusButton.setBackgroundResource(R.drawable.btn_green);
                    views.countLayout.plusButton.setText(context.getString(R.string.lbl_add));
                    views.countLayout.plusButton.setOnClickListener(v -> onQuantityClick(ProductAdapter.this, product, v));
                }
                views.outOfStockLayout.setVisibility(View.GONE);
            } else {
                views.priceInfoLayout.setVisibility(View.GONE);
                views.outOfStockLayout.setVisibility(View.VISIBLE);
            }

            // The scheme text is shown only when the product has a manufacturer code and the
            // preference flag reads "1", ignoring case.
            if (AppUtils.hasValue(product.getMfgCode()) && StringsKt.equals("1", PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context), true)) {
                views.schemeOfferText.setText(product.getMfgCode());
                views.schemeOfferText.setVisibility(View.VISIBLE);
            } else {
                views.schemeOfferText.setVisibility(View.GONE);
            }

            // Tapping the count opens the quantity dialog whether or not the product is already in
            // the cart.
            views.countLayout.itemCount.setOnClickListener(
                    view -> onQuantityEditClick(ProductAdapter.this, product, view));
            // The out-of-stock message comes from ConfigStore. The key is chosen by whether the
            // prescription flag is "O".
            if (Intrinsics.areEqual(product.getPrescriptionOtc(), "O")) {
                views.outOfStockText.setText(ConfigStore.getConfig(context,"OutOfStockMsgOtc"));
            } else {
                views.outOfStockText.setText(ConfigStore.getConfig(context,"OutOfStockMsgMed"));
            }
            views.requestButton.setOnClickListener(view -> onRequestClick(ProductAdapter.this, product, view));
        }

        private static void onRemoveClick(ProductInfo product, ProductAdapter productAdapter, View view) {
            // The quantity is reset to the minimum before the listener is told, so a later add
            // starts from the minimum again.
            product.setItemQuantity( product.getBbMinQty());
            productAdapter.listener.onProductRemoved(product.getProductId());
            // parsedPriceText is used only to format this log line.
            LogUtil.logError(" remove " + product.getProductId() + " " + product.getOfferPrice() + " " + parsedPriceText(product.getOfferPrice()) + " " + product.getItemQuantity() + " " +
                    product.getProductDisplayName());
            WebEngageEvents.INSTANCE.trackRemoveFromCart(productAdapter.context, product);
        }

        private static void onQuantityClick(ProductAdapter productAdapter, ProductInfo product, View view) {
            // This handler and onQuantityEditClick behave the same: both open the dialog with the
            // minimum quantity as the lower bound and the dosage restriction as the upper bound.
            productAdapter.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
        }
        private static void onQuantityEditClick(ProductAdapter productAdapter, ProductInfo product, View view) {
            productAdapter.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
        }
        private static void onRequestClick(ProductAdapter productAdapter, ProductInfo product, View view) {
            productAdapter.listener.onRequestProduct(product);
        }
    }
    /**
     * Title and image taps call onProductSelected. The wish button calls onAddAllowed when no
     * restriction applies. Dialog quantity choices call onProductUpdated, the remove button calls
     * onProductRemoved, and the request button calls onRequestProduct. Both dialogs route links
     * through onOpenUrl.
     */
    public interface ProductActionListener {
        void onRequestProduct(ProductInfo p);
        void onProductUpdated(ProductInfo p);
        void onProductRemoved(String productId);
        void onProductSelected(ProductInfo p);
        void onAddAllowed(ProductInfo p);
        void onOpenUrl(String actionUrl);
    }

    /**
     * mData must be non-null because addAll reads it. Later changes to mData are not shown, since
     * the rows come from the copy in products.
     */
    public ProductAdapter(Context mContext, List<? extends ProductInfo> mData) {
        context = mContext;
        originalProducts = mData;
        products = new ArrayList<>();
        this.cartManager = CartManager.Companion.getInstance();
        this.products.addAll(this.originalProducts);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Intrinsics.checkNotNullExpressionValue(inflater, "from(mContext)");
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder's current adapter position is read here rather than the position argument.
        holder.bind(products.get(holder.getAdapterPosition()));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the row itself.
        ItemWishlistFilterBinding binding = ItemWishlistFilterBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            Lay\u2026          false\n        )");
        return new ProductViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the sentinel "1" when the add may go ahead, otherwise a message read from
     * ConfigStore; AddToCartClickListener compares the result against "1". With no user, or a
     * homeopathy flag other than "1" or "0", the result is always "1".
     */
    private String buildRestrictionMessage(Context context, ProductInfo product) {
        String message = "1";
        OrderRecord orderRecord = SessionManager.INSTANCE.getUser();
        LogUtil.logError("isHomeopathyActive " + (orderRecord != null ? orderRecord.getIsHomeopathyActive() : null) + " interactiveModule "
                + product.getInteractiveModule());
        LogUtil.logError("isFssaiActive " +(orderRecord != null ? orderRecord.getIsFssaiActive() : null) + " isFoodProduct "
                + product.getStockStatus());
        // Both branches compare the user's homeopathy flag, so orderRecord is non-null inside them
        // and getIsFssaiActive() can be called on it directly.
        if(Intrinsics.areEqual( orderRecord != null ? orderRecord.getIsHomeopathyActive(): null,"1")){
            if( Intrinsics.areEqual( "Homeopath",product.getInteractiveModule()) ){
                CartManager manager = this.cartManager;
                Integer qty = null;
                if (manager != null) {
                    String module = product.getInteractiveModule();
                    Intrinsics.checkNotNullExpressionValue(module, "p.interactiveModule");
                    Integer count = manager.getCartTypeCount(context, module);
                    qty = count;
                }
                // If the cart count comes back null, or cartManager is null, checkNotNull throws
                // NullPointerException instead of treating the cart as empty.
                Intrinsics.checkNotNull(qty);
                // Example: with the user flag "1", a product whose module is "Homeopath" and two
                // items of that module already in the cart, the result is HomeoRestriction. With
                // zero such items it stays "1".
                if(qty > 0){
                    message = ConfigStore.getConfig(context,"HomeoRestriction");
                }
            }else if( !Intrinsics.areEqual( "Homeopath",product.getInteractiveModule())  || AppUtils.isBlankValue(product.getInteractiveModule())){
                // The stock status compared here is the same value logged above as isFoodProduct.
                if(Intrinsics.areEqual(orderRecord.getIsFssaiActive(),"1")  &&  Intrinsics.areEqual(product.getStockStatus(),"1") ){
                    CartManager manager = this.cartManager;
                    Integer qty = null;
                    if (manager != null) {
                        String module = product.getInteractiveModule();
                        Intrinsics.checkNotNullExpressionValue(module, "p.interactiveModule");
                        Integer count = manager.getCartTypeCount(context, module);
                        qty = count;
                    }
                    Intrinsics.checkNotNull(qty);
                    if(qty > 0){
                        message = ConfigStore.getConfig(context,"ProductRestriction");
                    }
                } else if(Intrinsics.areEqual(orderRecord.getIsFssaiActive(),"1") &&(Intrinsics.areEqual(product.getStockStatus(),"0") || AppUtils.isBlankValue(product.getStockStatus()))
                ) {
                    CartManager manager = this.cartManager;
                    Integer qty = null;
                    if (manager != null) {
                        String module = product.getInteractiveModule();
                        Intrinsics.checkNotNullExpressionValue(module, "p.interactiveModule");
                        Integer count = manager.getCartTypeCount(context, module);
                        qty = count;
                    }
                    Intrinsics.checkNotNull(qty);
                    if(qty > 0){
                        message = ConfigStore.getConfig(context,"ProductRestriction");
                    }
                } else if(!Intrinsics.areEqual(orderRecord.getIsFssaiActive(),"1") && !Intrinsics.areEqual(product.getStockStatus(),"1")) {
                    CartManager manager = this.cartManager;
                    Integer qty = null;
                    if (manager != null) {
                        String module = product.getInteractiveModule();
                        Intrinsics.checkNotNullExpressionValue(module, "p.interactiveModule");
                        Integer count = manager.getCartTypeCount(context, module);
                        qty = count;
                    }

                    Intrinsics.checkNotNull(qty);
                    if(qty > 0){
                        message = ConfigStore.getConfig(context,"ProductRestriction");
                    }
                }else if(!Intrinsics.areEqual(orderRecord.getIsFssaiActive(),"1") && Intrinsics.areEqual(product.getStockStatus(),"1")) {
                    message = ConfigStore.getConfig(context,"FSSAILCIssue");
                }
            }
            return message ;
        }else if ( Intrinsics.areEqual(orderRecord != null ? orderRecord.getIsHomeopathyActive():null,"0")) {
            if( Intrinsics.areEqual( "Homeopath",product.getInteractiveModule()) ){
                message = ConfigStore.getConfig(context,"HomeoLCIssue");
            }else if(!Intrinsics.areEqual("Homeopath",product.getInteractiveModule()) && !Intrinsics.areEqual(orderRecord.getIsFssaiActive(),"1") && Intrinsics.areEqual(product.getStockStatus(),"1")){
                message = ConfigStore.getConfig(context,"FSSAILCIssue");
            }
            return message ;
        }
        return message;
    }

    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {
        Context context = this.context;
        // The dialog bounds the quantity between the given minimum and maximum; false is passed
        // through unchanged.
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product,false);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                // The chosen quantity is written into the product before the listener runs, so the
                // listener reads the new value. The analytics event fires only for products that
                // have an id.
                product.setItemQuantity(quantity);
                listener.onProductUpdated(product);
                if (AppUtils.hasValue(product.getProductId())) {
                    WebEngageEvents.INSTANCE.trackAddToCart(context, product);
                }
            }

            @Override
            public void onOpenUrl(String actionUrl) {
                Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
                ProductActionListener listener = ProductAdapter.this.listener;
                if (listener != null) {
                    listener.onOpenUrl(actionUrl);
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        // The window is sized only after show(); checkNotNull throws if the dialog has no window
        // at this point.
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context));
    }

    public final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(ProductInfo p) {
            Intrinsics.checkNotNullParameter(p, "p");
            product = p;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            ProductActionListener listener = ProductAdapter.this.listener;
            // Throws NullPointerException if setListener was never called.
            Intrinsics.checkNotNull(listener);
            listener.onProductSelected(product);
        }
    }

    public final class AddToCartClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public AddToCartClickListener(ProductInfo p) {
            Intrinsics.checkNotNullParameter(p, "p");
            product = p;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            OrderRecord orderRecord = SessionManager.INSTANCE.getUser();
            String message = buildRestrictionMessage(context,product);
            // Only the "1" sentinel allows the add. A homeopathy flag of "0" is checked before an
            // FSSAI flag of "0"; both show a two-button dialog whose confirm sends a fixed account
            // link to onOpenUrl. Any other restriction shows a single OK alert. The dialog choice
            // uses the user's flags, not the message text.
            if (Intrinsics.areEqual("1", message)) {
                ProductActionListener listener = ProductAdapter.this.listener;
                Intrinsics.checkNotNull(listener);
                listener.onAddAllowed(product);
            } else if (Intrinsics.areEqual(orderRecord != null ?  orderRecord.getIsHomeopathyActive() : null, "0")) {
                DialogHelper.INSTANCE.showTwoButtonDialog(context,
                        message,
                        context.getString(R.string.lbl_upload_now),
                        context.getString(R.string.lbl_later), new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ProductActionListener listener = ProductAdapter.this.listener;
                            if (listener != null) {
                                listener.onOpenUrl("https://www.portal.example/myaccount");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                        }, false);
            }else if (Intrinsics.areEqual(orderRecord != null ? orderRecord.getIsFssaiActive():null, "0")) {
                DialogHelper.INSTANCE.showTwoButtonDialog(context,
                        message,
                        context.getString(R.string.lbl_upload_now),
                        context.getString(R.string.lbl_later), new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                ProductActionListener listener = ProductAdapter.this.listener;
                                if (listener != null) {
                                    listener.onOpenUrl("https://www.portal.example/myaccount");
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        }, false);

            } else {
                DialogHelper.showLoggedAlert(context, message,context.getString(R.string.lbl_ok_caps),false);
            }
        }
    }
    public final void addProducts(List<? extends ProductInfo> list) {
        // The list must be non-null. It is appended to the shown copy and followed by a full
        // refresh, with no duplicate check.
        Intrinsics.checkNotNullParameter(list, "data");
        this.products.addAll(list);
        this.notifyDataSetChanged();
    }
    public final void clearProducts() {
        // Notifies only when rows were actually removed, so clearing an empty adapter causes no
        // redraw.
        if (!this.products.isEmpty()) {
            this.products.clear();
            this.notifyDataSetChanged();
        }
    }
    public final void setListener(ProductActionListener listener) {
        // Must be called before any row tap, because the click paths use this listener directly.
        this.listener = listener;
    }

    private static String parsedPriceText(String price) {
        try {
            // Normalises a numeric string through float; for example "12" becomes "12.0".
            // Unparseable text is returned unchanged, and null, which makes parseFloat throw
            // NullPointerException, becomes "null".
            return String.valueOf(Float.parseFloat(price));
        } catch (NumberFormatException | NullPointerException e) {
            return String.valueOf(price);
        }
    }
}
