/*
 * Displays a list of ProductInfo rows in a RecyclerView, each inflated from OrderSheetItemBinding
 * and filled by ProductViewHolder.bind with image, name, price block, quantity and scheme text.
 * Taps are passed to two listeners that the host sets through the setters; the handlers call them
 * directly, so both need to be set before rows can be tapped. Tapping the quantity opens
 * QuantityChangeDialog; the chosen value is written into the product, every row is rebound and the
 * action listener is told. getProductMap indexes the current items by product id.
 */
package app.product.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.OrderSheetItemBinding;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.prefs.PreferenceManager2;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.AppConstants;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import webengage.WebEngageEvents;

public final class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.ProductViewHolder> {

    private final Context context;
    /**
     * Assigned directly from the constructor argument, so later changes to the caller's list
     * appear here once the adapter is notified.
     */
    private List<? extends ProductInfo> items;
    /**
     * Insertion-ordered and filled only by getProductMap. A repeated product id keeps its first
     * position but holds the later item.
     */
    private final Map<String, ProductInfo> productMap;

    private OnPositionSelectedListener positionListener;
    private OnProductActionListener actionListener;

    public ProductAdapter2(Context mContext, List<? extends ProductInfo> mData) {
        this.context = mContext;
        this.items = mData;
        this.productMap = new LinkedHashMap<>();
    }

    /**
     * Re-puts every current item on each call and never removes entries. It returns the adapter's
     * own map, so a caller's changes to it also change this field.
     */
    public final Map<String, ProductInfo> getProductMap() {

        final int size = items.size();

        for (int index = 0; index < size; index++) {

            productMap.put(items.get(index).getProductId(), items.get(index));
        }

        return productMap;
    }

