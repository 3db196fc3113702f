/*
 * Shows products in a two-column RecyclerView grid. For each row it binds the name, image, prices,
 * stock state and cart quantity, and it forwards taps to a ProductActionListener set through
 * setListener. The adapter renders and mutates displayedItems. That list is seeded from the
 * constructor argument and changed through clear, removeItem, addItem and addItems, which tell
 * RecyclerView about the changes. getItemViewType picks either the product card layout or a
 * progress-bar layout for each row, and onBindViewHolder sends the row to the matching bind
 * method. Cart quantity is read from CartManager on every bind, and quantity choices pass through
 * a QuantityChangeDialog before the listener hears about them.
 */
package app.cart2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import config.ConfigStore;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DrawableFactory;
import com.ralrerix.R;
import com.squareup.picasso.Picasso;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    public static final Companion Companion = new Companion(null);

    private final Context context;
    private final List<ProductInfo> items;
    /**
     * Half the screen width, used as a pixel width; each row is laid out 8 pixels narrower than
     * this, e.g. a 1080 wide screen gives 540 and rows 532 wide, so two fit side by side.
     */
    private final int columnWidth;
    private final LayoutInflater inflater;

    /**
     * The list that is actually rendered and edited. It is a separate ArrayList filled with the
     * constructor's elements, so adding or removing rows here leaves the caller's list unchanged.
     */
    private List<ProductInfo> displayedItems;
    /**
     * Receives row actions. The click handlers and the dialog callback call it without a null
     * check, so setListener must run before the user can tap a row.
     */
    private ProductActionListener listener;

    public ProductAdapter(Context context, List<? extends ProductInfo> items) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        this.context = context;
        this.items = (List<ProductInfo>) items;
        this.columnWidth = CommonUtils.getScreenWidth(context) / 2;
        displayedItems = new ArrayList<>();

        // Initialize inflater once
        this.inflater = LayoutInflater.from(context);
        displayedItems.addAll(items);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutRes;
        // Type 0 is a product card and type 1 is the progress-bar row used for placeholder items.
        // getItemViewType returns only 0 or 1, so the exception is reached only for a type this
        // adapter never produces.
        if (viewType == 0) {
            layoutRes = R.layout.hp_layout_product_item_v1;
        } else if (viewType == 1) {
            layoutRes = R.layout.progressbar;
        } else {
            throw new IllegalArgumentException("Different View type");
        }

        // Both layouts share ProductViewHolder, whose views are held as kotlin Lazy values and
        // resolved through its getters.
        return new ProductViewHolder(layoutInflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is read at the holder's adapter position. In the layout params below, -2 is
        // WRAP_CONTENT, so height follows content while width is columnWidth minus 8.
        int adapterPos = holder.getAdapterPosition();

        // Set item width to half the screen width
        holder.getParentLayout().setLayoutParams(
                new LinearLayout.LayoutParams(columnWidth - 8, -2)
        );

        ProductInfo product = displayedItems.get(adapterPos);

        // The type is recomputed from the item itself: a placeholder equal to a default
        // ProductInfo goes to bindLoadingItem, and every other item goes to bindProductItem.
        int viewType = getItemViewType(adapterPos);
        if (viewType == 0) {
            bindProductItem(product, holder);
        } else if (viewType == 1) {
            bindLoadingItem(product, holder);
        }
    }

    /**
     * Binds product item data to UI.
     *
     * Flow:
     * 1. Set basic text fields (name, manufacturer)
     * 2. Load image with Picasso or placeholder
     * 3. Calculate and display prices (MRP vs PTR)
     * 4. Show/hide in-stock or out-of-stock UI
     * 5. Set up actions based on current quantity
     */
    private void bindProductItem(ProductInfo product, ProductViewHolder holder) {
        // Show loading state if product name not yet available
        if (!AppUtils.hasValue(product.getProductDisplayName())) {
            // INVISIBLE rather than GONE keeps the content's space, so the card keeps its size
            // while the spinner shows. Both branches set both views because a recycled holder may
            // carry the opposite state.
            holder.getContentLayout().setVisibility(View.INVISIBLE);
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } else {
            holder.getContentLayout().setVisibility(View.VISIBLE);
            holder.getProgressBar().setVisibility(View.GONE);
        }

        // Set text fields
        holder.getTitleView().setText(product.getProductDisplayName());
        // With no trade name, the manufacturer line is removed from layout. VISIBLE is set
        // explicitly because a reused holder may have hidden it.
        if (AppUtils.hasValue(product.getTradeName())) {
            holder.getMfgGroupView().setText(product.getTradeName());
            holder.getMfgGroupView().setVisibility(View.VISIBLE);
        } else {
            holder.getMfgGroupView().setVisibility(View.GONE);
        }

        // Load product image with Picasso
        if (AppUtils.hasValue(product.getProductImageUrl())) {
            // The placeholder icon shows while the remote image loads. Products without a URL load
            // the same drawable directly, so a recycled ImageView does not keep the previous
            // product's picture.
            Picasso.get()
                    .load(product.getProductImageUrl())
                    .placeholder(R.drawable.icon_no_image)
                    .into(holder.getIcon());
        } else {
            Picasso.get()
                    .load(R.drawable.icon_no_image)
                    .into(holder.getIcon());
        }

        // Handle pricing and stock status based on interaction note
        if (StringsKt.equals("N", product.getInteractionNote(), true)) {
            // In stock - show prices
            holder.getPriceLayout().setVisibility(View.VISIBLE);

            // Determine which price to display
            if (AppUtils.isPositiveNumber(product.getPtr())
                    && (StringsKt.equals("1", AppConstants.getOrderId(context), true)
                    || "1".equals(AppConstants.getGuestPtrFlag(context)))) {
                // Show PTR for eligible users
                String ptr = context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr();
                // Prices show only when the interaction note equals "N", ignoring case. This PTR
                // text is used only when PTR is positive and either the order id flag or the guest
                // PTR flag is "1". E.g. PTR 95 and base price 120 give "PTR : " plus the
                // rupee_sym_txt string plus 95, and "MRP : " plus that string plus 120.
                holder.getOfferPriceView().setText("PTR : " + ptr);

                String mrp = context.getResources().getString(R.string.rupee_sym_txt) +
                        product.getItemBasePrice();
                holder.getPriceView().setText("MRP : " + mrp);
                // Clearing every paint flag undoes a strikethrough that a reused holder may still
                // carry from the MRP branch below.
                holder.getPriceView().setPaintFlags(0); // Remove strikethrough

                // Show discount percentage
                String discount = "";
                // The label stays blank unless ptrDiscPercent is positive, and it is set either
                // way so a reused row loses an old label. E.g. 12 gives the lbl_discount text
                // followed by ": 12%".
                if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())) {
                    discount = context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%";
                }
                holder.getOfferPercentageView().setText(discount);
            } else {
                // Show MRP with discount
                if (AppUtils.isPositiveNumber(product.getMrpText())) {
                    // This branch depends on mrpText being positive and shows it as a percentage.
                    // E.g. mrpText 10, offer price 108 and base price 120 show 108 as the main
                    // price, 120 struck through, and "10% off".
                    String offerPrice = context.getResources().getString(R.string.rupee_sym_txt) +
                            product.getOfferPrice();
                    holder.getOfferPriceView().setText(offerPrice);

                    String itemPrice = context.getResources().getString(R.string.rupee_sym_txt) +
                            product.getItemBasePrice();
                    holder.getPriceView().setText(itemPrice);

                    // Add strikethrough to original price
                    holder.getPriceView().setPaintFlags(
                            holder.getPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                    );

                    // Show discount percentage
                    holder.getOfferPercentageView().setText(product.getMrpText() + "% off");
                } else {
                    // No discount - show base price only
                    String itemPrice = AppUtils.hasValue(product.getItemBasePrice()) ?
                            context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice()
                            : "";
                    // Without a discount, only the base price is shown, placed in the offer-price
                    // view, and the other two views are emptied. A blank base price also drops the
                    // rupee symbol.
                    holder.getOfferPriceView().setText(itemPrice);
                    holder.getPriceView().setText("");
                    holder.getOfferPercentageView().setText("");
                }
            }

            // Hide out-of-stock section
            holder.getOutOfStockLayout().setVisibility(View.GONE);
        } else {
            // Out of stock - hide prices, show OOS message
            holder.getPriceLayout().setVisibility(View.GONE);
            // Any interaction note other than "N", including null, takes this out-of-stock path.
            // Only the price layout is hidden; the cart button wiring below still runs.
            holder.getOutOfStockLayout().setVisibility(View.VISIBLE);
        }

        // Set up quantity and cart actions based on current cart state
        CartManager cartManager = CartManager.Companion.create();
        Intrinsics.checkNotNull(cartManager);
        // Quantity comes from the cart at bind time, keyed by product id, so a row shows cart
        // changes whenever notifyDataSetChanged rebinds it.
        int quantity = cartManager.getProductCount(context, product.getProductId());

        // Quantity display click listener
        holder.getItemCountView().setOnClickListener(v ->
                showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction())
        );

        // The count view opens the dialog in both cart states, with bbMinQty and dosageRestriction
        // as the dialog's minimum and maximum arguments. With one or more units in the cart, the
        // product's itemQuantity is synced to the cart count and the button becomes an orange
        // Remove.
        if (quantity >= 1) {
            // Product is in cart - show quantity and remove button
            holder.getItemCountView().setVisibility(View.VISIBLE);
            product.setItemQuantity(quantity);
            holder.getItemCountView().setText("" + quantity);
            holder.getAddButton().setBackgroundResource(R.drawable.btn_orange);
            holder.getAddButton().setText(context.getString(R.string.lbl_remove));

            // Remove button click listener
            holder.getAddButton().setOnClickListener(v -> {
                // Remove hides the count at once and resets the product's quantity to its minimum
                // before telling the listener. The button itself is restyled only when a later
                // bind finds the count below 1.
                holder.getItemCountView().setVisibility(View.GONE);
                product.setItemQuantity(product.getBbMinQty());
                listener.onRemoveFromCart(product.getProductId());
            });
        } else {
            // Product not in cart - show add button
            holder.getItemCountView().setVisibility(View.GONE);
            // The count text is preset to bbMinQty even while hidden, so the view never keeps
            // another product's number.
            holder.getItemCountView().setText("" + product.getBbMinQty());
            // The green Add button opens the quantity dialog rather than adding directly.
            // Listeners are reassigned on every bind because a recycled holder would otherwise
            // keep handlers for its previous product.
            holder.getAddButton().setBackgroundResource(R.drawable.btn_green);
            holder.getAddButton().setText(context.getString(R.string.lbl_add));

            // Add to cart click listener
            holder.getAddButton().setOnClickListener(v ->
                    showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction())
            );
        }

        // Set out-of-stock message based on product type
        if (StringsKt.equals("O", product.getPrescriptionOtc(), true)) {
            // OTC product
            holder.getOutOfStockMessageView().setText(
                    ConfigStore.getConfigValue(context, "OutOfStockMsgOtc")
            );
        } else {
            // Medicine product
            holder.getOutOfStockMessageView().setText(
                    ConfigStore.getConfigValue(context, "OutOfStockMsgMed")
            );
        }

        // Request stock button click listener
        holder.getRequestButton().setOnClickListener(v -> listener.onRequestClicked(product));

        // Parent layout click listener
        holder.getParentLayout().setOnClickListener(v -> listener.onNotifyClicked(product));
    }

    /**
     * Binds loading/progressbar view type.
     * Shows loading spinner and hides content until product name is available.
     */
    private void bindLoadingItem(ProductInfo product, ProductViewHolder holder) {
        // Same spinner-versus-content toggle as the start of bindProductItem; no other fields are
        // bound for placeholder rows.
        if (!AppUtils.hasValue(product.getProductDisplayName())) {
            holder.getContentLayout().setVisibility(View.INVISIBLE);
            holder.getProgressBar().setVisibility(View.VISIBLE);
        } else {
            holder.getContentLayout().setVisibility(View.VISIBLE);
            holder.getProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Shows quantity selection dialog for adding/removing products.
     */
    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {
        // Each call builds a new dialog whose callback captures this product, so a selection
        // always updates the row that opened it.
        QuantityChangeDialog dialog = new QuantityChangeDialog(
                context, minQty, maxQty, product, false
        );

        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                // The quantity is written to the product before the listener runs, so
                // onQuantityChanged sees the new value. notifyDataSetChanged then rebinds every
                // row, which re-reads the cart counts.
                product.setItemQuantity(quantity);
                listener.onQuantityChanged(product);
                notifyDataSetChanged(); // Refresh UI
            }

            @Override
            public void onOpenUrl(String url) {
                // URL actions from the dialog are ignored apart from the argument's null check.
                Intrinsics.checkNotNullParameter(url, "actionUrl");
            }

            @Override
            public void cancel() {
                // Dialog cancelled - no action needed
            }
        });

        dialog.show();

        // Set dialog size
        dialog.getWindow().setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context)
        );
    }

    public final void clear() {
        // Notifies only when something was removed, so clearing an already empty adapter triggers
        // no rebind.
        if (!this.displayedItems.isEmpty()) {
            this.displayedItems.clear();
            this.notifyDataSetChanged();
        }
    }

    public final void removeItem(int pos) {
        // pos must be a valid index in displayedItems, otherwise List.remove throws
        // IndexOutOfBoundsException. notifyItemRemoved lets RecyclerView animate just that row and
        // shift the later ones.
        this.displayedItems.remove(pos);
        this.notifyItemRemoved(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // areEqual is a null-safe equals call. Type 1 therefore follows ProductInfo's own equals
        // against a freshly built instance, and a null item gives type 0.
        return Intrinsics.areEqual(this.displayedItems.get(position), new ProductInfo()) ? 1 : 0;
    }

    public final List<ProductInfo> getItems() {
        // Returns the live list, not a copy. Editing it directly skips the notify calls that the
        // mutators here make.
        return this.displayedItems;
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }

    public final void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    public final void addItem(ProductInfo data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.displayedItems.add(data);
        // Notifies the index of the new last row, e.g. 4 after adding to a list that held 4 items.
        this.notifyItemInserted(this.displayedItems.size() - 1);
    }

    public final void addItems(List<? extends ProductInfo> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.displayedItems.addAll(data);
        // A full refresh is used instead of a range insert, so every visible row rebinds.
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row views of both layouts as kotlin Lazy values from ViewBindingKt.bindViewLazy,
     * each read through getValue and cast in its getter. A getter's cast must match the view type
     * behind that id in the layout.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final Lazy icon;
        private final Lazy itemCountView;
        private final Lazy mfgGroupView;
        private final Lazy offerPercentageView;
        private final Lazy offerPriceView;
        private final Lazy parentLayout;
        private final Lazy priceLayout;
        private final Lazy priceView;
        private final Lazy progressBar;
        private final Lazy outOfStockLayout;
        private final Lazy outOfStockMessageView;
        private final Lazy requestButton;
        private final Lazy titleView;
        private final Lazy addButton;
        private final Lazy contentLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.parentLayout = ViewBindingKt.bindViewLazy(R.id.llParentItem, itemView);
            this.contentLayout = ViewBindingKt.bindViewLazy(R.id.llContent, itemView);
            this.priceLayout = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);
            this.icon = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);
            this.titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
            this.offerPriceView = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);
            this.priceView = ViewBindingKt.bindViewLazy(R.id.tvPrice, itemView);
            this.offerPercentageView = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, itemView);
            this.itemCountView = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);
            this.addButton = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);
            this.mfgGroupView = ViewBindingKt.bindViewLazy(R.id.tvMfgGroup, itemView);
            this.outOfStockLayout = ViewBindingKt.bindViewLazy(R.id.llOutOfStock, itemView);
            this.outOfStockMessageView = ViewBindingKt.bindViewLazy(R.id.tvOutOfStockMsg, itemView);
            this.requestButton = ViewBindingKt.bindViewLazy(R.id.btnRequest, itemView);
            this.progressBar = ViewBindingKt.bindViewLazy(R.id.progressbar, itemView);
        }

        public final Button getAddButton() {
            return (Button) this.addButton.getValue();
        }

        public final Button getRequestButton() {
            return (Button) this.requestButton.getValue();
        }

        public final ImageView getIcon() {
            return (ImageView) this.icon.getValue();
        }

        public final LinearLayout getContentLayout() {
            return (LinearLayout) this.contentLayout.getValue();
        }

        public final LinearLayout getOutOfStockLayout() {
            return (LinearLayout) this.outOfStockLayout.getValue();
        }

        public final LinearLayout getParentLayout() {
            return (LinearLayout) this.parentLayout.getValue();
        }

        public final LinearLayout getPriceLayout() {
            return (LinearLayout) this.priceLayout.getValue();
        }

        public final ProgressBar getProgressBar() {
            return (ProgressBar) this.progressBar.getValue();
        }

        public final TextView getMfgGroupView() {
            return (TextView) this.mfgGroupView.getValue();
        }

        public final TextView getItemCountView() {
            return (TextView) this.itemCountView.getValue();
        }

        public final TextView getOfferPercentageView() {
            return (TextView) this.offerPercentageView.getValue();
        }

        public final TextView getOfferPriceView() {
            return (TextView) this.offerPriceView.getValue();
        }

        public final TextView getOutOfStockMessageView() {
            return (TextView) this.outOfStockMessageView.getValue();
        }

        public final TextView getPriceView() {
            return (TextView) this.priceView.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) this.titleView.getValue();
        }
    }

    /**
     * Requests and notifications come from taps on the request button and on the whole card,
     * quantity changes come from the dialog, and removal passes only the product id.
     */
    public interface ProductActionListener {

        void onRequestClicked(ProductInfo product);
        void onQuantityChanged(ProductInfo product);
        void onRemoveFromCart(String productId);
        void onNotifyClicked(ProductInfo product);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
