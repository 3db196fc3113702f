/*
 * Fills a ListView of past sales returns from a list of SalesReturnItem. getView reuses or
 * inflates a row and wraps it in a ReturnHistoryViewHolder to find its six text views. It fills
 * each view with a bold blue label from string resources followed by the item's value, rendered
 * from HTML by AppUtils.toSpanned. setItems replaces the list but does not notify, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package app.salesreturn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrerix.R;

import java.util.List;

import app.salesreturn.SalesReturnItem;
import app.util.AppUtils;

public class ReturnHistoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Swapped by setItems; getCount, getItem and getView all read the current list.
     */
    private List<SalesReturnItem> items;

    public ReturnHistoryAdapter(Context context, List<SalesReturnItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<SalesReturnItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is, and inflation happens only when the ListView has none to
        // give.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.return_history_item, parent, false);
        }

        SalesReturnItem salesReturnItem = (SalesReturnItem) getItem(position);
        // A new holder is built on every call, so the six findViewById lookups run for every bound
        // row.
        ReturnHistoryViewHolder viewHolder = new ReturnHistoryViewHolder(convertView);

        // Each line is an HTML string: the label and " : " in a bold blue span, then the raw
        // value; with the label "Order Id" and order 123 the visible text is "Order Id : 123".
        viewHolder.orderIdView.setText(AppUtils.toSpanned(
                "<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_order_id) + " : </strong></span>" +
                        salesReturnItem.getOrderId()));
        viewHolder.productNameView.setText(AppUtils.toSpanned("<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_product) + " : </strong></span>"
                + salesReturnItem.getDisplayName()));
        viewHolder.returnQtyView.setText(AppUtils.toSpanned("<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_return_qty) + " : </strong></span>"
                + salesReturnItem.getReturnQty()));
        viewHolder.totalQtyView.setText(AppUtils.toSpanned("<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_total_qty) + " : </strong></span>"
                + salesReturnItem.getSalesItemQuantity()));
        viewHolder.offerPriceView.setText(AppUtils.toSpanned("<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_offer_price) + " : </strong></span>"
                + salesReturnItem.getSalesReturnOfferPrice()));
        viewHolder.mrpView.setText(AppUtils.toSpanned("<span style=\"color: #0c8fdf;\"><strong>" + context.getString(R.string.lbl_mrp) + " : </strong></span>"
                + salesReturnItem.getSalesReturnTotalMrp()));

        return convertView;
    }

    /**
     * Holds the six text views of one return_history_item row; it is not stored on the view, so it
     * lives only for one getView call.
     */
    class ReturnHistoryViewHolder {
        TextView orderIdView, productNameView, returnQtyView, totalQtyView,  offerPriceView, mrpView;

        ReturnHistoryViewHolder(View view) {
            orderIdView = view.findViewById(R.id.tvOrderId);
            productNameView = view.findViewById(R.id.tvProductName);
            returnQtyView = view.findViewById(R.id.tvReturnQty);
            totalQtyView = view.findViewById(R.id.tvTotalQty);
            offerPriceView = view.findViewById(R.id.tvOfferPrice);
            mrpView = view.findViewById(R.id.tvMrp);
        }
    }
}
