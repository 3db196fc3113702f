/*
 * Binds a growable list of products to RecyclerView rows, each showing name, image, price or
 * out-of-stock details, a sold bar and a cart control. Each bind reads the product's cart count
 * from CartManager, so the Add or Remove button matches the cart at that moment. User actions go
 * to one ProductActionListener; quantity edits pass through a QuantityChangeDialog whose
 * ProductDialogCallback sets the quantity on the product and calls the same listener. Callers
 * extend the list with appendItems or empty it with clearItems.
 */
package app.medicine;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import app.binding.ProductListItemBinding;
import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import config.ConfigStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context context;
    private ProductActionListener listener;

    /**
     * Rows shown; starts as a copy of the constructor list and changes only through appendItems
     * and clearItems.
     */
    private final List<ProductInfo> items;

    private final List<ProductInfo> products;

    public ProductAdapter(Context context, List<? extends ProductInfo> products) {
        this.context = context;
        this.products = (List<ProductInfo>) products;
        items = new ArrayList<>();
        items.addAll(products);
    }

    /**
     * Static accessor used by row click handlers and by ProductDialogCallback; it returns null
     * until setListener is called.
     */
    public static final ProductActionListener getListener(ProductAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Opens the quantity picker bounded by minQty and maxQty, then sizes its window to 300 by 480
     * dp; the window is read after show().
     */
    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        dialog.setCallback(new ProductDialogCallback(product, this));

        dialog.show();
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }

    public final void appendItems(List<? extends ProductInfo> items) {
        // New items go after the current end, so with 10 rows and 5 new ones the inserted range
        // starts at 10 with count 5, and existing rows are not rebound.
        int startIndex = this.items.size();
        LogUtil.logError("addMultipleSection start index " + startIndex + " " + items.size());
        this.items.addAll(items);
        notifyItemRangeInserted(startIndex, items.size());
    }

    public final void clearItems() {
        List<ProductInfo> items = this.items;
        if (items == null) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(items.get(holder.getAdapterPosition()));

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ProductListItemBinding binding = ProductListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductViewHolder(binding);
    }

    public final void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ProductActionListener {
        void onProductClick(ProductInfo product);

        void onAddToCart(ProductInfo product);

        void onQuantityChanged(ProductInfo product);

        void onRemoveFromCart(String productId);

        void onActionUrl(String actionUrl);
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final ProductListItemBinding binding;

        public ProductViewHolder(ProductListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(final ProductInfo product) {
            ProductListItemBinding binding = this.binding;
            // The count badge is hidden first and shown again below only when the cart holds this
            // product, so a recycled row does not keep an old count.
            binding.countLayout.itemCount.setVisibility(View.GONE);
            ProductAdapter adapter = ProductAdapter.this;
            binding.titleText.setText(product.getProductDisplayName());

            binding.titleText.setOnClickListener(view -> {
                ProductActionListener listener = getListener(adapter);
                if (listener != null) {
                    listener.onProductClick(product);
                }
            });

            binding.icon.setOnClickListener(view -> {
                ProductActionListener listener = getListener(adapter);
                if (listener != null) {
                    listener.onProductClick(product);
                }
            });
            // Price details show when the interaction note is "N" in any case or the base price is
            // positive; otherwise the out-of-stock block replaces them.
            if (StringsKt.equals("N", product.getInteractionNote(), true) || AppUtils.isPositiveNumber(product.getItemBasePrice())) {
                binding.outOfStockContainer.setVisibility(View.GONE);
                binding.priceInfoContainer.setVisibility(View.VISIBLE);

                // PTR pricing applies only when PTR is positive and the stored order id is "1";
                // paint flags are reset to 0 so the MRP is not struck through.
                if (AppUtils.isPositiveNumber(product.getPtr()) && StringsKt.equals("1", AppConstants.getOrderId(adapter.getContext()), true)) {
                    binding.offerPriceText.setText(adapter.getContext().getString(R.string.lbl_ptr_amount, product.getPtr()));
                    binding.priceText.setText(adapter.getContext().getString(R.string.item_mrp, product.getItemBasePrice()));
                    binding.priceText.setPaintFlags(0);
                    if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())) {
                        binding.offerPercentageText.setText(adapter.getContext().getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%");
                    } else {
                        binding.offerPercentageText.setText("");
                    }
                } else {
                    // When base and offer prices differ, the base price is struck through beside
                    // the offer price; when equal, one price shows and the other fields are
                    // cleared so a recycled row shows nothing stale.
                    if (!AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                        binding.priceText.setText(adapter.getContext().getString(R.string.lbl_price, product.getItemBasePrice()));
                        binding.offerPriceText.setText(adapter.getContext().getString(R.string.lbl_price, product.getOfferPrice()));
                        binding.priceText.setPaintFlags(binding.offerPercentageText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        binding.offerPercentageText.setText(product.getMrpText()+ "% off");
                    } else {
                        binding.offerPriceText.setText(adapter.getContext().getString(R.string.lbl_price, product.getItemBasePrice()));
                        binding.priceText.setText("");
                        binding.offerPercentageText.setText("");
                    }
                }
            } else {
                binding.outOfStockContainer.setVisibility(View.VISIBLE);
                binding.priceInfoContainer.setVisibility(View.GONE);

                // The last MRP line appears only for a positive value.
                if (AppUtils.isPositiveNumber(product.getLastMRP())) {
                    binding.ofsMrpText.setVisibility(View.VISIBLE);
                    String mrpLbl = adapter.getContext().getString(R.string.item_mrp, product.getLastMRP());
                    binding.ofsMrpText.setText(mrpLbl);
                } else {
                    binding.ofsMrpText.setVisibility(View.GONE);
                }
            }

            // getMaxQty is used directly as the percent for both label and bar: 40 gives the
            // lbl_sold text followed by 40% and progress 40, while 1 or less hides both.
            LogUtil.logError("sold percent "+ product.getMaxQty());
            // Check if maxQty is greater than 1 to display sold percentage and progress bar
            if (product.getMaxQty() > 1) {
                // Display sold percentage
                binding.flashSoldPercentageText.setText(adapter.getContext().getString(R.string.lbl_sold) + " " + product.getMaxQty() + "%");
                binding.flashSoldPercentageText.setVisibility(View.VISIBLE);
                // Display sold progress bar
                binding.soldProgressBar.setProgress(product.getMaxQty());
                binding.soldProgressBar.setVisibility(View.VISIBLE);
            } else {
                // Hide sold percentage and progress bar
                binding.flashSoldPercentageText.setVisibility(View.GONE);
                binding.soldProgressBar.setVisibility(View.GONE);
            }

            // Out-of-stock message depends on the product type
            if (Intrinsics.areEqual(product.getProductType(), "O")) {
                // Only type "O" uses the OTC key; every other type, null included, uses the
                // medicine key.
                binding.outOfStockText.setText(ConfigStore.getValue(adapter.getContext(), "OutOfStockMsgOtc"));
            } else {
                binding.outOfStockText.setText(ConfigStore.getValue(adapter.getContext(), "OutOfStockMsgMed"));
            }
            binding.requestButton.setOnClickListener(view -> {
                ProductActionListener listener = getListener(adapter);
                // Unlike the title and icon handlers, this one requires a listener; checkNotNull
                // throws when none is set.
                Intrinsics.checkNotNull(listener);
                listener.onAddToCart(product);
            });
            CartManager cartManager = CartManager.Companion.getInstance();
            Intrinsics.checkNotNull(cartManager);
            int productCount = cartManager.getProductCount(adapter.getContext(), product.getProductId());
            LogUtil.logFailure("recycle view adapter " + productCount);
            // A cart count of 1 or more gives an orange Remove button and copies the count onto
            // the product and badge; a count of 0 gives a green Add button that opens the quantity
            // dialog.
            if (productCount >= 1) {
                binding.countLayout.itemCount.setVisibility(View.VISIBLE);
                product.setItemQuantity(productCount);
                binding.countLayout.itemCount.setText(String.valueOf(productCount));
                binding.countLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
                binding.countLayout.plusButton.setText(adapter.getContext().getString(R.string.lbl_remove));
                binding.countLayout.plusButton.setOnClickListener(view -> {
                    // The product's quantity goes back to its min quantity before the listener
                    // removes it from the cart.
                    product.setItemQuantity(product.getBbMinQty());
                    ProductActionListener listener = getListener(adapter);
                    Intrinsics.checkNotNull(listener);
                    listener.onRemoveFromCart(product.getProductId());
                });
            } else {
                binding.countLayout.itemCount.setVisibility(View.GONE);
                binding.countLayout.itemCount.setText(String.valueOf(product.getBbMinQty()));
                binding.countLayout.plusButton.setBackgroundResource(R.drawable.btn_green);
                binding.countLayout.plusButton.setText(adapter.getContext().getString(R.string.lbl_add));
                binding.countLayout.plusButton.setOnClickListener(view ->
                        adapter.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
            }

            RequestCreator picasso;
            // Only links that isGifUrl accepts are fetched, with a placeholder while loading; any
            // other link shows the bundled no-image drawable instead.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                picasso = Picasso.get()
                        .load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image);
            } else {
                picasso = Picasso.get()
                        .load(R.drawable.no_image_product_list);
            }

            picasso.into(binding.icon);
            // Tapping the badge opens the same quantity dialog, bounded by the min quantity and
            // the dosage restriction.
            binding.countLayout.itemCount.setOnClickListener(view -> adapter.showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));

        }

    }
}
