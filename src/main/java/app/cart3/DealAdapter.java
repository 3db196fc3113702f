/*
 * Fills cart_deal_item rows from a list of deal products, each row set to a fixed width given at
 * construction. Each bind sets the title, image, price texts and an optional deal price. It then
 * reads the product's in-cart count from CartManager, which decides between a green add button and
 * an orange remove button. Add and the count view open a QuantityChangeDialog; the chosen quantity
 * is written into the product, passed to DealListener.onAddToCart and followed by a full refresh.
 * Remove and row taps go straight to the listener, so setListener must be called before rows can
 * be tapped.
 */
package app.cart3;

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

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

public final class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {
    private final List<ProductInfo> items;
    private final Context context;
    /**
     * Used without a null check in every click path, so it must be set through setListener before
     * any row can be tapped.
     */
    private DealListener listener;
    private final LayoutInflater inflater;
    private List<ProductInfo> displayedItems;
    private final int itemHeight;
    /**
     * Row width in pixels; each bind gives the row layout this width minus 8 and a wrapped height.
     */
    private final int itemWidth;

    /**
     * Row actions go out through this interface: onShareCode when a row's remove button is
     * pressed, onItemSelected on a row tap with its index, and onAddToCart once a quantity is
     * chosen in the dialog.
     */
    public interface DealListener {
        void onShareCode(String code, ProductInfo product);
        void onItemSelected(ProductInfo product, int position);

        void onAddToCart(ProductInfo product);
    }

    /**
     * items keeps the caller's list itself through a cast, while displayedItems is a copy taken
     * here; getItemCount and binding both read the first.
     */
    public DealAdapter(
                         final Context context,
                         final List<? extends ProductInfo> items, int itemWidth, int itemHeight) {
        super();
        this.context = context;
        this.items = (List<ProductInfo>) items;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.inflater = inflater;
        displayedItems = new ArrayList<>();
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        displayedItems.addAll(items);
    }

