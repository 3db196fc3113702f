/*
 * Shows a searchable list of filter strings, each with a tick icon, and lets the user pick entries
 * into a map the caller passes in. The constructor copies the given strings into two lists.
 * allItems stays fixed, while filter rebuilds filteredItems from it, and only filteredItems is
 * counted and bound. A row click adds or removes that string in the shared selection map, where
 * the string is both key and value. It then redraws every row and passes the whole map to the
 * callback. In single-select mode the map is emptied before each addition.
 */
package app.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemClickListener;
import app.ui.binding.ViewBindingKt;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final List<String> filteredItems;
    private final List<String> allItems;
    /**
     * Held by reference, not copied, so every toggle changes the caller's map in place.
     */
    private final Map<String, String> selectedItems;
    private ItemClickListener<Map<String, String>> callback;
    private final boolean singleSelect;

    public FilterAdapter(List<String> filterItems, Map<String, String> selectedFilterItems, boolean singleSelect) {
        this.selectedItems = selectedFilterItems;
        this.singleSelect = singleSelect;
        filteredItems = new ArrayList<>();
        allItems = new ArrayList<>();

        filteredItems.addAll(filterItems);
        allItems.addAll(filterItems);
    }

    /**
     * Rebuilds filteredItems from allItems by case-insensitive substring match in the default
     * locale, and searchText must be non-null. The empty check runs before trimming: "  " trims to
     * "" and keeps every item, because every string contains "". The search "Pa" matches both
     * "Paracetamol" and "Spain".
     */
    public void filter(String searchText) {
        filteredItems.clear();

        if (searchText.isEmpty()) {
            filteredItems.addAll(allItems);
        } else {
            String lowerSearch = searchText.toLowerCase(Locale.getDefault()).trim();
            for (String item : allItems) {
                if (item.toLowerCase(Locale.getDefault()).contains(lowerSearch)) {
                    filteredItems.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_is_filter_title, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder vh, int position) {

        // The string is read at the adapter position, and the click handler below captures it.
        final String t = filteredItems.get(vh.getAdapterPosition());

        int color = selectedItems.containsKey(t) ?
                R.drawable.vg_tick_green : R.drawable.vg_tick_grey;

        vh.getSelectorIcon().setImageResource(color);
        // A selected string is removed. Otherwise single-select clears the map first, so with {A}
        // selected a click on B leaves {B}, where multi-select would give {A, B}. The full redraw
        // is needed because clearing can untick a row other than the clicked one.
        vh.getItemLayout().setOnClickListener(v -> {
            if (selectedItems.containsKey(t)) {
                selectedItems.remove(t);
            } else {
                if (singleSelect) selectedItems.clear();
                selectedItems.put(t, t);
            }
            notifyDataSetChanged();

            // The callback receives the live map, not a snapshot.
            if (callback != null) callback.onItemClick(selectedItems);
        });

        vh.getTitleText().setText(t);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public void setCallback(ItemClickListener<Map<String, String>> cb) {
        this.callback = cb;
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(View itemView) {
            super(itemView);
        }

        private final Lazy itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, itemView);
        private final Lazy titleText = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
        private final Lazy selectorIcon = ViewBindingKt.bindViewLazy(R.id.ivSelectorIcon, itemView);

        public LinearLayoutCompat getItemLayout() {
            return (LinearLayoutCompat) itemLayout.getValue();
        }

        public TextView getTitleText() {
            return (TextView) titleText.getValue();
        }

        public ImageView getSelectorIcon() {
            return (ImageView) selectorIcon.getValue();
        }
    }
}
