/*
 * Renders product cards, each bound in three passes: title, brand and image; a discount note for
 * certain product types; then price text and the cart control. Cart state is read from the
 * CartManager singleton on every bind: a product already in the cart shows its count and a remove
 * button, otherwise an add button opens a QuantityChangeDialog. Chosen quantities, removals and
 * card taps go to the SimilarProductListener set through setListener; adds and removals call it
 * directly, while card taps are skipped when it is null. After a quantity is chosen the whole list
 * is redrawn so the cart control picks up the new count.
 */
package app.adapter;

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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import app.ui.binding.ViewBindingKt;

import kotlin.text.StringsKt;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.SimilarProductViewHolder> {

    private final Context context;
    /**
     * The caller's list is cast and kept as given; the adapter reads it by position and updates
     * quantities on its elements but never adds or removes entries.
     */
    private final List<ProductInfo> items;

    private SimilarProductListener listener;

    public SimilarProductAdapter(@NonNull Context context, @NonNull List<? extends ProductInfo> items) {
        super();
        this.context = context;
        this.items = (List<ProductInfo>) items;

    }

    /**
     * A null item returns early, leaving the holder's views as they were from any earlier bind.
     */
    private void bindTitleAndImage(@Nullable final ProductInfo productItem,
                                   @NonNull SimilarProductViewHolder vh) {
        if (productItem == null)
            return;

        vh.getTitleView().setText(productItem.getProductDisplayName());
        // The brand line is hidden when the trade name has no value, and its text is replaced only
        // when it has one.
        vh.getBrandView().setVisibility(
                AppUtils.hasValue(productItem.getTradeName()) ? View.VISIBLE : View.GONE
        );

        if (AppUtils.hasValue(productItem.getTradeName())) {
            vh.getBrandView().setText(productItem.getTradeName());
        }

        // With an image URL, the no-image icon shows until the download arrives; without one, that
        // icon is loaded directly, so a recycled card never keeps another product's image.
        RequestCreator img = AppUtils.hasValue(productItem.getProductImageUrl())
                ? Picasso.get().load(productItem.getProductImageUrl()).placeholder(R.drawable.icon_no_image)
                : Picasso.get().load(R.drawable.icon_no_image);
        img.into(vh.getImageView());

        // A new click listener is made on each bind so it captures this row's product.
        vh.getItemLayout().setOnClickListener(new ProductClickListener(productItem));
    }

    private void bindBrandLabel(@Nullable final ProductInfo productItem,
                                @NonNull SimilarProductViewHolder vh) {
        if (productItem == null)
            return;

        // The discount note applies only to the product type codes pTypeCode and mTypeCode,
        // compared with Intrinsics.areEqual, which is null-safe on both sides.
        boolean isPurType = Intrinsics.areEqual(AppConstants.pTypeCode, productItem.getProductType())
                || Intrinsics.areEqual(AppConstants.mTypeCode, productItem.getProductType());

        if (AppUtils.hasValue(productItem.getDiscountNote())
                && isPurType) {
            vh.getGenericNameView().setVisibility(View.VISIBLE);
            // The note is capitalized and then passed through AppUtils.toSpanned before display.
            vh.getGenericNameView().setText(
                    AppUtils.toSpanned(AppUtils.capitalize(productItem.getDiscountNote()))
            );
        } else {
            vh.getGenericNameView().setVisibility(View.GONE);
        }


    }

    private void bindPriceAndCart(@Nullable final ProductInfo productItem,
                                  @NonNull SimilarProductViewHolder vh) {
        if (productItem == null)
            return;

        // Without a base price that AppUtils.isPositiveNumber accepts, the whole price and cart
        // block is hidden and the cart control is left unbound for this bind.
        if (!AppUtils.isPositiveNumber(productItem.getItemBasePrice())) {
            vh.getPriceInfoLayout().setVisibility(View.GONE);
            return;
        }
        vh.getPriceInfoLayout().setVisibility(View.VISIBLE);

        // The PTR setting for this user is read through AppConstants.getOrderId and matched
        // against "1" ignoring case, while the guest flag must equal "1" exactly.
        String ptrFlag = AppConstants.getOrderId(context);

        // PTR and MRP are shown side by side when PTR display is enabled for this user
        if (AppUtils.isPositiveNumber(productItem.getPtr())
                && (StringsKt.equals("1", ptrFlag, true)
                || "1".equals(AppConstants.getGuestPtrFlag(context)))) {
            // For example, with ptr 95, base price 120 and the setting on, the views read "PTR : "
            // plus the rupee_sym_txt string plus 95, and "MRP : " plus that string plus 120.
            vh.getOfferPriceView().setText("PTR : " + context.getResources().getString(R.string.rupee_sym_txt) + productItem.getPtr());
            vh.getMrpView().setText("MRP : " + context.getResources().getString(R.string.rupee_sym_txt) + productItem.getItemBasePrice());
            // The strike-through flag is cleared so a view recycled from the MRP branch loses its
            // strike-through.
            vh.getMrpView().setPaintFlags(vh.getMrpView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (AppUtils.isPositiveNumber(productItem.getMrpText())
                && AppUtils.isPositiveNumber(productItem.getOfferPrice())) {
            // Second case, reached without PTR display: when both the MRP text and the offer price
            // are positive, the offer price is shown and the base price is shown beside it struck
            // through.
            vh.getOfferPriceView().setText(context.getResources().getString(R.string.rupee_sym_txt) + productItem.getOfferPrice());
            vh.getMrpView().setText(context.getResources().getString(R.string.rupee_sym_txt) + productItem.getItemBasePrice());
            vh.getMrpView().setPaintFlags(vh.getMrpView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Fallback: only the base price, or an empty string when it has no value, and the MRP
            // view is emptied.
            vh.getOfferPriceView().setText(
                    AppUtils.hasValue(productItem.getItemBasePrice())
                            ? (context.getResources().getString(R.string.rupee_sym_txt)
                            + productItem.getItemBasePrice())
                            : ""
            );
            vh.getMrpView().setText("");
        }

        // Counted again on each bind, so the card follows the cart even when the item object holds
        // an older quantity.
        int productCountOnCart = CartManager.Companion.getInstance().getProductCount(
                context, productItem.getProductId());

        // Tapping the count reopens the quantity dialog with the product's minimum quantity as
        // lower bound and its dosage restriction as upper bound.
        vh.getCountView().setOnClickListener(view -> showQuantityDialog(
                productItem,
                productItem.getBbMinQty(),
                productItem.getDosageRestriction()
        ));

        // In the cart: the cart count overwrites the item's quantity, and the button becomes an
        // orange remove button.
        if (productCountOnCart >= 1) {
            vh.getCountView().setVisibility(View.VISIBLE);
            productItem.setItemQuantity(productCountOnCart);
            vh.getCountView().setText(String.valueOf(productCountOnCart));

            vh.getPlusButton().setBackgroundResource(R.drawable.btn_orange);
            vh.getPlusButton().setText(context.getString(R.string.lbl_remove));

            // Removal hides the count at once, resets the item quantity to its minimum and reports
            // the product id; the adapter does not redraw the row here, so the button label
            // changes on a later bind.
            vh.getPlusButton().setOnClickListener(view -> {
                vh.getCountView().setVisibility(View.GONE);
                productItem.setItemQuantity(productItem.getBbMinQty());
                listener.onProductRemoved(productItem.getProductId());
            });

        } else {
            // Not in the cart: the count text is preset to the minimum quantity while hidden, and
            // the green add button opens the quantity dialog.
            vh.getCountView().setVisibility(View.GONE);
            vh.getCountView().setText(String.valueOf(productItem.getBbMinQty()));

            vh.getPlusButton().setBackgroundResource(R.drawable.btn_green);
            vh.getPlusButton().setText(context.getString(R.string.lbl_add));

            vh.getPlusButton().setOnClickListener(view -> showQuantityDialog(
                    productItem,
                    productItem.getBbMinQty(),
                    productItem.getDosageRestriction()
            ));
        }
    }

    /**
     * Both call sites pass the product's dosage restriction as maxQuantity.
     */
    private void showQuantityDialog(final ProductInfo productItem,
                                    int minQuantity,
                                    int maxQuantity) {
        QuantityChangeDialog dialog = new QuantityChangeDialog(
                context,
                minQuantity,
                maxQuantity,
                productItem,
                false);
        // Only a chosen quantity has an effect: it is written to the item, reported as an add, and
        // every row is rebound so the cart state is read again; URL requests and cancel do
        // nothing.
        dialog.setCallback(new QuantityChangeDialog.QuantityCallback() {

            @Override
            public void onQuantitySelected(int quantity) {
                productItem.setItemQuantity(quantity);
                listener.onProductAdded(productItem);
                notifyDataSetChanged();
            }

            @Override
            public void onOpenUrl(@NonNull String actionUrl) { }

            @Override
            public void cancel() { }
        });
        dialog.show();
        // The window is sized after show(), to 300 by 480 dp converted to pixels for this context.
        Window win = dialog.getWindow();
        win.setLayout(
                DrawableFactory.dpToPx(300, context),
                DrawableFactory.dpToPx(480, context)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarProductViewHolder vh, int position) {
        // Reads the item by the holder's adapter position rather than by the position argument.
        int pos = vh.getAdapterPosition();
        ProductInfo productItem = items.get(pos);
        bindTitleAndImage(productItem, vh);
        bindBrandLabel(productItem, vh);
        bindPriceAndCart(productItem, vh);
    }

    @NonNull
    @Override
    public SimilarProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(
                R.layout.product_item_similar_composition, parent, false
        );
        return new SimilarProductViewHolder(view);
    }

    public void setListener(@Nullable SimilarProductListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SimilarProductListener {

        void onProductAdded(@NonNull ProductInfo productItem);

        void onProductRemoved(@NonNull String productId);

        void onProductClicked(@NonNull ProductInfo productItem);

    }

    /**
     * Views are held as Lazy values made by ViewBindingKt.bindViewLazy; each getter reads the
     * value and casts it, so every cast must match the widget type that has that id in
     * product_item_similar_composition.
     */
    public static final class SimilarProductViewHolder extends RecyclerView.ViewHolder {

        private final Lazy itemLayout, imageView, titleView, brandView,
                genericNameView, priceInfoLayout, offerPriceView, mrpView,
                plusButton, countView;

        public SimilarProductViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, itemView);
            imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, itemView);

            titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
            brandView = ViewBindingKt.bindViewLazy(R.id.tvBrand, itemView);
            genericNameView = ViewBindingKt.bindViewLazy(R.id.tvGenericName, itemView);

            priceInfoLayout = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);
            offerPriceView = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);
            mrpView = ViewBindingKt.bindViewLazy(R.id.tvMrp, itemView);
            plusButton = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);
            countView = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);
        }

        public Button getPlusButton() {
            return (Button) plusButton.getValue();
        }

        public ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public LinearLayout getItemLayout() {
            return (LinearLayout) itemLayout.getValue();
        }

        public LinearLayoutCompat getPriceInfoLayout() {
            return (LinearLayoutCompat) priceInfoLayout.getValue();
        }

        public TextView getBrandView() {
            return (TextView) brandView.getValue();
        }

        public TextView getGenericNameView() {
            return (TextView) genericNameView.getValue();
        }

        public TextView getCountView() {
            return (TextView) countView.getValue();
        }

        public TextView getMrpView() {
            return (TextView) mrpView.getValue();
        }

        public TextView getOfferPriceView() {
            return (TextView) offerPriceView.getValue();
        }

        public TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }

    /**
     * Keeps the product of the row it was made for; a tap while no listener is set does nothing.
     */
    private final class ProductClickListener implements View.OnClickListener {

        private final ProductInfo product;

        public ProductClickListener(final ProductInfo product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(@Nullable View v) {
            SimilarProductListener listener = SimilarProductAdapter.this.listener;
            if (listener != null) {
                listener.onProductClicked(product);
            }
        }
    }
}
