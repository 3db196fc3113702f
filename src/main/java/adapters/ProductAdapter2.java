/*
 * Renders product rows for a PTR list: each row shows a title, a manufacturer line, an offer
 * message, either a price block or an out-of-stock panel, and a cart button whose state follows
 * CartManager's count. ProductViewHolder.bind fills each row through ItemPtrProductBinding. Taps
 * go through static helpers to a single OnProductActionListener. QuantityDialogListener reaches
 * the same listener and add tracking through the public getListener and callAddAction. The
 * constructor copies the given products into filteredProducts, which every display read uses, and
 * addProducts appends to that copy. setListener must run before any tap, because each handler
 * calls the listener without checking it.
 */
package adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;

import app.cart.CartManager;
import config.ConfigStore;
import app.binding.ItemPtrProductBinding;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import webengage.WebEngageEvents;
import kotlin.text.StringsKt;

/**
 * RecyclerView adapter for the PTR product list.
 *
 * Uses {@link ItemPtrProductBinding} for view binding.
 */
public final class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.ProductViewHolder> {

    // -----------------------------------------------------------------------
    // Inner listener interfaces
    // -----------------------------------------------------------------------

    /**
     * Action listener for product interactions.
     */
    public interface OnProductActionListener {
        void onProductRemoved(String productId);
        void onCartChanged(ProductInfo product);
        void onProductSelected(ProductInfo product);
        void onOfferClick(ProductInfo product);
    }

    /**
     * Click listener that reports a tapped product to the adapter's listener.
     */
    public final class ProductClickListener implements View.OnClickListener {

        /**
         * The row's product is fixed when the listener is created during bind, so each tap reports
         * the item that was bound at that time.
         */
        private final ProductInfo product;

        public ProductClickListener(ProductInfo product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener is read when the tap happens, not when this click listener is
            // created.
            final OnProductActionListener safeListener = listener;
            safeListener.onProductSelected(product);
        }
    }

    // -----------------------------------------------------------------------
    // ViewHolder
    // -----------------------------------------------------------------------

