/*
 * Inflates section holders and binds a section's header, its pay button and its nested order list.
 * createViewHolder stores the given OrderActionListener in a static field. Every click handler set
 * up by bindOrderItem reads that field when the click happens, so events go to the listener from
 * the latest createViewHolder call. Sections whose selectedIndex is the multi-item value get a
 * header chosen by item count, a pay button driven by the section facets, and an
 * OrderActionAdapter whose callbacks are mapped onto OrderActionListener methods.
 */
package app.orders2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.Map;
import java.util.Objects;

import app.decoration.DividerItemDecoration;
import app.util.AppUtils;
import app.util.LogUtil;
import model.medicine.MedicineDetail;
import model.medicine.SearchState;

import org.jetbrains.annotations.NotNull;

public final class OrderViewHolderFactory {


    /**
     * Shared by all holders and nested adapters. It is null until createViewHolder first runs, and
     * clicks made before then are ignored.
     */
    private static OrderActionListener listener =null;
    public static void bindSection(@NotNull Context context, @NotNull Map<Integer, ? extends RecyclerView.RecycledViewPool> viewPoolMap, @NotNull SectionHeaderViewHolder vh, @NotNull SearchState item) {
        int viewType = item.getSelectedIndex();
        // For the single-item type, or any value other than the multi-item one, the holder is left
        // as it was last bound.
        if (viewType == SectionType.SECTION_SINGLE_ITEM.getValue()) {
            // single-item sections are not bound here
        } else if (viewType == SectionType.SECTION_MULTI_ITEM.getValue()) {
            bindOrderItem(context, viewPoolMap, vh, viewType, item);
        }
    }

    public static OrderActionListener getListener(){
        return listener;
    }

    @NonNull
    public static SectionHeaderViewHolder createViewHolder(int viewType, @NotNull LayoutInflater inflater, @NonNull ViewGroup parent, @NotNull OrderActionListener orderListener) {
        LogUtil.logError("inflateViewHolder :" + viewType);
        listener = orderListener;
        View itemView = inflater.inflate(R.layout.item_order_grouped, parent, false);
        return new SectionHeaderViewHolder(itemView);

    }

