/*
 * Binds a list of products into product_list_item rows through ProductListItemBinding. The adapter
 * keeps its own copy of the list, which addProducts grows and clearItems empties, each followed by
 * a full refresh. ProductViewHolder.bind shows either a price block with add and remove controls
 * or an out-of-stock block, depending on the base price. It reads the in-cart count from
 * OrderSummaryManager. Taps go out through ProductListener, the count view and add path also pass
 * through a QuantityChangeDialog, and adds and removes send WebEngage events. setListener has to
 * be called before rows can be tapped, since the listener is used without a check.
 */
package app.cart3;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.api.parser3.OrderSummaryManager;
import app.binding.ProductListItemBinding;
import config.ConfigStore;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;

import webengage.WebEngageEvents;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context context;
    private List<ProductInfo> items;
    /**
     * Read at click time by every row control and by the dialog callback, without a null check.
     */
    private ProductListener listener;

    public interface ProductListener {
        void onDetailsRequested(ProductInfo p);
        void onAddToCart(ProductInfo p);
        void onItemSelected(ProductInfo p);
        void onShareCode(String code, ProductInfo product);
    }

    /**
     * The list is copied, so later changes to data do not reach the rows; use addProducts or
     * clearItems instead.
     */
    public ProductAdapter(Context c, List<? extends ProductInfo> data) {
        context = c;
        items = new ArrayList<>();
        items.addAll(data);
    }
    /**
     * An inner class, so bind reads the adapter's context and listener and can call its private
     * helpers.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ProductListItemBinding binding;

        public ProductViewHolder(@NonNull ProductListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }


        /**
         * Views are set on each bind because holders are recycled and would otherwise show another
         * product's texts and visibility.
         */
        public void bind(ProductInfo product) {
            // Picasso loads the image only when AppUtils.isGifUrl accepts the link; any other link
            // gets the rectangle drawable from DrawableFactory.createRectDrawable instead.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                Picasso.get().load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image)
                        .into(binding.icon);
            } else {
                binding.icon.setImageDrawable(DrawableFactory.createRectDrawable());
            }


            binding.titleText.setText(product.getProductDisplayName());
            // Title and icon each get their own ProductClickListener, and both report the same
            // product to onItemSelected.
            binding.titleText.setOnClickListener(new ProductClickListener(product));
            binding.icon.setOnClickListener(new ProductClickListener(product));

            // A getPrescriptionOtc of "O" takes the out-of-stock text from ConfigStore key
            // OutOfStockMsgOtc; any other value, null included, uses OutOfStockMsgMed.
            if ("O".equals(product.getPrescriptionOtc())) {
                binding.outOfStockText.setText(
                        ConfigStore.getValue(context, "OutOfStockMsgOtc")
                );
            } else {
                binding.outOfStockText.setText(
                        ConfigStore.getValue(context, "OutOfStockMsgMed")
                );
            }

            // A positive base price selects the price block with cart controls; otherwise the
            // out-of-stock block is shown.
            if (AppUtils.isPositiveNumber(product.getItemBasePrice())) {

                binding.priceInfoContainer.setVisibility(View.VISIBLE);

                // Taken only when getPtr is a positive number and AppConstants.getOrderId returns
                // "1", compared case-insensitively.
                if (AppUtils.isPositiveNumber(product.getPtr()) &&
                        "1".equalsIgnoreCase(AppConstants.getOrderId(context))) {
                    String ptr = "PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr();
                    binding.offerPriceText.setText(ptr);

                    String mrp = "MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice();
                    binding.priceText.setText(mrp);
                    // Clears a strike-through left by the getMrpText branch on a recycled row.
                    binding.priceText.setPaintFlags(binding.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    String percent = AppUtils.isPositiveNumber(product.getPtrDiscPercent()) ?
                            context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%" : "";
                    binding.offerPercentageText.setText(percent);
                } else if (AppUtils.isPositiveNumber(product.getMrpText())) {
                    binding.offerPriceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());

                    binding.priceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    binding.priceText.setPaintFlags(binding.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    binding.offerPercentageText.setText(product.getMrpText() + "% off");
                } else {
                    binding.offerPriceText.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    binding.priceText.setText("");
                    binding.offerPercentageText.setText("");
                }

                // The in-cart count comes from OrderSummaryManager.getDiscountAmount for the
                // product id; 1 or more counts as in the cart.
                int qty = OrderSummaryManager.Companion.getInstance().getDiscountAmount(context, product.getProductId());
                if (qty >= 1) {
                    product.setItemQuantity(qty);
                    binding.countLayout.itemCount.setText(String.valueOf(qty));
                    binding.countLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
                    binding.countLayout.plusButton.setText(context.getString(R.string.lbl_remove));
                    // Remove resets the quantity to getBbMinQty, passes the id and product to
                    // onShareCode, then sends a remove-from-cart event.
                    binding.countLayout.plusButton.setOnClickListener(
                            c -> {
                                product.setItemQuantity(product.getBbMinQty());
                                listener.onShareCode(product.getProductId(), product);
                                WebEngageEvents.INSTANCE.trackRemoveFromCart(context, product);
                            }
                    );
                } else {
                    // The count text shows the minimum quantity getBbMinQty as the starting amount
                    // for an add.
                    binding.countLayout.itemCount.setText(String.valueOf(product.getBbMinQty()));
                    binding.countLayout.plusButton.setBackgroundResource(R.drawable.btn_green);
                    binding.countLayout.plusButton.setText(context.getString(R.string.lbl_add));
                    // Add goes straight to onAddToCart without the dialog, then openProductDetail
                    // sends an add-to-cart event.
                    binding.countLayout.plusButton.setOnClickListener(
                            c -> {
                                listener.onAddToCart(product);
                                openProductDetail(product);
                            }
                    );
                }
                binding.outOfStockContainer.setVisibility(View.GONE);
            } else {
                binding.priceInfoContainer.setVisibility(View.GONE);
                binding.outOfStockContainer.setVisibility(View.VISIBLE);
                // For an out-of-stock product, the item_mrp line shows getCategoryCode only when
                // it is a positive number.
                if (AppUtils.isPositiveNumber(product.getCategoryCode())) {
                    binding.ofsMrpText.setVisibility(View.VISIBLE);
                    String price = context.getString(R.string.item_mrp, product.getCategoryCode());
                    binding.ofsMrpText.setText(price);
                } else {
                    binding.ofsMrpText.setVisibility(View.GONE);
                }
            }
            // In either block, tapping the count opens the dialog bounded by getBbMinQty and
            // getDosageRestriction.
            binding.countLayout.itemCount.setOnClickListener(c -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
            binding.requestButton.setOnClickListener(c -> listener.onDetailsRequested(product));

            // The scheme text shows getMfgCode only when it has a value and PreferenceManager2
            // returns "1" for getAvailSchemeFreeQty.
            if (AppUtils.hasValue(product.getMfgCode()) &&
                    "1".equalsIgnoreCase(PreferenceManager2.INSTANCE.getAvailSchemeFreeQty(context))) {
                binding.schemeOfferText.setText(product.getMfgCode());
                binding.schemeOfferText.setVisibility(View.VISIBLE);
            } else {
                binding.schemeOfferText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; clicks read this field when they happen.
     */
    public final void setListener(ProductListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the add-to-cart event only when the product id has a value; it opens no screen.
     */
    private void openProductDetail(ProductInfo p) {
        if (AppUtils.hasValue(p.getProductId())) {
            WebEngageEvents.INSTANCE.trackAddToCart(context, p);
        }
    }

    /**
     * Same dialog flow as a direct add, but the dialog gets true as its last argument and the
     * window is sized to 300 by 480 dp after show().
     */
    private void showQuantityDialog(ProductInfo product, int qty_min, int qty_max) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context,
                qty_min,
                qty_max,
                product,
                true);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                // The chosen quantity is stored on the product before onAddToCart; no refresh is
                // done here, so the row changes only when the owner notifies the adapter.
                product.setItemQuantity(quantity);
                listener.onAddToCart(product);
                openProductDetail(product);
            }

            @Override
            public void onOpenUrl(@NotNull String actionUrl) {
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context));
    }
    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself.
        ProductListItemBinding binding = ProductListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ProductViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ProductViewHolder holder,
            int position) {

        // The holder's layout position picks the product from the adapter's own copy of the list.
        holder.bind(
                items.get(holder.getLayoutPosition()));
    }

    /**
     * Appends after existing rows and refreshes every row, not just the new range.
     */
    public final void addProducts(@NotNull List<? extends ProductInfo> products) {
        items.addAll(products);
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Notifies only when something was removed, so clearing an empty list triggers no refresh.
     */
    public final void clearItems() {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by title and icon; it holds the product from bind time and reads the adapter's
     * listener at click time.
     */
    public final class ProductClickListener implements View.OnClickListener {
        private final ProductInfo product;

        public ProductClickListener(@NonNull ProductInfo p) {
            product = p;
        }

        @Override
        public void onClick(@NonNull View view) {
            listener.onItemSelected(product);
        }
    }

}