    /**
     * ViewHolder wrapping {@link ItemPtrProductBinding}.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final ItemPtrProductBinding binding;

        public ProductViewHolder(ItemPtrProductBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        /**
         * Binds a product to the row views.
         */
        public void bind(ProductInfo item) {
            // scheme text with replaced placeholder
            binding.schemeText.setText(
                    StringsKt.replace(
                            getContext().getString(R.string.ptr_offer_msg),
                            "#",
                            "" + item.getStockQuantity(), false));

            // bought early
            if (StringsKt.equals("1", item.getFormulaName(), true)) {
                // A formula name equal to "1", ignoring case, marks the product as bought earlier.
                // The same test later changes the Add label to Reorder.
                binding.boughtEarlyText.setVisibility(View.VISIBLE);
            } else {
                binding.boughtEarlyText.setVisibility(View.GONE);
            }

            // title
            binding.titleText.setText(item.getProductDisplayName());

            // mfg / group subtitle
            if (AppUtils.hasValue(item.getTradeName())) {
                binding.mfgGroupText.setText(item.getTradeName());
                binding.mfgGroupText.setVisibility(View.VISIBLE);
            } else {
                // The subtitle is hidden explicitly so that a recycled row does not keep the trade
                // name of the product it showed before.
                binding.mfgGroupText.setVisibility(View.GONE);
            }

            // click listeners
            binding.titleText.setOnClickListener(new ProductClickListener(item));
            // The title and the content area each get their own listener instance, both for the
            // same item.
            binding.contentLayout.setOnClickListener(new ProductClickListener(item));

            // price section
            String ptr;
            // A positive base price selects the price block. Any other value selects the
            // out-of-stock panel with its request button.
            if (AppUtils.isPositiveNumber(item.getItemBasePrice())) {
                binding.outOfStockLayout.setVisibility(View.GONE);
                binding.priceInfoLayout.setVisibility(View.VISIBLE);

                // ptr is reused as scratch space, first for the PTR value, then the discount
                // percent, then the fallback price text.
                ptr = item.getPtr();
                // && binds tighter than ||, so PTR pricing applies when either (the PTR is
                // positive and the order id is "1") or (the guest PTR flag is "1" and the
                // prescription type is "P"). In the second case the PTR is shown even if it is not
                // positive.
                if (AppUtils.isPositiveNumber(ptr)
                        && StringsKt.equals("1", AppConstants.getOrderId(getContext()), true)
                        || ("1".equals(AppConstants.getGuestPtrFlag(getContext()))
                                && StringsKt.equals("P", item.getPrescriptionOTC(), true))) {
                    // Example: with a PTR of "80" and a base price of "100", the offer line reads
                    // "PTR : " followed by the rupee symbol and 80, and the price line reads "MRP
                    // : " followed by the rupee symbol and 100.
                    binding.offerPriceText.setText(
                            "PTR : " + getContext().getResources().getString(R.string.rupee_sym_txt) + item.getPtr());
                    binding.priceText.setText(
                            "MRP : " + getContext().getResources().getString(R.string.rupee_sym_txt) + item.getItemBasePrice());
                    // The strikethrough flag is cleared because a recycled row may still carry it
                    // from the MRP-discount case below.
                    binding.priceText.setPaintFlags(binding.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    ptr = item.getPtrDiscPercent();
                    // With a discount percent of "20", the line reads the lbl_discount string
                    // followed by " : 20%". A non-positive percent clears the line instead.
                    if (AppUtils.isPositiveNumber(ptr)) {
                        binding.offerPercentageText.setText(
                                getContext().getString(R.string.lbl_discount) + " : " + item.getPtrDiscPercent() + "%");
                    } else {
                        binding.offerPercentageText.setText("");
                    }
                } else if (AppUtils.isPositiveNumber(item.getMrpText())) {
                    // In this case the MRP text holds a percentage: the offer price is shown and
                    // the base price is struck through. With "15", the last line reads "15% off".
                    binding.offerPriceText.setText(
                            getContext().getResources().getString(R.string.rupee_sym_txt) + item.getOfferPrice());
                    binding.priceText.setText(
                            getContext().getResources().getString(R.string.rupee_sym_txt) + item.getItemBasePrice());
                    TextView priceText = binding.priceText;
                    priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    binding.offerPercentageText.setText(item.getMrpText() + "% off");
                } else {
                    // This fallback shows only the base price, when it has a value, and empties
                    // the other two price lines.
                    ptr = AppUtils.hasValue(item.getItemBasePrice())
                            ? getContext().getResources().getString(R.string.rupee_sym_txt) + item.getItemBasePrice()
                            : "";
                    binding.offerPriceText.setText(ptr);
                    binding.priceText.setText("");
                    binding.offerPercentageText.setText("");
                }
            } else {
                binding.priceInfoLayout.setVisibility(View.GONE);
                binding.outOfStockLayout.setVisibility(View.VISIBLE);

                // Only prescription type "O" selects the OTC message. Any other value, including null,
                // selects the medicine message.
                if ("O".equals(item.getPrescriptionOTC())) {
                    binding.outOfStockText.setText(ConfigStore.getString(getContext(), "OutOfStockMsgOtc"));
                } else {
                    binding.outOfStockText.setText(ConfigStore.getString(getContext(), "OutOfStockMsgMed"));
                }
                // The request button reports the product through onOfferClick and is wired only on
                // out-of-stock rows.
                binding.requestButton.setOnClickListener(v -> {
                    final OnProductActionListener safeListener = listener;
                    safeListener.onOfferClick(item);
                });
            }

            // cart count section
            CartManager cartManager = CartManager.Companion.get();
            // The cart count for this product id decides whether the button shows the add state or
            // the remove state.
            int cartProductCount = cartManager.getProductCount(getContext(), item.getProductId());
            LogUtil.logFailure("recycle view adapter " + cartProductCount);

            if (cartProductCount < 1) {
                // When the product is not in the cart, the count field shows the product's stock
                // quantity, not a cart count.
                binding.countLayout.countText.setText(String.valueOf(item.getStockQuantity()));
                binding.countLayout.actionButton.setBackgroundResource(R.drawable.btn_green);
                if (StringsKt.equals("1", item.getFormulaName(), true)) {
                    binding.countLayout.actionButton.setText(getContext().getString(R.string.lbl_reorder));
                } else {
                    binding.countLayout.actionButton.setText(getContext().getString(R.string.lbl_add));
                }
                // adapter is passed explicitly so the static handler can reach the listener and
                // the tracking calls.
                binding.countLayout.actionButton.setOnClickListener(v -> handleAddClick(item, ProductAdapter2.this, v)
                );
            } else {
                // The item's quantity is synced to the cart count so that later handlers and the
                // dialog see the quantity already in the cart.
                item.setItemQuantity(cartProductCount);
                binding.countLayout.countText.setText(String.valueOf(cartProductCount));
                binding.countLayout.actionButton.setBackgroundResource(R.drawable.btn_orange);
                binding.countLayout.actionButton.setText(getContext().getString(R.string.lbl_remove));
                binding.countLayout.actionButton.setOnClickListener(v -> handleRemoveClick(item, ProductAdapter2.this, v)
                );
            }

            // In both states, tapping the count opens the quantity dialog for this item.
            binding.countLayout.countText.setOnClickListener(v -> handleQuantityClick(ProductAdapter2.this, item, v));
        }
    }

    // -----------------------------------------------------------------------
    // Adapter fields
    // -----------------------------------------------------------------------

