/*
 * Presents price range labels as filter rows that can be toggled, in the same filter_list_item
 * layout used for brands, with its count column hidden. The selection list is handed in through
 * setSelectedRanges and must be set before the first bind, because binding calls contains on it.
 * Taps add or remove the label in that list, redraw all rows and pass the list to the listener set
 * by setListener. Ranges match by string equality, so a selection entry must equal the label text
 * exactly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.util.LogUtil;

public final class PriceRangeFilterAdapter extends RecyclerView.Adapter<PriceRangeFilterAdapter.PriceRangeViewHolder> {

    private final List<String> ranges;
    private PriceRangeSelectionListener listener;
    /**
     * Not set by the constructor; stays null until setSelectedRanges is called, and after that is
     * shared with the caller and changed in place by taps.
     */
    private List<String> selectedRanges;

    public PriceRangeFilterAdapter(final List<String> sourceData) {
        super();
        this.ranges = sourceData;
    }

    @Override
    public void onBindViewHolder(@NonNull PriceRangeFilterAdapter.PriceRangeViewHolder holder, int position) {
        final String range = this.ranges.get(position);
        holder.getNameView().setText(range);
        // Ranges have no count, so that column is hidden.
        holder.getCountView().setVisibility(View.GONE);
        LogUtil.logError("selectedPriceRange- " + this.selectedRanges + " range " + range);
        List<String> selected = this.selectedRanges;
        // Blue icon for a selected range, grey otherwise; both branches set it so a recycled row
        // drops the icon of the row it showed before.
        if (selected.contains(range)) {
            holder.getNameView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_blue, 0, 0, 0);
        } else {
            holder.getNameView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_grey, 0, 0, 0);
        }

        // Toggle the range in the selection and report the new selection
        holder.getNameView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                List<String> selected = PriceRangeFilterAdapter.this.selectedRanges;
                // The toggle uses string equality; for a label already present, remove(Object)
                // drops only its first occurrence.
                if (!selected.contains(range)) {
                    selected = PriceRangeFilterAdapter.this.selectedRanges;
                    selected.add(range);
                } else {
                    selected = PriceRangeFilterAdapter.this.selectedRanges;
                    selected.remove(range);
                }

                PriceRangeFilterAdapter adapter = PriceRangeFilterAdapter.this;
                // Rebinds every row so the icons reflect the new selection, then hands the
                // listener the same changed list.
                adapter.notifyDataSetChanged();
                PriceRangeFilterAdapter.PriceRangeSelectionListener selectionListener = PriceRangeFilterAdapter.this.listener;
                selectionListener.onSelectionChanged(PriceRangeFilterAdapter.this.selectedRanges);
            }
        });
    }

    @NonNull
    @Override
    public PriceRangeFilterAdapter.PriceRangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.filter_list_item, parent, false);
        return new PriceRangeViewHolder(view);
    }

    public final void setListener(@Nullable PriceRangeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the first bind; a later call changes which list taps modify, and rows
     * show the new list on their next bind.
     */
    public final void setSelectedRanges(@Nullable List<String> selectedRanges) {
        this.selectedRanges = selectedRanges;
    }

    @Override
    public int getItemCount() {
        return this.ranges.size();
    }

    /**
     * Binds the name, count and container views of filter_list_item by the same ids the brand
     * adapter's holder uses.
     */
    public final class PriceRangeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;
        private LinearLayout filterLayout;

        @NonNull
        public final TextView getCountView() {
            return this.countView;
        }

        @NonNull
        public final TextView getNameView() {
            return this.nameView;
        }

        public PriceRangeViewHolder(@NonNull View v) {
            super(v);
            View view = v.findViewById(R.id.tvBrandName);
            this.nameView = (TextView)view;
            view = v.findViewById(R.id.tvBrandCount);
            this.countView = (TextView)view;
            view = v.findViewById(R.id.llFilter);
            this.filterLayout = (LinearLayout)view;
        }
    }

    public interface PriceRangeSelectionListener {
        void onSelectionChanged(
                @NonNull List<String> selectedRanges);
    }
}
