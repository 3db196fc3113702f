/*
 * Holds the views of a section header row: combined and single header layouts, their date texts,
 * two pay buttons and a nested orders RecyclerView. Each view is stored as a kotlin Lazy made by
 * ViewBindingKt.bindViewLazy from a layout id and the item view. Each getter reads its Lazy
 * through getValue and casts the result to the expected widget type.
 */
package app.orders2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import app.ui.binding.ViewBindingKt;
import kotlin.Lazy;

public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are raw Lazy, so the type comes only from the cast in each getter; if the layout
     * id points at a different widget, that getter throws ClassCastException.
     */
    private final Lazy combinedHeader;
    private final Lazy singleHeader;
    private final Lazy ordersRecyclerView;
    private final Lazy combinedDate;
    private final Lazy date;
    private final Lazy payButton;
    private final Lazy payCombineButton;
    private final Lazy divider;

    public SectionHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        // Every binding searches the same itemView given to super, so the ids have to be in the
        // layout inflated for this holder.
        this.ordersRecyclerView = ViewBindingKt.bindViewLazy(R.id.rvOrders, itemView);
        this.combinedHeader = ViewBindingKt.bindViewLazy(R.id.llCombinedHeader, itemView);
        this.combinedDate = ViewBindingKt.bindViewLazy(R.id.tvCombineDate, itemView);
        this.date = ViewBindingKt.bindViewLazy(R.id.tvDate, itemView);
        this.singleHeader = ViewBindingKt.bindViewLazy(R.id.llSingledHeader, itemView);
        this.payCombineButton = ViewBindingKt.bindViewLazy(R.id.btnPayCombine, itemView);
        this.payButton = ViewBindingKt.bindViewLazy(R.id.btnPay, itemView);
        this.divider = ViewBindingKt.bindViewLazy(R.id.divider, itemView);
    }

    public Button getPayButton() {
        return (Button)payButton.getValue();
    }

    public Button getPayCombineButton() {
        return (Button)payCombineButton.getValue();
    }

    public LinearLayout getCombinedHeader() {
        return (LinearLayout)combinedHeader.getValue();
    }

    public LinearLayout getSingleHeader() {
        return (LinearLayout)singleHeader.getValue();
    }

    public RecyclerView getOrdersRecyclerView() {
        return (RecyclerView)ordersRecyclerView.getValue();
    }

    public TextView getCombinedDate() {
        return (TextView)combinedDate.getValue();
    }

    public TextView getDate() {
        return (TextView)date.getValue();
    }
}
