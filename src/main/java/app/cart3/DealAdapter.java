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

/**
 * Deal rows of a fixed width; each row's cart count is read from CartManager on every bind.
 */
public final class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {
    private final List<ProductInfo> items;
    private final Context context;
    private DealListener listener;
    private final LayoutInflater inflater;
    private List<ProductInfo> displayedItems;
    private final int itemHeight;
    private final int itemWidth;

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

    @Override
    public @NotNull DealViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_deal_item, parent, false);
        return new DealViewHolder(view);
    }

        @Override
    public void onBindViewHolder(
            @NotNull DealViewHolder vh,
            int position) {

        // index comes from getAdapterPosition, not the position argument, and is the value
        // onItemSelected later receives.
        int index = vh.getAdapterPosition();
        DealViewHolder _this = vh;

        _this.getOfferPercentView().setVisibility(View.GONE);
        // Width is itemWidth minus 8 raw pixels: itemWidth 300 gives a 292 px row; height follows
        // the content.
        _this.getItemLayout().setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 8, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProductInfo product = items.get(index);
        LogUtil.logError("HPlocal cart info " + product.getProductDisplayName() + " - " + product.getItemQuantity());

        _this.getTitleView().setText(product.getProductDisplayName());
        (AppUtils.hasValue(product.getProductImageLink()) ?
                Picasso.get().load(product.getProductImageLink()).placeholder(R.drawable.icon_no_image)
                : Picasso.get().load(R.drawable.icon_no_image)).into(_this.getIcon());


        _this.getPriceLayout().setVisibility(View.VISIBLE);
        // PTR pricing needs a positive PTR and an order id of "1", compared ignoring case.
        if (AppUtils.isPositiveNumber(product.getPtr()) &&
                "1".equalsIgnoreCase(AppConstants.getOrderId(context))) {
            String ptr = "PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getPtr();
            _this.getOfferPriceView().setText(ptr);

            String mrp = "MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice();
            _this.getPriceView().setText(mrp);
            // Clears any strike-through left on a recycled row, since MRP here is not a
            // crossed-out price.
            _this.getPriceView().setPaintFlags(_this.getPriceView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            String percent = AppUtils.isPositiveNumber(product.getPtrDiscPercent()) ?
                    context.getString(R.string.lbl_discount) + ": " + product.getPtrDiscPercent() + "%" : "";
            _this.getOfferPercentView().setText(percent);
        } else {
            _this.getOfferPriceView().setText(context.getString(R.string.lbl_price, product.getOfferPrice()));
            // The base price is struck out only when it differs from the offer price; equal prices
            // leave the price and percent text empty.
            if (!AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                _this.getPriceView().setText(context.getString(R.string.lbl_price, product.getItemBasePrice()));
                _this.getPriceView().setPaintFlags(_this.getPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                _this.getOfferPercentView().setText(product.getMrpText() + "% off");
            } else {
                _this.getPriceView().setText("");
                _this.getOfferPercentView().setText("");
            }
        }

        // notes is shown as the deal price, and only when it holds a positive number.
        if (AppUtils.isPositiveNumber(product.notes)) {
            _this.getDealPriceView().setText(context.getString(R.string.lbl_deal_price, product.notes));
            _this.getDealPriceView().setVisibility(View.VISIBLE);
        } else {
            _this.getDealPriceView().setVisibility(View.GONE);
        }
        // A count of 1 or more from CartManager means the product is in the cart and the button
        // offers removal.
        int quantity = CartManager.Companion.getInstance().getProductCount(context, product.getProductId());
        // Passes getBbMinQty as qty_min and getDosageRestriction as qty_max to the quantity
        // dialog.
        _this.getCountView().setOnClickListener(c -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
        if (quantity >= 1) {
            _this.getCountView().setVisibility(View.VISIBLE);
            product.setItemQuantity(quantity);
            _this.getCountView().setText(String.valueOf(quantity));
            _this.getAddButton().setBackgroundResource(R.drawable.btn_orange);
            _this.getAddButton().setText(context.getString(R.string.lbl_remove));
            _this.getAddButton().setOnClickListener(
                    c -> {
                        // Hides the count before the listener runs, so the row looks removed
                        // without waiting for a rebind.
                        _this.getCountView().setVisibility(View.GONE);
                        // Resets the quantity to the minimum so a later add starts from
                        // getBbMinQty.
                        product.setItemQuantity(product.getBbMinQty());
                        listener.onShareCode(product.getProductId(), product);

                    }
            );
        } else {
            _this.getCountView().setVisibility(View.GONE);
            _this.getCountView().setText(String.valueOf(product.getBbMinQty()));
            _this.getAddButton().setBackgroundResource(R.drawable.btn_green);
            _this.getAddButton().setText(context.getString(R.string.lbl_add));
            _this.getAddButton().setOnClickListener(
                    c -> {
                        // Adding always goes through the quantity dialog rather than adding a
                        // fixed amount.
                        showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());
                    }
            );
        }

        _this.getItemLayout().setOnClickListener(
                c -> listener.onItemSelected(product,index)
        );
    }

    private void showQuantityDialog(ProductInfo product, int qty_min, int qty_max) {

    // Create and configure the dialog
    final QuantityChangeDialog dialog = new QuantityChangeDialog(
        context, qty_min, qty_max, product, false
    );

    // Stores the chosen quantity before onAddToCart, then rebinds every row so each count is read
    // again from CartManager.
    dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
    @Override
    public void onQuantitySelected(int quantity) {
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

        dialog.show();

        // Set dialog size
        Window window = dialog.getWindow();
        // Sized after show() so the dialog theme's size does not replace it; 300 by 480 dp is
        // converted to pixels for the screen density.
        window.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context)
        );
}

    /**
     * Must be called before any row is clicked; the click handlers call the listener without a
     * null check.
     */
    public final void setListener(DealListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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
         * cart_deal_item must hold these ids with these view types; a wrong type fails the cast
         * here, when the holder is built.
         */
        public DealViewHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.llParentItem);
            itemLayout = (LinearLayout) findViewById;

            View findViewById1 = itemView.findViewById(R.id.llPriceInfo);
            priceLayout = (LinearLayout) findViewById1;

            View findViewById2 = itemView.findViewById(R.id.ivIcon);
            icon = (ImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.tvTitle);
            titleView = (TextView) findViewById3;

            View findViewById4 = itemView.findViewById(R.id.tvOfferPrice);
            offerPriceView = (TextView) findViewById4;

            View findViewById5 = itemView.findViewById(R.id.tvPrice);
            priceView = (TextView) findViewById5;

            View findViewById6 = itemView.findViewById(R.id.tvItemCount);
            countView = (TextView) findViewById6;

            View findViewById7 = itemView.findViewById(R.id.btnPlus);
            addButton = (Button) findViewById7;

            View findViewById8 = itemView.findViewById(R.id.tvOfferPercentage);
            offerPercentView = (TextView) findViewById8;

            View findViewById9 = itemView.findViewById(R.id.tvDealPrice);
            dealPriceView = (TextView) findViewById9;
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
        // Position 0 reports type 0 and all others 1; onCreateViewHolder ignores the type, so
        // every row uses cart_deal_item.
        return position == 0 ? 0 : 1;
    }
}
