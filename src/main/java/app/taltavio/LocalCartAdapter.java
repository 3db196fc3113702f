/*
 * Binds a list of cart products into fixed-width RecyclerView rows, each showing name, image,
 * prices and an add or remove button set by the product's count in CartManager. onBindViewHolder
 * reads the row's product from items, picks a price layout, then reads the cart count to choose
 * the button state. The add button and the count open QuantityChangeDialog. A picked quantity is
 * written onto the product, sent to onCartUpdated and followed by a full rebind, so every row
 * re-reads its count. setListener must be called before any row is clicked, because the click
 * handlers call the listener without a check.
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

import java.util.ArrayList;
import java.util.List;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import kotlin.text.StringsKt;

public final class LocalCartAdapter extends RecyclerView.Adapter<LocalCartAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds the caller's own list under an unchecked cast from List<? extends ProductInfo>. The
     * adapter only reads rows from it and writes quantities onto its elements.
     */
    private final List<ProductInfo> items;
    private final LayoutInflater inflater;
    /**
     * A copy of the constructor list. Rows are read from items, like getItemCount, so later
     * changes to items reach the rows.
     */
    private List<ProductInfo> products;
    /**
     * Goes straight into the row LayoutParams width, so it is in pixels.
     */
    private final int itemWidth;
    private final int layoutType;

    /**
     * Receives row taps, cart updates and removals; it is null until setListener is called.
     */
    private Listener listener;
    public LocalCartAdapter(Context context, List<? extends ProductInfo> items, int itemWidth, int layoutType) {
        this.context  = context;
        this.items    = (List<ProductInfo>) items;
        this.inflater = LayoutInflater.from(context);
        this.products = new ArrayList<>();
        this.itemWidth = itemWidth;
        this.layoutType = layoutType;

        products.addAll(items);
    }

    // ---- Listener ----
    public interface Listener {
        /**
         * Gets the product and the position captured when its row was last bound.
         */
        void onItemSelected   (ProductInfo item, int position);
        /**
         * Called after the dialog has written the chosen quantity onto the product; this adapter
         * does not touch CartManager itself.
         */
        void onCartUpdated    (ProductInfo item);
        /**
         * Gets the product id when Remove is tapped; the row hides its count at once, and the next
         * bind reads the count from CartManager again.
         */
        void onProductRemoved (String productId);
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
        // The first row gets type 0 and every other row type 1, so RecyclerView pools the first
        // row's holders apart from the rest.
        return position==0 ? 0 : 1 ;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private LinearLayout itemLayout, priceLayout;

        @NonNull
        private ImageView imageView;

        @NonNull
        private TextView titleView, priceView, offerPriceView, countView, percentView;

        @NonNull
        private Button addButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout       = itemView.findViewById(R.id.llParentItem);
            priceLayout      = itemView.findViewById(R.id.llPriceInfo);
            imageView        = itemView.findViewById(R.id.ivIcon);
            titleView        = itemView.findViewById(R.id.tvTitle);
            offerPriceView   = itemView.findViewById(R.id.tvOfferPrice);
            priceView        = itemView.findViewById(R.id.tvPrice);
            countView        = itemView.findViewById(R.id.tvItemCount);
            addButton        = itemView.findViewById(R.id.btnPlus);
            percentView      = itemView.findViewById(R.id.tvOfferPercentage);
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

        public TextView getPriceView() {
            return priceView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public Button getAddButton() {
            return addButton;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate this one layout without attaching it to parent; RecyclerView
        // adds the row itself.
        View view = inflater.inflate(R.layout.hp_local_cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        // The row's product is looked up by the holder's adapter position, and that same value is
        // captured for the item click.
        final int adapterPos = vh.getAdapterPosition();

        // Reset on every bind because holders are reused; the discount branches below make it
        // visible.
        vh.percentView.setVisibility(View.GONE);

        // The height is WRAP_CONTENT. The width is 8 px less than itemWidth, e.g. 200 gives 192.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth-8, LinearLayout.LayoutParams.WRAP_CONTENT);
        vh.itemLayout.setLayoutParams(params);

        final ProductInfo product = items.get(adapterPos);

        LogUtil.logError("HPlocal cart info "+product.getProductDisplayName()+" - "+product.getItemQuantity());

        vh.titleView.setText(product.getProductDisplayName());

        // With an image link, Picasso loads it and shows icon_no_image until it arrives; with
        // none, icon_no_image is loaded directly, so a reused row always gets a new image request.
        RequestCreator requestor = AppUtils.hasValue(product.getProductImageLink())
                ?
                Picasso.get()
                        .load(product.getProductImageLink())
                        .placeholder(R.drawable.icon_no_image)
                :
                Picasso.get().load(R.drawable.icon_no_image);

        requestor.into(vh.imageView);

        vh.priceLayout.setVisibility(View.VISIBLE);
        // The PTR layout needs a positive getPtr and a stored order id equal to "1", ignoring
        // case. For example, a PTR of 50 shows "PTR : " plus the rupee symbol and 50, with the
        // base price labelled MRP.
        if (AppUtils.isPositiveNumber(product.getPtr()) && StringsKt.equals("1", AppConstants.getOrderId(context), true)){
            vh.offerPriceView.setText("PTR : "+context.getResources().getString(R.string.rupee_sym_txt)+product.getPtr());

            vh.priceView.setText("MRP : "+context.getResources().getString(R.string.rupee_sym_txt)+product.getItemBasePrice());
            // Clearing all paint flags removes a strike-through that a reused holder may carry
            // from the discount branch.
            vh.priceView.setPaintFlags(0);

            String percentData = "";
            // The discount line appears only for a positive PTR discount percent; otherwise its
            // text is emptied and it stays hidden from the reset above.
            if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())){
                percentData = context.getString(R.string.lbl_discount)+": "+product.getPtrDiscPercent()+"%";
                vh.percentView.setVisibility(View.VISIBLE);
            }
            vh.percentView.setText(percentData);
        }
        else {
            vh.offerPriceView.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());

            // When base and offer price differ, the base price is struck through and getMrpText is
            // shown with "% off". When they are equal, both texts are emptied and only the offer
            // price remains.
            if (!AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                vh.priceView.setText(context.getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                vh.priceView.setPaintFlags(vh.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                String percentData = product.getMrpText() + "% off";
                vh.percentView.setText(percentData);
                vh.percentView.setVisibility(View.VISIBLE);
            }
            else {
                vh.priceView.setText("");
                vh.percentView.setText("");
            }
        }

        final CartManager cartManager = CartManager.Companion.getInstance();
        // The cart's count, not the product's own quantity, decides the button state; a count
        // below 1 means the product is not in the cart.
        final int count = cartManager.getProductCount(context, product.getProductId());

        // Tapping the count opens the quantity dialog in both states, bounded from getBbMinQty to
        // getDosageRestriction.
        vh.countView.setOnClickListener(v -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));

        if (count >= 1){
            vh.countView.setVisibility(View.VISIBLE);
            // Keeps the product's quantity in step with the count shown.
            product.setItemQuantity(count);
            vh.countView.setText(String.valueOf(count));

            vh.addButton.setBackgroundResource(R.drawable.btn_orange);
            vh.addButton.setText(context.getString(R.string.lbl_remove));
            vh.addButton.setOnClickListener(v->{
                vh.countView.setVisibility(View.GONE);
                // Before removal is reported, the quantity falls back to the minimum quantity, the
                // same value the add state shows.
                product.setItemQuantity(product.getBbMinQty());
                listener.onProductRemoved(product.getProductId());
            });
        }
        else {
            vh.countView.setVisibility(View.GONE);
            // The hidden count starts from the minimum quantity.
            vh.countView.setText(String.valueOf(product.getBbMinQty()));
            vh.addButton.setBackgroundResource(R.drawable.btn_green);
            vh.addButton.setText(context.getString(R.string.lbl_add));
            vh.addButton.setOnClickListener(v -> showQuantityDialog(product, product.getBbMinQty(), product.getDosageRestriction()));
        }

        vh.itemLayout.setOnClickListener(v -> {
            listener.onItemSelected(product, adapterPos);
        });
    }

    private void showQuantityDialog(ProductInfo product, int minQty, int maxQty) {

        // The dialog gets the product and its quantity bounds. Its callback is the only path by
        // which a chosen quantity reaches the product.
        QuantityChangeDialog dialog = new QuantityChangeDialog(context, minQty, maxQty, product, false);
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(final int quantity) {
                product.setItemQuantity(quantity);
                listener.onCartUpdated(product);
                // Rebinds every row so counts and buttons are read again from CartManager. The new
                // count appears only if the listener updated the cart in onCartUpdated.
                notifyDataSetChanged();
            }

            // The link and cancel callbacks do nothing, so cancelling leaves the product and the
            // cart unchanged.
            @Override
            public void onOpenUrl(String actionUrl) {}

            @Override
            public void cancel() {

            }
        });

        dialog.show();

        // The window is fetched after show() and sized to 300 by 480 dp, converted to pixels by
        // DrawableFactory.dpToPx.
        Window window = dialog.getWindow();

        assert window != null;
        window.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context));
    }
}
