/*
 * Renders cart rows with the product's image, name, manufacturer group, prices and cart count,
 * plus a remove button and a tappable count. Remove takes the product out of the adapter's list
 * and reports its id to the listener. Tapping the count opens QuantityChangeDialog, whose callback
 * writes the chosen quantity onto the product and reports it. Both paths checkNotNull the
 * listener, so setListener must be called before either can be used. Which prices are shown
 * depends on a positive PTR together with AppConstants.getOrderId returning "1".
 */
package app.product.cart;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import app.binding.CartItemBinding;
import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private final Context context;
    private final List<ProductInfo> products;
    /**
     * Null until setListener is called; the remove and quantity paths throw NullPointerException
     * while it is null.
     */
    private OnProductActionListener listener;

    public ProductAdapter(@NonNull Context mContext,
                          @NonNull List<ProductInfo> products) {
        this.context = mContext;
        this.products = products;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        holder.bind(products.get(holder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        CartItemBinding binding = CartItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent,
                false);

        return new ProductViewHolder(binding);
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final CartItemBinding binding;

        public ProductViewHolder(@NonNull CartItemBinding viewBinding) {
            super(viewBinding.getRootView());
            this.binding = viewBinding;
        }

        private void onRemoveClick(ProductInfo product,
                                   @NonNull ProductAdapter adapter,
                                   View v) {
            String id = product.getProductId();

            // List.remove(Object) drops the first element equal to product from the list passed to
            // the constructor; the id was read beforehand and goes to the listener.
            adapter.products.remove(product);

            OnProductActionListener actionListener = adapter.listener;
            Intrinsics.checkNotNull(actionListener);
            actionListener.onItemRemoved(id);
        }

        private void onCountClick(@NonNull ProductAdapter adapter, ProductInfo product, View v) {
            // The dialog's minimum comes from getBbMinQty() and its maximum from
            // getDosageRestriction().
            adapter.openQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
        }

        public final void bind(@NonNull ProductInfo product) {
            CartItemBinding b = binding;
            ProductAdapter adapter = ProductAdapter.this;

            // Picasso loads the link only when isGifUrl accepts it, showing icon_no_image until
            // the load finishes; any other link gets a drawable from DrawableFactory instead.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                Picasso.get()
                        .load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image)
                        .into(b.icon);
            } else {
                b.icon.setImageDrawable(DrawableFactory.createRectDrawable());
            }

            b.titleTextView.setText(product.getProductDisplayName());

            // The group is upper-cased with the default locale, so "abc pharma" shows as "ABC
            // PHARMA"; without a value the view is set to GONE so a recycled row hides the
            // previous text.
            if (AppUtils.hasValue(product.getMfgGroup())) {
                TextView mfgGroupView = b.mfgGroupTextView;
                String mfgGroup = product.getMfgGroup();
                Locale locale = Locale.getDefault();
                String upperMfgGroup = mfgGroup.toUpperCase(locale);
                mfgGroupView.setText(upperMfgGroup);
                b.mfgGroupTextView.setVisibility(View.VISIBLE);
            } else {
                b.mfgGroupTextView.setVisibility(View.GONE);
            }

            // The second condition ignores case. For example, ptr 12.5 with order id "1" shows
            // "PTR : " plus rupee_sym_txt plus 12.5, and the base price is shown under an "MRP : "
            // label.
            if (AppUtils.isPositiveNumber(product.getPtr())
                    && StringsKt.equals("1", AppConstants.getOrderId(adapter.context), true)) {
                b.offerPriceTextView.setText("PTR : " + adapter.context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr());
                b.priceTextView.setText("MRP : " + adapter.context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                // Holders are recycled, and the other branch adds strike-through. Clearing that
                // flag here stops a reused row from keeping the strike.
                b.priceTextView.setPaintFlags(b.priceTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())) {
                    // A discount of 10 reads as the lbl_discount text followed by ": 10%";
                    // otherwise the text is cleared so a recycled row does not keep an old
                    // percentage.
                    b.offerPercentageTextView.setText(adapter.context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%");
                } else {
                    b.offerPercentageTextView.setText("");
                }
            } else {
                b.offerPriceTextView.setText(adapter.context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());

                // When the base and offer prices are equal, the second price is blanked. Otherwise
                // the base price is drawn struck through beneath the offer price.
                if (AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                    b.priceTextView.setText("");
                } else {
                    b.priceTextView.setText(adapter.context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    TextView priceView = b.priceTextView;
                    priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                b.offerPercentageTextView.setText("");
            }

            CartManager cartManager = CartManager.Companion.getInstance();
            Intrinsics.checkNotNull(cartManager);
            Context cartContext = adapter.context;
            String productId = product.getProductId();
            // The count shown comes from the CartManager singleton keyed by product id, not from
            // the product's own quantity field.
            int count = cartManager.getProductCount(cartContext, productId);
            b.countLayout.itemCount.setText(String.valueOf(count));
            // The plus button is restyled with btn_orange and relabelled lbl_remove so that it
            // acts as this row's remove button.
            b.countLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);

            b.countLayout.plusButton.setText(adapter.context.getString(R.string.lbl_remove));

            // Both click listeners are reset on each bind so that they capture the product now
            // shown in the recycled holder.
            b.countLayout.plusButton.setOnClickListener(v -> onRemoveClick(product, adapter, v));
            b.countLayout.itemCount.setOnClickListener(v -> onCountClick(adapter, product, v));
        }
    }

    public final void setListener(OnProductActionListener listener) {
        this.listener = listener;
    }

    private void openQuantityDialog(ProductInfo cartItem, int min, int max) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, min, max, cartItem, false);

        ProductQuantityCallback callback = new ProductQuantityCallback(cartItem, this);

        dialog.setCallback(callback);
        // The window is sized after show(), converting 300 by 480 dp to pixels through
        // DrawableFactory.dpToPx; checkNotNull throws if the dialog has no window.
        dialog.show();

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);

        window.setLayout(DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnProductActionListener {
        void onQuantityChanged(@NonNull ProductInfo product);

        void onItemRemoved(String id);
    }

    /**
     * cancel and onOpenUrl do nothing, so the listener is only reached when a quantity is
     * selected.
     */
    final class ProductQuantityCallback implements QuantityChangeDialog.QuantityCallback {
        final ProductInfo product;
        final ProductAdapter adapter;

        ProductQuantityCallback(ProductInfo product, ProductAdapter adapter) {
            this.product = product;
            this.adapter = adapter;
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onOpenUrl(@NonNull String actionUrl) {

        }

        @Override
        public void onQuantitySelected(int quantity) {
            // Changes the product object held in the list before notifying, so the listener
            // receives the same instance with its quantity already updated.
            product.setItemQuantity(quantity);
            OnProductActionListener actionListener = adapter.listener;
            Intrinsics.checkNotNull(actionListener);
            actionListener.onQuantityChanged(product);
        }

    }
}