    /**
     * Every row uses the same layout, whatever viewType getItemViewType reports; attachToRoot is
     * false so RecyclerView adds the view itself.
     */
    @Override
    public @NotNull DealViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_deal_item, parent, false);
        return new DealViewHolder(view);
    }

        /**
         * Every view is set on every bind, in both branches, because holders are recycled and
         * would otherwise keep texts, flags and click listeners from another product.
         */
        @Override
    public void onBindViewHolder(
            @NotNull DealViewHolder vh,
            int position) {

        // The index comes from the holder's adapter position rather than the position argument,
        // and the same index is later handed to onItemSelected by the row's click listener.
        int index = vh.getAdapterPosition();

        // The percent view is set to GONE on each bind and nothing below makes it visible, so the
        // percent texts set later stay hidden in this adapter.
        vh.getOfferPercentView().setVisibility(View.GONE);
        // With itemWidth 200 the row is laid out 192 px wide.
        vh.getItemLayout().setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 8, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProductInfo product = items.get(index);
        LogUtil.logError("HPlocal cart info " + product.getProductDisplayName() + " - " + product.getItemQuantity());

        // A non-empty image link is loaded by Picasso with icon_no_image as placeholder; an empty
        // link loads icon_no_image itself.
        vh.getTitleView().setText(product.getProductDisplayName());
        (AppUtils.hasValue(product.getProductImageLink()) ?
                Picasso.get().load(product.getProductImageLink()).placeholder(R.drawable.icon_no_image)
                : Picasso.get().load(R.drawable.icon_no_image)).into(vh.getIcon());


        vh.getPriceLayout().setVisibility(View.VISIBLE);
        // This branch is taken only when getPtr is a positive number and AppConstants.getOrderId
        // returns "1", compared case-insensitively; otherwise the offer and base prices are shown.
        if (AppUtils.isPositiveNumber(product.getPtr()) &&
                "1".equalsIgnoreCase(AppConstants.getOrderId(context))) {
            String ptr = "PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr();
            vh.getOfferPriceView().setText(ptr);

            String mrp = "MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice();
            vh.getPriceView().setText(mrp);
            // Clears the strike-through that the other branch may have left on a recycled price
            // view.
            vh.getPriceView().setPaintFlags(vh.getPriceView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // A getPtrDiscPercent of 12 gives the lbl_discount text followed by ": 12%"; a
            // non-positive value gives an empty text.
            String percent = AppUtils.isPositiveNumber(product.getPtrDiscPercent()) ?
                    context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%" : "";
            vh.getOfferPercentView().setText(percent);
        } else {
            vh.getOfferPriceView().setText(context.getString(R.string.lbl_price, product.getOfferPrice()));
            // With base 100 and offer 80 the offer line shows lbl_price with 80, the price line
            // shows 100 struck through, and the percent line shows getMrpText plus "% off".
            if (!AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                vh.getPriceView().setText(context.getString(R.string.lbl_price, product.getItemBasePrice()));
                vh.getPriceView().setPaintFlags(vh.getPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                vh.getOfferPercentView().setText(product.getMrpText() + "% off");
            } else {
                // When the prices are equal the second price and the percent are blanked, so a
                // recycled row shows no old values.
                vh.getPriceView().setText("");
                vh.getOfferPercentView().setText("");
            }
        }

        // The deal price line appears only when notes holds a positive number, formatted with
        // lbl_deal_price.
        if (AppUtils.isPositiveNumber(product.notes)) {
            vh.getDealPriceView().setText(context.getString(R.string.lbl_deal_price, product.notes));
            vh.getDealPriceView().setVisibility(View.VISIBLE);
        } else {
            vh.getDealPriceView().setVisibility(View.GONE);
        }
        // The count comes from CartManager by product id, not from the product object, so a
        // refresh after a cart change shows the new count.
        int quantity = CartManager.Companion.getInstance().getProductCount(context, product.getProductId());
        // Tapping the count opens the quantity dialog with getBbMinQty as the lower bound and
        // getDosageRestriction as the upper bound.
        vh.getCountView().setOnClickListener(c -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
        // An in-cart product, for example with count 3, gets its quantity set to 3, the count view
        // showing "3" and an orange remove button.
        if (quantity >= 1) {
            vh.getCountView().setVisibility(View.VISIBLE);
            product.setItemQuantity(quantity);
            vh.getCountView().setText(String.valueOf(quantity));
            vh.getAddButton().setBackgroundResource(R.drawable.btn_orange);
            vh.getAddButton().setText(context.getString(R.string.lbl_remove));
            // Remove hides the count, resets the product's quantity to getBbMinQty and hands the
            // id and product to onShareCode; this adapter does not refresh the row here.
            vh.getAddButton().setOnClickListener(
                    c -> {
                        vh.getCountView().setVisibility(View.GONE);
                        product.setItemQuantity(product.getBbMinQty());
                        listener.onShareCode(product.getProductId(), product);

                    }
            );
        } else {
            // A product not in the cart gets a hidden count view still set to its minimum
            // quantity, and a green add button that opens the quantity dialog.
            vh.getCountView().setVisibility(View.GONE);
            vh.getCountView().setText(String.valueOf(product.getBbMinQty()));
            vh.getAddButton().setBackgroundResource(R.drawable.btn_green);
            vh.getAddButton().setText(context.getString(R.string.lbl_add));
            vh.getAddButton().setOnClickListener(
                    c -> {
                        showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
                    }
            );
        }

        // A tap on the row reports the product and the index read at bind time.
        vh.getItemLayout().setOnClickListener(
                c -> listener.onItemSelected(product,index)
        );
    }

    /**
     * Builds a QuantityChangeDialog for the product with the given bounds and false as the last
     * argument, shows it, then sizes its window.
     */
    private void showQuantityDialog(ProductInfo product, int qty_min, int qty_max) {

    // Create and configure the dialog
    final QuantityChangeDialog dialog = new QuantityChangeDialog(
        context, qty_min, qty_max, product, false
    );

    // Only a chosen quantity has an effect; onOpenUrl and cancel do nothing.
    dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
    @Override
    public void onQuantitySelected(int quantity) {
        // The quantity is stored on the product before onAddToCart so the listener receives it,
        // and notifyDataSetChanged then rebinds every row, which reads the counts from CartManager
        // again.
        product.setItemQuantity(quantity);
        listener.onAddToCart(product);
        // Notify the adapter to refresh the view
        notifyDataSetChanged();
    }

    @Override
    public void onOpenUrl(@NotNull String actionUrl) {
    }

    @Override
    public void cancel() {
    }
});

        // The window is sized after show(), to 300 by 480 dp converted to pixels by
        // DrawableFactory.dpToPx.
        dialog.show();

        // Set dialog size
        Window window = dialog.getWindow();
        window.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context)
        );
}

    /**
     * Replaces any earlier listener; every click path reads this field when the click happens.
     */
    public final void setListener(DealListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so changes made to it show only after a notify
        // call.
        return items.size();
    }

    /**
     * Looks up each row widget once when the holder is created, so binds reuse them; the getters
     * return them as found.
     */
    public static final class DealViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout priceLayout;
        private ImageView icon;
        private TextView titleView;
        private TextView offerPriceView;
        private TextView priceView;
        private TextView countView;
        private Button addButton;
        private TextView offerPercentView;
        private TextView dealPriceView;

        /**
         * Each id must exist in cart_deal_item with the widget type it is cast to.
         */
        public DealViewHolder(@NotNull View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.llParentItem);
            itemLayout = (LinearLayout) found;

            found = itemView.findViewById(R.id.llPriceInfo);
            priceLayout = (LinearLayout) found;

            found = itemView.findViewById(R.id.ivIcon);
            icon = (ImageView) found;

            found = itemView.findViewById(R.id.tvTitle);
            titleView = (TextView) found;

            found = itemView.findViewById(R.id.tvOfferPrice);
            offerPriceView = (TextView) found;

            found = itemView.findViewById(R.id.tvPrice);
            priceView = (TextView) found;

            found = itemView.findViewById(R.id.tvItemCount);
            countView = (TextView) found;

            found = itemView.findViewById(R.id.btnPlus);
            addButton = (Button) found;

            found = itemView.findViewById(R.id.tvOfferPercentage);
            offerPercentView = (TextView) found;

            found = itemView.findViewById(R.id.tvDealPrice);
            dealPriceView = (TextView) found;
        }

        public final Button getAddButton() {
            return addButton;
        }

        public final TextView getCountView() {
            return countView;
        }

        public final TextView getDealPriceView() {
            return dealPriceView;
        }

        public final ImageView getIcon() {
            return icon;
        }

        public final LinearLayout getItemLayout() {
            return itemLayout;
        }

        public final TextView getOfferPercentView() {
            return offerPercentView;
        }

        public final TextView getOfferPriceView() {
            return offerPriceView;
        }

        public final LinearLayout getPriceLayout() {
            return priceLayout;
        }

        public final TextView getPriceView() {
            return priceView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The first row reports type 0 and every other row type 1; onCreateViewHolder inflates the
        // same layout for both.
        return position == 0 ? 0 : 1;
    }
}
