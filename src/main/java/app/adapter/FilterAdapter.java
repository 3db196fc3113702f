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

/**
 * Single-choice list of filter labels. selectedPosition is the only highlighted row, and the
 * listener receives that index.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private final Context context;
    private final String[] filters;
    private OnFilterSelectedListener filterListener;
    private int selectedPosition;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int i);
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView brandCountView;
        private TextView brandNameView;
        private LinearLayout filterLayout;

        public FilterViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            View findViewById = v.findViewById(R.id.tvBrandName);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tvBrandName)");
            this.brandNameView = (TextView) findViewById;
            View findViewById2 = v.findViewById(R.id.tvBrandCount);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvBrandCount)");
            this.brandCountView = (TextView) findViewById2;
            View findViewById3 = v.findViewById(R.id.llFilter);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "v.findViewById(R.id.llFilter)");
            this.filterLayout = (LinearLayout) findViewById3;
        }

        public final TextView getBrandCountView() {
            return this.brandCountView;
        }

        public final TextView getBrandNameView() {
            return this.brandNameView;
        }
    }

    /**
     * i is the initially selected index. A value outside 0..length-1 leaves every row
     * unhighlighted until the first click.
     */
    public FilterAdapter(Context context, String[] data, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        this.filters = data;
        this.selectedPosition = i;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getBrandNameView().setText(this.filters[i]);
        // The count view is hidden on every bind.
        holder.getBrandCountView().setVisibility(View.GONE);
        View view;
        Resources resources;
        int i1;
        // Both branches set a background so a recycled holder never keeps the previous row's
        // highlight.
        if (i == this.selectedPosition) {
            view = holder.getBrandNameView();
            resources = this.context.getResources();
            i1 = R.color.white;
        } else {
            view = holder.getBrandNameView();
            resources = this.context.getResources();
            i1 = R.color.grey_300;
        }
        view.setBackgroundColor(resources.getColor(i1));
        // The click handler captures the position i from the time of binding. Because every click
        // rebinds all rows, the captured positions stay current.
        holder.getBrandNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FilterAdapter.handleFilterClick(FilterAdapter.this, i, view);
            }
        });
    }

    private static final void handleFilterClick(FilterAdapter adapter, int i, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The selection is updated and rows rebound before notifying. The listener is handed the
        // stored selectedPosition.
        adapter.selectedPosition = i;
        adapter.notifyDataSetChanged();
        OnFilterSelectedListener onFilterSelectedListener = adapter.filterListener;
        // setOnFilterSelectedListener must be called before any row is clicked; a null listener
        // throws here.
        Intrinsics.checkNotNull(onFilterSelectedListener);
        onFilterSelectedListener.onFilterSelected(adapter.selectedPosition);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FilterViewHolder(view);
    }

    public final void setOnFilterSelectedListener(OnFilterSelectedListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getItemCount() {
        return this.filters.length;
    }
}
