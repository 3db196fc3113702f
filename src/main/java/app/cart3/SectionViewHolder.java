/*
 * Holds one cart section row, whose widgets are found through lazies created from view ids when
 * the holder is built. Each getter casts its lazy's value to a widget type, so that value is only
 * looked up when a getter is called. Six widgets are exposed: two lists, a button and three texts.
 */
package app.cart3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

import app.ui.binding.ViewBindingKt;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each Lazy comes from ViewBindingKt.bindViewLazy with an id and the row view, and is read
     * only through getValue in a getter.
     */
    private final Lazy rvList;

    private final Lazy lvProduct;

    private final Lazy llBottomCart;

    private final Lazy llParentItem;

    private final Lazy llPriceInfo;

    private final Lazy ivIcon;

    private final Lazy tvTitle;

    private final Lazy tvDesc;

    private final Lazy tvOfferPrice;

    private final Lazy tvPrice;

    private final Lazy tvItemCount;

    private final Lazy btnPlus;

    private final Lazy tvOfferPercentage;

    private final Lazy tvErrorMsg;

    private final Lazy btnMore;

    private final Lazy tvTotalPrice;

    private final Lazy btnCheckOut;

    private final Lazy divider;

    private final Lazy tvMsg;

    private final Lazy tvLater;

    private final Lazy btnUpdate;

    /**
     * Only the lazies are built here, one per id; how each one finds its view depends on
     * bindViewLazy.
     */
    public SectionViewHolder(@NotNull View itemView) {
        super(itemView);

        rvList = ViewBindingKt.bindViewLazy(R.id.rvList, itemView);

        lvProduct = ViewBindingKt.bindViewLazy(R.id.lvProduct, itemView);

        llBottomCart = ViewBindingKt.bindViewLazy(R.id.llBottomCart, itemView);

        llParentItem = ViewBindingKt.bindViewLazy(R.id.llParentItem, itemView);

        llPriceInfo = ViewBindingKt.bindViewLazy(R.id.llPriceInfo, itemView);

        ivIcon = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);

        tvTitle = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);

        tvDesc = ViewBindingKt.bindViewLazy(R.id.tvDesc, itemView);

        tvOfferPrice = ViewBindingKt.bindViewLazy(R.id.tvOfferPrice, itemView);

        tvPrice = ViewBindingKt.bindViewLazy(R.id.tvPrice, itemView);

        tvItemCount = ViewBindingKt.bindViewLazy(R.id.tvItemCount, itemView);

        btnPlus = ViewBindingKt.bindViewLazy(R.id.btnPlus, itemView);

        tvOfferPercentage = ViewBindingKt.bindViewLazy(R.id.tvOfferPercentage, itemView);

        tvErrorMsg = ViewBindingKt.bindViewLazy(R.id.tvErrorMsg, itemView);

        btnMore = ViewBindingKt.bindViewLazy(R.id.btnMore, itemView);

        tvTotalPrice = ViewBindingKt.bindViewLazy(R.id.tvTotalPrice, itemView);

        btnCheckOut = ViewBindingKt.bindViewLazy(R.id.btnCheckOut, itemView);

        divider = ViewBindingKt.bindViewLazy(R.id.divider, itemView);

        tvMsg = ViewBindingKt.bindViewLazy(R.id.tvMsg, itemView);

        tvLater = ViewBindingKt.bindViewLazy(R.id.tvLater, itemView);

        btnUpdate = ViewBindingKt.bindViewLazy(R.id.btnUpdate, itemView);
    }

    /**
     * The cast to Button, like the casts in the other getters, fails at call time if the view
     * under that id is of another type.
     */
    public final Button getBtnMore() {
        return (Button) btnMore.getValue();
    }

    public final RecyclerView getLvProduct() {
        return (RecyclerView) lvProduct.getValue();
    }

    public final RecyclerView getRvList() {
        return (RecyclerView) rvList.getValue();
    }

    public final TextView getTvDesc() {
        return (TextView) tvDesc.getValue();
    }

    public final TextView getTvErrorMsg() {
        return (TextView) tvErrorMsg.getValue();
    }

    public final TextView getTvTitle() {
        return (TextView) tvTitle.getValue();
    }
}
