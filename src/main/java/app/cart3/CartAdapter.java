/*
 * Shows cart products in a RecyclerView, one row per ProductInfo, and sends row actions back to a
 * CartListener. onCreateViewHolder inflates a CartItemBinding for each row, and
 * ProductViewHolder.bind fills it from the product plus message text read from ConfigStore.
 * Tapping the row's button reports a removal through onProductAction. Tapping the quantity opens a
 * QuantityChangeDialog, and a chosen quantity is written into the product and reported through
 * onProductUpdated. setListener must be called before either tap, because both paths call the
 * listener without checking it for null.
 */
package app.cart3;

import android.graphics.Paint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import com.squareup.picasso.Picasso;

import app.binding.CartItemBinding;
import config.ConfigStore;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import java.util.List;

import kotlin.text.StringsKt;

public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.ProductViewHolder> {
    private final Context context;
    /**
     * The caller's list is kept as is, not copied, so edits made to it show only after a notify
     * call.
     */
    private List<ProductInfo> products;
    /**
     * Stays null until setListener is called.
     */
    private CartListener listener;

    public CartAdapter(Context mContext, List<ProductInfo> products) {
        this.context = mContext;
        this.products = products;
    }

    /**
     * The static accessors below let the view holder's static click handlers reach adapter state
     * through an adapter passed in as a parameter.
     */
    public static final Context getContext(CartAdapter adapter) {
        return adapter.context;
    }

    public static final CartListener getListener(CartAdapter adapter) {
        return adapter.listener;
    }

    public static final void openQtyDialog(CartAdapter adapter, ProductInfo product, int minQty, int maxQty) {
        adapter.showQtyDialog(product, minQty, maxQty);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position parameter.
        holder.bind(products.get(holder.getAdapterPosition()));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CartItemBinding binding = CartItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public final void setListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * The callback changes the product in place before calling onProductUpdated, so the listener
     * receives the product already holding the new quantity; opening a URL and cancelling do
     * nothing here.
     */
    private final void showQtyDialog(ProductInfo product, int minQty, int maxQty) {
        LogUtil.logFailure("showQtyDialog >>" + minQty);
        QuantityChangeDialog fn = new QuantityChangeDialog(this.context, minQty, maxQty, product, true);
        fn.setCallback(new app.dialog2.QuantityChangeDialog.QuantityCallback() {
            @Override
            public void onQuantitySelected(int quantity) {
                product.setItemQuantity(quantity);
                CartListener cartListener = CartAdapter.getListener(CartAdapter.this);
                cartListener.onProductUpdated(product);
            }

            @Override
            public void onOpenUrl(String actionUrl) {
            }

            @Override
            public void cancel() {
            }
        });
        fn.show();
        Window window = fn.getWindow();
        // The size is applied to the dialog's window after show(), with 300 by 480 dp converted to
        // pixels for this context.
        window.setLayout(DrawableFactory.dpToPx(300, this.context), DrawableFactory.dpToPx(480, this.context));
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final CartItemBinding binding;

        public ProductViewHolder(CartItemBinding viewBinder) {
            super(viewBinder.getRootView());
            this.binding = viewBinder;
        }

        /**
         * Only reports the tap; the adapter does not remove the row itself, so the listener must
         * change the list and refresh it.
         */
        private static final void onRemoveClick(ProductInfo product, CartAdapter adapter, View view) {
            String id = product.getProductId();
            CartListener cartListener = CartAdapter.getListener(adapter);
            cartListener.onProductAction(id, product);
        }

        /**
         * The dialog's bounds come from the product: getBbMinQty as the minimum and
         * getDosageRestriction as the maximum.
         */
        private static final void onQtyClick(CartAdapter adapter, ProductInfo product, View view) {
            CartAdapter.openQtyDialog(adapter, product, product.getBbMinQty(), product.getDosageRestriction());
            // This refresh runs as soon as the dialog has been shown, not after a quantity is
            // chosen.
            adapter.notifyDataSetChanged();
        }

        /**
         * Holders are recycled, so every view that one branch shows, fills or restyles is hidden,
         * cleared or restyled again in the other branch.
         */
        public final void bind(ProductInfo product) {
            CartItemBinding b = this.binding;
            CartAdapter a = CartAdapter.this;
            if (AppUtils.isGifUrl(product.getProductImageLink())) {
                Picasso.get().load(product.getProductImageLink()).placeholder(R.drawable.icon_no_image).into(b.icon);
            } else {
                b.icon.setImageDrawable(DrawableFactory.createRectDrawable());
            }
            b.titleTextView.setText(product.getProductDisplayName());
            String dealCartItemMsg = ConfigStore.getValue(CartAdapter.getContext(a), "DealCartItemMsg");
            String dealPrice = ConfigStore.getValue(CartAdapter.getContext(a), "DealPrice");
            LogUtil.logError("product.dealQty " + product.dealQty);
            if (AppUtils.isPositiveNumber(product.dealQty)) {
                TextView dealQuantityTextView = b.dealQuantityTextView;
                String dealQty = product.dealQty;
                // Case-sensitive replacements fill the DealCartItemMsg template: <X> becomes the
                // deal quantity, and <XX> becomes lbl_price formatted with DealPrice. For example,
                // a template "Buy <X> get <XX>" with a dealQty of "5" becomes "Buy 5 get "
                // followed by the formatted price.
                String dealDisplayText = StringsKt.replace(dealCartItemMsg, "<X>", dealQty, false);
                String string = CartAdapter.getContext(a).getString(R.string.lbl_price, dealPrice);
                dealQuantityTextView.setText(StringsKt.replace(dealDisplayText, "<XX>", string, false));
                b.dealQuantityTextView.setVisibility(View.VISIBLE);
            } else {
                b.dealQuantityTextView.setVisibility(View.GONE);
            }
            if (AppUtils.hasValue(product.getTradeName())) {
                b.mfgGroupTextView.setText(product.getTradeName());
                b.mfgGroupTextView.setVisibility(View.VISIBLE);
            } else {
                b.mfgGroupTextView.setVisibility(View.GONE);
            }

            // With a positive PTR, the row shows labelled PTR and MRP lines. Discount and GST are
            // cleared to empty text rather than hidden when they are not positive.
            if (AppUtils.isPositiveNumber(product.getPtr())) {
                String ptrDisplayText = "PTR : " + CartAdapter.getContext(a).getResources().getString(R.string.rupee_sym_txt) + product.getPtr();
                b.offerPriceTextView.setText(ptrDisplayText);

                String mrpDisplayText = "MRP : " + CartAdapter.getContext(a).getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice();
                b.priceTextView.setText(mrpDisplayText);
                // Clears the strike-through left on a recycled row by the other branch.
                b.priceTextView.setPaintFlags(b.priceTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                if (AppUtils.isPositiveNumber(product.getPtrDiscPercent())) {
                    String discountDisplayText = a.context.getString(R.string.lbl_discount) + " : " + product.getPtrDiscPercent() + "%";
                    b.offerPercentageTextView.setText(discountDisplayText);
                } else {
                    b.offerPercentageTextView.setText("");
                }

                if (AppUtils.isPositiveNumber(product.getGstPercentage())) {
                    String gstDisplayText = "GST : " + product.getGstPercentage() + "%";
                    b.gstPercentageTextView.setText(gstDisplayText);
                } else {
                    b.gstPercentageTextView.setText("");
                }

            } else {
                // Without a PTR, only the offer price is shown. The base price appears, struck
                // through, only when areNumbersEqual finds it differs from the offer price;
                // otherwise its text is emptied.
                b.offerPriceTextView.setText(CartAdapter.getContext(a).getResources().getString(R.string.rupee_sym_txt) + product.getOfferPrice());
                if (AppUtils.areNumbersEqual(product.getItemBasePrice(), product.getOfferPrice())) {
                    b.priceTextView.setText("");
                } else {
                    b.priceTextView.setText(CartAdapter.getContext(a).getResources().getString(R.string.rupee_sym_txt) + product.getItemBasePrice());
                    // The strike-through flag is added to the existing flags so the
                    // base price shows struck through.
                    b.priceTextView.setPaintFlags(b.priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                b.offerPercentageTextView.setText("");
                b.gstPercentageTextView.setText("");
            }


            // May be overwritten further down when the product carries free units.
            b.countLayout.itemCount.setText(String.valueOf(product.getItemQuantity()));

            // The count layout's plus button is used as a remove button here: orange background,
            // lbl_remove label, and a click that goes to onRemoveClick.
            b.countLayout.plusButton.setBackgroundResource(R.drawable.btn_orange);
            b.countLayout.plusButton.setText(CartAdapter.getContext(a).getString(R.string.lbl_remove));
            b.countLayout.plusButton.setOnClickListener(view -> onRemoveClick(product, a, view));
            b.countLayout.itemCount.setOnClickListener(view -> onQtyClick(a, product, view));
            // Each message falls back to the same lbl_non_returnable_msg string when its
            // ConfigStore key has no value.
            String nonReturnMsg = AppUtils.hasValue(ConfigStore.getValue(CartAdapter.getContext(a), "nonReturnPrdMsg")) ? ConfigStore.getValue(CartAdapter.getContext(a), "nonReturnPrdMsg") : CartAdapter.getContext(a).getString(R.string.lbl_non_returnable_msg);
            String icePackMsg = AppUtils.hasValue(ConfigStore.getValue(CartAdapter.getContext(a), "IcePackMsg")) ? ConfigStore.getValue(CartAdapter.getContext(a), "IcePackMsg") : CartAdapter.getContext(a).getString(R.string.lbl_non_returnable_msg);
            String virtualMsg = AppUtils.hasValue(ConfigStore.getValue(CartAdapter.getContext(a), "VirtualMsg")) ? ConfigStore.getValue(CartAdapter.getContext(a), "VirtualMsg") : CartAdapter.getContext(a).getString(R.string.lbl_non_returnable_msg);

            LogUtil.logError("NonReturnMsg " + product.getProductDisplayName() + " - " + product.getInteractiveModule() + " - " + icePackMsg);
            // The module decides the text: IcePack shows the ice-pack message, Virtual or
            // VirtualIce shows the virtual message, and any other module shows the non-returnable
            // message. That last case applies only when the flag equals "1", ignoring case. When
            // the flag is not "1", the view is still shown for IcePack, Virtual and VirtualIce and
            // is hidden otherwise.
            if (StringsKt.equals("1", product.getIsNonReturnable(), true)) {
                if (!"IcePack".equals(product.getInteractiveModule())) {
                    if (!"Virtual".equals(product.getInteractiveModule()) && !"VirtualIce".equals(product.getInteractiveModule())) {
                        b.nonReturnMessageTextView.setText(nonReturnMsg);
                    } else {
                        b.nonReturnMessageTextView.setText(virtualMsg);
                    }
                } else {
                    b.nonReturnMessageTextView.setText(icePackMsg);
                }
                b.nonReturnMessageTextView.setVisibility(View.VISIBLE);
            } else {
                if (!"IcePack".equals(product.getInteractiveModule())) {
                    if (!"Virtual".equals(product.getInteractiveModule()) && !"VirtualIce".equals(product.getInteractiveModule())) {
                        b.nonReturnMessageTextView.setVisibility(View.GONE);
                    } else {
                        b.nonReturnMessageTextView.setText(virtualMsg);
                        b.nonReturnMessageTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    b.nonReturnMessageTextView.setText(icePackMsg);
                    b.nonReturnMessageTextView.setVisibility(View.VISIBLE);
                }
            }
            if ("1".equals(product.getIsIcePacked())) {
                b.icePackTextView.setVisibility(View.VISIBLE);
            } else {
                b.icePackTextView.setVisibility(View.GONE);
            }

            int freeQty = product.getFreeQty();
            // The int is turned into a string so the string-based positive check can be reused.
            // For example, a quantity of 12 with a freeQty of 2 shows 10 in the count and 2 on the
            // free-product line.
            if (AppUtils.isPositiveNumber(String.valueOf(freeQty))) {
                // The quantity field shows only the paid units
                int param = product.getItemQuantity() - freeQty;
                b.countLayout.itemCount.setText(String.valueOf(param));
                b.freeProductNameTextView.setText(product.getProductDisplayName());
                b.freeQuantityTextView.setText(String.valueOf(freeQty));
                b.freeProductLayout.setVisibility(View.VISIBLE);
            } else {
                b.freeProductLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter calls onProductAction when a row's remove button is tapped and onProductUpdated
     * after a quantity is picked in the dialog.
     */
    public interface CartListener {
        void onProductAction(String productId, ProductInfo productInfo);

        void onProductUpdated(ProductInfo productInfo);
    }
}