    @Override
    public void onBindViewHolder(
            final ProductViewHolder holder,
            final int position) {

        final ProductInfo product = items.get(holder.getAdapterPosition());

        holder.bind(product);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ProductViewHolder(
                OrderSheetItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                )
        );
    }

    public final void setPositionListener(
            final OnPositionSelectedListener positionListener) {

        this.positionListener = positionListener;
    }

    public final void setActionListener(
            final OnProductActionListener actionListener) {

        this.actionListener = actionListener;
    }

    /**
     * Called from a row's quantity tap with the product's BbMinQty and DosageRestriction as the
     * bounds passed to the dialog.
     */
    private void showEditDialogInternal(
            final ProductInfo product,
            final int minQty,
            final int maxQty) {

        final QuantityChangeDialog dialog = new QuantityChangeDialog(
                context,
                minQty,
                maxQty,
                product,
                false
        );

        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {

            @Override
            public void onQuantitySelected(final int quantity) {

                // The product is updated in place. notifyDataSetChanged rebinds every row so the
                // new count shows before the listener is told.
                product.setItemQuantity(quantity);

                notifyDataSetChanged();

                actionListener.onProductUpdated(product);
            }

            // URL and cancel callbacks are left empty, so closing the dialog without a choice
            // leaves the quantity unchanged.
            @Override
            public void onOpenUrl(
                    final String actionUrl) {
            }

            @Override
            public void cancel() {
            }
        });

        dialog.show();

        // The window is resized after show(), to 300 by 480 dp converted to pixels.
        final Window window = dialog.getWindow();

        window.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context)
        );
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Receives the row's current adapter position when its plus button is tapped.
     */
    public interface OnPositionSelectedListener {

        void onSelected(
                int position);
    }

    /**
     * onProductIdSelected fires from the plus button, onProductUpdated after a quantity is chosen
     * in the dialog, and onProductAction from a tap on the title or image.
     */
    public interface OnProductActionListener {

        void onProductIdSelected(
                final String productId);

        void onProductUpdated(
                ProductInfo product);

        void onProductAction(
                final ProductInfo product);
    }

    /**
     * An inner class, so bind can use the adapter's context, listeners and showEditDialogInternal.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final OrderSheetItemBinding binding;

        public ProductViewHolder(
                final OrderSheetItemBinding viewBinding) {

            super(viewBinding.getRoot());

            this.binding = viewBinding;
        }

        public final void bind(
                final ProductInfo product) {

            // ProductImageLink is tried first, then ProductImageUrl, each only if
            // AppUtils.isGifUrl accepts it; if neither passes, the fixed no-image drawable is
            // loaded. The placeholder shows while a remote image loads.
            if (AppUtils.isGifUrl(product.getProductImageLink())) {

                Picasso.get()
                        .load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image)
                        .into(binding.icon);

            } else if (AppUtils.isGifUrl(product.getProductImageUrl())) {

                Picasso.get()
                        .load(product.getProductImageUrl())
                        .placeholder(R.drawable.icon_no_image)
                        .into(binding.icon);

            } else {

                Picasso.get()
                        .load(R.drawable.no_image_product_list)
                        .into(binding.icon);
            }

            binding.title.setText(product.getProductDisplayName());

            // Listeners are set again on every bind, so a recycled view acts on the product it now
            // shows.
            binding.title.setOnClickListener(v ->
                    actionListener.onProductAction(product));

            binding.icon.setOnClickListener(v ->
                    actionListener.onProductAction(product));

            // The price block appears only when the interaction note is exactly "N"; INVISIBLE
            // keeps its space in the layout.
            if ("N".equals(product.getInteractionNote())) {

                binding.priceInfo.setVisibility(View.VISIBLE);

                // The PTR layout is used when PTR passes isPositiveNumber and the stored order id
                // equals "1", ignoring case.
                if (AppUtils.isPositiveNumber(product.getPtr())
                        && StringsKt.equals(
                        "1",
                        AppConstants.getOrderId(context),
                        true)) {

                    binding.offerPrice.setText(
                            "PTR : " +
                                    context.getResources()
                                            .getString(R.string.rupee_sym_txt)
                                    + product.getPtr()
                    );

                    binding.price.setText(
                            "MRP : " +
                                    context.getResources()
                                            .getString(R.string.rupee_sym_txt)
                                    + product.getItemBasePrice()
                    );

                    // Clears strike-through because a recycled view may still carry it from the
                    // MRP branch below.
                    binding.price.setPaintFlags(
                            binding.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    // Shows the discount label, a colon and the percent, e.g. "<label>: 12%", or
                    // nothing when the percent is not positive.
                    binding.offerPercentage.setText(
                            AppUtils.isPositiveNumber(
                                    product.getPtrDiscPercent())
                                    ? context.getString(R.string.lbl_discount)
                                    + ": " + product.getPtrDiscPercent() + "%"
                                    : ""
                    );

                } else if (AppUtils.isPositiveNumber(
                        product.getMrpText())) {

                    // Reached when MrpText passes isPositiveNumber: the offer price goes in
                    // offerPrice and the base price is struck through beside it.
                    binding.offerPrice.setText(
                            context.getResources()
                                    .getString(R.string.rupee_sym_txt)
                                    + product.getOfferPrice()
                    );

                    binding.price.setText(
                            context.getResources()
                                    .getString(R.string.rupee_sym_txt)
                                    + product.getItemBasePrice()
                    );

                    binding.price.setPaintFlags(
                            binding.offerPercentage.getPaintFlags()
                                    | Paint.STRIKE_THRU_TEXT_FLAG
                    );

                    binding.offerPercentage.setText(
                            product.getBrandLabel() + "% " + "off"
                    );

                } else {

                    // Only the base price is shown. The other two fields are cleared so a recycled
                    // row does not keep stale text.
                    binding.offerPrice.setText(
                            context.getResources()
                                    .getString(R.string.rupee_sym_txt)
                                    + product.getItemBasePrice()
                    );

                    binding.price.setText("");
                    binding.offerPercentage.setText("");
                }

            } else {

                binding.priceInfo.setVisibility(View.INVISIBLE);
            }

            // Writes back into the model: a quantity of 0 with a minimum of 5 is stored and shown
            // as 5.
            if (product.getItemQuantity() <= 0) {

                product.setItemQuantity(product.getBbMinQty());
            }

            binding.itemCount.setText(
                    String.valueOf(product.getItemQuantity()));

            // getAdapterPosition is read at tap time, so the listener gets the row's current
            // position, not the position at bind. The tap also sends a trackRemoveFromCart event.
            binding.plusButton.setOnClickListener(v -> {

                actionListener.onProductIdSelected(product.getProductId());

                positionListener.onSelected(getAdapterPosition());

                WebEngageEvents.instance
                        .trackRemoveFromCart(context, product);
            });

            binding.itemCount.setOnClickListener(v ->
                    showEditDialogInternal(
                            product,
                            product.getBbMinQty(),
                            product.getDosageRestriction()
                    ));

            // The scheme text shows only when MfgCode has a value and the stored scheme setting
            // equals "1", ignoring case. Otherwise GONE also frees its space.
            if (AppUtils.hasValue(product.getMfgCode())
                    && StringsKt.equals(
                    "1",
                    PreferenceManager2.INSTANCE
                            .getAvailSchemeFreeQty(context),
                    true)) {

                binding.schemeOfferText.setText(product.getMfgCode());

                binding.schemeOfferText.setVisibility(View.VISIBLE);

            } else {

                binding.schemeOfferText.setVisibility(View.GONE);
            }
        }
    }
}
