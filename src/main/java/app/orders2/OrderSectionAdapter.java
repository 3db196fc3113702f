/*
 * Shows a list of order sections, one row per SearchState, and forwards order events from nested
 * rows to a single SectionListener. When it creates holders, the adapter passes itself to
 * OrderViewHolderFactory as the OrderActionListener. Events raised inside a section therefore come
 * back through its onOrder methods and go on to the listener given to setListener. Each section's
 * selectedIndex is its view type. One RecycledViewPool per view type is kept in viewPools and
 * handed to the factory at bind time, so nested lists share recycled item views.
 */
package app.orders2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;
import model.medicine.MedicineDetail;
import model.medicine.SearchState;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class OrderSectionAdapter extends RecyclerView.Adapter<SectionHeaderViewHolder> implements OrderActionListener {

    private final Context context;
    /**
     * The adapter owns this list, and the constructor and addSections copy into it from the
     * caller's lists. The MedicineDetail items inside are shared with the caller, and
     * markCancelledOrders changes them in place.
     */
    private final List<SearchState> sections = new ArrayList<>();
    /**
     * Keyed by view type. It is filled in onCreateViewHolder and read by the factory during
     * binding. Until a holder of a type has been created, the map has no pool for that type.
     */
    private final Map<Integer, RecyclerView.RecycledViewPool> viewPools = new LinkedHashMap<>();
    /**
     * Stays null until setListener is called, and while it is null every forwarded event is
     * dropped.
     */
    private SectionListener listener;

    public interface SectionListener {
        void onOrderClick(@NotNull MedicineDetail myOrderData);

        void onOrderAction(@NotNull MedicineDetail myOrderData);

        void onOrderToggle(@NotNull MedicineDetail myOrderData, boolean isExpand);

        void onOrderTrack(@NotNull MedicineDetail myOrderData);

        void onOrderRate(@NotNull MedicineDetail myOrderData);

        void onOrderReturn(@NotNull MedicineDetail myOrderData);

        void onPayDue(@NotNull String parentId, @NotNull String dueAmount);
    }

    public OrderSectionAdapter(@NonNull Context context, @NotNull List<SearchState> items) {
        this.context = context;
        sections.addAll(items);
    }

    public final void addSections(@NotNull List<SearchState> items) {
        // The start is taken before addAll. With 3 existing sections and 2 new ones, this reports
        // an insertion at positions 3 and 4.
        int start = sections.size();
        LogUtil.logError("addMultipleSection start index " + start + " " + items.size());
        sections.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHeaderViewHolder vh, int position) {
        // Looks up the section by the holder's adapter position rather than by the position
        // argument, so the section matches where the holder currently sits.
        OrderViewHolderFactory.bindSection(context, viewPools, vh, sections.get(vh.getAdapterPosition()));
    }

    @NonNull
    @Override
    public SectionHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each new holder replaces the pool stored for its view type, so later binds hand out the
        // pool created most recently.
        viewPools.put(viewType, new RecyclerView.RecycledViewPool());
        return OrderViewHolderFactory.createViewHolder(viewType, inflater, parent, this);
    }

    public final void setListener(SectionListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every item whose name equals any entry of cancelOrders by setting its dosage to
     * Cancelled and emptying its price. With sections of 2 and 3 items and 2 ids, 5 x 2 = 10
     * comparisons run. Duplicate ids only repeat the same marking. All rows are then redrawn,
     * because marked items can sit in any section.
     */
    public final void markCancelledOrders(@NotNull ArrayList<String> cancelOrders) {
        int sectionSize = sections.size();
        for (int i = 0; i < sectionSize; i++) {
            List<MedicineDetail> items = sections.get(i).getItems();
            sections.get(i).getFacets();
            int itemSize = items.size();
            for (int j = 0; j < itemSize; j++) {
                int cancelSize = cancelOrders.size();
                for (int k = 0; k < cancelSize; k++) {
                    if (Objects.equals(items.get(j).getName(), cancelOrders.get(k))) {
                        items.get(j).setDosage("Cancelled");
                        items.get(j).setPrice("");
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A section's selectedIndex doubles as its view type, and the factory binds only the
        // multi-item value.
        return sections.get(position).getSelectedIndex();
    }

    @Override
    public void onOrderClick(@NotNull MedicineDetail myOrderData) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderClick(myOrderData);
        }
    }

    @Override
    public void onOrderAction(@NonNull MedicineDetail myOrderData) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderAction(myOrderData);
        }
    }

    @Override
    public void onOrderToggle(@NonNull MedicineDetail myOrderData, boolean isExpand) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderToggle(myOrderData, isExpand);
        }
    }


    @Override
    public void onOrderTrack(@NonNull MedicineDetail myOrderData) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderTrack(myOrderData);
        }
    }

    @Override
    public void onOrderRate(@NonNull MedicineDetail myOrderData) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderRate(myOrderData);
        }
    }

    @Override
    public void onOrderReturn(@NonNull MedicineDetail myOrderData) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onOrderReturn(myOrderData);
        }
    }

    @Override
    public void onPayDue(@NonNull String parentId, @NonNull String dueAmount) {
        SectionListener sectionListener = this.listener;
        if (sectionListener != null) {
            sectionListener.onPayDue(parentId, dueAmount);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
