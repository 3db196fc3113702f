/*
 * Shows a fixed array of filter strings as rows and paints the selected row's name white and every
 * other row grey_300. The tapped index is reported to one OnFilterSelectedListener. Selection
 * lives in the single selectedPosition field: a click stores the new index, calls
 * notifyDataSetChanged so every row repaints, and then calls the listener. The listener must be
 * set through setOnFilterSelectedListener before the first click, because handleFilterClick passes
 * it through a non-null check.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import kotlin.jvm.internal.Intrinsics;

public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private final Context context;
    private final String[] filters;
    private OnFilterSelectedListener filterListener;
    /**
     * Index of the highlighted row. Only the constructor and handleFilterClick write it, and
     * onBindViewHolder compares each bound position against it.
     */
    private int selectedPosition;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    /**
     * Looks up its views once per inflated row. Each findViewById result goes through a non-null
     * check, so the layout must contain tvBrandName, tvBrandCount and llFilter or construction
     * throws.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView brandCountView;
        private TextView brandNameView;
        private LinearLayout filterLayout;

        public FilterViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            View found = v.findViewById(R.id.tvBrandName);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tvBrandName)");
            this.brandNameView = (TextView) found;
            found = v.findViewById(R.id.tvBrandCount);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tvBrandCount)");
            this.brandCountView = (TextView) found;
            found = v.findViewById(R.id.llFilter);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llFilter)");
            this.filterLayout = (LinearLayout) found;
        }

        public final TextView getBrandCountView() {
            return this.brandCountView;
        }

        public final TextView getBrandNameView() {
            return this.brandNameView;
        }
    }

    /**
     * selectedPosition is the initially selected index. A value outside 0..length-1 leaves every
     * row unhighlighted until the first click.
     */
    public FilterAdapter(Context context, String[] data, int selectedPosition) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        this.filters = data;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getBrandNameView().setText(this.filters[position]);
        // The count view is hidden on every bind.
        holder.getBrandCountView().setVisibility(View.GONE);
        View view;
        Resources resources;
        int colorRes;
        // Example: with selectedPosition 2, row 2 gets white and rows 0, 1 and 3 get grey_300. The
        // colour is set on the name view, not on the row layout.
        if (position == this.selectedPosition) {
            view = holder.getBrandNameView();
            resources = this.context.getResources();
            colorRes = R.color.white;
        } else {
            view = holder.getBrandNameView();
            resources = this.context.getResources();
            colorRes = R.color.grey_300;
        }
        view.setBackgroundColor(resources.getColor(colorRes));
        // The click handler captures the position from the time of binding. Because every click
        // rebinds all rows, the captured positions stay current.
        holder.getBrandNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FilterAdapter.handleFilterClick(FilterAdapter.this, position, view);
            }
        });
    }

    private static final void handleFilterClick(FilterAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The index is stored before notifyDataSetChanged so the rebind paints the new selection.
        // The listener then receives that same stored index.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        OnFilterSelectedListener onFilterSelectedListener = adapter.filterListener;
        Intrinsics.checkNotNull(onFilterSelectedListener);
        onFilterSelectedListener.onFilterSelected(adapter.selectedPosition);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FilterViewHolder(view);
    }

    public final void setOnFilterSelectedListener(OnFilterSelectedListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed by the array given to the constructor, since nothing replaces
        // that array.
        return this.filters.length;
    }
}