    private static void bindOrderItem(@NotNull final Context context, @NotNull Map<Integer, ? extends RecyclerView.RecycledViewPool> viewPoolMap, SectionHeaderViewHolder vh, int viewType, SearchState item) {
        // Missing facets become empty strings, so the pay handlers and the label code receive text
        // rather than null.
        final String parentId = item.getFacets().get("ParentOrderId") != null ? item.getFacets().get("ParentOrderId") : "";
        final String dueAmount = item.getFacets().get("ParentOrderDueAmount") != null ? item.getFacets().get("ParentOrderDueAmount") : "";
        LogUtil.logError("setOrderItem " + dueAmount);

        // More than one item shows the combined header and its pay button. One item, or none,
        // shows the single header and the single pay button.
        if (item.getItems().size() > 1) {
            vh.getCombinedDate().setText(item.getFacets().get("OrderDate"));
            vh.getCombinedHeader().setVisibility(View.VISIBLE);
            vh.getSingleHeader().setVisibility(View.GONE);
            String isPaymentOpen = item.getFacets().get("IsPaymentOpen");
            // The pay button appears only when the IsPaymentOpen facet is exactly 1.
            if (isPaymentOpen != null && Objects.equals(isPaymentOpen, "1")) {
                vh.getPayCombineButton().setVisibility(View.VISIBLE);
                if (AppUtils.hasValue(dueAmount)) {
                    // The amount is parsed as a float and cast to int, which drops the fraction,
                    // so a due amount of 249.75 is shown as 249. Text that is not a number makes
                    // parseFloat throw.
                    vh.getPayCombineButton().setText(context.getString(R.string.lbl_pay_caps) + " " + context.getString(R.string.rupee_sym_txt) + (int) Float.parseFloat(dueAmount));
                } else {
                    vh.getPayCombineButton().setText(context.getString(R.string.lbl_pay_caps));
                }
            } else {
                vh.getPayCombineButton().setVisibility(View.GONE);
            }

            // The click handler is set even when the button is hidden, and it captures this
            // section's id and amount.
            vh.getPayCombineButton().setOnClickListener(view -> onPayClick(parentId, dueAmount, view));

        } else {
            vh.getDate().setText(item.getFacets().get("OrderDate"));
            vh.getCombinedHeader().setVisibility(View.GONE);
            vh.getSingleHeader().setVisibility(View.VISIBLE);
            String isPaymentOpen = item.getFacets().get("IsPaymentOpen");
            if (isPaymentOpen != null && Objects.equals(isPaymentOpen, "1")) {
                vh.getPayButton().setVisibility(View.VISIBLE);
                if (AppUtils.hasValue(dueAmount)) {
                    vh.getPayButton().setText(context.getString(R.string.lbl_pay_caps) + " " + context.getString(R.string.rupee_sym_txt) + (int) Float.parseFloat(dueAmount));
                } else {
                    vh.getPayButton().setText(context.getString(R.string.lbl_pay_caps));
                }
            } else {
                vh.getPayButton().setVisibility(View.GONE);
            }
            vh.getPayButton().setOnClickListener(view -> onDueClick(parentId, dueAmount, view));
        }
        RecyclerView recyclerView = vh.getOrdersRecyclerView();
        // A new nested adapter is built on every bind, so the nested list always shows the items
        // of the section now bound.
        OrderActionAdapter itemAdapter = new OrderActionAdapter(context, item.getItems());
        // Nested callbacks are mapped onto the section listener as follows: pay goes to
        // onOrderAction, details to onOrderTrack, track to onOrderRate and reorder to
        // onOrderReturn.
        itemAdapter.setListener(new OrderActionAdapter.OrderActionListener() {
            @Override
            public void onOrderClick(@NonNull MedicineDetail myOrderData) {
                // The listener is read when the click happens, not when the row is bound.
                OrderActionListener listenerInner = OrderViewHolderFactory.getListener();
                if (listenerInner != null) {
                    listenerInner.onOrderClick(myOrderData);
                }
             }

            @Override
            public void onPayClick(@NonNull MedicineDetail myOrderData) {
                OrderActionListener listenerInner=OrderViewHolderFactory.getListener() ;
                if(listenerInner !=null) {
                    listenerInner.onOrderAction(myOrderData);
                }
            }

            @Override
            public void onExpandToggle(@NonNull MedicineDetail myOrderData, boolean isExpanded) {
                OrderActionListener listenerInner=OrderViewHolderFactory.getListener() ;
                if(listenerInner !=null) {
                    listenerInner.onOrderToggle(myOrderData, isExpanded);
                }
            }

            @Override
            public void onDetailsClick(@NonNull MedicineDetail myOrderData) {
                OrderActionListener listenerInner=OrderViewHolderFactory.getListener() ;
                if(listenerInner !=null) {
                    listenerInner.onOrderTrack(myOrderData);
                }
            }

            @Override
            public void onTrackClick(@NonNull MedicineDetail myOrderData) {
                OrderActionListener listenerInner=OrderViewHolderFactory.getListener() ;
                if(listenerInner !=null) {
                    listenerInner.onOrderRate(myOrderData);
                }
            }

            @Override
            public void onReorderClick(@NonNull MedicineDetail myOrderData) {
                OrderActionListener listenerInner=OrderViewHolderFactory.getListener() ;
                if(listenerInner !=null) {
                    listenerInner.onOrderReturn(myOrderData);
                }
            }
        });

        vh.getOrdersRecyclerView().setAdapter(itemAdapter);
        vh.getOrdersRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        // Holders are rebound, so the divider is added only when none exists; otherwise each bind
        // would stack another divider.
        if (vh.getOrdersRecyclerView().getItemDecorationCount() == 0) {
            vh.getOrdersRecyclerView().addItemDecoration(new DividerItemDecoration(context));
        }
        // Takes the pool for this view type from the section adapter's map, so nested lists of the
        // same type share recycled item views.
        recyclerView.setRecycledViewPool(viewPoolMap.get(viewType));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Forwards a pay request only when a listener has been stored and both the id and the amount
     * have a value according to AppUtils.hasValue.
     */
    private static void onPayClick(@NotNull String parentId, @NotNull String dueAmount, View view) {
        if (AppUtils.hasValue(parentId) && AppUtils.hasValue(dueAmount)) {
            OrderActionListener listenerInner = getListener();
            if (listenerInner != null) {

                listenerInner.onPayDue(parentId, dueAmount);
            }
        }
    }

    /**
     * Runs the same check and forwarding as onPayClick, for the single-header button.
     */
    private static void onDueClick(@NotNull String parentId, @NotNull String dueAmount, View view) {
        if (AppUtils.hasValue(parentId) && AppUtils.hasValue(dueAmount)) {
            OrderActionListener listenerInner = getListener();
            if (listenerInner != null) {
                listenerInner.onPayDue(parentId, dueAmount);
            }
        }
    }
}
