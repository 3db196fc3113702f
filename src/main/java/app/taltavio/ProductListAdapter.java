/*
 * Binds a list of products into fixed-width RecyclerView rows showing store name, image, one of
 * three price layouts and an add or remove button set by the product's count in CartManager.
 * onBindViewHolder sets the row width and passes the adapter position to bindProduct, which fills
 * the views and wires the clicks. Picking a quantity in QuantityChangeDialog writes it onto the
 * product, reports it through the Listener, rebinds every row and records an add-to-cart event
 * with WebEngageEvents. Tapping Remove reports the product id and records a remove event.
 * setListener must be called before rows are clicked, since the handlers call the listener
 * unchecked.
 */
package app.taltavio;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;

import kotlin.text.StringsKt;

import webengage.WebEngageEvents;

public final class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list, kept under an unchecked cast and read by position on each bind;
     * quantities are written onto its elements.
     */
    private final List<ProductInfo> items;
    private final LayoutInflater inflater;
    /**
     * Used as the row width in pixels, less 8.
     */
    private final int itemWidth;
    private final int layoutType;

    /**
     * Null until setListener is called; every click handler and the dialog callback use it.
     */
    private Listener listener;

    public ProductListAdapter(Context context, List<? extends ProductInfo> items, int itemWidth, int layoutType) {
        this.context  = context;
        this.items    = (List<ProductInfo>) items;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.layoutType = layoutType;
    }

    // ---- Listener ----
    public interface Listener {
        /**
         * Gets the product and the position passed to bindProduct at the time of binding.
         */
        void onItemSelected    (ProductInfo item, int position);
        /**
         * Called once the dialog has set the new quantity on the product; updating the cart is
         * left to the listener.
         */
        void onCartUpdated     (ProductInfo item);
        /**
         * Gets the product id when Remove is tapped; the remove event is tracked after this call
         * returns.
         */
        void onProductRemoved  (String productId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row has view type 0 and the rest type 1, which keeps their recycled holders in
        // separate pools.
        return position==0 ? 0 : 1 ;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private LinearLayout itemLayout, priceLayout;

        @NonNull
        private ImageView imageView;

        @NonNull
        private TextView priceView, offerPriceView, countView, percentView, offerTitleView, nameView;

        @NonNull
        private Button addButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout       = itemView.findViewById(R.id.llParentItem);
            priceLayout      = itemView.findViewById(R.id.llPriceInfo);
            imageView        = itemView.findViewById(R.id.ivIcon);
            nameView         = itemView.findViewById(R.id.tvTitle);
            offerPriceView   = itemView.findViewById(R.id.tvOfferPrice);
            priceView        = itemView.findViewById(R.id.tvPrice);
            percentView      = itemView.findViewById(R.id.tvOfferPercentage);
            countView        = itemView.findViewById(R.id.tvItemCount);
            addButton        = itemView.findViewById(R.id.btnPlus);
            offerTitleView   = itemView.findViewById(R.id.tvOfferTitle);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }

        public LinearLayout getPriceLayout() {
            return priceLayout;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView getPercentView() {
            return percentView;
        }

        public TextView getOfferPriceView() {
            return offerPriceView;
        }

        public TextView getOfferTitleView() {
            return offerTitleView;
        }
        public TextView getPriceView() {
            return priceView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public Button getAddButton() {
            return addButton;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate this same layout; attachToRoot is false because RecyclerView
        // attaches the row.
        View view = inflater.inflate(R.layout.hp_layout_product_item_v1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Records an add-to-cart event only for a product with a non-empty id; products without an id
     * are skipped silently.
     */
    private void trackAddToCart(ProductInfo product){

        if (AppUtils.hasValue(product.getProductId())){
            WebEngageEvents.instance.trackAddToCart(context, product);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the holder's adapter position rather than the argument; bindProduct reads the
        // product and captures the click position from it.
        final int adapterPos = holder.getAdapterPosition();
        // The height is WRAP_CONTENT. The width is 8 px less than itemWidth, e.g. 200 gives 192.
        holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        bindProduct(adapterPos, holder);
    }

    private void bindProduct(int position, @NonNull ViewHolder vh) {
        // Each bind sets every view it uses, because holders are reused across products.
        final ProductInfo product = items.get(position);

        vh.percentView.setVisibility(View.GONE);

        // The store name line is shown only when getStoreName has a value, and is hidden otherwise
        // so a reused row drops the old name.
        if (AppUtils.hasValue(product.getStoreName())){
            vh.offerTitleView.setText(product.getStoreName());
            vh.offerTitleView.setVisibility(View.VISIBLE);
        }
        else{
            vh.offerTitleView.setVisibility(View.GONE);
        }

        vh.nameView.setText(product.getProductDisplayName());

        // An empty image URL loads icon_no_image directly; otherwise icon_no_image stands in until
        // the URL loads.
        RequestCreator requestor = AppUtils.hasValue(product.getProductImageUrl())
                ?
                Picasso.get()
                        .load(product.getProductImageUrl())
                        .placeholder(R.drawable.icon_no_image)
                :
                Picasso.get().load(R.drawable.icon_no_image);

        requestor.into(vh.imageView);

        vh.priceLayout.setVisibility(View.VISIBLE);

        // The PTR layout needs a positive getPtr and either an order id of "1", ignoring case, or
        // a guest PTR flag of exactly "1". For example, a PTR of 50 shows "PTR : " plus the rupee
        // symbol and 50 over the base price labelled MRP.
        if (AppUtils.isPositiveNumber(product.getPtr())
                &&
                (
                    StringsKt.equals("1", AppConstants.getOrderId(context), true)
                    || "1".equals( AppConstants.getGuestPtrFlag(context) )

                )
        ) {
            vh.offerPriceView.setText("PTR : "+context.getResources().getString(R.string.rupee_sym_txt)+product.getPtr());

            vh.priceView.setText("MRP : "+context.getResources().getString(R.string.rupee_sym_txt)+product.getItemBasePrice());
            // Clears the strike-through a reused holder may carry from the discount branch.
            vh.priceView.setPaintFlags(vh.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else if (AppUtils.isPositiveNumber(product.getMrpText())){
            // A positive getMrpText selects the discount layout: the offer price, then the base
            // price struck through.
            vh.offerPriceView.setText(context.getResources().getString(R.string.rupee_sym_txt)+product.getOfferPrice());

            vh.priceView.setText(context.getResources().getString(R.string.rupee_sym_txt)+product.getItemBasePrice());
            vh.priceView.setPaintFlags(vh.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            // With neither PTR nor discount, only the base price is shown, or nothing if it has no
            // value, and the second price line is emptied.
            vh.offerPriceView.setText(AppUtils.hasValue(product.getItemBasePrice()) ?
                    context.getResources().getString(R.string.rupee_sym_txt)+product.getItemBasePrice()
                    : ""
            );

            vh.priceView.setText("");
        }

        final CartManager cartManager = CartManager.Companion.getInstance();
        // The count CartManager keeps for this product id decides the button; a count below 1 is
        // treated as not in the cart.
        final int count = cartManager.getProductCount(context, product.getProductId());

        // The count opens the dialog bounded by getBbMinQty and getDosageRestriction, the same
        // bounds the add button uses.
        vh.countView.setOnClickListener(v -> {showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction());});

        if (count >= 1) {
            vh.countView.setVisibility(View.VISIBLE);
            // The cart count is copied onto the product so both agree while the row is shown.
            product.setItemQuantity(count);
            vh.countView.setText(count+"");
            vh.addButton.setBackgroundResource(R.drawable.btn_orange);
            vh.addButton.setText(context.getString(R.string.lbl_remove));
            vh.addButton.setOnClickListener(v -> {
                vh.countView.setVisibility(View.GONE);
                // The quantity returns to the minimum before the listener and the tracker see the
                // product.
                product.setItemQuantity(product.getBbMinQty());

                listener.onProductRemoved(product.getProductId());
                WebEngageEvents.instance.trackRemoveFromCart(context, product);
            });
        }
        else {
            vh.countView.setVisibility(View.GONE);
            // The count stays hidden in this state but holds the minimum quantity as its text.
            vh.countView.setText(product.getBbMinQty()+"");
            vh.addButton.setBackgroundResource(R.drawable.btn_green);
            vh.addButton.setText(context.getString(R.string.lbl_add));
            vh.addButton.setOnClickListener(v -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
        }

        vh.itemLayout.setOnClickListener(v -> {
            // Passes the position captured at bind time, not one looked up at tap time.
            listener.onItemSelected(product, position);
        });
    }

    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {

        // The callback below is the only place the chosen quantity is written onto the product.
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(final int quantity) {
                product.setItemQuantity(quantity);
                listener.onCartUpdated(product);
                // A full rebind makes each row re-read its count from CartManager; it only changes
                // if the listener updated the cart.
                notifyDataSetChanged();
                // Tracked after the rebind, for every picked quantity, including one for a product
                // already in the cart.
                trackAddToCart(product);
            }

            @Override
            public void onOpenUrl(String actionUrl) {}

            // Cancelling does nothing: the product, cart and rows stay as they were.
            @Override
            public void cancel() {
            }
        });

        dialog.show();

        // The window is sized after show(), to 300 by 480 dp turned into pixels by
        // DrawableFactory.dpToPx.
        Window window = dialog.getWindow();

        assert window != null;
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }
}