    private Context context;
    private List<? extends ProductInfo> allProducts;
    /**
     * Rows are read only from this list. It is a separate ArrayList, so addProducts never changes
     * the list the caller passed in.
     */
    private List<ProductInfo> filteredProducts;
    private OnProductActionListener listener;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public ProductAdapter2(Context context, List<? extends ProductInfo> products) {
        this.context = context;
        this.allProducts = products;
        this.filteredProducts = new ArrayList<>();
        // The copy is taken once at construction. Later changes to the caller's list do not reach
        // the rows.
        this.filteredProducts.addAll(allProducts);
    }

    // -----------------------------------------------------------------------
    // Public accessors / mutations
    // -----------------------------------------------------------------------

    public Context getContext() {
        return context;
    }

    public void setListener(OnProductActionListener l) {
        listener = l;
    }

    /**
     * Appends newly loaded products and notifies the adapter.
     */
    public void addProducts(List<? extends ProductInfo> list) {
        filteredProducts.addAll(list);
        // notifyDataSetChanged rebinds every visible row, not just the appended ones.
        notifyDataSetChanged();
    }

    // -----------------------------------------------------------------------
    // RecyclerView.Adapter overrides
    // -----------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPtrProductBinding binding = ItemPtrProductBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Indexes filteredProducts by the holder's absolute adapter position instead of the
        // position argument.
        holder.bind(filteredProducts.get(holder.getAbsoluteAdapterPosition()));
    }

    // -----------------------------------------------------------------------
    // Internal helpers
    // -----------------------------------------------------------------------

    /**
     * Calls {@link #openProduct(ProductInfo)} on the given adapter.
     */
    public static void callAddAction(ProductAdapter2 enclosing, ProductInfo product) {
        // Public so that QuantityDialogListener, a separate class, can trigger add-to-cart
        // tracking after a quantity is chosen.
        enclosing.openProduct(product);
    }

    /** Internal accessor for the private listener field from static context. */
    public static OnProductActionListener getListener(ProductAdapter2 enclosing) {
        // Gives the static handlers and QuantityDialogListener the current listener, which can be
        // null until setListener is called.
        return enclosing.listener;
    }

    /**
     * Calls {@link #showQuantityDialog(ProductInfo, int, int)} on the given adapter.
     */
    public static void callQuantityDialog(ProductAdapter2 enclosing, ProductInfo product, int minQty, int maxQty) {
        enclosing.showQuantityDialog(product, minQty, maxQty);
    }

    /** Handles the request button of an out-of-stock row being removed from the cart. */
    private static void handleRemoveClick(ProductInfo item, ProductAdapter2 adapter, View view) {
        // Called by the orange Remove button on rows already in the cart. The quantity is reset to
        // the stock quantity before the listener removes the product by id, and the removal is
        // then tracked.
        item.setItemQuantity(item.getStockQuantity());
        final OnProductActionListener safeListener = getListener(adapter);
        safeListener.onProductRemoved(item.getProductId());
        String productId = item.getProductId();
        String offerPrice = item.getOfferPrice();
        String parsedOfferPrice = item.getOfferPrice();
        // A null or non-numeric offer price is logged as null, and the removal is still tracked.
        LogUtil.logMessage(" remove " + productId + " " + offerPrice + " "
                + (parsedOfferPrice == null ? null : StringsKt.toFloatOrNull(parsedOfferPrice))
                + " " + item.getQuantity() + " " + item.getProductDisplayName());
        WebEngageEvents.instance.trackRemoveFromCart(adapter.getContext(), item);
    }

    /** Resets the quantity, reports the cart change and opens the product. */
    private static void handleAddClick(ProductInfo item, ProductAdapter2 adapter, View view) {
        // The quantity to add is set to the stock quantity before onCartChanged runs. For example,
        // a stock quantity of 2 reaches the listener as an item quantity of 2. Add-to-cart is
        // tracked afterwards.
        item.setItemQuantity(item.getStockQuantity());
        final OnProductActionListener safeListener = getListener(adapter);
        safeListener.onCartChanged(item);
        callAddAction(adapter, item);
    }

    /** Opens the quantity dialog with the product's quantity bounds. */
    private static void handleQuantityClick(ProductAdapter2 adapter, ProductInfo item, View view) {
        // The lower bound comes from getBbMinQty and the upper bound from getDosageRestriction.
        callQuantityDialog(adapter, item, item.getBbMinQty(), item.getDosageRestriction());
    }

    /**
     * Notifies {@link WebEngageEvents} when the product has a product id.
     */
    private void openProduct(ProductInfo p) {
        // Add-to-cart tracking is skipped when the product id has no value, so items without an id
        // are never reported.
        if (AppUtils.hasValue(p.getProductId())) {
            WebEngageEvents.instance.trackAddToCart(context, p);
        }
    }

    /**
     * Shows the quantity dialog for the product and sizes its window.
     */
    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        // The callback is attached before show so that no selection made in the dialog is missed.
        dialog.setCallback(new QuantityDialogListener(product, this));
        dialog.show();
        // The window is sized after show, to 300 by 480 dp converted to pixels for the current
        // screen density.
        Window window = dialog.getWindow();
        window.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context));
    }
}
